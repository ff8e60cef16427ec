/*
 * Robolectric tests for the training course screens: home, catalogue, search with paging, course
 * detail with video study, collecting, enrolling, and full-screen video. Before each test the
 * backend is reset and the user signs in by phone number. Tests check both the rendered text and
 * the backend's db tables that the screens write to. Timed behaviour such as the search delay and
 * video playback is driven by idling the main looper for a fixed time and then calling settle.
 */
package com.sollenia.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sollenia.train.ui.VideoFullscreenActivity;
import com.sollenia.train.ui.course.CourseCateHomeActivity;
import com.sollenia.train.ui.course.CourseDetailActivity;
import com.sollenia.train.ui.course.CourseSearchActivity;

import java.util.concurrent.TimeUnit;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The training home, the catalogue, search, course detail with video study, full-screen video. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TrainCourseTest {

    /**
     * Holds the backend made in signIn, so sectionProgress and the tests read the same db that the
     * screens write to.
     */
    private Backend backend;

    @BeforeClass
    public static void start() {
        Backend.fresh();
    }

    @Before
    public void signIn() {
        // A fresh backend before every test keeps writes such as collects, enrolments and progress
        // rows from leaking into other tests.
        backend = Backend.fresh();
        // The progress helpers look up rows for userId e1, so the tests rely on this number
        // signing in as e1.
        SignIn.as("13800000001");
    }

    private static Intent course(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("bundle_course_id", id);
    }

    /**
     * Scans e1's progress rows for the one whose objectId is the section and returns its progress;
     * with no row it returns 0, so a section never played looks the same as one played to 0.
     */
    private int sectionProgress(String sectionId) {
        for (JsonObject row : backend.db.where("train_section_progress", "userId", "e1")) {
            if (sectionId.equals(Db.s(row, "objectId"))) {
                return row.get("progress").getAsInt();
            }
        }
        return 0;
    }

    @Test
    public void homeShowsTasksCoursesCountsAndCategories() {
        // The home is embedded by its ARouter path, the same way the app's tabs embed it, rather
        // than launched as an activity.
        String home = new Host().launch(FragmentHost.of("/train/home")).describe();
        assertTrue(home, home.contains("新员工入职培训") && home.contains("倒计时") && home.contains("即将开始"));
        assertTrue(home, home.contains("高效沟通的艺术") && home.contains("专业技能") && home.contains("Java编程基础"));
        // Finished tasks must not appear on the home, even though this task exists in the data.
        assertFalse("finished tasks stay off the home", home.contains("年度合规学习"));
    }

    @Test
    public void catalogueLeadsFromCategoriesToTheirCourses() {
        Host host = new Host().launch(CourseCateHomeActivity.class);
        assertTrue(host.describe().contains("管理技能"));
        // "more" is a view id; clicking it opens the category tab screen that the next check looks
        // for.
        host.click("more");
        String tabs = host.describe();
        assertTrue(tabs, tabs.contains("CourseCateTabActivity") && tabs.contains("领导力") && tabs.contains("团队领导力入门"));
        assertFalse("an offline course is not listed", tabs.contains("旧版考勤制度宣讲"));
    }

    @Test
    public void searchListsTheCoursesThatMatch() {
        Host host = new Host().launch(CourseSearchActivity.class);
        // Before any text is typed no request has run, so the network-error text must not be
        // shown.
        assertFalse("nothing but the search box before a search", host.describe().contains("网络异常"));
        host.type("edittext", "Java");
        // Idling one second covers the typing delay, and settle then lets the search result reach
        // the list.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the box searches 0.8 s after the last key
        host.settle();
        String found = host.describe();
        assertTrue(found, found.contains("Java编程基础") && found.contains("Android开发实战"));
        assertFalse(found, found.contains("高效沟通的艺术"));
    }

    @Test
    public void searchLoadsTheNextPageOnLoadMore() {
        // Twenty copies of course k3 get ids j0 to j19; with the two courses the previous test
        // finds for "Java", this makes 22 matches, enough for more than one page.
        for (int i = 0; i < 20; i++) {
            // deepCopy keeps the id change from altering row k3 itself.
            JsonObject copy = backend.db.find("train_courses", "id", "k3").deepCopy();
            copy.addProperty("id", "j" + i);
            backend.db.table("train_courses").add(copy);
        }
        Host host = new Host().launch(CourseSearchActivity.class);
        host.type("edittext", "Java");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        host.settle();
        ((TwinklingRefreshLayout) host.find("swipeLayout")).startLoadMore();
        host.settle();
        // The adapter holds all 22 matches only once the second page has been appended to the
        // first.
        assertEquals(22, ((BaseQuickAdapter<?, ?>) ((RecyclerView) host.find("recyclerView")).getAdapter()).getData().size());
    }

    @Test
    public void playingASectionRecordsStudyAndProgress() {
        Host host = new Host().launch(course("k4"));
        assertTrue(host.describe().contains("产品需求分析"));
        // Just opening the detail writes one study-detail row for k4, before anything is played.
        assertEquals(1, backend.db.where("train_study_details", "courseId", "k4").size());
        host.click("需求调研"); // the player's play button
        // Sixty-one seconds of playback run the section to its end, so its saved progress should
        // reach 100 and the screen should show it.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        host.settle();
        assertEquals(100, sectionProgress("s41"));
        assertTrue(host.describe().contains("播放至 100%"));
    }

    @Test
    public void fullScreenVideoHandsBackHowFarItPlayed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoFullscreenActivity.class)
                .putExtra("url", backend.url() + "files/intro.mp4").putExtra("title", "公司介绍").putExtra("progress", 0);
        Host host = new Host().launch(intent);
        host.click("公司介绍");
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        VideoFullscreenActivity screen = (VideoFullscreenActivity) host.activity();
        // finish() is called directly so that the activity sets its result, which is then read
        // through the Robolectric shadow.
        screen.finish();
        int progress = shadowOf(screen).getResultIntent().getIntExtra("progress", -1);
        // Twenty seconds of playback should give partial progress, strictly between 0 and 100; the
        // -1 default makes a missing extra fail too.
        assertTrue("progress " + progress, progress > 0 && progress < 100);
    }

    @Test
    public void collectingFromTheDetailTogglesAndIsKept() {
        Host host = new Host().launch(course("k5"));
        // The same button toggles: the first click adds a collect row for k5 and the second click
        // removes it.
        host.click("action_collect");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(backend.db.find("train_collects", "objectId", "k5"));
        host.click("action_collect");
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.db.where("train_collects", "objectId", "k5").isEmpty());
    }

    @Test
    public void enrollingAddsTheCourseToMyCourses() {
        Host host = new Host().launch(course("k5"));
        host.click("add_course_btn");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // After enrolling, the same screen offers removing the course task instead.
        assertTrue(host.describe().contains("删除课程任务"));
        assertEquals(1, backend.db.where("train_study", "courseId", "k5").size());
    }

    @Test
    public void anOfflineCourseShowsOnlyThatItIsOffline() {
        String detail = new Host().launch(course("k6")).describe();
        assertTrue(detail, detail.contains("该课程已经下线"));
    }

    @Test
    public void aCourseWithoutVideoOffersARetry() {
        // Replacing k2's sections with an empty array in the db before launch leaves the course
        // with no video to play.
        backend.db.find("train_courses", "id", "k2").add("sections", new com.google.gson.JsonArray());
        Host host = new Host().launch(course("k2"));
        String detail = host.describe();
        // describe() prints a view as "[id] text", so this checks the retry button by both its id
        // and its label.
        assertTrue(detail, detail.contains("[tips_btn] 重试"));
    }
}
