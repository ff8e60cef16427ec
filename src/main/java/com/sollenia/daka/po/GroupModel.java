package com.sollenia.daka.po;

public class GroupModel {
    private boolean mobileAttendance;
    private String attendanceWifi;
    private String attendanceAddress;

    public boolean isMobileAttendance() {
        return mobileAttendance;
    }

    public String getAttendanceWifi() {
        return attendanceWifi;
    }

    public String getAttendanceAddress() {
        return attendanceAddress;
    }
}
