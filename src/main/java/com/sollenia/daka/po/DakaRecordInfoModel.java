package com.sollenia.daka.po;

import java.io.Serializable;
import java.util.List;

public class DakaRecordInfoModel implements Serializable {
    private String abnormalReason;
    private String attnStatus;
    private String companyId;
    private String createAccId;
    private String empId;
    private String empName;
    private String id;
    private String mobile;
    private String orgName;
    private List<String> punchsJson;
    private DakaSrcModel src;
    private WorkOutModel mWorkOutModel;

    public void setAbnormalReason(String abnormalReason) {
        this.abnormalReason = abnormalReason;
    }

    public String getAttnStatus() {
        return attnStatus;
    }

    public void setAttnStatus(String attnStatus) {
        this.attnStatus = attnStatus;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCreateAccId(String createAccId) {
        this.createAccId = createAccId;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public List<String> getPunchsJson() {
        return punchsJson;
    }

    public void setPunchsJson(List<String> punchsJson) {
        this.punchsJson = punchsJson;
    }

    public DakaSrcModel getSrc() {
        return src;
    }

    public void setSrc(DakaSrcModel src) {
        this.src = src;
    }

    public WorkOutModel getmWorkOutModel() {
        return mWorkOutModel;
    }

    public void setmWorkOutModel(WorkOutModel mWorkOutModel) {
        this.mWorkOutModel = mWorkOutModel;
    }
}
