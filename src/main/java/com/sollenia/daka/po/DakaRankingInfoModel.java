/*
 * A ranking entry, which is a punch record plus employee data. @JsonAdapter makes Gson build it
 * through DraftRankingDeserializer instead of filling fields by name.
 */
package com.sollenia.daka.po;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;

@JsonAdapter(DraftRankingDeserializer.class)
public class DakaRankingInfoModel extends DakaRecordInfoModel implements Serializable {

    private EmployeeAppModelModel employeeAppModel;

    public EmployeeAppModelModel getEmployeeAppModel() {
        return employeeAppModel;
    }

    public void setEmployeeAppModel(EmployeeAppModelModel employeeAppModel) {
        this.employeeAppModel = employeeAppModel;
    }
}
