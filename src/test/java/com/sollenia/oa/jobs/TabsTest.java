/*
 * Opens MainActivity as a signed-in user, clicks through its tabs and asserts on the text dump
 * that Host.describe returns, sometimes against row counts read from the backend's db. Each test
 * gets its own backend from data, so a count taken from backend.db matches the data that screen
 * was loaded from. The phone number used to sign in decides what the app centre shows: 13800000003
 * sees the HR tiles and 13800000002 does not. App-centre tiles are opened through Tiles.tap rather
 * than Host.click.
 */
package com.sollenia.oa.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sollenia.oa.ui.AchieveListActivity;
import com.sollenia.oa.ui.CircleListActivity;
import com.sollenia.oa.ui.MainActivity;
import com.sollenia.oa.ui.NoticeAnnouncementListActivity;

import oa.host.Host;
import oa.host.SignIn;
import oa.stub.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen's other tabs and home tabs: logs, weekly reports, app centre and its lists, to-do, training. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    private Backend backend;

    /**
     * The backend made here is discarded; tests use the one that data makes before each test.
     */
    @BeforeClass
    public static void start() {
        Backend.fresh();
    }

    @Before
    public void data() {
        backend = Backend.fresh();
    }

    /**
     * Signs in by phone, then launches the main screen; the returned host is what each test chains
     * its clicks on.
     */
    private Host main(String phone) {
        SignIn.as(phone);
        return new Host().launch(MainActivity.class);
    }

    @Test
    public void dailyLogsTabCountsColleagues() {
        String screen = main("13800000001").click("日志").describe();
        int staff = backend.db.where("employees", "companyId", "c1").size();
        assertTrue(screen, screen.contains("人提交/") && screen.contains("人未提交"));
        // The regex needs digits in front of both labels, for example "5人提交/3人未提交"; (?s) lets .*
        // run across the dump's line breaks. staff > 0 only checks that company c1 has employees
        // and is not compared with the numbers.
        assertTrue(screen, screen.matches("(?s).*\\d+人提交/\\d+人未提交.*") && staff > 0);
    }

    @Test
    public void weeklyTabShowsTheReportsOfTheWeek() {
        String screen = main("13800000001").click("周报").describe();
        assertTrue(screen, screen.contains("的周报"));
    }

    @Test
    public void appCentreShowsTheTilesTheUserMayUseAndOpensThem() {
        Host host = main("13800000003").click("应用");
        String screen = host.describe();
        // The contacts tile carries the employee count of company c1, so with 12 rows the dump
        // must contain 通讯簿·12人.
        assertTrue(screen, screen.contains("通讯簿·" + backend.db.where("employees", "companyId", "c1").size() + "人"));
        assertTrue(screen, screen.contains("人事管理") && screen.contains("薪酬成本"));
        assertTrue(Tiles.tap(host, "瞬间").activity() instanceof CircleListActivity);
        // Returns to the main screen between taps; Tiles.tap clicks the 应用 tab again itself.
        host.back();
        assertTrue(Tiles.tap(host, "成果").activity() instanceof AchieveListActivity);
        host.back();
        Tiles.tap(host, "通知公告");
        assertTrue(host.activity() instanceof NoticeAnnouncementListActivity);
        assertEquals("通知公告", host.activity().getTitle().toString());
    }

    @Test
    public void staffSeeNoHrTiles() {
        // the home keeps its tabs while 我的 is shown
        Host host = main("13800000002").click("我的").click("应用");
        String screen = host.describe();
        assertTrue(screen, !screen.contains("人事管理") && screen.contains("企业文化"));
        assertTrue(host.click("首页").describe().contains("发现"));
    }

    @Test
    public void toDoTabListsApprovalsAndLearningTasks() {
        String screen = main("13800000001").click("待办").describe();
        assertTrue(screen, screen.contains("待我审批") && screen.contains("学习任务"));
        // The to-do list must show a deadline, and a date of 1970-01-01 (a due time read as zero)
        // fails the test.
        assertTrue(screen, screen.contains("合规知识考试") && screen.contains(" 截止") && !screen.contains("1970-01-01"));
    }

    @Test
    public void trainingTabEmbedsTheTrainingHome() {
        String screen = main("13800000001").click("培训").describe();
        assertTrue(screen, screen.contains("[menu_btn] 我的学习") && screen.contains("课程分类"));
    }
}
