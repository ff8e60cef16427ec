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

    @Test
    public void aNewRecordIsSeenByTheNextRead() {
        JsonObject row = new JsonObject();
        row.addProperty("empId", "e2");
        row.addProperty("typeName", "点赞王");
        row.addProperty("score", "7");
        row.addProperty("dimension", "分享");
        row.addProperty("createdTime", System.currentTimeMillis());
        SignIn.db().table("integrals").add(row);
        Host host = points("e2", "18", "0");
        String screen = host.describe();
        assertTrue(screen, screen.contains("TA的工作积分"));
        assertTrue(screen, screen.contains("本月排行第 --"));
        assertTrue(screen, screen.contains("点赞王") && screen.contains("共获取:12"));
    }

    @Test
    public void theLastRecordStartingANewDayShowsThatDay() {
        long now = System.currentTimeMillis();
        // the other day stays in this month: the day after on the 1st, else the day before
        long other = now + (LocalDate.now().getDayOfMonth() == 1 ? 1 : -1) * 86400000L;
        for (long[] point : new long[][]{{now, 7}, {other, 4}}) {
            JsonObject row = new JsonObject();
            row.addProperty("empId", "e4");
            row.addProperty("typeName", "早到");
            row.addProperty("score", String.valueOf(point[1]));
            row.addProperty("dimension", "敬业");
            row.addProperty("createdTime", point[0]);
            SignIn.db().table("integrals").add(row);
        }
        String screen = points("e4", "11", "0").describe();
        assertTrue(screen, screen.contains("共获取:7") && screen.contains("共获取:4"));
    }

    @Test
    public void pointsDetailsOpenTheOldPointsScreen() {
        Host host = points("", "43", "2");
        host.click("积分明细");
        assertTrue(host.describe(), host.describe().contains("积极参与公司活动"));
    }

    @Test
    public void aRefreshListsTheRulesOnce() {
        Host host = new Host().launch(IntegralRuleActivity.class);
        ((TwinklingRefreshLayout) host.find("swipeLayout")).startRefresh();
        host.settle();
        RecyclerView list = (RecyclerView) host.find("recyclerView");
        assertEquals(14, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }
}
