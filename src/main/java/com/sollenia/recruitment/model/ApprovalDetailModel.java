/*
 * Carries the details of one workflow approval as plain serializable data, with no logic beyond
 * getters and setters. The outer class holds the starter's name, id, avatar, department and post,
 * the overall status, revoke time and user, leave start and end times and the total time taken,
 * all as unparsed strings. It also holds lists of approval steps, copied employees and form
 * properties, and for reimbursement flows a reference record plus an item list. Each setter stores
 * the reference it is given, so later changes to a caller's list show through the getter. The
 * nested ApprovalNodeListModel and CcEmpsModel types describe one approval step and one copied
 * employee.
 */
package com.sollenia.recruitment.model;

import java.io.Serializable;
import java.util.List;

/**
 *  工作流审批详情
 */
public class ApprovalDetailModel implements Serializable {

	/**
	 * 对于报销流程单独返回的列表信息
	 */
	private QueryAvaOutListModel refInfo;
	/**
	 * Items returned for reimbursement flows together with refInfo; nothing here fills it, so it
	 * stays null unless a setter is called.
	 */
	private List<ReimbursementTaskInfo> itemList;
	/**
	 * 审批状态
	 */
	private String approvalStatus;

	/**
	 * 撤销时间
	 */
	private String delTime;
	/**
	 * 撤销人
	 */
	private String delUserName;

	/**
	 * 移动端APP 隐藏撤销流程操作
	 */
	private String isDelete;

	/**
	 * 工作流发起部门名称
	 */
	private String orgName;

	/**
	 * 工作流发起者职务
	 */
	private String postName;

	/**
	 * 请假结束时间
	 */
	private String reqEndTime;

	/**
	 * 请假开始时间
	 */
	private String reqStartTime;

	/**
	 * 工作流发起者头像
	 */
	private String startAvatar;

	/**
	 * 工作流发起者工号
	 */
	private String startEmpId;

	/**
	 * 工作流发起者姓名
	 */
	private String startName;

	/**
	 * 总耗时
	 */
	private String totalConsumeTime;

	public QueryAvaOutListModel getRefInfo() {
		return refInfo;
	}

	public void setRefInfo(QueryAvaOutListModel refInfo) {
		this.refInfo = refInfo;
	}

	/**
	 * Returns the stored list itself, not a copy, so edits by the caller change this model's
	 * contents.
	 */
	public List<ReimbursementTaskInfo> getItemList() {
		return itemList;
	}

	public void setItemList(List<ReimbursementTaskInfo> itemList) {
		this.itemList = itemList;
	}

	/**
	 * 抄送人
	 */
	private List<CcEmpsModel> ccEmps;

	/**
	 * 审批节点
	 */
	private List<ApprovalNodeListModel> approvalNodeList;

	/**
	 * 审批流程发起时所带的表单数据
	 */
	private List<FormPropertiesModel> formProperties;

	public String getApprovalStatus() {
		return approvalStatus;
	}

	public void setApprovalStatus(String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	public String getDelTime() {
		return delTime;
	}

	public void setDelTime(String delTime) {
		this.delTime = delTime;
	}

	public String getDelUserName() {
		return delUserName;
	}

	public void setDelUserName(String delUserName) {
		this.delUserName = delUserName;
	}

	/**
	 * Kept as a string and never read or converted here, so the accepted values are set by whoever
	 * fills the model.
	 */
	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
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

	public String getReqEndTime() {
		return reqEndTime;
	}

	public void setReqEndTime(String reqEndTime) {
		this.reqEndTime = reqEndTime;
	}

	public String getReqStartTime() {
		return reqStartTime;
	}

	public void setReqStartTime(String reqStartTime) {
		this.reqStartTime = reqStartTime;
	}

	public String getStartAvatar() {
		return startAvatar;
	}

	public void setStartAvatar(String startAvatar) {
		this.startAvatar = startAvatar;
	}

	public String getStartEmpId() {
		return startEmpId;
	}

	public void setStartEmpId(String startEmpId) {
		this.startEmpId = startEmpId;
	}

	public String getStartName() {
		return startName;
	}

	public void setStartName(String startName) {
		this.startName = startName;
	}

	/**
	 * Stored as given; it is not summed from each node's consumeTime by this class, so the two can
	 * disagree if filled separately.
	 */
	public String getTotalConsumeTime() {
		return totalConsumeTime;
	}

	public void setTotalConsumeTime(String totalConsumeTime) {
		this.totalConsumeTime = totalConsumeTime;
	}

	/**
	 * Keeps whatever order the caller supplied; nothing here sorts the steps by start or end time.
	 */
	public List<ApprovalNodeListModel> getApprovalNodeList() {
		return approvalNodeList;
	}

	public void setApprovalNodeList(List<ApprovalNodeListModel> approvalNodeList) {
		this.approvalNodeList = approvalNodeList;
	}

	public List<CcEmpsModel> getCcEmps() {
		return ccEmps;
	}

	public void setCcEmps(List<CcEmpsModel> ccEmps) {
		this.ccEmps = ccEmps;
	}

	public List<FormPropertiesModel> getFormProperties() {
		return formProperties;
	}

	public void setFormProperties(List<FormPropertiesModel> formProperties) {
		this.formProperties = formProperties;
	}


	/**
	 * One approval step; every field is an uninterpreted string, so times, duration and result
	 * come through in whatever format the source used.
	 */
	public static class ApprovalNodeListModel implements Serializable {

		/**
		 * 审批结束时间
		 */
		private String approvalEndTime;

		/**
		 * 审批开始时间
		 */
		private String approvalStartTime;

		/**
		 * 审批结果
		 */
		private String approvalresult;

		/**
		 * 审批人头像
		 */
		private String approverAvatar;

		/**
		 * 审批人工号
		 */
		private String approverEmpId;

		/**
		 * 审批人名字
		 */
		private String approverName;

		/**
		 * 耗时
		 */
		private String consumeTime;

		/**
		 * 审批意见
		 */
		private String ideaReason;

		public String getApprovalEndTime() {
			return approvalEndTime;
		}

		public void setApprovalEndTime(String approvalEndTime) {
			this.approvalEndTime = approvalEndTime;
		}

		public String getApprovalStartTime() {
			return approvalStartTime;
		}

		public void setApprovalStartTime(String approvalStartTime) {
			this.approvalStartTime = approvalStartTime;
		}

		/**
		 * The accessor name keeps the field's lowercase "r", so any code that looks the property
		 * up by name must use that spelling.
		 */
		public String getApprovalresult() {
			return approvalresult;
		}

		public void setApprovalresult(String approvalresult) {
			this.approvalresult = approvalresult;
		}

		public String getApproverAvatar() {
			return approverAvatar;
		}

		public void setApproverAvatar(String approverAvatar) {
			this.approverAvatar = approverAvatar;
		}

		public String getApproverEmpId() {
			return approverEmpId;
		}

		public void setApproverEmpId(String approverEmpId) {
			this.approverEmpId = approverEmpId;
		}

		public String getApproverName() {
			return approverName;
		}

		public void setApproverName(String approverName) {
			this.approverName = approverName;
		}

		public String getConsumeTime() {
			return consumeTime;
		}

		public void setConsumeTime(String consumeTime) {
			this.consumeTime = consumeTime;
		}

		public String getIdeaReason() {
			return ideaReason;
		}

		public void setIdeaReason(String ideaReason) {
			this.ideaReason = ideaReason;
		}

	}

	/**
	 * One employee the approval was copied to, identified by name, employee id and avatar, all
	 * held as plain strings with no checks.
	 */
	public static class CcEmpsModel implements Serializable {

		/**
		 * 抄送人姓名
		 */
		private String name;
		/**
		 * 抄送人工号
		 */
		private String employeeId;
		/**
		 * 抄送人头像
		 */
		private String avatar;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getEmployeeId() {
			return employeeId;
		}

		public void setEmployeeId(String employeeId) {
			this.employeeId = employeeId;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
	}

}
