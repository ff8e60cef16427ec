package com.sollenia.notice.po;

import java.util.List;

/**
 * A company notice: title, type ("inform" or announcement), publish time, plain text, the
 * reader's read status and attachments.
 */
public class NoticeInfoModel {
    private String title;
    private String noticeType;
    private long publishTime;
    private String pureText;
    private String readStatus;
    private List<AttachInfoModel> attInfoModels;

    public String getTitle() {
        return title;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getPureText() {
        return pureText;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public List<AttachInfoModel> getAttInfoModels() {
        return attInfoModels;
    }
}
