/*
 * Walks the weekly flow from WeeklyMainActivity. It reads the department view and a colleague's
 * report, follows her, then edits and submits report w3. It also creates this week's report and is
 * refused a second one, and creates under a fixed Joda clock in 2027. Each test lays fresh Backend
 * data in signIn and checks the weeklies and weeklyAttentions rows it changed.
 */
package com.sollenia.weekly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.sollenia.weekly.ui.WeeklyCreateActivity;
import com.sollenia.weekly.ui.WeeklyMainActivity;

import java.util.List;

import oa.host.Host;
import oa.host.SignIn;
import oa.stub.Backend;
import oa.stub.Db;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeeklyTest {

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

    /**
     * All weekly rows of one account in the data this test's Backend laid.
     */
    private List<JsonObject> reportsOf(String accountId) {
        return backend.db.where("weeklies", "accountId", accountId);
    }

    @Test
    public void weeklyHomeShowsTheDepartmentAndMyReports() {
        Host host = new Host().launch(WeeklyMainActivity.class);
        String screen = host.describe();
        assertTrue(screen, screen.contains("部门周报"));
        assertTrue(screen, screen.contains("研发部"));
        // The department count comes from the employees rows with orgId d2, so the expected text
        // follows the seed.
        assertTrue(screen, screen.contains("(" + backend.db.where("employees", "orgId", "d2").size() + ")"));
        assertTrue(screen, screen.contains("李娜"));
        assertTrue(screen, screen.contains("2024第10周(03.04-03.10)"));
        assertTrue(screen, screen.contains("2024第11周(03.11-03.17)"));
    }

    @Test
    public void readAColleaguesReportAndFollowHer() {
        Host host = new Host().launch(WeeklyMainActivity.class);
        host.click("李娜");
        host.click("2024第10周(03.04-03.10)");
        String screen = host.describe();
        assertTrue(screen, screen.contains("WeeklyDetailActivity"));
        assertTrue(screen, screen.contains("完成登录模块"));
        assertTrue(screen, screen.contains("联调接口"));
        assertTrue(screen, screen.contains("短信验证码"));
        host.click("关注");
        assertTrue(host.describe().contains("已关注"));
        // The follow is stored as a weeklyAttentions row from a1 to a2.
        assertFalse(backend.db.where("weeklyAttentions", r -> "a1".equals(Db.s(r, "accountId")) && "a2".equals(Db.s(r, "attentionAccId"))).isEmpty());
    }

    @Test
    public void editAndSubmitMyReport() {
        Host host = new Host().launch(WeeklyMainActivity.class);
        host.click("2024第11周(03.11-03.17)");
        assertTrue(host.describe().contains("WeeklyEditActivity"));
        host.type("et_summary", "需求已梳理完");
        host.click("提交");
        host.click("提交");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // After submitting, the w3 row holds both the new status and the typed summary, and the
        // screen is back on the main activity.
        JsonObject report = backend.db.find("weeklies", "id", "w3");
        assertEquals("sumbitted", Db.s(report, "status"));
        assertEquals("需求已梳理完", Db.s(report, "summary"));
        assertTrue(host.describe().contains("WeeklyMainActivity"));
    }

    @Test
    public void writeANewReportForThisWeek() {
        Host host = new Host().launch(WeeklyMainActivity.class);
        host.click("submit");
        assertTrue(host.describe().contains("WeeklyCreateActivity"));
        host.click("创建周报");
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        // Two seeded reports plus the new one make 3. A second create for the same week is refused
        // with a toast and leaves the count at 3.
        assertEquals(3, reportsOf("a1").size());
        assertTrue(host.describe().contains("WeeklyMainActivity"));
        host = new Host().launch(WeeklyCreateActivity.class);
        host.click("创建周报");
        assertEquals("该周周报更新中", ShadowToast.getTextOfLatestToast());
        assertEquals(3, reportsOf("a1").size());
    }

    @Test
    public void aNewReportInAYearStartingOnAFridayIsForThisWeek() {
        // 1 January 2027 is a Friday: the picker's first week is the one of 28 December 2026
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2027, 3, 10, 9, 0).getMillis());
        try {
            Host host = new Host().launch(WeeklyCreateActivity.class);
            // 10 March 2027 is a Wednesday. Counting the week of Monday 28 December 2026 as week
            // 1, Monday 8 March is 70 days later, which makes it week 11.
            assertTrue(host.describe(), host.describe().contains("2027第11周(2027-03-08)"));
            host.click("创建周报");
            assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
            List<JsonObject> made = backend.db.where("weeklies", "year", "2027");
            assertEquals(1, made.size());
            // startDate is that Monday at local midnight in epoch millis, the same instant
            // DateTime builds here.
            assertEquals(new DateTime(2027, 3, 8, 0, 0).getMillis(), made.get(0).get("startDate").getAsLong());
        } finally {
            // Joda's fixed clock is global. Resetting it here, even when an assertion fails, lets
            // later tests see real time.
            DateTimeUtils.setCurrentMillisSystem();
        }
    }
}
