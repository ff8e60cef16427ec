/*
 * Covers the profile screens: the own profile, intro editing with its 100-character limit, and
 * avatar change from album or camera. It also covers the growth track order, adding a frequent
 * contact, who sees a colleague's log, detail lists and the leader chain. Each screen opens
 * through open, with the employee id as bundle_userId. Results are read from the rendered text,
 * from toasts, and from the employees and linkMen rows. The avatar tests write a real PNG, hand it
 * back as the picker's result, and poll until the row's avatar is filled.
 */
package com.sollenia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.sollenia.user.ui.profile.AllLeaderActivity;
import com.sollenia.user.ui.profile.ChangeIconActivity;
import com.sollenia.user.ui.profile.EditImpressionActivity;
import com.sollenia.user.ui.profile.GrowthTrajectoryInfoActivity;
import com.sollenia.user.ui.profile.PersonCenterActivity;
import com.sollenia.user.ui.profile.PersonInfoActivity;
import com.sollenia.user.ui.profile.PersonInfoMoreActivity;

import java.io.File;
import java.io.FileOutputStream;

import oa.host.Host;
import oa.library.base.ProConfig;
import oa.stub.Backend;
import oa.stub.Db;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode makes Bitmap create and compress real pixels, which picture writes to files
 * for the crop screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    @BeforeClass
    public static void backend() {
        Backend.fresh();
    }

    @Before
    public void signIn() {
        SignIn.as("13800000001");
    }

    /**
     * Tests chain any further extras onto the returned intent.
     */
    private static Intent open(Class<? extends Activity> screen, String userId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("bundle_userId", userId);
    }

    @Test
    public void ownProfileShowsProfilePointsAndGrowth() {
        Host host = new Host().launch(open(PersonCenterActivity.class, "e1").putExtra("bundle_accountId", "a1").putExtra("bundle_back", false));
        String screen = host.describe();
        assertTrue(screen, screen.contains("张伟"));
        assertTrue(screen, screen.contains("研发经理"));
        assertTrue(screen, screen.contains("43"));
        assertTrue(screen, screen.contains("晋升为研发经理"));
        assertTrue(screen, screen.contains("完成支付系统重构"));
        host.click("my_center_setting");
        assertTrue(host.describe().contains("账号与安全"));
    }

    @Test
    public void introIsSavedAndSeenByTheNextRead() {
        // bundle_content is the editor's starting text. It is empty here, so the typed intro is
        // the whole value.
        Host host = new Host().launch(open(EditImpressionActivity.class, "e1").putExtra("bundle_content", ""));
        host.type("et_content", "热爱编程");
        host.click("action_submit");
        // Once saved, the employee row holds the new intro and the editor closes: the activity is
        // either gone or finishing.
        assertEquals("热爱编程", Db.s(SignIn.db().find("employees", "userId", "e1"), "intro"));
        assertTrue(host.activity() == null || host.activity().isFinishing());
    }

    @Test
    public void introOverAHundredCharactersIsRefused() {
        Host host = new Host().launch(open(EditImpressionActivity.class, "e1"));
        // A char array of 101 zeros, turned into a string with each zero replaced, gives 101
        // characters, one over the limit.
        host.type("et_content", new String(new char[101]).replace('\0', '字'));
        host.click("action_submit");
        assertEquals("内容不能超过100个字", ShadowToast.getTextOfLatestToast());
        // The refused text never reaches the row, so its intro stays absent.
        assertEquals(null, Db.s(SignIn.db().find("employees", "userId", "e1"), "intro"));
    }

    private static void picture(File file) throws Exception {
        // A 300 by 200 solid-colour bitmap, written as PNG and flushed before the stream closes.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF21BA9A);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The avatar the stand-in keeps, once the compression (on its own thread) and the upload are done. */
    private static String uploaded(Host host) {
        // Settles up to 20 times while the row's avatar is still empty. One more settle follows so
        // the toast raised after the upload shows, at most 21 settles in all.
        for (int i = 0; i < 20 && Db.s(SignIn.db().find("employees", "userId", "e1"), "avatar").isEmpty(); i++) {
            host.settle();
        }
        host.settle();
        return Db.s(SignIn.db().find("employees", "userId", "e1"), "avatar");
    }

    @Test
    public void avatarFromTheAlbumIsCroppedAndUploaded() throws Exception {
        File album = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        picture(album);
        Host host = new Host().launch(open(ChangeIconActivity.class, "e1"));
        // action_submit opens the choice of source, and txt_picture asks for an album pick.
        host.click("action_submit");
        host.click("txt_picture");
        // No real picker answers, so the test below hands the activity the pick result itself,
        // carrying the PNG's file URI.
        assertTrue(host.describe().contains("android.intent.action.PICK"));
        ((ChangeIconActivity) host.activity()).onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
        host.settle();
        host.click("tv_confirm");
        String avatar = uploaded(host);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(avatar, avatar.contains("v3/file/get?id="));
    }

    @Test
    public void avatarFromTheCameraIsCroppedAndUploaded() throws Exception {
        Host host = new Host().launch(open(ChangeIconActivity.class, "e1"));
        host.click("action_submit");
        host.click("txt_photograph");
        assertTrue(host.describe().contains("android.media.action.IMAGE_CAPTURE"));
        // The camera result carries no intent, so the photo must already be at temp.jpg in the
        // cache path when onActivityResult runs.
        picture(new File(ProConfig.getInstance().getCachePath(), "temp.jpg"));
        ((ChangeIconActivity) host.activity()).onActivityResult(2, Activity.RESULT_OK, null);
        host.settle();
        host.click("tv_confirm");
        assertTrue(uploaded(host).contains("v3/file/get?id="));
    }

    @Test
    public void growthTrackListsNewestFirst() {
        Host host = new Host().launch(open(GrowthTrajectoryInfoActivity.class, "e1"));
        String screen = host.describe();
        // indexOf order on the rendered text checks that the newest entry is listed above the
        // oldest.
        assertTrue(screen, screen.indexOf("晋升为研发经理") < screen.indexOf("员工填写基本信息成功"));
    }

    @Test
    public void colleagueProfileAddsAFrequentContact() {
        Host host = new Host().launch(open(PersonInfoActivity.class, "e2").putExtra("bundle_companyId", "c1"));
        String screen = host.describe();
        assertTrue(screen, screen.contains("李娜"));
        assertTrue(screen, screen.contains("11"));
        // Adding the contact both toasts and writes a linkMen row for e2.
        host.click("other_infos_add_contact");
        assertEquals("添加常用联系人成功", ShadowToast.getTextOfLatestToast());
        assertFalse(SignIn.db().where("linkMen", "empId", "e2").isEmpty());
    }

    @Test
    public void onlyLeadersSeeTheColleaguesLog() {
        Host host = new Host().launch(open(PersonInfoActivity.class, "e2"));
        // Signed in with the first phone, the user sees the log entry on e2's page.
        assertTrue(host.find("fl_weekly").isShown());
        // After switching to the second phone, the name check confirms e1's page loaded before the
        // hidden log view is asserted.
        SignIn.as("13800000002");
        host = new Host().launch(open(PersonInfoActivity.class, "e1"));
        assertTrue(host.describe().contains("张伟"));
        assertFalse(host.activity().findViewById(R.id.fl_weekly).isShown());
    }

    @Test
    public void colleagueDetailsShowFirstEntriesAndOpenTheWholeList() {
        Host host = new Host().launch(open(PersonInfoMoreActivity.class, "e1"));
        String screen = host.describe();
        assertTrue(screen, screen.contains("浙江大学"));
        // Only the first education entry shows here. The second school appears once rl_edu opens
        // the whole list.
        assertFalse(screen, screen.contains("浙江工业大学"));
        assertTrue(screen, screen.contains("系统架构设计师"));
        host.click("rl_edu");
        assertTrue(host.describe().contains("浙江工业大学"));
    }

    @Test
    public void leaderListWalksUpTheDepartments() {
        Host host = new Host().launch(open(AllLeaderActivity.class, "e2"));
        String screen = host.describe();
        // The first name must be present and must come before the second, following the
        // departments walked upward from e2.
        assertTrue(screen, screen.indexOf("张伟") >= 0 && screen.indexOf("张伟") < screen.indexOf("陈静"));
    }
}
