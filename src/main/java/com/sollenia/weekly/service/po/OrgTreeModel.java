/*
 * Serializable node of a department tree. Each node holds its own ids, employee counts, parent and
 * manager, and its child departments in subEmpOrgTreeModel, so a root node carries the whole
 * subtree. The parent and the manager each appear twice, as a plain id and as a loaded object.
 * Nothing here keeps each pair in step.
 */
package com.sollenia.weekly.service.po;

import java.io.Serializable;
import java.util.List;

public class OrgTreeModel implements Serializable{

  private String companyId;
  private int directEmpNum;
  private String orgCode;
  private String orgId;
  private String orgName;
  private String parentOrgId;
  /**
   * Object form of parentOrgId. Because the setters are independent, this can be unset while the
   * id is set, or the reverse.
   */
  private OrgInfoEntity parentOrg;
  private String managerId;
  /**
   * Object form of managerId, set separately from it, so the two may disagree.
   */
  private EmployeeInfoEntity managerInfo;
  private int totalEmpNum;
  /**
   * Child departments of this node. Serializing a node also serializes this whole list
   * recursively, along with parentOrg and managerInfo, so those types must be serializable for
   * serialization to succeed.
   */
  private List<OrgTreeModel> subEmpOrgTreeModel;

  public String getCompanyId() {
    return companyId;
  }

  public void setCompanyId(String companyId) {
    this.companyId = companyId;
  }

  public int getDirectEmpNum() {
    return directEmpNum;
  }

  public void setDirectEmpNum(int directEmpNum) {
    this.directEmpNum = directEmpNum;
  }

  public String getOrgCode() {
    return orgCode;
  }

  public void setOrgCode(String orgCode) {
    this.orgCode = orgCode;
  }

  public String getOrgId() {
    return orgId;
  }

  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }

  public String getOrgName() {
    return orgName;
  }

  public void setOrgName(String orgName) {
    this.orgName = orgName;
  }

  public String getParentOrgId() {
    return parentOrgId;
  }

  public void setParentOrgId(String parentOrgId) {
    this.parentOrgId = parentOrgId;
  }

  public OrgInfoEntity getParentOrg() {
    return parentOrg;
  }

  public void setParentOrg(OrgInfoEntity parentOrg) {
    this.parentOrg = parentOrg;
  }

  public String getManagerId() {
    return managerId;
  }

  public void setManagerId(String managerId) {
    this.managerId = managerId;
  }

  public EmployeeInfoEntity getManagerInfo() {
    return managerInfo;
  }

  public void setManagerInfo(EmployeeInfoEntity managerInfo) {
    this.managerInfo = managerInfo;
  }

  public int getTotalEmpNum() {
    return totalEmpNum;
  }

  public void setTotalEmpNum(int totalEmpNum) {
    this.totalEmpNum = totalEmpNum;
  }

  public List<OrgTreeModel> getSubEmpOrgTreeModel() {
    return subEmpOrgTreeModel;
  }

  public void setSubEmpOrgTreeModel(List<OrgTreeModel> subEmpOrgTreeModel) {
    this.subEmpOrgTreeModel = subEmpOrgTreeModel;
  }

  @Override
  public String toString() {
    return "OrgTreeModel{" +
        "companyId='" + companyId + '\'' +
        ", directEmpNum=" + directEmpNum +
        ", orgCode='" + orgCode + '\'' +
        ", orgId='" + orgId + '\'' +
        ", orgName='" + orgName + '\'' +
        ", parentOrgId='" + parentOrgId + '\'' +
        ", managerId='" + managerId + '\'' +
        ", totalEmpNum=" + totalEmpNum +
        '}';
  }
}
