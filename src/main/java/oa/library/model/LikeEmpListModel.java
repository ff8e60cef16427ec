/*
 * Plain mutable holder of an employee id and name, both null until they are set or filled from
 * data.
 */
package oa.library.model;

import java.io.Serializable;

/**
 * An employee who liked an item.
 */
public class LikeEmpListModel implements Serializable {

    private String empId;
    private String empName;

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
}
