/*
 * Holds one entry of an employee's history from getEmpHistoryInfo: the action text and when it was
 * recorded.
 */
package com.sollenia.user.po;

public class GrowthTrajectoryModel {

    /*
       {"operAction":"员工填写基本信息成功","recordTime":1569290858231}
     */
    private String operAction;

    /**
     * A long, matching the numeric recordTime in the sample above.
     */
    private long recordTime;

    public String getOperAction() {
        return operAction;
    }

    public void setOperAction(String operAction) {
        this.operAction = operAction;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }
}
