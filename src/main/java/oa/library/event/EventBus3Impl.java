/*
 * Forwards IBus calls to greenrobot's process-wide default EventBus, so every caller shares one
 * set of subscribers and one set of sticky events.
 */
package oa.library.event;

import org.greenrobot.eventbus.EventBus;

/**
 * IBus over greenrobot's default EventBus.
 */
public class EventBus3Impl implements IBus {

    @Override
    public void register(Object subscriber) {
        // The default bus throws if the same subscriber registers twice, so a repeated
        // registration is ignored here.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    @Override
    public void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Override
    public void post(IEvent event) {
        EventBus.getDefault().post(event);
    }

    @Override
    public void postSticky(IEvent event) {
        EventBus.getDefault().postSticky(event);
    }

    @Override
    public void registerSticky(Object subscriber) {
        // Sticky delivery comes from subscriber methods marked sticky, so registration itself is
        // the same as for plain events.
        register(subscriber);
    }

    /**
     * Drops every sticky event held by the bus; the caller passes itself.
     */
    public void removeAllStickyEvents(Object subscriber) {
        EventBus.getDefault().removeAllStickyEvents();
    }
}
