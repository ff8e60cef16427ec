/*
 * Tests the achievement wall, its rank and filter pages, the detail page and publishing, each run
 * as an employee signed in before the screen opens. signedIn() signs in through Staff, loads
 * Contacts and launches an intent, which may wrap a fragment through FragmentHost; pickMonth() and
 * pick() drive the month dialog and the colleague picker. Assertions compare the described screen,
 * the latest toast and rows in Staff.backend's db, such as momentLikes, momentDiscusses,
 * achievements and achieveUnread.
 */
package com.sollenia.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.sollenia.moment.po.AchieveRankModel;
import com.sollenia.moment.ui.achievement.AchieveDetailActivity;
import com.sollenia.moment.ui.achievement.AchieveFilterListActivity;
import com.sollenia.moment.ui.achievement.AchieveHeadNewFragment;
import com.sollenia.moment.ui.achievement.AchieveMainFragment;
import com.sollenia.moment.ui.achievement.AchievePublishActivity;

import java.util.ArrayList;
import java.util.List;

import oa.host.Host;
import oa.library.base.ui.file.PreviewFileActivity;
import oa.stub.Backend;
import oa.stub.Db;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AchieveTest {

    @BeforeClass
    public static void backend() {
        Backend.fresh();
    }

    /**
     * Sign-in and the contacts load come before the launch, so the screen reads both as it starts.
     */
    private static Host signedIn(String userId, Intent intent) {
        Staff.signIn(userId);
        Contacts.load();
        return new Host().launch(intent);
    }

    /** Picks a month in the wall's month dialog. */
    private static void pickMonth(Host host, int year, int month) {
        // tv_time opens the month dialog; the dialog's NumberPickers are then found in its view
        // tree.
        host.click("tv_time");
        List<NumberPicker> pickers = new ArrayList<>();
        pickers(ShadowDialog.getLatestDialog().getWindow().getDecorView(), pickers);
        // The first picker is the year and the second the month, set zero-based: November, month
        // 11, is set as 10.
        pickers.get(0).setValue(year);
        pickers.get(1).setValue(month - 1);
        host.click("确定");
    }

    /**
     * Depth-first walk that collects every NumberPicker in view order and does not look inside
     * one.
     */
    private static void pickers(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pickers(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Picks one colleague in the directory's picker that the contributor row opens. */
    private static void pick(Host host, String department, String name) {
        // Opens the picker from the contributor row, enters the department, taps the colleague and
        // confirms with tv_select_count.
        host.click("tv_contributor").click(department).click(name).click("tv_select_count");
    }

    /** The wall ranks contributors and departments by the chosen month and lists achievements. */
    @Test
    public void wallRanksByMonthAndType() {
        Host host = signedIn("e1", FragmentHost.of(RuntimeEnvironment.getApplication(), AchieveHeadNewFragment.class, null));
        // Contributor ranks for the chosen month show first; btn_org switches the list to
        // department ranks.
        pickMonth(host, 2026, 11);
        String screen = host.describe();
        assertTrue(screen, screen.contains("11月"));
        assertTrue(screen, screen.contains("王芳"));
        host.click("btn_org");
        assertTrue(host.describe(), host.describe().contains("人事部"));
        pickMonth(host, 2026, 12);
        screen = host.describe();
        assertTrue(screen, screen.contains("研发部"));
        assertTrue(screen, screen.contains("支付系统重构上线"));
        // The offline achievement must stay hidden even after scrolling down to the last expected
        // row.
        assertFalse("offline: " + screen, Staff.scrollTo(host, "研发效率提升").describe().contains("已下线的成果"));
    }

    /** The older wall asks for the chosen month's ranks: a month without achievements has none. */
    @Test
    public void mainWallRanksByMonth() {
        Host host = signedIn("e1", FragmentHost.of(RuntimeEnvironment.getApplication(), AchieveMainFragment.class, null));
        // A month with no achievements shows the month label and the empty rank text 暂无排行.
        pickMonth(host, 2026, 8);
        String screen = host.describe();
        assertTrue(screen, screen.contains("8月") && screen.contains("暂无排行"));
    }

    /** A wall row takes a like and a comment; its creator takes it offline from the wall. */
    @Test
    public void wallRowsTakeLikeCommentAndDelete() {
        Host host = signedIn("e1", FragmentHost.of(RuntimeEnvironment.getApplication(), AchieveHeadNewFragment.class, null));
        Staff.click(host, "tv_achieve_like");
        // The like adds to the one like ac1 already has, giving two momentLikes rows; one comment
        // gives one momentDiscusses row.
        assertEquals(2, Staff.backend.db.where("momentLikes", "momentId", "ac1").size());
        Staff.click(host, "tv_achieve_comment").type("et_content", "厉害").click("tv_send");
        assertEquals(1, Staff.backend.db.where("momentDiscusses", "momentId", "ac1").size());
        Staff.scrollTo(host, "研发效率提升");
        Staff.click(host, "tv_achieve_delete").click("确认");
        // Deleting sets isOnline to false on ac3 and leaves the row in the table; the wall drops
        // it from the list.
        assertEquals("false", Db.s(Staff.backend.db.find("achievements", "id", "ac3"), "isOnline"));
        assertFalse(host.describe(), host.describe().contains("研发效率提升"));
    }

    /** A contributor's rank row opens that person's achievements with their ranks. */
    @Test
    public void rankRowOpensThePersonsAchievements() {
        Host host = signedIn("e3", FragmentHost.of(RuntimeEnvironment.getApplication(), AchieveHeadNewFragment.class, null));
        pickMonth(host, 2026, 12);
        host.click("张伟");
        String screen = host.describe();
        // Tapping a contributor's rank row opens AchieveFilterListActivity with that person's
        // achievements; the lower one is reached by scrolling.
        assertTrue(screen, host.activity() instanceof AchieveFilterListActivity);
        assertTrue(screen, screen.contains("支付系统重构上线"));
        assertTrue(screen, Staff.scrollTo(host, "研发效率提升").describe().contains("研发效率提升"));
    }

    /** The person's header counts the chosen month's achievements only. */
    @Test
    public void personHeaderCountsTheMonth() {
        Host host = signedIn("e3", FragmentHost.of(RuntimeEnvironment.getApplication(), AchieveHeadNewFragment.class, null));
        pickMonth(host, 2026, 12);
        String screen = host.click("张伟").describe();
        // The count reads 1 for December, so achievements of other months are left out of it.
        assertTrue(screen, screen.contains("成果: 1"));
    }

    /** A department's achievements of the month. */
    @Test
    public void departmentAchievements() {
        // The rank passed in is parsed with the backend's Gson; with rankType org and the time
        // extra, the list shows only that department's achievements of that month.
        AchieveRankModel rank = Backend.GSON.fromJson("{\"id\":\"d3\",\"name\":\"人事部\",\"count\":1,\"rank\":1}", AchieveRankModel.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AchieveFilterListActivity.class)
                .putExtra("id", "d3").putExtra("rankType", "org").putExtra("time", "2026-11-01").putExtra("rank", rank);
        String screen = signedIn("e1", intent).describe();
        assertTrue(screen, screen.contains("年度招聘目标达成"));
        assertFalse(screen, screen.contains("支付系统重构上线"));
    }

    /** The detail shows contributors, highlights and attachments (opened in the file preview); a like and a comment are seen by the next read. */
    @Test
    public void detailTakesLikeAndComment() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AchieveDetailActivity.class).putExtra("id", "ac1");
        Host host = signedIn("e1", intent);
        String screen = host.describe();
        assertTrue(screen, screen.contains("张伟、李娜"));
        assertTrue(screen, screen.contains("性能提升50%"));
        assertTrue(screen, screen.contains("重构方案.pdf"));
        host.click("重构方案.pdf");
        // The attachment opens PreviewFileActivity; back returns to the detail before the like is
        // sent.
        assertTrue(host.describe(), host.activity() instanceof PreviewFileActivity);
        host.back();
        // The like goes through the action_fabulous menu item, and settle lets its request finish
        // before the comment is typed.
        host.activity().onOptionsItemSelected(new RoboMenuItem(R.id.action_fabulous));
        host.settle();
        host.click("评论").type("et_content", "干得漂亮").click("tv_send");
        // A new launch of the same intent must show the comment, and ac1 ends with two likes.
        screen = new Host().launch(intent).describe();
        assertTrue(screen, screen.contains("干得漂亮"));
        assertEquals(2, Staff.backend.db.where("momentLikes", "momentId", "ac1").size());
    }

    /** The creator takes an achievement offline; others no longer see it. */
    @Test
    public void creatorTakesAchievementOffline() {
        Host host = signedIn("e3", new Intent(RuntimeEnvironment.getApplication(), AchieveDetailActivity.class).putExtra("id", "ac1"));
        // As e3, the creator, ac1 is taken offline from its own detail page.
        host.click("tv_achieve_delete").click("确认");
        assertEquals("false", Db.s(Staff.backend.db.find("achievements", "id", "ac1"), "isOnline"));
        host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), AchieveDetailActivity.class).putExtra("id", "ac1"));
        // Relaunching the detail for the offline achievement shows the deleted toast.
        assertEquals("该成果已删除", ShadowToast.getTextOfLatestToast());
        host.activity().onOptionsItemSelected(new RoboMenuItem(R.id.action_fabulous)); // nothing loaded to like
        host.settle();
        // With nothing loaded no like is sent, so ac1 keeps its one like.
        assertEquals(1, Staff.backend.db.where("momentLikes", "momentId", "ac1").size());
    }

    /** HR publishes an achievement with contributors and highlights; the contributors get it unread. */
    @Test
    public void hrPublishesAnAchievement() {
        Host host = signedIn("e3", new Intent(RuntimeEnvironment.getApplication(), AchievePublishActivity.class));
        // A typed highlight counts once tv_add_highlight adds it to the list.
        host.type("et_title", "年终评优").type("et_highlight", "客户好评").click("tv_add_highlight");
        pick(host, "研发部", "李娜");
        assertTrue(host.describe(), host.describe().contains("李娜"));
        host.click("发布");
        // The new achievement is expected first in the table, with one achieveUnread row for its
        // single contributor.
        JsonObject published = Staff.backend.db.table("achievements").get(0);
        assertEquals("年终评优", Db.s(published, "title"));
        assertTrue(Db.s(published, "highlights"), Db.s(published, "highlights").contains("客户好评"));
        assertEquals(1, Staff.backend.db.where("achieveUnread", "achievementId", Db.s(published, "id")).size());
    }

    /** Rules: title, contributors and highlights are asked for in turn; an employee without a lead role is refused by the backend. */
    @Test
    public void publishRules() {
        Host host = signedIn("e2", new Intent(RuntimeEnvironment.getApplication(), AchievePublishActivity.class));
        // Each press of 发布 stops at the first missing field, so the toasts follow the form's order
        // before e2 is refused by the server.
        host.click("发布");
        assertEquals("请填写成果标题", ShadowToast.getTextOfLatestToast());
        host.type("et_title", "我的成果").click("发布");
        assertEquals("请选择贡献者", ShadowToast.getTextOfLatestToast());
        pick(host, "研发部", "李娜");
        host.click("发布");
        assertEquals("请选择成果亮点", ShadowToast.getTextOfLatestToast());
        host.type("et_highlight", "高效率").click("tv_add_highlight").click("发布");
        assertEquals("只有人事和主管可以发布成果", ShadowToast.getTextOfLatestToast());
    }
}
