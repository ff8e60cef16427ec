/*
 * Drives the approval screens end to end under Robolectric against an in-memory backend, signing a
 * seed employee in with Staff.as before each screen is launched. Each test launches a screen
 * through Host and acts on it by view id or visible text. It then checks the screen text from
 * describe(), the latest toast and the stored approval row. Backend.fresh runs once for the class
 * and again before every test, so each test starts from the same seed data.
 */
package com.sollenia.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.sollenia.approval.adapter.ToolAdapter;
import com.sollenia.approval.net.NetApi;
import com.sollenia.approval.ui.ApprovalActivity;
import com.sollenia.approval.ui.MyApprovalActivity;
import com.sollenia.approval.ui.OutDetailsActivity;
import com.sollenia.approval.ui.leave.LeaveTemplateActivity;

import oa.host.Host;
import oa.library.base.BaseApplication;
import oa.stub.Backend;
import oa.stub.Db;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Approval home, my approvals and one approval: seed p1 is 李娜 (e2)'s leave waiting for 张伟 (e1). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h1600dp")
public class ApprovalHomeTest {

    private Backend backend;

    /**
     * Runs once before any test of the class; the instance it builds is not kept, since each test
     * builds its own.
     */
    @BeforeClass
    public static void backend() {
        Backend.fresh();
    }

    @Before
    public void fresh() {
        // A new backend per test puts p1 back to its seeded pending state, so the tests that
        // agree, refuse or cancel it do not affect one another.
        backend = Backend.fresh();
    }

    /**
     * Looks the approval up by processInstanceId; the status and nodes assertions read the
     * returned row.
     */
    private JsonObject approval(String id) {
        return backend.db.find("approvals", "processInstanceId", id);
    }

    /**
     * String.valueOf makes the result a string even when no toast was shown, in which case it is
     * the text null.
     */
    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void approvalHomeAgreesFromTheToDoTab() {
        // e1 is p1's approver, so the to-do tab lists p1 by its title 回家探亲 and offers the agree
        // button.
        Staff.as(backend, "e1");
        Host host = new Host().launch(ApprovalActivity.class);
        assertTrue(host.describe(), host.describe().contains("回家探亲"));
        // Agreeing removes p1 from the to-do list, which then shows its empty-list text.
        host.click("tv_adjustment");
        assertEquals("审批成功", toast());
        assertEquals("yes", Db.s(approval("p1"), "status"));
        assertTrue(host.describe().contains("暂无待办~"));
    }

    @Test
    public void refusingAsksForAReasonThatTheApplicantSees() {
        Staff.as(backend, "e1");
        Host host = new Host().launch(ApprovalActivity.class);
        // Refusing first opens a reason dialog; the activity's class name is the failure message
        // if another screen shows instead.
        host.click("tv_refuse");
        assertTrue(host.activity().getClass().getSimpleName(), host.describe().contains("填写原因"));
        host.type("edit_text", "项目上线期间").click("ok_btn");
        assertEquals("no", Db.s(approval("p1"), "status"));
        // The refusal reason is stored on the first entry of the approval's nodes array, not on
        // the approval row itself.
        assertEquals("项目上线期间", Db.s(approval("p1").getAsJsonArray("nodes").get(0).getAsJsonObject(), "ideaReason"));
    }

    @Test
    public void reminderIsCountedAndStopsAtThree() {
        // e2 started p1, so the reminder button shows on the second tab, reached with page index
        // 1.
        Staff.as(backend, "e2");
        Host host = new Host().launch(ApprovalActivity.class);
        ((ViewPager) host.find("viewpager")).setCurrentItem(1, false);
        // Settling after the page switch lets the new page's list bind before its button is
        // clicked.
        host.settle();
        host.click("催办");
        // Three reminders are allowed: the first leaves 2 and the third leaves 0. The fourth is
        // refused and stores nothing, so exactly 3 notice rows remain.
        assertEquals("催办成功,剩余2次", toast());
        host.click("催办").click("催办");
        assertEquals("催办成功,剩余0次", toast());
        host.click("催办");
        assertEquals("最多催办3次", toast());
        assertEquals(3, backend.db.table("approvalNotices").size());
    }

    @Test
    public void attendanceGridGreysTheSwitchedOffFunctions() {
        // Switching off the leave function greys its tile to alpha 0.5 while overtime stays at 1,
        // and clicking the greyed tile leaves the user on ApprovalActivity.
        backend.db.find("processFunctions", "scene", "leave").addProperty("useStatus", false);
        Staff.as(backend, "e1");
        Host host = new Host().launch(ApprovalActivity.class);
        assertEquals(0.5f, host.find("请假").getAlpha(), 0.01);
        assertEquals(1f, host.find("加班").getAlpha(), 0.01);
        host.click("加班");
        assertTrue(host.activity() instanceof LeaveTemplateActivity);
        assertTrue(host.describe().contains("加班审批"));
        host.back();
        host.click("请假");
        assertTrue(host.activity() instanceof ApprovalActivity);
    }

    @Test
    public void aFunctionShowsItsNoticeCount() {
        Staff.as(backend, "e1");
        Host host = new Host().launch(ApprovalActivity.class);
        // The badge is set straight through the tile adapter with a count for the leave menu id.
        ToolAdapter tools = (ToolAdapter) ((RecyclerView) host.find("approve_recyclerView")).getAdapter();
        tools.showNotify(NetApi.ToolMenuId.App_leave.name(), 3);
        host.settle();
        TextView badge = (TextView) host.find("tv_unread@请假");
        assertEquals("3", badge.getText().toString());
        // A count of 0 hides the badge with GONE rather than showing 0.
        tools.showNotify(NetApi.ToolMenuId.App_leave.name(), 0);
        host.settle();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void myApprovalsListWhatIApproveStartAndGetCopied() {
        Staff.as(backend, "e1");
        Host host = new Host().launch(ApprovalActivity.class);
        // My approvals opens with e1's pending p1 on the first page, and page 1 of its pager lists
        // the item titled 版本发布.
        host.click("我的审批");
        assertTrue(host.activity() instanceof MyApprovalActivity);
        assertTrue(host.describe().contains("回家探亲"));
        ((ViewPager) host.find("viewPager")).setCurrentItem(1, false);
        host.settle();
        assertTrue(host.describe(), host.describe().contains("版本发布"));
        // back() returns to ApprovalActivity so the next tile opens from the same host.
        host.back().click("我发起的");
        ((ViewPager) host.find("viewPager")).setCurrentItem(1, false);
        host.settle();
        assertTrue(host.describe(), host.describe().contains("客户现场支持"));

        // A new host signed in as e3 checks the copied-to-me list, where p1's title appears.
        Staff.as(backend, "e3");
        host = new Host().launch(ApprovalActivity.class);
        host.click("抄送我的");
        assertTrue(host.describe(), host.describe().contains("回家探亲"));
    }

    @Test
    public void oneApprovalIsShownAndAgreedThroughItsRoute() {
        Staff.as(backend, "e1");
        Host host = new Host().launch(ApprovalActivity.class);
        // Navigates by ARouter path with the extras the detail screen reads. isCanApproval true
        // with isCanReminder and isCancel false gives the agree action and no withdraw (撤回).
        ARouter.getInstance().build("/approval/approvalDetail").withString("startEmpId", "e2").withString("taskId", "t1")
                .withString("processInstanceId", "p1").withString("scene", "leave").withBoolean("isCanReminder", false)
                .withBoolean("isCancel", false).withBoolean("isCanApproval", true).navigation(host.activity());
        host.settle();
        assertTrue(host.activity() instanceof OutDetailsActivity);
        String screen = host.describe();
        assertTrue(screen, screen.contains("李娜的请假") && screen.contains("年假") && screen.contains("等待审批"));
        assertFalse(screen.contains("撤回"));
        host.click("tv_agree");
        assertEquals("审批成功", toast());
        assertEquals("yes", Db.s(approval("p1"), "status"));
        // After a successful agree the detail screen closes, leaving the launching
        // ApprovalActivity on top.
        assertTrue(host.activity() instanceof ApprovalActivity);
    }

    @Test
    public void theApplicantCancelsFromTheProgressTab() {
        Staff.as(backend, "e2");
        Host host = new Host().launch(ApprovalActivity.class);
        ((ViewPager) host.find("viewpager")).setCurrentItem(1, false);
        host.settle();
        host.click("回家探亲");
        assertTrue(host.activity() instanceof OutDetailsActivity);
        assertFalse(host.describe().contains("同意"));
        host.click("tv_cancel");
        assertEquals("撤回成功", toast());
        assertEquals("cancel", Db.s(approval("p1"), "status"));
    }

    @Test
    public void onlyThePeopleOfAnApprovalMayOpenIt() {
        // The detail screen is launched directly by intent, skipping the lists, and as e4 it must
        // show the no-permission text instead of the approval.
        Staff.as(backend, "e4");
        Intent intent = new Intent(BaseApplication.getInstance(), OutDetailsActivity.class)
                .putExtra("startEmpId", "e2").putExtra("processInstanceId", "p1").putExtra("scene", "leave");
        Host host = new Host().launch(intent);
        assertTrue(host.describe(), host.describe().contains("无权查看该审批"));
    }
}
