package com.sollenia.referral.po;

import android.text.TextUtils;

import com.sollenia.referral.present.NumberUtils;

import java.io.Serializable;
import java.util.List;

import oa.library.utils.StringUtils;

/**
 * A position open for internal referral: salary range, city, experience, education, specialty,
 * welfare tags, description, demands, the referral reward and the hiring company.
 */
public class ReferralPositionModel implements Serializable {
    private String id;
    private String name;
    private long minSalary;
    private long maxSalary;
    private String city;
    private String workYears;
    private String education;
    private String specialtyName;
    private List<String> welfareList;
    private String describe;
    private String demand;
    private String internalPushReward;
    private CompanyInfoModel companyInfoModel;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** e.g. "8K-12K"; "面议" when no salary is given. */
    public String formatSalary() {
        return minSalary <= 0 && maxSalary <= 0 ? "面议" : NumberUtils.formatSalaryRange(minSalary, maxSalary);
    }

    /** City, experience and education, e.g. "上海 | 3-5年 | 本科". */
    public String formatTag() {
        return StringUtils.joinStr(CompanyInfoModel.nonEmpty(city, workYears, education), " | ");
    }

    public String formatSpecialtyName() {
        return TextUtils.isEmpty(specialtyName) ? null : "专业：" + specialtyName;
    }

    public List<String> getWelfareList() {
        return welfareList;
    }

    public String getDescribe() {
        return describe;
    }

    public String getDemand() {
        return demand;
    }

    public String getInternalPushReward() {
        return internalPushReward;
    }

    public CompanyInfoModel getCompanyInfoModel() {
        return companyInfoModel;
    }
}
