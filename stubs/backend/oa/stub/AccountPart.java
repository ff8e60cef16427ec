/* Part of the backend stand-in (see Backend): the endpoints of sign-in: password, SMS code, WeChat binding, device registration. */
package oa.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

class AccountPart implements Backend.Part {

    private final Random random = new Random();
    /** WeChat codes are good once, whatever the data is reset to. */
    private final Set<String> usedCodes = new HashSet<>();

    @Override
    public void register(Backend b) {
        // password login (loginName, MD5 password) and WeChat login (unionid, nickname) share the path
        b.on("v3/account/loginApp", req -> {
            if (req.str("unionid") != null) {
                JsonObject account = b.db.find("accounts", "unionid", req.need("unionid"));
                if (account == null) {
                    return type("unBind");
                }
                List<JsonObject> users = users(b, Db.s(account, "accountId"));
                return users.isEmpty() ? type("haveBind") : users;
            }
            JsonObject account = b.db.find("accounts", "mobile", req.need("loginName"));
            if (account == null || !Db.s(account, "password").equalsIgnoreCase(req.need("password"))) {
                throw new Backend.Fail("账号或密码错误");
            }
            return users(b, Db.s(account, "accountId"));
        });
        b.on("v3/account/sendSms", req -> {
            String mobile = req.need("mobile");
            String type = req.str("type");
            if ("login".equals(type) && b.db.find("accounts", "mobile", mobile) == null) {
                throw new Backend.Fail("该手机号未注册");
            }
            JsonObject sms = new JsonObject();
            sms.addProperty("mobile", mobile);
            sms.addProperty("type", type);
            sms.addProperty("code", String.format("%06d", Integer.getInteger("oa.sms_code", random.nextInt(1000000))));
            sms.addProperty("codeKey", UUID.randomUUID().toString());
            sms.addProperty("encryptData", UUID.randomUUID().toString().replace("-", ""));
            b.db.delete("smsCodes", "mobile", mobile);
            b.db.insert("smsCodes", null, sms);
            // the phone's inbox: the start command's reader sees the code here
            System.out.println("[SMS to " + mobile + "] 验证码 " + Db.s(sms, "code"));
            JsonObject data = new JsonObject();
            data.addProperty("codeKey", Db.s(sms, "codeKey"));
            data.addProperty("encryptData", Db.s(sms, "encryptData"));
            return data;
        });
        b.on("v3/account/loginBySmsCode", req -> {
            String mobile = req.need("mobile");
            checkCode(b, mobile, req.need("mobileCode"), req.str("mobileCodeKey"), req.str("encryptData"));
            JsonObject account = b.db.find("accounts", "mobile", mobile);
            if (account == null) {
                throw new Backend.Fail("该手机号未注册");
            }
            String unionid = req.str("unionid");
            if (unionid != null && !unionid.isEmpty()) {
                bind(b, account, unionid, null);
            }
            return users(b, Db.s(account, "accountId"));
        });
        b.on("v3/account/bindWx", req -> {
            JsonObject account = b.db.find("accounts", "accountId", Db.s(req.user(), "accountId"));
            bind(b, account, req.need("unionid"), req.str("nickname"));
            return users(b, Db.s(account, "accountId"));
        });
        // WeChat's web API (api.weixin.qq.com, which the host routes here): the code the WeChat
        // stand-in gave ("wxcode_<wechat id>_<n>") for a token, the token for the user's profile
        b.on("sns/oauth2/access_token", req -> {
            String[] code = req.need("code").split("_");
            JsonObject wx = code.length == 3 ? b.db.find("wxUsers", "wxId", code[1]) : null;
            JsonObject answer = new JsonObject();
            if (wx == null) {
                answer.addProperty("errcode", 40029);
                answer.addProperty("errmsg", "invalid code");
            } else if (!usedCodes.add(req.need("code"))) {
                answer.addProperty("errcode", 40163);
                answer.addProperty("errmsg", "code been used");
            } else {
                String token = UUID.randomUUID().toString().replace("-", "");
                JsonObject row = new JsonObject();
                row.addProperty("token", token);
                row.addProperty("wxId", code[1]);
                b.db.insert("wxTokens", null, row);
                answer.addProperty("access_token", token);
                answer.addProperty("expires_in", 7200);
                answer.addProperty("openid", Db.s(wx, "openid"));
                answer.addProperty("unionid", Db.s(wx, "unionid"));
            }
            return raw(answer);
        });
        b.on("sns/userinfo", req -> {
            JsonObject token = b.db.find("wxTokens", "token", req.need("access_token"));
            JsonObject answer = new JsonObject();
            if (token == null) {
                answer.addProperty("errcode", 40001);
                answer.addProperty("errmsg", "invalid credential");
            } else {
                JsonObject wx = b.db.find("wxUsers", "wxId", Db.s(token, "wxId"));
                for (String field : new String[]{"openid", "unionid", "nickname", "headimgurl"}) {
                    answer.addProperty(field, Db.s(wx, field));
                }
            }
            return raw(answer);
        });
        b.on("v3/account/regDev", req -> {
            JsonObject user = req.user();
            String cid = req.need("cid");
            b.db.delete("devices", "cid", cid);
            if (!"login_out".equals(req.str("action"))) {
                JsonObject device = new JsonObject();
                device.addProperty("cid", cid);
                device.addProperty("userId", Db.s(user, "userId"));
                device.addProperty("version", req.str("version"));
                device.addProperty("os", req.str("os"));
                b.db.insert("devices", null, device);
            }
            return null;
        });
    }

    /** The SMS code sent to this phone must match (with its key pair); it is used up. */
    static void checkCode(Backend b, String mobile, String code, String codeKey, String encryptData) {
        JsonObject sms = b.db.find("smsCodes", "mobile", mobile);
        if (sms == null || !code.equals(Db.s(sms, "code")) || !Db.s(sms, "codeKey").equals(codeKey)
                || !Db.s(sms, "encryptData").equals(encryptData)) {
            throw new Backend.Fail("验证码错误");
        }
        b.db.delete("smsCodes", "mobile", mobile);
    }

    private static void bind(Backend b, JsonObject account, String unionid, String nickname) {
        JsonObject other = b.db.find("accounts", "unionid", unionid);
        if (other != null && other != account) {
            throw new Backend.Fail("该微信已绑定其他账号");
        }
        account.addProperty("unionid", unionid);
        if (nickname != null) {
            account.addProperty("wxNickName", nickname);
        }
    }

    private static Backend.Raw raw(JsonObject json) {
        return new Backend.Raw("application/json; charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject type(String type) {
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        return data;
    }

    /** The account's employees (one per company) as the app's UserModel, each with a fresh session token. */
    static List<JsonObject> users(Backend b, String accountId) {
        JsonObject account = b.db.find("accounts", "accountId", accountId);
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject employee : b.db.where("employees", "accountId", accountId)) {
            JsonObject user = employee.deepCopy();
            String token = UUID.randomUUID().toString().replace("-", "");
            JsonObject session = new JsonObject();
            session.addProperty("token", token);
            session.addProperty("userId", Db.s(employee, "userId"));
            b.db.insert("sessions", null, session);
            user.addProperty("token", token);
            String unionid = Db.s(account, "unionid");
            user.addProperty("bindWx", unionid != null && !unionid.isEmpty());
            user.addProperty("wxNickName", Db.s(account, "wxNickName"));
            user.addProperty("appPerm", appPerm(b, employee).toString());
            users.add(user);
        }
        return users;
    }

    /** The tiles this employee may use: the company's rows whose role is empty or in the account type. */
    static JsonObject appPerm(Backend b, JsonObject employee) {
        JsonObject perm = new JsonObject();
        String accountType = String.valueOf(Db.s(employee, "accountType"));
        for (JsonObject row : b.db.where("appPerms", "companyId", Db.s(employee, "companyId"))) {
            String role = Db.s(row, "role");
            if (role == null || role.isEmpty() || accountType.contains(role)) {
                for (JsonElement key : row.getAsJsonArray("keys")) {
                    perm.addProperty(key.getAsString(), true);
                }
            }
        }
        return perm;
    }
}
