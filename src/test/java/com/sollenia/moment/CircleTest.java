/*
 * Tests the moments feed and its pages: listing with order and company scope, likes, comments and
 * deletes on rows, the picture grid, a moment opened by id, publishing with a picture and
 * location, and the personal page with its statistics. Before each test Staff signs in as e1 and
 * Contacts are loaded; feed() launches the feed fragment inside FragmentHost. Publishing tests
 * write a small JPEG to a temp file and give its path under PictureSelector.FILES_PROPERTY before
 * the publish screen opens. Assertions compare described screen text, toasts and rows in
 * Staff.backend's db.
 */
package com.sollenia.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.sollenia.moment.ui.MomentPersonActivity;
import com.sollenia.moment.ui.MomentStatisticActivity;
import com.sollenia.moment.ui.circle.CircleDetailHeadActivity;
import com.sollenia.moment.ui.circle.CircleHeadLineNewFragment;
import com.sollenia.moment.ui.circle.CirclePublishActivity;
import com.sollenia.moment.view.CustomNineGridView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import oa.host.Host;
import oa.library.base.ui.file.PreviewImageActivity;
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
public class CircleTest {

    @BeforeClass
    public static void backend() {
        // Runs once before the first test; sign-in and contacts are redone before each test.
        Backend.fresh();
    }

    @Before
    public void signIn() {
        Staff.signIn("e1");
        Contacts.load();
    }

    private static Host feed() {
        // No arguments are passed to the fragment; it lists for the signed-in user.
        return new Host().launch(FragmentHost.of(RuntimeEnvironment.getApplication(), CircleHeadLineNewFragment.class, null));
    }

    /** The feed tab lists moments and company notices, newest first, under the signed-in user. */
    @Test
    public void feedListsMomentsAndEvents() {
        String screen = feed().describe();
        assertTrue(screen, screen.contains("张伟"));
        assertTrue(screen, screen.contains("索伦科技"));
        // The described text keeps screen order, so comparing positions checks that the newer
        // notice sits above the older moment.
        assertTrue(screen, screen.indexOf("元旦放假安排") < screen.indexOf("新项目上线，大家辛苦了！"));
        assertTrue(screen, screen.contains("王芳: 恭喜！"));
        // A notice from another company must not reach this user's feed.
        assertFalse("other company: " + screen, screen.contains("贸易公司年终冲刺"));
    }

    /** Likes, comments and a delete change the rows in place and reach the stand-in. */
    @Test
    public void feedRowsTakeLikesCommentsAndDeletes() {
        Host host = feed();
        Staff.click(host, "tv_like");
        // The user had already liked m1, so the tap removes it: the count falls to 0 and no
        // momentLikes row is left for m1.
        assertTrue(host.describe(), host.describe().contains("[tv_like] 0"));
        assertTrue(Staff.backend.db.where("momentLikes", "momentId", "m1").isEmpty());
        Staff.click(host, "tv_comment").type("et_content", "辛苦了").click("tv_send");
        assertTrue(host.describe(), host.describe().contains("张伟: 辛苦了"));
        // The comment shows under the commenter's name at once and becomes m1's second
        // momentDiscusses row.
        assertEquals(2, Staff.backend.db.where("momentDiscusses", "momentId", "m1").size());
        Staff.scrollTo(host, "周末团建爬山，风景很好。");
        // Deleting m2 needs the confirm dialog; the row leaves both the screen and the moments
        // table.
        Staff.click(host, "tv_delete").click("确认");
        assertFalse(host.describe(), host.describe().contains("周末团建爬山"));
        assertNull(Staff.backend.db.find("moments", "id", "m2"));
    }

    /** A moment's pictures show in its grid; a tap opens them full size. */
    @Test
    public void pictureGridOpensThePreview() {
        Host host = feed();
        // The first grid shown on screen belongs to a moment with two pictures; tapping the second
        // cell opens the preview at index 1.
        CustomNineGridView grid = shownGrid(host.activity().getWindow().getDecorView());
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).performClick();
        host.settle();
        assertTrue(host.describe(), host.activity() instanceof PreviewImageActivity);
        assertEquals(1, host.activity().getIntent().getIntExtra("position", -1));
    }

    private static CustomNineGridView shownGrid(View view) {
        // Returns the first shown CustomNineGridView found depth-first, passing over hidden ones,
        // or null when there is none.
        if (view instanceof CustomNineGridView && view.isShown()) {
            return (CustomNineGridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CustomNineGridView found = shownGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A moment opened by id shows its likes and comments; a comment is seen by the next read. */
    @Test
    public void momentDetailByIdTakesAComment() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleDetailHeadActivity.class).putExtra("id", "m1");
        Host host = new Host().launch(intent);
        assertTrue(host.describe(), host.describe().contains("新项目上线，大家辛苦了！"));
        Staff.click(host, "tv_comment").type("et_content", "赞").click("tv_send");
        // A new launch must show the comment, so it was saved and not only added to the open list.
        String again = new Host().launch(intent).describe();
        assertTrue(again, again.contains("张伟: 赞"));
    }

    /** After a reply to a comment, the comment button posts a plain comment again. */
    @Test
    public void commentAfterAReplyIsPlain() {
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), CircleDetailHeadActivity.class).putExtra("id", "m1"));
        // Tapping a comment replies to its author, account a3; the next tv_comment tap must clear
        // that target, so the second comment has no replayedAccountId.
        host.click("王芳: 恭喜！").type("et_content", "谢谢").click("tv_send");
        Staff.click(host, "tv_comment").type("et_content", "大家辛苦").click("tv_send");
        assertEquals("a3", Db.s(Staff.backend.db.find("momentDiscusses", "content", "谢谢"), "replayedAccountId"));
        assertNull(Db.s(Staff.backend.db.find("momentDiscusses", "content", "大家辛苦"), "replayedAccountId"));
    }

    /** Error path: a deleted moment says so. */
    @Test
    public void deletedMomentSaysSo() {
        new Host().launch(new Intent(RuntimeEnvironment.getApplication(), CircleDetailHeadActivity.class).putExtra("id", "gone"));
        // An unknown id shows the deleted toast.
        assertEquals("该瞬间已删除", ShadowToast.getTextOfLatestToast());
    }

    /** A moment with text, a picture and the location is posted, and the feed shows it. */
    @Test
    public void publishMomentWithPictureAndLocation() throws Exception {
        File picture = File.createTempFile("moment", ".jpg");
        // A 64 by 48 RGB image written as JPEG, small enough that it is not compressed.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        System.setProperty(PictureSelector.FILES_PROPERTY, picture.getPath());
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), CirclePublishActivity.class));
        // imv adds the picked picture and tv_location fills the location before 发布 posts.
        host.type("et_content", "今天上线了新版本").click("imv").click("tv_location").click("发布");
        // At most five settles; the loop stops as soon as the publish screen is left.
        for (int i = 0; i < 5 && host.activity() instanceof CirclePublishActivity; i++) {
            host.settle(); // compress, upload and post take a while on a busy machine
        }
        assertTrue(host.activity() == null || host.activity().isFinishing() || !(host.activity() instanceof CirclePublishActivity));
        JsonObject posted = Staff.backend.db.table("moments").get(0);
        assertEquals("今天上线了新版本", Db.s(posted, "content"));
        assertEquals("上海市黄浦区", Db.s(posted, "location"));
        // The stored picture path must point into the company's upload folder, /oss/c1/.
        assertTrue(Db.s(posted, "pictures"), Db.s(posted, "pictures").contains("/oss/c1/"));
        assertTrue(feed().describe().contains("今天上线了新版本"));
    }

    /** Error path: when the upload policy is refused, the picked picture (small, so not compressed) stays on the phone. */
    @Test
    @SuppressWarnings("unchecked")
    public void refusedUploadKeepsThePickedPicture() throws Exception {
        File picture = File.createTempFile("moment", ".jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        System.setProperty(PictureSelector.FILES_PROPERTY, picture.getPath());
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), CirclePublishActivity.class));
        host.type("et_content", "今天上线了新版本").click("imv");
        // on() returns the handler it replaces; it is put back in finally so later tests get the
        // normal policy answer.
        Backend.Handler policy = Staff.backend.on("v3/common/getOssPolicy", req -> {
            throw new Backend.Fail("上传服务暂不可用");
        });
        try {
            host.click("发布");
            // Settles until a toast appears, five times at most.
            for (int i = 0; i < 5 && ShadowToast.getTextOfLatestToast() == null; i++) {
                host.settle();
            }
        } finally {
            Staff.backend.on("v3/common/getOssPolicy", policy);
        }
        assertEquals("上传服务暂不可用", ShadowToast.getTextOfLatestToast());
        // The refused upload must leave the picked file on disk.
        assertTrue(picture.exists());
    }

    /** Rule: nothing to post is refused before any request. */
    @Test
    public void emptyMomentIsRefused() {
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), CirclePublishActivity.class));
        host.click("发布");
        // With no text and no picture the post is refused with a toast and the publish screen
        // stays open.
        assertEquals("请输入内容或添加图片", ShadowToast.getTextOfLatestToast());
        assertTrue(host.activity() instanceof CirclePublishActivity);
    }

    /** The personal page shows the person's moments, achievements and activities; the record opens the year's statistics. */
    @Test
    public void personalPageAndStatistics() {
        // The person page takes user id, account id and company id from the bundle extras.
        Bundle extras = new Bundle();
        extras.putString("bundle_userId", "e1");
        extras.putString("bundle_accountId", "a1");
        extras.putString("bundle_companyId", "c1");
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), MomentPersonActivity.class).putExtras(extras));
        String screen = Staff.scrollTo(host, "周末团建爬山，风景很好。").describe();
        // Only this person's moments show: another author's moment is absent.
        assertFalse("only the person's own moments: " + screen, screen.contains("新项目上线"));
        host.click("成果");
        assertTrue(host.describe(), Staff.scrollTo(host, "支付系统重构上线").describe().contains("支付系统重构上线"));
        // Opening the achievements tab clears e1's achieveUnread rows.
        assertTrue(Staff.backend.db.where("achieveUnread", "userId", "e1").isEmpty());
        host.click("活动");
        assertTrue(host.describe(), Staff.scrollTo(host, "周五晚上羽毛球活动，欢迎报名。").describe().contains("周五晚上羽毛球活动"));
        host.click("记录");
        screen = host.describe();
        // The 记录 tab opens MomentStatisticActivity with the yearly view.
        assertTrue(screen, host.activity() instanceof MomentStatisticActivity);
        assertTrue(screen, screen.contains("年度"));
    }
}
