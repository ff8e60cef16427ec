package com.sollenia.notice.po;

/**
 * One message of the message centre: its type ("calendar", "notice", ...), read status ("0" unread,
 * "1" read), title, content (JSON for most types) and the record it points to.
 */
public class MsgItemInfo {
    private String msgId;
    private String type;
    private String title;
    private String content;
    private String contentType;
    private String status;
    private long createTime;
    private String companyId;
    private String relativeId;

    public String getMsgId() {
        return msgId;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    public String getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getRelativeId() {
        return relativeId;
    }
}
