/*
 * Bus event carrying one tab state. getTag returns the state's ordinal (MINE 0, WHOLE 1, NODATA
 * 2), so the event must hold a non-null Event when getTag is called.
 */
package com.sollenia.workbench.data;

import oa.library.event.IBus;

public class TabEvent implements IBus.IEvent{

    private Event mEvent;

    public TabEvent(Event event) {
        mEvent = event;
    }

    public Event getEvent() {
        return mEvent;
    }

    public void setEvent(Event mEvent) {
        this.mEvent = mEvent;
    }

    @Override
    public int getTag() {
        return mEvent.ordinal();
    }

    public enum Event{
        MINE,WHOLE,NODATA
    }
}
