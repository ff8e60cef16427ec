package com.sollenia.daka.po;

public class DakaParams {
    private String src;
    private String mobile;
    private String day;
    private String empId;
    private String empName;
    private String punchJson;
    private String companyId;
    private String attnStatus;

    public void setSrc(String src) {
        this.src = src;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setPunchJson(String punchJson) {
        this.punchJson = punchJson;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setAttnStatus(String attnStatus) {
        this.attnStatus = attnStatus;
    }
}
