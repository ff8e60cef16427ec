/*
 * Checks the OthersWorkActivity screen for a colleague, and the log-reading permission that
 * decides whether a colleague's logs can be read. Each test signs in through Stand.freshAs and
 * keeps the Backend it returns, so it can read rows from the Backend's db afterwards. The
 * permission tests switch users with SignIn.as between launches. The order matters: a refused
 * read, then the owner grants access, then the same read succeeds.
 */
package com.sollenia.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sollenia.workbench.ui.OthersWorkActivity;
import com.sollenia.workbench.ui.WorkbenchActivity;
import com.sollenia.workbench.ui.kanban.OtherPersonKanBanActivity;

import oa.host.Host;
import oa.host.SignIn;
import oa.stub.Backend;
import oa.stub.Db;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A colleague's work ("/progress/others/work") and who may read my logs.
 */
@RunWith(RobolectricTestRunner.class)
public class ColleagueTest {

    /**
     * Returned by freshAs for each test; the assertions read the rows saved on it through its db.
     */
    private Backend backend;

    @BeforeClass
    public static void backend() {
        Backend.fresh();
    }

    @Before
    public void signIn() {
        backend = Stand.freshAs("13800000001");
    }

    /**
     * Launches the colleague screen directly with the employee id and display name it reads from
     * the bundle_userId and bundle_userName extras, skipping any list that would normally open it.
     */
    private static Host colleague(String empId, String name) {
        return new Host().launch(new Intent(RuntimeEnvironment.getApplication(), OthersWorkActivity.class)
                .putExtra("bundle_userId", empId).putExtra("bundle_userName", name));
    }

    @After
    public void leave() {
        Stand.dropServices();
    }

    @Test
    public void subordinatesAgendaWeeklyReportsAndTasks() {
        Host host = colleague("e2", "李娜");
        String screen = host.describe();
        // The agenda tab shows first, so both of this colleague's entries must be present before
        // any tab is clicked.
        assertTrue(screen, screen.contains("单元测试覆盖率到80%") && screen.contains("考试任务"));
        screen = host.click("周报").describe();
        assertTrue(screen, screen.contains("推进单元测试"));
        screen = host.click("任务").describe();
        assertTrue(screen, screen.contains("编写单元测试"));
    }

    @Test
    public void subordinatesLogsOfTheMonth() {
        String screen = colleague("e2", "李娜").click("日志").describe();
        assertTrue(screen, screen.contains("今日总结：任务—登录接口联调完成登录接口联调"));
    }

    @Test
    public void subordinatesKanbanOpensReadOnly() {
        Host host = colleague("e2", "李娜").click("详情");
        assertEquals(OtherPersonKanBanActivity.class, host.activity().getClass());
        String screen = host.describe();
        assertTrue(screen, screen.contains("李娜周看版") && screen.contains("关注测试环境稳定"));
    }

    @Test
    public void openingMyLogsToTheDepartmentLetsColleaguesReadThem() {
        SignIn.as("13800000002");
        // The refusal is checked first, so the later successful read shows that the permission
        // change made the difference.
        String refused = colleague("e1", "张伟").click("日志").describe();
        assertTrue(refused, refused.contains("无权查看该员工的日志"));
        SignIn.as("13800000001");
        // Signed in as the log owner, the is_journal switch is turned on from the workbench's
        // log-permission screen.
        new Host().launch(WorkbenchActivity.class).click("日志权限").click("is_journal");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The switch is saved on the owner's deptPerms row as "Y" in isAllow, which is what lets
        // the other user read the logs below.
        assertEquals("Y", Db.s(backend.db.find("deptPerms", "empId", "e1"), "isAllow"));
        SignIn.as("13800000002");
        String screen = colleague("e1", "张伟").click("日志").describe();
        assertTrue(screen, screen.contains("评审了本月研发需求"));
    }

    @Test
    public void aReaderPickedFromTheContactsMayReadMyLogs() {
        SignIn.as("13800000002");
        String refused = colleague("e1", "张伟").click("日志").describe();
        assertTrue(refused, refused.contains("无权查看该员工的日志"));
        SignIn.as("13800000001");
        // iv_add opens the contact picker, where a department is clicked, then a person in it,
        // then tv_select_count to confirm.
        Host host = new Host().launch(WorkbenchActivity.class).click("日志权限").click("iv_add");
        host.click("研发部").click("李娜").click("tv_select_count");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // After the pick, the permission screen counts exactly one reader in its "我查看的" heading.
        assertTrue(host.describe(), host.describe().contains("我查看的(1人)"));
        SignIn.as("13800000002");
        String screen = colleague("e1", "张伟").click("日志").describe();
        assertTrue(screen, screen.contains("评审了本月研发需求"));
    }
}
