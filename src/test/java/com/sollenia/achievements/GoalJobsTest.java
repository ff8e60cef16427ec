/*
 * Drives the goal screens end to end under Robolectric. Each test signs a seed employee in through
 * Perf.signIn, which rebuilds the backend data and resets the app-wide bus and network service. It
 * then launches MyTargetManagementActivity or MyGoalActivity through a Host and acts on views by
 * id name or visible text. Checks read the screen dump, the latest toast or backend rows through
 * Perf. After each test, Perf.closeAll destroys every screen opened, so late answers cannot land
 * in the next test's rebuilt data.
 */
package com.sollenia.achievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.sollenia.achievements.ui.targetmanager.MyGoalActivity;
import com.sollenia.achievements.ui.targetmanager.MyTargetManagementActivity;

import oa.host.Host;
import oa.library.base.BaseApplication;
import oa.library.event.BusProvider;
import oa.library.net.TargetDetailEvent;
import oa.stub.Backend;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** One test per job of the goal screens (my plan, targets, key results, summary, org and company goals). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h1600dp")
public class GoalJobsTest {

    @BeforeClass
    public static void backend() {
        // The returned backend is dropped here; Perf.backend is only assigned by Perf.signIn,
        // which every test calls before reading rows.
        Backend.fresh();
    }

    @After
    public void close() throws Exception {
        // Destroys every screen launched through Perf.launch in this test and empties Perf's host
        // list.
        Perf.closeAll();
    }

    static Host myGoal(String userId) {
        // Signing in must come before the launch, because it rebuilds the data and clears the bus
        // and service statics the new activity will pick up.
        Perf.signIn(userId);
        return Perf.launch(MyTargetManagementActivity.class);
    }

    static Host goalView(String progressId) {
        // The "select_id" extra carries a perf_progress row id such as "pp0"; no sign-in happens
        // here, so callers sign in first.
        return Perf.launch(new Intent(RuntimeEnvironment.getApplication(), MyGoalActivity.class).putExtra("select_id", progressId));
    }

    static void assertShows(Host host, String... texts) {
        // describe() gives the whole screen as text, so each check is a substring match: a text
        // found inside a longer label also passes, and a failure prints the full screen.
        String screen = host.describe();
        for (String text : texts) {
            assertTrue(text + " not on\n" + screen, screen.contains(text));
        }
    }

    @Test
    public void goalHubShowsMyPlanAndTheOtherTabs() {
        Host host = myGoal("e1");
        assertShows(host, "我的目标", "部门目标", "公司目标", "2026年度目标计划", "进度辅导", "目标周期:2026/01/01-2026/12/31");
    }

    @Test
    public void myGoalPlanWithoutPlanIsEmptyAndWithdrawTakesBackSubmittedTargets() {
        Host host = myGoal("e9");
        // e9 is expected to have no plan, so only the empty-state text appears.
        assertShows(host, "暂无目标计划哦~");
        Perf.signIn("e2");
        // The sign-in must precede this change, since it rebuilds the data; the relaunch must
        // follow it, so the screen loads pp2 as taskStatus "examine".
        Perf.row("perf_progress", "pp2").addProperty("taskStatus", "examine");
        host = Perf.launch(MyTargetManagementActivity.class);
        assertShows(host, "目标审核", "目标审核中…");
        host.click("tv_withdraw");
        assertEquals("目标已撤回", ShadowToast.getTextOfLatestToast());
        // The withdraw is checked in the backend as well as by toast: pp2's taskStatus must be
        // back at "draft".
        assertEquals("draft", Perf.s("perf_progress", "pp2", "taskStatus"));
    }

    @Test
    public void draftTargetsAreSubmittedForAudit() {
        Host host = myGoal("e2");
        assertShows(host, "目标(O): 完成移动端性能优化", "提交审核");
        host.click("btn_submit");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Submitting moves pp2's taskStatus to "examine", the same state the withdraw test starts
        // from.
        assertEquals("examine", Perf.s("perf_progress", "pp2", "taskStatus"));
    }

    @Test
    public void aTargetIsCreatedWithItsKeyResults() {
        Host host = myGoal("e2");
        host.click("+ 添加目标");
        host.type("ed_target_title", "完成接口文档");
        host.type("et_content", "覆盖全部对外接口");
        host.click("保存");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertShows(host, "目标(O): 完成接口文档", "覆盖全部对外接口");
    }

    @Test
    public void aTargetIsEditedThenDeleted() {
        Host host = myGoal("e2");
        host.click("目标(O): 完成移动端性能优化");
        host.type("ed_target_title", "完成移动端性能与体验优化");
        host.click("保存");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertShows(host, "目标(O): 完成移动端性能与体验优化");
        host.click("删除");
        host.click("确定");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After the delete, no perf_targets row may remain under progress pp2.
        assertEquals(0, Perf.backend.db.where("perf_targets", "taskProgressId", "pp2").size());
    }

    @Test
    public void targetsAreImportedFromMyLibrary() {
        Perf.signIn("e2");
        // Perf.signIn is used instead of myGoal so that tg3 can be removed between the data
        // rebuild and the launch, and the screen loads without it.
        Perf.backend.db.delete("perf_targets", "id", "tg3");
        Host host = Perf.launch(MyTargetManagementActivity.class);
        host.click("+ 设立目标");
        host.click("btn_ok");
        host.click("从目标库导入");
        assertShows(host, "提升代码质量", "沉淀技术文档");
        host.click("提升代码质量");
        host.click("确定");
        assertShows(host, "目标(O): 提升代码质量", "代码评审覆盖率100%");
    }

    @Test
    public void approvedTargetsAreAddedToMyLibrary() {
        Host host = myGoal("e1");
        assertShows(host, "目标(O): 完成新版考勤系统上线", "申请变更审核中…");
        host.click("iv_add_target");
        host.click("btn_ok");
        assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
        // The library rows are filtered by a predicate on userId rather than a field match; two
        // rows for e1 are expected after this add.
        assertEquals(2, Perf.backend.db.where("perf_library", row -> "e1".equals(oa.stub.Db.s(row, "userId"))).size());
    }

    @Test
    public void aKeyResultShowsItsUpdatesAndTakesANewOne() {
        Host host = myGoal("e1");
        host.click("去更新信心值(4/6)");
        assertShows(host, "3月底前完成需求评审", "需求评审全部完成", "更新记录", "关联任务");
        host.type("ed_info", "评审会纪要已归档");
        host.click("tv_submit");
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertShows(host, "评审会纪要已归档");
        // Perf.tab only matches a title inside an Indicator, because a stage label elsewhere may
        // read the same as the tab.
        Perf.tab(host, "关联任务");
        assertShows(host, "组织需求评审会");
    }

    @Test
    public void coachingRecordsAreShown() {
        Host host = myGoal("e1");
        Perf.tab(host, "进度辅导");
        assertShows(host, "需求评审按计划完成，沟通顺畅", "每周同步一次进度");
    }

    @Test
    public void evaluationResultsAreShownAfterTheSuperiorScored() {
        Perf.signIn("e1");
        // pp0 is opened by id and carries the 2025 plan, not the current one the hub shows.
        Host host = goalView("pp0");
        assertShows(host, "目标评价", "复盘面谈");
        Perf.tab(host, "目标评价");
        // Both scores (90 and 92) and their remarks must show on the evaluation tab.
        assertShows(host, "90", "一期按期上线", "92", "完成出色");
        Perf.tab(host, "复盘面谈");
        assertShows(host, "复盘：一期上线稳定，二期需加强测试");
    }

    @Test
    public void aPlanOpenedByItsIdStaysShownWhenItReloads() {
        Perf.signIn("e1");
        Host host = goalView("pp0");
        assertShows(host, "2025年度目标计划");
        // Posting SUBMIT_AUDIT on the app bus makes the open screen reload. Perf.signIn replaced
        // the bus, so only this test's screens receive it.
        BusProvider.getEventBus3().post(new TargetDetailEvent(TargetDetailEvent.Event.SUBMIT_AUDIT));
        // settle lets the reload and its answers finish before the screen is read.
        host.settle();
        assertShows(host, "2025年度目标计划", "复盘面谈");
        // The reload must keep the plan picked by id; showing the 2026 plan would mean it fell
        // back to the current one.
        assertFalse(host.describe().contains("2026年度目标计划"));
    }

    @Test
    public void summaryShowsTheStagesLogsAndComments() {
        Host host = myGoal("e1");
        // The link is clicked by its full visible text, including the trailing " >".
        host.click("查看目标概况 >");
        assertShows(host, "目标概况", "目标点评", "已完成", "进行中", "目标审核通过");
        Perf.tab(host, "目标点评");
        assertShows(host, "目标(O): 完成新版考勤系统上线", "进展不错，注意上线风险");
    }

    @Test
    public void aTargetIsRatedAndCommented() {
        Host host = myGoal("e1");
        host.click("查看目标概况 >");
        Perf.tab(host, "目标点评");
        host.click("去点评");
        host.type("edit_text", "目标清晰，加油");
        host.click("tv_submit");
        assertEquals("点评成功", ShadowToast.getTextOfLatestToast());
        assertShows(host, "目标清晰，加油");
    }

    @Test
    public void orgGoalsShowMyDepartmentAndItsLog() {
        Host host = myGoal("e1");
        Perf.tab(host, "部门目标");
        assertShows(host, "目标(O): 研发部效率提升", "自动化测试覆盖率80%");
        host.click("查看目标概况 >");
        assertShows(host, "目标总结开始时间", "目标审核通过");
    }

    @Test
    public void companyGoalsShowTheBannerAndTargets() {
        Host host = myGoal("e1");
        Perf.tab(host, "公司目标");
        assertShows(host, "2026战略：聚焦客户", "客户第一", "目标(O): 年度营收增长30%", "新增大客户10家");
    }

    static JsonObject progress(String id) {
        return Perf.row("perf_progress", id);
    }
}
