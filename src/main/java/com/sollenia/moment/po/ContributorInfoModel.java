package com.sollenia.moment.po;

import java.io.Serializable;

/**
 * A contributor of an achievement: name, avatar and department.
 */
public class ContributorInfoModel implements Serializable {
    private String name;
    private String avatar;
    private String org;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getOrg() {
        return org;
    }
}
