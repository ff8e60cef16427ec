package com.sollenia.approval;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import oa.library.base.BaseApplication;
import oa.library.model.UserModel;
import oa.stub.Backend;

/**
 * Signs a seed employee in for the approval, attendance, personnel and work tests: a session of
 * the backend stand-in for them, and the user saved as the login screen saves it, with the tiles
 * the tests open.
 */
public final class Staff {

    static final String APP_PERM = "{\"attn\":\"true\",\"attn-approval\":\"true\",\"attn-clock\":\"true\","
            + "\"attn-askleave\":\"true\",\"attn-overtime\":\"true\",\"attn-fillclock\":\"true\","
            + "\"attn-goout\":\"true\",\"attn-report\":\"true\"}";

    private Staff() {
    }

    /** e1 张伟 (研发部 head), e2 李娜 (engineer), e3 王芳 (hr), e4 陈静 (general manager). */
    public static UserModel as(Backend backend, String userId) {
        JsonObject row = backend.db.find("employees", "userId", userId).deepCopy();
        String token = "test-" + userId;
        if (backend.db.find("sessions", "token", token) == null) {
            JsonObject session = new JsonObject();
            session.addProperty("token", token);
            session.addProperty("userId", userId);
            backend.db.insert("sessions", null, session);
        }
        row.addProperty("token", token);
        row.addProperty("appPerm", APP_PERM);
        UserModel user = Backend.GSON.fromJson(row, UserModel.class);
        BaseApplication.getInstance().saveNowUser(user);
        forget(com.sollenia.approval.net.NetApi.class, "sAppService");
        forget(com.sollenia.daka.net.NetApi.class, "sService");
        return user;
    }

    /**
     * The parts keep their Retrofit service in a static field; a test's new application must not
     * talk through the client (and headers) of an earlier test's application.
     */
    private static void forget(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
