package com.sollenia.oa.po;

import java.io.Serializable;

/**
 * One home banner: a picture, the event it opens (type "event" or "activity"; "values", "vision"
 * and "mission" show the title over the picture).
 */
public class HomeBannerModel implements Serializable {
    private String eventId;
    private String type;
    private String picUrl;
    private String eventTitle;

    public String getEventId() {
        return eventId;
    }

    public String getType() {
        return type;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getEventTitle() {
        return eventTitle;
    }
}
