/* Stand-in for Getui's GTNotificationMessage (not served): a shown notification. */
package com.igexin.sdk.message;

public class GTNotificationMessage extends GTPushMessage {

    private final String title;
    private final String content;

    public GTNotificationMessage(String appid, String taskId, String messageId, String pkgName, String clientId,
                                 String title, String content) {
        super(appid, taskId, messageId, pkgName, clientId);
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
