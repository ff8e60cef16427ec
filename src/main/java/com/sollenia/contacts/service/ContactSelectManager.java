/*
 * Holds selection state shared across contact screens as a lazily created singleton: chosen users,
 * users that may not be removed, chosen org ids and names, and chosen employee ids. The getters
 * return the live lists, so a caller that changes one changes the shared state, and each setter
 * stores the caller's list object as is. setInstance replaces the whole singleton.
 */
package com.sollenia.contacts.service;

import com.sollenia.contacts.data.SortUserModel;

import java.util.ArrayList;

/**
 * 联系人选择状态管理类
 */

public class ContactSelectManager {

    private static ContactSelectManager instance;
    private ArrayList<SortUserModel> noDeletedUserModels = new ArrayList<>();
    private ArrayList<SortUserModel> selectUserModels = new ArrayList<>();
    private ArrayList<String> selectedOrgId = new ArrayList<>();
    private ArrayList<String> selectedOrgName = new ArrayList<>();
    /**
     * ContactsSubPresent reads this to lock employee rows and to decide whether a whole department
     * counts as selected.
     */
    private ArrayList<String> selectedEmpId = new ArrayList<>();

    public static ContactSelectManager getInstance() {
        if (instance == null) {
            instance = new ContactSelectManager();
        }
        return instance;
    }


    public ArrayList<SortUserModel> getSelectUserModels() {
        return selectUserModels;
    }

    public void setSelectUserModels(ArrayList<SortUserModel> userModelLists) {
        selectUserModels = userModelLists;
    }

    public ArrayList<SortUserModel> getNoDeletedUserModels() {
        return noDeletedUserModels;
    }

    public void setNoDeletedUserModels(ArrayList<SortUserModel> noDeletedModels) {
        noDeletedUserModels = noDeletedModels;
    }

    public ArrayList<String> getSelectedOrgId() {
        return selectedOrgId;
    }

    public void setSelectedOrgId(ArrayList<String> selectType) {
        selectedOrgId = selectType;
    }

    public ArrayList<String> getSelectedOrgName() {
        return selectedOrgName;
    }

    public void setSelectedOrgName(ArrayList<String> selectType) {
        selectedOrgName = selectType;
    }

    public ArrayList<String> getSelectedEmpId() {
        return selectedEmpId;
    }

    public void setSelectedEmpId(ArrayList<String> selectTypes) {
        selectedEmpId = selectTypes;
    }

    private ContactSelectManager() {

    }

    /**
     * Passing null makes the next getInstance call build a fresh instance with empty lists.
     */
    public static void setInstance(ContactSelectManager instance) {
        ContactSelectManager.instance = instance;
    }


}
