/*
 * Serializable holder for attendance summary values, each kept as a String; Gson builds it through
 * AttendaceDetailInfoDeserializer rather than by binding fields one by one.
 */
package com.sollenia.approval.po;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;

/**
 * The adapter annotation makes Gson use the custom deserializer wherever this type is parsed, so
 * only totalInfo is filled from JSON; a new field here stays unfilled unless the deserializer
 * reads it too.
 */
@JsonAdapter(AttendaceDetailInfoDeserializer.class)
public class AttendaceDetailInfoModel implements Serializable {
    private String attendance;
    private String attendanceShould;
    /**
     * Holds the totalInfo JSON object in its compact string form, so a caller that wants its
     * members must parse the text again.
     */
    private String totalInfo;
    private String late;
    private String leftEarly;
    private String missed;
    private String absenteeism;
    private String askLeave;
    private String overtime;

    public String getTotalInfo() {
        return totalInfo;
    }

    public void setTotalInfo(String totalInfo) {
        this.totalInfo = totalInfo;
    }

    public String getLate() {
        return late;
    }

    public void setLate(String late) {
        this.late = late;
    }


    public String getLeftEarly() {
        return leftEarly;
    }

    public void setLeftEarly(String leftEarly) {
        this.leftEarly = leftEarly;
    }


    public String getMissed() {
        return missed;
    }

    public void setMissed(String missed) {
        this.missed = missed;
    }


    public String getAttendanceShould() {
        return attendanceShould;
    }

    public void setAttendanceShould(String attendanceShould) {
        this.attendanceShould = attendanceShould;
    }


    public String getAbsenteeism() {
        return absenteeism;
    }

    public void setAbsenteeism(String absenteeism) {
        this.absenteeism = absenteeism;
    }


    public String getAskLeave() {
        return askLeave;
    }

    public void setAskLeave(String askLeave) {
        this.askLeave = askLeave;
    }


    public String getOvertime() {
        return overtime;
    }

    public void setOvertime(String overtime) {
        this.overtime = overtime;
    }


    public String getAttendance() {
        return attendance;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

}
