/*
 * Serializable holder that pairs a list of employee entities with a Facet; both fields start null
 * and are only read and written through the plain accessors.
 */
package com.sollenia.contacts.data;

import com.sollenia.contacts.db.entity.EmployeeEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class EmployeeInfo implements Serializable {
    private ArrayList<EmployeeEntity> list;
    private Facet facet;

    public ArrayList<EmployeeEntity> getList() {
        return list;
    }

    public void setList(ArrayList<EmployeeEntity> list) {
        this.list = list;
    }

    public Facet getFacet() {
        return facet;
    }

    public void setFacet(Facet facet) {
        this.facet = facet;
    }
}
