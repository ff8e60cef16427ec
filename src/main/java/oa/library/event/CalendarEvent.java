/*
 * Bus event carrying one calendar Event; getTag returns its ordinal, MEET_CREATE 0 through
 * SCHEDULE_DETAILED_OPERATION 3, so reordering the constants changes the tags.
 */
package oa.library.event;

public class CalendarEvent implements IBus.IEvent {
    private Event mEvent;

    public CalendarEvent(Event mEvent) {
        this.mEvent = mEvent;
    }

    public Event getEvent() {
        return mEvent;
    }

    public void setEvent(Event mEvent) {
        this.mEvent = mEvent;
    }
    public enum Event {
        MEET_CREATE, MEET_DETAILED_OPERATION, SCHEDULE_CREATE, SCHEDULE_DETAILED_OPERATION
    }

    @Override
    public int getTag() {
        return mEvent.ordinal();
    }
}
