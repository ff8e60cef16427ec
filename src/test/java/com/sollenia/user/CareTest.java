/*
 * Exercises the care screens against seeded Backend data. Each test signs in and stores the
 * horoscope rows in preferences. It then launches either CareNewPersonActivity, with a newcomer id
 * as the ID extra, or CareTabsHost holding the care tabs. The comment tests post and delete
 * through the page and then count the momentDiscusses rows for ne1. The tabs test first rewrites
 * employee dates relative to today, so that exactly one birthday and one anniversary fall ahead.
 */
package com.sollenia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.sollenia.user.ui.care.CareNewPersonActivity;
import com.sollenia.user.ui.care.CarePersonFragment;

import java.time.LocalDate;
import java.util.ArrayList;

import oa.host.Host;
import oa.library.model.EmpBaseDataModel;
import oa.library.utils.PreferencesUtils;
import oa.stub.Backend;
import oa.stub.Db;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CareTest {

    @BeforeClass
    public static void backend() {
        Backend.fresh();
    }

    @Before
    public void signIn() {
        // Must come first, because SignIn.db() returns the data laid by the latest sign-in. The
        // horoscope rows below are read from that data.
        SignIn.as("13800000001");
        // the horoscope names the main screen keeps under key_emp_base
        ArrayList<EmpBaseDataModel.EmpHoroscopeModel> horoscopes = new ArrayList<>();
        for (JsonObject row : SignIn.db().table("horoscopes")) {
            horoscopes.add(Backend.GSON.fromJson(row, EmpBaseDataModel.EmpHoroscopeModel.class));
        }
        PreferencesUtils.putObject(RuntimeEnvironment.getApplication(), "key_emp_base", horoscopes);
    }

    private static Host newcomer(String id) {
        return new Host().launch(new Intent(RuntimeEnvironment.getApplication(), CareNewPersonActivity.class).putExtra("ID", id));
    }

    @Test
    public void newcomerPageTakesAndDeletesOwnComments() {
        Host host = newcomer("ne1");
        String screen = host.describe();
        assertTrue(screen, screen.contains("很高兴加入研发部") && screen.contains("旅行") && screen.contains("狮子座") && screen.contains("江苏-南京") && screen.contains("欢迎加入！"));
        assertTrue(screen, screen.contains("评论 1"));
        // Sending a comment raises the count shown from 1 to 2.
        host.click("img_comment");
        host.type("et_content", "欢迎欢迎");
        host.click("tv_send");
        assertTrue(host.describe(), host.describe().contains("评论 2"));
        // Clicking the just-sent text opens its actions. Deleting it toasts and brings the count
        // back to 1, both on screen and in the momentDiscusses rows for ne1.
        host.click("欢迎欢迎");
        host.click("txt_delect");
        assertEquals("评论删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.describe().contains("评论 1"));
        assertEquals(1, SignIn.db().where("momentDiscusses", "momentId", "ne1").size());
    }

    @Test
    public void careTabsCountBirthdaysAndAnniversaries() {
        LocalDate today = LocalDate.now();
        // Moves every c1 employee's birthday and join date 60 days into the past. Then e3's
        // birthday is set two days ahead, and e2's join date three years back less five days. The
        // counts of one in each tab rest on only these two rows being upcoming.
        for (JsonObject emp : SignIn.db().where("employees", "companyId", "c1")) {
            emp.addProperty("birthday", today.minusYears(30).minusDays(60).toString());
            emp.addProperty("createdTime", millis(today.minusYears(2).minusDays(60)));
        }
        SignIn.db().table("empArchives").clear();
        SignIn.db().find("employees", "userId", "e3").addProperty("birthday", today.minusYears(30).plusDays(2).toString());
        SignIn.db().find("employees", "userId", "e2").addProperty("createdTime", millis(today.minusYears(3).plusDays(5)));
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), CareTabsHost.class));
        // the lists reach only the tabs already built when the answer comes: ask again, as coming back to the screen does
        ((CarePersonFragment) ((CareTabsHost) host.activity()).getSupportFragmentManager().getFragments().get(0)).getBirthAndCompanyDayList();
        // Lets the repeated request's answer reach the tabs before the text is read.
        host.settle();
        String screen = host.describe();
        assertTrue(screen, screen.contains("生日(1)") && screen.contains("司龄(1)") && screen.contains("王芳"));
        // The anniversary tab is picked by its title text, count included.
        host.click("司龄(1)");
        assertTrue(host.describe(), host.describe().contains("李娜"));
    }

    private static long millis(LocalDate day) {
        // Start of the day in the system zone as epoch millis, the form createdTime takes in the
        // employee rows.
        return day.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Test
    public void othersCommentsCanNotBeDeleted() {
        Host host = newcomer("ne1");
        // Clicking another user's comment must not delete it: the row count stays 1 and md1 keeps
        // its text.
        host.click("欢迎加入！");
        assertEquals(1, SignIn.db().where("momentDiscusses", "momentId", "ne1").size());
        assertTrue(Db.s(SignIn.db().find("momentDiscusses", "id", "md1"), "content").equals("欢迎加入！"));
    }

    @Test
    public void unknownNewcomerShowsTheError() {
        // An id with no matching row ends in an error toast.
        newcomer("nope");
        assertEquals("新同事信息不存在", ShadowToast.getTextOfLatestToast());
    }
}
