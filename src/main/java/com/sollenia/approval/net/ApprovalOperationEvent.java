/*
 * Bus event carrying one approval action or application kind.
 */
package com.sollenia.approval.net;

import oa.library.event.IBus;

public class ApprovalOperationEvent implements IBus.IEvent {

	public enum Event {
		agree, refuse, cancel, leave_apply, out_apply, overtime_apply, punch_apply, reim_apply
	}

	private Event mEvent;

	public ApprovalOperationEvent(Event event) {
		this.mEvent = event;
	}

	/**
	 * The tag is the ordinal, so agree is 0 and reim_apply is 7; reordering the constants changes
	 * the tags.
	 */
	@Override
	public int getTag() {
		return mEvent.ordinal();
	}
}
