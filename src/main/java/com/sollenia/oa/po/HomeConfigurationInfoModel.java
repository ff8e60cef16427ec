package com.sollenia.oa.po;

import java.io.Serializable;

/**
 * One home tab of the configuration: its module key and name, its group type, and isOpen
 * ("true" shown, "false" hidden, "disabled" always shown).
 */
public class HomeConfigurationInfoModel implements Serializable {
    private String type;
    private String isOpen;
    private String moduleKey;
    private String moduleName;
    private String moduleDesc;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getModuleKey() {
        return moduleKey;
    }

    public void setModuleKey(String moduleKey) {
        this.moduleKey = moduleKey;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleDesc() {
        return moduleDesc;
    }

    public void setModuleDesc(String moduleDesc) {
        this.moduleDesc = moduleDesc;
    }
}
