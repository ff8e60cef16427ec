package com.sollenia.user;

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
        return oa.host.SignIn.as(phone);
    }

    /** The stand-in's data as the last sign-in laid it. */
    static Db db() {
        return backend.db;
    }
}
