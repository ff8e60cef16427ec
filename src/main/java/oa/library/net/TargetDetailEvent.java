/*
 * Bus event for target detail actions whose tag is the enum ordinal: CREAT gives 0 and UPDATE_INFO
 * gives 9, so new constants belong at the end to keep existing tags.
 */
package oa.library.net;

import oa.library.event.IBus;

public class TargetDetailEvent implements IBus.IEvent {

    private Event mEvent;

    public TargetDetailEvent(Event event) {
        mEvent = event;
    }

    @Override
    public int getTag() {
        return mEvent.ordinal();
    }

    public enum Event {
        CREAT,
        EDIT,
        SUBMIT_AUDIT,
        SUBMIT_EXAM_FAIL,
        FACE_TO_FACE,
        SET_GOALS,
        SUBMIT_SELF_EVALUATION,
        LEADERSHIP_SCORE_SAVE,
        LEADERSHIP_SCORE,
        UPDATE_INFO
    }
}
