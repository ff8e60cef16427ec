/*
 * Mutable, Serializable record of one reimbursement item: amount, remark, invoice number, start
 * and end dates and image URLs, each with a getter and a setter.
 */
package com.sollenia.approval.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ReimbursementTaskInfo implements Serializable {
    private float amount;
    private String remark;
    private String invoiceNum;
    /**
     * Dates are kept as plain strings, and no format is checked here.
     */
    private String startDate;
    private String endDate;
    /**
     * The list is stored and returned as given, so changes made through the getter's result show
     * up in this object.
     */
    private ArrayList<String> imgUrl;

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getInvoiceNum() {
        return invoiceNum;
    }

    public void setInvoiceNum(String invoiceNum) {
        this.invoiceNum = invoiceNum;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public ArrayList<String> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(ArrayList<String> imgUrl) {
        this.imgUrl = imgUrl;
    }
}
