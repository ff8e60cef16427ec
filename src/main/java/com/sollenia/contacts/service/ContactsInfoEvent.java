/*
 * Event-bus message that carries one UserInfoEvent; its tag is that enum value's ordinal.
 */
package com.sollenia.contacts.service;

import oa.library.event.IBus;

public class ContactsInfoEvent implements IBus.IEvent {
    private UserInfoEvent event;

    public ContactsInfoEvent(UserInfoEvent event) {
        this.event = event;
    }

    public UserInfoEvent getEvent() {
        return event;
    }

    @Override
    public int getTag() {
        // Reordering UserInfoEvent changes the tag of every event.
        return event.ordinal();
    }
}
