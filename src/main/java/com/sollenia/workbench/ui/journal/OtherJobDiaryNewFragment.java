/*
 * Shows one subordinate's diary entries for a month as a paged list and lets the viewer comment on
 * them. The employee id and month come from the fragment arguments and build the presenter, which
 * is asked to refresh on each lazy resume using the page and pageSize fields. setIdList records
 * the entry ids and paging totals that a card click passes on to the detail pager. Comment replies
 * run through one shared input dialog: the reply-target fields are set when it opens, sent to the
 * presenter's addDiscuss, and cleared again in onCommentSuccess.
 */
package com.sollenia.workbench.ui.journal;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.workbench.R;
import com.sollenia.workbench.adapter.OtherJobDiaryNewAdapter;
import com.sollenia.workbench.adapter.WeeklyDetailsAdapter;
import com.sollenia.workbench.present.OtherJobDiaryNewPresent;

import java.util.ArrayList;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.BaseApplication;
import oa.library.base.ui.ListFragment;
import oa.library.kit.StatusBarUtil;
import oa.library.model.ViewLogDetailsModel;
import oa.library.utils.SoftKeyBoardListener;
import oa.library.utils.ViewUtils;
import oa.library.view.commentView.CircleCommentModel;

/**
 * 下属日志-新版
 */
public class OtherJobDiaryNewFragment extends ListFragment<ViewLogDetailsModel, OtherJobDiaryNewPresent>
        implements WeeklyDetailsAdapter.OnItemClickListener, OtherJobDiaryNewAdapter.OnItemClickListener {

    /**
     * Argument keys written by newInstance and read back in newP; onItemDayViewClick reads the
     * month with the same literal key.
     */
    private static final String EMP_ID = "emp_Id";
    private static final String MONTH = "month";
    /**
     * Running count of loaded entries: replaced on page 1 and added to on later pages by
     * setIdList.
     */
    int                         dataSize;
    int                         totalRow;
    OtherJobDiaryNewAdapter     mOtherJobDiaryNewAdapter;
    ArrayList<String>           ids  = new ArrayList<>();
    Dialog                      dialog;
    /**
     * Passed to the presenter on every resume and to the detail pager; pageSize is changed by
     * setIdList, and page is never reassigned in this class.
     */
    int                         page = 1, pageSize = 20;
    public static final int WHOLE_JOURNAL = 101;

    /**
     * The index argument is not stored; only the two strings go into the arguments Bundle.
     */
    public static OtherJobDiaryNewFragment newInstance(int index, String param1, String param2) {
        OtherJobDiaryNewFragment fragment = new OtherJobDiaryNewFragment();
        Bundle args = new Bundle();
        args.putString(EMP_ID, param1);
        args.putString(MONTH, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean initExc() {
        return false;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mXStateController.showContentView();

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });


        // Hiding the soft keyboard also closes the comment input dialog, so the dialog never stays
        // open without its keyboard.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                Log.e("test", "键盘显示 高度" + height);
            }

            @Override
            public void keyBoardHide(int height) {
                Log.e("test", "键盘隐藏 高度" + height);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }


    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
    }

    @Override
    public BaseQuickAdapter<ViewLogDetailsModel, AutoBaseViewHolder> getBaseAdapter() {
        mOtherJobDiaryNewAdapter = new OtherJobDiaryNewAdapter();
        mOtherJobDiaryNewAdapter.setItemClickListener(this);
        return mOtherJobDiaryNewAdapter;
    }


    /**
     * For example, page 1 with 20 items sets dataSize to 20, then page 2 with 15 raises it to 35.
     * A non-nested call with exactly 20 items fixes pageSize at 20, any other count takes the
     * given pageSize, and a nested call grows it by 20 (20 becomes 40). The 20 test uses the
     * argument, not the accumulated field.
     */
    public void setIdList(boolean isNestedEvent, ArrayList<String> ids, int dataSize, int totalRow, int page, int pageSize) {
        this.ids = ids;
        this.totalRow = totalRow;
        if (page == 1) {//刷新
            this.dataSize = dataSize;
        } else {//加载更多
            this.dataSize += dataSize;
        }

        if (!isNestedEvent) {//刷新
            if (dataSize == 20) {//等于20，代表dataSize很多
                this.pageSize = 20;
            } else{//小于20
                this.pageSize = pageSize;
            }
        } else { //加载更多
            this.pageSize += 20;
        }
    }

    /**
     * 日志卡片点击事件
     *
     * @param model
     * @param isDayView
     */
    @Override
    public void onItemDayViewClick(ViewLogDetailsModel model, boolean isDayView) {
        // Passes the shared ids list and paging state so the pager can move between entries;
        // getArguments() must be non-null, which holds when the fragment is built through
        // newInstance.
        JournalDetailViewpagerActivity.launch(getActivity(), model.getId(), model.getName(), isDayView, true, ids, model.getId(), dataSize, totalRow,
                page,
                pageSize, getArguments().getString("month"), "other");
    }

    @Override
    public void onItemViewClick(ViewLogDetailsModel model, boolean isDayView, String type) {

    }

    @Override
    public void onAvatarClick(String userId, String userName, String iconRemoteUri) {

    }

    @Override
    public void onItemCommentReply(@NonNull ViewLogDetailsModel model, int pos, CircleCommentModel bean) {

        // A null bean means a new top-level comment on the entry rather than a reply.
        if (bean == null) {
            showInputDialog(model, bean, pos);
        } else {
            // Only the author of a comment gets the copy/delete menu; anyone else tapping it
            // starts a reply to that comment.
            if (BaseApplication.getInstance().getAccountId().equals(bean.getUserid())) {
                final String[] items;
                if (!bean.isHasSubMoment()) {
                    items = getResources().getStringArray(R.array.time_names_no_tips);
                } else {
                    items = getResources().getStringArray(R.array.time_names_tips);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 copies the comment text; any other item asks the presenter to
                        // delete the comment, and onDelCommentSuccess later refreshes that row.
                        if (which == 0) {
                            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(bean.getContent());
                            showToast("已经复制到剪贴板");
                        } else {
                            getP().deleteComment(model, bean.getId(), pos);
                        }
                    }
                });
                builder.show();
            } else {
                showInputDialog(model, bean, pos);
            }
        }
    }

    @Override
    public void onLikeBtnClick(@NonNull ViewLogDetailsModel model, int position, boolean isLikeNow) {

    }


    @Override
    public void onItemDelectCommont(ViewLogDetailsModel model, ViewLogDetailsModel
            .DiscussListModel discussModel, int position) {

    }

    public void onDelCommentSuccess(int position) {
        mOtherJobDiaryNewAdapter.notifyItemChanged(position);
    }

    /**
     * Clears the reply target so the next comment does not reply to the previous person by
     * default, then redraws only the affected row.
     */
    public void onCommentSuccess(int pos) {
        replayedNameId = "";
        replayedName = "";
        beCommentedId = "";
        mOtherJobDiaryNewAdapter.notifyItemChanged(pos);
    }

    String replayedNameId = "", replayedName = "", beCommentedId = "";

    /**
     * 显示输入框
     */
    public void showInputDialog(ViewLogDetailsModel moment, CircleCommentModel bean, int pos) {
        // Reset first so a top-level comment sends empty reply fields even after an earlier reply.
        replayedNameId = "";
        replayedName = "";
        beCommentedId = "";
        // The dialog field is overwritten each time, so the keyboard-hide listener only dismisses
        // the most recently opened dialog.
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_input, null);
        dialog.setContentView(contentView);
        // Screen height minus twice the status bar height; if that works out to 0 the window falls
        // back to wrapping its content.
        int heightPixels = ViewUtils.getDisplayMetrics(context).heightPixels - StatusBarUtil.getStatusBarHeight(context) * 2;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                heightPixels == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : heightPixels);
        dialog.findViewById(R.id.scrollView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the scroll area, and lifting a finger
                // there closes the keyboard and the dialog.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //隐藏键盘
                    HideSoftInput(v);
                    dialog.dismiss();
                }
                return true;
            }
        });
        final EditText mEtContent = (EditText) dialog.findViewById(R.id.et_content);
        TextView tvSend = (TextView) dialog.findViewById(R.id.tv_send);
        if (bean != null) {
            mEtContent.setHint("回复" + bean.getName() + "：");
            replayedNameId = bean.getUserid();
            replayedName = bean.getName();
            beCommentedId = bean.getId();
        }
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEtContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入评论内容");
                    return;
                }
                // The dialog is not dismissed here; the text is cleared and the keyboard hidden,
                // and hiding the keyboard closes the dialog through the listener set in initData.
                mEtContent.setText("");
                HideSoftInput(v);
                // Posts with the reply fields captured when the dialog opened; on success the
                // presenter route ends in onCommentSuccess with the same pos.
                getP().addDiscuss(moment, content, beCommentedId, replayedNameId, replayedName, pos);
            }
        });
        dialog.show();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        getP().refresh(page, pageSize);

    }

    @Override
    public OtherJobDiaryNewPresent newP() {
        return new OtherJobDiaryNewPresent(getArguments().getString(EMP_ID), getArguments().getString(MONTH));
    }
}
