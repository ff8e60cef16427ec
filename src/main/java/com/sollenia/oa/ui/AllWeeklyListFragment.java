/*
 * Shows the weekly reports of the week that holds a chosen date as a list, with a header that
 * holds the week's range, its week number and the submission counts. The presenter from getP()
 * loads the data and calls back into showSubInfo, setIdList and the success methods, and each of
 * these redraws the header or one row. Tapping the header opens a date picker; setDate passes the
 * new date to the presenter and selectTime, and the list then reloads. Comments are written in a
 * full-screen input dialog that is rebuilt on every call. The reply target is kept in three fields
 * that are cleared when the dialog opens and again after a successful send, and the dialog closes
 * when the soft keyboard hides.
 */
package com.sollenia.oa.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.sollenia.oa.R;
import com.sollenia.oa.persent.AllWeeklyListPesent;
import com.sollenia.oa.po.EmpDailyUnRead;
import com.sollenia.workbench.adapter.WholeWeeklyNewAdapter;
import com.sollenia.workbench.net.JournalEvent;
import com.sollenia.workbench.ui.weekly.WeeklyDetailViewpagerActivity;
import com.sollenia.workbench.utils.JodaTimeUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Date;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.BaseApplication;
import oa.library.base.ui.ListFragment;
import oa.library.dialog.DelectDiscussDialog;
import oa.library.kit.StatusBarUtil;
import oa.library.kit.TimeDialogUtils;
import oa.library.model.ViewLogDetailsModel;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.SoftKeyBoardListener;
import oa.library.utils.ViewUtils;
import oa.library.view.commentView.CircleCommentModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

/**
 * The list fragment for weekly reports; it also listens for taps on entries, comments, likes and
 * avatars, and for the confirm tap of the delete-comment dialog.
 */
public class AllWeeklyListFragment extends ListFragment<ViewLogDetailsModel, AllWeeklyListPesent> implements WholeWeeklyNewAdapter.OnItemClickListener, DelectDiscussDialog.OnItemClickListener {
    /**
     * Argument key for the chosen date as a yyyy-MM-dd string; bindUI copies it into selectTime.
     */
    public static final String SELECT_TIME = "select_time";
    /**
     * Request code for the weekly detail pager; only this fragment's onActivityResult checks it.
     */
    public static final int WHOLE_WEEKLY = 101;
    int dataSize, totalRow, page, pageSize;
    private String selectTime;
    ArrayList<String> ids = new ArrayList<>();
    /**
     * The comment input dialog; showInputDialog replaces it each time, and the keyboard listener
     * in bindUI dismisses it.
     */
    Dialog mdialog;

    Dialog dialog;
    AVLoadingIndicatorView mLoadingView;
    private WholeWeeklyNewAdapter mWholeWeeklyNewAdapter;
    ViewLogDetailsModel viewLogDetailsModel;
    ViewLogDetailsModel.DiscussListModel model;
    int position;
    /**
     * Reply target for the next comment; empty strings mean a top-level comment on the report.
     */
    String replayedNameId = "";
    String replayedName = "";
    String beCommentedId = "";
    /**
     * Kept as a field so that showSubInfo can write the counts after the presenter answers.
     */
    TextView tv_sub_number;

    public static AllWeeklyListFragment newInstance(DateTime selectDate) {
        AllWeeklyListFragment fragment = new AllWeeklyListFragment();
        Bundle args = new Bundle();
        args.putString(SELECT_TIME, selectDate.toString("yyyy-MM-dd"));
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

    @Override
    public void bindUI(View rootView) {
        // The super call comes first, because mRecyclerView is used just below.
        super.bindUI(rootView);
        selectTime = getArguments().getString(SELECT_TIME);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The dialog closes when the keyboard goes away, not when Send is tapped; hiding the
        // keyboard after a send therefore also closes the input.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                if (mdialog != null && mdialog.isShowing()) {
                    mdialog.dismiss();
                }
            }
        });
    }

    /**
     * Reads selectTime, so it depends on bindUI having set it first.
     */
    @Override
    public BaseQuickAdapter<ViewLogDetailsModel, AutoBaseViewHolder> getBaseAdapter() {
        mWholeWeeklyNewAdapter = new WholeWeeklyNewAdapter();
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_no_submit_weekly, null);
        tv_sub_number = headerView.findViewById(R.id.tv_sub_number);
        TextView tv_weekly = headerView.findViewById(R.id.tv_weekly);
        TextView tv_time = headerView.findViewById(R.id.tv_time);

        // The header shows the first and last day of the week, for example "03月02~03月08日(第10周)",
        // and under it the year and month.
        DateTime dateTime = JodaTimeUtil.getDateTime(selectTime, "yyyy-MM-dd");
        Date beginDayOfWeek = JodaTimeUtil.getBeginDayOfWeek(dateTime.toDate());
        Date endDayOfWeek = JodaTimeUtil.getEndDayOfWeek(dateTime.toDate());
        tv_weekly.setText(JodaTimeUtils.formatMillsecondsTime(beginDayOfWeek.getTime(), "MM月dd") + "~" + JodaTimeUtils.formatMillsecondsTime(endDayOfWeek.getTime(), "MM月dd日") + "(" + "第" + JodaTimeUtil.dateToWeek(selectTime) + "周" + ")");
        tv_time.setText(JodaTimeUtils.formatMillsecondsTime(JodaTimeUtil.getDateTime(selectTime, "yyyy-MM-dd").getMillis(), "yyyy年MM月"));
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getChildFragmentManager();
                // The picker opens on the date that is currently selected.
                TimeDialogUtils.showYMDTimeDialog(getActivity(), fm, JodaTimeUtil.getDateTime(selectTime, "yyyy-MM-dd").getMillis(), new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millis) {
                        // The week range and week number are worked out again from the picked day,
                        // which may fall anywhere in its week.
                        DateTime dateTime1 = new DateTime(millis);
                        Date beginDayOfWeek1 = JodaTimeUtil.getBeginDayOfWeek(dateTime1.toDate());
                        Date endDayOfWeek1 = JodaTimeUtil.getEndDayOfWeek(dateTime1.toDate());
                        tv_weekly.setText(JodaTimeUtils.formatMillsecondsTime(beginDayOfWeek1.getTime(), "MM月dd") + "~" + JodaTimeUtils.formatMillsecondsTime(endDayOfWeek1.getTime(), "MM月dd日") + "(" + "第" + JodaTimeUtil.dateToWeek(dateTime1.toString("yyyy-MM-dd")) + "周" + ")");
                        tv_time.setText(JodaTimeUtils.formatMillsecondsTime(new DateTime(millis).getMillis(), "yyyy年MM月"));
                        // setDate updates the presenter and selectTime before refresh, so the
                        // reload asks for the new week.
                        setDate(new DateTime(millis));
                        getP().refresh();
                    }
                });
            }
        });

        mWholeWeeklyNewAdapter.setHeaderView(headerView);
        mWholeWeeklyNewAdapter.setItemClickListener(this);
        return mWholeWeeklyNewAdapter;
    }

    /**
     * Does nothing until the adapter and its header exist; it uses the weekly counts, for example
     * "5人提交/2人未提交".
     */
    public void showSubInfo(EmpDailyUnRead mEmp) {
        if (mWholeWeeklyNewAdapter != null && mWholeWeeklyNewAdapter.getHeaderLayout() != null) {
            tv_sub_number.setText(mEmp.getWeekSubNum() + "人提交/" + mEmp.getWeekUnSubNum() + "人未提交");
        }
    }

    /**
     * Keeps the caller's list itself, not a copy; the values are only forwarded to the detail
     * pager.
     */
    public void setIdList(ArrayList<String> ids, int size, int totalRow, int page, int pageSize) {
        this.ids = ids;
        this.dataSize = size;
        this.totalRow = totalRow;
        this.page = page;
        this.pageSize = pageSize;
    }

    /**
     * Opens the weekly pager with the tapped report and the paging state; the result returns
     * through onActivityResult under WHOLE_WEEKLY.
     */
    @Override
    public void onItemViewClick(ViewLogDetailsModel item, boolean isFastComment, String id) {
        Intent intentNode = new Intent(getActivity(), WeeklyDetailViewpagerActivity.class);
        intentNode.putExtra("select_id", item.getId());
        intentNode.putExtra("select_name", item.getName());
        intentNode.putExtra("is_comment", isFastComment);
        intentNode.putExtra("is_refresh", true);
        intentNode.putStringArrayListExtra("ID", ids);
        intentNode.putExtra("selectId", id);
        intentNode.putExtra("size", dataSize);
        intentNode.putExtra("totalRow", totalRow);
        intentNode.putExtra("page", page);
        intentNode.putExtra("pageSize", pageSize);
        intentNode.putExtra("selectDate", selectTime);
        startActivityForResult(intentNode, WHOLE_WEEKLY);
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
     * isLike true adds a like and false removes it; onLikeSuccess redraws the row afterwards.
     */
    @Override
    public void onLikeBtnClick(@NonNull ViewLogDetailsModel dailyViewLog, int position, boolean isLike) {
        if (!isLike) {
            getP().delLike(dailyViewLog, position);
        } else {
            getP().addLike(dailyViewLog, position);
        }
    }

    /**
     * Handles three cases: a null comment opens a new top-level comment; the user's own comment
     * opens a copy/delete menu; anyone else's comment opens a reply.
     */
    @Override
    public void onItemCommentReply(@NonNull ViewLogDetailsModel moment, final int layoutPosition, CircleCommentModel momentComment) {
        if (momentComment == null) {
            showInputDialog(moment, momentComment, layoutPosition);
        } else if (BaseApplication.getInstance().getAccountId().equals(momentComment.getUserid())) {
            String[] items;
            // The menu texts depend on whether the comment has replies under it.
            if (!momentComment.isHasSubMoment()) {
                items = getResources().getStringArray(R.array.time_names_no_tips);
            } else {
                items = getResources().getStringArray(R.array.time_names_tips);
            }
            final CircleCommentModel finalMomentComment = momentComment;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position) {
                    // Item 0 copies the text; any other item deletes the comment.
                    if (position == 0) {
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(finalMomentComment.getContent());
                        showToast("已经复制到剪贴板");
                    } else {
                        getP().deleteComment(moment, finalMomentComment.getId(), layoutPosition);
                    }
                }
            });
            builder.show();
        } else {
            showInputDialog(moment, momentComment, layoutPosition);
        }
    }

    /**
     * Clears the reply fields first, so a reply target from an earlier dialog does not carry over
     * into a new top-level comment.
     */
    public void showInputDialog(ViewLogDetailsModel moment, CircleCommentModel momentComment, int position) {
        replayedNameId = "";
        replayedName = "";
        beCommentedId = "";
        mdialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_input, null);
        mdialog.setContentView(view);
        // The window is the screen height minus twice the status bar height, for example 1920 -
        // 2*72 = 1776 px. A result of exactly 0 falls back to WRAP_CONTENT.
        int h = ViewUtils.getDisplayMetrics(context).heightPixels - StatusBarUtil.getStatusBarHeight(context) * 2;
        mdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, h == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : h);
        // When a touch on the area around the input is released, the keyboard hides and the dialog
        // closes. The listener returns true, so the scroll view never handles the touch itself.
        mdialog.findViewById(R.id.scrollView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    HideSoftInput(v);
                    mdialog.dismiss();
                }
                return true;
            }
        });
        final EditText mEtContent = (EditText) mdialog.findViewById(R.id.et_content);
        TextView tvSend = mdialog.findViewById(R.id.tv_send);
        // For a reply, the hint names the person, and their user id, name and comment id become
        // the target.
        if (momentComment != null) {
            mEtContent.setHint("回复" + momentComment.getName() + "：");
            replayedNameId = momentComment.getUserid();
            replayedName = momentComment.getName();
            beCommentedId = momentComment.getId();
        }

        // Empty text is refused with a toast. Otherwise the field is cleared and the keyboard
        // hidden, which closes the dialog through the listener in bindUI. The presenter receives
        // the reply fields as they stand at the moment of the tap.
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEtContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入评论内容");
                    return;
                }
                mEtContent.setText("");
                HideSoftInput(v);
                getP().addDiscuss(moment, content, beCommentedId, replayedNameId, replayedName, position);
            }
        });
        mdialog.show();
    }

    /**
     * Redraws only the row the comment was removed from.
     */
    public void onDelCommentSuccess(int position) {
        showToast("删除评论成功");
        mWholeWeeklyNewAdapter.notifyItemChanged(position);
    }

    /**
     * Clears the reply target once the presenter confirms, so the next comment starts as
     * top-level.
     */
    public void onCommentSuccess(int position) {
        replayedNameId = "";
        replayedName = "";
        beCommentedId = "";
        mWholeWeeklyNewAdapter.notifyItemChanged(position);
    }

    /**
     * Runs when the user confirms in the delete-comment dialog, using the item, comment and row
     * fields.
     */
    @Override
    public void onItemClick() {
        getP().deleteComment(viewLogDetailsModel, model.getId(), position);
    }

    public void onLikeSuccess(int position) {
        mWholeWeeklyNewAdapter.notifyItemChanged(position);
    }

    /**
     * Called from the date picker; the presenter is updated first and the stored string second.
     */
    public void setDate(@NonNull DateTime dateTime) {
        getP().setDate(dateTime);
        selectTime = dateTime.toString("yyyy-MM-dd");
    }

    /**
     * Expects the detail pager to return an Intent together with RESULT_OK. The returned id tells
     * the adapter which row gets the two counts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Missing counts fall back to 0, and the returned entry is marked "Y".
        if (resultCode == Activity.RESULT_OK && requestCode == WHOLE_WEEKLY) {
            String selectId = data.getStringExtra("SELECT_ID");
            int read = data.getIntExtra("SELECT_READ", 0);
            int comment = data.getIntExtra("SELECT_UNREAD", 0);
            mWholeWeeklyNewAdapter.updateData(selectId, read, comment, "Y");
        }
    }

    /**
     * Built from selectTime, so it starts on whatever date that field holds when the base class
     * asks for the presenter.
     */
    @Override
    public AllWeeklyListPesent newP() {
        return new AllWeeklyListPesent(selectTime);
    }

    /**
     * Runs on the main thread. The int tag is compared with the enum ordinal, and only weekly-edit
     * events reload the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJournalEvent(JournalEvent event) {
        if (event.getTag() == JournalEvent.Event.EDITOR_WEEKLY.ordinal()) {
            getP().refresh();
        }
    }
}
