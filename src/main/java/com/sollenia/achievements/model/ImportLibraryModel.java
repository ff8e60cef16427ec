/*
 * Serializable library entry that extends PageModel, so one object carries the paging fields that
 * parent defines together with this entry's collection id, organization, post, scales, industry,
 * key actions and target name. It also holds a check flag, a type, a targets id and a list of
 * library action models. Every field is stored as given, and no field is derived from another.
 */
package com.sollenia.achievements.model;

import java.io.Serializable;
import java.util.List;

import oa.library.model.ActionsListModel;
import oa.library.model.PageModel;

public class ImportLibraryModel extends PageModel implements Serializable {
    /*
     *  collectionId	String	业务ID
     *orgName	String	所在组织
     * postName	String	岗位
     *peopleScale	String	成员规模
     * incomeScale	String	收入规模
     * industryName	String	行业
     * keyActions	String	关键行动
     * targetName	String	指标名称
     * */
    private String collectionId;
    private String orgName;
    private String postName;
    private String peopleScale;
    private String incomeScale;
    private String industryName;
    /**
     * keyActions is a single string kept apart from actionsList, and nothing here keeps the two in
     * step.
     */
    private String keyActions;
    private String targetName;
    /**
     * The explicit false matches the boolean default, so a new entry starts unchecked; the
     * accessors drop the is prefix, giving isCheck() and setCheck(boolean).
     */
    private boolean isCheck = false;
    private String type;
    private String targetsId;
    /**
     * The element type is oa.library.model.ActionsListModel, not the nested class in
     * CreatEditBiographyModel, so lists cannot move between the two models without converting each
     * element.
     */
    private List<ActionsListModel> actionsList;

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getPeopleScale() {
        return peopleScale;
    }

    public void setPeopleScale(String peopleScale) {
        this.peopleScale = peopleScale;
    }

    public String getIncomeScale() {
        return incomeScale;
    }

    public void setIncomeScale(String incomeScale) {
        this.incomeScale = incomeScale;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public String getKeyActions() {
        return keyActions;
    }

    public void setKeyActions(String keyActions) {
        this.keyActions = keyActions;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTargetsId() {
        return targetsId;
    }

    public void setTargetsId(String targetsId) {
        this.targetsId = targetsId;
    }

    public List<ActionsListModel> getActionsList() {
        return actionsList;
    }

    public void setActionsList(List<ActionsListModel> actionsList) {
        this.actionsList = actionsList;
    }
}
