package com.sollenia.train.net;

import oa.library.event.IBus;

/**
 * Asks the training home to switch to the tab at position.
 */
public class TrainHomeEvent implements IBus.IEvent {

    private Event mEvent;
    private int position;

    public TrainHomeEvent(Event mEvent) {
        this.mEvent = mEvent;
    }

    public enum Event {
        TO_HOME
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getTag() {
        return mEvent.ordinal();
    }
}
