/*
 * Checks the calendar module's access rules, edit rights and form checks, plus one repeat-date
 * calculation, each on a freshly seeded backend. Most tests sign in by phone number with SignIn
 * and launch a screen through an Intent carrying the bundle_ extras it reads. They then compare
 * the shown text, the latest toast and the stored schedules or scheduleShares rows. Two tests skip
 * Host: one calls TimeDispose.handlePeriodTime directly, and one recreates ScheduleCreateActivity
 * through a Robolectric controller.
 */
package com.sollenia.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.sollenia.contacts.Picker;
import com.sollenia.calendar.data.ScheduleHelper;
import com.sollenia.calendar.data.TimeDispose;
import com.sollenia.calendar.ui.MeetingDetailActivity;
import com.sollenia.calendar.ui.ScheduleActivity;
import com.sollenia.calendar.ui.ScheduleCreateActivity;
import com.sollenia.calendar.ui.ScheduleDetailActivity;
import com.sollenia.calendar.ui.ScheduleShareActivity;

import oa.host.Host;
import oa.host.SignIn;
import oa.stub.Backend;
import oa.stub.Db;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The rules the calendar jobs rest on: who sees what, who may change what, the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {

    private Backend backend;

    @BeforeClass
    public static void backend() {
        Backend.fresh();
    }

    @Before
    public void fresh() {
        backend = Backend.fresh();
    }

    private static Intent open(Class<?> screen) {
        // Intents are built on the Robolectric application context, so each test adds only its
        // extras.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void aColleaguesPrivateScheduleStaysClosed() {
        // Schedule s3 is private to someone else, so the screen shows the refusal and its title 体检
        // must not appear.
        SignIn.as("13800000001");
        String screen = new Host().launch(open(ScheduleDetailActivity.class).putExtra("bundle_scheduleId", "s3")).describe();
        assertTrue(screen, screen.contains("不可查看他人私密日程"));
        assertFalse(screen, screen.contains("体检"));
    }

    @Test
    public void aCalendarNobodySharedCannotBeOpened() {
        SignIn.as("13800000004");
        // No share from e2 reaches this user, so the refusal shows and none of e2's items appear.
        String screen = new Host().launch(open(ScheduleActivity.class).putExtra("bundle_userId", "e2")
                .putExtra("bundle_userName", "李娜")).describe();
        assertTrue(screen, screen.contains("对方未向你分享日程"));
        assertFalse(screen, screen.contains("代码评审"));
    }

    @Test
    public void onlyTheCreatorEditsOrDeletesAMeeting() {
        SignIn.as("13800000002");
        // With a user who is not the creator, the screen offers accept but neither delete nor
        // edit, even though bundle_operate is true.
        Host host = new Host().launch(open(MeetingDetailActivity.class).putExtra("bundle_meetingId", "s1")
                .putExtra("bundle_onlyRead", false).putExtra("bundle_operate", true));
        String screen = host.describe();
        assertTrue(screen, screen.contains("接受"));
        assertFalse(screen, screen.contains("删除"));
        assertFalse(screen, screen.contains("编辑"));
    }

    @Test
    public void theCreatorChangesAMeetingsAttendees() {
        SignIn.as("13800000001");
        Host host = new Host().launch(open(MeetingDetailActivity.class).putExtra("bundle_meetingId", "s1")
                .putExtra("bundle_onlyRead", false).putExtra("bundle_operate", false));
        // Two of three attendees have accepted before the edit. Adding one invitee gives 2/4,
        // since the new person has not accepted.
        assertTrue(host.describe().contains("2/3人已接受"));
        host.click("编辑");
        host.type("meeting_title", "研发部周会");
        host.click("add_user");
        Picker.shows(host, "王芳").click("王芳");
        host.click("tv_select_count");
        host.click("完成");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        String screen = host.describe();
        assertTrue(screen, screen.contains("研发部周会"));
        assertTrue(screen, screen.contains("2/4人已接受"));
        // The new attendee e3 is appended after the existing e1, e2 and e5, whose order is kept.
        assertEquals("[\"e1\",\"e2\",\"e5\",\"e3\"]", backend.db.find("schedules", "id", "s1").get("cooperateUserIds").toString());
    }

    @Test
    public void aScheduleNeedsATitle() {
        SignIn.as("13800000001");
        Host host = new Host().launch(ScheduleCreateActivity.class);
        // A title of only spaces is rejected as empty, and the table keeps its seeded 4 schedules.
        host.type("et_title", "   ");
        host.click("action_save");
        assertEquals("标题内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(4, backend.db.table("schedules").size());
    }

    @Test
    public void aYearlyScheduleWithinOneMonthRecursInItsOwnMonth() {
        // The yearly period is moved into the year of the reference time while keeping its month,
        // day and hours. 2026-03-10 09:00 to 03-12 18:00 becomes 2027-03-10 09:00 to 2027-03-12
        // 18:00, although March 2027 comes before the June reference.
        long[] period = TimeDispose.handlePeriodTime(new DateTime(2027, 6, 15, 12, 0).getMillis(),
                new DateTime(2026, 3, 10, 9, 0).getMillis(), new DateTime(2026, 3, 12, 18, 0).getMillis(),
                ScheduleHelper.RepeatType.YEAR.getType());
        assertEquals(new DateTime(2027, 3, 10, 9, 0), new DateTime(period[0]));
        assertEquals(new DateTime(2027, 3, 12, 18, 0), new DateTime(period[1]));
    }

    @Test
    public void aTitleKeptOverARotationCanBeSaved() {
        SignIn.as("13800000001");
        // setup() runs the activity through create to resume. recreate then destroys and rebuilds
        // it as a rotation does, and idling the main looper runs posted work before the save item
        // is checked.
        ActivityController<ScheduleCreateActivity> screen = Robolectric.buildActivity(ScheduleCreateActivity.class).setup();
        ((EditText) screen.get().findViewById(R.id.et_title)).setText("准备评审材料");
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = screen.get().findViewById(oa.library.R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_save).isEnabled());
    }

    @Test
    public void sharingCanBeTakenBackAndOneselfIsNoChoice() {
        SignIn.as("13800000001");
        Host host = new Host().launch(ScheduleShareActivity.class);
        host.click("我分享的");
        View row = host.find("陈静");
        // Climbs from the name's text view up to its row container, the view that handles the long
        // click.
        while (row.getId() != com.sollenia.calendar.R.id.rl_content) {
            row = (View) row.getParent();
        }
        // The long press asks for confirmation. After it, no scheduleShares row with userId e1 is
        // left.
        row.performLongClick();
        host.settle();
        host.click("确定");
        assertEquals("取消分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.db.where("scheduleShares", "userId", "e1").isEmpty());
        host.click("添加分享人");
        host.click("研发部");
        // Clicking oneself in the picker selects no one: the count stays at 0, confirming shows
        // 请选择 and no share row is added.
        host.click("张伟");
        assertTrue(host.describe().contains("确定(0)"));
        host.click("tv_select_count");
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.db.where("scheduleShares", r -> "e1".equals(Db.s(r, "userId"))).isEmpty());
    }
}
