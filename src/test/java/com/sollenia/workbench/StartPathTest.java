/*
 * Starts from the app's MainActivity and checks that the workbench tab, the weekly tile in the app
 * centre and the new-interaction link each reach their screens. There is no @Before, because each
 * test calls Stand.freshAs itself with the user its data needs; the @After still drops the cached
 * services.
 */
package com.sollenia.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sollenia.oa.ui.MainActivity;
import com.sollenia.oa.ui.MyDynamicActivity;
import com.sollenia.workbench.ui.weekly.ProgressDetailActivity;
import com.sollenia.workbench.ui.weekly.TaWeeklyReportActivity;
import com.sollenia.workbench.ui.weekly.WeeklyListNewActivity2;

import oa.host.Host;
import oa.stub.Backend;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The part's jobs from the app's main screen: the 工作台 tab, the 周报 tile, new interactions. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    /**
     * Runs once for the class; each test then lays the Backend again through freshAs.
     */
    @BeforeClass
    public static void backend() {
        Backend.fresh();
    }

    @After
    public void leave() {
        Stand.dropServices();
    }

    @Test
    public void workbenchTabShowsTheDaysAgenda() {
        Stand.freshAs("13800000001");
        // Stand.until settles the screen up to 30 times, stopping once the to-do count appears,
        // since the agenda data loads after the tab switch.
        String screen = Stand.until(new Host().launch(MainActivity.class).click("工作台"), "待办 (5)").describe();
        assertTrue(screen, screen.contains("个人周看板") && screen.contains("写日志") && screen.contains("待办 (5)"));
    }

    @Test
    public void appCentresWeeklyTileOpensTheWeeklyList() {
        Stand.freshAs("13800000001");
        Host host = new Host().launch(MainActivity.class).click("应用").click("周报");
        assertEquals(WeeklyListNewActivity2.class, host.activity().getClass());
    }

    @Test
    public void newInteractionsOpenTheLogAndTheReport() {
        // The third seed user is the one with two new interactions on the main screen.
        Stand.freshAs("13800000003");
        Host host = new Host().launch(MainActivity.class).click("2条新动态");
        assertEquals(MyDynamicActivity.class, host.activity().getClass());
        // The comment item opens that log's detail screen.
        host.click("评论了你的日志：初筛做得细");
        assertEquals(ProgressDetailActivity.class, host.activity().getClass());
        assertTrue(host.describe().contains("完成研发部招聘需求初筛"));
        // back returns to the interaction list, and the like item opens the weekly report it
        // refers to.
        host.back().click("点了赞");
        assertEquals(TaWeeklyReportActivity.class, host.activity().getClass());
        assertTrue(host.describe().contains("人事部例行工作"));
    }
}
