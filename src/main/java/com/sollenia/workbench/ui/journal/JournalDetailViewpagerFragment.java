/*
 * Shows one daily log inside a vertical pager and handles its likes and comments. initData reads
 * the arguments, wires the views, gives the footer and refresh layout to the host through
 * CallBackListener and asks the presenter for the log. showContent then fills every section: it
 * splits the log's items into today's tasks and next-day tasks and reports the read counts back to
 * the host. Pulling down moves the pager back one page, while pulling up hands loading more to the
 * host. The reply target is shared by the comment-list handler, the send button and
 * showBottomView.
 */
package com.sollenia.workbench.ui.journal;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sollenia.workbench.R;
import com.sollenia.workbench.adapter.DiscussAdapter;
import com.sollenia.workbench.adapter.EditJobDiaryUpdatNextTaskAdapter;
import com.sollenia.workbench.adapter.EditJobDiaryUpdatTaskAdapter;
import com.sollenia.workbench.adapter.ImageAssignmentTaskAdapter;
import com.sollenia.workbench.model.ModifyDailyUpdateTaskModel;
import com.sollenia.workbench.present.JournalDetailViewpagerNewPresent;
import com.sollenia.workbench.view.verticalViewPager.SVerticalViewPager;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.BaseFragment;
import oa.library.base.ui.file.PreviewImageActivity;
import oa.library.kit.Convert;
import oa.library.model.ViewLogDetailsModel;
import oa.library.model.WorkPlanModel;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.ViewUtil;
import oa.library.view.refresh.CustomTwinklingRefreshLayout;
import oa.library.widget.WrapContentLinearLayoutManager;

/**
 * One daily log in JournalDetailViewpagerActivity's vertical pager: pull down for the previous
 * log, pull up for the next; like, comment, reply, delete own comment.
 */
public class JournalDetailViewpagerFragment extends BaseFragment<JournalDetailViewpagerNewPresent> implements DiscussAdapter.OnItemClickListener {

    private String id, day, empId;
    /**
     * "Y" means the current user has liked this log. Until showContent runs it is null, so a tap
     * then adds a like.
     */
    private String haveLike;
    /**
     * Empty strings mean a plain comment; a tap on someone else's comment fills both, and
     * showBottomView resets them.
     */
    private String replayedDiscussId = "", replayedAccountId = "";
    private CustomTwinklingRefreshLayout swipeLayout;
    private TextView tv_day, tv_content, tv_next, tv_next_content, tv_problem, tv_help, favortListTv, tv_discuss_number, tv_read;
    private RecyclerView task_recycle_view, task_plan_recycle_view, pic_view, item_info_recyclerview;
    private ImageView img_spot;
    private EditText ed_comment;
    private DiscussAdapter mDiscussAdapter;
    /**
     * The host activity, cast from context in initData.
     */
    private CallBackListener callBackListener;

    /**
     * page and pageSize are accepted but not put in the arguments.
     */
    public static JournalDetailViewpagerFragment newInstance(int position, String id, boolean isComment, ArrayList<String> ids, int oldSize, int oldAll,
                                                             String selectTime, String empId, String type, int page, int pageSize) {
        JournalDetailViewpagerFragment fragment = new JournalDetailViewpagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("id", id);
        bundle.putBoolean("isComment", isComment);
        // Last page only when ids is non-null, this is its final index and everything has been
        // loaded. With 5 ids at position 4, oldSize 20 and oldAll 20 give true, but oldSize 10 and
        // oldAll 20 give false, so more can still load.
        bundle.putBoolean("isLast", ids != null && position == ids.size() - 1 && oldSize >= oldAll);
        bundle.putString("selectTime", selectTime);
        bundle.putString("empId", empId);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_journal_detail_viewpager;
    }

    @Override
    public JournalDetailViewpagerNewPresent newP() {
        return new JournalDetailViewpagerNewPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        id = getArguments().getString("id");
        day = getArguments().getString("selectTime");
        empId = getArguments().getString("empId");
        // The host activity must implement CallBackListener, or this cast throws
        // ClassCastException.
        callBackListener = (CallBackListener) context;
        swipeLayout = $(R.id.swipeLayout);
        View footer_view = $(R.id.footer_view);
        tv_day = $(R.id.tv_day);
        tv_content = $(R.id.tv_other_content);
        tv_next = $(R.id.tv_next);
        tv_next_content = $(R.id.tv_plan_content);
        tv_problem = $(R.id.tv_problem);
        tv_help = $(R.id.tv_help);
        favortListTv = $(R.id.favortListTv);
        tv_discuss_number = $(R.id.tv_discuss_number);
        tv_read = $(R.id.tv_read);
        task_recycle_view = $(R.id.task_recycle_view);
        task_plan_recycle_view = $(R.id.task_plan_recycle_view);
        pic_view = $(R.id.pic_view);
        item_info_recyclerview = $(R.id.item_info_recyclerview);
        img_spot = $(R.id.img_spot);
        ed_comment = $(R.id.ed_comment);
        task_recycle_view.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        task_plan_recycle_view.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        item_info_recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        pic_view.setLayoutManager(new GridLayoutManager(context, 5));
        mDiscussAdapter = new DiscussAdapter();
        mDiscussAdapter.setItemClickListener(this);
        item_info_recyclerview.setAdapter(mDiscussAdapter);

        // The pager belongs to the host activity, so the host must have R.id.viewpager in its
        // layout.
        SVerticalViewPager viewpager = context.findViewById(R.id.viewpager);
        // Gives the host this page's footer and refresh layout so it can control load-more itself.
        callBackListener.setisLoadMore(footer_view, swipeLayout);
        boolean isLast = getArguments().getBoolean("isLast");
        // The last page shows the footer and turns off pull-up, since there is nothing further to
        // load.
        footer_view.setVisibility(isLast ? View.VISIBLE : View.GONE);
        swipeLayout.setEnableLoadmore(!isLast);
        // The first page has no earlier log, so pull-down is turned off there.
        swipeLayout.setEnableRefresh(getArguments().getInt("position") > 0);
        swipeLayout.setRefreshListener(new CustomTwinklingRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-down just turns the pager back one page, and the spinner is stopped at
                // once.
                viewpager.setCurrentItem(viewpager.getCurrentItem() - 1);
                swipeLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Loading more logs is left entirely to the host.
                callBackListener.setLoadMore(swipeLayout);
            }
        });
        img_spot.setOnClickListener(v -> {
            // Toggles the like based on the last loaded state.
            if ("Y".equals(haveLike)) {
                getP().delLike(id);
            } else {
                getP().addLike(id);
            }
        });
        $(R.id.layout_send).setOnClickListener(v -> {
            String text = ed_comment.getText().toString();
            // Only a completely empty field is rejected; text made only of spaces is still sent.
            if (TextUtils.isEmpty(text)) {
                showToast("请输入评论内容");
                return;
            }
            // The presenter hands its first argument to the server as the comment text and its
            // last one as the replied account.
            getP().addDiscuss(text, id, replayedDiscussId, replayedAccountId);
        });
        // Opened from a comment action, so the keyboard comes up on the comment box right away.
        if (getArguments().getBoolean("isComment")) {
            ViewUtil.showSoftInputFromWindow(context, ed_comment);
        }
        // Loads by this page's log id, day and employee; the result arrives in showContent.
        getP().getEmpDailyDay(id, day, empId);
    }

    public void showContent(ViewLogDetailsModel data) {
        haveLike = data.getHaveLike();
        img_spot.setImageResource("Y".equals(haveLike) ? R.drawable.icon_likes : R.drawable.icon_no_likes);
        // The log's day arrives in milliseconds and is formatted as "MM月dd日" for the title.
        tv_day.setText(data.getCreatedByName() + " · 今日总结 （" + JodaTimeUtils.formatMillsecondsTime(data.getDay(), "MM月dd日") + "）");
        tv_next.setText("明日计划");
        List<ModifyDailyUpdateTaskModel.TaskPassItemModel> today = new ArrayList<>();
        List<ModifyDailyUpdateTaskModel.TaskPassItemModel> next = new ArrayList<>();
        if (data.getDetailList() != null) {
            // Items whose type is "nextTask" go to the next-day list; any other type, null
            // included, goes to today's list.
            for (WorkPlanModel plan : data.getDetailList()) {
                ModifyDailyUpdateTaskModel.TaskPassItemModel item = new ModifyDailyUpdateTaskModel.TaskPassItemModel();
                item.setTaskId(plan.getTaskId());
                item.setContent(plan.getContent());
                item.setTargetName(plan.getTaskName());
                item.setProgress(plan.getProgress());
                item.setExpectedFinishTime(plan.getExpectedFinishTime());
                item.setTaskType(plan.getTaskType());
                item.setLastProgress(plan.getLastProgress());
                ("nextTask".equals(plan.getType()) ? next : today).add(item);
            }
        }
        // New adapters are built on each call, so a reload replaces the old rows completely.
        EditJobDiaryUpdatTaskAdapter todayAdapter = new EditJobDiaryUpdatTaskAdapter();
        todayAdapter.bindToRecyclerView(task_recycle_view);
        todayAdapter.setNewData(today);
        EditJobDiaryUpdatNextTaskAdapter nextAdapter = new EditJobDiaryUpdatNextTaskAdapter();
        nextAdapter.bindToRecyclerView(task_plan_recycle_view);
        nextAdapter.setNewData(next);
        tv_content.setText(data.getContent());
        tv_next_content.setText(data.getNextContent());
        // Empty or null problem and help texts show placeholder wording instead.
        tv_problem.setText(TextUtils.isEmpty(data.getQuestion()) ? "暂无问题" : data.getQuestion());
        tv_help.setText(TextUtils.isEmpty(data.getMemo()) ? "暂无需求" : data.getMemo());
        ArrayList<String> pics = new ArrayList<>();
        if (data.getPics() != null) {
            // pics comes as a JSON array String and is parsed into a list; null leaves the list
            // empty.
            pics = Convert.fromJson(data.getPics(), new TypeToken<List<String>>() {
            }.getType());
        }
        ImageAssignmentTaskAdapter picAdapter = new ImageAssignmentTaskAdapter();
        picAdapter.setNewData(pics);
        // pics is reassigned above, so the lambda needs a final copy of the reference.
        final ArrayList<String> finalPics = pics;
        picAdapter.setOnItemClickListener((adapter, view, position) -> PreviewImageActivity.launch(context, finalPics, position));
        pic_view.setAdapter(picAdapter);
        List<String> likeNames = new ArrayList<>();
        for (ViewLogDetailsModel.ReadListModel like : data.getLikeList()) {
            likeNames.add(like.getName());
        }
        // Names are joined with "、", so two likers A and B read "A、B 赞过"; with none, the line is
        // blank.
        favortListTv.setText(likeNames.isEmpty() ? "" : ListUtils.join(likeNames, "、") + " 赞过");
        tv_discuss_number.setText("评论 " + data.getDiscussList().size());
        mDiscussAdapter.setNewData(data.getDiscussList());
        tv_read.setText("已读 " + data.getReadCount() + " · 未读 " + data.getUnReadCount());
        // Reports the read and unread counts to the host together with this log's id.
        callBackListener.setReadNumber(data.getId(), data.getReadCount(), data.getUnReadCount());
    }

    /** After a comment is sent: back to a plain comment. */
    public void showBottomView() {
        // Clearing both reply fields makes the next send a plain comment again.
        replayedDiscussId = "";
        replayedAccountId = "";
        ed_comment.setHint("写评论…");
        ed_comment.setText("");
        HideSoftInput(ed_comment);
    }

    public void onDelCommentSuccess(String discussId) {
        showToast("评论删除成功");
        mDiscussAdapter.createOrUpdateData(discussId);
        // The count is re-read from the adapter's data after the adapter has been updated.
        tv_discuss_number.setText("评论 " + mDiscussAdapter.getData().size());
    }

    /** Own comment: delete it; someone else's: reply to it. */
    @Override
    public void onItemDelectCommont(String creatUserId, String commontId, String name) {
        // Compared with the signed-in account: one's own comment is deleted at once with no
        // confirmation, and anyone else's becomes the reply target.
        if (BaseApplication.getInstance().getAccountId().equals(creatUserId)) {
            getP().deleteComment(commontId);
        } else {
            replayedDiscussId = commontId;
            replayedAccountId = creatUserId;
            ed_comment.setHint("回复" + name + ":");
            ViewUtil.showSoftInputFromWindow(context, ed_comment);
        }
    }

    /**
     * Implemented by the host activity; setisLoadMore is called once per page in initData,
     * setLoadMore on each pull-up and setReadNumber after every showContent.
     */
    public interface CallBackListener {
        void setLoadMore(CustomTwinklingRefreshLayout refreshLayout);

        void setisLoadMore(View footerView, CustomTwinklingRefreshLayout refreshLayout);

        void setReadNumber(String selectId, int readNumber, int unreadNumber);
    }
}
