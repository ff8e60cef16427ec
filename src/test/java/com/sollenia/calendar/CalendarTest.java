package com.sollenia.calendar;

import static org.junit.Assert.assertTrue;

import com.sollenia.calendar.ui.ScheduleActivity;

import oa.host.Host;
import oa.host.SignIn;
import oa.stub.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    @BeforeClass
    public static void backend() {
        Backend.fresh();
    }

    @Before
    public void signIn() {
        Backend.fresh();
        SignIn.as("13800000001");
    }

    @Test
    public void myCalendarListsTheDaysSchedules() {
        Host host = new Host().launch(ScheduleActivity.class);
        String screen = host.describe();
        System.out.println(screen);
        assertTrue(screen, screen.contains("研发部站会"));
    }
}
