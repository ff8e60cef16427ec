/*
 * Tests for HR publishing a company event, an employees' activity, a notice or an announcement,
 * and for a newcomer's introduction, all driven from MainActivity. A fresh backend is laid before
 * each test. Pictures are chosen through the PictureSelector.FILES_PROPERTY system property, which
 * is cleared after each test. Until.done keeps settling the host, up to ten rounds, while a
 * publish or an upload is still under way.
 */
package com.sollenia.oa.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.sollenia.oa.ui.ActivityEventActivity;
import com.sollenia.oa.ui.IntroductActivity;
import com.sollenia.oa.ui.MainActivity;
import com.sollenia.oa.ui.NoticeAnnouncementActivity;
import com.sollenia.oa.Until;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

import oa.host.Host;
import oa.host.SignIn;
import oa.stub.Backend;
import oa.stub.Db;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HR publishes a company event or a notice; a newcomer introduces themself. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    private Backend backend;

    @BeforeClass
    public static void start() {
        Backend.fresh();
    }

    @Before
    public void data() {
        backend = Backend.fresh();
    }

    @After
    public void noPictures() {
        // This stops a picture path set by one test from reaching the next test.
        System.clearProperty(PictureSelector.FILES_PROPERTY);
    }

    private JsonObject newest(String type) {
        // The first row that where() returns for the type is taken; the assertions rely on it
        // being the one just published.
        return backend.db.where("moments", "type", type).get(0);
    }

    @Test
    public void hrPublishesACompanyEvent() {
        SignIn.as("13800000003");
        // The HR account reaches the event form through the "+" menu.
        Host host = new Host().launch(MainActivity.class).click("add_img").click("活动事件");
        assertTrue(host.activity() instanceof ActivityEventActivity);
        host.type("ed_title", "年终盛典").type("et_content", "年会在1月20日举行").click("发布");
        // Publishing counts as done once the form activity has been left; the loop gives up after
        // ten settle rounds.
        Until.done(host, () -> !(host.activity() instanceof ActivityEventActivity));
        assertEquals("年终盛典", Db.s(newest("event"), "title"));
        // The new title must then show in the event list reached through its home tile.
        assertTrue(Tiles.tap(host, "活动事件").describe().contains("年终盛典"));
        // an employees' activity with participants chosen through the contact picker
        host.back().click("首页").click("add_img").click("活动事件").click("员工活动").type("et_activity_content", "周六下午篮球赛")
                .click("tv_receiver").click("研发部").click("李娜").click("张伟").click("tv_select_count").click("发布");
        // The second publish is also waited for until the form closes.
        Until.done(host, () -> !(host.activity() instanceof ActivityEventActivity));
        // The two people picked in the contact picker must show as a mention with a count of two.
        assertTrue(Tiles.tap(host, "活动事件").describe().contains("提到了李娜、张伟等2人"));
    }

    @Test
    public void hrPublishesANotice() {
        SignIn.as("13800000003");
        Host host = new Host().launch(MainActivity.class).click("add_img").click("通知公告");
        assertTrue(host.activity() instanceof NoticeAnnouncementActivity);
        // A plain notice has only its content filled in before it is published.
        host.type("et_notice_content", "明天上午全员会议").click("发布");
        Until.done(host, () -> !(host.activity() instanceof NoticeAnnouncementActivity));
        assertEquals("明天上午全员会议", Db.s(newest("msg"), "content"));
        // an announcement to receivers chosen through the contact picker
        host.click("add_img").click("通知公告").click("公告").type("ed_title", "研发部周会").type("et_content", "周四下午三点开会")
                .click("tv_receiver").click("研发部").click("李娜").click("赵强").click("tv_select_count").click("发布");
        Until.done(host, () -> !(host.activity() instanceof NoticeAnnouncementActivity));
        // The receivers are stored as a JSON array of names, in the order they were picked.
        assertEquals("[\"李娜\",\"赵强\"]", newest("notice").get("participantNames").toString());
        assertTrue(Tiles.tap(host, "通知公告").describe().contains("研发部周会"));
    }

    @Test
    public void aFailedUploadKeepsThePictureTheUserChose() throws Exception {
        // A 64 by 48 JPEG is written to a temp file, and its path is set in the property so the
        // picker returns it.
        File picture = File.createTempFile("notice", ".jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        System.setProperty(PictureSelector.FILES_PROPERTY, picture.getPath());
        AtomicBoolean asked = new AtomicBoolean();
        // backend.on returns the handler it replaces, and the finally block restores it. The new
        // handler records that it was called and then fails the request.
        Backend.Handler policy = backend.on("v3/common/getOssPolicy", req -> {
            asked.set(true);
            throw new Backend.Fail("上传图片失败");
        });
        try {
            SignIn.as("13800000003");
            Host host = new Host().launch(MainActivity.class).click("add_img").click("通知公告");
            host.type("et_notice_content", "明天上午全员会议").click("imv").click("发布");
            // The wait lasts until the policy endpoint has been asked, and one more settle lets
            // the failure be handled.
            Until.done(host, asked::get);
            host.settle();
        } finally {
            backend.on("v3/common/getOssPolicy", policy);
        }
        assertTrue(asked.get());
        // The picture file the user chose must still be on disk after the failed upload.
        assertTrue(picture.exists());
    }

    @Test
    public void newcomerIntroducesThemself() throws Exception {
        File picture = File.createTempFile("intro", ".jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        System.setProperty(PictureSelector.FILES_PROPERTY, picture.getPath());
        SignIn.as("13800000004", 1);
        Host host = new Host().launch(MainActivity.class);
        // Once this account is signed in, the launch must land on the introduction screen, not the
        // home screen.
        assertTrue(host.describe(), host.activity() instanceof IntroductActivity);
        // Each choice row is opened and confirmed with its "确定" button.
        host.click("layout_constellation").click("确定").click("layout_hometown").click("确定");
        host.type("et_content", "大家好，我是陈静").click("imv").click("发布");
        // the picture is compressed and uploaded first, which takes its time
        Until.done(host, () -> !backend.db.where("moments", "type", "newEmp").isEmpty());
        // The loop above ends as soon as a newEmp row exists, so that row is the one read here.
        JsonObject intro = newest("newEmp");
        assertEquals("大家好，我是陈静", Db.s(intro, "content"));
        // The whole extendInfo value is passed as the assertion message, so a failing run shows
        // what was stored.
        assertTrue(Db.s(intro, "extendInfo"), Db.s(intro, "extendInfo").contains("aries"));
    }
}
