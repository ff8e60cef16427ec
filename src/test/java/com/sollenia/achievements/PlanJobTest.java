/*
 * Drives CreatGoalPlanActivity, first as the HR employee e3 and then as the non-HR employee e1.
 * The helpers pick a cycle on the wheel, a summary start and the first department row. Each test
 * then submits and checks the toast and the perf_tasks and perf_progress rows in Perf.backend.
 * Perf.closeAll after each test destroys the screens.
 */
package com.sollenia.achievements;

import static com.sollenia.achievements.GoalJobsTest.assertShows;
import static org.junit.Assert.assertEquals;

import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.sollenia.achievements.ui.assessment.CreatGoalPlanActivity;
import com.sollenia.achievements.view.WheelViewSelect;

import java.time.LocalDate;

import oa.host.Host;
import oa.library.base.BaseApplication;
import oa.stub.Backend;
import oa.stub.Db;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Creating an assessment plan (HR): cycle, summary start, departments, submit; and who may. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h1600dp")
public class PlanJobTest {

    @BeforeClass
    public static void backend() {
        // The returned backend is not kept; each test rebuilds the data through Perf.signIn.
        Backend.fresh();
    }

    @After
    public void close() throws Exception {
        Perf.closeAll();
    }

    /**
     * Each confirm is clicked without moving its wheel, so the wheel's initial pick is taken; the
     * first test shows it as the yearly cycle and the per-quarter summary.
     */
    private static Host yearlyPlanForTheFirstDepartment(String userId) {
        Perf.signIn(userId);
        Host host = Perf.launch(CreatGoalPlanActivity.class);
        host.click("tv_examination_cycle");
        host.click("confirm");
        host.click("tv_score_start");
        host.click("确定");
        host.click("object_of_assessment");
        // cb_select ticks the department row the host reaches first, which the first test shows as
        // 总经办.
        host.click("cb_select");
        host.click("confirm");
        return host;
    }

    @Test
    public void anHrCreatesAYearlyPlanForADepartment() {
        Host host = yearlyPlanForTheFirstDepartment("e3");
        assertShows(host, "年度", "每季度", "总经办");
        host.click("提交");
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        // The only task row created here is the new one, so index 0 is the plan just submitted.
        String task = Db.s(Perf.backend.db.table("perf_tasks").get(0), "id");
        // Exactly one progress row must point at the new task through evaluateTaskId.
        assertEquals(1, Perf.backend.db.where("perf_progress", "evaluateTaskId", task).size());
        // e4's progress row starts out as "not_set".
        assertEquals("not_set", Db.s(Perf.backend.db.where("perf_progress", "userId", "e4").get(0), "taskStatus"));
    }

    /** HR's plan form with the cycle at that index of the wheel picked. */
    private static Host hrPlanOfCycle(int cycle) {
        Perf.signIn("e3");
        Host host = Perf.launch(CreatGoalPlanActivity.class);
        // The value is set on the NumberPicker directly rather than by scrolling; index 1 gives
        // the quarter cycle and index 2 the six-week one, as the two tests below check.
        host.click("tv_examination_cycle");
        ((NumberPicker) host.find("wheel_view")).setValue(cycle);
        host.click("confirm");
        return host;
    }

    private static void submitForTheFirstDepartment(Host host) {
        host.click("object_of_assessment");
        host.click("cb_select");
        host.click("confirm");
        host.click("提交");
    }

    @Test
    public void aQuarterPlanTakesTheYearPickedOnTheWheel() {
        Host host = hrPlanOfCycle(1);
        host.click("tv_select_date");
        ((WheelViewSelect) host.find("wheel_view_year")).setSeletion(2025 - 1979);
        ((WheelViewSelect) host.find("wheel_view_quarter")).setSeletion(3);
        host.click("confirm");
        assertShows(host, "2025年第四季度目标计划");
        host.click("tv_score_start");
        host.click("确定");
        submitForTheFirstDepartment(host);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        JsonObject task = Perf.backend.db.table("perf_tasks").get(0);
        // The start date is stored as epoch milliseconds at midnight UTC: the epoch day of
        // 2025-10-01 times 86,400,000.
        assertEquals(LocalDate.of(2025, 10, 1).toEpochDay() * 86400000L, task.get("evaluateStartDate").getAsLong());
        assertEquals("quarter", Db.s(task, "evaluateCycle"));
    }

    @Test
    public void aSixWeekPlanKeepsTheReviewFrequencyPicked() {
        Host host = hrPlanOfCycle(2);
        host.click("tv_cycle");
        ((NumberPicker) host.find("wheel_view")).setValue(1);
        host.click("confirm");
        host.click("tv_select_day");
        ((WheelViewSelect) host.find("wheel_view_day")).setSeletion(6);
        host.click("confirm");
        assertShows(host, "6周", "每天", "7天 / 回顾一次");
        submitForTheFirstDepartment(host);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        JsonObject task = Perf.backend.db.table("perf_tasks").get(0);
        // A review every fixed number of days is stored as reviewCycle "appoint", with the count
        // in reviewDayNum.
        assertEquals("appoint", Db.s(task, "reviewCycle"));
        assertEquals(7, task.get("reviewDayNum").getAsInt());
    }

    @Test
    public void onlyAnHrCreatesAPlanAndTheFormAsksForItsParts() {
        Perf.signIn("e1");
        Host host = Perf.launch(CreatGoalPlanActivity.class);
        host.click("提交");
        // An empty form fails on the missing cycle first, before any role check.
        assertEquals("请选择目标周期", ShadowToast.getTextOfLatestToast());
        host = yearlyPlanForTheFirstDepartment("e1");
        host.click("提交");
        // Only with every part filled does the HR-only rule stop e1.
        assertEquals("只有HR可以创建目标计划", ShadowToast.getTextOfLatestToast());
    }
}
