package com.sollenia.train;


import oa.host.Host;
import oa.library.base.BaseApplication;
import oa.stub.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ExploreTest {
    @BeforeClass public static void backend() { Backend.fresh(); }

    @Test public void explore() {
        TrainUser.signIn("e1");
        Host host = new Host().launch(FragmentHost.of(System.getProperty("path", "/train/home")));
        System.out.println(host.describe());
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isEmpty()) continue;
            if (step.equals("back")) host.back(); else host.click(step);
            System.out.println(">> " + step + "\n" + host.describe());
        }
    }
}
