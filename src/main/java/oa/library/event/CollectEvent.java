package oa.library.event;

/**
 * A course was added to or removed from the favourites.
 */
public class CollectEvent implements IBus.IEvent {

    private Event mEvent;
    private String id;

    public CollectEvent(Event mEvent, String id) {
        this.mEvent = mEvent;
        this.id = id;
    }

    public enum Event {
        ADD, DELETE
    }

    @Override
    public int getTag() {
        return mEvent.ordinal();
    }
}
