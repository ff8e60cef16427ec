/*
 * Serializable pair of strings, an operation action and a remark, exposed through plain getters
 * and setters with no checks; both are null until set.
 */
package com.sollenia.achievements.model;

import java.io.Serializable;

/**
 * 描    述:报告绩效信息.
 */
public class ExamStatusInfoModel implements Serializable {
    private String operAction;
    private String remark;



    public String getOperAction() {
        return operAction;
    }

    public void setOperAction(String operAction) {
        this.operAction = operAction;
    }


    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
