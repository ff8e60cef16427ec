/*
 * Launches MainActivity for a signed-in user and checks the tab badges in the describe dump plus
 * what the start-up calls leave in preferences: the horoscope list under key_emp_base and the flag
 * under key_home_config. Each test gets a fresh backend; the pending count is read from yet
 * another fresh backend, so it matches the screen only if fresh seeds the same rows every time.
 */
package com.sollenia.oa.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import oa.host.Host;
import oa.host.SignIn;
import oa.library.base.BaseApplication;
import oa.library.model.EmpBaseDataModel;
import oa.library.utils.PreferencesUtils;
import oa.stub.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen: its tabs, the start-up calls of MainInfoPesent and what they leave behind. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void start() {
        Backend.fresh();
    }

    @Before
    public void signIn() {
        // Gives each test fresh data; no reference is kept, so tests that need rows call
        // Backend.fresh again.
        Backend.fresh();
    }

    @Test
    public void opensWithItsTabsAndStartUpData() {
        SignIn.as("13800000001");
        Host host = new Host().launch(MainActivity.class);
        String screen = host.describe();
        // The dump writes a tab's label, then its badge on the next line indented two spaces, so
        // "首页\n  1\n" means the home tab shows 1.
        assertTrue(screen, screen.contains("首页\n  1\n"));
        int pending = Backend.fresh().db.where("pendingTasks", "empId", "e1").size();
        // The to-do badge must equal the number of pendingTasks rows for e1, for example "待办\n
        // 4\n" for four rows.
        assertTrue(screen, screen.contains("待办\n  " + pending + "\n"));
        for (String tab : new String[]{"应用", "培训", "我的"}) {
            assertTrue(screen, screen.contains(tab));
        }
        List<EmpBaseDataModel.EmpHoroscopeModel> horoscopes =
                (List<EmpBaseDataModel.EmpHoroscopeModel>) PreferencesUtils.getObject(BaseApplication.getInstance(), "key_emp_base");
        assertEquals("白羊座", horoscopes.get(0).getDesc());
        // The default false makes the check pass only if start-up stored true.
        assertTrue(PreferencesUtils.getBoolean(BaseApplication.getInstance(), "key_home_config", false));
    }

    @Test
    public void userWhoNeverOpenedTheHomeConfigurationGetsItsDot() {
        SignIn.as("13800000003");
        new Host().launch(MainActivity.class);
        // The default true is the opposite of what is expected, so the assertion fails both when
        // false was never stored and when true was.
        assertFalse(PreferencesUtils.getBoolean(BaseApplication.getInstance(), "key_home_config", true));
    }
}
