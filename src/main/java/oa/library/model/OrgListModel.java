/*
 * The department id and name come only from data; check is the one field the app can change.
 */
package oa.library.model;

import java.io.Serializable;

/**
 * A department; check is the local selection mark.
 */
public class OrgListModel implements Serializable {

    private String orgId;
    private String orgName;
    /**
     * False in a new instance until setCheck is called.
     */
    private boolean check;

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
