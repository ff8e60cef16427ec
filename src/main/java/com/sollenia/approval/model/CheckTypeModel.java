/*
 * Holds one leave type's remaining quota as a string, plus a detail object with its unit and quota
 * calculation settings; checkLeaveType returns these as the values of a string-keyed map.
 */
package com.sollenia.approval.model;

import java.io.Serializable;

public class CheckTypeModel implements Serializable {

	String curLeft;  //	剩余额度
	CheckTypeDetailModel detail;

	public String getCurLeft() {
		return curLeft;
	}

	public void setCurLeft(String curLeft) {
		this.curLeft = curLeft;
	}

	public CheckTypeDetailModel getDetail() {
		return detail;
	}

	public void setDetail(CheckTypeDetailModel detail) {
		this.detail = detail;
	}

	/**
	 * This is a non-static inner class, so a new instance needs an enclosing CheckTypeModel, as in
	 * model.new CheckTypeDetailModel().
	 */
	public class CheckTypeDetailModel {
		String leaveUnit;  //	休假单位
		String calcFormula;  //	额度计算方式
		String countType;  //	额度计算方式

		public String getLeaveUnit() {
			return leaveUnit;
		}

		public void setLeaveUnit(String leaveUnit) {
			this.leaveUnit = leaveUnit;
		}

		public String getCalcFormula() {
			return calcFormula;
		}

		public void setCalcFormula(String calcFormula) {
			this.calcFormula = calcFormula;
		}

		public String getCountType() {
			return countType;
		}

		public void setCountType(String countType) {
			this.countType = countType;
		}
	}
}
