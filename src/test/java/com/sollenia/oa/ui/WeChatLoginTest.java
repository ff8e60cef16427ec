/*
 * Starts on LoginSelectActivity with WeChat installed and logs in through the WeChat flow,
 * asserting where each account ends up: a bound account reaches MainActivity, an unbound one
 * reaches BindAccountActivity, and one without a company reaches LoginSwitchAccountActivity. Each
 * test gets a fresh backend and a new WeChat install, and binding is checked by reading the
 * accounts table.
 */
package com.sollenia.oa.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sollenia.oa.Until;

import oa.host.Host;
import oa.host.WeChat;
import oa.library.base.BaseApplication;
import oa.stub.Backend;
import oa.stub.Db;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login choice and WeChat login (LoginSelectActivity, WXEntryActivity, BindAccountActivity). */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    private Backend backend;

    @BeforeClass
    public static void start() {
        Backend.fresh();
    }

    @Before
    public void phone() {
        backend = Backend.fresh();
        // Installed before every test, since each test starts the WeChat login.
        WeChat.install();
    }

    /**
     * Types the account name into the WeChat screen and agrees, then waits until neither the login
     * choice nor WXEntryActivity is in front; WXEntryActivity is matched by its simple class name.
     */
    private Host weChat(String account) {
        Host host = quietHost().launch(LoginSelectActivity.class).click("微信登录").type("wx_account", account).click("同意");
        return Until.done(host, () -> !(host.activity() instanceof LoginSelectActivity)
                && !host.activity().getClass().getSimpleName().equals("WXEntryActivity"));
    }

    @Test
    public void boundWeChatLogsIn() {
        Host host = weChat("zhangwei");
        assertTrue(host.describe(), host.activity() instanceof MainActivity);
        assertEquals("e1", BaseApplication.getInstance().getNowUserId());
    }

    @Test
    public void unboundWeChatBindsAnAccountBySmsCode() {
        Host host = weChat("lina");
        assertTrue(host.describe(), host.activity() instanceof BindAccountActivity);
        host.type("et_phone", "13800000002").click("tv_getcode");
        // The code is read from smsCodes after tv_getcode was tapped, then submitted with the bind
        // button.
        host.type("et_code", Db.s(backend.db.find("smsCodes", "mobile", "13800000002"), "code")).click("tv_bind_account");
        assertTrue(host.describe(), host.activity() instanceof MainActivity);
        // Binding links the WeChat union id to account a2, the account of the phone typed above.
        assertEquals("wx-union-a2", Db.s(backend.db.find("accounts", "accountId", "a2"), "unionid"));
    }

    @Test
    public void weChatOfAnAccountWithoutCompanyOffersAnotherAccount() {
        Host host = weChat("zhaolei");
        assertTrue(host.describe(), host.activity() instanceof LoginSwitchAccountActivity);
        // The switch-account screen offers binding another account through the same bind screen.
        host.click("tv_bind_account");
        assertTrue(host.activity() instanceof BindAccountActivity);
    }

    /** A host once the network is quiet (leftovers of an earlier test have had their answers). */
    private static Host quietHost() {
        Host host = new Host();
        host.settle();
        return host;
    }
}
