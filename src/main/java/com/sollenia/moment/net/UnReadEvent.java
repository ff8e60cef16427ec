/*
 * An IBus event whose tag is the ordinal of its single constant, READ_ACHIEVE_SUCCESS.
 */
package com.sollenia.moment.net;

import oa.library.event.IBus;

public class UnReadEvent implements IBus.IEvent {
    public enum Event {
        READ_ACHIEVE_SUCCESS
    }

    private Event mEvent;

    public UnReadEvent(Event aEvent) {
        mEvent = aEvent;
    }

    @Override
    public int getTag() {
        return mEvent.ordinal();
    }


}
