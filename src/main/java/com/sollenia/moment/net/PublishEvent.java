/*
 * An event posted on the app's IBus to announce that an achievement changed or that a moment or
 * achievement was published. It can carry a string payload and a delete flag.
 */
package com.sollenia.moment.net;

import oa.library.event.IBus;

public class PublishEvent implements IBus.IEvent {

    String  infoModel;
    boolean isDelete;

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public String getInfoModel() {
        return infoModel;
    }

    public void setInfoModel(String infoModel) {
        this.infoModel = infoModel;
    }

    public enum Event {
        PUBLISH_ACHIEVI_CHANGE,
        PUBLISH_CIRCLE_SUCCESS,
        PUBLISH_ACHIEVE_SUCCESS
    }

    private Event mEvent;

    public PublishEvent(Event aEvent) {
        mEvent = aEvent;
    }

    @Override
    public int getTag() {
        // The tag is the enum ordinal, so reordering or inserting Event constants changes the tags
        // that subscribers match against.
        return mEvent.ordinal();
    }


}
