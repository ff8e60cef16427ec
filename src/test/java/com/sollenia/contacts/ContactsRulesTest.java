/*
 * Checks the directory rules behind the contacts screens: finding a colleague by phone number,
 * leaving out employees marked as gone, per-department member counts, and what the people picker
 * returns in mode 1 and mode 8. Each test takes its backend from Backend.fresh() and signs in as
 * one phone number. picker() builds the ContactsSelectActivity launch with an optional preselected
 * person, and picked() reads back the list the picker set as its result.
 */
package com.sollenia.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sollenia.contacts.data.PeopleDto;
import com.sollenia.contacts.ui.ContactsFrequentActivity;
import com.sollenia.contacts.ui.ContactsSelectActivity;

import java.util.ArrayList;
import java.util.List;

import oa.host.Host;
import oa.host.SignIn;
import oa.stub.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the directory jobs rest on: search keys, who is listed, what a pick may change. */
@RunWith(RobolectricTestRunner.class)
public class ContactsRulesTest {

    /**
     * Reassigned before each test; the tests edit rows of this instance's db before launching a
     * screen.
     */
    private Backend backend;

    @BeforeClass
    public static void backend() {
        Backend.fresh();
    }

    @Before
    public void signIn() {
        backend = Backend.fresh();
        SignIn.as("13800000001");
    }

    /**
     * mode selects the picker's behaviour; a null userId sends an empty preselection list,
     * otherwise one person with that id and name under bundle_list_people_dto.
     */
    private static Intent picker(int mode, String userId, String name) {
        ArrayList<PeopleDto> given = new ArrayList<>();
        if (userId != null) {
            PeopleDto dto = new PeopleDto();
            dto.setUserId(userId);
            dto.setName(name);
            given.add(dto);
        }
        return new Intent(RuntimeEnvironment.getApplication(), ContactsSelectActivity.class)
                .putExtra("bundle_title", "选择").putExtra("bundle_mode", mode).putExtra("bundle_list_people_dto", given);
    }

    @SuppressWarnings("unchecked")
    private static List<PeopleDto> picked(Activity picker) {
        // The picker must have finished with RESULT_OK; the chosen people come back under the same
        // extra key the launch used.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return (List<PeopleDto>) shadowOf(picker).getResultIntent().getSerializableExtra("bundle_list_people_dto");
    }

    @Test
    public void searchFindsAColleagueByPhoneNumber() {
        Host host = new Host().launch(ContactsFrequentActivity.class);
        host.click("layout_search");
        // A full phone number finds the colleague; a query that matches nobody shows the 没有找到相关联系人
        // empty message.
        host.type("search_src_text", "13800000016");
        String screen = host.describe();
        assertTrue(screen, screen.contains("刘洋"));
        host.type("search_src_text", "nobody");
        assertTrue(host.describe().contains("没有找到相关联系人"));
    }

    @Test
    public void whoLeftTheCompanyLeavesTheDirectory() {
        JsonObject liuyang = backend.db.find("employees", "userId", "e6");
        // The status is changed before launch, so the directory loads it; the person must then be
        // missing from their department while the others stay.
        liuyang.addProperty("status", "leave");
        Host host = new Host().launch(ContactsFrequentActivity.class);
        host.click("人事部");
        String screen = host.describe();
        assertTrue(screen, screen.contains("王芳"));
        assertFalse(screen, screen.contains("刘洋"));
    }

    @Test
    public void aDepartmentCountsOnlyItsOwnPart() {
        // 培训部 sits beside 人事部: its code d1-d30 begins with 人事部's d1-d3
        JsonObject training = new JsonObject();
        training.addProperty("orgId", "d30");
        training.addProperty("orgName", "培训部");
        training.addProperty("companyId", "c1");
        training.addProperty("parentId", "d1");
        backend.db.insert("departments", "orgId", training);
        JsonObject liuyang = backend.db.find("employees", "userId", "e6");
        liuyang.addProperty("orgId", "d30");
        liuyang.addProperty("orgName", "培训部");
        Host host = new Host().launch(ContactsFrequentActivity.class);
        // Each row's count must read 1人: the moved employee counts only under the new department,
        // so membership is matched by whole org code rather than by its beginning.
        assertEquals("1人", ((TextView) host.find("tv_org_count@人事部")).getText().toString());
        assertEquals("1人", ((TextView) host.find("tv_org_count@培训部")).getText().toString());
    }

    @Test
    public void aSinglePickReturnsAtOnce() {
        // Mode 1 finishes on the first tap, with no confirm step; the result holds just that
        // person, e3.
        Host host = new Host().launch(picker(1, null, null));
        Activity picker = host.activity();
        Picker.shows(host, "王芳").click("王芳");
        List<PeopleDto> people = picked(picker);
        assertEquals(1, people.size());
        assertEquals("e3", people.get(0).getUserId());
    }

    @Test
    public void aPickFromTheSearchComesBackToTheCaller() {
        Host host = new Host().launch(picker(1, null, null));
        Activity picker = host.activity();
        host.click("action_search");
        // A pinyin query in the picker's search; a tap on a result also finishes the picker with
        // that person as its result.
        host.type("search_src_text", "zhao");
        host.click("赵强");
        assertEquals("e5", picked(picker).get(0).getUserId());
    }

    @Test
    public void modeEightKeepsThePeopleGivenAndReturnsOnlyTheAdded() {
        Host host = new Host().launch(picker(8, "e4", "陈静"));
        Activity picker = host.activity();
        // In mode 8 tapping the given person does not drop them: after one more pick the count
        // reads 确定(2), yet the result holds only the added e3.
        host.click("陈静");
        Picker.shows(host, "王芳").click("王芳");
        assertTrue(host.describe().contains("确定(2)"));
        host.click("tv_select_count");
        List<PeopleDto> people = picked(picker);
        assertEquals(1, people.size());
        assertEquals("e3", people.get(0).getUserId());
    }
}
