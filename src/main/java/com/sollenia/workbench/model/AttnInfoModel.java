/*
 * Holds a week's attendance counts and averages as text, plus a list of daily rows. Everything is
 * set through setters only. With no getters, the values are reachable only through serialization
 * or reflection.
 */
package com.sollenia.workbench.model;

import java.io.Serializable;
import java.util.List;

/**
 * Attendance summary of a week.
 */
public class AttnInfoModel implements Serializable {
    /**
     * Counts such as late and leaveEarly are strings, so no arithmetic is done on them here.
     */
    private String late;
    private String leaveEarly;
    private String absenteeism;
    private String leave;
    private String aveHour;
    private String aveRank;
    private String day;
    /**
     * The daily rows; null until setItemList is called.
     */
    private List<AttnInfoItemModel> itemList;

    public void setLate(String late) {
        this.late = late;
    }

    public void setLeaveEarly(String leaveEarly) {
        this.leaveEarly = leaveEarly;
    }

    public void setAbsenteeism(String absenteeism) {
        this.absenteeism = absenteeism;
    }

    public void setLeave(String leave) {
        this.leave = leave;
    }

    public void setAveHour(String aveHour) {
        this.aveHour = aveHour;
    }

    public void setAveRank(String aveRank) {
        this.aveRank = aveRank;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setItemList(List<AttnInfoItemModel> itemList) {
        this.itemList = itemList;
    }

    /**
     * One day: its day type plus the clock-in and clock-out values, each with its own type string.
     */
    public static class AttnInfoItemModel implements Serializable {
        private String day;
        private String dayType;
        /**
         * Paired with punchInType, as punchOut is with punchOutType; all four are text.
         */
        private String punchIn;
        private String punchInType;
        private String punchOut;
        private String punchOutType;

        public void setDay(String day) {
            this.day = day;
        }

        public void setDayType(String dayType) {
            this.dayType = dayType;
        }

        public void setPunchIn(String punchIn) {
            this.punchIn = punchIn;
        }

        public void setPunchInType(String punchInType) {
            this.punchInType = punchInType;
        }

        public void setPunchOut(String punchOut) {
            this.punchOut = punchOut;
        }

        public void setPunchOutType(String punchOutType) {
            this.punchOutType = punchOutType;
        }
    }
}
