/*
 * Robolectric tests of the rules behind the target screens: who may audit, edit, recall, rate and
 * evaluate in each stage, plus list filters, hints and form checks. Each test signs a user in
 * through Perf and sometimes edits a seeded row directly. It then calls AchievementsService
 * through the app's API transformer and reads either the payload (data) or the message raised
 * (error). Several tests also drive screens through Host and check toasts. Backend.fresh runs once
 * before the class, not before each test.
 */
package com.sollenia.achievements;

import static com.sollenia.achievements.GoalJobsTest.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.model.TaskProgressListModel;
import com.sollenia.achievements.net.AchievementsService;
import com.sollenia.achievements.net.NetApi;
import com.sollenia.achievements.ui.targetmanager.AssessmentDetailsActivity;
import com.sollenia.achievements.ui.targetmanager.MyTargetManagementActivity;
import com.sollenia.achievements.ui.targetmanager.TargetManagementActivity;
import com.sollenia.achievements.view.WheelViewSelect;

import java.util.Arrays;
import java.util.List;

import io.reactivex.Flowable;
import oa.host.Host;
import oa.library.base.BaseApplication;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.stub.Backend;
import oa.stub.Db;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The rules the jobs rest on: who may do what in which stage, filters, hints, and their error paths. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h1600dp")
public class AchievementsRulesTest {

    @BeforeClass
    public static void backend() {
        Backend.fresh();
    }

    @After
    public void close() throws Exception {
        Perf.closeAll();
    }

    private static AchievementsService api() {
        return NetApi.getAchievementsService();
    }

    /** The stand-in's answer to a call: its data, or the message the app would show. */
    @SuppressWarnings("unchecked")
    private static <T> T data(Flowable<DataResponse<T>> call) {
        // The cast is needed because compose returns a Flowable typed only by the transformer.
        return ((DataResponse<T>) call.compose(XApi.getApiTransformer()).blockingFirst()).data;
    }

    /**
     * Returns null when the call succeeds. blockingFirst wraps checked failures in a
     * RuntimeException, so the cause's message is preferred when there is one.
     */
    private static String error(Flowable<?> call) {
        try {
            call.compose(XApi.getApiTransformer()).blockingFirst();
            return null;
        } catch (RuntimeException e) {
            return (e.getCause() != null ? e.getCause() : e).getMessage();
        }
    }

    @Test
    public void onlyTheDirectLeaderAuditsAndARejectionWithItsReasonReachesTheOwnerOnce() {
        // e2 owns pp2, so passing its own audit is refused. The task's leader, e1, may not reject
        // without a suggestion.
        Perf.signIn("e2");
        Perf.row("perf_progress", "pp2").addProperty("taskStatus", "examine");
        assertEquals("只有直属主管可以操作", error(api().examTaskProgress("pp2", "examine_pass", "")));
        Perf.as("e1");
        assertEquals("请填写修改建议", error(api().examTaskProgress("pp2", "examine_un_pass", "")));
        Host host = Perf.launch(new Intent(RuntimeEnvironment.getApplication(), AssessmentDetailsActivity.class)
                .putExtra("select_id", "pp2").putExtra("belongType", "lower").putExtra("user_name", "李娜"));
        host.click("驳回");
        // Submitting a rejection with no suggestion is stopped on the screen by a toast.
        host.click("提交");
        assertEquals("请填写修改建议", ShadowToast.getTextOfLatestToast());
        host.type("edit_tv", "覆盖率目标请拆到模块");
        host.click("提交");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A rejection sends the task back to draft, so a later pass is refused as not in audit.
        assertEquals("draft", Perf.s("perf_progress", "pp2", "taskStatus"));
        assertEquals("目标不在审核中", error(api().examTaskProgress("pp2", "examine_pass", "")));

        Perf.as("e2");
        // The owner sees the rejection notice with its reason on the first visit, and it is gone
        // on the second.
        host = Perf.launch(MyTargetManagementActivity.class);
        assertShows(host, "目标审核未通过", "覆盖率目标请拆到模块");
        host = Perf.launch(MyTargetManagementActivity.class);
        assertFalse(host.describe().contains("目标审核未通过"));
    }

    @Test
    public void targetsChangeOnlyWhileBeingSetAtMostFourAndRecallOnlyWhileInAudit() {
        Perf.signIn("e2");
        String target = "{\"taskProgressId\":\"pp2\",\"targetName\":\"T\",\"actionsList\":[{\"actionContent\":\"K\",\"confidenceIndex\":\"3\"}]}";
        // pp2 starts with one target, so three more succeed and the fifth is refused.
        for (int i = 0; i < 3; i++) {
            assertNull(error(api().modifyEvaluateTaskTargets(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), target))));
        }
        assertEquals("最多设立4个目标", error(api().modifyEvaluateTaskTargets(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), target))));
        // A weight of 100 shared by four targets gives 25 each.
        assertEquals("25", Db.s(Perf.row("perf_targets", "tg3"), "weightValue"));
        // Recall is refused in draft. After the submit it works and returns the task to draft,
        // while edits to the submitted targets are refused.
        assertEquals("当前状态不能撤回", error(api().recallTaskProgress("pp2")));
        assertNull(error(api().addEvaluateTaskTargets("[]", "pp2", false, false)));
        assertEquals("目标已提交，不能修改", error(api().modifyEvaluateTaskTargets(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), target))));
        assertNull(error(api().recallTaskProgress("pp2")));
        assertEquals("draft", Perf.s("perf_progress", "pp2", "taskStatus"));
        // someone else's targets are not theirs to submit, and a blank target is refused
        Perf.signIn("e5");
        // pp5 has no targets yet, and pp2 belongs to someone else.
        assertEquals("请先设立目标", error(api().addEvaluateTaskTargets("[]", "pp5", false, false)));
        assertEquals("只能提交自己的目标", error(api().addEvaluateTaskTargets("[]", "pp2", false, false)));
    }

    @Test
    public void theFormsCheckTheirInputBeforeSending() {
        Host host = GoalJobsTest.myGoal("e2");
        host.click("+ 添加目标");
        host.click("保存");
        assertEquals("请输入目标名称", ShadowToast.getTextOfLatestToast());
        host.type("ed_target_title", "T");
        host.click("保存");
        assertEquals("请输入第1项的关键成果", ShadowToast.getTextOfLatestToast());
        // The failed save sent nothing, so pp2 keeps its single target.
        assertEquals(1, Perf.backend.db.where("perf_targets", "taskProgressId", "pp2").size());
    }

    @Test
    public void aTargetIsRatedOncePerPersonAndTheRatingsAreAveraged() {
        Perf.signIn("e2");
        String reviews = "[{\"type\":\"target\",\"fS\":\"2.0\",\"fM\":\"2.0\",\"fA\":\"2.0\",\"fR\":\"2.0\",\"fT\":\"2.0\"}]";
        // The first rating succeeds and a second by the same person is refused. The result 3
        // rather than 2.0 shows the new scores are averaged with earlier ones and trailing zeros
        // are dropped.
        assertEquals("N", data(api().getTargetsReview("tg1")).get(0).getHaveReview());
        assertNull(error(api().addReview(reviews, "", "", "tg1", "perf")));
        assertEquals("已点评过该目标", error(api().addReview(reviews, "", "", "tg1", "perf")));
        assertEquals("Y", data(api().getTargetsReview("tg1")).get(0).getHaveReview());
        assertEquals("3", data(api().getTargetsReview("tg1")).get(0).getfS());
    }

    @Test
    public void theConfidenceHintShowsUntilMarkedAndConfidenceIsAWholeNumber() {
        Perf.signIn("e1");
        assertTrue(data(api().getReadInfo("confidence")));
        // A confidence sent as "5.0" is stored as the whole number 5.
        assertNull(error(api().updateTargetsActions("[{\"id\":\"a1\",\"confidenceIndex\":\"5.0\"}]")));
        assertEquals("5", data(api().getExamineTaskDetails("pp1", "", "")).getPerfEvaluateTaskTargetsModel().get(0).getActionsList().get(0).getConfidenceIndex());
        Host host = Perf.launch(new Intent(RuntimeEnvironment.getApplication(), AssessmentDetailsActivity.class)
                .putExtra("select_id", "pp1").putExtra("belongType", "self").putExtra("user_name", "张伟"));
        // Ticking the hint and going on to update marks the confidence hint as read, so the second
        // visit goes straight to the key results.
        host.click("更新信心值");
        host.click("check_hint");
        host.click("去更新");
        assertFalse(data(api().getReadInfo("confidence")));
        host.back();
        host.click("更新信心值");
        assertShows(host, "缺陷率下降30%", "提交");
        Perf.signIn("e2");
        // a1 belongs to e1, so e2 may not update it.
        assertEquals("只能更新自己的关键成果", error(api().updateAction("a1", "x", "3")));
    }

    @Test
    public void listsFilterByStageAndLightAndEveryoneSeesOnlyTheirCompany() {
        Perf.signIn("e1");
        Perf.row("perf_progress", "pp2").addProperty("taskStatus", "examine");
        Perf.row("perf_progress", "pp5").addProperty("progressCueLight", "red");
        // Filters that are only spaces count as no filter, so both subordinates are listed.
        assertEquals(2, names(api().getEvaluateTaskProgress("", "lower", " ", " ", 20, 1)).size());
        // With pp2 set to examine and pp5 set to red, the stage filter and the light filter each
        // keep one subordinate.
        assertEquals(Arrays.asList("李娜"), names(api().getEvaluateTaskProgress("", "lower", "examine", "", 20, 1)));
        assertEquals(Arrays.asList("赵强"), names(api().getEvaluateTaskProgress("", "lower", "", "red", 20, 1)));
        // A page size of 1 with page 2 still returns a row, so e1 has at least two tasks of their
        // own.
        assertEquals(1, names(api().getEvaluateTaskProgress("", "self", "", "", 1, 2)).size());
        Perf.signIn("e9");
        // e9 may not open pp1 and has no current task.
        assertEquals("无权查看该目标", error(api().getExamineTaskDetails("pp1", "", "")));
        assertNull(data(api().getMyCurrentTaskProgress()));
        // a member who heads nothing gets two tabs: own and others
        Perf.signIn("e2");
        Host host = Perf.launch(TargetManagementActivity.class);
        String screen = host.describe();
        assertTrue(screen, screen.contains("其他") && !screen.contains("下属考核"));
    }

    @Test
    public void aChangeIsAuditedOnlyWhilePendingAndTheSelfEvaluationOnlyInItsStage() {
        Perf.signIn("e4");
        // With pp1's pending changes deleted, a change audit has nothing to act on.
        Perf.backend.db.delete("perf_changes", "taskProgressId", "pp1");
        assertEquals("没有待审核的目标变更", error(api().examTaskProgress("pp1", "change_pass", "")));
        Perf.signIn("e1");
        // pp1 is not in the self-evaluation stage, while pp3 is, so for pp3 only the blank summary
        // is refused.
        assertEquals("当前不能自评", error(api().updateEvaluateTaskProgress(
                "{\"id\":\"pp1\",\"operate\":\"self_evaluation\",\"selfContent\":\"x\"}")));
        Perf.signIn("e3");
        assertEquals("请输入总结评语", error(api().updateEvaluateTaskProgress(
                "{\"id\":\"pp3\",\"operate\":\"self_evaluation\",\"selfContent\":\"\"}")));
        PerfEvaluateListModel details = data(api().getExamineTaskDetails("pp3", "", ""));
        assertEquals("自我评价", ConstactConsats.AssessmentState.getDesc(details.getPerfEvaluateTaskProgressModel().getTaskStatus()));
    }

    @Test
    public void theWheelKeepsASelectionGivenBeforeItsItems() {
        // The index is -1 before any selection. A selection given before the items is kept, and
        // one past the end is clamped to the last index, here 1.
        WheelViewSelect wheel = new WheelViewSelect(RuntimeEnvironment.getApplication());
        assertEquals(-1, wheel.getSeletedIndex());
        wheel.setSeletion(2);
        wheel.setItems(Arrays.asList("1", "2", "3", "4"));
        assertEquals(2, wheel.getSeletedIndex());
        wheel.setSeletion(3);
        wheel.setItems(Arrays.asList("1", "2"));
        assertEquals(1, wheel.getSeletedIndex());
    }

    /**
     * Collects the user names of one page of the task-progress list.
     */
    private static List<String> names(Flowable<DataResponse<oa.library.model.PageModel<TaskProgressListModel>>> call) {
        List<String> names = new java.util.ArrayList<>();
        for (TaskProgressListModel row : data(call).getList()) {
            names.add(row.getUserName());
        }
        return names;
    }
}
