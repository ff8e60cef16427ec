/*
 * Drives the archives screen with Robolectric. Each test signs a user in on fresh Backend data and
 * launches ArchivesCenterActivity, with the employee id passed as bundle_userId. The screen is
 * read as text through Host. One test opens the job, education, family and contact sections in
 * turn, going back between clicks. The other checks that the id e9 shows the not-found text.
 */
package com.sollenia.user;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sollenia.user.ui.archives.ArchivesCenterActivity;

import oa.host.Host;
import oa.stub.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ArchivesTest {

    @BeforeClass
    public static void backend() {
        // Runs once before the class. SignIn.as also lays the data anew before each test, so rows
        // one test changes never reach the next.
        Backend.fresh();
    }

    @Before
    public void signIn() {
        SignIn.as("13800000001");
    }

    private static Host archives(String userId) {
        return new Host().launch(new Intent(RuntimeEnvironment.getApplication(), ArchivesCenterActivity.class)
                .putExtra("bundle_userId", userId));
    }

    @Test
    public void archiveSectionsShowTheRecordsAndCompanyAttributes() {
        Host host = archives("e1");
        assertTrue(host.describe().contains("正式"));
        host.click("gangwei_info");
        String screen = host.describe();
        assertTrue(screen, screen.contains("SL001"));
        assertTrue(screen, screen.contains("工位:"));
        assertTrue(screen, screen.contains("A-301"));
        assertTrue(screen, screen.contains("陈静"));
        // back() returns to the section list, so the next click can find its row by view id again.
        host.back();
        host.click("edu_info");
        assertTrue(host.describe().contains("浙江工业大学"));
        host.back();
        host.click("family_info");
        screen = host.describe();
        // A family member with no birthday shows the placeholder text after the label, not an
        // empty field.
        assertTrue(screen, screen.contains("刘梅") && screen.contains("生日  暂未填写"));
        host.back();
        host.click("contact_info");
        screen = host.describe();
        assertTrue(screen, screen.contains("紧急联系人") && screen.contains("其它") && screen.contains("钉钉号:"));
    }

    @Test
    public void colleagueOfAnotherCompanyIsNotFound() {
        Host host = archives("e9");
        assertTrue(host.describe(), host.describe().contains("员工不存在"));
    }
}
