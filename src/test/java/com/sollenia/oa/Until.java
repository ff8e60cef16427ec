package com.sollenia.oa;

import java.util.function.BooleanSupplier;

import oa.host.Host;

/** Lets the host settle again while a slow step (first use of a sandbox, an upload) is still going. */
public final class Until {

    private Until() {
    }

    public static Host done(Host host, BooleanSupplier done) {
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) {
            host.settle();
        }
        return host;
    }
}
