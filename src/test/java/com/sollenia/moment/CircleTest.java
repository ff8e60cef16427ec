package com.sollenia.moment;

import static org.junit.Assert.assertTrue;

import com.sollenia.moment.ui.circle.CircleHeadLineNewFragment;

import oa.host.Host;
import oa.stub.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    @BeforeClass
    public static void backend() {
        Backend.fresh();
    }

    @Before
    public void signIn() {
        Staff.signIn("e1");
    }

    /** Job 1: the feed tab lists moments and company events, newest first, under the signed-in user. */
    @Test
    public void feedListsMomentsAndEvents() {
        Host host = new Host().launch(FragmentHost.of(RuntimeEnvironment.getApplication(), CircleHeadLineNewFragment.class, null));
        String screen = host.describe();
        System.out.println(screen);
        assertTrue(screen, screen.contains("张伟"));
    }
}
