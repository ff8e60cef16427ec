package com.sollenia.user;

import com.google.gson.JsonObject;

import oa.library.base.BaseApplication;
import oa.library.model.UserModel;
import oa.stub.Backend;
import oa.stub.Db;

/** Lays the stand-in's data anew and signs a seed employee in: a session it knows, the app's current user. */
final class SignIn {

    private static Backend backend;

    private SignIn() {
    }

    static UserModel as(String userId) {
        backend = Backend.fresh();
        JsonObject session = new JsonObject();
        session.addProperty("token", "t-" + userId);
        session.addProperty("userId", userId);
        backend.db.table("sessions").add(session);
        UserModel user = Backend.GSON.fromJson(backend.db.find("employees", "userId", userId), UserModel.class);
        user.setToken("t-" + userId);
        BaseApplication.getInstance().saveNowUser(user);
        return user;
    }

    /** The stand-in's data as the last sign-in laid it. */
    static Db db() {
        return backend.db;
    }
}
