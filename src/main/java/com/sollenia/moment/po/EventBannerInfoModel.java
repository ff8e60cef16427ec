package com.sollenia.moment.po;

/**
 * A banner of the company events page: the event it opens and its picture.
 */
public class EventBannerInfoModel {
    private String eventId;
    private String picUrl;

    public String getEventId() {
        return eventId;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
