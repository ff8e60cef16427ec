package com.sollenia.user;

import com.sollenia.user.net.NetApi;

import java.lang.reflect.Field;

import oa.library.model.UserModel;
import oa.stub.Backend;
import oa.stub.Db;

/** Lays the stand-in's data anew and signs the seed user with this phone in (oa.host.SignIn). */
final class SignIn {

    private static Backend backend;

    private SignIn() {
    }

    static UserModel as(String phone) {
        backend = Backend.fresh();
        try {
            // NetApi keeps its Retrofit service in a static, which outlives the test's application
            // and so the client that sends that application's token header
            Field service = NetApi.class.getDeclaredField("sAppService");
            service.setAccessible(true);
            service.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return oa.host.SignIn.as(phone);
    }

    /** The stand-in's data as the last sign-in laid it. */
    static Db db() {
        return backend.db;
    }
}
