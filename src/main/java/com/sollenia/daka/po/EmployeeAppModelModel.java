package com.sollenia.daka.po;

public class EmployeeAppModelModel {
    private String accountId;
    private String companyId;
    private String orgId;
    private String avatar;

    public String getAccountId() {
        return accountId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getAvatar() {
        return avatar;
    }
}
