package com.sollenia.train;

import com.google.gson.JsonObject;

import oa.library.base.BaseApplication;
import oa.library.model.UserModel;
import oa.stub.Backend;

/** Signs a seed employee in for these tests: a session the stand-in knows, the user saved as the app saves it. */
final class TrainUser {

    private TrainUser() {
    }

    static UserModel signIn(String userId) {
        Backend backend = Backend.fresh();
        JsonObject session = new JsonObject();
        session.addProperty("token", "test-" + userId);
        session.addProperty("userId", userId);
        backend.db.insert("sessions", null, session);
        JsonObject row = backend.db.find("employees", "userId", userId).deepCopy();
        row.addProperty("token", "test-" + userId);
        UserModel user = Backend.GSON.fromJson(row, UserModel.class);
        BaseApplication.getInstance().saveNowUser(user);
        return user;
    }
}
