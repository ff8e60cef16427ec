/*
 * Keeps one in-memory list of employee entries and a load status, and answers lookups against that
 * list. A loader sets the status and the list through the setters, and readers then filter the
 * list by department, employee id or account id. Every lookup scans the whole list in order and
 * skips entries whose include() returns false, so callers never see those entries. Lookups return
 * the stored entry objects themselves, not copies.
 */
package com.sollenia.weekly.service;

import android.text.TextUtils;

import com.sollenia.weekly.service.po.EmployeeInfoEntity;

import java.util.ArrayList;
import java.util.List;

import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

public final class OrgEmployeeManager {

  /**
   * Load state of the stored list; a new manager starts at QUERY_EMPLOYEE_INIT.
   */
  public enum Status {
    QUERY_EMPLOYEE_INIT, //员工信息初始化状态
    QUERY_EMPLOYEE_LOADING, //员工信息加载中
    QUERY_EMPLOYEE_SUCCESS, //员工信息加载成功
    QUERY_EMPLOYEE_FAIL //员工信息加载失败
  }

  /**
   * Created lazily by instance(). The constructor is public, so other instances can exist, each
   * with its own status and list.
   */
  private static OrgEmployeeManager instance;

  private Status mStatus;

  /**
   * Null until setEmployeeInfoModels is called. Every lookup checks it with ListUtils.isEmpty
   * first and returns an empty result when that check is true.
   */
  private List<EmployeeInfoEntity> mEmployeeInfoModels;

  public OrgEmployeeManager() {
    mStatus = Status.QUERY_EMPLOYEE_INIT;
  }

  public static OrgEmployeeManager instance() {
    if (instance == null) {
      instance = new OrgEmployeeManager();
    }
    return instance;
  }

  public Status getStatus() {
    return mStatus;
  }

  public void setStatus(Status status) {
    this.mStatus = status;
  }

  /**
   * Returns the stored list itself, including entries that the lookups skip because include() is
   * false.
   */
  public List<EmployeeInfoEntity> getEmployeeInfoModels() {
    return mEmployeeInfoModels;
  }

  //设置员工信息
  public void setEmployeeInfoModels(List<EmployeeInfoEntity> employeeInfoModels) {
    this.mEmployeeInfoModels = employeeInfoModels;
  }

  //根据部门id获取部门内员工信息
  public List<EmployeeInfoEntity> findEmployeeInfoByOrgId(String orgId) {
    return findEmployeeInfoByOrgId(orgId, false, null);
  }

  //根据部门id获取部门内员工信息，并根据参数，队员工进行重排
  public List<EmployeeInfoEntity> findEmployeeInfoByOrgId(String orgId, boolean moveToFirst,
      String firstEmployeeId) {
    // A new list is returned even for an empty org id or no stored data, so this method gives an
    // empty list rather than null.
    List<EmployeeInfoEntity> employeeList = new ArrayList<>();
    if (TextUtils.isEmpty(orgId) || ListUtils.isEmpty(mEmployeeInfoModels)) {
      return employeeList;
    }
    for (EmployeeInfoEntity employeeInfoEntity : mEmployeeInfoModels) {
      if (employeeInfoEntity.include()) {
        if (orgId.equals(employeeInfoEntity.getOrgId())) {
          //判断是否需要移动员工
          if (moveToFirst && StringUtils.isEquals(firstEmployeeId, employeeInfoEntity.getEmployeeId())) {
            // An entry with the first-employee id is inserted at the front. For org entries A, B,
            // C where B has that id, the list grows as [A], then [B, A], then [B, A, C]. If
            // several entries share that id, the last one scanned ends up first.
            employeeList.add(0, employeeInfoEntity);
            continue;
          }
          employeeList.add(employeeInfoEntity);
        }
      }
    }

    return employeeList;
  }

  //根据员工id获取员工信息
  public EmployeeInfoEntity findEmployeeInfoByEmployeeId(String employeeId) {
    if (TextUtils.isEmpty(employeeId) || ListUtils.isEmpty(mEmployeeInfoModels)) {
      return null;
    }
    EmployeeInfoEntity employeeInfoModel = null;
    for (EmployeeInfoEntity employeeInfo : mEmployeeInfoModels) {
      if (employeeInfo.include()) {
        if (employeeId.equals(employeeInfo.getEmployeeId())) {
          employeeInfoModel = employeeInfo;
          // Stops at the first match in list order, so a later entry with the same id is never
          // returned.
          break;
        }
      }
    }

    return employeeInfoModel;
  }

  //根据员工id。获取员工信息
  public List<EmployeeInfoEntity> findEmployeeInfosByEmployee(List<String> employeees){
    // Null or empty input gives null, but input whose ids all miss gives an empty list. Results
    // keep the input order, and a repeated id yields a repeated entry.
    if(ListUtils.isEmpty(employeees)){
      return null;
    }
    List<EmployeeInfoEntity> employeeInfoEntities = new ArrayList<>();
    for(String accountId:employeees){
      // Each id starts a full scan, so the cost is the number of ids times the number of stored
      // entries.
      EmployeeInfoEntity info = findEmployeeInfoByEmployeeId(accountId);
      if(info != null){
        employeeInfoEntities.add(info);
      }
    }
    return employeeInfoEntities;
  }

  //根据账号ID获取员工信息
  public EmployeeInfoEntity findEmployeeInfoByAccountId(String accountId) {
    if (TextUtils.isEmpty(accountId) || ListUtils.isEmpty(mEmployeeInfoModels)) {
      return null;
    }
    EmployeeInfoEntity employeeInfoModel = null;
    for (EmployeeInfoEntity employeeInfo : mEmployeeInfoModels) {
      if (employeeInfo.include()) {
        if (accountId.equals(employeeInfo.getAccountId())) {
          employeeInfoModel = employeeInfo;
          break;
        }
      }
    }

    return employeeInfoModel;
  }

  //查询员工信息
  public List<EmployeeInfoEntity> findEmployeeInfosByAccount(List<String> accounts){
    if(ListUtils.isEmpty(accounts)){
      return null;
    }
    List<EmployeeInfoEntity> employeeInfoEntities = new ArrayList<>();
    for(String accountId:accounts){
      EmployeeInfoEntity info = findEmployeeInfoByAccountId(accountId);
      if(info != null){
        employeeInfoEntities.add(info);
      }
    }
    return employeeInfoEntities;
  }
}
