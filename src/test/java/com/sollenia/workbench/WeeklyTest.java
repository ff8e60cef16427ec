/*
 * Covers the weekly report list, the three-step report writer, the per-row state of the plan
 * adapters, the weekly kanban editor and reading one report. Each test signs in as 13800000001
 * through Stand.freshAs and reads the saved dailies and weekBoards rows from the Backend's db.
 * Screens that load in steps are waited for with Stand.until. Several tests scroll a RecyclerView,
 * or bind an adapter row by hand, so that rows which are off screen or recycled are still saved
 * with the text the user typed into them.
 */
package com.sollenia.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollenia.workbench.adapter.NextWeekPlanFillInAdapter;
import com.sollenia.workbench.adapter.PlanInfoCreateAdapter;
import com.sollenia.workbench.ui.WorkbenchActivity;
import com.sollenia.workbench.ui.kanban.CreatPersonKanBanActivity;
import com.sollenia.workbench.ui.weekly.TaWeeklyReportActivity;
import com.sollenia.workbench.ui.weekly.WeeklyDetailViewpagerActivity;
import com.sollenia.workbench.ui.weekly.WeeklyListNewActivity2;

import java.util.ArrayList;
import java.util.Arrays;

import oa.host.Host;
import oa.host.SignIn;
import oa.library.adapter.AutoBaseViewHolder;
import oa.stub.Backend;
import oa.stub.Db;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The weekly report list, writing a report, the kanban, reading reports. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyTest {

    /**
     * Kept from freshAs so the saved report and board rows can be queried.
     */
    private Backend backend;

    @BeforeClass
    public static void backend() {
        Backend.fresh();
    }

    @Before
    public void signIn() {
        backend = Stand.freshAs("13800000001");
    }

    @After
    public void leave() {
        Stand.dropServices();
    }

    @Test
    public void weeklyListShowsTheTeamsReportsAndOffersMine() {
        // Waits for the "前去填写" button, since the list and the prompt for this user's own report
        // arrive one after another.
        String screen = Stand.until(new Host().launch(WeeklyListNewActivity2.class), "前去填写").describe();
        assertTrue(screen, screen.contains("李娜的周报") && screen.contains("推进单元测试"));
        assertTrue(screen, screen.contains("您还没有周计划和总结") && screen.contains("制定研发计划"));
    }

    @Test
    public void writingTheWeeklyReportRatesTargetsSavesAndLeadsToNextWeeksKanban() {
        Host host = Stand.until(new Host().launch(WeeklyListNewActivity2.class), "前去填写").click("前去填写");
        // The first step lists the goals with their key results to rate.
        assertTrue(host.describe().contains("KR1:3月底前完成需求评审"));
        host.click("下一步");
        // The second step shows the task updates that were written during the week.
        assertTrue(host.describe().contains("更新内容：列出计划大纲"));
        // The third step holds the summary and the next week's plan rows; the first row's
        // et_content is typed while it is on screen.
        host.click("下一步").type("summary_work", "完成研发计划初稿").type("et_content", "评审研发计划");
        // the second plan row, below the test screen's edge, is to be filled as on the phone
        ((RecyclerView) host.activity().findViewById(R.id.next_week_plan_recyclerview)).scrollToPosition(1);
        host.settle();
        // After the scroll, type finds the et_content that is now shown, which belongs to the
        // second plan row.
        host.type("et_content", "修复登录页缺陷").click("提交");
        assertEquals("周报创建成功", ShadowToast.getTextOfLatestToast());
        assertEquals(CreatPersonKanBanActivity.class, host.activity().getClass());
        host.click("toolbar_submit");
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        // The report is found by owner e1 and the summary text typed above, because its id is
        // assigned on save.
        JsonObject report = backend.db.where("dailies", row -> "e1".equals(Db.s(row, "empId")) && "完成研发计划初稿".equals(Db.s(row, "memo"))).get(0);
        assertTrue(report.toString(), report.toString().contains("评审研发计划"));
        // Joda's withDayOfWeek(1) is Monday: on a Wednesday, plusWeeks(1) gives next Wednesday and
        // then that week's Monday, which must be the startTime of exactly one board.
        String nextMonday = DateTime.now().plusWeeks(1).withDayOfWeek(1).toString("yyyy-MM-dd");
        assertEquals(1, backend.db.where("weekBoards", row -> nextMonday.equals(Db.s(row, "startTime"))).size());
        String screen = host.describe();
        // Back on the list, this user's report is shown and the prompt to write one is gone.
        assertTrue(screen, screen.contains("张伟的周报") && !screen.contains("您还没有周计划和总结"));
    }

    @Test
    public void aPlanRowsViewReboundToAnotherPlanLeavesTheFirstPlansText() {
        Host host = Stand.until(new Host().launch(WeeklyListNewActivity2.class), "前去填写").click("前去填写");
        host.click("下一步").click("下一步").type("et_content", "评审研发计划");
        RecyclerView list = host.activity().findViewById(R.id.next_week_plan_recyclerview);
        // the first row's view recycled for the second plan
        list.getAdapter().bindViewHolder(list.findViewHolderForLayoutPosition(0), 1);
        // Rebinding must not overwrite plan 0 with anything, so its content is still the text
        // typed before.
        assertEquals("评审研发计划", ((NextWeekPlanFillInAdapter) list.getAdapter()).getItem(0).getContent());
    }

    @Test
    public void aPlanScrolledOffTheListIsSavedWithTheReport() {
        Host host = Stand.until(new Host().launch(WeeklyListNewActivity2.class), "前去填写").click("前去填写");
        host.click("下一步").click("下一步").type("summary_work", "完成研发计划初稿").type("et_content", "评审研发计划");
        ((RecyclerView) host.activity().findViewById(R.id.next_week_plan_recyclerview)).scrollToPosition(1);
        host.settle();
        host.type("et_content", "修复登录页缺陷").click("提交");
        assertEquals("周报创建成功", ShadowToast.getTextOfLatestToast());
        String report = backend.db.where("dailies", row -> "完成研发计划初稿".equals(Db.s(row, "memo"))).get(0).toString();
        // Both plans are saved, including the one that was typed only after the list scrolled.
        assertTrue(report, report.contains("评审研发计划") && report.contains("修复登录页缺陷"));
    }

    @Test
    public void aPlanScrolledOffTheListIsCheckedAndSavedAsShown() {
        Host host = Stand.until(new Host().launch(WeeklyListNewActivity2.class), "前去填写").click("前去填写");
        // The first plan row is left empty before the list scrolls past it.
        host.click("下一步").click("下一步").type("summary_work", "完成研发计划初稿");
        RecyclerView list = host.activity().findViewById(R.id.next_week_plan_recyclerview);
        list.scrollToPosition(1);
        host.settle();
        host.type("et_content", "修复登录页缺陷").click("提交");
        // Submitting checks every plan, not just the rows on screen, so the empty first plan is
        // refused by its 1-based number.
        assertEquals("请填写第1项计划", ShadowToast.getTextOfLatestToast());
        // the first plan as typed before it scrolled off, its priority left as shown
        ((NextWeekPlanFillInAdapter) list.getAdapter()).getItem(0).setContent("评审研发计划");
        host.click("提交");
        assertEquals("周报创建成功", ShadowToast.getTextOfLatestToast());
        String report = backend.db.where("dailies", row -> "完成研发计划初稿".equals(Db.s(row, "memo"))).get(0).toString();
        // Counts occurrences by splitting: "a X b X c" splits into three parts, so two matches;
        // the JSON ends with a brace, so split's dropping of trailing empty parts does not lower
        // the count.
        assertEquals(report, 2, report.split("\"priority\":\"高\"").length - 1);
    }

    @Test
    public void planLinesWithoutViewsAreKeptAsTyped() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        PlanInfoCreateAdapter adapter = new PlanInfoCreateAdapter();
        // bindToRecyclerView ties the adapter to a list that never lays out, so no row is attached
        // to it.
        adapter.bindToRecyclerView(list);
        adapter.setNewData(new ArrayList<>(Arrays.asList("评审研发计划", "")));
        // the second line typed into in a row view that is not on the list (scrolled off)
        AutoBaseViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        ((EditText) row.getView(R.id.et_content)).setText("修复登录页缺陷");
        // getPlanInfoDatas must include the text typed into that detached row, next to the
        // unchanged first line.
        assertEquals(Arrays.asList("评审研发计划", "修复登录页缺陷"), adapter.getPlanInfoDatas());
    }

    @Test
    public void aWeekWithMyReportOffersNoNewOne() {
        // This user already has a report for the week, so the list offers no button to write a new
        // one.
        SignIn.as("13800000002");
        String screen = new Host().launch(WeeklyListNewActivity2.class).describe();
        assertFalse(screen, screen.contains("前去填写"));
    }

    @Test
    public void kanbanEditedFromTheAgendaIsSavedForTheWeek() {
        // "编辑" on the agenda opens the kanban editor for the current week.
        Host host = new Host().launch(WorkbenchActivity.class).click("编辑");
        assertEquals(CreatPersonKanBanActivity.class, host.activity().getClass());
        host.type("et_content", "完成研发计划并评审").click("toolbar_submit");
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        // The edit updates the existing board wb1 instead of adding a new one.
        assertTrue(backend.db.find("weekBoards", "id", "wb1").toString().contains("完成研发计划并评审"));
        assertTrue(host.describe().contains("完成研发计划并评审"));
    }

    @Test
    public void kanbanRowsScrolledOffTheListAreSaved() {
        // Five extra key-task rows are appended to the board, so the editor's list runs past the
        // screen.
        JsonArray rows = backend.db.find("weekBoards", "id", "wb1").getAsJsonArray("detailList");
        for (int i = 1; i <= 5; i++) {
            rows.add(JsonParser.parseString("{\"content\": \"关键任务" + i + "\", \"type\": \"now\"}"));
        }
        Host host = new Host().launch(WorkbenchActivity.class).click("编辑").type("et_content", "完成研发计划并评审");
        ((RecyclerView) host.activity().findViewById(R.id.key_tasks_recyclerview)).scrollToPosition(5);
        host.settle();
        host.click("toolbar_submit");
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        String board = backend.db.find("weekBoards", "id", "wb1").toString();
        // The save keeps the edited first row and the rows reached only by scrolling, from the
        // first added row to the fifth.
        assertTrue(board, board.contains("完成研发计划并评审") && board.contains("关键任务1") && board.contains("关键任务5"));
    }

    @Test
    public void kanbanRowsWithoutAnIdAreSavedWithoutOne() {
        // Submitting unchanged rows, some of which have no id.
        new Host().launch(WorkbenchActivity.class).click("编辑").click("toolbar_submit");
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        String board = backend.db.find("weekBoards", "id", "wb1").toString();
        // A missing id must stay absent, not be written as the string "null".
        assertFalse(board, board.contains("\"id\":\"null\""));
    }

    @Test
    public void aReportInTheListOpensInThePager() {
        // tv_work_week on a report in the list opens it in the pager.
        Host host = new Host().launch(WeeklyListNewActivity2.class).click("tv_work_week");
        assertEquals(WeeklyDetailViewpagerActivity.class, host.activity().getClass());
        String screen = host.describe();
        assertTrue(screen, screen.contains("李娜的周报") && screen.contains("推进单元测试"));
    }

    @Test
    public void oneWeeklyReportShowsItsWorkAndTakesComments() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaWeeklyReportActivity.class).putExtra("select_id", "wk1");
        // Waits until the report's work item appears, since its parts load in more than one
        // answer.
        Host host = Stand.until(new Host().launch(intent), "完成登录模块开发");
        String screen = host.describe();
        assertTrue(screen, screen.contains("完成登录模块开发") && screen.contains("完成单元测试"));
        host.click("img_spot");
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // The like on wk1 counts once across both like tables.
        assertEquals(1, Stand.likes(backend, "wk1"));
    }
}
