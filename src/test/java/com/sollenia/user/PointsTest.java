/*
 * Checks the monthly points screen and the rules list. MyIntegralNewActivity is launched with
 * empId, score and rank extras. Tests that add integrals rows through record do so before
 * launching, and then find the new row's day total in the rendered text. A further test opens the
 * older details screen, and one refreshes IntegralRuleActivity and counts its adapter rows.
 */
package com.sollenia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sollenia.user.ui.profile.IntegralRuleActivity;
import com.sollenia.user.ui.profile.MyIntegralNewActivity;

import java.time.LocalDate;

import oa.host.Host;
import oa.stub.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @BeforeClass
    public static void backend() {
        Backend.fresh();
    }

    @Before
    public void signIn() {
        SignIn.as("13800000001");
    }

    /**
     * Score and rank come in as string extras and are shown as given. Rank "2" renders as 第 2,
     * while rank "0" renders as --.
     */
    private static Host points(String empId, String score, String rank) {
        return new Host().launch(new Intent(RuntimeEnvironment.getApplication(), MyIntegralNewActivity.class)
                .putExtra("empId", empId).putExtra("score", score).putExtra("rank", rank));
    }

    @Test
    public void pointsListTheMonthsRecordsByDay() {
        Host host = points("", "43", "2");
        String screen = host.describe();
        assertTrue(screen, screen.contains("本月排行第 2"));
        assertTrue(screen, screen.contains("工作进度每日更新") && screen.contains("+10"));
        assertTrue(screen, screen.contains("共获取:15"));
        assertTrue(screen, screen.contains("获得成果") && screen.contains("共获取:20"));
    }

    /**
     * Appends a raw integrals row. Score is a string and createdTime is epoch millis, so each row
     * is grouped under the day of its time.
     */
    private static void record(String empId, String typeName, String score, String dimension, long time) {
        JsonObject row = new JsonObject();
        row.addProperty("empId", empId);
        row.addProperty("typeName", typeName);
        row.addProperty("score", score);
        row.addProperty("dimension", dimension);
        row.addProperty("createdTime", time);
        SignIn.db().table("integrals").add(row);
    }

    @Test
    public void aNewRecordIsSeenByTheNextRead() {
        record("e2", "点赞王", "7", "分享", System.currentTimeMillis());
        Host host = points("e2", "18", "0");
        String screen = host.describe();
        assertTrue(screen, screen.contains("TA的工作积分"));
        assertTrue(screen, screen.contains("本月排行第 --"));
        // The day's total of 12 includes the 7 just added, so the screen read the table after that
        // row was inserted.
        assertTrue(screen, screen.contains("点赞王") && screen.contains("共获取:12"));
    }

    @Test
    public void theLastRecordStartingANewDayShowsThatDay() {
        long now = System.currentTimeMillis();
        // the other day stays in this month: the day after on the 1st, else the day before
        long other = now + (LocalDate.now().getDayOfMonth() == 1 ? 1 : -1) * 86400000L;
        record("e4", "早到", "7", "敬业", now);
        record("e4", "早到", "4", "敬业", other);
        String screen = points("e4", "11", "0").describe();
        // Two separate totals, 7 and 4, show the records were split across two days, including the
        // newest day.
        assertTrue(screen, screen.contains("共获取:7") && screen.contains("共获取:4"));
    }

    @Test
    public void pointsDetailsOpenTheOldPointsScreen() {
        Host host = points("", "43", "2");
        // The details entry opens the older points screen, recognised by one of its record texts.
        host.click("积分明细");
        assertTrue(host.describe(), host.describe().contains("积极参与公司活动"));
    }

    @Test
    public void aRefreshListsTheRulesOnce() {
        Host host = new Host().launch(IntegralRuleActivity.class);
        ((TwinklingRefreshLayout) host.find("swipeLayout")).startRefresh();
        // Settles the refresh's request. A size of exactly 14 after the first load plus a refresh
        // checks that the rules are listed once, not twice.
        host.settle();
        RecyclerView list = (RecyclerView) host.find("recyclerView");
        assertEquals(14, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }
}
