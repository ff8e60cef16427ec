package com.sollenia.achievements;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import oa.library.base.BaseApplication;
import oa.library.model.UserModel;
import oa.stub.Backend;

/** Test helpers: the stand-in laid anew, a seed employee signed in, rows of the stand-in's data. */
final class Perf {

    static Backend backend;

    private Perf() {
    }

    /** Lays the stand-in's data anew and signs this employee in with a session the stand-in knows. */
    static UserModel signIn(String userId) {
        backend = Backend.fresh();
        JsonObject emp = backend.db.find("employees", "userId", userId);
        JsonObject session = new JsonObject();
        session.addProperty("token", "t-" + userId);
        session.addProperty("userId", userId);
        backend.db.insert("sessions", null, session);
        UserModel user = new Gson().fromJson(emp, UserModel.class);
        user.setToken("t-" + userId);
        BaseApplication.getInstance().saveNowUser(user);
        return user;
    }

    static JsonObject row(String table, String id) {
        return backend.db.find(table, "id", id);
    }

    static String s(String table, String id, String field) {
        return oa.stub.Db.s(row(table, id), field);
    }
}
