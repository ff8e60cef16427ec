/*
 * Read-only pair of a status string and its name, with getters only.
 */
package com.sollenia.approval.model;

public class QueryTypeListModel {
    private String status;
    private String name;

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }
}
