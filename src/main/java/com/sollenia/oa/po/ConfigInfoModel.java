/*
 * Carries two boolean switches, homeConfig and newEmp, as a serializable holder; both stay false
 * until their setters are called.
 */
package com.sollenia.oa.po;

import java.io.Serializable;

public class ConfigInfoModel implements Serializable {
    private boolean homeConfig;
    private boolean newEmp;

    public boolean isHomeConfig() {
        return homeConfig;
    }

    public void setHomeConfig(boolean homeConfig) {
        this.homeConfig = homeConfig;
    }

    public boolean isNewEmp() {
        return newEmp;
    }

    public void setNewEmp(boolean newEmp) {
        this.newEmp = newEmp;
    }
}
