/*
 * Serializable holder that pairs a list of department entities with a Facet, the same shape as
 * EmployeeInfo; both fields start null and only the plain accessors touch them.
 */
package com.sollenia.contacts.data;

import com.sollenia.contacts.db.entity.DepartmentEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class OrgInfo implements Serializable {
    private ArrayList<DepartmentEntity> list;
    private Facet facet;

    public ArrayList<DepartmentEntity> getList() {
        return list;
    }

    public void setList(ArrayList<DepartmentEntity> list) {
        this.list = list;

    }

    public Facet getFacet() {
        return facet;
    }

    public void setFacet(Facet facet) {
        this.facet = facet;
    }
}
