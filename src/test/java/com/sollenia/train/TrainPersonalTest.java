/*
 * Robolectric tests for the learner's own screens: the training centre, my courses by tab,
 * recently played, collections, the learning mall fragment, and the training web page's JavaScript
 * bridge. Before each test the backend is reset and the user signs in by phone number. Some tests
 * open a course detail first so that the play or collect it records appears on the list screen
 * launched afterwards. find walks a view tree depth-first to reach the WebView by its type.
 */
package com.sollenia.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sollenia.train.ui.CollectListActivity;
import com.sollenia.train.ui.PersonalTrainingActivity;
import com.sollenia.train.ui.TrainHomeNewFragment;
import com.sollenia.train.ui.TrainWebActivity;
import com.sollenia.train.ui.TrainWebJS;
import com.sollenia.train.ui.course.CourseDetailActivity;
import com.sollenia.train.ui.task.MyCourseTaskListActivity;
import com.sollenia.train.ui.task.RecentlyBroadcastActivity;

import oa.host.Host;
import oa.host.SignIn;
import oa.library.base.BaseApplication;
import oa.stub.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The personal training centre, my bought/signed-up/studied courses, recently played, collections, the learning mall, the training web page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TrainPersonalTest {

    private Backend backend;

    @BeforeClass
    public static void start() {
        Backend.fresh();
    }

    @Before
    public void signIn() {
        // Reset before every test, so the collect added in one test does not change the counts in
        // another.
        backend = Backend.fresh();
        SignIn.as("13800000001");
    }

    @Test
    public void theTrainingCentreGreetsTheLearnerAndLeadsOn() {
        Host host = new Host().launch(PersonalTrainingActivity.class);
        String centre = host.describe();
        assertTrue(centre, centre.contains("张伟") && centre.contains("您已开启学习之旅"));
        host.click("layout_exam_assignment");
        // The exam entry opens a web screen; the check reads its "url" extra and expects the exam
        // task route at its end.
        assertTrue(host.activity().getIntent().getStringExtra("url").endsWith("h5/#/myTask?taskType=exam"));
        // A second Host starts again from a fresh centre screen, since the first one has already
        // navigated to the web page.
        Host other = new Host().launch(PersonalTrainingActivity.class);
        other.click("layout_course");
        assertTrue(other.describe().contains("MyCourseTaskListActivity"));
    }

    @Test
    public void myCoursesShowBoughtSignedUpAndStudied() {
        Host host = new Host().launch(MyCourseTaskListActivity.class);
        assertTrue(host.describe().contains("结构化思维"));
        // Tabs are switched by clicking their labels; each tab must list its own course.
        host.click("已报名");
        assertTrue(host.describe().contains("高效团队工作坊"));
        host.click("已学习");
        String studied = host.describe();
        assertTrue(studied, studied.contains("高效沟通的艺术") && studied.contains("Java编程基础"));
    }

    @Test
    public void recentlyPlayedListsWhatWasPlayedLately() {
        // Opening k4's detail records a play, so k4 should join the entries that the data already
        // holds in the recently played list.
        new Host().launch(new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("bundle_course_id", "k4"));
        String recent = new Host().launch(RecentlyBroadcastActivity.class).describe();
        assertTrue(recent, recent.contains("产品需求分析") && recent.contains("高效沟通的艺术") && recent.contains("外部课程"));
    }

    @Test
    public void aCourseCollectedIsSeenInCollectionsAndCanBeDropped() {
        Host detail = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("bundle_course_id", "k5"));
        // Course k5 is collected here so that the collections list has another course in it.
        detail.click("action_collect");
        Host host = new Host().launch(CollectListActivity.class);
        String list = host.describe();
        assertTrue(list, list.contains("Android开发实战") && list.contains("产品需求分析"));
        host.click("iv_collect");
        // Dropping a collection asks for confirmation first; "OK" confirms it.
        host.click("OK");
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        // The list showed two courses before one was dropped, so exactly one collect row for e1
        // must remain.
        assertEquals(1, backend.db.where("train_collects", "userId", "e1").size());
    }

    @Test
    public void theLearningMallShowsCollegesAndCoursesAndMyTraining() {
        // The mall fragment is embedded by its class rather than by a route path.
        Host host = new Host().launch(FragmentHost.of(TrainHomeNewFragment.class));
        String mall = host.describe();
        assertTrue(mall, mall.contains("管理学院") && mall.contains("结构化思维") && mall.contains("免费") && mall.contains("99元"));
        // Switches to the mall's own-training tab, which must show an exam with its start button
        // and a course waiting to begin.
        host.click("我的培训");
        String mine = host.describe();
        assertTrue(mine, mine.contains("合规知识考试") && mine.contains("开始考试") && mine.contains("等待开始"));
    }

    @Test
    public void theTrainingPageOpensCoursesThroughItsBridge() {
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), TrainWebActivity.class)
                .putExtra("url", backend.url() + "h5/#/trainTask"));
        // The WebView is found by its type in the window's view tree.
        WebView web = find(host.activity().getWindow().getDecorView(), WebView.class);
        assertNotNull(web);
        // The bridge is registered under the script name "Android"; taking it from the shadow lets
        // the test call it as page script would.
        TrainWebJS bridge = (TrainWebJS) shadowOf(web).getJavascriptInterface("Android");
        // Opening course k2 from task lt1 through the bridge should bring up that course's detail.
        bridge.openCourseDetail("lt1", "k2");
        host.settle();
        assertTrue(host.describe().contains("团队领导力入门"));
    }

    /**
     * Depth-first search that also tests the root view; it returns the first view of the given
     * type, or null when the tree has none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
