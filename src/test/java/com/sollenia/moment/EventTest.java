/*
 * Robolectric tests for the event tab, the events list, the event detail and the notice detail.
 * Each test signs a seed employee in through Staff.signIn, which lays a fresh backend into
 * Staff.backend. It then loads that user's directory copy and launches a screen through Host.
 * Finally it checks both the described screen and the rows the app wrote to Staff.backend.db.
 * Contacts.load reads the current user id and company from BaseApplication, so it must run after
 * the sign-in.
 */
package com.sollenia.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.sollenia.moment.ui.event.ActivityNoticeDetailActivity;
import com.sollenia.moment.ui.event.EventHeadDetailActivity;
import com.sollenia.moment.ui.event.EventHeadNewFragment;
import com.sollenia.moment.ui.event.EventMainFragment;

import oa.host.Host;
import oa.stub.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventTest {

    /**
     * Runs once before any test in the class; each test then lays its own backend again when it
     * signs in.
     */
    @BeforeClass
    public static void backend() {
        Backend.fresh();
    }

    /**
     * Each call signs in anew, so each tab starts from the seed data and Staff.backend then points
     * at that new backend.
     */
    private static Host tab(String userId, String type) {
        Staff.signIn(userId);
        Contacts.load();
        Bundle args = new Bundle();
        args.putString("type", type);
        // The "type" argument picks which tab the fragment shows; FragmentHost hands the bundle to
        // the fragment as its arguments.
        return new Host().launch(FragmentHost.of(RuntimeEnvironment.getApplication(), EventHeadNewFragment.class, args));
    }

    /** The activities tab lists activities and company events, the notices tab notices and announcements. */
    @Test
    public void tabsListTheirTypes() {
        // scrollTo throws an AssertionError if the list ends before the text is laid out, so
        // reaching describe() already proves the row is there.
        String activities = Staff.scrollTo(tab("e1", "activity"), "周五晚上羽毛球活动，欢迎报名。").describe();
        assertTrue(activities, activities.contains("员工活动"));
        assertFalse(activities, activities.contains("考勤制度更新"));
        // A second tab() call signs in again, so the notices tab does not see anything the first
        // tab changed.
        String notices = Staff.scrollTo(tab("e1", "notice"), "考勤制度更新").describe();
        assertTrue(notices, notices.contains("元旦放假安排"));
        assertFalse(notices, notices.contains("周五晚上羽毛球活动"));
    }

    /** Without a person the events list shows the company's event banner above its rows. */
    @Test
    public void listWithoutPersonShowsBanner() {
        Staff.signIn("e1");
        Contacts.load();
        Bundle args = new Bundle();
        args.putString("type", "activity");
        // The fragment gets only a type and no person, which is the case this test covers.
        Host host = new Host().launch(FragmentHost.of(RuntimeEnvironment.getApplication(), EventMainFragment.class, args));
        // The pager holds exactly one page in this case.
        assertEquals(1, ((ViewPager) host.find("viewPager")).getAdapter().getCount());
        assertTrue(host.describe(), Staff.scrollTo(host, "周五晚上羽毛球活动，欢迎报名。").describe().contains("周五晚上羽毛球活动"));
    }

    /** A row opens its detail; the detail takes a like and a comment. */
    @Test
    public void rowOpensDetailThatTakesLikeAndComment() {
        Host host = tab("e1", "activity");
        // Host.click by the row's title text opens the detail activity for that event.
        host.click("公司成立十周年");
        assertTrue(host.describe(), host.activity() instanceof EventHeadDetailActivity);
        assertTrue(host.describe(), host.describe().contains("十周年庆典圆满举行"));
        // The menu item is fed straight to onOptionsItemSelected, and settle() then lets the
        // resulting work finish before the next step.
        host.activity().onOptionsItemSelected(new RoboMenuItem(R.id.action_fabulous));
        host.settle();
        host.click("评论").type("et_content", "生日快乐").click("tv_send");
        // The counts cover every row for ev1, so they include whatever the seed already holds for
        // it.
        assertEquals(2, Staff.backend.db.where("momentLikes", "momentId", "ev1").size());
        assertEquals(2, Staff.backend.db.where("momentDiscusses", "momentId", "ev1").size());
    }

    /** A detail that failed to load takes no like. */
    @Test
    public void detailNotLoadedTakesNoLike() {
        Staff.signIn("e1");
        Contacts.load();
        // The id "gone" is passed so the detail cannot load its content.
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), EventHeadDetailActivity.class).putExtra("id", "gone"));
        host.activity().onOptionsItemSelected(new RoboMenuItem(R.id.action_fabulous));
        host.settle();
        // The screen must show the deleted-content text, and the like asked for above must leave
        // no row.
        assertTrue(host.describe(), host.describe().contains("该内容已删除"));
        assertEquals(0, Staff.backend.db.where("momentLikes", "momentId", "gone").size());
    }

    /** A notice opens in the notice detail; HR deletes it, an employee may not. */
    @Test
    public void noticeDetailAndDelete() {
        Staff.signIn("e3");
        Contacts.load();
        // The notice detail gets the id and the type "msg" as intent extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityNoticeDetailActivity.class).putExtra("id", "ev3").putExtra("type", "msg");
        Host host = new Host().launch(intent);
        assertTrue(host.describe(), host.describe().contains("元旦放假安排"));
        // Staff.click picks the first shown tv_delete, then the confirm button is clicked by its
        // text; afterwards the moments row for ev3 must be gone.
        Staff.click(host, "tv_delete").click("确认");
        assertNull(Staff.backend.db.find("moments", "id", "ev3"));
    }
}
