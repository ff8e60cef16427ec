/*
 * Read-only record of one family member, with a yyyy-MM-dd birthday formatter.
 */
package com.sollenia.user.po;

import java.io.Serializable;

import oa.library.utils.JodaTimeUtils;

/**
 * 家庭成员
 */
public class FamilyModel implements Serializable {

    private String memberName;
    private String memberTel;
    /**
     * memberType is a String; nothing here limits its values.
     */
    private String memberType;
    private String memberWorkinfo;
    /**
     * 生日, epoch milliseconds; 0 when not filled in
     */
    private long birthday;

    public String getMemberName() {
        return memberName;
    }

    public String getMemberTel() {
        return memberTel;
    }

    public String getMemberType() {
        return memberType;
    }

    public String getMemberWorkinfo() {
        return memberWorkinfo;
    }

    public long getBirthday() {
        return birthday;
    }

    /**
     * Passes birthday to the formatter without checking for 0, so an unfilled birthday is
     * formatted like any other value.
     */
    public String formatBirth() {
        return JodaTimeUtils.formatMillsecondsTime(birthday, "yyyy-MM-dd");
    }
}
