/*
 * Bus event wrapping one task Event; getTag gives its ordinal, ASSIGNMENT_TASK 0 through
 * TASK_DELECT 2.
 */
package oa.library.event;

public class TaskEvent implements IBus.IEvent {
    private Event mEvent;

    public TaskEvent(Event mEvent) {
        this.mEvent = mEvent;
    }

    public enum Event {
        ASSIGNMENT_TASK, TASK_UPDATE, TASK_DELECT
    }

    @Override
    public int getTag() {
        return mEvent.ordinal();
    }
}
