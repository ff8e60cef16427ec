/*
 * Covers writing the daily log from the workbench, the team's log feed for a day, paging through
 * logs, one log's detail screen and the older editor. Each test starts through Stand.freshAs
 * signed in as 13800000002. Tests that need the other seed user switch with SignIn.as before they
 * launch anything. Results are checked on the Backend's db rows (tasks, dailies and the like
 * tables) as well as on toasts and screen text. Two tests drive the WholeJournalAdapter or the
 * screen's adapter directly to reach cases a plain click path cannot.
 */
package com.sollenia.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollenia.workbench.adapter.WholeJournalAdapter;
import com.sollenia.workbench.ui.WorkbenchActivity;
import com.sollenia.workbench.ui.journal.CreateLogUpdateTasksActivity;
import com.sollenia.workbench.ui.journal.EditJobDiary2Activity;
import com.sollenia.workbench.ui.journal.JournalDetailViewpagerActivity;
import com.sollenia.workbench.ui.journal.PlanAddTaskActivity;
import com.sollenia.workbench.ui.weekly.ProgressDetailActivity;

import java.util.ArrayList;
import java.util.Collections;

import oa.host.Host;
import oa.host.SignIn;
import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.ViewLogDetailsModel;
import oa.library.model.WorkPlanModel;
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

/** Writing the daily log, the day's team feed, paging through logs, reading one. */
@RunWith(RobolectricTestRunner.class)
public class DailyLogTest {

    /**
     * Kept from freshAs so assertions can look up the saved task and log rows after the screens
     * submit.
     */
    private Backend backend;

    @BeforeClass
    public static void backend() {
        Backend.fresh();
    }

    @Before
    public void signIn() {
        backend = Stand.freshAs("13800000002");
    }

    @After
    public void leave() {
        Stand.dropServices();
    }

    @Test
    public void writingTheLogUpdatesTasksAndSavesTheLog() {
        Host host = new Host().launch(WorkbenchActivity.class).click("写日志");
        // The first step updates the task progress and text; "下一步" moves to the plan step, where
        // "提交" sends the whole log.
        host.type("ed_progress", "80").type("edit_content", "接口全部联通").click("下一步");
        host.type("edit_next_plan", "明天写测试").click("提交");
        assertEquals("日志提交成功", ShadowToast.getTextOfLatestToast());
        // The progress typed on the first step lands on task t1, which is the task the write-log
        // screen lists for this user.
        assertEquals("80", Db.s(backend.db.find("tasks", "taskId", "t1"), "progress"));
        JsonObject log = backend.db.find("dailies", "id", "dl1");
        assertEquals("明天写测试", Db.s(log, "nextContent"));
        assertTrue(log.toString(), log.toString().contains("接口全部联通"));
        String screen = host.describe();
        // After submitting, the workbench is on top again and shows the new next-day plan.
        assertTrue(screen, screen.contains(WorkbenchActivity.class.getName()) && screen.contains("明天写测试"));
    }

    @Test
    public void tasksPickedThroughLaunchReachTheLog() {
        Host host = new Host().launch(WorkbenchActivity.class).click("写日志");
        assertEquals(CreateLogUpdateTasksActivity.class, host.activity().getClass());
        // A task built from JSON as the picker would return it; only its id, name and type are
        // set.
        WorkPlanModel task = new Gson().fromJson("{\"taskId\": \"t9\", \"taskName\": \"补充接口文档\", \"taskType\": \"common\"}", WorkPlanModel.class);
        // 1000: the log screen's request code for picked tasks
        PlanAddTaskActivity.launch(host.activity(), new ArrayList<>(Collections.singletonList(task)), 1000);
        // settle lets the launched picker come up before its checkbox is clicked.
        host.settle();
        // Checking the task and confirming returns to the log screen, which must now list the
        // picked task by name.
        String screen = host.click("cb_select").click("确定").describe();
        assertTrue(screen, screen.contains(CreateLogUpdateTasksActivity.class.getName()) && screen.contains("补充接口文档"));
    }

    @Test
    public void logWithoutTaskUpdatesNeedsOtherWork() {
        // With no progress or content typed, submitting is refused with a toast asking for other
        // work content, and no log row is checked.
        Host host = new Host().launch(WorkbenchActivity.class).click("写日志").click("下一步").click("提交");
        assertEquals("请输入今日其他工作内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teamFeedOfADayShowsTheLogsILeadAndTakesLikes() {
        SignIn.as("13800000001");
        // The first seed user views the team tab one day back, where a log by the person they lead
        // is listed with its reader.
        Host host = new Host().launch(WorkbenchActivity.class).click("tv_tab_log").click("前一天");
        String screen = host.describe();
        assertTrue(screen, screen.contains("张伟的日志") && screen.contains("已读人员: 陈静"));
        host.click("tv_like");
        // Stand.likes counts across both like tables, so the like counts once whichever table it
        // is stored in.
        assertEquals(1, Stand.likes(backend, "dl2"));
    }

    @Test
    public void anUnwrittenLogShowsThePlannedTasksWithoutFreeText() {
        // isUpdate "N" marks a log that has not been written; only the planned item is given, with
        // no summary text.
        ViewLogDetailsModel log = new Gson().fromJson("{\"isUpdate\": \"N\", \"name\": \"李娜\", \"orgName\": \"研发部\","
                + " \"toDayPlan\": {\"detailList\": [{\"content\": \"登录接口联调\"}]}}", ViewLogDetailsModel.class);
        WholeJournalAdapter adapter = new WholeJournalAdapter();
        adapter.setNewData(new ArrayList<>(Collections.singletonList(log)));
        // The row is created on a plain FrameLayout parent and bound by position, so no activity
        // or RecyclerView is needed.
        AutoBaseViewHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        // The planned item is prefixed "今日计划：任务—" and ends with a newline; an empty log adds no
        // free text after it.
        assertEquals("今日计划：任务—登录接口联调\n", ((TextView) row.getView(R.id.tv_plan_content)).getText().toString());
    }

    @Test
    public void logsPageFromOneToTheNextAndOpeningMarksRead() {
        SignIn.as("13800000001");
        // tv_work_today on a feed entry opens the log pager.
        Host host = new Host().launch(WorkbenchActivity.class).click("tv_tab_log").click("前一天").click("tv_work_today");
        assertEquals(JournalDetailViewpagerActivity.class, host.activity().getClass());
        // iv_next moves to the next log in the pager, whose content includes the issue line.
        String screen = host.click("iv_next").describe();
        assertTrue(screen, screen.contains("测试环境偶尔超时"));
        // Opening the log adds the reader's id to the dl1 row, and its quoted form "e1" is
        // searched for in the row's JSON.
        assertTrue(backend.db.find("dailies", "id", "dl1").toString().contains("\"e1\""));
    }

    @Test
    public void oneLogShowsItsTasksCommentsAndReaders() {
        SignIn.as("13800000001");
        // select_id picks the log to show; dl1 is readable by this user.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgressDetailActivity.class).putExtra("select_id", "dl1");
        Host host = new Host().launch(intent);
        String screen = host.describe();
        assertTrue(screen, screen.contains("登录接口联调") && screen.contains("进展不错") && screen.contains("测试环境偶尔超时"));
        host.click("img_spot");
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // The tap on img_spot is saved as one like for dl1, counted across both tables.
        assertEquals(1, Stand.likes(backend, "dl1"));
    }

    @Test
    public void olderEditorChangesOnlyWhatItSends() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditJobDiary2Activity.class)
                .putExtra("date", DateTime.now().minusDays(1).toString("yyyy-MM-dd"));
        Host host = new Host().launch(intent);
        assertTrue(host.describe().contains("测试环境偶尔超时"));
        host.type("et_help", "需要测试服务器").click("提交");
        assertEquals("日志保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject log = backend.db.find("dailies", "id", "dl1");
        // Only the help field was typed, so memo changes while content and the detail text keep
        // their seeded values.
        assertEquals("需要测试服务器", Db.s(log, "memo"));
        assertEquals("完成登录接口联调", Db.s(log, "content"));
        assertTrue(log.toString(), log.toString().contains("联调了登录和短信接口"));
    }

    @Test
    public void aLogOfSomeoneIMayNotReadIsRefused() {
        // The default sign-in here has no right to read dl2, so launching with it raises the
        // refusal toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgressDetailActivity.class).putExtra("select_id", "dl2");
        new Host().launch(intent);
        assertEquals("无权查看该员工的日志", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void olderEditorSavesEveryWorkItemAsEdited() {
        JsonArray items = new JsonArray();
        // Twenty plain work items, "工作1" to "工作20", are built.
        for (int i = 1; i <= 20; i++) {
            items.add(JsonParser.parseString("{\"content\": \"工作" + i + "\", \"type\": \"now\"}"));
        }
        // Index 0, "工作1", is replaced by a task item for t1 at progress 60, so the list holds that
        // task and then "工作2" to "工作20", twenty rows in all.
        items.set(0, JsonParser.parseString("{\"taskId\": \"t1\", \"taskName\": \"登录接口联调\", \"taskType\": \"common\", \"content\": \"联调\", \"type\": \"now\", \"progress\": 60}"));
        // JsonObject.add replaces any existing detailList on the dl1 row with these twenty items.
        backend.db.find("dailies", "id", "dl1").add("detailList", items);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditJobDiary2Activity.class)
                .putExtra("date", DateTime.now().minusDays(1).toString("yyyy-MM-dd"));
        // The edits go to the first row, the task: its content becomes "联调完成" and its progress 80.
        Host host = new Host().launch(intent).type("et_content", "联调完成").type("ed_progress", "80");
        ((RecyclerView) host.activity().findViewById(R.id.work_recycler_view)).scrollToPosition(19);
        // After scrolling to index 19, the last row, settle lets the list lay out before the
        // submit.
        host.settle();
        host.click("提交");
        assertEquals("日志保存成功", ShadowToast.getTextOfLatestToast());
        String log = backend.db.find("dailies", "id", "dl1").toString();
        // The saved row must carry the edited content, progress 80 as a number, and the last item,
        // which was only reached by scrolling.
        assertTrue(log, log.contains("\"content\":\"联调完成\"") && log.contains("\"progress\":80") && log.contains("工作20"));
    }
}
