/*
 * Opens the personnel screens through ARouter paths, starting from a WorkQueryActivity launched
 * for staff member e3 on a fresh backend, then fills a few fields and checks the describe dump.
 * The tall 400×1600 dp qualifier keeps the long forms inside one screen. Each test re-signs in and
 * relaunches, and back returns to WorkQueryActivity between two routes.
 */
package com.sollenia.personnel;

import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sollenia.approval.Staff;
import com.sollenia.approval.ui.PersonnelApprovalDetailsActivity;
import com.sollenia.personnel.ui.promotion.PromotionActivity;
import com.sollenia.personnel.ui.quit.QuitActivity;
import com.sollenia.personnel.ui.transfer.TransferPostActivity;
import com.sollenia.personnel.ui.worker.BecomeWorkNoticeActivity;
import com.sollenia.personnel.ui.worker.BecomeWorkerApplyActivity;
import com.sollenia.work.query.ui.WorkQueryActivity;

import oa.host.Host;
import oa.library.base.BaseApplication;
import oa.library.base.ui.file.PreviewImageActivity;
import oa.stub.Backend;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The personnel screens (opened by their routes, as the HR tiles and notices open them); they call no endpoint. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h1600dp")
public class PersonnelTest {

    private Host host;

    @BeforeClass
    public static void backend() {
        Backend.fresh();
    }

    @Before
    public void signIn() {
        // Signs in as employee e3 against a new backend before each test.
        Staff.as(Backend.fresh(), "e3");
        // Launched only so open has an activity to navigate from.
        host = new Host().launch(WorkQueryActivity.class);
    }

    private Host open(String path) {
        // Every route receives approvalType=promotion, whether or not that screen reads it; settle
        // lets the new activity come up before the caller checks it.
        ARouter.getInstance().build(path).withString("approvalType", "promotion").navigation(host.activity());
        host.settle();
        return host;
    }

    @Test
    public void regularisationNoticeAndApplication() {
        assertTrue(open("/become/worker/notice").activity() instanceof BecomeWorkNoticeActivity);
        assertTrue(host.describe().contains("转正通知"));
        host.back();
        assertTrue(open("/become/worker/apply").activity() instanceof BecomeWorkerApplyActivity);
        host.click("tv_correction_time").click("确定");
        host.type("et_correc_description", "试用期工作总结");
        String screen = host.describe();
        assertTrue(screen, screen.contains(DateTime.now().toString("yyyy-MM-dd")) && screen.contains("7") && screen.contains("名字34"));
    }

    @Test
    public void resignationAndJobTransfer() {
        assertTrue(open("/quit/apply").activity() instanceof QuitActivity);
        host.click("text_departure_time").click("确定");
        assertTrue(host.describe().contains(DateTime.now().toString("yyyy-MM-dd")));
        host.back();
        assertTrue(open("/transfer/post").activity() instanceof TransferPostActivity);
        host.type("et_correc_description", "调往人事部");
        assertTrue(host.describe().contains("名字34"));
    }

    @Test
    public void promotionScreenOpensByItsRoute() {
        assertTrue(open("/promotion/apply").activity() instanceof PromotionActivity);
        assertTrue(host.describe().contains("晋升申请"));
    }

    @Test
    public void personnelApprovalDetailShowsItsAttachment() {
        assertTrue(open("/approval/personnelApprovalDetail").activity() instanceof PersonnelApprovalDetailsActivity);
        assertTrue(host.describe().contains("晋升审批"));
        // Tapping the attachment by its file name must open the image preview.
        host.click("李明远-晋升申请表.jpg");
        assertTrue(host.activity() instanceof PreviewImageActivity);
    }
}
