/*
 * Serializable holder of one task's display and progress fields, filled either through the
 * all-argument constructor or field by field through setters. Equality and hashing look only at
 * value. Two items with the same title therefore count as one in sets and in list lookups, even
 * when their other fields differ. toString prints only part of the state.
 */
package com.sollenia.workbench.data;

import java.io.Serializable;

public class ItemData implements Serializable {


    protected String key;  //序号
    protected String value; //标题
    protected String valueProgress; //标题的progress 例如：45%
    protected String taskType; //任务类型
    protected long expectedFinishTime; //预计完成时间
    protected String taskName; //任务名称
    protected String weightUnit; //工时单位
    protected String weightValue; //权重值


    /**
     * The finished weight is an int while weightValue is a String, so comparing the two needs the
     * caller to parse the string.
     */
    public int getFinishWeightValue() {
        return finishWeightValue;
    }

    public void setFinishWeightValue(int finishWeightValue) {
        this.finishWeightValue = finishWeightValue;
    }

    protected int finishWeightValue; //已完成的权重值


    public String getTaskProgressMeasure() {
        return taskProgressMeasure;
    }

    public void setTaskProgressMeasure(String taskProgressMeasure) {
        this.taskProgressMeasure = taskProgressMeasure;
    }

    protected String taskProgressMeasure; //任务进度的计量单位


    public String getUpdateWay() {
        return updateWay;
    }

    public void setUpdateWay(String updateWay) {
        this.updateWay = updateWay;
    }

    protected String updateWay; //任务进度的更新方式


    /**
     * Leaves every string null and every number zero, for the setters to fill.
     */
    public ItemData() {
    }

    /**
     * Parameter order differs from field order: taskName comes before valueProgress, and
     * weightValue before weightUnit. Callers passing strings by position must follow this
     * signature, not the field list.
     */
    public ItemData(String key, String value, String taskName, String valueProgress, String taskType, long expectedFinishTime, String weightValue, String weightUnit, int finishWeightValue, String taskProgressMeasure, String updateWay) {
        this.key = key;
        this.value = value;
        this.taskName = taskName;
        this.valueProgress = valueProgress;
        this.taskType = taskType;
        this.expectedFinishTime = expectedFinishTime;
        this.weightValue = weightValue;
        this.weightUnit = weightUnit;
        this.finishWeightValue = finishWeightValue;
        this.taskProgressMeasure = taskProgressMeasure;
        this.updateWay = updateWay;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueProgress() {
        return valueProgress;
    }

    public void setValueProgress(String valueProgress) {
        this.valueProgress = valueProgress;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public long getExpectedFinishTime() {
        return expectedFinishTime;
    }

    public void setExpectedFinishTime(long expectedFinishTime) {
        this.expectedFinishTime = expectedFinishTime;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public String getWeightValue() {
        return weightValue;
    }

    public void setWeightValue(String weightValue) {
        this.weightValue = weightValue;
    }

    @Override
    public String toString() {
        // Prints only the first six fields. Weights, finished weight, progress measure and update
        // way are left out, and the long time is quoted like the strings.
        return "ItemData{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                ", valueProgress='" + valueProgress + '\'' +
                ", taskType='" + taskType + '\'' +
                ", expectedFinishTime='" + expectedFinishTime + '\'' +
                ", taskName='" + taskName + '\'' +

                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ItemData itemData = (ItemData) o;

        // Only value is compared, and a null value equals only another null value.
        return value != null ? value.equals(itemData.value) : itemData.value == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals uses, so equal items give equal hashes. A null
        // value hashes to 0.
        return value != null ? value.hashCode() : 0;
    }
}
