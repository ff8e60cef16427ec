/*
 * Wraps one page of employees as modelList, which stays null until it is set.
 */
package com.sollenia.weekly.service.po;

import java.io.Serializable;
import java.util.List;

public class EmployeePageModel implements Serializable {
    private List<EmployeeInfoEntity> modelList;

    public List<EmployeeInfoEntity> getModelList() {
        return modelList;
    }

    public void setModelList(List<EmployeeInfoEntity> modelList) {
        this.modelList = modelList;
    }
}
