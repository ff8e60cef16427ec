/*
 * Holds the attendance data for one repair-punch date as returned by getRepairPunchDateData. This
 * covers the scheduled on-duty and off-duty times, and for each end of the day the recorded clock
 * time, its clock status and its punch-in attendance status. Every value is a String, so nothing
 * here parses or checks times or statuses.
 */
package com.sollenia.approval.model;

public class TonicCardDateModel {
	/**
	 * Fields come in start and end pairs, and each end keeps two separate statuses, clock status
	 * and punch-in attendance status, which are set independently.
	 */
	private String endClockStatus;
	private String endClockTime;
	private String offDutyTime;
	private String onDutyTime;
	private String startClockStatus;
	private String startClockTime;
	private String startPunchInAttnStatus;
	private String endPunchInAttnStatus;

	public String getEndClockStatus() {
		return endClockStatus;
	}

	public void setEndClockStatus(String endClockStatus) {
		this.endClockStatus = endClockStatus;
	}

	public String getEndClockTime() {
		return endClockTime;
	}

	public void setEndClockTime(String endClockTime) {
		this.endClockTime = endClockTime;
	}

	public String getOffDutyTime() {
		return offDutyTime;
	}

	public void setOffDutyTime(String offDutyTime) {
		this.offDutyTime = offDutyTime;
	}

	public String getOnDutyTime() {
		return onDutyTime;
	}

	public void setOnDutyTime(String onDutyTime) {
		this.onDutyTime = onDutyTime;
	}

	public String getStartClockStatus() {
		return startClockStatus;
	}

	public void setStartClockStatus(String startClockStatus) {
		this.startClockStatus = startClockStatus;
	}

	public String getStartClockTime() {
		return startClockTime;
	}

	public void setStartClockTime(String startClockTime) {
		this.startClockTime = startClockTime;
	}

	public String getStartPunchInAttnStatus() {
		return startPunchInAttnStatus;
	}

	public void setStartPunchInAttnStatus(String startPunchInAttnStatus) {
		this.startPunchInAttnStatus = startPunchInAttnStatus;
	}

	public String getEndPunchInAttnStatus() {
		return endPunchInAttnStatus;
	}

	public void setEndPunchInAttnStatus(String endPunchInAttnStatus) {
		this.endPunchInAttnStatus = endPunchInAttnStatus;
	}
}
