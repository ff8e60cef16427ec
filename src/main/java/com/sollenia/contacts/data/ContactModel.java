/*
 * Serializable holder for one EmployeeInfo, read and written through a plain getter and setter,
 * with no checks or defaults.
 */
package com.sollenia.contacts.data;

import java.io.Serializable;

public class ContactModel implements Serializable {
    private EmployeeInfo employeeInfos;

    public EmployeeInfo getEmployeeInfos() {
        return employeeInfos;
    }

    public void setEmployeeInfos(EmployeeInfo employeeInfos) {
        this.employeeInfos = employeeInfos;
    }
}
