package oa.host;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import oa.library.base.BaseApplication;
import oa.library.kit.Codec;
import oa.library.model.UserModel;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs a seed user in for a test: password login against the backend stand-in (its real
 * v3/account/loginApp endpoint, so the token is a live session), then saves the user the way the
 * login screens do. Needs the stand-in running (Backend.fresh()).
 */
public final class SignIn {

    private SignIn() {
    }

    /** The seed user with this phone (password 123456), in their first company. */
    public static UserModel as(String phone) {
        return as(phone, 0);
    }

    /** The seed user with this phone, in the company at this index of the login answer. */
    public static UserModel as(String phone, int company) {
        Request request = new Request.Builder()
                .url(System.getProperty("oa.base_url") + "v3/account/loginApp")
                .post(new FormBody.Builder().add("loginName", phone)
                        .add("password", Codec.MD5.getMD5Str("123456")).build())
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
            UserModel user = new Gson().fromJson(body.getAsJsonArray("data").get(company), UserModel.class);
            BaseApplication.getInstance().saveNowUser(user);
            return user;
        } catch (Exception e) {
            throw new IllegalStateException("sign-in of " + phone + " failed", e);
        }
    }
}
