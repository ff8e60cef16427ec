/*
 * Exercises the contacts module end to end: browsing the company directory into a department and a
 * person, leave status on rows, pinyin search, picking across departments, and the on-device copy
 * of the directory that IMContactManager answers from. Each test takes a new backend and signs in;
 * picker(), person() and picked() build a ContactsSelectActivity launch with preselected people
 * and read back its result list. The last two tests check that launching ContactsFrequentActivity
 * fills the local copy, that a later server change reaches it on the next launch, and that a
 * closed copy answers null.
 */
package com.sollenia.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.sollenia.contacts.data.PeopleDto;
import com.sollenia.contacts.db.DBInterface;
import com.sollenia.contacts.service.IMContactManager;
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

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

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
     * The given people keep their order in the preselection; a call with none sends an empty list.
     */
    private static Intent picker(int mode, PeopleDto... given) {
        ArrayList<PeopleDto> list = new ArrayList<>();
        for (PeopleDto dto : given) {
            list.add(dto);
        }
        return new Intent(RuntimeEnvironment.getApplication(), ContactsSelectActivity.class)
                .putExtra("bundle_title", "选择人员").putExtra("bundle_mode", mode)
                .putExtra("bundle_list_people_dto", list);
    }

    private static PeopleDto person(String userId, String name) {
        PeopleDto dto = new PeopleDto();
        dto.setUserId(userId);
        dto.setName(name);
        return dto;
    }

    @SuppressWarnings("unchecked")
    private static List<PeopleDto> picked(Activity picker) {
        // The picker must end with RESULT_OK; the result list comes back under the same key as the
        // preselection.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return (List<PeopleDto>) shadowOf(picker).getResultIntent().getSerializableExtra("bundle_list_people_dto");
    }

    @Test
    public void companyDirectoryDrillsIntoADepartmentAndOpensAColleague() {
        Host host = new Host().launch(ContactsFrequentActivity.class);
        String screen = host.describe();
        assertTrue(screen, screen.contains("人事部"));
        assertTrue(screen, screen.contains("陈静"));
        // A department row opens ContactsSubActivity listing its people with job titles; tapping a
        // person opens PersonInfoActivity.
        host.click("研发部");
        assertTrue(host.describe().contains("ContactsSubActivity"));
        host.find("赵强");
        assertTrue(host.describe().contains("测试工程师"));
        host.click("赵强");
        assertTrue(host.describe(), host.describe().contains("PersonInfoActivity"));
    }

    @Test
    public void aColleagueOnLeaveShowsWhenTheLeaveRuns() {
        // Each employee gets an askLeave record whose end lies far in the future, so the leave
        // covers the run; the state line shows both ends as month-day and time, without the year.
        for (String empId : new String[]{"e4", "e3"}) {
            JsonObject leave = new JsonObject();
            leave.addProperty("empId", empId);
            leave.addProperty("type", "askLeave");
            leave.addProperty("startDate", "2024-03-04 09:00");
            leave.addProperty("endDate", "2099-12-31 18:00");
            backend.db.insert("leaveRecords", null, leave);
        }
        Host host = new Host().launch(ContactsFrequentActivity.class);
        // 陈静 is listed under the company, 王芳 among the frequent contacts
        assertEquals("请假中(03-04 09:00 至 12-31 18:00)", ((TextView) host.find("tv_state@陈静")).getText().toString());
        assertEquals("请假中(03-04 09:00 至 12-31 18:00)", ((TextView) host.find("tv_state@王芳")).getText().toString());
    }

    @Test
    public void searchContactsByPinyin() {
        Host host = new Host().launch(ContactsFrequentActivity.class);
        host.click("layout_search");
        // A partial pinyin spelling matches only the one colleague and opens
        // ContactsSearchActivity; a tap on the match opens PersonInfoActivity.
        host.type("search_src_text", "zhaoq");
        String screen = host.describe();
        assertTrue(screen, screen.contains("ContactsSearchActivity"));
        assertTrue(screen, screen.contains("赵强"));
        assertFalse(screen, screen.contains("李娜"));
        host.click("赵强");
        assertTrue(host.describe(), host.describe().contains("PersonInfoActivity"));
    }

    @Test
    public void pickPeopleAcrossDepartments() {
        Host host = new Host().launch(picker(3, person("e2", "李娜")));
        Activity picker = host.activity();
        // Mode 3 starts with e2 preselected, so the button already counts one; a pick inside a
        // department adds to it, and the result keeps the preselected person first, then the new
        // one with its name filled.
        assertTrue(host.describe().contains("确定(1)"));
        host.click("研发部");
        host.click("赵强");
        assertTrue(host.describe().contains("确定(2)"));
        host.click("tv_select_count");
        List<PeopleDto> people = picked(picker);
        assertEquals(2, people.size());
        assertEquals("e2", people.get(0).getUserId());
        assertEquals("e5", people.get(1).getUserId());
        assertEquals("赵强", people.get(1).getName());
    }

    @Test
    public void localDirectoryCopyFollowsTheServer() {
        // The first launch syncs the directory into a local database named for user and company,
        // contacts_e1_c1.db, which IMContactManager then answers from.
        new Host().launch(ContactsFrequentActivity.class);
        assertEquals("赵强", IMContactManager.instance().findContact("e5").getName());
        assertEquals("研发部", IMContactManager.instance().findDepartment("d2").getOrgName());
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("contacts_e1_c1.db").exists());
        // a colleague is renamed on the server: the next sync brings only that change
        backend.db.find("employees", "userId", "e5").addProperty("name", "赵刚");
        // The updatedTime is set a minute ahead so the renamed row is newer than the copy; e2,
        // unchanged, must still be found afterwards, so the update keeps rows it did not touch.
        backend.db.find("employees", "userId", "e5").addProperty("updatedTime", System.currentTimeMillis() + 60000);
        new Host().launch(ContactsFrequentActivity.class);
        assertEquals("赵刚", IMContactManager.instance().findContact("e5").getName());
        assertNotNull(IMContactManager.instance().findContact("e2"));
    }

    @Test
    public void aClosedDirectoryCopyIsNotRead() {
        new Host().launch(ContactsFrequentActivity.class);
        // After DBInterface closes the database, a lookup by account id returns null.
        DBInterface.instance().close();
        assertNull(IMContactManager.instance().findContactByAccountId("e5"));
    }
}
