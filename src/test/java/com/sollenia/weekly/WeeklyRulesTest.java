/*
 * Checks the guard rules of weekly reports. Submitted reports open read-only and refuse saving,
 * and a save needs a plan. The detail screen pages by week, and following a colleague adds a
 * weeklyAttentions row while unfollowing removes it. Each test keeps the Backend it lays before
 * signing in, and asserts on that Backend's rows as well as on toasts and rendered text.
 */
package com.sollenia.weekly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sollenia.weekly.ui.WeeklyEditActivity;
import com.sollenia.weekly.ui.WeeklyMainActivity;

import oa.host.Host;
import oa.host.SignIn;
import oa.stub.Backend;
import oa.stub.Db;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the weekly jobs rest on: what opens the editor, what a report needs, following. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyRulesTest {

    /**
     * Set anew in each test's signIn, so assertions read the rows this test's screens changed.
     */
    private Backend backend;

    @BeforeClass
    public static void backend() {
        Backend.fresh();
    }

    @Before
    public void signIn() {
        backend = Backend.fresh();
        SignIn.as("13800000001");
    }

    private static Intent editor(String weeklyId) {
        return new Intent(RuntimeEnvironment.getApplication(), WeeklyEditActivity.class).putExtra("weekly_id", weeklyId);
    }

    @Test
    public void aSubmittedReportOpensReadOnly() {
        Host host = new Host().launch(WeeklyMainActivity.class);
        // Clicking a submitted week opens the detail screen, not the editor.
        host.click("2024第10周(03.04-03.10)");
        String screen = host.describe();
        assertTrue(screen, screen.contains("WeeklyDetailActivity"));
        assertTrue(screen, screen.contains("研发部例行工作"));
    }

    @Test
    public void aSubmittedReportCannotBeChanged() {
        Host host = new Host().launch(editor("w2"));
        host.click("save_btn");
        assertEquals("周报已提交，不可更改", ShadowToast.getTextOfLatestToast());
        // The refused save leaves the stored summary as seeded.
        assertEquals("研发部例行工作", Db.s(backend.db.find("weeklies", "id", "w2"), "summary"));
    }

    @Test
    public void aReportNeedsAPlan() {
        Host host = new Host().launch(editor("w3"));
        // Clearing the plan field makes the save fail with the missing-plan toast, and the status
        // stays updatable.
        host.type("et_content", "");
        host.click("save_btn");
        assertEquals("请填写概要计划", ShadowToast.getTextOfLatestToast());
        assertEquals("updatable", Db.s(backend.db.find("weeklies", "id", "w3"), "status"));
    }

    @Test
    public void aReportPagesByWeek() {
        Host host = new Host().launch(WeeklyMainActivity.class);
        host.click("李娜");
        host.click("2024第10周(03.04-03.10)");
        // Paging back one week finds no report. Paging forward returns to the week with content.
        host.click("上一周");
        String screen = host.describe();
        assertTrue(screen, screen.contains("本周暂无周报"));
        host.click("下一周");
        assertTrue(host.describe().contains("完成登录模块"));
    }

    @Test
    public void followingAndUnfollowingAColleague() {
        Host host = new Host().launch(WeeklyMainActivity.class);
        assertTrue(host.describe().contains("我的关注(1)"));
        host.click("李娜");
        host.click("2024第10周(03.04-03.10)");
        host.click("关注");
        // One follow is seeded for a1. Following makes two rows, and unfollowing brings it back to
        // one.
        assertEquals(2, backend.db.where("weeklyAttentions", "accountId", "a1").size());
        host.click("已关注");
        assertEquals(1, backend.db.where("weeklyAttentions", "accountId", "a1").size());
        host.back();
        // Back on the main screen, the followed count still reads 1 after the round trip.
        assertTrue(host.describe().contains("我的关注(1)"));
    }
}
