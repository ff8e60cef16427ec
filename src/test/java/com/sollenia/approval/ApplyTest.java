/*
 * Drives the approval apply screens under Robolectric. Before each test the backend is rebuilt and
 * a seed employee is signed in with Staff.as. LeaveTemplateActivity is opened for a scene, and
 * clicking a template opens that scene's form. Dates go in by calling the form activity's picker
 * callbacks directly, then settling the host. Checks read the latest toast, the screen dump and
 * the approvals rows through applied(); applied() skips the seeded applications, so only rows the
 * screens wrote are seen.
 */
package com.sollenia.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sollenia.approval.net.data.ItemData;
import com.sollenia.approval.ui.ApprovalActivity;
import com.sollenia.approval.ui.leave.LeaveActivity;
import com.sollenia.approval.ui.leave.LeaveTemplateActivity;
import com.sollenia.approval.ui.leave.OutApplyActivity;
import com.sollenia.approval.ui.leave.OverTimeApplyActivity;
import com.sollenia.approval.ui.leave.ReimbursementApplyActivity;
import com.sollenia.approval.ui.leave.TonicCardApplyActivity;
import com.sollenia.approval.view.TaskCardView;
import com.sollenia.contacts.Picker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Locale;

import oa.host.Host;
import oa.library.base.BaseApplication;
import oa.stub.Backend;
import oa.stub.Db;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Applying: 李娜 (e2) applies and her leader 张伟 (e1) gets the application; 张伟 applies for a
 * reimbursement, approved by 陈静 (e4). Dates come in through the screens' picker callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h1600dp")
public class ApplyTest {

    /**
     * Holds this test's backend, replaced before every test.
     */
    private Backend backend;

    @BeforeClass
    public static void backend() {
        Backend.fresh();
    }

    @Before
    public void fresh() {
        // A rebuild per test keeps applications written by one test out of the next one's
        // applied() lookups.
        backend = Backend.fresh();
    }

    private Host template(String userId, String scene, String name) {
        Staff.as(backend, userId);
        Intent intent = new Intent(BaseApplication.getInstance(), LeaveTemplateActivity.class).putExtra("scene", scene);
        // click(name) opens the scene's form on the same host, so callers cast host.activity() to
        // the form class.
        return new Host().launch(intent).click(name);
    }

    /** The newest application of this kind by this person, or null. */
    private JsonObject applied(String userId, String scene) {
        // Seeded rows are excluded by processInstanceId: matches needs the whole string, so "p3"
        // and "p-earlier" are skipped while "p12" would not be.
        List<JsonObject> rows = backend.db.where("approvals",
                a -> userId.equals(Db.s(a, "startEmpId")) && scene.equals(Db.s(a, "scene")) && !Db.s(a, "processInstanceId").matches("p[0-9]|p-earlier"));
        // The first row of the filtered list is returned; an empty list gives null, which the
        // failing-input tests rely on.
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static String toast() {
        // String.valueOf turns the toast's CharSequence into a String, so assertEquals compares
        // equal texts and a missing toast reads "null".
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void templatesOfTheCompanyAreOffered() {
        Staff.as(backend, "e2");
        Host host = new Host().launch(new Intent(BaseApplication.getInstance(), LeaveTemplateActivity.class).putExtra("scene", "leave"));
        String screen = host.describe();
        // The template card must show the name, the day limit and the leave types together.
        assertTrue(screen, screen.contains("请假审批") && screen.contains("请假时间<6天") && screen.contains("请假类型：年假,事假,病假"));
        host.click("请假审批");
        assertTrue(host.activity() instanceof LeaveActivity);

        // e9 has no template for leave, so the empty-list text appears instead.
        Staff.as(backend, "e9");
        host = new Host().launch(new Intent(BaseApplication.getInstance(), LeaveTemplateActivity.class).putExtra("scene", "leave"));
        assertTrue(host.describe().contains("暂无可申请模板"));
    }

    @Test
    public void leaveGoesToTheLeaderWhoApprovesIt() {
        Host host = template("e2", "leave", "请假审批");
        assertTrue(host.describe(), host.describe().contains("假期余额   5天"));
        LeaveActivity leave = (LeaveActivity) host.activity();
        // The third argument marks the start (true) or end (false); 20 May morning to 21 May
        // afternoon counts as 2 days.
        leave.onItemClick("2024-05-20", new ItemData("am", "上午"), true);
        host.settle();
        leave.onItemClick("2024-05-21", new ItemData("pm", "下午"), false);
        host.settle();
        assertTrue(host.describe().contains("2天"));
        host.click("查看详情");
        // The detail list shows each day separately, here 20 May as a Monday worth 1 day.
        assertTrue(host.describe(), host.describe().contains("2024-05-20  周一") && host.describe().contains("1天"));
        host.back();
        // the template's CC 王芳 (e3) and 刘洋 picked here stand once each
        host.click("iv_add");
        Picker.shows(host, "人事部").click("人事部");
        Picker.shows(host, "刘洋").click("刘洋").click("tv_select_count");
        host.type("et_reason", "家中有事").click("submit");
        assertEquals("提交成功", toast());
        JsonObject a = applied("e2", "leave");
        assertEquals("2", Db.s(a, "times"));
        assertEquals("年假", Db.s(a, "leaveType"));
        // The CC list holds each id once: the template's e3 first, then the one picked here.
        assertEquals("[\"e3\",\"e6\"]", Db.s(a, "ccList"));

        Staff.as(backend, "e1");
        host = new Host().launch(ApprovalActivity.class);
        assertTrue(host.describe().contains("家中有事"));
        host.find("tv_adjustment").performClick();
        host.settle();
        // Approving from e1's approval list sets the stored status to "yes".
        assertEquals("yes", Db.s(applied("e2", "leave"), "status"));
    }

    @Test
    public void leavePhotoIsUploadedWithTheApplication() throws Exception {
        File photo = File.createTempFile("proof", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A small real PNG is written so the upload has a file to read.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The property is set before the form opens and cleared in finally, so later tests are not
        // affected.
        System.setProperty("oa.picture_files", photo.getPath());
        try {
            Host host = template("e2", "leave", "请假审批");
            LeaveActivity leave = (LeaveActivity) host.activity();
            leave.onItemClick("2024-05-20", new ItemData("am", "上午"), true);
            host.settle();
            leave.onItemClick("2024-05-20", new ItemData("pm", "下午"), false);
            host.settle();
            host.click("imv");
            host.type("et_reason", "看病").click("submit");
            host.settle();
            assertEquals("提交成功", toast());
            // The stored file list must hold an "oss/" path, the uploaded copy rather than the
            // local file.
            assertTrue(Db.s(applied("e2", "leave"), "fileList"), Db.s(applied("e2", "leave"), "fileList").contains("oss/"));
        } finally {
            System.clearProperty("oa.picture_files");
        }
    }

    @Test
    public void leaveRules() {
        // An approved 4-day annual leave dated now, by e2; its "p-earlier" id keeps applied() from
        // returning it.
        JsonObject earlier = new JsonObject();
        earlier.addProperty("processInstanceId", "p-earlier");
        earlier.addProperty("scene", "leave");
        earlier.addProperty("startEmpId", "e2");
        earlier.addProperty("leaveType", "年假");
        earlier.addProperty("times", "4");
        earlier.addProperty("status", "yes");
        earlier.addProperty("startTime", DateTime.now().toString("yyyy-MM-dd HH:mm:ss"));
        backend.db.insert("approvals", null, earlier);
        Host host = template("e2", "leave", "请假审批");
        // The earlier leave brings the balance from 5 days down to 1.
        assertTrue(host.describe().contains("假期余额   1天"));
        LeaveActivity leave = (LeaveActivity) host.activity();

        // The start is set after the end that follows, so the end check fails.
        leave.onItemClick("2024-05-21", new ItemData("am", "上午"), true);

        host.settle();
        leave.onItemClick("2024-05-20", new ItemData("am", "上午"), false);
        host.settle();
        assertEquals("结束时间不能小于开始时间", toast());

        leave.onItemClick("2024-05-20", new ItemData("am", "上午"), true);

        host.settle();
        // 20 May morning to 27 May afternoon exceeds the template's under-6-days rule, and a
        // dialog appears.
        leave.onItemClick("2024-05-27", new ItemData("pm", "下午"), false);
        host.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        host.back().click("submit");
        assertEquals("请假时间不符合当前模板", toast());

        // 20 May morning to 21 May afternoon is 2 days, more than the 1 left.
        leave.onItemClick("2024-05-21", new ItemData("pm", "下午"), false);

        host.settle();
        host.click("submit");
        assertEquals("假期余额不足", toast());

        // A half-to-half same-day span fits the limit and the balance, leaving only the missing
        // reason.
        leave.onItemClick("2024-05-20", new ItemData("pm", "下午"), false);

        host.settle();
        host.click("submit");
        assertEquals("请填写请假理由", toast());
        // None of the rejected submissions may have written a row.
        assertNull(applied("e2", "leave"));
    }

    @Test
    public void overtimeIsAppliedForInHours() {
        Host host = template("e2", "overtime", "加班审批");
        OverTimeApplyActivity overtime = (OverTimeApplyActivity) host.activity();
        DateTime day = new DateTime(2024, 5, 20, 0, 0);
        // The start and end times are set as hour and minute strings on one day; 18:00 to 21:30 is
        // 3.5 hours.
        overtime.onTimeItemClick("18", "00", true, day);
        host.settle();
        overtime.onTimeItemClick("21", "30", false, day);
        host.settle();
        assertTrue(host.describe().contains("3.5小时"));
        host.type("tv_select_type", "公司").type("et_reason", "版本发布").click("submit");
        assertEquals("提交成功", toast());
        JsonObject a = applied("e2", "overtime");
        assertEquals("3.5", Db.s(a, "times"));
        // The first approval node goes to e2's leader, e1.
        assertEquals("e1", Db.s(a.getAsJsonArray("nodes").get(0).getAsJsonObject(), "approverEmpId"));

        host = template("e2", "overtime", "加班审批");
        overtime = (OverTimeApplyActivity) host.activity();
        overtime.onTimeItemClick("08", "00", true, day);
        host.settle();
        // 08:00 to 20:00 is 12 hours, which the overtime template rejects.
        overtime.onTimeItemClick("20", "00", false, day);
        host.settle();
        host.back().type("tv_select_type", "公司").click("submit");
        assertEquals("加班时间不符合当前模板", toast());
    }

    @Test
    public void goingOutIsATripOrOfficialBusiness() {
        Host host = template("e2", "out", "外出审批");
        OutApplyActivity out = (OutApplyActivity) host.activity();
        out.onItemClick("2024-05-22", new ItemData("am", "上午"), true);
        host.settle();
        out.onItemClick("2024-05-22", new ItemData("pm", "下午"), false);
        host.settle();
        host.type("tv_select_type", "客户公司").click("submit");
        // Place and dates alone are not enough; the reason is checked before anything is stored.
        assertEquals("请输入外出理由", toast());
        host.type("et_reason", "拜访客户").click("submit");
        assertEquals("提交成功", toast());
        JsonObject a = applied("e2", "out");
        assertEquals("official", Db.s(a, "outType"));
        // Morning and afternoon of one day count as 1 day.
        assertEquals("1", Db.s(a, "times"));
    }

    @Test
    public void missedPunchIsRepairedForAPastDay() {
        Host host = template("e2", "punch", "补卡审批");
        assertTrue(host.activity() instanceof TonicCardApplyActivity);
        host.click("submit");
        // Submitting before a date is picked is refused with a toast.
        assertEquals("当前不可补打卡", toast());
        // img_left steps the calendar back one month, so day 15 is the 15th of last month, as
        // checked below.
        host.click("icon_select_date").click("img_left").click("15");
        assertTrue(host.describe(), host.describe().contains("上班时间(09:00)"));
        host.click("tv_work_select_time").click("确定");
        host.type("et_reason", "忘记打卡").click("submit");
        assertEquals("提交成功", toast());
        JsonObject a = applied("e2", "punch");
        assertEquals("09:00", Db.s(a, "rpStartTime"));
        assertEquals(new DateTime().minusMonths(1).withDayOfMonth(15).toString("yyyy-MM-dd"), Db.s(a, "repairPunchDate"));
    }

    @Test
    public void thePunchCalendarReopensOnThePickedDay() {
        Host host = template("e2", "punch", "补卡审批");
        // The last day of last month, from 28 to 31 depending on the month, tests the calendar's
        // end-of-month day.
        DateTime day = new DateTime().minusMonths(1).dayOfMonth().withMaximumValue();
        host.click("icon_select_date").click("img_left").click(String.valueOf(day.getDayOfMonth()));
        host.click("text_select_date");
        // Reopening the calendar must show the picked date, not today.
        assertTrue(host.describe(), host.describe().contains(day.toString("yyyy年MM月dd日")));
    }

    @Test
    public void reimbursementCardsAddUpAndLinkATrip() {
        Host host = template("e1", "reim", "报销审批");
        assertTrue(host.activity() instanceof ReimbursementApplyActivity);
        assertTrue(host.describe(), host.describe().contains("差旅费") && host.describe().contains("报销明细（1）"));
        // The start and end days are picked from the calendar by their day numbers.
        host.click("tv_start_time").click("10").click("tv_end_time").click("12");
        host.type("ed_money", "120.5").type("cost_description", "高铁票");
        // The total is shown with two decimals (120.50) while 120.5 is stored.
        assertTrue(host.describe().contains("报销总金额(元)：120.50"));
        host.click("tv_select_association_approval").click("出差 · 北京 · 2天");
        assertTrue(host.describe().contains("出差"));
        host.click("submit");
        assertEquals("提交成功", toast());
        JsonObject a = applied("e1", "reim");
        assertEquals("120.5", Db.s(a, "totalAmount"));
        // outId links the trip picked above, seeded as "p3".
        assertEquals("p3", Db.s(a, "outId"));
        assertEquals("高铁票", Db.s(a.getAsJsonArray("itemList").get(0).getAsJsonObject(), "remark"));
        assertEquals("e4", Db.s(a.getAsJsonArray("nodes").get(0).getAsJsonObject(), "approverEmpId"));
    }

    @Test
    public void anItemCardInflatedFromALayoutIsBuilt() {
        Host host = template("e1", "reim", "报销审批");
        // The card is built in code with a null AttributeSet; with no date picked, its start date
        // is an empty string.
        TaskCardView card = new TaskCardView(host.activity(), (AttributeSet) null);
        card.setReimbursementType("差旅费");
        assertEquals("", card.getTaskInfo(false, false).getStartDate());
    }

    @Test
    public void costItemsHaveOneDate() {
        Host host = template("e1", "cost", "费用审批");
        assertTrue(host.describe(), host.describe().contains("费用申请") && host.describe().contains("办公用品"));
        host.click("tv_happend_time").click("10");
        host.type("ed_money", "300").type("cost_description", "打印纸").click("submit");
        assertEquals("提交成功", toast());
        JsonObject a = applied("e1", "cost");
        // A typed "300" is stored as the number 300.0.
        assertEquals("300.0", Db.s(a, "totalAmount"));
        assertTrue(Db.s(a.getAsJsonArray("itemList").get(0).getAsJsonObject(), "startDate").endsWith("-10"));
    }

    @Test
    public void anAmountWithCentsIsChangedAndKeptWhereTheDecimalMarkIsAComma() {
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma; editing "300.25" into "1300.25" must
        // still store it with a point.
        Locale.setDefault(Locale.GERMANY);
        try {
            Host host = template("e1", "cost", "费用审批");
            host.click("tv_happend_time").click("10");
            host.type("ed_money", "300.25");
            ((EditText) host.find("ed_money")).getText().insert(0, "1");
            host.type("cost_description", "打印纸").click("submit");
            assertEquals("提交成功", toast());
            assertEquals("1300.25", Db.s(applied("e1", "cost"), "totalAmount"));
        } finally {
            // The default locale is restored even on failure, so later tests parse numbers as
            // before.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aDatedItemNeedsAnAmountAndADescription() {
        Host host = template("e1", "cost", "费用审批");
        host.click("tv_happend_time").click("10").click("submit");
        // Item numbers in the toasts start at 1.
        assertEquals("请输入第1项报销金额", toast());
        host.type("ed_money", "300").click("submit");
        assertEquals("请输入第1项费用说明", toast());
        assertNull(applied("e1", "cost"));
        host.type("cost_description", "打印纸").click("submit");
        assertEquals("提交成功", toast());
    }

    @Test
    public void reimbursementAboveTheTemplateLimitIsStopped() {
        Host host = template("e1", "reim", "报销审批");
        host.click("tv_start_time").click("10").click("tv_end_time").click("12");
        host.type("ed_money", "6000").type("cost_description", "设备");
        host.click("submit");
        // 6000 is above the template's limit: a dialog shows and no row is written.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(host.describe().contains("提交成功"));
        assertNull(applied("e1", "reim"));
    }
}
