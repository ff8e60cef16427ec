/*
 * Shows the daily log entries of one chosen day as a list, with a header that holds the date and
 * how many people did or did not submit. The presenter from getP() loads the data and calls back
 * into showSubInfo, setIdList, onLikeSuccess and onDelCommentSuccess, and each of these updates
 * the header or one row. Tapping the header opens a date picker; the new day goes into selectDate
 * and the presenter, and then the list reloads. Tapping an entry opens the detail pager with the
 * paging state that setIdList stored, and the result it returns updates the matching row. Deleting
 * a comment takes two steps: onItemDelectCommont stores the target in fields, and the confirm
 * dialog's onItemClick then uses those fields.
 */
package com.sollenia.oa.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.sollenia.oa.R;
import com.sollenia.oa.persent.AllLogPesent;
import com.sollenia.oa.po.EmpDailyUnRead;
import com.sollenia.workbench.adapter.WholeJournalAdapter;
import com.sollenia.workbench.net.JournalEvent;
import com.sollenia.workbench.ui.journal.JournalDetailViewpagerActivity;
import com.sollenia.workbench.utils.DateUtil;
import com.sollenia.workbench.utils.JodaTimeUtil;

import java.util.ArrayList;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.BaseApplication;
import oa.library.base.ui.ListFragment;
import oa.library.dialog.DelectDiscussDialog;
import oa.library.kit.TimeDialogUtils;
import oa.library.model.ViewLogDetailsModel;
import oa.library.utils.JodaTimeUtils;
import oa.library.view.commentView.CircleCommentModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

/**
 * The list fragment for daily logs; it also listens for item taps from the adapter and for the
 * confirm tap of the delete-comment dialog.
 */
public class AllLogsFragment extends ListFragment<ViewLogDetailsModel, AllLogPesent> implements WholeJournalAdapter.OnItemClickListener, DelectDiscussDialog.OnItemClickListener {

    /**
     * Argument key for the chosen day as a yyyy-MM-dd string; bindUI and newP both read it.
     */
    public static final String SELECT_DAY = "select_day";
    /**
     * Request code for the detail pager; onActivityResult acts only on results that carry this
     * code.
     */
    public static final int WHOLE_JOURNAL = 101;
    /**
     * Starts empty; bindUI fills it from the arguments and the date picker replaces it, and it is
     * passed to the detail pager.
     */
    String selectDate = "";
    /**
     * Entry ids and paging numbers from the presenter through setIdList; they are only forwarded
     * to the detail pager.
     */
    ArrayList<String> ids = new ArrayList<>();

    int dataSize, totalRow, page, pageSize;
    WholeJournalAdapter mWholeAdapter;
    DelectDiscussDialog mDelectDiscussDialog;
    /**
     * The pending delete target (entry, comment and row) that onItemDelectCommont stores and
     * onItemClick reads.
     */
    ViewLogDetailsModel viewLogDetailsModel;
    ViewLogDetailsModel.DiscussListModel model;
    int position;

    /**
     * Stores only the date part in the arguments, so the time of day in selectDate is dropped.
     */
    public static AllLogsFragment newInstance(DateTime selectDate) {
        AllLogsFragment fragment = new AllLogsFragment();
        Bundle args = new Bundle();
        args.putString(SELECT_DAY, selectDate.toString("yyyy-MM-dd"));
        fragment.setArguments(args);
        return fragment;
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

    /**
     * Expects arguments set by newInstance; without them getArguments() returns null and this line
     * throws.
     */
    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        selectDate = getArguments().getString(SELECT_DAY);
    }

    /**
     * Kept as a field so that showSubInfo can write the counts after the presenter answers.
     */
    TextView tv_sub_number;

    /**
     * Reads selectDate, so it depends on bindUI having already set it. The header shows the day of
     * month ("dd"), the weekday and the year and month.
     */
    @Override
    public BaseQuickAdapter<ViewLogDetailsModel, AutoBaseViewHolder> getBaseAdapter() {
        mWholeAdapter = new WholeJournalAdapter();
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_no_submit_log, null);
        tv_sub_number = headerView.findViewById(R.id.tv_sub_number);
        TextView tv_day = headerView.findViewById(R.id.tv_day);
        TextView tv_week = headerView.findViewById(R.id.tv_week);
        TextView tv_time = headerView.findViewById(R.id.tv_time);
        tv_day.setText(JodaTimeUtils.formatMillsecondsTime(JodaTimeUtil.getDateTime(selectDate,"yyyy-MM-dd").getMillis(),"dd"));
        tv_week.setText(DateUtil.dateToWeekday(JodaTimeUtil.getDateTime(selectDate,"yyyy-MM-dd").toDate()));
        tv_time.setText(JodaTimeUtils.formatMillsecondsTime(JodaTimeUtil.getDateTime(selectDate,"yyyy-MM-dd").getMillis(),"yyyy年MM月"));
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getChildFragmentManager();
                // The picker opens on the day that is currently selected.
                TimeDialogUtils.showYMDTimeDialog(getActivity(), fm, JodaTimeUtil.getDateTime(selectDate,"yyyy-MM-dd").getMillis(), new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millis) {
                        tv_day.setText(JodaTimeUtils.formatMillsecondsTime(new DateTime(millis).getMillis(),"dd"));
                        tv_week.setText(DateUtil.dateToWeekday(new DateTime(millis).toDate()));
                        tv_time.setText(JodaTimeUtils.formatMillsecondsTime(new DateTime(millis).getMillis(),"yyyy年MM月"));
                        // The field is updated before the presenter is told, so a later tap on an
                        // entry sends the new day to the detail pager.
                        selectDate = new DateTime(millis).toString("yyyy-MM-dd");
                        // setDate must come before refresh, or the reload would still ask for the
                        // old day.
                        getP().setDate(new DateTime(millis));
                        getP().refresh();
                    }
                });
            }
        });
        mWholeAdapter.setHeaderView(headerView);
        mWholeAdapter.setItemClickListener(this);
        return mWholeAdapter;
    }

    /**
     * Does nothing until the adapter and its header exist. For example, 8 submitted and 3 not
     * gives "8人提交/3人未提交".
     */
    public void showSubInfo(EmpDailyUnRead mEmp) {
        if (mWholeAdapter != null && mWholeAdapter.getHeaderLayout() != null) {
            tv_sub_number.setText(mEmp.getDaySubNum() + "人提交/" + mEmp.getDayUnSubNum() + "人未提交");
        }
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setIdList(ArrayList<String> ids, int size, int totalRow, int page, int pageSize) {
        this.ids = ids;
        this.dataSize = size;
        this.totalRow = totalRow;
        this.page = page;
        this.pageSize = pageSize;
    }

    /**
     * Sends the tapped entry, the comment flag and the full paging state, so the pager can page
     * beyond the entries loaded here. The result returns through onActivityResult under
     * WHOLE_JOURNAL.
     */
    @Override
    public void onItemViewClick(ViewLogDetailsModel item, boolean isComment, String id) {
        Intent intentNode = new Intent(getActivity(), JournalDetailViewpagerActivity.class);
        intentNode.putExtra("select_id", item.getId());
        intentNode.putExtra("select_name", item.getName());
        intentNode.putExtra("is_comment", isComment);
        intentNode.putExtra("is_refresh", true);
        intentNode.putStringArrayListExtra("ID", ids);
        intentNode.putExtra("selectId", id);
        intentNode.putExtra("size", dataSize);
        intentNode.putExtra("totalRow", totalRow);
        intentNode.putExtra("page", page);
        intentNode.putExtra("pageSize", pageSize);
        intentNode.putExtra("selectDate", selectDate);
        startActivityForResult(intentNode, WHOLE_JOURNAL);
    }

    /**
     * Builds the presenter from the argument string, not from selectDate, so it always starts on
     * the day given to newInstance.
     */
    @Override
    public AllLogPesent newP() {
        return new AllLogPesent(getArguments().getString(SELECT_DAY));
    }

    /**
     * The fields are overwritten on every tap, but the dialog opens only when the current account
     * created the comment; taps on other people's comments do nothing else.
     */
    @Override
    public void onItemDelectCommont(ViewLogDetailsModel dailyViewLog, ViewLogDetailsModel.DiscussListModel discuss, int position) {
        viewLogDetailsModel = dailyViewLog;
        model = discuss;
        this.position = position;
        if (BaseApplication.getInstance().getAccountId().equals(discuss.getCreatedBy())) {
            showDialog();
        }
    }

    @Override
    public void onAvatarClick(String id, String name, String avatar) {
        ARouter.getInstance().build("/progress/others/work")
                .withString("bundle_userId", id)
                .withString("bundle_userName", name)
                .withString("bundle_avatar", avatar)
                .navigation(context);
    }

    /**
     * Replying to a comment is not handled in this list.
     */
    @Override
    public void onItemCommentReply(@NonNull ViewLogDetailsModel dailyViewLog, int position, @NonNull CircleCommentModel comment) {

    }

    /**
     * isLike true adds a like and false removes it; the presenter reports back through
     * onLikeSuccess.
     */
    @Override
    public void onLikeBtnClick(@NonNull ViewLogDetailsModel dailyViewLog, int position, boolean isLike) {
        if (!isLike) {
            getP().delLike(dailyViewLog, position);
        } else {
            getP().addLike(dailyViewLog, position);
        }
    }

    public void onLikeSuccess(int position) {
        mWholeAdapter.notifyItemChanged(position);
    }

    /**
     * One dialog instance is reused. The first time, it is added with commitAllowingStateLoss,
     * which does not throw if the fragment state has already been saved; after that, show() is
     * called.
     */
    private void showDialog() {
        if (mDelectDiscussDialog == null) {
            mDelectDiscussDialog = new DelectDiscussDialog();
        }
        //可返回取消
        mDelectDiscussDialog.setCancelable(true);
        mDelectDiscussDialog.setOnItemClickListener(this);
        FragmentManager ft = getChildFragmentManager();
        if (!mDelectDiscussDialog.isAdded()) {
            FragmentTransaction transaction = ft.beginTransaction();
            transaction.add(mDelectDiscussDialog, mDelectDiscussDialog.getClass().getName());
            transaction.commitAllowingStateLoss();
        } else {
            mDelectDiscussDialog.show(ft, mDelectDiscussDialog.getClass().getName());
        }
    }

    /**
     * Runs when the user confirms in the dialog, using the target that onItemDelectCommont stored.
     */
    @Override
    public void onItemClick() {
        getP().deleteComment(viewLogDetailsModel, model, model.getId(), position);
    }

    /**
     * Redraws only the affected row, not the whole list.
     */
    public void onDelCommentSuccess(int position) {
        showToast("评论删除成功");
        mWholeAdapter.notifyItemChanged(position);
    }

    /**
     * Expects the detail pager to return an Intent together with RESULT_OK. The returned id tells
     * the adapter which row gets the two counts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Missing counts fall back to 0, and the returned entry is marked "Y".
        if (resultCode == Activity.RESULT_OK && requestCode == WHOLE_JOURNAL) {
            String selectId = data.getStringExtra("SELECT_ID");
            int read = data.getIntExtra("SELECT_READ", 0);
            int comment = data.getIntExtra("SELECT_UNREAD", 0);
            mWholeAdapter.updateData(selectId, read, comment, "Y");
        }
    }

    /**
     * Runs on the main thread, so refresh may touch views. The int tag is compared with the enum
     * ordinal, and only daily-edit events reload the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJournalEvent(JournalEvent event) {
        if (event.getTag() == JournalEvent.Event.EDITOR_DAILY.ordinal()) {
            getP().refresh();
        }
    }
}
