/*
 * Wraps one Event constant for the IBus; getTag returns its ordinal, so reordering the enum
 * changes every tag.
 */
package com.sollenia.workbench.net;

import oa.library.event.IBus;

public class JournalEvent implements IBus.IEvent {

    @Override
    public int getTag() {
        return mEvent.ordinal();
    }

    public JournalEvent(Event event) {
        this.mEvent = event;
    }

    private Event mEvent;

    public enum Event {
        EDITOR_DAILY, EDITOR_WEEKLY, EDITOR_KANBAN
    }
}
