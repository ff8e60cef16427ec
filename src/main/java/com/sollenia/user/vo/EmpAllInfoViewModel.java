/*
 * Turns one employee record, plus an optional list of custom attribute definitions, into display
 * strings and row lists for a profile screen. Birthday strings are parsed as epoch milliseconds,
 * and dates are formatted or turned into ages and year counts through Joda-Time and JodaTimeUtils.
 * Unusable values become null or a placeholder. Each list builder emits fixed rows in a set order,
 * then appends rows for custom attributes whose type name matches its section, reading their
 * values from the record's external data map. Rows are maps with "title" and "content" keys;
 * section header rows carry only a "head" key.
 */
package com.sollenia.user.vo;

import android.support.annotation.NonNull;

import com.sollenia.user.R;
import com.sollenia.user.po.AttrModel;
import com.sollenia.user.po.EmpAllInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.MapUtils;
import oa.library.utils.StringUtils;

import org.joda.time.DateTime;
import org.joda.time.Years;

/**
 * ViewModel
 */

public class EmpAllInfoViewModel {

    /**
     * Set once in the constructor; every getter reads from it, and getInfoModel hands out this
     * same instance.
     */
    private final EmpAllInfoModel mInfoModel;
    /**
     * Custom attribute definitions; when ListUtils.isEmpty reports them empty, each list builder
     * adds only its fixed rows.
     */
    private List<AttrModel> attrModels;

    public EmpAllInfoViewModel(@NonNull EmpAllInfoModel model, List<AttrModel> attrModels) {
        this.mInfoModel = model;
        this.attrModels = attrModels;
    }


    /**
     * Any value other than exactly "female", including null, gets the male icon.
     */
    public int getSexDrawableRes() {
        if ("female".equals(mInfoModel.getSex())) {

            return R.drawable.ic_person_female;
        } else {
            return R.drawable.ic_person_male;
        }
    }

    /**
     * Chooses the solar or lunar birthday string by birthdayType, and only if StringUtils.isLong
     * accepts it. Returns null for any other type or a non-numeric value, e.g. age 30 becomes
     * "30岁".
     */
    public String getAge() {

        DateTime time = null;
        int age = 0;
        if ("solar".equals(mInfoModel.getBirthdayType()) && StringUtils.isLong(mInfoModel.getBirthday())) {
            time = new DateTime(Long.parseLong(mInfoModel.getBirthday()));
        } else if ("lunar".equals(mInfoModel.getBirthdayType()) && StringUtils.isLong(mInfoModel.getBirthdayLunar())) {
            time = new DateTime(Long.parseLong(mInfoModel.getBirthdayLunar()));
        }
        if (time != null)
            age = JodaTimeUtils.getAgeFromBirth(time.getMillis());
        else {
            return null;
        }
        // A negative age yields null rather than a string such as "-1岁".
        if (age < 0) {
            return null;
        }

        return String.valueOf(age) + "岁";
    }

    /**
     * The suffix marks which calendar the date comes from; any birthdayType other than "solar" or
     * "lunar", including null, returns null.
     */
    public String formatBirth() {

        String result = null;

        if ("solar".equals(mInfoModel.getBirthdayType())) {
            result = JodaTimeUtils.formatMillsecondsTime(mInfoModel.getBirthday(), "yyyy-MM-dd") + "(公历)";
        } else if ("lunar".equals(mInfoModel.getBirthdayType())) {
            result = JodaTimeUtils.formatMillsecondsTime(mInfoModel.getBirthdayLunar(), "yyyy-MM-dd") + "(农历)";
        }

        return result;
    }

    /**
     * Returns a bare number of years with no unit; a negative result becomes null.
     */
    public String getWorkTime() {
        int workTime = JodaTimeUtils.getAgeFromBirthMillseconds(mInfoModel.getFirstWorkDate());
        if (workTime < 0) {
            return null;
        }
        return String.valueOf(workTime);
    }

    public String getEntryDate() {
        // A zero entry date is treated as unset and shown as "--" instead of being formatted.
        if (mInfoModel.getEntryDate() == 0) {
            return "--";
        } else {
            return JodaTimeUtils.formatMillsecondsTime(mInfoModel.getEntryDate(), "yyyy-MM-dd");
        }

    }

    public String getFormalDate() {
        return JodaTimeUtils.formatMillsecondsTime(mInfoModel.getFormalDate(), "yyyy-MM-dd");
    }

    /**
     * Shows the first work date to month precision only.
     */
    public String getFirstWorkDate() {
        return JodaTimeUtils.formatMillsecondsTime(mInfoModel.getFirstWorkDate(), "yyyy-MM");
    }

    /**
     * Counts whole years from the entry date to now, truncating partial years, so 2.9 years shows
     * as "2年". An unset (zero) entry date gives "0年".
     */
    public String formatSiLingYear() {

        String result = "0年";

        if (mInfoModel.getEntryDate() == 0) {
            return "0年";
        } else {
            DateTime entryDate = new DateTime(mInfoModel.getEntryDate());
            DateTime nowDate = DateTime.now();
            // An entry date in the future also gives "0年" instead of a negative count.
            if (entryDate.isAfter(nowDate)) {
                return "0年";
            } else {
                final int year = Years.yearsBetween(entryDate, nowDate).getYears();
                result = year + "年";
            }
        }

        return result;
    }

    /**
     * Builds 12 fixed rows in display order, then appends custom rows of type "岗位信息". Each row is
     * a fresh map, and its content may be null.
     */
    public List<Map<String, String>> getPositionInfoList() {
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> itemMap = null;

        itemMap = new HashMap<>();
        itemMap.put("title", "工号:");
        itemMap.put("content", mInfoModel.getNo());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "员工类型:");
        itemMap.put("content", mInfoModel.getTypeDesc());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "部门:");
        itemMap.put("content", mInfoModel.getOrgName());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "岗位:");
        itemMap.put("content", mInfoModel.getPostName());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "职级:");
        itemMap.put("content", mInfoModel.getHierarchyDesc());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "汇报对象:");
        itemMap.put("content", mInfoModel.getBossName());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "入职时间:");
        itemMap.put("content", getEntryDate());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "试用期:");
        itemMap.put("content", mInfoModel.getProbationDesc());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "转正时间:");
        itemMap.put("content", getFormalDate());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "司龄:");
        itemMap.put("content", formatSiLingYear());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "考勤组:");
        itemMap.put("content", mInfoModel.getAttnName());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "办公地址:");
        itemMap.put("content", mInfoModel.getOfficeAddr());
        list.add(itemMap);

        // Null definitions are skipped. getTypeName is called with equals on its result, so a
        // definition with a null type name would throw here.
        if (!ListUtils.isEmpty(attrModels)) {
            for (AttrModel model : attrModels) {
                if (model == null) continue;
                if (model.getTypeName().equals("岗位信息")) {
                    itemMap = new HashMap<>();
                    itemMap.put("title", model.getName() + ":");
                    // If the external data map is empty the row is still added with null content,
                    // so the title shows without a value.
                    if (!MapUtils.isEmpty(mInfoModel.getExternalData())) {
                        // The value is looked up by getAttrName, while the row title comes from
                        // getName.
                        itemMap.put("content", mInfoModel.getExternalData().get(model.getAttrName()));
                    } else {
                        itemMap.put("content", null);
                    }

                    list.add(itemMap);
                }
            }
        }


        return list;
    }

    /**
     * Builds 19 fixed rows, then appends custom rows of type "基本信息". The birth, age, first-work
     * and work-years rows use the formatting helpers above.
     */
    public List<Map<String, String>> getBasicInfoList() {
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> itemMap = null;

        itemMap = new HashMap<>();
        itemMap.put("title", "姓名:");
        itemMap.put("content", mInfoModel.getName());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "花名:");
        itemMap.put("content", mInfoModel.getNickname());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "性别:");
        itemMap.put("content", mInfoModel.getSexDesc());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "证件类型:");
        itemMap.put("content", mInfoModel.getIdTypeDesc());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "证件号码:");
        itemMap.put("content", mInfoModel.getIdNum());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "出生日期:");
        itemMap.put("content", formatBirth());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "年龄:");
        itemMap.put("content", getAge());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "星座:");
        itemMap.put("content", mInfoModel.getHoroscopeDesc());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "婚姻状况:");
        itemMap.put("content", mInfoModel.getMaritalStatusDesc());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "子女状况:");
        itemMap.put("content", mInfoModel.getChildStatusDesc());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "首次工作时间:");
        itemMap.put("content", getFirstWorkDate());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "工作年限:");
        itemMap.put("content", getWorkTime());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "最高学历:");
        itemMap.put("content", mInfoModel.getHighestEdu());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "民族:");
        itemMap.put("content", mInfoModel.getNation());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "政治面貌:");
        itemMap.put("content", mInfoModel.getPoliticalPartyDesc());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "籍贯:");
        itemMap.put("content", mInfoModel.getNativePlace());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "户籍性质:");
        itemMap.put("content", mInfoModel.getHouseRegTypeDesc());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "户籍地址:");
        itemMap.put("content", mInfoModel.getHouseRegAddr());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "现居住地址:");
        itemMap.put("content", mInfoModel.getLivingAddr());
        list.add(itemMap);

        // Same attribute pattern as the position list, filtered on the basic-info type name.
        if (!ListUtils.isEmpty(attrModels)) {
            for (AttrModel model : attrModels) {
                if (model == null) continue;
                if (model.getTypeName().equals("基本信息")) {
                    itemMap = new HashMap<>();
                    itemMap.put("title", model.getName() + ":");
                    if (!MapUtils.isEmpty(mInfoModel.getExternalData())) {
                        itemMap.put("content", mInfoModel.getExternalData().get(model.getAttrName()));
                    } else {
                        itemMap.put("content", null);
                    }

                    list.add(itemMap);
                }
            }
        }


        return list;
    }


    /**
     * Builds six contact rows, then an emergency-contact header row and three contact-person rows,
     * then an optional "其它" section of custom rows of type "联系信息".
     */
    public List<Map<String, String>> getRelationInfoList() {

        List<Map<String, String>> list = new ArrayList<>();

        Map<String, String> itemMap = null;
        itemMap = new HashMap<>();
        itemMap.put("title", "手机号码:");
        itemMap.put("content", mInfoModel.getMobile());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "企业邮箱:");
        itemMap.put("content", mInfoModel.getEnterpriseEmail());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "QQ号:");
        itemMap.put("content", mInfoModel.getQq());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "个人邮箱:");
        itemMap.put("content", mInfoModel.getEmail());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "微信号:");
        itemMap.put("content", mInfoModel.getWeixin());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "其它联系方式:");
        itemMap.put("content", mInfoModel.getOtherLink());
        list.add(itemMap);

        itemMap = new HashMap<>();
        // A header row has only a "head" key and no title or content.
        itemMap.put("head", "紧急联系人");
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "联系人姓名:");
        itemMap.put("content", mInfoModel.getLinkmanName());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "关系:");
        itemMap.put("content", mInfoModel.getLinkmanType());
        list.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title", "联系电话:");
        itemMap.put("content", mInfoModel.getLinkmanTel());
        list.add(itemMap);

        // Custom rows are gathered apart from the main list so the "其它" header is added only when
        // at least one such row exists.
        List<Map<String, String>> contactAttrItems = new ArrayList<>();
        if (!ListUtils.isEmpty(attrModels)) {
            for (AttrModel model : attrModels) {
                if (model == null) continue;
                if (model.getTypeName().equals("联系信息")) {
                    itemMap = new HashMap<>();
                    itemMap.put("title", model.getName() + ":");
                    if (!MapUtils.isEmpty(mInfoModel.getExternalData())) {
                        itemMap.put("content", mInfoModel.getExternalData().get(model.getAttrName()));
                    } else {
                        itemMap.put("content", null);
                    }

                    contactAttrItems.add(itemMap);
                }
            }
        }

        // If no custom contact rows were found, the list ends after the emergency contact's phone
        // row, with no empty header.
        if (!ListUtils.isEmpty(contactAttrItems)) {
            itemMap = new HashMap<>();
            itemMap.put("head", "其它");

            list.add(itemMap);
            list.addAll(contactAttrItems);
        }


        return list;
    }


    /**
     * Returns the same record passed to the constructor.
     */
    public EmpAllInfoModel getInfoModel() {
        return mInfoModel;
    }
}
