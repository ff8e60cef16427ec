/*
 * Shows the journal entries of one selected day inside a parent WorkenchCalendarFragment, with a
 * header holding previous/next-day buttons and an entry point for creating that day's log. The day
 * arrives through the newInstance arguments or setDate and is handed to the presenter, which calls
 * back isCreatDaily, setIdList and the on…Success methods to update the header, the paging state
 * and single rows. Adapter callbacks drive likes, comments written in a translucent input dialog,
 * comment deletion and opening a detail pager. Paging state kept here is passed to that pager and
 * reused by onResumeLazy, and journal-edit EventBus events trigger a refresh.
 */
package com.sollenia.workbench.ui.journal;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.adapter.WholeJournalAdapter;
import com.sollenia.workbench.net.JournalEvent;
import com.sollenia.workbench.present.WholePlanNewPresent;
import com.sollenia.workbench.ui.WorkenchCalendarFragment;

import java.util.ArrayList;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.BaseApplication;
import oa.library.base.ui.ListNewFragment;
import oa.library.dialog.DelectDiscussDialog;
import oa.library.kit.StatusBarUtil;
import oa.library.model.ViewLogDetailsModel;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.SoftKeyBoardListener;
import oa.library.utils.ViewUtils;
import oa.library.view.commentView.CircleCommentModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

public class WholePlanFragment extends ListNewFragment<ViewLogDetailsModel, WholePlanNewPresent> implements WholeJournalAdapter.OnItemClickListener, DelectDiscussDialog.OnItemClickListener, View.OnClickListener {

    /**
     * Argument key holding the day as a "yyyy-MM-dd" string; newP and bindUI read it from
     * getArguments, so the fragment must be created with these arguments, as newInstance does.
     */
    public static final String SELECT_DAY = "select_day";
    private WholeJournalAdapter mWholeJournalAdapter;
    /**
     * Request code used when the detail pager is started for a result.
     */
    public static final int WHOLE_JOURNAL = 101;
    private String selectDate = "";
    /**
     * Set true in initData; before that setDate only stores the day, and initData itself passes
     * mSelectTime to the presenter.
     */
    private boolean isView;
    private View topView;
    private TextView tv_top_hint;
    /**
     * The comment input dialog currently shown; the keyboard-hide listener closes it.
     */
    private Dialog dialog;
    private DateTime mSelectTime = DateTime.now();
    /**
     * Reply target of the comment being written; all three are cleared when the input dialog opens
     * and after a comment succeeds, and stay empty for a top-level comment.
     */
    private String replayedNameId = "";
    private String replayedName = "";
    private String beCommentedId = "";
    /**
     * Created lazily in showDialog and then reused.
     */
    DelectDiscussDialog mDelectDiscussDialog;
    /**
     * The entry, comment and row position saved by onItemDelectCommont so onItemClick from the
     * confirmation dialog deletes the right comment.
     */
    ViewLogDetailsModel viewLogDetailsModel;
    ViewLogDetailsModel.DiscussListModel model;
    int position;
    private TextView tv_befor_day, tv_next_day, tv_hint;
    private boolean isbefoDay;
    /**
     * Paging state filled by setIdList and handed to the detail pager; page is not reassigned
     * anywhere in this class, so it stays 1.
     */
    ArrayList<String> ids = new ArrayList<>();
    int totalRow;
    int dataSize;
    int page = 1;
    int pageSize = 20;
    private LinearLayout layout_input;
    /**
     * True when the day's log exists, i.e. getIsUpdate() is "Y".
     */
    private boolean isCreat;


    public static WholePlanFragment newInstance(DateTime dateTime) {
        WholePlanFragment wholePlanFragment = new WholePlanFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SELECT_DAY, dateTime.toString("yyyy-MM-dd"));
        wholePlanFragment.setArguments(bundle);
        return wholePlanFragment;
    }


    /**
     * Keeps the string and DateTime forms of the day in step; the presenter is only told once the
     * view is set up.
     */
    public void setDate(DateTime selectTime) {
        selectDate = selectTime.toString("yyyy-MM-dd");
        mSelectTime = selectTime;
        if (isView) {
            getP().setDate(mSelectTime);
        }
    }


    @Override
    public WholePlanNewPresent newP() {
        // The presenter starts from the day string in the arguments.
        return new WholePlanNewPresent(getArguments().getString(SELECT_DAY));
    }

    @Override
    public boolean useEventBus() {
        // Needed so onJournalEvent receives events.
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
    public void initData(Bundle saveInstanceState) {
        super.initData(saveInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        isView = true;
        topView = LayoutInflater.from(getContext()).inflate(R.layout.fg_work_plan_top, null);
        tv_top_hint = (TextView) topView.findViewById(R.id.tv_hint);
        mOutsideLayout.addView(topView, 0);
        tv_befor_day = (TextView) topView.findViewById(R.id.tv_befor_day);
        tv_next_day = (TextView) topView.findViewById(R.id.tv_next_day);
        layout_input = (LinearLayout) topView.findViewById(R.id.layout_input);
        // Same id as tv_top_hint, so both fields refer to one view.
        tv_hint = (TextView) topView.findViewById(R.id.tv_hint);
        tv_befor_day.setOnClickListener(this);
        tv_next_day.setOnClickListener(this);
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int i) {

            }

            @Override
            public void keyBoardHide(int i) {
                // Hiding the keyboard (for example after sending) also closes the comment dialog.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // Data is requested last, after layout_input and tv_hint are bound, because isCreatDaily
        // uses them.
        getP().setDate(mSelectTime);
    }

    @Override
    public void onClick(View v) {
        // Asks the parent to move one day back ("reduce") or forward ("add") from selectDate; the
        // parent must be a WorkenchCalendarFragment or the cast throws.
        if (v.getId() == R.id.tv_befor_day) {
            ((WorkenchCalendarFragment) getParentFragment()).changeTime(selectDate, "reduce");
        } else if (v.getId() == R.id.tv_next_day) {
            ((WorkenchCalendarFragment) getParentFragment()).changeTime(selectDate, "add");
        }
    }

    @Override
    public boolean initExc() {
        return false;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        selectDate = getArguments().getString(SELECT_DAY);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The parent gets changeLayout(true) only while the list is scrolled to the top
                // (it cannot scroll further up), false otherwise.
                if (mRecyclerView.canScrollVertically(-1)) {
                    ((WorkenchCalendarFragment) getParentFragment()).changeLayout(false);
                } else {
                    ((WorkenchCalendarFragment) getParentFragment()).changeLayout(true);
                }
            }
        });
    }

    @Override
    public BaseQuickAdapter<ViewLogDetailsModel, AutoBaseViewHolder> getBaseAdapter() {
        // Kept in a field so the on…Success callbacks can redraw single rows.
        mWholeJournalAdapter = new WholeJournalAdapter();
        mWholeJournalAdapter.setItemClickListener(this);
        return mWholeJournalAdapter;
    }

    public void isCreatDaily(ViewLogDetailsModel viewLogDetailsModel) {
        // A log marked "Y" hides the input row; otherwise it shows, and it is only enabled when
        // the day is not after tomorrow.
        if (!TextUtils.isEmpty(viewLogDetailsModel.getIsUpdate()) && viewLogDetailsModel.getIsUpdate().equals("Y")) {
            isCreat = true;
            layout_input.setVisibility(View.GONE);
        } else {
            isCreat = false;
            layout_input.setVisibility(View.VISIBLE);
            if (JodaTimeUtils.isAfterTomorrowDay(selectDate, "yyyy-MM-dd")) {
                tv_hint.setVisibility(View.GONE);
                // Disabling the row blocks clicks even if goCreatJobDiary set a listener for an
                // earlier day.
                layout_input.setEnabled(false);
                isbefoDay = true;
            } else {
                isbefoDay = false;
                goCreatJobDiary();
            }
        }
    }

    private void goCreatJobDiary() {
        if (layout_input != null) {
            layout_input.setEnabled(true);
            tv_hint.setVisibility(View.VISIBLE);
            layout_input.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens log creation for the currently selected day.
                    CreateLogUpdateTasksActivity.launch(getActivity(), selectDate);
                }
            });
        }

    }

    /**
     * dataSize restarts on page 1 and accumulates after it: 20 rows on page 1 then 7 on page 2
     * gives 27.
     */
    public void setIdList(boolean isloadmore, ArrayList<String> ids, int size, int totalRow, int page, int pagesize) {
        this.ids = ids;
        this.totalRow = totalRow;
        if (page == 1) {
            this.dataSize = size;
        } else {
            this.dataSize = this.dataSize + size;
        }
        // On a fresh load pageSize becomes 20 for a full page of 20, else the given pagesize; each
        // load-more adds 20, so 20 becomes 40 after one load-more, which lets onResumeLazy request
        // every row shown with page 1.
        if (!isloadmore) {
            if (size == 20) {
                this.pageSize = 20;
            } else {
                this.pageSize = pagesize;
            }
        } else {
            this.pageSize = this.pageSize + 20;
        }

    }


    @Override
    public void onItemCommentReply(@NonNull final ViewLogDetailsModel moment, final int layoutPosition, @NonNull final CircleCommentModel momentComment) {
        // A null comment means a reply to the entry itself.
        if (momentComment == null) {
            // 头部评论
            showInputDialog(moment, momentComment, layoutPosition);
            return;
        }

        // Own comment: offers a menu; the item array depends on whether the comment has
        // sub-comments.
        if (BaseApplication.getInstance().getAccountId().equals(momentComment.getUserid())) {
            // 自己对自己的评论，若有可能进行删除
            String[] timeNames;
            if (!momentComment.isHasSubMoment()) {
                timeNames = getResources().getStringArray(R.array.time_names_no_tips);
            } else {
                timeNames = getResources().getStringArray(R.array.time_names_tips);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            builder.setItems(timeNames, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Item 0 copies the text; every other index deletes the comment.
                    switch (which) {

                        case 0:
                            // 复制
                            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context
                                    .CLIPBOARD_SERVICE);
                            clipboardManager.setText(momentComment.getContent());
                            showToast("已经复制到剪贴板");
                            break;
                        default:
                            getP().deleteComment(moment, momentComment.getId(), layoutPosition);
                            break;
                    }
                }
            });
            builder.show();
            return;
        }

        // 别人对自己的评论，此时若可能进行评论
        showInputDialog(moment, momentComment, layoutPosition);
    }

    public void showInputDialog(final ViewLogDetailsModel moment, final CircleCommentModel comment, final int layoutPosition) {
        // Cleared first so a reply target from an earlier dialog is not reused.
        replayedNameId = "";
        replayedName = "";
        beCommentedId = "";
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_input, null);
        dialog.setContentView(view);

        //输入框的逻辑
        int activity_height = ViewUtils.getDisplayMetrics(context).heightPixels - StatusBarUtil.getStatusBarHeight
                (context) * 2;
        // Height is screen height minus twice the status-bar height, e.g. 1920 - 2 × 60 = 1800 px;
        // a result of 0 falls back to wrap-content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, activity_height == 0 ? ViewGroup.LayoutParams
                .WRAP_CONTENT : activity_height);


        // Releasing a touch on the area around the input hides the keyboard and closes the dialog;
        // returning true consumes every touch there.
        dialog.findViewById(R.id.scrollView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    HideSoftInput(v);
                    dialog.dismiss();
                }
                return true;
            }
        });


        final EditText mEtContent = (EditText) dialog.findViewById(R.id.et_content);
        final TextView tvSend = (TextView) dialog.findViewById(R.id.tv_send);

        // Replying to a comment puts the author's name in the hint and fills the reply target sent
        // with the comment.
        if (comment != null) {
            mEtContent.setHint("回复" + comment.getName() + "：");
            replayedNameId = comment.getUserid();
            replayedName = comment.getName();
            beCommentedId = comment.getId();
        }

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String content = mEtContent.getText().toString();

                // Empty text only shows a toast and leaves the dialog open.
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入评论内容");
                    return;
                }
                // The field is cleared and the keyboard hidden; the keyboard-hide listener then
                // closes the dialog while the presenter sends the comment.
                mEtContent.setText("");
                HideSoftInput(v);
                getP().addDiscuss(content, moment, beCommentedId, replayedNameId, replayedName, layoutPosition);

            }
        });

        dialog.show();
    }

    public void onCommentSuccess(int layoutPosition) {
        // Resets the reply target and redraws only the changed row.
        replayedNameId = "";
        replayedName = "";
        beCommentedId = "";
        mWholeJournalAdapter.notifyItemChanged(layoutPosition);
    }

    @Override
    public void onItemViewClick(ViewLogDetailsModel viewLogDetailsModel, boolean isComment, String id) {
        Intent intent = new Intent(getActivity(), JournalDetailViewpagerActivity.class);
        intent.putExtra("select_id", viewLogDetailsModel.getId());
        intent.putExtra("select_name", viewLogDetailsModel.getName());
        intent.putExtra("is_comment", isComment);
        intent.putExtra("is_refresh",true);
        intent.putStringArrayListExtra("ID", ids);
        intent.putExtra("selectId", viewLogDetailsModel.getId());
        intent.putExtra("size", dataSize);
        intent.putExtra("totalRow", totalRow);
        intent.putExtra("page", page);
        intent.putExtra("pageSize", pageSize);
        intent.putExtra("selectDate", selectDate);
        intent.putExtra("type", "mine");
        intent.putExtra("empId", viewLogDetailsModel.getEmpId());
        startActivityForResult(intent, WHOLE_JOURNAL);
    }

    @Override
    public void onItemDelectCommont(ViewLogDetailsModel viewLogDetailsModel, final ViewLogDetailsModel.DiscussListModel model, int position) {
        this.viewLogDetailsModel = viewLogDetailsModel;
        this.model = model;
        this.position = position;
        // Only the comment's creator gets the delete confirmation; other taps do nothing.
        if (BaseApplication.getInstance().getAccountId().equals(model.getCreatedBy())) {
            showDialog();
        }
    }

    @Override
    public void onAvatarClick(String userId, String userName, String filePath) {
        // Opens another user's work page through ARouter with the user's id, name and avatar path.
        ARouter.getInstance().build("/progress/others/work")
                .withString("bundle_userId", userId)
                .withString("bundle_userName", userName)
                .withString("bundle_avatar", filePath)
                .navigation(context);
    }

    @Override
    public void onLikeBtnClick(@NonNull ViewLogDetailsModel model, int layoutPosition, boolean isLike) {
        // isLike false removes the like, true adds it; onLikeSuccess redraws the row.
        if (!isLike) {
            getP().delLike(model, layoutPosition);
        } else {
            getP().addLike(model, layoutPosition);
        }
    }


    public void onLikeSuccess(int layoutPosition) {
        mWholeJournalAdapter.notifyItemChanged(layoutPosition);
    }


    private void showDialog() {
        // One dialog instance is reused across deletions.
        if (mDelectDiscussDialog == null) {
            mDelectDiscussDialog = new DelectDiscussDialog();
        }
        mDelectDiscussDialog.setCancelable(true);
        mDelectDiscussDialog.setOnItemClickListener(this);
        FragmentManager fm = getChildFragmentManager();
        // A dialog not yet added is added with commitAllowingStateLoss, so it still works after
        // the state is saved; an added one is shown again with show().
        if (!mDelectDiscussDialog.isAdded()) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(mDelectDiscussDialog, mDelectDiscussDialog.getClass().getName());
            transaction.commitAllowingStateLoss();
        } else {
            mDelectDiscussDialog.show(fm, mDelectDiscussDialog.getClass().getName());
        }
    }

    @Override
    public void onItemClick() {
        // Uses the entry, comment and position saved by onItemDelectCommont.
        getP().deleteComment(viewLogDetailsModel, model.getId(), position);
    }

    public void onDelCommentSuccess(int layoutPosition) {
        showToast("评论删除成功");
        mWholeJournalAdapter.notifyItemChanged(layoutPosition);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJournalEvent(JournalEvent event) {
        if (event.getTag() == JournalEvent.Event.EDITOR_DAILY.ordinal()
                || event.getTag() == JournalEvent.Event.EDITOR_WEEKLY.ordinal()
                || event.getTag() == JournalEvent.Event.EDITOR_KANBAN.ordinal()) {
            getP().refresh();
        }
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Reloads with the current page and the grown pageSize so rows added by load-more remain
        // after returning to the screen.
        getP().refresh(page, pageSize);

    }


}
