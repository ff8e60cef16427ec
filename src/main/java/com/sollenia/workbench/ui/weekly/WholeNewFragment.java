/*
 * Shows the list of everyone's journals for one selected day, with a morning-board banner and an
 * empty-state header above it that can open the diary editor. The day goes into the arguments as a
 * yyyy-MM-dd string; both bindUI and the presenter read it from there, and setDate later updates
 * both copies. Taps on a row, like, avatar and comment-delete all pass through this fragment: they
 * go to the presenter, the detail screen or a route. Results come back through isCreatDaily,
 * setIdList, the success methods and onActivityResult. A journal-edit event on the bus triggers a
 * presenter refresh.
 */
package com.sollenia.workbench.ui.weekly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.adapter.WholeJournalAdapter;
import com.sollenia.workbench.net.JournalEvent;
import com.sollenia.workbench.present.WholeJournalNewPresent;
import com.sollenia.workbench.ui.journal.EditJobDiary2Activity;
import com.sollenia.workbench.ui.journal.JournalDetailViewpagerActivity;

import java.util.ArrayList;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.BaseApplication;
import oa.library.base.ui.ListNewFragment;
import oa.library.dialog.DelectDiscussDialog;
import oa.library.model.ViewLogDetailsModel;
import oa.library.model.WorkPlanModel;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.view.commentView.CircleCommentModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

/**
 * description 晨会看板、全部日志
 */
public class WholeNewFragment extends ListNewFragment<ViewLogDetailsModel, WholeJournalNewPresent>
        implements WholeJournalAdapter.OnItemClickListener, DelectDiscussDialog.OnItemClickListener {
    /**
     * Day as a yyyy-MM-dd string; it drives the empty-state date check and is sent to the editor
     * and detail screens.
     */
    String selectDate = "";
    WholeJournalAdapter mWholeAdapter;
    public static final String SELECT_DAY = "select_day";
    View headerView;
    LinearLayout layoutGo;
    DelectDiscussDialog mDelectDiscussDialog;
    /**
     * The next three fields hold the comment waiting for deletion; onItemDelectCommont sets them
     * and onItemClick reads them after the dialog is confirmed.
     */
    int position;
    ViewLogDetailsModel viewLogDetailsModel;
    ViewLogDetailsModel.DiscussListModel model;
    /**
     * The id list and paging numbers below are passed on unchanged to the detail screen so it can
     * page through all journals.
     */
    ArrayList<String> ids = new ArrayList<>();
    int dataSize;
    int totalRow;
    int page;
    int pageSize;
    public static final int WHOLE_JOURNAL = 101;

    /**
     * The date is stored as a formatted string, because both bindUI and newP read SELECT_DAY back
     * from the arguments.
     */
    public static WholeNewFragment newInstance(DateTime selectData) {
        WholeNewFragment fragment = new WholeNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SELECT_DAY, selectData.toString("yyyy-MM-dd"));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // The argument is only set by newInstance, so a fragment created another way gets a null
        // date here.
        selectDate = getArguments().getString(SELECT_DAY);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.mine_job_diary_empty, null);
        layoutGo = headerView.findViewById(R.id.layout_go);
        headerView.setVisibility(View.GONE);
        // The add order is fixed: the empty header goes at index 0 and the morning board at index
        // 1, so the header always sits above the board.
        mOutsideLayout.addView(headerView, 0);  //添加到最上面
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.mine_job_weekly_morning_board, null);
        mOutsideLayout.addView(view, 1);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("晨会看板");
            }
        });
        View shadowView = LayoutInflater.from(getContext()).inflate(R.layout.shadow_top_view, null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The shadow is appended to the end of layout_data, at full width and wrapped height.
        layout_data.addView(shadowView, layoutParams);
    }

    @Override
    public BaseQuickAdapter<ViewLogDetailsModel, AutoBaseViewHolder> getBaseAdapter() {
        mWholeAdapter = new WholeJournalAdapter();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.top_head_empty_view, null);
        mWholeAdapter.setHeaderView(view);
        mWholeAdapter.setItemClickListener(this);
        return mWholeAdapter;
    }


    /**
     * The local string and the presenter's date must change together, or the empty-state check and
     * launch extras would use a different day from the loaded data.
     */
    public void setDate(DateTime date) {
        selectDate = date.toString("yyyy-MM-dd");
        getP().setDate(date);

    }

    /**
     * An empty or missing list shows the header. If JodaTimeUtils.isAfterTomorrowDay is true for
     * selectDate, the go link is hidden and the header is disabled. Otherwise the header becomes a
     * link to the editor. A non-empty list hides the header. headerView must already exist, so
     * bindUI must have run first.
     */
    public void isCreatDaily(ArrayList<WorkPlanModel> list) {
        if (ListUtils.isEmpty(list)) {
            headerView.setVisibility(View.VISIBLE);
            if (JodaTimeUtils.isAfterTomorrowDay(selectDate, "yyyy-MM-dd")) {
                layoutGo.setVisibility(View.GONE);
                // Disabling the header here does not remove a click listener set by an earlier
                // call to goCreatJobDiary.
                headerView.setEnabled(false);
            } else {
                goCreatJobDiary();
            }
        } else {
            headerView.setVisibility(View.GONE);
        }
    }


    private void goCreatJobDiary() {
        if (headerView != null) {
            headerView.setEnabled(true);
            layoutGo.setVisibility(View.VISIBLE);
            // A new listener is set on each call and replaces the old one; it reads selectDate
            // when clicked, not when the listener was set.
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditJobDiary2Activity.launch(getActivity(), selectDate, "all");
                }
            });
        }
    }

    /**
     * The caller's list is kept by reference, and the counts replace earlier values whole.
     */
    public void setIdList(ArrayList<String> ids, int size, int totalRow, int page, int pageSize) {
        this.ids = ids;
        this.dataSize = size;
        this.totalRow = totalRow;
        this.page = page;
        this.pageSize = pageSize;

    }

    @Override
    public void onItemViewClick(ViewLogDetailsModel model, boolean isCommit, String content) {
        Intent intent = new Intent(getActivity(), JournalDetailViewpagerActivity.class);
        intent.putExtra("select_id", model.getId());
        intent.putExtra("select_name", model.getName());
        intent.putExtra("is_comment", isCommit);
        intent.putExtra("is_refresh", true); //是否刷新列表数据
        intent.putStringArrayListExtra("ID", ids);//全部日志id集合
        intent.putExtra("selectId", content);
        intent.putExtra("size", dataSize);
        intent.putExtra("totalRow", totalRow);
        intent.putExtra("page", page);
        intent.putExtra("pageSize", pageSize);
        intent.putExtra("selectDate", selectDate);//日期
        // The result is handled in onActivityResult under WHOLE_JOURNAL.
        startActivityForResult(intent, WHOLE_JOURNAL);
    }

    @Override
    public void onItemDelectCommont(ViewLogDetailsModel model, ViewLogDetailsModel.DiscussListModel discussListModel, int position) {
        viewLogDetailsModel = model;
        this.model = discussListModel;
        this.position = position;
        // Only the current account's own comments open the delete dialog; taps on other people's
        // comments do nothing.
        if (BaseApplication.getInstance().getAccountId().equals(discussListModel.getCreatedBy())) {
            showDialog(); //首先判断是否是删除自己的评论，是则pop弹出框显示删除
        }
    }

    /**
     * 头像点击
     *
     * @param userId
     * @param userName
     * @param avatarUrl
     */
    @Override
    public void onAvatarClick(String userId, String userName, String avatarUrl) {
        ARouter.getInstance()
                .build("/progress/others/work")
                .withString("bundle_userId", userId)
                .withString("bundle_userName", userName)
                .withString("bundle_avatar", avatarUrl)
                .navigation(context);

    }

    @Override
    public void onItemCommentReply(@NonNull ViewLogDetailsModel dataModel, int position, @NonNull CircleCommentModel commentModel) {

    }

    @Override
    public void onLikeBtnClick(@NonNull ViewLogDetailsModel dataModel, int pos, boolean isLiked) {
        // A false isLiked goes to delLike and a true one to addLike; onLikeSuccess then redraws
        // row pos.
        if (!isLiked) {
            getP().delLike(dataModel, pos);
        } else {
            getP().addLike(dataModel, pos);
        }
    }

    public void onLikeSuccess(int position) {
        mWholeAdapter.notifyItemChanged(position);

    }

    /**
     * One dialog instance is reused. If it is not yet attached, it is added through the child
     * manager with a state-loss-tolerant commit; otherwise show is called on it again.
     */
    private void showDialog() {
        if (mDelectDiscussDialog == null) {
            mDelectDiscussDialog = new DelectDiscussDialog();
        }
        mDelectDiscussDialog.setCancelable(true);
        mDelectDiscussDialog.setOnItemClickListener(this);
        final FragmentManager fragmentManager = getChildFragmentManager();
        if (!mDelectDiscussDialog.isAdded()) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(mDelectDiscussDialog, mDelectDiscussDialog.getClass().getName());
            transaction.commitAllowingStateLoss();
        } else {
            mDelectDiscussDialog.show(fragmentManager, mDelectDiscussDialog.getClass().getName());
        }
    }


    @Override
    public void onItemClick() {
        // This depends on onItemDelectCommont having run first: model is null until then.
        getP().deleteComment(viewLogDetailsModel, model, model.getId(), position);
    }

    public void onDelCommentSuccess(int position) {  //删除评论后刷新适配器
        showToast("评论删除成功");
        mWholeAdapter.notifyItemChanged(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match. A missing extra defaults to 0, and
        // the row is updated with the flag "Y".
        if (resultCode == Activity.RESULT_OK) {   //全部日志标为已读未读
            if (requestCode == WHOLE_JOURNAL) {
                String nid = data.getStringExtra("SELECT_ID");
                int isRead = data.getIntExtra("SELECT_READ", 0);
                int isUn = data.getIntExtra("SELECT_UNREAD", 0);
                mWholeAdapter.updateData(nid, isRead, isUn, "Y");
            }
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public boolean useXStateEmptyView() {
        return false;
    }

    @Override
    public boolean useXStateErrorView() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJournalEvent(JournalEvent event) {
        // The event tag is an int, so it is compared against the enum constant's ordinal.
        if (event.getTag() == JournalEvent.Event.EDITOR_DAILY.ordinal()) {
            getP().refresh();
        }
    }

    @Override
    public WholeJournalNewPresent newP() {
        // The presenter receives the same argument string that bindUI reads, so both start on the
        // same day.
        return new WholeJournalNewPresent(getArguments().getString(SELECT_DAY));
    }
}
