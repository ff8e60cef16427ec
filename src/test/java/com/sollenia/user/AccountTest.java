/*
 * Robolectric tests for the settings and account screens: about and security, WeChat binding,
 * changing the password, changing the phone through two SMS codes, resetting a forgotten password,
 * notification switches, and switching company. The backend is reset only once for the class, so a
 * change one test makes to an account stays for the tests after it. Each test signs in by phone
 * number first, and the helpers read passwords, SMS codes and settings straight from SignIn.db()
 * to check what the screens stored.
 */
package com.sollenia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.sollenia.user.ui.account.AccountSecureActivity;
import com.sollenia.user.ui.account.ChangePSWDActivity;
import com.sollenia.user.ui.account.ChangePhoneActivity;
import com.sollenia.user.ui.account.ChangePhoneOneActivity;
import com.sollenia.user.ui.account.CompanySelectActivity;
import com.sollenia.user.ui.account.ForgetPwdActivity;
import com.sollenia.user.ui.account.NoticeSettingActivity;
import com.sollenia.user.ui.account.SettingActivity;

import java.util.ArrayList;
import java.util.List;

import oa.host.Host;
import oa.host.WeChat;
import oa.library.base.BaseApplication;
import oa.library.kit.Codec;
import oa.library.model.UserModel;
import oa.stub.Backend;
import oa.stub.Db;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void backend() {
        Backend.fresh();
    }

    @Before
    public void signIn() {
        SignIn.as("13800000002");
    }

    private static Host open(Class<? extends Activity> screen) {
        // Opens a screen with a plain intent and no extras.
        return new Host().launch(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static String password(String accountId) {
        // The password column holds the MD5 string, which is why the tests compare it with
        // Codec.MD5.getMD5Str of the expected password.
        return Db.s(SignIn.db().find("accounts", "accountId", accountId), "password");
    }

    /** The last code the stand-in's sendSms issued to this mobile. */
    private static String smsCode(String mobile) {
        // Takes the last row for the mobile as the newest code; if no code was ever sent, get(-1)
        // throws IndexOutOfBoundsException.
        List<JsonObject> codes = SignIn.db().where("smsCodes", "mobile", mobile);
        return Db.s(codes.get(codes.size() - 1), "code");
    }

    @Test
    public void settingsOpenAboutAndAccountSecurity() {
        Host host = open(SettingActivity.class);
        assertTrue(host.describe().contains("索伦科技"));
        host.click("关于");
        assertTrue(host.describe(), host.describe().contains("版本"));
        host.back();
        host.click("账号与安全");
        assertTrue(host.describe().contains("13800000002"));
    }

    @Test
    public void weChatIsBoundFromAccountSecurity() {
        WeChat.install();
        // Sets the account name that the WeChat login screen reports back; after binding, the
        // security screen must show it.
        com.tencent.mm.plugin.base.stub.WXEntryActivity.account = "lina";
        Host host = open(AccountSecureActivity.class);
        host.click("ll_ll_weixin_bind");
        host.click("同意");
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.describe().contains("lina"));
        // Binding stores the WeChat union id on account a2.
        assertEquals("wx-union-a2", Db.s(SignIn.db().find("accounts", "accountId", "a2"), "unionid"));
    }

    @Test
    public void passwordChangeChecksTheOldPassword() {
        Host host = open(ChangePSWDActivity.class);
        // This old password is wrong; the account's current password is 123456.
        host.type("et_now_pswd", "654321");
        host.type("et_new_pswd", "abc12345");
        host.type("et_com_pswd", "abc12345");
        host.click("tv_submit");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // Only the old password is typed again; the new and confirm fields keep their earlier
        // text.
        host.type("et_now_pswd", "123456");
        host.click("tv_submit");
        assertEquals(Codec.MD5.getMD5Str("abc12345"), password("a2"));
    }

    @Test
    public void passwordChangeRefusesAMismatchBeforeAsking() {
        Host host = open(ChangePSWDActivity.class);
        host.type("et_now_pswd", "123456");
        host.type("et_new_pswd", "abc12345");
        host.type("et_com_pswd", "abc12346");
        host.click("tv_submit");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // A mismatch is refused before any request, so the stored hash is still that of 123456.
        assertEquals(Codec.MD5.getMD5Str("123456"), password("a2"));
    }

    @Test
    public void phoneChangeChecksBothCodesThenSignsOut() {
        Host host = open(ChangePhoneActivity.class);
        // The first step sends a code to the current mobile, which smsCode then reads from the db.
        host.click("tv_next");
        host.type("et_code", smsCode("13800000002"));
        host.type("et_phone", "13900000009");
        // The second step checks the old number's code and sends a new code to the new number.
        host.click("tv_next");
        host.type("et_code", smsCode("13900000009"));
        host.click("tv_next");
        assertEquals("13900000009", Db.s(SignIn.db().find("accounts", "accountId", "a2"), "mobile"));
        // A finished phone change signs the user out, so there is no current user left.
        assertNull(BaseApplication.getInstance().getNowUser());
    }

    @Test
    public void phoneChangeAfterThePasswordChecksBothCodes() {
        Host host = open(ChangePhoneOneActivity.class);
        // This screen starts from the password instead, then asks for the same two codes.
        host.type("et_now_pswd", "123456");
        host.click("tv_next");
        host.type("et_code", smsCode("13800000002"));
        host.type("et_phone", "13900000009");
        host.click("tv_next");
        host.type("et_code", smsCode("13900000009"));
        host.click("tv_next");
        assertEquals("13900000009", Db.s(SignIn.db().find("accounts", "accountId", "a2"), "mobile"));
    }

    @Test
    public void phoneChangeRefusesAWrongCode() {
        Host host = open(ChangePhoneActivity.class);
        host.click("tv_next");
        // Picks a code that cannot match: 111111 if the issued code is 000000, else 000000.
        host.type("et_code", "000000".equals(smsCode("13800000002")) ? "111111" : "000000");
        host.type("et_phone", "13900000009");
        host.click("tv_next");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code stops the change, so the mobile stays the same.
        assertEquals("13800000002", Db.s(SignIn.db().find("accounts", "accountId", "a2"), "mobile"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        Host host = open(ForgetPwdActivity.class);
        host.type("et_phone", "13800000003");
        // The code is sent to the number typed above, for account a3.
        host.click("tv_getcode");
        host.type("et_code", smsCode("13800000003"));
        host.type("et_new_pswd", "newpass1");
        host.type("et_pswd", "newpass1");
        host.click("tv_next");
        assertEquals(Codec.MD5.getMD5Str("newpass1"), password("a3"));
    }

    @Test
    public void forgottenPasswordRefusesAWrongCode() {
        Host host = open(ForgetPwdActivity.class);
        host.type("et_phone", "13800000003");
        host.click("tv_getcode");
        host.type("et_code", "000000".equals(smsCode("13800000003")) ? "111111" : "000000");
        host.type("et_new_pswd", "newpass1");
        host.type("et_pswd", "newpass1");
        host.click("tv_next");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // With the wrong code, a3 keeps the hash of its old password 123456.
        assertEquals(Codec.MD5.getMD5Str("123456"), password("a3"));
    }

    @Test
    public void notificationSwitchesShowAndSaveTheSettings() {
        Host host = open(NoticeSettingActivity.class);
        // The switches show their state through isSelected: content display starts off and the
        // new-message switch starts on.
        assertFalse(host.find("cb_msg_show_content").isSelected());
        assertTrue(host.find("cb_new_switch").isSelected());
        host.click("cb_msg_show_content");
        assertTrue(host.find("cb_msg_show_content").isSelected());
        // Turning it on stores showDetail as "1" in a2's appSettings row.
        assertEquals("1", Db.s(SignIn.db().find("appSettings", "accountId", "a2"), "showDetail"));
    }

    @Test
    public void companySwitchMakesThePickedCompanyCurrent() {
        // Signs in as a different account that has employees in two companies.
        SignIn.as("13800000004");
        ArrayList<UserModel> users = new ArrayList<>();
        for (String id : new String[]{"e4", "e9"}) {
            // Employees e4 and e9 are parsed into the user list extra; c1 is passed as the current
            // company.
            users.add(Backend.GSON.fromJson(SignIn.db().find("employees", "userId", id), UserModel.class));
        }
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), CompanySelectActivity.class)
                .putExtra("key_company_id", "c1").putExtra("key_user_list", users));
        // Picking the other company by its name switches to it.
        host.click("索伦贸易");
        assertEquals("c2", BaseApplication.getInstance().getNowUserCompanyId());
        // The current user becomes e9, that account's employee in company c2.
        assertEquals("e9", BaseApplication.getInstance().getNowUserId());
    }
}
