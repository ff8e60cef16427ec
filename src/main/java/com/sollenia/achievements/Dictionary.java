/*
 * Builds fixed option lists for pickers and filters once, when the class is initialized, and hands
 * them out through static getters. A static block calls one private filler per list. Each filler
 * appends entries made from a code string and a Chinese label, or plain year strings, to a private
 * static list. The getters return those same list objects, so every caller shares them, and any
 * change one caller makes is seen by all later callers.
 */
package com.sollenia.achievements;

import java.util.ArrayList;
import java.util.List;

import oa.library.model.ItemData;

public class Dictionary {
    private static final int MIN_DATETIME=1979;
    private static final int MAX_DATETIME=2099;
    /**
     * Static initialization runs in source order and these fields sit above the static block, so
     * each list already exists when its filler appends to it.
     */
    private static final ArrayList<ItemData> stateList =new ArrayList<>();
    private static final ArrayList<ItemData> progressList = new ArrayList<>();
    private static final ArrayList<ItemData> examinationCycleList = new ArrayList<>();
    private static final ArrayList<ItemData> examinationCycleNewList = new ArrayList<>();
    private static final ArrayList<ItemData> cycleOneList = new ArrayList<>();
    /**
     * Holds the year labels built by setquarterYearList, despite its name; getquarterYearList
     * returns it.
     */
    private static final List<String> hourList =new ArrayList<>();
    private static final ArrayList<ItemData> cycleTwoList = new ArrayList<>();
    private static final ArrayList<ItemData> cycleThereList = new ArrayList<>();
    private static final ArrayList<ItemData> quarterList = new ArrayList<>();
    private static final ArrayList<ItemData> jurisdictionList = new ArrayList<>();
    private static final ArrayList<ItemData> leadTargetStatus = new ArrayList<>();

    public Dictionary() {
    }
    static  {
        setStateList();
        setProgressList();
        setExaminationCycleList();
        setExaminationCycleNewList();
        setquarterYearList();
        setquarterList();
        setcycleOneList();
        setcycleTwoList();
        setcycleThereList();
        setjurisdictionList();
        setLeadTargetStatus();

    }
    private static void setLeadTargetStatus() {
        leadTargetStatus.add(new ItemData("Y","是"));
        leadTargetStatus.add(new ItemData("N","否"));
    }

    public static List<ItemData> getsetLeadTargetStatus(){
        return leadTargetStatus;
    }

    private static void setjurisdictionList() {
        // These codes and labels match TransparentState in ConstactConsats.
        jurisdictionList.add(new ItemData("company","公司可见"));
        jurisdictionList.add(new ItemData("org","部门可见"));
        jurisdictionList.add(new ItemData("person","自己和上级可见"));
    }
    public static List<ItemData> getjurisdictionList(){
        return jurisdictionList;
    }
    private static void setquarterYearList(){
        // The loop runs (2099 - 1979) + 1 = 121 times, so both end years are included.
        for(int i=0;i<(MAX_DATETIME-MIN_DATETIME)+1;i++){
            // The + operators group left to right, so the int sum is computed before the text is
            // joined. When i = 0 this gives 1979 and then "1979年", and the last pass, i = 120,
            // gives "2099年".
            hourList.add(i + MIN_DATETIME+"年");
        }
    }


    public static List<String>  getquarterYearList(){
        return hourList;
    }

    private static void setquarterList(){
        quarterList.add(new ItemData("1","第一季度"));
        quarterList.add(new ItemData("2","第二季度"));
        quarterList.add(new ItemData("3","第三季度"));
        quarterList.add(new ItemData("4","第四季度"));
    }
    public static List<ItemData>  getquarterList(){
        return quarterList;
    }

    private static void setStateList() {
        // The first entry, keyed by a single space, stands for all states. CHECKED is labelled 待自评
        // and SELF_EVALUATION 待考评, and draft and the later evaluation stages have no entry.
        stateList.add(new ItemData(" ", "全部状态"));
        stateList.add(new ItemData(ConstactConsats.NOT_SET, "未设立"));
        stateList.add(new ItemData(ConstactConsats.EXAMINE, "待审核"));
        stateList.add(new ItemData(ConstactConsats.IN_PROGRESS, "进行中"));
        stateList.add(new ItemData(ConstactConsats.CHECKED, "待自评"));
        stateList.add(new ItemData(ConstactConsats.SELF_EVALUATION, "待考评"));
    }
    public static List<ItemData>  getStateLiList(){
        return stateList;
    }

    private static void setProgressList(){
        // As in stateList, a single-space entry meaning all progress comes first, followed by the
        // three colour codes.
        progressList.add(new ItemData(" ", "全部进度"));
        progressList.add(new ItemData("red", "红色预警"));
        progressList.add(new ItemData("yellow", "黄色预警"));
        progressList.add(new ItemData("green", "正常"));
    }
    public static List<ItemData>  getProgressLiListt(){
        return progressList;
    }

    private static void setExaminationCycleList(){
        // These codes come from the ConstactConsats constants, so they stay equal to TYPE_MONTH,
        // TYPE_QUARTER, TYPE_YEAR and TYPE_DEFINED.
        examinationCycleList.add(new ItemData(ConstactConsats.TYPE_MONTH,"月度"));
        examinationCycleList.add(new ItemData(ConstactConsats.TYPE_QUARTER,"季度"));
        examinationCycleList.add(new ItemData(ConstactConsats.TYPE_YEAR,"年度"));
        examinationCycleList.add(new ItemData(ConstactConsats.TYPE_DEFINED,"自定义"));
    }
    public static List<ItemData> getExaminationCycleLis(){
        return examinationCycleList;
    }
    private static void setExaminationCycleNewList(){
        examinationCycleNewList.add(new ItemData(ConstactConsats.TYPE_YEAR,"年度"));
        examinationCycleNewList.add(new ItemData(ConstactConsats.TYPE_QUARTER,"季度"));
        // In this newer list, year comes first and TYPE_WEEK, whose value is "week", is labelled
        // 6周 rather than 每周.
        examinationCycleNewList.add(new ItemData(ConstactConsats.TYPE_WEEK,"6周"));
        examinationCycleNewList.add(new ItemData(ConstactConsats.TYPE_MONTH,"月度"));
        examinationCycleNewList.add(new ItemData(ConstactConsats.TYPE_DEFINED,"自定义"));
    }
    public static List<ItemData> getExaminationCycleNewList(){
        return examinationCycleNewList;
    }

    private static void setcycleOneList(){
        // The three cycle lists grow step by step: week and appoint here; month added in the
        // second list; quarter added in the third. appoint is always last, and all of them use
        // literal codes matching ReviewCycleState.
        cycleOneList.add(new ItemData("week","每周"));
        cycleOneList.add(new ItemData("appoint","每天"));
    }
    public static List<ItemData> getcycleOneList(){
        return cycleOneList;
    }

    private static void setcycleTwoList(){
        cycleTwoList.add(new ItemData("week","每周"));
        cycleTwoList.add(new ItemData("month","每月"));
        cycleTwoList.add(new ItemData("appoint","每天"));
    }
    public static List<ItemData> getcycleTwoList(){
        return cycleTwoList;
    }


    private static void setcycleThereList(){
        cycleThereList.add(new ItemData("week","每周"));
        cycleThereList.add(new ItemData("month","每月"));
        cycleThereList.add(new ItemData("quarter","每季度"));
        cycleThereList.add(new ItemData("appoint","每天"));
    }
    public static List<ItemData> getcycleThereList(){
        return cycleThereList;
    }

}
