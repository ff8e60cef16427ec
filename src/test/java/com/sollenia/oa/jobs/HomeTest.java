/*
 * Robolectric tests for the home tab of MainActivity. Before each test a fresh backend is laid and
 * kept in a field, so the assertions read the same tables the app writes to. home() signs in by
 * phone number and then launches the main screen. Some tests insert a homeConfigs row first, so
 * the home screen finds that configuration when it starts.
 */
package com.sollenia.oa.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sollenia.oa.R;
import com.sollenia.oa.ui.HomeConfigurationActivity;
import com.sollenia.oa.ui.MainActivity;
import com.sollenia.oa.ui.MyAllDynamicActivity;
import com.sollenia.oa.ui.MyDynamicActivity;

import oa.host.Host;
import oa.host.SignIn;
import oa.stub.Backend;
import oa.stub.Db;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home tab: module tabs and "+" menu, company feed, new interactions, home configuration, quick create. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Replaced before every test, so no test sees another test's likes or configuration changes.
     */
    private Backend backend;

    @BeforeClass
    public static void start() {
        Backend.fresh();
    }

    @Before
    public void data() {
        backend = Backend.fresh();
    }

    private Host home(String phone) {
        // Sign-in comes before the launch, so the main screen starts as that user.
        SignIn.as(phone);
        return new Host().launch(MainActivity.class);
    }

    @Test
    public void homeShowsTheConfiguredTabsAndThePlusMenuOfTheRole() {
        // The "+" menu is opened by its id and then described; the HR account's menu must list the
        // publishing and configuration entries.
        String hr = home("13800000003").click("add_img").describe();
        assertTrue(hr, hr.contains("[tv_title] 周报") && hr.contains("[tv_title] 成果"));
        assertTrue(hr, hr.contains("活动事件") && hr.contains("通知公告") && hr.contains("首页配置"));
        String staff = home("13800000002").click("add_img").describe();
        // The menu of the plain employee account must not have the event entry.
        assertFalse(staff, staff.contains("活动事件"));
    }

    @Test
    public void feedShowsTheCompanysNewsAndTakesALike() {
        Host host = home("13800000002");
        host.find("新项目上线，大家辛苦了！");
        // The likes are counted before the tap, so the test checks for exactly one more row and
        // does not depend on how many likes the seed holds.
        int likes = backend.db.where("momentLikes", "accountId", "a2").size();
        host.click("tv_circle_like");
        assertEquals(likes + 1, backend.db.where("momentLikes", "accountId", "a2").size());
    }

    @Test
    public void feedLeavesOutTheKindsTheUserSwitchedOff() {
        // A saved configuration for e2 is built from a copy of the default items, with every item
        // whose moduleKey is "moment" switched off.
        JsonObject saved = new JsonObject();
        saved.addProperty("userId", "e2");
        JsonArray items = Backend.GSON.toJsonTree(backend.db.table("homeConfigDefaults")).getAsJsonArray().deepCopy();
        for (JsonElement item : items) {
            if ("moment".equals(Db.s(item.getAsJsonObject(), "moduleKey"))) {
                item.getAsJsonObject().addProperty("isOpen", "false");
            }
        }
        saved.add("items", items);
        // The row is inserted before sign-in and launch, so the feed is built from it.
        backend.db.insert("homeConfigs", null, saved);
        Host host = home("13800000002");
        try {
            host.find("新项目上线，大家辛苦了！");
            fail("a switched-off kind is in the feed");
        } catch (AssertionError expected) {
            host.find("元旦放假安排：1月1日至1月3日放假，1月4日正常上班。");
        }
    }

    @Test
    public void newInteractionsAreReadOnceSeen() {
        // Clicking the banner text opens the new-interactions page, and seeing it must turn the m1
        // message to "read".
        Host host = home("13800000001").click("1条新动态");
        assertTrue(host.activity() instanceof MyDynamicActivity);
        assertEquals("read", Db.s(backend.db.find("appMsgs", "id", "m1"), "status"));
        host.click("查看全部");
        assertTrue(host.activity() instanceof MyAllDynamicActivity);
        assertTrue(host.describe().contains("王芳"));
    }

    @Test
    public void homeConfigurationOpensATabAndHomeShowsIt() {
        Host host = home("13800000001").click("add_img").click("首页配置");
        assertTrue(host.activity() instanceof HomeConfigurationActivity);
        // Clicking "成果" and then "公告" must leave the notice module open in the saved
        // configuration.
        host.click("成果").click("公告");
        String saved = backend.db.find("homeConfigs", "userId", "e1").toString();
        // The string check also depends on the field order of the stored row: isOpen before
        // moduleKey.
        assertTrue(saved, saved.contains("\"isOpen\":\"true\",\"moduleKey\":\"notice\""));
        host.back();
        // the fourth tab was 成果: its page is made anew as the notices
        String home = host.click("公告").describe();
        assertTrue(home, home.contains("考勤制度更新") && !home.contains("个人排行"));
    }

    @Test
    public void addedKindsKeepTheirOwnCheckWhenTheListScrolls() {
        JsonObject saved = new JsonObject();
        saved.addProperty("userId", "e1");
        // The same copying is done as for e2, but here every item of type "msg" is switched off
        // for e1.
        JsonArray items = Backend.GSON.toJsonTree(backend.db.table("homeConfigDefaults")).getAsJsonArray().deepCopy();
        for (JsonElement item : items) {
            if ("msg".equals(Db.s(item.getAsJsonObject(), "type"))) {
                item.getAsJsonObject().addProperty("isOpen", "false");
            }
        }
        saved.add("items", items);
        backend.db.insert("homeConfigs", null, saved);
        // The add view is opened and the first shown cb_select is ticked.
        Host host = home("13800000001").click("add_img").click("首页配置").click("iv_add").click("cb_select");
        RecyclerView rows = host.activity().findViewById(R.id.more_recycler_view);
        // Scrolling to the last row makes the list rebind its rows, which is when a check could
        // move to another row.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        host.settle();
        host.click("确定");
        String config = backend.db.find("homeConfigs", "userId", "e1").toString();
        // Splitting with limit -1 keeps a trailing empty part, so n matches give n+1 parts. For
        // example, "a" + match + "b" gives 2 parts, and 2 - 1 = 1 match.
        assertEquals(config, 1, config.split("\"type\":\"msg\",\"isOpen\":\"true\"", -1).length - 1);
        // The one enabled msg entry must be the one for the moment module.
        assertTrue(config, config.contains("\"type\":\"msg\",\"isOpen\":\"true\",\"moduleKey\":\"moment\""));
    }

    @Test
    public void moreThanSixOpenTabsAreRefused() {
        Host host = home("13800000001").click("add_img").click("首页配置");
        RecyclerView modules = host.activity().findViewById(R.id.home_recycler_view);
        // getChildAt indexes the rows that are laid out, not adapter positions; the loop taps the
        // select_home toggle on four of them.
        for (int i = 4; i <= 7; i++) {
            modules.getChildAt(i).findViewById(R.id.select_home).performClick();
        }
        host.settle();
        String screen = host.describe();
        // The refusal text must appear once the taps push the open tabs past six.
        assertTrue(screen, screen.contains("最多同时开放6个模块"));
    }

    @Test
    public void quickCreateOpensTheScheduleForm() {
        // The quick-create entry is clicked by its full text and then the schedule choice; the
        // check compares class names.
        Host host = home("13800000001").click("＋ 新建日程 · 会议 · 周报").click("日程");
        assertEquals("com.sollenia.calendar.ui.ScheduleCreateActivity", host.activity().getClass().getName());
    }
}
