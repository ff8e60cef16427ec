/*
 * Robolectric tests for the referral screens: the list of open positions, a position's detail,
 * sharing its poster to WeChat, and the two failure paths when WeChat is absent or the position is
 * closed. Each test signs in as employee e2 and empties the static ShareAction.SHARED list, so
 * share counts start from zero. Tests drive the screens through Host, which launches an activity,
 * clicks by visible text or view id, and reads the screen back as text through describe().
 */
package com.sollenia.referral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sollenia.moment.Staff;
import com.sollenia.referral.po.ReferralPositionModel;
import com.sollenia.referral.ui.PictureShareActivity;
import com.sollenia.referral.ui.PositionDetailActivity;
import com.sollenia.referral.ui.ReferralListActivity;
import com.umeng.socialize.ShareAction;

import oa.host.Host;
import oa.host.WeChat;
import oa.stub.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

    @BeforeClass
    public static void backend() {
        // The backend is reset once for the whole class, not before each test, so any row a test
        // changes stays changed for the tests after it.
        Backend.fresh();
    }

    @Before
    public void signIn() {
        Staff.signIn("e2");
        // SHARED is static and would keep entries from earlier tests; clearing it lets
        // posterIsSharedToWeChat expect exactly two entries and shareWithoutWeChatAsksForIt expect
        // none.
        ShareAction.SHARED.clear();
    }

    /** The open positions of the caller's company; a row opens its detail. */
    @Test
    public void positionsAndTheirDetail() {
        Host host = new Host().launch(ReferralListActivity.class);
        String screen = host.describe();
        assertTrue(screen, screen.contains("高级Android工程师"));
        assertTrue(screen, screen.contains("20K-35K"));
        assertTrue(screen, screen.contains("8K"));
        // Only open positions of the signed-in employee's company may be listed; these two checks
        // fail if a closed position or one from another company shows up.
        assertFalse("closed position: " + screen, screen.contains("前端工程师"));
        assertFalse("other company: " + screen, screen.contains("销售经理"));
        host.click("高级Android工程师");
        screen = host.describe();
        // describe() includes the foreground activity's class name, so this confirms that clicking
        // the row opened the detail screen.
        assertTrue(screen, screen.contains(PositionDetailActivity.class.getName()));
        assertTrue(screen, screen.contains("杭州 | 3-5年 | 本科"));
        assertTrue(screen, screen.contains("专业：计算机相关"));
        assertTrue(screen, screen.contains("互联网 | 100-499人"));
        assertTrue(screen, screen.contains("负责公司移动办公产品的开发。"));
    }

    /** The share sheet opens the poster with its code picture; it goes to WeChat friends and moments through WeChat. */
    @Test
    public void posterIsSharedToWeChat() {
        // WeChat must be installed before the share; shareWithoutWeChatAsksForIt leaves this out
        // and gets a toast instead.
        WeChat.install();
        Host host = new Host().launch(ReferralListActivity.class);
        host.click("高级Android工程师");
        // click returns the Host, so the share button and then the WeChat-friends item on the
        // share sheet are clicked in one chain.
        host.click("分享职位").click("微信好友");
        assertTrue(host.describe(), host.activity() instanceof PictureShareActivity);
        host.click("weixin");
        assertTrue(host.describe(), host.describe().contains("发送给朋友"));
        // After sending, control must come back to the poster screen (checked next), so the
        // moments share starts from the same screen.
        host.click("发送");
        assertTrue(host.describe(), host.activity() instanceof PictureShareActivity);
        host.click("weixin_circle");
        assertTrue(host.describe(), host.describe().contains("分享到朋友圈"));
        host.click("发送");
        // Two sends give two entries in send order, friend chat first and moments second; the
        // message prints the whole list if the count is off.
        assertEquals(ShareAction.SHARED.toString(), 2, ShareAction.SHARED.size());
        assertTrue(ShareAction.SHARED.get(0), ShareAction.SHARED.get(0).startsWith("WEIXIN"));
        // The longer prefix is checked on the second entry because "WEIXIN" alone would match both
        // entries.
        assertTrue(ShareAction.SHARED.get(1), ShareAction.SHARED.get(1).startsWith("WEIXIN_CIRCLE"));
    }

    /** Error path: without WeChat on the phone the share asks for it. */
    @Test
    public void shareWithoutWeChatAsksForIt() {
        // The position row is read straight from the referralJobs table and parsed into the model
        // that the poster screen takes as its "model" extra, skipping the list and detail screens.
        ReferralPositionModel job = Backend.GSON.fromJson(Staff.backend.db.find("referralJobs", "id", "j1"), ReferralPositionModel.class);
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), PictureShareActivity.class).putExtra("model", job));
        host.click("weixin");
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        // The refusal comes before any share is recorded, so the list stays empty.
        assertTrue(ShareAction.SHARED.isEmpty());
    }

    /** Error path: no code for a closed position; the poster is still made, without it. */
    @Test
    public void closedPositionGetsNoCode() {
        // Row j3 is loaded the same way as j1; going by the test's own comment, it is a closed
        // position.
        ReferralPositionModel closed = Backend.GSON.fromJson(Staff.backend.db.find("referralJobs", "id", "j3"), ReferralPositionModel.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureShareActivity.class).putExtra("model", closed);
        Host host = new Host().launch(intent);
        // No click comes before this check, so the code request and its failure toast happen while
        // the screen is being launched.
        assertEquals("生成二维码失败", ShadowToast.getTextOfLatestToast());
        // A failed code request does not close the screen; the poster is still shown.
        assertTrue(host.describe(), host.activity() instanceof PictureShareActivity);
    }
}
