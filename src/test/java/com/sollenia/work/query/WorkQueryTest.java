/*
 * Drives the payslip password screens and the work-query home route in Robolectric, with every
 * test starting from a WorkQueryActivity that open launches into host. The payslip tests reach
 * their screens through the "/workQuery/paySlip" ARouter route, using the top activity as the
 * navigation context. They then move by clicking labels and typing digits on the on-screen number
 * pad, which touchCode opens and keys presses. Each step is checked through the latest toast text,
 * the described screen or the class of the activity on top.
 */
package com.sollenia.work.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sollenia.work.query.ui.WorkQueryActivity;
import com.sollenia.work.query.ui.payslip.PasswordVerificationActivity;
import com.sollenia.work.query.ui.payslip.PaySlipActivity;
import com.sollenia.work.query.ui.payslip.PaySlipDetailsActivity;
import com.sollenia.work.query.ui.payslip.PaySlipListActivity;
import com.sollenia.work.query.ui.payslip.RetrievePasswordActivity;
import com.sollenia.work.query.widget.SecurityCodeView;

import oa.host.Host;
import oa.library.base.BaseApplication;
import oa.stub.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Payslip (the salary-sheet tile's /workQuery/paySlip) and the work-query home; they call no endpoint. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h1600dp")
public class WorkQueryTest {

    /**
     * Replaced before every test by open, so each test gets its own activity stack; after a route
     * or a click, host.activity() is whatever screen is now on top.
     */
    private Host host;

    /**
     * Runs once for the whole class rather than per test, so all four tests work against the same
     * Backend state laid here.
     */
    @BeforeClass
    public static void backend() {
        Backend.fresh();
    }

    @Before
    public void open() {
        host = new Host().launch(WorkQueryActivity.class);
    }

    /** A finger on the code boxes, which opens the number pad. */
    private void touchCode() {
        // The touch is sent to the EditText inside the SecurityCodeView found by its id name, not
        // to the SecurityCodeView itself.
        View code = ((SecurityCodeView) host.find("scv_edittext")).getEditText();
        long now = SystemClock.uptimeMillis();
        // One ACTION_DOWN at (1, 1), using the same time as both down time and event time; no
        // ACTION_UP follows, and settle then lets the number pad appear.
        code.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        host.settle();
    }

    /**
     * Clicks one view per character, so every digit must be a clickable label on the pad: "123456"
     * makes six clicks, "1" to "6" in order.
     */
    private void keys(String digits) {
        for (char c : digits.toCharArray()) {
            host.click(String.valueOf(c));
        }
    }

    @Test
    public void payslipPasswordIsSetUpStepByStep() {
        ARouter.getInstance().build("/workQuery/paySlip").navigation(host.activity());
        host.settle();
        assertTrue(host.activity() instanceof PaySlipActivity);
        host.click("立即设置").click("获取验证码");
        // The countdown label must read 0 to 69 seconds: "[tv_getcode] 59s" followed by a newline
        // matches, while "[tv_getcode] 获取验证码" does not; (?s) lets .* cross the other lines of the
        // description.
        assertTrue(host.describe(), host.describe().matches("(?s).*\\[tv_getcode\\] [1-6]?[0-9]s\\n.*"));
        host.click("下一步");
        touchCode();
        keys("123456");
        // String.valueOf turns the CharSequence into a String so assertEquals compares like types;
        // with no toast shown, the value becomes "null" and the assertion fails.
        assertEquals("密码输入完成", String.valueOf(ShadowToast.getTextOfLatestToast()));
        host.click("创建");
        assertTrue(host.describe().contains("密码设置成功"));
        host.click("完成");
        assertTrue(host.activity() instanceof WorkQueryActivity);
    }

    @Test
    public void payslipsOpenWithTheRightPasswordOnly() {
        ARouter.getInstance().build("/workQuery/paySlip").navigation(host.activity());
        host.settle();
        host.click("已有密码，去验证");
        assertTrue(host.activity() instanceof PasswordVerificationActivity);
        touchCode();
        keys("123456");
        assertEquals("密码错误", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // Six backspaces clear the six wrong digits; without them, the next keys would fall on
        // boxes that are already full.
        for (int i = 0; i < 6; i++) {
            host.click("<<");
        }
        // The test expects this code, and not "123456", to pass verification and open the payslip
        // list.
        keys("111111");
        assertEquals("校验成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.activity() instanceof PaySlipListActivity);
        host.click("查看");
        assertTrue(host.activity() instanceof PaySlipDetailsActivity);
        assertTrue(host.describe().contains("11月工资条详情"));
    }

    @Test
    public void forgottenPasswordIsSetAgain() {
        ARouter.getInstance().build("/workQuery/paySlip").navigation(host.activity());
        host.settle();
        host.click("已有密码，去验证").click("忘记密码");
        assertTrue(host.activity() instanceof RetrievePasswordActivity);
        host.click("下一步").click("确定");
        assertTrue(host.describe().contains("隐私密码修改成功！"));
        host.click("确定");
        assertTrue(host.activity() instanceof PasswordVerificationActivity);
    }

    @Test
    public void workQueryHomeOpensByItsRoute() {
        ARouter.getInstance().build("/workQuery/home").navigation(host.activity());
        host.settle();
        assertTrue(host.activity() instanceof WorkQueryActivity);
    }
}
