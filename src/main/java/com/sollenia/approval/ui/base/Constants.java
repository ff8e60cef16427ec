/*
 * Holds shared constants for the approval screens: two query key names, a limit value, and three
 * fixed option lists that are filled once when the class loads. The lists are kept in private
 * static fields and handed out only through getters, so every caller sees the same entries in the
 * same order.
 */
package com.sollenia.approval.ui.base;

import com.sollenia.approval.net.data.ItemData;

import java.util.ArrayList;
import java.util.List;

public class Constants {

    public static String QUERY_TYPE = "queryType";
    public static String QUERY_STATUS = "status";
    public static final int MAX = 3;


    /**
     * Half-day choices; each entry pairs a code ("am" or "pm") with its label.
     */
    private static ArrayList<ItemData> leaveTime;
    private static ArrayList<String> outType;
    private static ArrayList<String> timeList;

    static {
        // The lists must exist before the set methods run, since each one only appends to its
        // list.
        leaveTime = new ArrayList<>();
        outType = new ArrayList<>();
        timeList = new ArrayList<>();
        setLeaveTime();
        setOutType();
        setTimeList();
    }

    private static void setLeaveTime() {
        leaveTime.add(new ItemData("am", "上午"));
        leaveTime.add(new ItemData("pm", "下午"));
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it is seen by every later
     * caller.
     */
    public static List<ItemData> getLeaveTime() {
        return leaveTime;
    }

    private static void setOutType() {
        outType.add("公干");
        outType.add("出差");
    }

    public static List<String> getOutType() {
        return outType;
    }

    /**
     * Six minute labels at ten-minute steps, from 00 to 50.
     */
    private static void setTimeList() {
        timeList.add("00分");
        timeList.add("10分");
        timeList.add("20分");
        timeList.add("30分");
        timeList.add("40分");
        timeList.add("50分");
    }

    public static List<String> getTimeList() {
        return timeList;
    }
}
