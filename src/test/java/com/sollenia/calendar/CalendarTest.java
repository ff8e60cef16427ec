/*
 * Drives the calendar screens through Host in a Robolectric run and checks both the described
 * screen and the rows in the backend's db afterwards. Before each test, Backend.fresh() supplies
 * the backend whose db the assertions read, and SignIn.as picks the acting phone number. A test
 * launches an activity, clicks views by text or id, types into fields, and then compares
 * Host.describe() text, the latest toast and db rows. schedule() finds a schedules row by its
 * content for these db checks.
 */
package com.sollenia.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollenia.contacts.Picker;
import com.sollenia.calendar.ui.MeetingDetailActivity;
import com.sollenia.calendar.ui.ScheduleActivity;
import com.sollenia.calendar.ui.ScheduleSetActivity;
import com.sollenia.calendar.ui.ScheduleShareActivity;

import oa.host.Host;
import oa.host.SignIn;
import oa.stub.Backend;
import oa.stub.Db;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /**
     * Reassigned before every test, so db lookups always go through the backend of the current
     * test.
     */
    private Backend backend;

    @BeforeClass
    public static void backend() {
        // Runs once before the first test, ahead of the per-test call in signIn().
        Backend.fresh();
    }

    @Before
    public void signIn() {
        backend = Backend.fresh();
        // Tests act as this number unless they sign in again; rows created under it are expected
        // to carry user id e1.
        SignIn.as("13800000001");
    }

    private static JsonObject schedule(Backend backend, String content) {
        // Looks up by the content column; viewEditAndDeleteASchedule expects null here once the
        // row is deleted.
        return backend.db.find("schedules", "content", content);
    }

    @Test
    public void myCalendarListsTheWeeksSchedulesAndMeetings() {
        String screen = new Host().launch(ScheduleActivity.class).describe();
        assertTrue(screen, screen.contains("研发部站会"));
        assertTrue(screen, screen.contains("写周计划"));
        // This title appears on a colleague's shared calendar in another test, so the user's own
        // list must not show it.
        assertFalse(screen, screen.contains("代码评审"));
    }

    @Test
    public void aScheduleUnderWayIsMarkedNow() {
        // A past all-day row for e1 with repeatStatus 2; the assertions expect it listed on
        // today's screen and marked 现在.
        backend.db.insert("schedules", "id", JsonParser.parseString("{\"userId\": \"e1\", \"companyId\": \"c1\", \"content\": \"值班\", "
                + "\"beginDate\": \"2024-01-01 00:00\", \"endDate\": \"2024-01-01 23:59\", \"repeatStatus\": \"2\", \"isPrivate\": \"2\", \"replies\": {}}").getAsJsonObject());
        String screen = new Host().launch(ScheduleActivity.class).describe();
        assertTrue(screen, screen.contains("值班"));
        assertTrue(screen, screen.contains("现在"));
    }

    @Test
    public void colleaguesSharedCalendarHidesHerPrivateSchedules() {
        Host host = new Host().launch(ScheduleShareActivity.class);
        // Tapping the colleague opens ScheduleActivity with her calendar: her public entry shows,
        // a busy marker 忙碌 stands in for hidden time, and a private title stays out.
        host.click("李娜");
        String screen = host.describe();
        assertTrue(screen, screen.contains("ScheduleActivity"));
        assertTrue(screen, screen.contains("李娜的日程"));
        assertTrue(screen, screen.contains("代码评审"));
        assertTrue(screen, screen.contains("忙碌"));
        assertFalse(screen, screen.contains("体检"));
    }

    @Test
    public void shareMyCalendarWithAColleague() {
        Host host = new Host().launch(ScheduleShareActivity.class);
        host.click("我分享的");
        assertTrue(host.describe().contains("陈静"));
        host.click("添加分享人");
        // The picker's frequent contacts can arrive late, so Picker.shows settles until the name
        // is on screen before it is tapped.
        Picker.shows(host, "王芳").click("王芳");
        host.click("tv_select_count");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        String screen = host.describe();
        assertTrue(screen, screen.contains("王芳"));
        // Sharing must leave a scheduleShares row linking the owner e1 to the picked colleague e3.
        assertFalse(backend.db.where("scheduleShares", r -> "e1".equals(Db.s(r, "userId")) && "e3".equals(Db.s(r, "shareUserId"))).isEmpty());
    }

    @Test
    public void createASchedule() {
        Host host = new Host().launch(ScheduleActivity.class);
        host.click("add_icon");
        host.click("新建日程");
        host.type("et_title", "准备评审材料");
        host.click("action_save");
        // Only the title is typed before saving; the toast and the return to ScheduleActivity both
        // follow the save.
        assertEquals("日程已创建", ShadowToast.getTextOfLatestToast());
        String screen = host.describe();
        assertTrue(screen, screen.contains("ScheduleActivity"));
        assertTrue(screen, screen.contains("准备评审材料"));
        assertEquals("e1", Db.s(schedule(backend, "准备评审材料"), "userId"));
    }

    @Test
    public void viewEditAndDeleteASchedule() {
        Host host = new Host().launch(ScheduleActivity.class);
        host.click("写周计划");
        String screen = host.describe();
        assertTrue(screen, screen.contains("日程详情"));
        // The weekly repeat 每周 is shown on the detail page; after editing, the page returns with
        // the new title.
        assertTrue(screen, screen.contains("每周"));
        host.click("编辑");
        host.type("meeting_title", "写周报");
        host.click("完成");
        screen = host.describe();
        assertTrue(screen, screen.contains("日程详情"));
        assertTrue(screen, screen.contains("写周报"));
        host.click("delete_btn");
        // Delete asks for confirmation; afterwards neither the list nor the schedules table holds
        // that content.
        host.click("确定");
        assertEquals("日程已删除", ShadowToast.getTextOfLatestToast());
        screen = host.describe();
        assertTrue(screen, screen.contains("ScheduleActivity"));
        assertFalse(screen, screen.contains("写周报"));
        assertEquals(null, schedule(backend, "写周报"));
    }

    @Test
    public void createAMeetingWithAttendees() {
        Host host = new Host().launch(ScheduleActivity.class);
        host.click("add_icon");
        host.click("新建会议");
        host.type("meeting_title", "季度计划会");
        host.click("add_user");
        Picker.shows(host, "王芳").click("王芳");
        host.click("tv_select_count");
        // One colleague picked yet the count reads 2人, so the creator counts as an attendee;
        // cooperateUserIds keeps the creator first, as [e1, e3].
        assertTrue(host.describe().contains("2人"));
        host.click("action_save");
        assertEquals("会议已创建", ShadowToast.getTextOfLatestToast());
        assertTrue(host.describe().contains("季度计划会"));
        assertEquals("[\"e1\",\"e3\"]", schedule(backend, "季度计划会").get("cooperateUserIds").toString());
    }

    @Test
    public void anAttendeeRepliesToAMeeting() {
        // Signs in again as a second user, who attends meeting s1.
        SignIn.as("13800000002");
        // Opens meeting s1 by id with the read-only and operate extras set; the page first shows
        // the stored reply as accepted.
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), MeetingDetailActivity.class)
                .putExtra("bundle_meetingId", "s1").putExtra("bundle_onlyRead", true).putExtra("bundle_operate", true));
        String screen = host.describe();
        assertTrue(screen, screen.contains("研发部站会"));
        assertTrue(screen, screen.contains("我的回复：已接受"));
        host.click("拒绝");
        assertEquals("已回复", ShadowToast.getTextOfLatestToast());
        assertTrue(host.describe().contains("我的回复：已拒绝"));
        // Replies are stored per user id in the row's replies object; the refusal is stored as -1
        // under e2.
        assertEquals("-1", schedule(backend, "研发部站会").getAsJsonObject("replies").get("e2").getAsString());
    }

    @Test
    public void syncThePhonesCalendar() {
        Host host = new Host().launch(ScheduleSetActivity.class);
        host.click("cb_asy");
        host.click("是");
        assertEquals("同步成功", ShadowToast.getTextOfLatestToast());
        // Confirming the cb_asy toggle imports the phone's calendar entry as a schedules row owned
        // by e1.
        assertEquals("e1", Db.s(schedule(backend, "牙医预约"), "userId"));
        host.click("cb_asy");
        host.click("是");
        // A second toggle and confirmation must not duplicate the import: exactly one row with
        // that content remains.
        assertEquals(1, backend.db.where("schedules", "content", "牙医预约").size());
    }
}
