/*
 * Wraps one EmpBaseInfoModel and turns its raw fields into display values for a contact screen:
 * names with fallbacks, shortened labels, a gender icon resource, and tenure strings worked out
 * from the entry date with Joda-Time. Every getter reads the wrapped model when it is called, so
 * changes made to that model show up at once. The frequent-contact setter writes back into the
 * same model, which getInfoModel hands out.
 */
package com.sollenia.user.vo;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sollenia.user.R;
import com.sollenia.user.po.EmpBaseInfoModel;

import java.io.Serializable;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.Years;

/**
 * 企业通讯录用户信息视图模型
 */
public class EmpInfoViewModel implements Serializable {

    /**
     * Holds the single backing model. It is passed in at construction and never replaced, so every
     * getter reads from this object.
     */
    private final EmpBaseInfoModel mInfoModel;

    public EmpInfoViewModel(@NonNull EmpBaseInfoModel infoModel) {
        this.mInfoModel = infoModel;
    }

    public String getCompanyId() {
        String name = mInfoModel.getCompanyId();
        return TextUtils.isEmpty(name) ? mInfoModel.getCompanyId() : name;
    }
    
    public String getAccountId() {
        String name = mInfoModel.getAccountId();
        return TextUtils.isEmpty(name) ? mInfoModel.getAccountId() : name;
    }

    /**
     * Returns the formal name, or the nickname when the name is null or empty.
     */
    public String getName() {
        String name = mInfoModel.getName();
        return TextUtils.isEmpty(name) ? mInfoModel.getNickname() : name;
    }

    /**
     * Names longer than 11 characters keep their first 10 and get "..." added, so a 12-character
     * name shows as 10 characters plus "...". A name of exactly 11 characters is left as it is. A
     * null name is returned unchanged.
     */
    public String showSimpleName() {
        String name = getName();
        if (name != null && name.length() > 11) {
            return name.substring(0, 10) + "...";
        }
        return name;
    }

    /**
     * Only the exact string "female" selects the female icon. Any other value, including null or a
     * different case, falls back to the male icon.
     */
    public int getSexDrawableRes() {
        if ("female".equals(mInfoModel.getSex())) {
            return R.drawable.ic_person_female;
        }
        return R.drawable.ic_person_male;
    }

    /**
     * A maxLen of zero or less turns truncation off. Otherwise a longer name keeps maxLen - 1
     * characters plus "...": with maxLen 8, a 10-character name becomes 7 characters plus "...".
     * With maxLen 1 the result is just "...".
     */
    public String shrinkOrgName(int maxLen) {
        String name = mInfoModel.getOrgName();
        if (maxLen > 0) {
            if (!TextUtils.isEmpty(name) && name.length() > maxLen) {
                return name.substring(0, maxLen - 1) + "...";
            }
        }
        return name;
    }

    /**
     * Uses the same truncation rule as shrinkOrgName, applied to the post name.
     */
    public String shrinkPostName(int maxLen) {
        String name = mInfoModel.getPostName();
        if (maxLen > 0) {
            if (!TextUtils.isEmpty(name) && name.length() > maxLen) {
                return name.substring(0, maxLen - 1) + "...";
            }
        }
        return name;
    }

    public String getOrgName() {
        return mInfoModel.getOrgName();
    }

    public String getPostName() {
        return mInfoModel.getPostName();
    }

    /**
     * The enterprise email takes precedence. The personal email is used only when the enterprise
     * one is null or empty.
     */
    public String getEmail() {
        final String wEmail = mInfoModel.getEnterpriseEmail();
        return TextUtils.isEmpty(wEmail) ? mInfoModel.getEmail() : wEmail;
    }

    /**
     * Counts whole years from the entry date to now. An unset entry date (0) or an entry date in
     * the future gives "0年".
     */
    public String formatSiLingYear() {
        if (mInfoModel.getEntryDate() == 0) {
            return "0年";
        }
        DateTime begin = new DateTime(mInfoModel.getEntryDate());
        DateTime end = DateTime.now();
        if (begin.isAfter(end)) {
            return "0年";
        }
        return Years.yearsBetween(begin, end).getYears() + "年";
    }

    /**
     * Tenure label. Under one full year it shows the whole days elapsed plus one, so joining today
     * shows "第1天". Past a year it shows the full years and the leftover days, as in "第2年15天". On
     * an exact anniversary, with zero leftover days, it shows "第2周年".
     */
    public String formatSiLing() {
        if (mInfoModel.getEntryDate() == 0) {
            return "第0天";
        }
        DateTime begin = new DateTime(mInfoModel.getEntryDate());
        DateTime end = DateTime.now();
        if (begin.isAfter(end)) {
            return "第0天";
        }
        int years = Years.yearsBetween(begin, end).getYears();
        if (years > 0) {
            // The yearDay period type splits the span into years and days only, so getDays() is
            // the remainder left after the whole years.
            int days = new Period(begin, end, PeriodType.yearDay()).getDays();
            if (days > 0) {
                return "第" + years + "年" + days + "天";
            } else {
                return "第" + years + "周年";
            }
        } else {
            int days = Days.daysBetween(begin, end).getDays();
            return "第" + (days + 1) + "天";
        }
    }

    /**
     * Only the string "1" counts as frequent. "0", null or any other value reads as false.
     */
    public boolean isFrequentContacts() {
        if ("1".equals(mInfoModel.getFrequencyContact())) {
            return true;
        }
        return false;
    }

    /**
     * Writes "1" or "0" into the wrapped model. The change is seen by anyone holding the object
     * returned by getInfoModel.
     */
    public void setFrequentContacts(boolean set) {
        if (set) {
            mInfoModel.setFrequencyContact("1");
        } else {
            mInfoModel.setFrequencyContact("0");
        }
    }

    public String getEmpId() {
        return mInfoModel.getEmployeeId();
    }

    public String getOrgId() {
        return mInfoModel.getOrgId();
    }

    public String getAvatar() {
        return mInfoModel.getAvatar();
    }

    public String getIntro() {
        return mInfoModel.getIntro();
    }
    
    public String getMobile() {
        return mInfoModel.getMobile();
    }

    public String getTypeDesc() {
        return mInfoModel.getTypeDesc();
    }

    public EmpBaseInfoModel getInfoModel() {
        return mInfoModel;
    }
}
