/*
 * Holds one account's app notification settings as read from getAppSet and returned by
 * updateAppSet: a record id, the account id, and five int switches for push, detail display,
 * vibration, sound and calendar reminders.
 */
package com.sollenia.user.po;

public class AppSetupModel{

    private String id;
    private String accountId;
    /**
     * 是否开启推送
     */
    private int notify;

    /**
     * 是否打开展示详细内容
     */
    private int showDetail;

    /**
     * 是否打开震动提醒
     */
    private int vibrate;

    /**
     * 是否打开声音提醒
     */
    private int voice;


    /**
     * 是否打开日历提醒
     */
    private int calendarNotify;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getShowDetail() {
        return showDetail;
    }

    public void setShowDetail(int showDetail) {
        this.showDetail = showDetail;
    }

    public int getVibrate() {
        return vibrate;
    }

    public void setVibrate(int vibrate) {
        this.vibrate = vibrate;
    }

    public int getVoice() {
        return voice;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }

    /**
     * The switches are plain ints, not booleans, so whatever value the server sends is kept as is;
     * NetApi's OFF and ON constants are 0 and 1.
     */
    public int getNotify() {
        return notify;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }

    public int getCalendarNotify() {
        return calendarNotify;
    }

    public void setCalendarNotify(int calendarNotify) {
        this.calendarNotify = calendarNotify;
    }
}
