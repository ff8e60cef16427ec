/*
 * Robolectric tests for learning tasks: the running and finished lists, studying a task's files
 * and courses until it can be submitted, asking to relearn an expired task, how the task screen
 * shows each state, and the study overview with my courses. Before each test the backend is reset
 * and the user signs in by phone number. taskState reads the submitted status back from the
 * train_task_progress table, so the tests check what the screens stored as well as what they show.
 */
package com.sollenia.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.sollenia.train.ui.MyStudyActivity;
import com.sollenia.train.ui.course.MyCourseListActivity;
import com.sollenia.train.ui.task.LearnTaskDetailActivity;
import com.sollenia.train.ui.task.MyLearnTaskListActivity;

import oa.host.Host;
import oa.host.SignIn;
import oa.library.base.BaseApplication;
import oa.stub.Backend;
import oa.stub.Db;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** My learning tasks, studying a task, re-learning an expired one, my study overview, my course tasks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TrainTaskTest {

    private Backend backend;

    @BeforeClass
    public static void start() {
        Backend.fresh();
    }

    @Before
    public void signIn() {
        // A fresh backend before every test keeps a submit or relearn request in one test from
        // changing another test's task state.
        backend = Backend.fresh();
        SignIn.as("13800000001");
    }

    private static Intent task(String id) {
        // The task detail screen is opened by task id; the title extra is only the screen title.
        return new Intent(RuntimeEnvironment.getApplication(), LearnTaskDetailActivity.class)
                .putExtra("bundle_task_id", id).putExtra("title", "学习任务");
    }

    /**
     * Returns the progressStatus of e1's row for the task, or null when no row exists; tests
     * expect "1" after a submit and "2" after a relearn request.
     */
    private String taskState(String taskId) {
        for (JsonObject row : backend.db.where("train_task_progress", "userId", "e1")) {
            if (taskId.equals(Db.s(row, "taskId"))) {
                return Db.s(row, "progressStatus");
            }
        }
        return null;
    }

    @Test
    public void myTasksAreSplitIntoRunningAndFinished() {
        Host host = new Host().launch(MyLearnTaskListActivity.class);
        String running = host.describe();
        assertTrue(running, running.contains("新员工入职培训") && running.contains("信息安全培训"));
        host.click("已完成");
        String finished = host.describe();
        assertTrue(finished, finished.contains("年度合规学习"));
    }

    @Test
    public void studyingEveryRequiredFileLetsTheTaskBeSubmitted() {
        Host host = new Host().launch(task("lt1"));
        assertTrue(host.describe().contains("员工手册.pdf"));
        // Opening the file shows the preview screen; coming back from it marks the file read.
        host.click("员工手册.pdf");
        assertTrue(host.describe().contains("PreviewFileActivity"));
        host.back(); // the viewer reports the file read (100)
        // The task's second required item is a course; clicking it opens the course detail screen.
        host.click("团队领导力入门");
        assertTrue(host.describe().contains("CourseDetailActivity"));
        host.click("团队领导力入门"); // the player's play button
        // Sixty-one seconds of playback finish the course video, which completes the task's last
        // item.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        host.settle();
        // Back on the task screen, both items now count as done, so the completion text is shown
        // and submitting is allowed.
        host.back();
        String detail = host.describe();
        assertTrue(detail, detail.contains("已全部完成"));
        host.click("submit_btn");
        // Submitting stores status "1" for lt1 and switches the screen to the studied state.
        assertEquals("1", taskState("lt1"));
        assertTrue(host.describe().contains("已完成学习"));
    }

    @Test
    public void aFileWithoutANameOrExtensionStillOpens() {
        // The task's first item is its file; its name is blanked and the extension removed from
        // its URL to check that it still opens.
        JsonObject file = backend.db.find("train_tasks", "id", "lt1").getAsJsonArray("items").get(0).getAsJsonObject();
        file.addProperty("fileName", "");
        file.addProperty("fileUrl", Db.s(file, "fileUrl").replace(".pdf", ""));
        Host host = new Host().launch(task("lt1"));
        // With the name blank, the item is clicked by "handbook" rather than by its file name.
        host.click("handbook");
        assertTrue(host.describe().contains("PreviewFileActivity"));
    }

    @Test
    public void submittingBeforeTheRequiredFilesAreStudiedIsRefused() {
        Host host = new Host().launch(task("lt1"));
        assertFalse(host.describe().contains("已全部完成"));
        // Nothing has been studied yet, so the submit button stays disabled.
        assertFalse(host.find("submit_btn").isEnabled());
    }

    @Test
    public void anExpiredTaskCanBeAskedToBeLearntAgain() {
        Host host = new Host().launch(task("lt2"));
        assertTrue(host.describe().contains("该学习任务已过期"));
        // Retry opens the relearn request; confirming with an empty reason is refused with a
        // toast.
        host.click("retry");
        host.click("ok_btn");
        assertEquals("请输入申请理由", ShadowToast.getTextOfLatestToast());
        host.type("edittext", "出差错过了学习时间");
        host.click("ok_btn");
        // A second confirmation is needed before the request is sent.
        host.click("OK");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The request stores status "2" and the screen shows it as awaiting review.
        assertEquals("2", taskState("lt2"));
        assertTrue(host.describe().contains("申请审核中"));
    }

    @Test
    public void theTaskScreenFollowsTheTaskState() {
        assertTrue(new Host().launch(task("lt3")).describe().contains("已完成学习"));
        assertTrue(new Host().launch(task("lt4")).describe().contains("即将开始"));
        assertTrue(new Host().launch(task("lt5")).describe().contains("该学习任务已经下线"));
        // An unknown task id gets its own "not found" screen rather than an error.
        assertTrue(new Host().launch(task("nope")).describe().contains("学习任务不存在"));
    }

    @Test
    public void myStudyCountsLeadToMyCourses() {
        Host host = new Host().launch(MyStudyActivity.class);
        String overview = host.describe();
        assertTrue(overview, overview.contains("我的课程") && overview.contains("我的学习任务"));
        // The overview's counts must read 2 courses and 5 tasks for this learner.
        assertEquals("2", ((android.widget.TextView) host.find("tv_course_count")).getText().toString());
        assertEquals("5", ((android.widget.TextView) host.find("tv_task_count")).getText().toString());
        host.click("course_list");
        assertTrue(host.describe().contains("MyCourseListActivity"));
    }

    @Test
    public void myCoursesAreSplitByProgress() {
        Host host = new Host().launch(MyCourseListActivity.class);
        String studying = host.describe();
        assertTrue(studying, studying.contains("高效沟通的艺术"));
        // Clicking the finished tab moves completed courses out of the studying list.
        host.click("已完成");
        assertTrue(host.describe().contains("Java编程基础"));
    }
}
