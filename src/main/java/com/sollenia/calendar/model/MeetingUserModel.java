/*
 * Adds one string field, the participant's accept status, on top of the schedule user fields, with
 * plain accessors.
 */
package com.sollenia.calendar.model;

public class MeetingUserModel extends ScheduleUserModel {
    
    private String acceptStatus; // 是否参与

    public String getAcceptStatus() {
        return acceptStatus;
    }

    public void setAcceptStatus(String acceptStatus) {
        this.acceptStatus = acceptStatus;
    }
}
