/*
 * Result of the leave, out and overtime time checks. Every value stays the server's string except
 * tempResult, the only boolean, and nothing here parses or computes.
 */
package com.sollenia.approval.model;

import java.io.Serializable;

public class LeaveCheckTimeModel implements Serializable {
	private String tempLimit;
	private String days;
	/**
	 * Reads false until it is set.
	 */
	private boolean tempResult;
	private String valueResult;
	private String total;

	public String getTempLimit() {
		return tempLimit;
	}

	public void setTempLimit(String tempLimit) {
		this.tempLimit = tempLimit;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public boolean isTempResult() {
		return tempResult;
	}

	public void setTempResult(boolean tempResult) {
		this.tempResult = tempResult;
	}

	public String getValueResult() {
		return valueResult;
	}

	public void setValueResult(String valueResult) {
		this.valueResult = valueResult;
	}


	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
