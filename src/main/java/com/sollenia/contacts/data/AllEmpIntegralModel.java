package com.sollenia.contacts.data;

import java.io.Serializable;

public class AllEmpIntegralModel implements Serializable {
    private String empId;
    private String score;

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
