/*
 * Holds one certificate entry of an employee, as listed by queryCertificateList, with its grant
 * date kept as a long and formatted for display.
 */
package com.sollenia.user.po;

import java.io.Serializable;

import oa.library.utils.JodaTimeUtils;

/**
 * 证书
 */

public class CredentialsModel implements Serializable {

    /**
     * 证书名称
     */
    private String certificateName;

    /**
     * 证书信息
     */
    private String certificateInfo;

    /**
     * 授予日期
     */
    private long conferDate;

    /**
     * 员工ID
     */
    private String employeeId;

    private String id;


    public String getCertificateInfo() {
        return certificateInfo;
    }

    public void setCertificateInfo(String certificateInfo) {
        this.certificateInfo = certificateInfo;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }

    /**
     * Read as milliseconds, since formatTime passes it to the millisecond formatter.
     */
    public long getConferDate() {
        return conferDate;
    }

    public void setConferDate(long conferDate) {
        this.conferDate = conferDate;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Turns conferDate into a yyyy-MM-dd day string through JodaTimeUtils; an unset date stays 0
     * and is formatted like any other millisecond value, not skipped.
     */
    public String formatTime() {
        return JodaTimeUtils.formatMillsecondsTime(getConferDate(),"yyyy-MM-dd");
    }
}
