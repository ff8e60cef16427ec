/*
 * Groups one organization's info, its target plan info, a status string and its list of corporate
 * targets into a serializable bean. Each accessor stores or returns the reference as is, and all
 * four fields are null until set.
 */
package oa.library.model;

import java.io.Serializable;
import java.util.List;

public class OrgTargetListModel implements Serializable {

    private OrgListModel orgInfo;
    private OrgTargetPlanInfoModel taskInfo;
    private String status;
    private List<CorporateObjectTargetsModel> targetsList;

    public OrgTargetPlanInfoModel getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(OrgTargetPlanInfoModel taskInfo) {
        this.taskInfo = taskInfo;
    }

    public OrgListModel getOrgInfo() {
        return orgInfo;
    }

    public void setOrgInfo(OrgListModel orgInfo) {
        this.orgInfo = orgInfo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<CorporateObjectTargetsModel> getTargetsList() {
        return targetsList;
    }

    public void setTargetsList(List<CorporateObjectTargetsModel> targetsList) {
        this.targetsList = targetsList;
    }

}
