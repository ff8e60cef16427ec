/*
 * Serializable result of a target check that carries two independent flags; nothing stops both
 * from being true, and a new instance reports false for both until the setters run.
 */
package com.sollenia.achievements.model;

import java.io.Serializable;

/*
 * company	boolean	true代表企业目标 false 代表非企业目标
 * org	boolean	true代表组织目标 false 代表非组织目标
 * */
public class CheckCompanyTargetsModel implements Serializable {
    private boolean company;
    private boolean org;

    public boolean isCompany() {
        return company;
    }

    public void setCompany(boolean company) {
        this.company = company;
    }

    public boolean isOrg() {
        return org;
    }

    public void setOrg(boolean org) {
        this.org = org;
    }
}
