/*
 * Exercises the task tab and goals, the finished and assigned task lists, updating a task's
 * progress, and creating tasks tied to key results. Each test begins signed in as 13800000002
 * through Stand.freshAs and keeps the Backend it returns. It checks the saved rows in the
 * Backend's tasks table alongside toasts and screen text. Two tests read a row's CheckBox or an
 * EditText straight from the view tree to see state that the description does not show.
 */
package com.sollenia.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sollenia.workbench.ui.WorkbenchActivity;
import com.sollenia.workbench.ui.task.AssignmentTypeActivity;
import com.sollenia.workbench.ui.task.TaskFinishActivity;
import com.sollenia.workbench.ui.weekly.TaskDetailsNewActivity;

import oa.host.Host;
import oa.host.SignIn;
import oa.stub.Backend;
import oa.stub.Db;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My tasks and goals, finished and assigned tasks, a task's progress, new tasks. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    /**
     * Holds the Backend from freshAs so saved task rows can be read after submits.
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
    public void taskTabListsMyOpenTasksAndMyGoals() {
        Host host = new Host().launch(WorkbenchActivity.class).click("tv_tab_task");
        String screen = host.describe();
        // The open task shows its seeded progress, which the list writes as "已完成60%".
        assertTrue(screen, screen.contains("登录接口联调") && screen.contains("已完成60%"));
        screen = host.click("目标").describe();
        assertTrue(screen, screen.contains("完成移动端性能优化") && screen.contains("启动时间降至1秒内"));
    }

    @Test
    public void headSeesFinishedTasksAndTheOnesHeAssigned() {
        SignIn.as("13800000001");
        // The finished list opens first; "我分配的" then switches to the tasks this user assigned,
        // with assignee and overdue days.
        Host host = new Host().launch(TaskFinishActivity.class);
        assertTrue(host.describe().contains("需求评审"));
        String screen = host.click("我分配的").describe();
        assertTrue(screen, screen.contains("修复登录页缺陷") && screen.contains("执行人: 李娜") && screen.contains("已延期2天"));
    }

    @Test
    public void progressUpdateIsRecordedInTheTasksHistory() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailsNewActivity.class).putExtra("select_id", "t1");
        // The progress typed in ed_progress and the note are sent together with tv_submit.
        Host host = new Host().launch(intent).type("ed_progress", "90").type("edit_content", "接口测试通过").click("tv_submit");
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        // The saved progress is compared as the string "90", read through Db.s.
        assertEquals("90", Db.s(backend.db.find("tasks", "taskId", "t1"), "progress"));
        String screen = host.describe();
        // The new entry appears in the task's history with the progress and note just sent.
        assertTrue(screen, screen.contains("进度：90%") && screen.contains("接口测试通过"));
    }

    @Test
    public void progressOverAHundredInTheEmptyFieldIsTakenBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailsNewActivity.class).putExtra("select_id", "t1");
        // Typing 150 into the empty field leaves it empty, so values over 100 are not kept.
        Host host = new Host().launch(intent).type("ed_progress", "150");
        assertEquals("", ((EditText) host.activity().findViewById(R.id.ed_progress)).getText().toString());
    }

    @Test
    public void newTaskTiedToAKeyResultBecomesATargetTask() {
        Host host = new Host().launch(WorkbenchActivity.class).click("tv_tab_task").click("+ 新建任务");
        assertEquals(AssignmentTypeActivity.class, host.activity().getClass());
        // tv_time opens the date picker and OK accepts its preset day; the goal is then picked,
        // then one of its key results, before "完成".
        host.type("et_content", "补充接口测试").click("tv_time").click("OK").click("完成移动端性能优化").click("KR1:启动时间降至1秒内").click("完成");
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        JsonObject task = backend.db.find("tasks", "content", "补充接口测试");
        // Tying the task to a key result saves it with taskType "target", owned by the signed-in
        // user's id, which is e2 for this sign-in.
        assertEquals("target", Db.s(task, "taskType"));
        assertEquals("e2", Db.s(task, "empId"));
        assertTrue(host.describe().contains("补充接口测试"));
    }

    @Test
    public void newTaskTiedToTwoKeyResultsKeepsBoth() {
        SignIn.as("13800000001");
        new Host().launch(AssignmentTypeActivity.class).type("et_content", "补充接口测试").click("tv_time").click("OK")
                .click("完成新版考勤系统上线").click("KR1:3月底前完成需求评审").click("KR2:6月底前上线并覆盖全员").click("完成");
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        // Picking both key results of one goal stores both in actionsList, so the count is 2.
        assertEquals(2, backend.db.find("tasks", "content", "补充接口测试").getAsJsonArray("actionsList").size());
    }

    @Test
    public void aSavedKeyResultsCheckedRowReboundToAnotherKeyResultIsUnchecked() {
        SignIn.as("13800000001");
        // tv_creat on the goals tab opens the key-result list, whose first row comes up checked.
        Host host = new Host().launch(WorkbenchActivity.class).click("tv_tab_task").click("目标").click("tv_creat");
        RecyclerView list = host.activity().findViewById(R.id.task_recyclerView);
        // findViewHolderForLayoutPosition(0) is the holder now showing the first key result.
        RecyclerView.ViewHolder row = list.findViewHolderForLayoutPosition(0);
        assertTrue(((CheckBox) row.itemView.findViewById(R.id.cb_select)).isChecked());
        // the checked first row's view recycled for the second key result
        list.getAdapter().bindViewHolder(row, 1);
        // Rebinding the holder to position 1 must clear the check, so a recycled view does not
        // carry the first row's state.
        assertFalse(((CheckBox) row.itemView.findViewById(R.id.cb_select)).isChecked());
    }

    @Test
    public void newTaskNeedsContentAndADueDay() {
        // Each required field is checked in turn: the empty content is refused first, then, with
        // content typed, the missing due day.
        Host host = new Host().launch(AssignmentTypeActivity.class).click("完成");
        assertEquals("请输入任务内容", ShadowToast.getTextOfLatestToast());
        host.type("et_content", "补充接口测试").click("完成");
        assertEquals("请选择预计完成时间", ShadowToast.getTextOfLatestToast());
    }
}
