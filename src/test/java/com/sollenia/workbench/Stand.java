package com.sollenia.workbench;

import java.lang.reflect.Field;

import oa.host.Host;
import oa.host.SignIn;
import oa.stub.Backend;

/**
 * A test's start: the stand-in laid anew from the seed and a seed user signed in. Robolectric
 * makes a new application for each test, but a part's NetApi keeps the service it built for the
 * first one (whose headers carry that test's token), so the services these tests use are dropped
 * before and after.
 */
final class Stand {

    private Stand() {
    }

    static Backend freshAs(String phone) {
        dropServices();
        Backend backend = Backend.fresh();
        SignIn.as(phone);
        return backend;
    }

    static void dropServices() {
        try {
            for (Class<?> netApi : new Class<?>[]{com.sollenia.workbench.net.NetApi.class, com.sollenia.calendar.net.NetApi.class}) {
                Field service = netApi.getDeclaredField("sScheduleService");
                service.setAccessible(true);
                service.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Likes given to a log (the moment part keeps them in one of these tables). */
    static int likes(Backend backend, String logId) {
        return backend.db.where("likes", "momentId", logId).size() + backend.db.where("momentLikes", "momentId", logId).size();
    }

    /** Lets the screen settle until it shows the text (answers that come in one after another). */
    static Host until(Host host, String text) {
        for (int i = 0; i < 30 && !host.describe().contains(text); i++) {
            host.settle();
        }
        return host;
    }
}
