package com.sollenia.referral.po;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import oa.library.utils.StringUtils;

/**
 * The company hiring for a referral position: name, logo, address, industry, size and whether it
 * is authenticated.
 */
public class CompanyInfoModel implements Serializable {
    private String name;
    private String logo;
    private String address;
    private String industry;
    private String scale;
    private boolean isAuthentication;

    public String getName() {
        return name;
    }

    /** Industry and size, e.g. "互联网 | 100-499人". */
    public String formatTag() {
        return StringUtils.joinStr(nonEmpty(industry, scale), " | ");
    }

    public String getLogo() {
        return logo;
    }

    public String getAddress() {
        return address;
    }

    public boolean getIsAuthentication() {
        return isAuthentication;
    }

    static List<String> nonEmpty(String... values) {
        List<String> list = new ArrayList<>();
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                list.add(value);
            }
        }
        return list;
    }
}
