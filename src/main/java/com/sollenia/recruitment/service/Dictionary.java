/*
 * Holds the app's fixed option tables and lookups over region, industry, position and specialty
 * trees parsed from plists. Option tables are static ItemData lists, each pairing a key with a
 * display label; the static block fills them once when the class loads, and most getters return
 * those shared list objects. The four public Array fields hold parsed plist trees and must be
 * assigned before the tree methods can find anything; while a field is null or empty, its methods
 * return null (findQuById instead returns a model holding only the province id). Tree methods walk
 * nested Dict entries by fixed plist keys and copy parent ids and names into each child model.
 * Helpers at the end turn selected models or ItemData lists into id lists or ";"-joined label
 * strings.
 */
package com.sollenia.recruitment.service;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.longevitysoft.android.xml.plist.domain.Array;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.sollenia.recruitment.NetConsts;
import com.sollenia.recruitment.model.ItemData;
import com.sollenia.recruitment.model.post.CityModel;
import com.sollenia.recruitment.model.post.IndustryChildModel;
import com.sollenia.recruitment.model.post.IndustryModel;
import com.sollenia.recruitment.model.post.PosGroupModel;
import com.sollenia.recruitment.model.post.PosModel;
import com.sollenia.recruitment.model.post.PosSubModel;
import com.sollenia.recruitment.model.post.ProvinceModel;
import com.sollenia.recruitment.model.post.QuModel;
import com.sollenia.recruitment.model.post.SpecialtyChildModel;
import com.sollenia.recruitment.model.post.SpecialtyModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oa.library.utils.ListUtils;
import oa.library.utils.MathUtils;
import oa.library.utils.StringUtils;

/**
 * Dictionary service.
 *
 */
public class Dictionary {

    /**
     * Compared against a province's SHENG_CID in getCityDictArray: when contain3 is set, cities of
     * this one province that have no usable districts are left out.
     */
    public static final String FIX_PROVINCE = "0100";
    /**
     * 性别
     */
    public static final int SEX_MALE = 1;
    /**
     * These match the keys of the two entries in sexLiList, "1" and "0", so a key parsed to int
     * can be compared with these constants.
     */
    public static final int SEX_FEMALE = 0;

    /**
     * Each option list is filled exactly once by the static block; getters hand out the list
     * object itself, so any change a caller makes to it shows up in every later call and in
     * findItemValue lookups.
     */
    private static final ArrayList<ItemData> sexLiList = new ArrayList<>();
    private static final ArrayList<ItemData> xueLiList = new ArrayList<>();
    private static final ArrayList<ItemData> posStatusList = new ArrayList<>();
    private static final ArrayList<ItemData> comeTimeList = new ArrayList<>();
    private static final ArrayList<ItemData> salaryList = new ArrayList<>();
    private static final ArrayList<ItemData> salaryCorpList = new ArrayList<>();

    /**
     * posTypeCodeList and posTypeList show the same four labels; the first uses numeric string
     * keys and the second uses the labels themselves as keys.
     */
    private static final ArrayList<ItemData> posTypeCodeList = new ArrayList<>();
    private static final ArrayList<ItemData> posTypeList = new ArrayList<>();
    private static final ArrayList<ItemData> workYearList = new ArrayList<>();
    private static final ArrayList<ItemData> workYearNewList = new ArrayList<>();
    private static final ArrayList<ItemData> companyScanList = new ArrayList<>();
    private static final ArrayList<ItemData> companyNatureList = new ArrayList<>();
    private static final ArrayList<ItemData> timeFrameList = new ArrayList<>();
    private static final ArrayList<ItemData> spotsList = new ArrayList<>();
    private static final ArrayList<ItemData> feedbackList = new ArrayList<>();

    /**
     * Parsed plist trees, public and assigned from outside this class; every tree lookup reads
     * them at call time, so results change as soon as a field is replaced.
     */
    public static Array sProvincesArray;
    public static Array sIndustryArray;
    public static Array sPositionArray;
    public static Array sSpecialtyArray;

    /**
     * Key "2" is the one getSexUnLimit gives its NO_LIMIT entry, kept apart from the male key 1
     * and female key 0.
     */
    public static final int SEX_NO_LIMIT = 2;
    public static final String NO_LIMIT = "不限";

    static {
        // Runs once at class load; each setter only appends, so running a setter a second time
        // would duplicate its entries.
        sexLiList.add(new ItemData("1", "男"));
        sexLiList.add(new ItemData("0", "女"));

        //学历
        setXueLiList();
        setPosStatusList();
        setComeTimeList();
        setSalaryList();
        setSalaryCorpList();
        setPosTypeCodeList();
        setPosTypeList();
        setWorkYearList();
        setWorkYearNewList();
        setCompanyScanList();
        setCompanyNatureList();
        setTimeFrameList();
        setSpotsList();


        // Added inline rather than through a setter; keys "0" and "1" sit in list order.
        feedbackList.add(new ItemData("0", "可面试"));
        feedbackList.add(new ItemData("1", "不合适"));
    }

    /**
     * Returns the shared list, not a copy.
     */
    public static List<ItemData> getFeedbackList() {
        return feedbackList;
    }

    /**
     * 性别下拉列表
     * @return 列表
     */
    public static List<ItemData> getSexList() {
        // Shared list; the NO_LIMIT variant below builds its own list instead.
        return sexLiList;
    }

    /**
     * 性别，带“不限”选项
     */
    public static List<ItemData> getSexUnLimit() {
        // Builds a new list on each call, with the NO_LIMIT entry keyed "2" (matching
        // SEX_NO_LIMIT) first and the two shared sex entries after it.
        List<ItemData> list = new ArrayList<>();
        list.add(new ItemData("2", NO_LIMIT));
        list.addAll(sexLiList);
        return list;
    }

    /**
     * 获取性别
     * @param sexId 性别id
     * @return 性别
     */
    public static String getSex(String sexId) {
        // Returns null for a key that matches neither "1" nor "0"; the NO_LIMIT key "2" is not in
        // sexLiList and so also gives null.
        return findItemValue(sexId, sexLiList);
    }

    /**
     * List order is display order and does not follow key order: key "5" comes before "4" and "9"
     * before "8", so code must look entries up by key, never by index or key value.
     */
    private static void setXueLiList() {
        //学历
        xueLiList.add(new ItemData("2", "初中"));
        //中技
        xueLiList.add(new ItemData("3", "中技"));
        //中专
        xueLiList.add(new ItemData("5", "中专"));
        xueLiList.add(new ItemData("4", "高中"));
        xueLiList.add(new ItemData("6", "大专"));
        xueLiList.add(new ItemData("7", "本科"));
        xueLiList.add(new ItemData("9", "硕士"));
        xueLiList.add(new ItemData("8", "MBA"));
        xueLiList.add(new ItemData("10", "博士"));
    }

    /**
     * 获取学历下拉列表
     * @return 列表
     */
    public static List<ItemData> getXueLiList() {
        return xueLiList;
    }

    /**
     * Same entries as getXueLiUnLimit, but the NO_LIMIT entry has key "0" instead of an empty key;
     * "0" is not used by any entry in xueLiList, so the two stay distinct.
     */
    public static List<ItemData> getXueLiUnLimitWithZero() {
        List<ItemData> list = new ArrayList<>();
        list.add(new ItemData("0", NO_LIMIT));
        list.addAll(xueLiList);
        return list;
    }

    /**
     * 学历，带“不限”选项
     * @return 列表
     */
    public static List<ItemData> getXueLiUnLimit() {
        // New list per call, so adding the empty-key NO_LIMIT entry never touches the shared
        // xueLiList.
        List<ItemData> list = new ArrayList<>();
        list.add(new ItemData("", NO_LIMIT));
        list.addAll(xueLiList);
        return list;
    }

    /**
     * 获取学历
     * @return 学历
     */
    public static String getXueLi(String xueLiId) {
        // Looks up only in xueLiList, so the NO_LIMIT keys "0" and "" from the variants above give
        // null here.
        return findItemValue(xueLiId, xueLiList);
    }

    /**
     * Keys jump from "2" to "4"; no entry has key "3".
     */
    private static void setPosStatusList() {
        //1正在找工作，可立即上岗 2目前在职，考虑新的机会 4暂无跳槽打算
        posStatusList.add(new ItemData("1", "正在找工作，可立即上岗"));
        posStatusList.add(new ItemData("2", "目前在职，考虑新的机会"));
        posStatusList.add(new ItemData("4", "暂无跳槽打算"));
    }

    /**
     * 获取工作状态列表
     * @return 列表
     */
    public static List<ItemData> getPosStatusList(){
        return posStatusList;
    }

    /**
     * 获取状态
     * @return 状态
     */
    public static String getPosStatus(String posStatusId) {
        return findItemValue(posStatusId, posStatusList);
    }

    /**
     * Keys "1" to "6" run in the same order as the list.
     */
    private static void setComeTimeList() {
        //1、随时2一个星期3两个星期4一个月5两个月6三个月以后
        comeTimeList.add(new ItemData("1", "随时"));
        comeTimeList.add(new ItemData("2", "一个星期"));
        comeTimeList.add(new ItemData("3", "两个星期"));
        comeTimeList.add(new ItemData("4", "一个月"));
        comeTimeList.add(new ItemData("5", "两个月"));
        comeTimeList.add(new ItemData("6", "三个月以后"));
    }

    /**
     * 获取到岗时间列表
     * @return 列表
     */
    public static List<ItemData> getComeTimeList() {
        return comeTimeList;
    }

    /**
     * Keys start at "16" and go to "24" in list order; they are separate from the keys of
     * salaryCorpList even where the numbers overlap.
     */
    private static void setSalaryList() {
        salaryList.add(new ItemData("16", "2K以下"));
        salaryList.add(new ItemData("17", "2K-3K"));
        salaryList.add(new ItemData("18", "3K-4K"));
        salaryList.add(new ItemData("19", "4K-5K"));
        salaryList.add(new ItemData("20", "5K-8K"));
        salaryList.add(new ItemData("21", "8K-10K"));
        salaryList.add(new ItemData("22", "10K-15K"));
        salaryList.add(new ItemData("23", "15K-20K"));
        salaryList.add(new ItemData("24", "20K以上"));
    }

    /**
     * 获取工资列表
     * @return 列表
     */
    public static List<ItemData> getSalaryList() {
        return salaryList;
    }

    /**
     * Labels are plain numbers followed by "K", except the first, which is "0" with no suffix;
     * getCorpSalary depends on that shape when it strips "K" and parses the rest. Steps grow from
     * 1K up to 10K, then 2K, 5K and 10K, while keys stay sequential from "0" to "26".
     */
    private static void setSalaryCorpList() {
        salaryCorpList.add(new ItemData("0", "0"));
        salaryCorpList.add(new ItemData("1", "1K"));
        salaryCorpList.add(new ItemData("2", "2K"));
        salaryCorpList.add(new ItemData("3", "3K"));
        salaryCorpList.add(new ItemData("4", "4K"));
        salaryCorpList.add(new ItemData("5", "5K"));
        salaryCorpList.add(new ItemData("6", "6K"));
        salaryCorpList.add(new ItemData("7", "7K"));
        salaryCorpList.add(new ItemData("8", "8K"));
        salaryCorpList.add(new ItemData("9", "9K"));
        salaryCorpList.add(new ItemData("10", "10K"));
        // From here a key is no longer the thousands figure: key "11" labels 12K, so keys cannot
        // be turned into amounts by arithmetic, only through getCorpSalary.
        salaryCorpList.add(new ItemData("11", "12K"));
        salaryCorpList.add(new ItemData("12", "14K"));
        salaryCorpList.add(new ItemData("13", "16K"));
        salaryCorpList.add(new ItemData("14", "18K"));
        salaryCorpList.add(new ItemData("15", "20K"));
        salaryCorpList.add(new ItemData("16", "25K"));
        salaryCorpList.add(new ItemData("17", "30K"));
        salaryCorpList.add(new ItemData("18", "35K"));
        salaryCorpList.add(new ItemData("19", "40K"));
        salaryCorpList.add(new ItemData("20", "45K"));
        salaryCorpList.add(new ItemData("21", "50K"));
        salaryCorpList.add(new ItemData("22", "60K"));
        salaryCorpList.add(new ItemData("23", "70K"));
        salaryCorpList.add(new ItemData("24", "80K"));
        salaryCorpList.add(new ItemData("25", "90K"));
        salaryCorpList.add(new ItemData("26", "100K"));
    }

    /**
     * Shared list object used by getCorpSalary for its key lookup.
     */
    public static List<ItemData> getSalaryCorpList() {
        return salaryCorpList;
    }

    /**
     * Turns an amount into a label: MathUtils.div receives the amount, 1000.0 and scale 0, the
     * result is formatted with pattern "#0" and "K" is appended. For 12000 this gives "12K"; a
     * null amount gives "0" with no "K".
     */
    public static String getCorpSalaryValue(Long salary) {
        return salary != null ? new DecimalFormat("#0").format(MathUtils.div(salary.longValue(), 1000.0, 0)) + "K" : "0";
    }

    /**
     * Inverse of the label format above: finds the entry by exact key and turns its label into an
     * amount. Key "11" has label "12K", which becomes "12", then 12 * 1000 = 12000.
     */
    public static Long getCorpSalary(String id) {
        for (int i = 0; i < salaryCorpList.size(); i++) {
            if (salaryCorpList.get(i).getKey().equals(id)) {
                // Removing "K" leaves digits only; for the "0" entry there is no "K" and the
                // result is 0.
                return Long.parseLong(salaryCorpList.get(i).getValue().replace("K", "")) * 1000L;
            }
        }
        // Reached when no key matches, including a null id, because equals on a real key with null
        // is false.
        return null;
    }

    private static void setPosTypeCodeList() {
        posTypeCodeList.add(new ItemData("1", "全职"));
        posTypeCodeList.add(new ItemData("2", "兼职"));
        posTypeCodeList.add(new ItemData("3", "实习"));
        posTypeCodeList.add(new ItemData("4", "专/兼职皆可"));
    }

    /**
     * 获取职位类型列表
     * @return 列表
     */
    public static List<ItemData> getPosTypeCodeList() {
        return posTypeCodeList;
    }

    /**
     * Keys equal labels, so the key sent for a choice is the label text itself.
     */
    private static void setPosTypeList() {
        posTypeList.add(new ItemData("全职", "全职"));
        posTypeList.add(new ItemData("兼职", "兼职"));
        posTypeList.add(new ItemData("实习", "实习"));
        posTypeList.add(new ItemData("专/兼职皆可", "专/兼职皆可"));
    }
    /**
     * Shared list; getPosTypeFullTimeKey returns the same string as the key of its first entry.
     */
    public static List<ItemData> getPosTypeList() {
        return posTypeList;
    }

    /**
     * New list with an empty-key NO_LIMIT entry first and the four posTypeList entries after it.
     */
    public static List<ItemData> getPosTypeUnLimit() {
        List<ItemData> list = new ArrayList<>();
        list.add(new ItemData("", NO_LIMIT));
        list.addAll(posTypeList);
        return list;
    }

    /**
     * Filters by key, dropping only the entry whose key is "专/兼职皆可"; the result is a new list of
     * the other three shared entries in their original order.
     */
    public static List<ItemData> getPosTypeListWithoutOther() {
        List<ItemData> list = new ArrayList<>();
        for (ItemData itemData : posTypeList) {
            if (!itemData.getKey().equals("专/兼职皆可")) {
                list.add(itemData);
            }
        }
        return list;
    }

    /**
     * Index 0 must stay the NO_LIMIT entry with key "-2"; getWorkYearNoLimitId and
     * getWorkYearNoLimit read position 0 rather than searching by key.
     */
    private static void setWorkYearList() {
        //不限(-2)，在读学生(-1)，应届毕业生(0)
        workYearList.add(new ItemData("-2", NO_LIMIT));
        workYearList.add(new ItemData("-1", "在读学生"));
        workYearList.add(new ItemData("0", "应届毕业生"));
        //1，2，3，4，5年
        workYearList.add(new ItemData("1", "一年"));
        workYearList.add(new ItemData("2", "二年"));
        workYearList.add(new ItemData("3", "三年"));
        workYearList.add(new ItemData("4", "四年"));
        workYearList.add(new ItemData("5", "五年"));
        //6,7,8,9,10
        workYearList.add(new ItemData("6", "六年"));
        workYearList.add(new ItemData("7", "七年"));
        workYearList.add(new ItemData("8", "八年"));
        workYearList.add(new ItemData("9", "九年"));
        //十年
        workYearList.add(new ItemData("10", "十年"));
        //十年以上
        workYearList.add(new ItemData("11", "十年以上"));
    }

    /**
     * Depends on the NO_LIMIT entry being added first in setWorkYearList, which gives "-2".
     */
    public static String getWorkYearNoLimitId() {
        return workYearList.get(0).getKey();
    }

    /**
     * Returns the shared entry object itself, not a copy.
     */
    public static ItemData getWorkYearNoLimit() {
        return workYearList.get(0);
    }

    /**
     * 工作年限列表
     * @return 列表
     */
    public static List<ItemData> getWorkYearList() {
        return workYearList;
    }

    /**
     * Each key holds two comma-separated numbers rather than one id; a caller has to split the key
     * on "," to get both parts, for example "3,5" gives 3 and 5.
     */
    private static void setWorkYearNewList() {
        workYearNewList.add(new ItemData("-2,-1", NO_LIMIT));
        workYearNewList.add(new ItemData("-1,-1", "在读学生"));
        workYearNewList.add(new ItemData("0,-1", "应届毕业生"));
        workYearNewList.add(new ItemData("-3,-1", "1年以下"));
        workYearNewList.add(new ItemData("1,3", "1-3年"));
        workYearNewList.add(new ItemData("3,5", "3-5年"));
        workYearNewList.add(new ItemData("5,10", "5-10年"));
        workYearNewList.add(new ItemData("10,-1", "10年以上"));
    }

    public static List<ItemData> getWorkYearNewList() {
        return workYearNewList;
    }

    /**
     * Keys equal labels, and the last key includes its label suffix text, so a key is not always
     * just a numeric range.
     */
    private static void setCompanyScanList() {
        companyScanList.add(new ItemData("1-49", "1-49"));
        companyScanList.add(new ItemData("50-99", "50-99"));
        companyScanList.add(new ItemData("100-499", "100-499"));
        companyScanList.add(new ItemData("500-999", "500-999"));
        companyScanList.add(new ItemData("1000人以上", "1000人以上"));
    }

    /**
     * 公司人数列表
     * @return 列表
     */
    public static List<ItemData> getCompanyScanUnLimit() {
        // New list per call; the shared companyScanList has no public getter of its own.
        List<ItemData> list = new ArrayList<>();
        list.add(new ItemData("", NO_LIMIT));
        list.addAll(companyScanList);
        return list;
    }

    /**
     * Keys equal labels; reached only through getCompanyNatureUnLimit.
     */
    private static void setCompanyNatureList() {
        companyNatureList.add(new ItemData("国企", "国企"));
        companyNatureList.add(new ItemData("政府机关", "政府机关"));
        companyNatureList.add(new ItemData("事业单位", "事业单位"));
        companyNatureList.add(new ItemData("外商投资企业", "外商投资企业"));
        companyNatureList.add(new ItemData("集体企业", "集体企业"));
        companyNatureList.add(new ItemData("股份合作企业", "股份合作企业"));
        companyNatureList.add(new ItemData("联营企业", "联营企业"));
        companyNatureList.add(new ItemData("私营企业", "私营企业"));
        companyNatureList.add(new ItemData("股份有限公司", "股份有限公司"));
        companyNatureList.add(new ItemData("有限责任公司", "有限责任公司"));
        companyNatureList.add(new ItemData("港、澳、台商投资企业", "港、澳、台商投资企业"));
        companyNatureList.add(new ItemData("非赢利机构", "非赢利机构"));
        companyNatureList.add(new ItemData("个体工商户", "个体工商户"));
        companyNatureList.add(new ItemData("其它", "其它"));
    }

    /**
     * Builds a new list with the empty-key NO_LIMIT entry ahead of the shared entries.
     */
    public static List<ItemData> getCompanyNatureUnLimit() {
        List<ItemData> list = new ArrayList<>();
        list.add(new ItemData("", NO_LIMIT));
        list.addAll(companyNatureList);
        return list;
    }

    /**
     * Keys "0" and "1"; entries are read through getTimeFrameList.
     */
    private static void setTimeFrameList() {
        //0-普票,1专票
        timeFrameList.add(new ItemData("0", "普票"));
        timeFrameList.add(new ItemData("1", "专票"));
    }

    /**
     * 发票类型列表
     * @return 列表
     */
    public static List<ItemData> getTimeFrameList() {
        return timeFrameList;
    }

    /**
     * Every entry has an empty key, so only the label tells entries apart; findItemValue with key
     * "" against this list would always return the first label.
     */
    private static void setSpotsList() {
        spotsList.add(new ItemData("", "定期体检"));
        spotsList.add(new ItemData("", "三/五险"));
        spotsList.add(new ItemData("", "住房公积金"));
        spotsList.add(new ItemData("", "双休"));
        spotsList.add(new ItemData("", "带薪年假"));
        spotsList.add(new ItemData("", "年终奖"));
        spotsList.add(new ItemData("", "午餐"));
        spotsList.add(new ItemData("", "帅哥多"));
        spotsList.add(new ItemData("", "岗位技能培训"));
        spotsList.add(new ItemData("", "年底双薪"));
        spotsList.add(new ItemData("", "公费旅游"));
        spotsList.add(new ItemData("", "8小时工作制"));
        spotsList.add(new ItemData("", "交通补贴"));
        spotsList.add(new ItemData("", "提供住宿"));
        spotsList.add(new ItemData("", "加班补贴"));
        spotsList.add(new ItemData("", "通讯补贴"));
        spotsList.add(new ItemData("", "绩效奖金"));
        spotsList.add(new ItemData("", "扁平管理"));
        spotsList.add(new ItemData("", "岗位晋升"));
        spotsList.add(new ItemData("", "美女多"));
    }

    public static List<ItemData> getSpotsList() {
        return spotsList;
    }

    /**
     * Built fresh each call; the empty-key entry comes first, and the remaining keys come from the
     * NetConsts.InterviewStatus constants' getStatus values.
     */
    public static List<ItemData> getInterviewStatus() {
        List<ItemData> list = new ArrayList<>();
        list.add(new ItemData("", "全部"));
        list.add(new ItemData(NetConsts.InterviewStatus.TOBE_CONFIRM.getStatus(), "未回复"));
        list.add(new ItemData(NetConsts.InterviewStatus.REFUSED.getStatus(), "已拒绝"));
        list.add(new ItemData(NetConsts.InterviewStatus.INTERVIEW.getStatus(), "已面试"));
        list.add(new ItemData(NetConsts.InterviewStatus.TOBE_INTERVIEW.getStatus(), "待面试"));
        return list;
    }

    /**
     * Equals the key and label of the first posTypeList entry.
     */
    public static String getPosTypeFullTimeKey() {
        return "全职";
    }

    /**
     * Null provinceId here means no province is skipped, as far as StringUtils.isEquals treats
     * null apart from real ids; contain3 false keeps cities and districts with empty ids.
     */
    public static List<ProvinceModel> findProvinces() {
        return findProvincesWithout(false, null);
    }

    /**
     * Same as findProvinces but leaves out the one province whose SHENG_CID equals provinceId.
     */
    public static List<ProvinceModel> findProvincesWithout(String provinceId) {
        return findProvincesWithout(false, provinceId);
    }

    /**
     * 全省
     */
    public static List<ProvinceModel> findProvincesWithout(boolean contain3, String provinceId) {
        // Null rather than an empty list when the tree is unset or empty, so callers must check
        // for null.
        if (sProvincesArray == null || sProvincesArray.size() == 0) {
            return null;
        }

        List<ProvinceModel> models = new ArrayList<>();
        for (int i = 0; i < sProvincesArray.size(); i++) {
            Dict dict = (Dict) sProvincesArray.get(i);
            String id = getStringTypeValue(dict, "SHENG_CID");
            String name = getStringTypeValue(dict, "SHENG_NAME");
            // Skips matching provinces before building their city lists, so no city or district
            // models are made for the excluded province.
            if (StringUtils.isEquals(provinceId, id)) {
                continue;
            }

            ProvinceModel model = new ProvinceModel();
            model.setKey(id);
            model.setValue(name);
            // Each province gets a complete city and district subtree built under the same
            // contain3 rule.
            model.setCityModels(getCityDictArray(contain3, dict));
            models.add(model);
        }

        return models;
    }

    /**
     * 得到省的名称
     */
    public static ProvinceModel findProvinceByProvinceId(String provinceId) {
        return findProvinceByProvinceId(false, provinceId);
    }

    /**
     * Linear scan; stops at the first province whose SHENG_CID equals provinceId and builds only
     * that province's subtree.
     */
    public static ProvinceModel findProvinceByProvinceId(boolean contain3, String provinceId) {
        if (sProvincesArray == null || sProvincesArray.size() == 0) {
            return null;
        }
        // A null id becomes "", so the comparison matches only a province whose SHENG_CID is "".
        provinceId = provinceId == null ? "" : provinceId;

        Dict targetSheng = null;
        for (int j = 0; j < sProvincesArray.size(); j++) {
            Dict dict = (Dict) sProvincesArray.get(j);
            if (StringUtils.isEquals(provinceId, getStringTypeValue(dict, "SHENG_CID"))) {
                targetSheng = dict;
                break;
            }
        }
        // Id and name are read again from the found Dict, so the model's key is the plist value,
        // not the argument.
        if (targetSheng != null) {
            String id = getStringTypeValue(targetSheng, "SHENG_CID");
            String name = getStringTypeValue(targetSheng, "SHENG_NAME");

            ProvinceModel model = new ProvinceModel();
            model.setKey(id);
            model.setValue(name);
            model.setCityModels(getCityDictArray(contain3, targetSheng));
            return model;
        }
        return null;
    }

    /**
     * Builds a province's city models, each with its district list; province id and name are read
     * here once and copied into every city.
     */
    private static List<CityModel> getCityDictArray(boolean contain3, @NonNull Dict dict) {
        // Reads the "cities" entry; a missing or empty array gives an empty list, never null.
        Array citiesArray = dict.getConfigurationArray("cities");
        List<CityModel> models = new ArrayList<>();
        String provinceId = getStringTypeValue(dict, "SHENG_CID");
        String provinceName = getStringTypeValue(dict, "SHENG_NAME");
        if (citiesArray == null || citiesArray.size() == 0) {
            return models;
        }
        for (int i = 0; i < citiesArray.size(); i++) {
            Dict cityDict = (Dict) citiesArray.get(i);
            String id = getStringTypeValue(cityDict, "CITY_CID");
            String name = getStringTypeValue(cityDict, "CITY_NAME");
            // With contain3, cities whose CITY_CID is missing or empty are dropped; without it
            // they are kept with a null or empty key.
            if (contain3 && TextUtils.isEmpty(id)) {
                continue;
            }

            // Districts are built before the filter below because that filter needs to know
            // whether the city has any districts left.
            List<QuModel> quModels = getQuDictArray(contain3, provinceId, provinceName, cityDict);
            // Only for the FIX_PROVINCE province under contain3: a city left with no districts
            // after filtering is dropped. Other provinces keep such cities with an empty district
            // list.
            if (contain3 && FIX_PROVINCE.equals(provinceId)) {
                if (ListUtils.isEmpty(quModels)) {
                    continue;
                }
            }
            CityModel cityModel = new CityModel();
            cityModel.setProvinceId(provinceId);
            cityModel.setProvinceName(provinceName);
            cityModel.setKey(id);
            cityModel.setValue(name);
            cityModel.setQuModels(quModels);
            models.add(cityModel);
        }

        return models;
    }

    /**
     * Builds a city's district models from its "QUS" array and copies province and city ids and
     * names into each one, so a district can be used on its own.
     */
    private static List<QuModel> getQuDictArray(boolean contain3, String provinceCode,
                                                String provinceName, @NonNull Dict cityDict) {
        String cityId = getStringTypeValue(cityDict, "CITY_CID");
        String cityName = getStringTypeValue(cityDict, "CITY_NAME");
        Array arr = cityDict.getConfigurationArray("QUS");
        List<QuModel> quModels = new ArrayList<>();
        if (arr == null || arr.size() == 0) {
            return quModels;
        }
        for (int j = 0; j < arr.size(); j++) {
            Dict quDict = (Dict) arr.get(j);
            // A district Dict with no QU_ID entry is skipped in both modes; an entry present with
            // an empty value is skipped only under contain3.
            if (quDict.getConfiguration("QU_ID") == null) {
                continue;
            }
            String quId = getStringTypeValue(quDict, "QU_ID");
            String name = getStringTypeValue(quDict, "QU_NAME");
            // Keeps districts consistent with the city filter in getCityDictArray: under contain3
            // an empty id never becomes a selectable key.
            if (contain3 && TextUtils.isEmpty(quId)) {
                continue;
            }

            QuModel quModel = new QuModel();
            quModel.setProvinceId(provinceCode);
            quModel.setProvinceName(provinceName);
            quModel.setCityId(cityId);
            quModel.setCityName(cityName);
            quModel.setKey(quId);
            quModel.setValue(name);
            quModels.add(quModel);
        }

        return quModels;
    }

    /**
     * Returns a QuModel holding only province id and name, leaving city and district fields unset,
     * for the first province whose SHENG_CID equals the argument; null for no match or an unset
     * tree.
     */
    public static QuModel findQuByprovinceId(String provinceId) {
        if (provinceId == null) {
            provinceId = "";
        }
        if (sProvincesArray == null || sProvincesArray.size() <= 0) {
            return null;
        }
        Dict shengDict = null;
        for (int i = 0; i < sProvincesArray.size(); i++) {
            Dict dict = (Dict) sProvincesArray.get(i);
            if (StringUtils.isEquals(provinceId, getStringTypeValue(dict, "SHENG_CID"))) {
                shengDict = dict;
                break;
            }
        }
        if (shengDict != null) {
            QuModel model = new QuModel();
            // Province id comes from the argument, which equals the plist's SHENG_CID here because
            // that is how the match was made.
            model.setProvinceId(provinceId);
            model.setProvinceName(getStringTypeValue(shengDict, "SHENG_NAME"));
            return model;
        }
        return null;
    }

    /**
     * Searches every province's cities, in order, for the first CITY_CID match, and returns a
     * model holding province and city fields only; district key and value stay unset.
     */
    public static QuModel findQuByCityId(String cityId) {
        if (sProvincesArray == null || sProvincesArray.size() == 0) {
            return null;
        }

        // Null becomes "" so the comparison matches only a city whose CITY_CID is "".
        cityId = cityId == null ? "" : cityId;
        for (int i = 0; i < sProvincesArray.size(); i++) {
            Dict shengDict = (Dict) sProvincesArray.get(i);
            Array citiesArray = shengDict.getConfigurationArray("cities");
            if (citiesArray == null || citiesArray.size() <= 0) {
                continue;
            }
            for (int j = 0; j < citiesArray.size(); j++) {
                Dict cityDict = (Dict) citiesArray.get(j);
                // The first match wins; if two provinces had a city with the same id, the later
                // one can never be found.
                if (StringUtils.isEquals(cityId, getStringTypeValue(cityDict, "CITY_CID"))) {
                    QuModel model = new QuModel();
                    model.setProvinceId(getStringTypeValue(shengDict, "SHENG_CID"));
                    model.setProvinceName(getStringTypeValue(shengDict, "SHENG_NAME"));
                    model.setCityId(getStringTypeValue(cityDict, "CITY_CID"));
                    model.setCityName(getStringTypeValue(cityDict, "CITY_NAME"));
                    return model;
                }
            }
        }

        return null;
    }

    /**
     * Full three-level search: provinces, then cities, then districts, returning at the first
     * QU_ID match with every field filled from the Dicts along the path.
     */
    public static QuModel findQuByquId(String quId) {
        if (sProvincesArray == null || sProvincesArray.size() == 0) {
            return null;
        }
        quId = quId == null ? "" : quId;
        for (int i = 0; i < sProvincesArray.size(); i++) {
            Dict shengDict = (Dict) sProvincesArray.get(i);
            Array citiesArray = shengDict.getConfigurationArray("cities");
            if (citiesArray == null || citiesArray.size() <= 0) {
                continue;
            }
            for (int j = 0; j < citiesArray.size(); j++) {
                Dict cityDict = (Dict) citiesArray.get(j);
                Array quArray = cityDict.getConfigurationArray("QUS");
                if (quArray == null || quArray.size() <= 0) {
                    continue;
                }
                for (int k = 0; k < quArray.size(); k++) {
                    Dict quDict = (Dict) quArray.get(k);
                    // Provinces or cities without a district array were already skipped, so only
                    // real district entries are compared.
                    if (StringUtils.isEquals(quId, getStringTypeValue(quDict, "QU_ID"))) {
                        QuModel model = new QuModel();
                        model.setProvinceId(getStringTypeValue(shengDict, "SHENG_CID"));
                        model.setProvinceName(getStringTypeValue(shengDict, "SHENG_NAME"));
                        model.setCityId(getStringTypeValue(cityDict, "CITY_CID"));
                        model.setCityName(getStringTypeValue(cityDict, "CITY_NAME"));
                        model.setKey(getStringTypeValue(quDict, "QU_ID"));
                        model.setValue(getStringTypeValue(quDict, "QU_NAME"));
                        return model;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Unlike the other finders, always returns a non-null model and fills it step by step:
     * province name once the province matches, city once the city matches, key and value once the
     * district matches. With province "A" found, city "B" found and district "C" missing, the
     * result has province and city set but no key.
     */
    public static QuModel findQuById(String provinceId, String cityId, String quId) {
        provinceId = provinceId == null ? "" : provinceId;
        cityId = cityId == null ? "" : cityId;
        quId = quId == null ? "" : quId;

        // Created before the tree check so that even with no tree the caller gets a model holding
        // the requested province id.
        QuModel model = new QuModel();
        model.setProvinceId(provinceId);
        // With no tree only the province id is set; name, city and district fields stay unset.
        if (sProvincesArray == null || sProvincesArray.size() <= 0) {
            return model;
        }

        for (int i = 0; i < sProvincesArray.size(); i++) {
            Dict shengDict = (Dict) sProvincesArray.get(i);
            // Every province is checked, not just the first match, so a later province with the
            // same id can overwrite the name already set.
            if (!StringUtils.isEquals(provinceId, getStringTypeValue(shengDict, "SHENG_CID"))) {
                continue;
            }

            model.setProvinceName(getStringTypeValue(shengDict, "SHENG_NAME"));

            Array citiesArray = shengDict.getConfigurationArray("cities");
            if (citiesArray == null || citiesArray.size() <= 0) {
                // A matched province with no cities leaves the model holding only province fields
                // and moves on.
                continue;
            }

            for (int j = 0; j < citiesArray.size(); j++) {
                Dict cityDict = (Dict) citiesArray.get(j);
                if (!StringUtils.isEquals(cityId, getStringTypeValue(cityDict, "CITY_CID"))) {
                    continue;
                }

                // City id comes from the argument, which equals CITY_CID here because of the check
                // above.
                model.setCityId(cityId);
                model.setCityName(getStringTypeValue(cityDict, "CITY_NAME"));
                Array quArray = cityDict.getConfigurationArray("QUS");
                // A city with no "QUS" array stops the search under that city; the model keeps its
                // city fields.
                if (quArray == null) {
                    continue;
                }

                for (int k = 0; k < quArray.size(); k++) {
                    Dict quDict = (Dict) quArray.get(k);
                    if (StringUtils.isEquals(quId, getStringTypeValue(quDict, "QU_ID"))) {
                        model.setKey(getStringTypeValue(quDict, "QU_ID"));
                        model.setValue(getStringTypeValue(quDict, "QU_NAME"));
                        return model;
                    }
                }
            }
        }

        // Reached when no district matched; the model holds whatever province and city fields were
        // found.
        return model;
    }

    /**
     * 地址
     * @deprecated
     */
    @Deprecated
    public static ArrayList<QuModel> getAddressInfo(List<String> provinceIds
            , List<String> cityIds, List<String> regionIds) {
        // Result order is all province entries, then city entries, then district entries, each in
        // argument order; empty ids and ids that resolve to nothing are dropped, so the list can
        // be shorter than the inputs.
        ArrayList<QuModel> addressList = new ArrayList<>();
        if (!ListUtils.isEmpty(provinceIds)) {
            for (int i = 0; i < provinceIds.size(); i++) {
                if (!TextUtils.isEmpty(provinceIds.get(i))) {
                    QuModel quModel = Dictionary.findQuByprovinceId(provinceIds.get(i));
                    if (quModel != null) {
                        addressList.add(quModel);
                    }
                }
            }
        }
        if (!ListUtils.isEmpty(cityIds)) {
            for (int i = 0; i < cityIds.size(); i++) {
                if (!TextUtils.isEmpty(cityIds.get(i))) {
                    QuModel quModel = Dictionary.findQuByCityId(cityIds.get(i));
                    if (quModel != null) {
                        addressList.add(quModel);
                    }
                }
            }
        }
        if (!ListUtils.isEmpty(regionIds)) {
            for (int i = 0; i < regionIds.size(); i++) {
                if (!TextUtils.isEmpty(regionIds.get(i))) {
                    QuModel quModel = Dictionary.findQuByquId(regionIds.get(i));
                    if (quModel != null) {
                        addressList.add(quModel);
                    }
                }
            }
        }
        return addressList;
    }

    /**
     * 所有行业
     */
    public static List<IndustryModel> findIndustries(List<String> selectedTags) {

        // Null rather than an empty list when the industry tree is unset or empty.
        if (sIndustryArray == null || sIndustryArray.size() == 0) {
            return null;
        }

        List<IndustryModel> models = new ArrayList<>();
        for (int i = 0; i < sIndustryArray.size(); i++) {
            IndustryModel model = new IndustryModel();
            Dict dict = (Dict) sIndustryArray.get(i);
            model.setKey(getStringTypeValue(dict, "HANGYE_BIGID"));
            model.setValue(getStringTypeValue(dict, "name"));
            Array arr = dict.getConfigurationArray("subClass");
            // Child models are set only when "subClass" has entries; otherwise setChildModels is
            // not called for that industry.
            if (arr != null && arr.size() > 0) {
                List<IndustryChildModel> childModels = new ArrayList<>();
                for (int j = 0; j < arr.size(); j++) {
                    IndustryChildModel childModel = new IndustryChildModel();
                    Dict subClassDict = (Dict) arr.get(j);
                    String key = getStringTypeValue(subClassDict, "HANGYE_CID");
                    childModel.setKey(key);
                    childModel.setValue(getStringTypeValue(subClassDict, "HANGYE_NAME"));
                    childModel.setParentId(model.getKey());
                    childModel.setParentName(model.getValue());
                    // Marks a child selected when its HANGYE_CID is in selectedTags; a null list
                    // marks nothing and only the child level can be marked.
                    if (selectedTags != null && selectedTags.contains(key)) {
                        childModel.setSelected(true);
                    }
                    childModels.add(childModel);
                }
                model.setChildModels(childModels);
            }
            models.add(model);
        }

        return models;
    }

    /**
     * 所有职位
     */
    public static List<PosGroupModel> findPositions(List<String> selectedTags) {
        // Builds a three-level tree: group (name only), sub-class keyed by SPOSITION_CID, and leaf
        // position keyed by SPECIALTY_CID. Null when the position tree is unset or empty.
        if (sPositionArray == null || sPositionArray.size() == 0) {
            return null;
        }

        List<PosGroupModel> models = new ArrayList<>();
        for (int i = 0; i < sPositionArray.size(); i++) {
            PosGroupModel model = new PosGroupModel();
            Dict dict = (Dict) sPositionArray.get(i);
            model.setName(getStringTypeValue(dict, "name"));
            Array arr = dict.getConfigurationArray("subClass");
            if (arr != null && arr.size() > 0) {
                List<PosSubModel> subs = new ArrayList<>();
                for (int j = 0; j < arr.size(); j++) {
                    PosSubModel subModel = new PosSubModel();
                    Dict posDict = (Dict) arr.get(j);
                    subModel.setId(getStringTypeValue(posDict, "SPOSITION_CID"));
                    subModel.setName(getStringTypeValue(posDict, "SPOSITION_NAME"));
                    subModel.setParentName(model.getName());
                    // Leaves are read from each sub-class's "postClass" array; each leaf records
                    // its parent's id and name and its grandparent's name.
                    Array posClassArr = posDict.getConfigurationArray("postClass");
                    if (posClassArr != null && posClassArr.size() > 0) {
                        List<PosModel> posModels = new ArrayList<>();
                        for (int k = 0; k < posClassArr.size(); k++) {
                            PosModel pos = new PosModel();
                            Dict pDict = (Dict) posClassArr.get(k);
                            String key = getStringTypeValue(pDict, "SPECIALTY_CID");
                            pos.setId(key);
                            pos.setName(getStringTypeValue(pDict, "SPECIALTY_NAME"));
                            pos.setPinyin(getStringTypeValue(pDict, "SPECIALTY_PINYIN"));
                            pos.setParentId(subModel.getId());
                            pos.setParentName(subModel.getName());
                            pos.setGranParentName(model.getName());
                            // Only leaves can be marked selected, by matching their SPECIALTY_CID
                            // against selectedTags; sub-class ids are not checked.
                            if (selectedTags != null && selectedTags.contains(key)) {
                                pos.setSelected(true);
                            }
                            posModels.add(pos);
                        }
                        subModel.setChildren(posModels);
                    }

                    subs.add(subModel);
                }
                model.setChildren(subs);
            }
            models.add(model);
        }

        return models;
    }

    /**
     * Ids are separated by ";": "12;34" becomes ["12", "34"], and each is resolved separately. An
     * empty or null string gives null.
     */
    public static ArrayList<String> findPostionByClassIds(String classIds) {
        if (TextUtils.isEmpty(classIds)) {
            return null;
        }
        // String.split drops trailing empty strings, so "12;" gives just ["12"].
        return findPostionByClassIds(classIds.split(";"));
    }

    /**
     * Names come back in input order; ids that resolve to nothing are left out, so the list can be
     * shorter than the input and may be empty but not null.
     */
    public static ArrayList<String> findPostionByClassIds(String[] classIds) {
        if (classIds == null || classIds.length == 0) {
            return null;
        }

        ArrayList<String> name = new ArrayList<>();
        for (String classId : classIds) {
            String pos = findPostionByClassId(classId);
            if (!TextUtils.isEmpty(pos)) {
                name.add(pos);
            }
        }
        return name;
    }

    /**
     * Matches an id at either the sub-class or the leaf level and returns the first name found,
     * checking each sub-class before its own leaves.
     */
    public static String findPostionByClassId(String classId) {
        // Rebuilds the whole position tree on each call, so resolving n ids through
        // findPostionByClassIds builds it n times.
        List<PosGroupModel> list = findPositions(null);
        if (list == null || list.isEmpty()) {
            return null;
        }


        for (PosGroupModel pos1 : list) {
            // The sub-class id is checked first, so if a sub-class and one of its leaves shared an
            // id, the sub-class name would win.
            for (PosSubModel pos2 : pos1.getChildren()) {
                if (pos2.getId().equals(classId)) {
                    return pos2.getName();
                }
                for (PosModel pos3 : pos2.getChildren()) {
                    if (pos3.getId().equals(classId)) {
                        return pos3.getName();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Ids come out in the same order as the tags, so this list lines up index by index with
     * listPositionParentIds for the same input.
     */
    public static ArrayList<String> listPositionIds(ArrayList<PosModel> posTags) {
        ArrayList<String> ids = new ArrayList<>();
        if (posTags != null && posTags.size() > 0) {
            for (PosModel posModel : posTags) {
                ids.add(posModel.getId());
            }
        }
        return ids;
    }

    /**
     * Parent ids repeat when several tags share a sub-class; duplicates are not removed.
     */
    public static ArrayList<String> listPositionParentIds(ArrayList<PosModel> posTags) {
        ArrayList<String> ids = new ArrayList<>();
        if (posTags != null && posTags.size() > 0) {
            for (PosModel posModel : posTags) {
                ids.add(posModel.getParentId());
            }
        }
        return ids;
    }

    /**
     * Joins leaf names with ";", the same separator findPostionByClassIds splits on; a null or
     * empty tag list joins an empty name list.
     */
    public static String joinPositionNames(ArrayList<PosModel> posTags) {
        ArrayList<String> names = new ArrayList<>();
        if (posTags != null && posTags.size() > 0) {
            for (PosModel posModel : posTags) {
                names.add(posModel.getName());
            }
        }
        return ListUtils.join(names, ";");
    }


    /**
     * 专业
     */
    public static List<SpecialtyModel> findSpecialtys(List<String> selectedTags) {
        // Two-level tree: a group keyed by ZHUANYE_GATHER_ID with children keyed by
        // ZHUANYE_BIG_CID read from "ZHUANYE_ARRAYS". Null when the specialty tree is unset or
        // empty.
        if (sSpecialtyArray == null || sSpecialtyArray.size() == 0) {
            return null;
        }

        List<SpecialtyModel> models = new ArrayList<>();
        for (int i = 0; i < sSpecialtyArray.size(); i++) {
            SpecialtyModel model = new SpecialtyModel();
            Dict dict = (Dict) sSpecialtyArray.get(i);
            model.setKey(getStringTypeValue(dict, "ZHUANYE_GATHER_ID"));
            model.setValue(getStringTypeValue(dict, "ZHUANYE_NAME"));
            Array arr = dict.getConfigurationArray("ZHUANYE_ARRAYS");
            if (arr != null && arr.size() > 0) {
                List<SpecialtyChildModel> childModels = new ArrayList<>();
                for (int j = 0; j < arr.size(); j++) {
                    SpecialtyChildModel childModel = new SpecialtyChildModel();
                    Dict subClassDict = (Dict) arr.get(j);
                    String key = getStringTypeValue(subClassDict, "ZHUANYE_BIG_CID");
                    childModel.setKey(key);
                    childModel.setValue(getStringTypeValue(subClassDict, "ZHUANYE_BIG_NAME"));
                    childModel.setParentId(model.getKey());
                    childModel.setParentName(model.getValue());
                    // Only children can be marked, by exact match of their ZHUANYE_BIG_CID against
                    // selectedTags.
                    if (selectedTags != null && selectedTags.contains(key)) {
                        childModel.setSelected(true);
                    }
                    childModels.add(childModel);
                }
                model.setChildModels(childModels);
            }
            models.add(model);
        }

        return models;
    }

    /**
     * Iterates as ItemData, which compiles because SpecialtyChildModel is assignable to ItemData;
     * the key is the child's ZHUANYE_BIG_CID set in findSpecialtys.
     */
    public static ArrayList<String> listSpecialtyIds(ArrayList<SpecialtyChildModel> specialtyTags) {
        ArrayList<String> ids = new ArrayList<>();
        if (specialtyTags != null && specialtyTags.size() > 0) {
            for (ItemData specialtyModel : specialtyTags) {
                ids.add(specialtyModel.getKey());
            }
        }
        return ids;
    }
    /**
     * Joins child labels with ";"; a null or empty list joins an empty name list.
     */
    public static String joinSpecialtyNames(ArrayList<SpecialtyChildModel> specialtyTags) {
        ArrayList<String> names = new ArrayList<>();
        if (specialtyTags != null && specialtyTags.size() > 0) {
            for (ItemData specialtyModel : specialtyTags) {
                names.add(specialtyModel.getValue());
            }
        }
        return ListUtils.join(names, ";");
    }

    /**
     * 根据ids返回id对应的名字
     */
    public static ArrayList<String> findArrSpecialtyName(String[] zhuanyeIds) {
        // Copies the array into a list and hands it to findListSpecialtyName, so both inputs share
        // one lookup path.
        if (zhuanyeIds == null || zhuanyeIds.length == 0) {
            return null;
        }
        ArrayList<String> zhuanyeTags = new ArrayList<>();
        Collections.addAll(zhuanyeTags, zhuanyeIds);
        return findListSpecialtyName(zhuanyeTags);
    }

    /**
     * 根据ids返回id对应的名字
     */
    public static ArrayList<String> findListSpecialtyName(ArrayList<String> zhuanyeIds) {
        // Unknown ids are dropped, so output position does not line up with input position once
        // any id fails to resolve.
        if (zhuanyeIds == null || zhuanyeIds.size() == 0) {
            return null;
        }

        ArrayList<String> zhuanye = new ArrayList<>();
        for (String zhuanyeId : zhuanyeIds) {
            String name = findSpecialtyName(zhuanyeId);
            if (!TextUtils.isEmpty(name)) {
                zhuanye.add(name);
            }
        }
        return zhuanye;
    }

    /**
     * 根据id寻找专业名字
     */
    public static String findSpecialtyName(String zhuanyeId) {

        // Searches only the child level by ZHUANYE_BIG_CID; group ids in ZHUANYE_GATHER_ID are
        // never matched. Each call scans the tree from the start.
        if (sSpecialtyArray == null || sSpecialtyArray.size() == 0) {
            return null;
        }

        // The first matching child in tree order wins.
        for (int i = 0; i < sSpecialtyArray.size(); i++) {
            Dict dict = (Dict) sSpecialtyArray.get(i);
            Array arr = dict.getConfigurationArray("ZHUANYE_ARRAYS");
            for (int j = 0; j < arr.size(); j++) {
                Dict cityDict = (Dict) arr.get(j);
                if (StringUtils.isEquals(getStringTypeValue(cityDict, "ZHUANYE_BIG_CID")
                        , zhuanyeId)) {
                    return getStringTypeValue(cityDict, "ZHUANYE_BIG_NAME");
                }

            }
        }
        return null;
    }

    /**
     * Reads a plist string entry; gives null when the Dict is null or has no entry under the key,
     * so every caller must allow for null ids and names.
     */
    private static String getStringTypeValue(Dict dict, String key) {
        if (dict != null) {
            com.longevitysoft.android.xml.plist.domain.String string =
                    dict.getConfiguration(key);
            if (string != null) {
                return string.getValue();
            }
        }
        return null;
    }

    /**
     * Linear scan returning the label of the first entry whose key equals the given key; null for
     * a null or empty list or when nothing matches.
     */
    public static String findItemValue(String key, ArrayList<ItemData> list) {
        if (list == null || list.size() == 0) {
            return null;
        }

        for (ItemData itemData : list) {
            if (StringUtils.isEquals(key, itemData.getKey())) {
                return itemData.getValue();
            }
        }
        return null;
    }

    /**
     * Entries with empty labels are skipped, so the joined string never holds empty segments
     * between ";" separators.
     */
    public static String joinItemValue(ArrayList<ItemData> list) {
        ArrayList<String> values = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (ItemData itemData : list) {
                if (!TextUtils.isEmpty(itemData.getValue())) {
                    values.add(itemData.getValue());
                }
            }
        }
        return ListUtils.join(values, ";");
    }

    /**
     * Same filtering as joinItemValue but returns the labels as a list; a null or empty input
     * gives an empty list, never null.
     */
    public static ArrayList<String> listItemValue(ArrayList<ItemData> list) {
        ArrayList<String> values = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (ItemData itemData : list) {
                if (!TextUtils.isEmpty(itemData.getValue())) {
                    values.add(itemData.getValue());
                }
            }
        }
        return values;
    }

}
