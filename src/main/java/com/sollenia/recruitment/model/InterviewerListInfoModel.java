/*
 * Serializable holder for one interviewer, filled through its setters: employee id, account id,
 * name and avatar. Being Serializable, it can be put into an Intent or a Bundle to pass between
 * screens.
 */
package com.sollenia.recruitment.model;

import java.io.Serializable;

/**
 * An interviewer of a position.
 */
public class InterviewerListInfoModel implements Serializable {

    private String employeeId;
    private String accountId;
    private String name;
    private String avatar;

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
