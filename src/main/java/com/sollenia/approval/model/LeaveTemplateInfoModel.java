/*
 * Read-only record of one leave approval process: its id, name, scene, operator and leave type,
 * all strings with getters only and no setters.
 */
package com.sollenia.approval.model;

public class LeaveTemplateInfoModel {
    private String id;
    private String processName;
    private String processScene;
    private String operator;
    private String leaveType;

    public String getId() {
        return id;
    }

    public String getProcessName() {
        return processName;
    }

    public String getProcessScene() {
        return processScene;
    }

    public String getOperator() {
        return operator;
    }

    public String getLeaveType() {
        return leaveType;
    }
}
