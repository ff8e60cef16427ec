package com.sollenia.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.sollenia.moment.Staff;
import com.sollenia.notice.ui.MsgCenterNewActivity;
import com.sollenia.notice.ui.NoticeDetailActivity;

import oa.host.Host;
import oa.library.base.ui.file.PreviewFileActivity;
import oa.stub.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MsgCenterTest {

    @BeforeClass
    public static void backend() {
        Backend.fresh();
    }

    /** The message centre lists the seven types, unread first, with the unread count in the title. */
    @Test
    public void messageCentreListsUnreadFirst() {
        Staff.signIn("e1");
        Host host = new Host().launch(MsgCenterNewActivity.class);
        String screen = host.describe();
        assertTrue(screen, screen.contains("消息中心 (3)"));
        assertTrue(screen, screen.contains("未读"));
        assertTrue(screen, screen.contains("会议邀约"));
        assertFalse(screen, screen.contains("已读"));
        Staff.scrollTo(host, "已读");
        RecyclerView list = host.activity().findViewById(R.id.recyclerView);
        // 8 messages of the asked types and the personnel notice; the clock reminder is not asked for
        assertEquals(9, ((BaseQuickAdapter) list.getAdapter()).getData().size());
    }

    /** The personnel notice opens its notice and attachment; an unread message is marked read before it opens. */
    @Test
    public void openingAMessageMarksItReadAndOpensTheNotice() {
        Staff.signIn("e1");
        Host host = new Host().launch(MsgCenterNewActivity.class);
        Staff.scrollTo(host, "李娜转正成功").click("李娜转正成功");
        String screen = host.describe();
        assertTrue(screen, screen.contains(NoticeDetailActivity.class.getName()));
        assertTrue(screen, screen.contains("李娜转正通知"));
        assertTrue(screen, screen.contains("转正审批表.pdf"));
        host.click("转正审批表.pdf");
        assertTrue(host.describe(), host.activity() instanceof PreviewFileActivity);
        host.back();
        host.back();
        Staff.scrollTo(host, "会议邀约").click("会议邀约");
        assertEquals("1", Staff.backend.db.find("msgs", "msgId", "g1").get("status").getAsString());
    }

    /** The notice detail shows the notice by id, its type as title, and an empty view for an unknown id. */
    @Test
    public void noticeDetailByIdAndUnknownId() {
        Staff.signIn("e1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity.class).putExtra("id", "n2");
        String screen = new Host().launch(intent).describe();
        assertTrue(screen, screen.contains("title: 公告"));
        assertTrue(screen, screen.contains("年会通知"));
        intent.putExtra("id", "nope");
        screen = new Host().launch(intent).describe();
        assertTrue(screen, screen.contains("暂无通知内容"));
    }
}
