/*
 * Bus event whose tag is the ordinal of its enum value, so reordering the constants changes the
 * tags.
 */
package oa.library.net;

import oa.library.event.IBus;

public class FindHomeEvent implements IBus.IEvent {

    private Event mEvent;

    public FindHomeEvent(Event event) {
        mEvent = event;
    }

    @Override
    public int getTag() {
        return mEvent.ordinal();
    }

    public enum Event {
        announcement, releaseNotice, circleContent, achievePublish
    }
}
