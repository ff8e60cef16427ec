package com.sollenia.contacts;

import oa.host.Host;

/** The people picker asks the server for the frequent contacts a moment after it opens: a busy machine may answer late. */
public final class Picker {
    private Picker() {
    }

    /** Waits, a few settles at most, until the picker shows this person, and returns the host. */
    public static Host shows(Host host, String name) {
        for (int i = 0; i < 5 && !host.describe().contains(name); i++) {
            host.settle();
        }
        return host;
    }
}
