package com.sollenia.contacts.data;

import java.io.Serializable;
import java.util.ArrayList;

/** The department names from the top down to the one shown. */
public class PathDto implements Serializable {
    private ArrayList<String> listPath = new ArrayList<>();

    public ArrayList<String> getListPath() {
        return listPath;
    }

    public void setListPath(ArrayList<String> listPath) {
        this.listPath = listPath == null ? new ArrayList<String>() : listPath;
    }
}
