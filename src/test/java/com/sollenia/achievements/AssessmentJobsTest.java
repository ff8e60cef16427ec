/*
 * Robolectric tests that walk the assessment screens end to end: the lists of one's own and
 * subordinates' tasks and their filter, setting and dispatching targets, target changes, audits,
 * coaching, self-evaluation and confidence updates. Most tests sign in through Perf, open a screen
 * through Host and click by visible text or view id. They then check toasts, screen text and
 * Backend rows. Some bind adapters straight into a ViewHolder or a laid-out RecyclerView to reach
 * recycled and off-screen rows. One holds a backend handler on a latch to control when data
 * arrives.
 */
package com.sollenia.achievements;

import static com.sollenia.achievements.GoalJobsTest.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollenia.achievements.adapter.LeadershipScoreListAdapter;
import com.sollenia.achievements.adapter.MyAssessmentInfoAdapter;
import com.sollenia.achievements.adapter.TargetChangeRecordListInfoAdapter;
import com.sollenia.achievements.model.CoachRecordsListModel;
import com.sollenia.achievements.model.PerfEvaluateTaskTargetsModel;
import com.sollenia.achievements.model.TaskProgressListModel;
import com.sollenia.achievements.ui.selfevaluation.LeadershipScoreFragment;
import com.sollenia.achievements.ui.selfevaluation.SelfEvaluationActivity;
import com.sollenia.achievements.ui.targetmanager.AssessmentDetailsActivity;
import com.sollenia.achievements.ui.targetmanager.MyTargetManagementActivity;
import com.sollenia.achievements.ui.targetmanager.ScheduleCounselingActivity;
import com.sollenia.achievements.ui.targetmanager.TargetChangeDetailActivity;
import com.sollenia.achievements.ui.targetmanager.TargetManagementActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import oa.host.Host;
import oa.library.base.BaseApplication;
import oa.library.model.ActionsListModel;
import oa.library.model.TaskTargetsModel;
import oa.library.utils.PreferencesUtils;
import oa.stub.Backend;
import oa.stub.Db;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** One test per job of the assessment screens (lists, subordinates, changes, audit, evaluation, updates). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h1600dp")
public class AssessmentJobsTest {

    @BeforeClass
    public static void backend() {
        Backend.fresh();
    }

    @After
    public void close() throws Exception {
        Perf.closeAll();
    }

    /**
     * Opens the list screen as the given user.
     */
    private static Host lists(String userId) {
        Perf.signIn(userId);
        return Perf.launch(TargetManagementActivity.class);
    }

    /** A screen opened by its route's extras, as the app's other parts open it. */
    private static Host details(Class<?> screen, String id, String belongType, String userName) {
        // belongType is "self" or "lower" in these tests.
        return Perf.launch(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("select_id", id)
                .putExtra("belongType", belongType).putExtra("user_name", userName));
    }

    @Test
    public void assessmentListsShowMineSubordinatesAndFilter() {
        Perf.signIn("e1");
        // With pp2 under audit, the pending-audit filter keeps that subordinate and drops the
        // other.
        Perf.row("perf_progress", "pp2").addProperty("taskStatus", "examine");
        Host host = Perf.launch(TargetManagementActivity.class);
        assertShows(host, "我的考核", "下属考核", "其他", "2026年度目标计划", "2025年度目标计划");
        Perf.tab(host, "下属考核");
        // One subordinate's row offers to set targets and the other offers to audit.
        assertShows(host, "李娜", "赵强", "设立目标", "审核");
        host.click("全部状态");
        Perf.clickInPopup(host, "待审核");
        String screen = host.describe();
        assertTrue(screen, screen.contains("李娜") && !screen.contains("赵强"));
    }

    @Test
    public void aSubordinatesTargetsAreSetAndDispatched() {
        Host host = lists("e1");
        Perf.tab(host, "下属考核");
        host.click("赵强");
        // pp5 has no targets, so the detail screen shows the empty prompt.
        assertShows(host, "赵强的目标", "还没有设立目标");
        host.click("+ 添加目标");
        host.type("ed_target_title", "完成测试环境搭建");
        host.type("et_content", "两周内可用");
        host.click("保存");
        assertShows(host, "完成测试环境搭建");
        host.click("发派给赵强");
        // Dispatching shows the pass toast and moves pp5 straight to in_progress.
        assertEquals("审核通过", ShadowToast.getTextOfLatestToast());
        assertEquals("in_progress", Perf.s("perf_progress", "pp5", "taskStatus"));
    }

    @Test
    public void theAddTargetHeaderGoesOnceTheFourthTargetIsSaved() {
        Host host = lists("e1");
        Perf.tab(host, "下属考核");
        host.click("赵强");
        // After the fourth save the add button is gone, in line with the limit of four targets.
        for (int n = 1; n <= 4; n++) {
            host.click("+ 添加目标");
            host.type("ed_target_title", "目标" + n);
            host.type("et_content", "成果" + n);
            host.click("保存");
        }
        String screen = host.describe();
        assertTrue(screen, screen.contains("目标4") && !screen.contains("+ 添加目标"));
    }

    @Test
    public void aTargetChangeIsShownWithdrawnAndApproved() {
        // the seed's pp1 (张伟) asks to change its targets: one changed target waits for the leader 陈静
        Perf.signIn("e1");
        Host host = Perf.launch(MyTargetManagementActivity.class);
        // The pending-change banner opens the change screen.
        host.click("申请变更审核中…");
        assertShows(host, "我的目标变更", "完成新版考勤系统全员上线", "目标变更审核中…");
        host.click("撤回");
        assertEquals("目标变更已撤回", ShadowToast.getTextOfLatestToast());
        // Withdrawing deletes the change row, and the table ends empty.
        assertEquals(0, Perf.backend.db.table("perf_changes").size());

        // As the leader, e4 approves the change, and pp1's first target takes the changed name.
        Perf.signIn("e4");
        host = details(TargetChangeDetailActivity.class, "pp1", "lower", "张伟");
        assertShows(host, "张伟的目标变更", "完成新版考勤系统全员上线");
        host.click("通过");
        host.click("确定");
        assertEquals("审核通过", ShadowToast.getTextOfLatestToast());
        assertEquals("完成新版考勤系统全员上线", Db.s(Perf.backend.db.where("perf_targets", "taskProgressId", "pp1").get(0), "targetName"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aChangeRecordRowListsItsTargetsKeyResults() {
        ActionsListModel keyResult = new ActionsListModel();
        keyResult.setActionContent("3月底前完成需求评审");
        TaskTargetsModel target = new TaskTargetsModel();
        target.setTargetName("完成新版考勤系统全员上线");
        target.setActionsList(Collections.singletonList(keyResult));
        // One target with one key result should give the nested list one row.
        TargetChangeRecordListInfoAdapter adapter = new TargetChangeRecordListInfoAdapter(RuntimeEnvironment.getApplication(), null);
        adapter.setRealList(Collections.singletonList(target));
        // The raw cast reaches createViewHolder and bindViewHolder, which the adapter's declared
        // type does not offer.
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter) adapter;
        RecyclerView.ViewHolder row = rows.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        rows.bindViewHolder(row, 0);
        RecyclerView keyResults = row.itemView.findViewById(R.id.item_tasks_recycleView);
        assertEquals(1, keyResults.getAdapter().getItemCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFinishedTaskBoundIntoARecycledRowOffersToViewIt() {
        TaskProgressListModel toSet = new TaskProgressListModel();
        toSet.setTaskStatus("not_set");
        TaskProgressListModel finished = new TaskProgressListModel();
        finished.setTaskStatus("evaluate_finish");
        MyAssessmentInfoAdapter adapter = new MyAssessmentInfoAdapter();
        adapter.setNewData(new ArrayList<>(Arrays.asList(toSet, finished)));
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter) adapter;
        RecyclerView.ViewHolder row = rows.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // The same holder is bound for a not_set task and then a finished one, so the label must
        // follow the last bind and offer to view.
        rows.bindViewHolder(row, 0);
        rows.bindViewHolder(row, 1);
        assertEquals("查看", ((TextView) row.itemView.findViewById(R.id.tv_state)).getText().toString());
    }

    @Test
    public void aSubordinatesSubmittedTargetsArePassed() {
        Perf.signIn("e1");
        Perf.row("perf_progress", "pp2").addProperty("taskStatus", "examine");
        Host host = Perf.launch(TargetManagementActivity.class);
        Perf.tab(host, "下属考核");
        host.click("李娜");
        assertShows(host, "李娜的目标", "完成移动端性能优化", "审核通过", "驳回");
        // Passing moves pp2 to in_progress.
        host.click("审核通过");
        assertEquals("审核通过", ShadowToast.getTextOfLatestToast());
        assertEquals("in_progress", Perf.s("perf_progress", "pp2", "taskStatus"));
    }

    @Test
    public void aSuperiorWritesACoachingRecordAndSeesTheSelfEvaluation() {
        Perf.signIn("e4");
        Host host = details(AssessmentDetailsActivity.class, "pp1", "lower", "张伟");
        // The coaching tab shows the seeded record, and a new one is appended to pp1's
        // coachRecords text.
        Perf.tab(host, "进度辅导");
        assertShows(host, "需求评审按计划完成，沟通顺畅");
        host.click("+ 添加辅导记录");
        host.type("ed_content", "上线风险已评估");
        host.click("提交");
        assertEquals("辅导成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Perf.s("perf_progress", "pp1", "coachRecords").contains("上线风险已评估"));

        Perf.signIn("e3");
        // e3 reviews pp6, whose evaluation tab shows the score 85 and the owner's summary.
        host = details(AssessmentDetailsActivity.class, "pp6", "lower", "刘洋");
        Perf.tab(host, "目标评价");
        assertShows(host, "刘洋", "85", "全年招聘目标基本达成");
    }

    @Test
    public void aCoachingRecordIsWrittenOnTheScreenItsLaunchHelperOpens() {
        Perf.signIn("e4");
        Host host = details(AssessmentDetailsActivity.class, "pp1", "lower", "张伟");
        CoachRecordsListModel record = new CoachRecordsListModel();
        record.setId("0");
        record.setTime(1775001600000L);
        ArrayList<CoachRecordsListModel> records = new ArrayList<>(Collections.singletonList(record));
        ScheduleCounselingActivity.launch(host.activity(), 1, records, 1, record.getTime(), 0, "0", "pp1");
        // settle lets the launched screen come up before typing into it.
        host.settle();
        host.type("ed_content", "上线风险已评估");
        host.click("提交");
        assertEquals("辅导成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Perf.s("perf_progress", "pp1", "coachRecords").contains("上线风险已评估"));
    }

    @Test
    public void theSelfEvaluationIsSubmitted() {
        Host host = GoalJobsTest.myGoal("e3");
        host.click("btn_self_evaluation");
        // Dismisses the notice shown before the self-evaluation form.
        host.click("我知道了");
        assertShows(host, "完成年度招聘计划", "完善培训体系");
        // typeAll fills every field with this id in the list, one per target.
        Perf.typeAll(host, "ed_self_evaluation", "按计划完成");
        Perf.typeAll(host, "tv_desc", "目标达成");
        host.type("ed_comment", "年度目标基本完成");
        host.click("提交");
        assertEquals("自评成功", ShadowToast.getTextOfLatestToast());
        // A submitted self-evaluation moves pp3 to evaluate_pending.
        assertEquals("evaluate_pending", Perf.s("perf_progress", "pp3", "taskStatus"));
    }

    @Test
    public void aSelfEvaluationDraftStaysWithItsTask() {
        // A draft typed for pp3 must not appear when e1 opens pp1's self-evaluation.
        Host host = GoalJobsTest.myGoal("e3");
        host.click("btn_self_evaluation");
        host.click("我知道了");
        Perf.typeAll(host, "ed_self_evaluation", "按计划完成");
        host.back();
        Perf.row("perf_progress", "pp1").addProperty("taskStatus", "self_evaluation");
        Perf.as("e1");
        host = Perf.launch(MyTargetManagementActivity.class);
        host.click("btn_self_evaluation");
        host.click("我知道了");
        String screen = host.describe();
        assertTrue(screen, screen.contains("完成新版考勤系统上线") && !screen.contains("完成年度招聘计划"));
    }

    @Test
    public void theSelfEvaluationDraftIsKeptWhenGoingBackAsTheTargetsArrive() throws Exception {
        Perf.signIn("e3");
        CountDownLatch shown = new CountDownLatch(1);
        Backend.Handler[] details = new Backend.Handler[1];
        // The handler blocks on the latch, so the details answer cannot arrive before setup()
        // finishes. It then answers through the handler held in details[0].
        details[0] = Perf.backend.on("performance/getExamineTaskDetails", req -> {
            shown.await();
            return details[0].handle(req);
        });
        SelfEvaluationActivity screen = Robolectric.buildActivity(SelfEvaluationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelfEvaluationActivity.class).putExtra("id", "pp3")).setup().get();
        RecyclerView list = screen.findViewById(R.id.self_evaluation_recycleView);
        // The latch is released only after the list has been looked up.
        shown.countDown();
        // the user goes back as the targets come in, before the list lays out their rows
        for (int i = 0; i < 5000 && list.getAdapter().getItemCount() == 0; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(2);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // Going back before the rows are laid out must still save a draft for both of pp3's
        // targets.
        screen.onBackPressed();
        assertEquals(2, ((List<?>) PreferencesUtils.getObject(screen, "key_self_evaluation")).size());
    }

    /** Targets with one key result each, all scored and commented by the leader. */
    private static List<PerfEvaluateTaskTargetsModel> scoredTargets(int count) {
        // Each target gets weight 10, and its single key result weight 100, with leader comments
        // and interview records filled in.
        List<PerfEvaluateTaskTargetsModel> targets = new ArrayList<>();
        for (int n = 1; n <= count; n++) {
            ActionsListModel keyResult = new ActionsListModel();
            keyResult.setId("a" + n);
            keyResult.setWeightValue("100");
            keyResult.setSuperiorContent("按期完成");
            keyResult.setInterviewRecords("已面谈");
            PerfEvaluateTaskTargetsModel target = new PerfEvaluateTaskTargetsModel();
            target.setId("t" + n);
            target.setTargetName("目标" + n);
            target.setWeightValue("10");
            target.setSuperiorContent("达成");
            target.setInterviewRecords("已面谈");
            target.setActionsList(new ArrayList<>(Collections.singletonList(keyResult)));
            targets.add(target);
        }
        return targets;
    }

    /** The leader's scoring list of these targets, laid out 800 pixels high. */
    private static RecyclerView laidOut(List<PerfEvaluateTaskTargetsModel> targets) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(new LeadershipScoreListAdapter(RuntimeEnvironment.getApplication(), targets));
        // An exact 400 by 800 size makes the list lay out only some rows of a long list.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        return list;
    }

    /** What the leader's scoring list hands on. */
    private static List<PerfEvaluateTaskTargetsModel> collected(RecyclerView list) {
        List<List<PerfEvaluateTaskTargetsModel>> sent = new ArrayList<>();
        ((LeadershipScoreListAdapter) list.getAdapter()).getInfoDatas(new LeadershipScoreFragment() {
            @Override
            public void setDateList(ArrayList<PerfEvaluateTaskTargetsModel> collected) {
                sent.add(collected);
            }
        }, list, list.getLayoutManager());
        return sent.get(0);
    }

    @Test
    public void theLeadersScoringCollectsTheTargetsBelowTheScreenToo() {
        RecyclerView list = laidOut(scoredTargets(12));
        // Fewer laid-out children than targets shows some rows are off-screen, yet all 12 are
        // collected.
        assertTrue(list.getLayoutManager().getChildCount() < 12);
        assertEquals(12, collected(list).size());
    }

    @Test
    public void theLeadersScoringKeepsTheKeyResultsOfACollapsedTarget() {
        RecyclerView list = laidOut(scoredTargets(1));
        // the leader folds the target's key results away; its row is bound again, as when reused
        LeadershipScoreListAdapter.MainViewHolder row = (LeadershipScoreListAdapter.MainViewHolder) list.findViewHolderForAdapterPosition(0);
        // Folding the key results and rebinding the row must not lose the key result's comment.
        row.ivOperation.performClick();
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("按期完成", collected(list).get(0).getActionsList().get(0).getSuperiorContent());
    }

    @Test
    public void aTargetWithoutKeyResultsIsSelfEvaluatedToo() {
        Host host = GoalJobsTest.myGoal("e3");
        // tg5 is given an empty key-result list. Its target-level selfContent must still be saved.
        Perf.row("perf_targets", "tg5").add("actionsList", new JsonArray());
        host.click("btn_self_evaluation");
        host.click("我知道了");
        Perf.typeAll(host, "ed_self_evaluation", "按计划完成");
        Perf.typeAll(host, "tv_desc", "目标达成");
        host.type("ed_comment", "年度目标基本完成");
        host.click("提交");
        assertEquals("自评成功", ShadowToast.getTextOfLatestToast());
        assertEquals("目标达成", Perf.s("perf_targets", "tg5", "selfContent"));
    }

    @Test
    public void theChangeHistoryOpensFromTheChangeResult() {
        Perf.signIn("e1");
        // A change_pass log row for pp1 makes the screen show the change result. Dismissing it
        // shows the history entry.
        JsonObject log = new JsonObject();
        log.addProperty("id", "pl9");
        log.addProperty("taskProgressId", "pp1");
        log.addProperty("operUserName", "陈静");
        log.addProperty("operUserPostName", "总经理");
        log.addProperty("operAction", "change_pass");
        log.addProperty("afterChange", "审核通过");
        log.addProperty("updatedTime", System.currentTimeMillis());
        Perf.backend.db.table("perf_logs").add(log);
        Host host = Perf.launch(MyTargetManagementActivity.class);
        assertShows(host, "目标变更审核通过！");
        host.click("我知道了");
        assertShows(host, "陈静(总经理)", "审核通过", "目标变更已正式生效");
    }

    @Test
    public void aKeyResultsConfidenceIsUpdatedQuickly() {
        Host host = GoalJobsTest.myGoal("e1");
        // The buttons show the current confidence as 4 out of 6.
        host.click("去更新信心值(4/6)");
        host.click("信心值(4/6)");
        host.type("ed_info", "评审提前完成");
        host.click("提交");
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertShows(host, "3月底前完成需求评审", "信心值(4/6)");
        // The update's text is stored against a1 in perf_action_updates.
        assertEquals("评审提前完成", Db.s(Perf.backend.db.where("perf_action_updates", "actionId", "a1").get(0), "content"));
    }

    @Test
    public void allKeyResultsConfidenceIsUpdatedFromMyAssessment() {
        Host host = lists("e1");
        host.click("2026年度目标计划");
        // The batch update opens with all of e1's key results and submits them together.
        host.click("更新信心值");
        host.click("去更新");
        assertShows(host, "3月底前完成需求评审", "缺陷率下降30%");
        host.click("提交");
        assertEquals("更新成功！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * getAsJsonArray throws if the text is not a JSON array.
     */
    static JsonArray array(String json) {
        return JsonParser.parseString(json).getAsJsonArray();
    }
}
