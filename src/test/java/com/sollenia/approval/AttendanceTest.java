/*
 * Tests the clock-in screen, the monthly statistics and the attendance calendar against a freshly
 * seeded backend at a fixed time. Before each test the backend is rebuilt and the time is set to
 * 2024-05-20 08:55, both in the oa.now property and in Joda's fixed current time. After each test
 * both clocks and any location override are cleared. Tests move the time with at, seed punches
 * with punched and open DakaActivity through daka. They check the screen text and the stored punch
 * rows for 2024-05-20.
 */
package com.sollenia.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollenia.approval.ui.MonthlyCalendarActivity;
import com.sollenia.approval.ui.MyAttendaceActivity;
import com.sollenia.approval.ui.leave.LeaveTemplateActivity;
import com.sollenia.daka.ui.DakaActivity;
import com.sollenia.daka.ui.WorkOutActivity;
import com.sollenia.daka.ui.attendance.AttendaceRuleActivity;

import java.util.List;

import oa.host.Host;
import oa.library.base.BaseApplication;
import oa.stub.Backend;
import oa.stub.Db;

import org.joda.time.DateTimeUtils;
import org.joda.time.format.DateTimeFormat;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Clock-in and attendance on Monday 2024-05-20 (the stand-in's and the phone's clock are set);
 * the phone stands at the office (the location stand-in's default position) unless a test moves
 * it. Seed: 李娜 (e2) was late on 05-13, left early on 05-14 and did not clock out on 05-15.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h1600dp")
public class AttendanceTest {

    private Backend backend;

    @BeforeClass
    public static void backend() {
        Backend.fresh();
    }

    @Before
    public void fresh() {
        backend = Backend.fresh();
        // At 09:30 the screen reports 20 minutes late, which puts the late mark at 09:10, so 08:55
        // is an on-time start.
        at("2024-05-20 08:55");
    }

    @After
    public void clocks() {
        // Clearing both properties and restoring Joda's system clock keeps a fixed time or a moved
        // location from reaching later tests.
        System.clearProperty("oa.now");
        System.clearProperty("oa.location.lat");
        DateTimeUtils.setCurrentMillisSystem();
    }

    /**
     * Sets both clocks to the same minute, the property for code that reads oa.now and Joda's
     * fixed millis for its own now. The text must match yyyy-MM-dd HH:mm, and it is parsed in the
     * default time zone.
     */
    private static void at(String time) {
        System.setProperty("oa.now", time);
        DateTimeUtils.setCurrentMillisFixed(DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").parseMillis(time));
    }

    /**
     * Keeps only the given employee's punches on 2024-05-20; punches on any other day are ignored.
     */
    private List<JsonObject> punches(String userId) {
        return backend.db.where("punches", p -> userId.equals(Db.s(p, "empId")) && "2024-05-20".equals(Db.s(p, "day")));
    }

    private void punched(String userId, String time) {
        // Builds an office punch row at the given time: workout false and an empty abnormalReason,
        // with an address source named 总部.
        JsonObject p = JsonParser.parseString("{\"empId\":\"" + userId + "\",\"day\":\"2024-05-20\",\"time\":\"" + time
                + "\",\"workout\":false,\"abnormalReason\":\"\",\"src\":{\"type\":\"address\",\"clockItem\":{\"name\":\"总部\"}}}").getAsJsonObject();
        backend.db.insert("punches", "id", p);
    }

    /**
     * Signs the employee in, opens the clock-in screen and settles it, so its first load is drawn
     * before the caller reads it.
     */
    private static Host daka(String userId, Backend backend) {
        Staff.as(backend, userId);
        Host host = new Host().launch(DakaActivity.class);
        host.settle();
        return host;
    }

    @Test
    public void clockInAtTheOffice() {
        // With e1's 08:40 punch seeded, the screen of e2 also names e1.
        punched("e1", "08:40:00");
        Host host = daka("e2", backend);
        String screen = host.describe();
        assertTrue(screen, screen.contains("上班啦") && screen.contains("已进入: 上海市黄浦区") && screen.contains("张伟"));
        host.click("btn_daka");
        host.settle();
        assertTrue(host.describe(), host.describe().contains("打卡成功"));
        host.click("我知道了");
        assertEquals(1, punches("e2").size());
        // Only the prefix 08:5 is matched, so any minute from 08:50 to 08:59 passes.
        assertTrue(host.describe().contains("上次打卡: 上班 08:5"));
    }

    @Test
    public void aPunchSentWithoutAReasonIsStillShown() {
        punched("e2", "08:50:00");
        // The screen is then loaded with a punch that has no abnormalReason field at all, not just
        // an empty one.
        punches("e2").get(0).remove("abnormalReason");
        Host host = daka("e2", backend);
        assertTrue(host.describe(), host.describe().contains("上次打卡: 上班 08:50"));
    }

    @Test
    public void lateClockInTakesAReason() {
        // A late punch opens a reason dialog, and the typed reason is saved as the punch's
        // abnormalReason.
        at("2024-05-20 09:30");
        Host host = daka("e2", backend);
        assertTrue(host.describe(), host.describe().contains("已经迟到20分钟"));
        host.click("btn_daka");
        host.settle();
        assertTrue(host.describe().contains("迟到打卡"));
        host.type("edit_tv", "地铁故障").click("好的");
        assertEquals("地铁故障", Db.s(punches("e2").get(0), "abnormalReason"));
    }

    @Test
    public void awayFromTheOfficeItIsFieldWorkWithAReason() {
        // This latitude puts the phone outside the attendance range. The punch then goes through
        // WorkOutActivity and is stored with workout true and the typed reason.
        System.setProperty("oa.location.lat", "39.9042");
        Host host = daka("e2", backend);
        assertTrue(host.describe(), host.describe().contains("外勤") && host.describe().contains("当前不在考勤范围"));
        host.click("btn_daka");
        host.settle();
        host.click("我知道了");
        assertTrue(host.activity() instanceof WorkOutActivity);
        host.type("et_content", "客户现场").click("daka_submit");
        JsonObject punch = punches("e2").get(0);
        // Db.s reads the boolean field as the string true.
        assertEquals("true", Db.s(punch, "workout"));
        assertEquals("客户现场", Db.s(punch, "abnormalReason"));
        assertTrue(host.activity() instanceof DakaActivity);
    }

    @Test
    public void clockOutEarlyIsConfirmedAndExplained() {
        punched("e2", "08:50:00");
        // At 17:00, with a morning punch already seeded, the next punch is an early leave. It
        // needs a confirm and a reason, and a newly opened screen then reports the day as done.
        at("2024-05-20 17:00");
        Host host = daka("e2", backend);
        assertTrue(host.describe(), host.describe().contains("距下班剩 "));
        host.click("btn_daka").click("确定");
        host.settle();
        assertTrue(host.describe().contains("早退打卡"));
        host.type("edit_tv", "看病").click("好的");
        assertEquals("看病", Db.s(punches("e2").get(0), "abnormalReason"));

        host = daka("e2", backend);
        assertTrue(host.describe().contains("已完成今日打卡"));
    }

    @Test
    public void withoutAnAttendanceGroupThereIsNoClockIn() {
        // e9 has no attendance group, so the screen shows the no-group text.
        Host host = daka("e9", backend);
        assertTrue(host.describe().contains("未加入考勤组"));
    }

    @Test
    public void statisticsCountTheMonthAndListItsExceptions() {
        Staff.as(backend, "e2");
        Host host = new Host().launch(MyAttendaceActivity.class);
        String screen = host.describe();
        assertTrue(screen, screen.contains("2024-05"));
        // Each count is rendered as the number, a newline, two spaces and the label. The 23
        // expected days match the weekdays of May 2024.
        assertTrue(screen, screen.contains("23\n  应出勤") && screen.contains("3\n  出勤天数") && screen.contains("1\n  迟到")
                && screen.contains("1\n  早退") && screen.contains("3\n  加班"));
        assertTrue(screen, screen.contains("上班打卡:09:25") && screen.contains("下班打卡:17:30") && screen.contains("漏打卡"));
        // Tapping the exception row and then 补卡申请 leads to the template screen for fill-clock
        // approval.
        host.click("上班打卡:09:25").click("补卡申请");
        assertTrue(host.activity() instanceof LeaveTemplateActivity);
        assertTrue(host.describe().contains("补卡审批"));
    }

    @Test
    public void calendarShowsADaysPunchesAndApprovals() {
        Staff.as(backend, "e2");
        Host host = new Host().launch(new Intent(BaseApplication.getInstance(), MonthlyCalendarActivity.class));
        assertTrue(host.describe(), host.describe().contains("2024-05") && host.describe().contains("未打卡"));
        // Going back a month and forward again returns to May. Day 13 is found by its label with
        // the dot below it, which marks a day with records.
        host.click("img_reduce").click("img_add").click("13\n•");
        String screen = host.describe();
        assertTrue(screen, screen.contains("打卡时间  09:25") && screen.contains("迟到") && screen.contains("打卡时间  18:05"));
        // Day 6 lists an approval, a leave of type 年假.
        host.click("6");
        assertTrue(host.describe(), host.describe().contains("请假") && host.describe().contains("年假"));
    }

    @Test
    public void monthArrowsGoOnFromTheMonthTheCalendarWasSwipedTo() {
        Staff.as(backend, "e2");
        Host host = new Host().launch(new Intent(BaseApplication.getInstance(), MonthlyCalendarActivity.class));
        ((MonthlyCalendarActivity) host.activity()).onPageChange(2024, 7, 1);
        host.settle();
        assertTrue(host.describe(), host.describe().contains("2024-08"));
        host.click("img_add");
        assertTrue(host.describe(), host.describe().contains("2024-09"));
    }

    @Test
    public void attendanceRulesOpenFromClockIn() {
        Host host = daka("e2", backend);
        host.click("考勤规则");
        assertTrue(host.activity() instanceof AttendaceRuleActivity);
        assertTrue(host.describe().contains("弹性时间"));
    }
}
