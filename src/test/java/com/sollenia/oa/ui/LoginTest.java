/*
 * Covers login on LoginActivity by password and by SMS code, plus what follows it: choosing among
 * several companies, signing out and back in, switching company, binding WeChat. Each test gets a
 * fresh backend from the @Before method and checks both the app (current activity, toasts,
 * BaseApplication's current user) and backend rows such as sessions, smsCodes and accounts. Hosts
 * come from quietHost so that network answers left over from an earlier test are settled before a
 * new screen opens. SMS tests read the generated code from the backend's smsCodes table after
 * tv_getcode has been tapped.
 */
package com.sollenia.oa.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.sollenia.user.ui.account.CompanySelectActivity;
import com.sollenia.oa.Until;

import java.time.LocalDate;

import oa.host.Host;
import oa.host.WeChat;
import oa.library.base.BaseApplication;
import oa.library.model.UserModel;
import oa.stub.Backend;
import oa.stub.Db;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Logging in with phone and password or SMS code (LoginActivity, LoginPresent) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Replaced before every test; its db is where sessions, codes and account bindings are
     * checked.
     */
    private Backend backend;

    @BeforeClass
    public static void start() {
        Backend.fresh();
    }

    @Before
    public void backend() {
        backend = Backend.fresh();
    }

    /**
     * Types the phone and password and taps login, then waits until the screen leaves
     * LoginActivity or any toast appears; either outcome ends the wait, so callers assert which
     * one happened.
     */
    private Host login(String phone, String password) {
        Host host = quietHost().launch(LoginActivity.class)
                .type("et_phone", phone).type("et_pswd", password).click("tv_login");
        return Until.done(host, () -> !(host.activity() instanceof LoginActivity) || ShadowToast.getLatestToast() != null);
    }

    @Test
    public void rightPasswordSavesTheUserAndOpensTheMainScreen() {
        Host host = login("13800000001", "123456");
        assertTrue(host.describe(), host.activity() instanceof MainActivity);
        UserModel user = BaseApplication.getInstance().getNowUser();
        assertEquals("e1", user.getUserId());
        // The token saved in the user model must exist as a row in the backend's sessions table.
        assertNotNull(backend.db.find("sessions", "token", user.getToken()));
    }

    @Test
    public void wrongPasswordShowsTheBackendMessageAndStays() {
        Host host = login("13800000001", "654321");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(host.activity() instanceof LoginActivity);
        assertNull(BaseApplication.getInstance().getNowUser());
    }

    @Test
    public void smsCodeLogsIn() {
        Host host = quietHost().launch(LoginActivity.class).click("tv_login_way")
                .type("et_phone", "13800000003").click("tv_getcode");
        // The code only exists after tv_getcode was tapped on the line above; it is read from the
        // backend, not from the screen.
        String code = Db.s(backend.db.find("smsCodes", "mobile", "13800000003"), "code");
        host.type("et_code", code).click("tv_login");
        assertTrue(host.describe(), host.activity() instanceof MainActivity);
        assertEquals("e3", BaseApplication.getInstance().getNowUserId());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        Host host = quietHost().launch(LoginActivity.class).click("tv_login_way")
                .type("et_phone", "13800000003").click("tv_getcode").type("et_code", "000000x").click("tv_login");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(host.activity() instanceof LoginActivity);
    }

    @Test
    public void severalCompaniesAreChosenFrom() {
        Host host = login("13800000004", "123456");
        // An account linked to several companies lands on the company picker, and the company is
        // chosen by tapping its name.
        assertTrue(host.activity() instanceof CompanySelectActivity);
        host.click("索伦科技");
        assertTrue(host.describe(), host.activity() instanceof MainActivity);
        assertEquals("e4", BaseApplication.getInstance().getNowUserId());
    }

    @Test
    public void signingOutAndInAgainShowsTheNewSessionsHome() {
        Host host = login("13800000004", "123456").click("索伦科技");
        // Sign-out path through settings: the confirm dialog, then the login choice, where phone
        // login is picked again.
        host.click("我的").click("my_center_setting").click("退出登录").click("确认").click("手机号登录");
        // Signing in again with the same account but a different company (索伦贸易), so the home must
        // show that company's data.
        host.type("et_phone", "13800000004").type("et_pswd", "123456").click("tv_login").click("索伦贸易");
        String screen = host.back().describe(); // past the newcomer's self-introduction
        assertTrue(screen, host.activity() instanceof MainActivity && screen.contains("贸易公司年终冲刺"));
    }

    @Test
    public void marksAnsweredBeforeTheWorkbenchPageIsMadeShowOnIt() {
        Host host = login("13800000001", "123456");
        // a main screen only created: the answers to its start-up calls come before its pager makes the pages
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
        host.settle();
        String screen = host.show(main).click("工作台").describe();
        // For example on the 7th of a month the dump must contain " 7 •".
        assertTrue(screen, screen.contains(" " + LocalDate.now().getDayOfMonth() + " •")); // 研发部站会 is daily
    }

    @Test
    public void companySwitchedInTheSettingsShowsOnTheMainScreen() {
        Host host = login("13800000004", "123456").click("索伦科技");
        // The company is switched from the settings screen, then back returns to the main screen.
        host.click("我的").click("my_center_setting").click("切换企业").click("索伦贸易").back();
        String screen = host.click("我的").describe();
        // The 我的 tab must show the new company's department and title and none of the previous
        // company's department.
        assertTrue(screen, screen.contains("销售部") && screen.contains("董事") && !screen.contains("总经办"));
    }

    @Test
    public void accountWithoutWeChatBindsItFirst() {
        // Installed before login so that the 去绑定 step has a WeChat app to go to.
        WeChat.install();
        Host host = login("13800000002", "123456").click("去绑定");
        host.type("wx_account", "lina").click("同意");
        assertTrue(host.describe(), host.activity() instanceof MainActivity);
        JsonObject account = backend.db.find("accounts", "accountId", "a2");
        // Binding stores the union id on account a2.
        assertEquals("wx-union-a2", Db.s(account, "unionid"));
    }

    /** A host once the network is quiet (leftovers of an earlier test have had their answers). */
    private static Host quietHost() {
        Host host = new Host();
        host.settle();
        return host;
    }
}
