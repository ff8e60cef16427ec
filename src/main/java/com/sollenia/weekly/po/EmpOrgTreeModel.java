/*
 * Response body of getOrgTreeListByEmpId, holding a list of organization trees and one separate
 * tree. The setters store the given references directly, and either field may be left null.
 */
package com.sollenia.weekly.po;

import com.sollenia.weekly.service.po.OrgTreeModel;

import java.io.Serializable;
import java.util.List;

/**
 * 员工组织机构模型
 */
public class EmpOrgTreeModel implements Serializable {

    private List<OrgTreeModel> manageOrgTreeList; //树形组织结构集合

    private OrgTreeModel underOrgTree;  //树形下级组织结构

    public List<OrgTreeModel> getManageOrgTreeList() {
        return manageOrgTreeList;
    }

    public void setManageOrgTreeList(List<OrgTreeModel> manageOrgTreeList) {
        this.manageOrgTreeList = manageOrgTreeList;
    }

    public OrgTreeModel getUnderOrgTree() {
        return underOrgTree;
    }

    public void setUnderOrgTree(OrgTreeModel underOrgTree) {
        this.underOrgTree = underOrgTree;
    }
}
