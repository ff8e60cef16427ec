/*
 * Meeting participant that adds only an acceptance status, kept as a String code, to what
 * ScheduleUserModel already holds.
 */
package com.sollenia.workbench.model;

public class MeetingUserModel extends ScheduleUserModel {
    private String acceptStatus;//参与者接收状态 0未接收 1已接收 2已拒绝 3已过期

    public String getAcceptStatus() {
        return acceptStatus;
    }

    public void setAcceptStatus(String acceptStatus) {
        this.acceptStatus = acceptStatus;
    }
}
