package com.sollenia.achievements;

import static org.junit.Assert.assertTrue;

import com.sollenia.achievements.ui.targetmanager.MyTargetManagementActivity;

import oa.host.Host;
import oa.library.base.BaseApplication;
import oa.stub.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** One test per job of the goal screens, through the screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GoalJobsTest {

    @BeforeClass
    public static void backend() {
        Backend.fresh();
    }

    @Test
    public void goalHubShowsMyPlanWithItsStage() {
        Perf.signIn("e1");
        Host host = new Host().launch(MyTargetManagementActivity.class);
        String screen = host.describe();
        System.out.println(screen);
        assertTrue(screen, screen.contains("2026年度目标计划") && screen.contains("进度辅导"));
    }
}
