/*
 * Checks the workbench agenda: the meeting header for today and for one week back, the plan and
 * to-do entries, and the screens that agenda items open. Before each test, Stand.freshAs resets
 * the Backend and signs in user 13800000001; after each test, Stand.dropServices clears the cached
 * network services, so the next test builds them again.
 */
package com.sollenia.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sollenia.calendar.ui.MeetingDetailActivity;
import com.sollenia.train.ui.task.LearnTaskDetailActivity;
import com.sollenia.workbench.ui.WorkbenchActivity;

import oa.host.Host;
import oa.host.SignIn;
import oa.library.base.ui.web.sonic.VasSonicWebViewActivity;
import oa.stub.Backend;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The day's agenda on the workbench page, and opening an agenda item. */
@RunWith(RobolectricTestRunner.class)
public class AgendaTest {

    @BeforeClass
    public static void backend() {
        Backend.fresh();
    }

    @Before
    public void signIn() {
        Stand.freshAs("13800000001");
    }

    @After
    public void leave() {
        Stand.dropServices();
    }

    @Test
    public void workbenchShowsTheDaysKanbanPlanAndToDos() {
        String screen = new Host().launch(WorkbenchActivity.class).describe();
        // The header is built from the device clock in the same format the screen uses; for
        // example, on the 5th of March it must contain "03月05日·会议".
        assertTrue(screen, screen.contains(DateTime.now().toString("MM月dd日") + "·会议"));
        assertTrue(screen, screen.contains("完成下月研发计划"));
        assertTrue(screen, screen.contains("制定下月研发计划"));
        // The to-do count of 5 comes from the seeded data for this user; new seed rows would
        // change it.
        assertTrue(screen, screen.contains("待办 (5)"));
        assertTrue(screen, screen.contains("信息安全培训"));
    }

    @Test
    public void previousWeekReloadsTheAgendaForThatDay() {
        String screen = new Host().launch(WorkbenchActivity.class).click("iv_prev_week").describe();
        // The header date and the month title both move back exactly seven days; a week that
        // crosses into the previous month shows that month in "yyyy年MM月".
        assertTrue(screen, screen.contains(DateTime.now().minusWeeks(1).toString("MM月dd日") + "·会议"));
        assertTrue(screen, screen.contains(DateTime.now().minusWeeks(1).toString("yyyy年MM月")));
    }

    @Test
    public void meetingAndStudyToDoOpenTheirScreens() {
        Host host = new Host().launch(WorkbenchActivity.class).click("研发部站会");
        assertEquals(MeetingDetailActivity.class, host.activity().getClass());
        // back returns to the workbench, so the study to-do is clicked on the same agenda that
        // held the meeting.
        host.back().click("信息安全培训");
        assertEquals(LearnTaskDetailActivity.class, host.activity().getClass());
        assertTrue(host.describe().contains("该学习任务已过期"));
    }

    @Test
    public void examToDoOpensTheExamPage() {
        // Switches user after freshAs has signed in the first one and before the workbench
        // launches, so the agenda loads this user's to-dos, which include the exam task.
        SignIn.as("13800000002");
        Host host = new Host().launch(WorkbenchActivity.class).click("考试任务");
        assertEquals(VasSonicWebViewActivity.class, host.activity().getClass());
        // The exam opens in the web view, and only the end of the url is checked, with the task
        // ref pw3 after the route fragment.
        assertTrue(host.activity().getIntent().getStringExtra("url").endsWith("#/examPage?taskRefId=pw3"));
    }

    @Test
    public void departmentGoalToDoOnlyPointsToTheWebClient() {
        String screen = new Host().launch(WorkbenchActivity.class).click("部门目标审核").describe();
        assertTrue(screen, screen.contains("请前去网页端进行审核"));
    }
}
