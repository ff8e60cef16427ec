package com.sollenia.train;

import android.content.Intent;

import oa.host.Host;
import oa.library.base.BaseApplication;
import oa.stub.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ExploreTest {
    @BeforeClass public static void backend() { Backend.fresh(); }

    @Test public void explore() throws Exception {
        TrainUser.signIn("e1");
        String start = System.getProperty("start", "path=/train/home");
        Intent intent;
        String[] parts = start.split(",");
        if (parts[0].startsWith("path=")) {
            intent = FragmentHost.of(parts[0].substring(5));
        } else {
            intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(parts[0]));
        }
        for (int i = 1; i < parts.length; i++) {
            String[] kv = parts[i].split("=");
            if (kv[1].equals("true") || kv[1].equals("false")) intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
            else intent.putExtra(kv[0], kv[1]);
        }
        Host host = new Host().launch(intent);
        System.out.println(host.describe());
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isEmpty()) continue;
            if (step.equals("back")) host.back();
            else if (step.startsWith("type:")) host.type(step.substring(5, step.indexOf('=')), step.substring(step.indexOf('=') + 1));
            else host.click(step);
            System.out.println(">> " + step + "\n" + host.describe());
            System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
    }
}
