/*
 * Carries an application's start form: whether approvers may be chosen, the approver and copy
 * recipients, the form properties to fill in, and the operator. It is the payload of the leave,
 * overtime, repair-punch and reimbursement start-form calls and of the start-process calls in
 * ApprovalService.
 */
package com.sollenia.approval.model;

import com.sollenia.approval.po.FormPropertiesModel;

import java.io.Serializable;
import java.util.ArrayList;

public class LeaveApprovalInfoModel implements Serializable {
	boolean isOptional; //是否可选审批人
	ArrayList<ApprovalListInfoModel> approversList;
	ArrayList<ApprovalListInfoModel> ccList;
	ArrayList<FormPropertiesModel> formProperties;
	String operator;

	/**
	 * The accessors name the bean property optional while the field is isOptional, so getter-based
	 * and field-based mappers see different names.
	 */
	public boolean isOptional() {
		return isOptional;
	}

	public void setOptional(boolean optional) {
		isOptional = optional;
	}

	public ArrayList<ApprovalListInfoModel> getApproversList() {
		return approversList;
	}

	public void setApproversList(ArrayList<ApprovalListInfoModel> approversList) {
		this.approversList = approversList;
	}

	public ArrayList<ApprovalListInfoModel> getCcList() {
		return ccList;
	}

	public void setCcList(ArrayList<ApprovalListInfoModel> ccList) {
		this.ccList = ccList;
	}

	public ArrayList<FormPropertiesModel> getFormProperties() {
		return formProperties;
	}

	public void setFormProperties(ArrayList<FormPropertiesModel> formProperties) {
		this.formProperties = formProperties;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}
}
