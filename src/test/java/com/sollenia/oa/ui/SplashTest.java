/*
 * Starts SplashActivity on a quiet host and follows it to its end screen: the first-run guide then
 * LoginSelectActivity, or MainActivity straight away for a signed-in user. Until.done waits for
 * the expected activity before the assertion, which repeats the check with the screen dump as its
 * message.
 */
package com.sollenia.oa.ui;

import static org.junit.Assert.assertTrue;

import com.sollenia.oa.Until;

import oa.host.Host;
import oa.host.SignIn;
import oa.library.base.BaseApplication;
import oa.library.utils.PackageUtils;
import oa.library.utils.PreferencesUtils;
import oa.stub.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher: permission, first-run guide, then the login choice or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @BeforeClass
    public static void backend() {
        Backend.fresh();
    }

    @Test
    public void firstStartShowsTheGuideThenTheLoginChoice() {
        Host host = quietHost().launch(SplashActivity.class);
        assertTrue(host.activity() instanceof SplashActivity);
        // Two swipes and a tap take the guide through to its end.
        host.swipe().swipe().tap();
        Until.done(host, () -> host.activity() instanceof LoginSelectActivity);
        assertTrue(host.describe(), host.activity() instanceof LoginSelectActivity);
    }

    @Test
    public void signedInUserGoesStraightToTheMainScreen() {
        BaseApplication app = BaseApplication.getInstance();
        // Saves the installed version code under SAVE_VERSION, which the first test leaves unset
        // when the guide is shown.
        PreferencesUtils.putInt(app, "SAVE_VERSION", PackageUtils.getAppVersionCode(app));
        SignIn.as("13800000001");
        Host host = quietHost().launch(SplashActivity.class);
        Until.done(host, () -> host.activity() instanceof MainActivity);
        assertTrue(host.describe(), host.activity() instanceof MainActivity);
    }

    /** A host once the network is quiet (leftovers of an earlier test have had their answers). */
    private static Host quietHost() {
        Host host = new Host();
        host.settle();
        return host;
    }
}
