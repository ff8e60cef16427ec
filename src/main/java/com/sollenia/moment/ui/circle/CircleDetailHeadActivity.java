/*
 * Shows one moment in a single-row RecyclerView, loading it through a CircleDetailHeadPresent
 * built from the Intent's "id" extra instead of receiving a model. getDetailSuccess stores the
 * loaded model in circleInfoModel, hands it to the adapter, and snapshots its like and discussion
 * data into fields. The input dialog's Send uses that stored model, and like, reply and
 * comment-delete gestures are routed to the presenter through getP(). A successful comment delete
 * lowers the kept discussion count. On back, the snapshot is posted as a HomeEvent on the event
 * bus rather than returned as an activity result.
 */
package com.sollenia.moment.ui.circle;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sollenia.moment.R;
import com.sollenia.moment.adapter.CircleAdapter;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.moment.po.NewLikes;
import com.sollenia.moment.present.CircleDetailHeadPresent;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.ToolBarActivity;
import oa.library.event.BusProvider;
import oa.library.event.HomeEvent;
import oa.library.kit.StatusBarUtil;
import oa.library.model.LikeEmpListModel;
import oa.library.utils.SoftKeyBoardListener;
import oa.library.utils.ViewUtils;
import oa.library.view.commentView.CircleCommentModel;
import oa.library.view.commentView.NewMomentDiscuss;

public class CircleDetailHeadActivity extends ToolBarActivity<CircleDetailHeadPresent> implements CircleAdapter.OnItemClickListener {

    private CircleAdapter mCircleAdapter;
    private RecyclerView mRecyclerView;
    String type;
    CircleInfoModel model;
    Dialog dialog;
    private Handler mHandler = new Handler();
    /**
     * Set from the "isComment" extra; when true, the input dialog opens 500 ms after onCreate.
     */
    boolean isComment;//是否评论

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // Closes the input dialog whenever the soft keyboard hides; keyboard show is
                // ignored.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        type = getIntent().getStringExtra("type");
        isComment = getIntent().getBooleanExtra("isComment", false);
        setTitle("瞬间详情");


        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mCircleAdapter = new CircleAdapter();
        mCircleAdapter.setLimitCommentCount(0);
        mCircleAdapter.setOnItemClickListener(this);

        mRecyclerView.setAdapter(mCircleAdapter);
        // Turning off change animations lets notifyItemChanged redraw the row in place without a
        // cross-fade.
        if (mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator)
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // No item is added here; in this class the adapter receives data only from
        // getDetailSuccess.
        getP().appMomentDetail();
        // The delayed dialog does not wait for the load; Send reads circleInfoModel at click time,
        // so a load that has not finished leaves it null.
        if (isComment) {
            mHandler.postDelayed(mRunnable, 500);
        }
    }


    /**
     * Model from the last getDetailSuccess call; it is null before that call.
     */
    CircleInfoModel circleInfoModel;

    /**
     * These fields form the snapshot posted on back. If the detail never loads, they stay at 0,
     * null, null and two empty lists.
     */
    int discussListNumber;
    String isHaveLike;
    String likeListNumber;
    List<LikeEmpListModel> likeList = new ArrayList<>();
    List<NewMomentDiscuss> discussList = new ArrayList<>();

    public void getDetailSuccess(CircleInfoModel circleInfoModel) {
        this.circleInfoModel = circleInfoModel;
        // For example, 3 discussions and 2 likes give discussListNumber 3 and likeListNumber "2".
        this.discussListNumber = circleInfoModel.getDiscuss().size();
        isHaveLike = circleInfoModel.getHaveLike();
        likeListNumber = circleInfoModel.getLikes().size() + "";

        // Clearing first keeps repeated loads from stacking duplicate likers; each like becomes a
        // LikeEmpListModel carrying its name and account id.
        likeList.clear();
        for (int i = 0; i < circleInfoModel.getLikes().size(); i++) {
            LikeEmpListModel likeEmpListModel = new LikeEmpListModel();
            likeEmpListModel.setEmpName(circleInfoModel.getLikes().get(i).getName());
            likeEmpListModel.setEmpId(circleInfoModel.getLikes().get(i).getAccountId());
            likeList.add(likeEmpListModel);
        }

        // The field is reassigned to the list object that getDiscuss returns instead of being
        // filled by copying.
        discussList = circleInfoModel.getDiscuss();
        mCircleAdapter.createOrUpdateData(circleInfoModel);
    }

    String replayedNameId;//被回复人ID
    String replayedName;//被回复人姓名
    String beCommentedId;//被评论人ID

    /**
     * 输入框显示
     */
    public void showInputDialog(final int layoutPosition, final CircleCommentModel momentComment) {
        // Created on the first call and reused after that; the keyboard listener and onDestroy
        // dismiss it.
        if (dialog == null) {
            dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        }
        // A new view is inflated on each call, so the EditText and Send listener belong to this
        // opening only.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_input, null);
        dialog.setContentView(contentView);
        DisplayMetrics metrics = ViewUtils.getDisplayMetrics(context);
        // 弹出窗口高度为屏幕高度减去两倍状态栏高度
        int height = metrics.heightPixels - StatusBarUtil.getStatusBarHeight(context) * 2;
        // For example, 1920 px minus twice a 72 px status bar gives 1776 px; only exactly 0 falls
        // back to WRAP_CONTENT.
        if (height == 0) {
            dialog.getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
        }
        // 软键盘遮挡输入框，点击其它部分取消 输入框
        dialog.findViewById(R.id.scrollView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Touches around the input are all consumed; on finger-up the keyboard is hidden
                // and the dialog closes, losing the typed text.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideSoftInput(view);
                    dialog.dismiss();
                }
                return true;
            }
        });
        final EditText mEtContent = ((EditText) dialog.findViewById(R.id.et_content));
        TextView mTvSend = ((TextView) dialog.findViewById(R.id.tv_send));
        // With no model parameter, a reply takes the commented person from the stored
        // circleInfoModel; a top-level comment resets all three targets to null.
        if (momentComment != null) {
            mEtContent.setHint("回复" + momentComment.getName() + "：");
            replayedNameId = momentComment.getUserid();
            replayedName = momentComment.getName();
            beCommentedId = circleInfoModel.getCreatedBy();
        } else {
            replayedNameId = null;
            replayedName = null;
            beCommentedId = null;
        }
        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEtContent.getText().toString();
                // Only zero-length text is refused with a toast, and the dialog stays open.
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入评论内容");
                    return;
                }
                mEtContent.setText("");
                HideSoftInput();
                dialog.dismiss();
                // The model and reply fields are read when Send is clicked, not when the dialog
                // opened.
                getP().circleMoment(circleInfoModel, layoutPosition, beCommentedId, replayedNameId, replayedName, content);
            }
        });
        dialog.show();
    }

    @Override
    public void onItemClick(@NonNull CircleInfoModel circleInfoModel, int position) {
    }

    /**
     * Avatar taps do nothing on this screen.
     */
    @Override
    public void onAvatarClick(@NonNull CircleInfoModel circleInfoModel, int position) {
    }

    @Override
    public void onDelBtnClick(final CircleInfoModel circleInfoModel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Wording follows the type; any type outside the four listed, and not empty, shows no
        // message.
        if (TextUtils.isEmpty(circleInfoModel.getType())) {
            builder.setMessage("确认删除瞬间?");
        } else {
            if (circleInfoModel.getType().equals("activity")) {
                builder.setMessage("确认删除该活动?");
            } else if (circleInfoModel.getType().equals("msg")) {
                builder.setMessage("确认删除该通知?");
            } else if (circleInfoModel.getType().equals("notice")) {
                builder.setMessage("确认删除该公告?");
            } else if (circleInfoModel.getType().equals("event")) {
                builder.setMessage("确认删除该大事件?");
            }
        }
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The parameter shadows the input-dialog field, so only this alert closes.
                dialog.dismiss();
                // Empty or "moment" types use momentDelete, while the four event-like types use
                // eventDelete; other types send nothing.
                if (TextUtils.isEmpty(circleInfoModel.getType()) || circleInfoModel.getType().equals("moment")) {
                    getP().momentDelete(circleInfoModel.getId());
                } else {
                    if (circleInfoModel.getType().equals("event") || circleInfoModel.getType().equals("activity") || circleInfoModel.getType().equals("msg") || circleInfoModel.getType().equals("notice")) {
                        getP().eventDelete(circleInfoModel.getId());
                    }
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    boolean isDelete;

    /**
     * Leaves through onBackPressed, which posts the snapshot event; isDelete is not part of that
     * event.
     */
    public void onDelSuccess(String id) {
        isDelete = true;
        onBackPressed();
    }

    @Override
    public void onLikeBtnClick(@NonNull CircleInfoModel momentModel, int layoutPosition, boolean isLike) {
        // false means remove the like and true means add it; the row is redrawn in onLikeSuccess.
        if (!isLike) {
            getP().momentUnLike(momentModel, layoutPosition);
        } else {
            getP().momentLike(momentModel, layoutPosition);
        }
    }

    public void onLikeSuccess(int layoutPosition, boolean isLike) {
        // 更新点赞成功
        mCircleAdapter.notifyItemChanged(layoutPosition);
    }

    @Override
    public void onCommentBtnClick(@NonNull CircleInfoModel circleInfoModel, int layoutPosition) {
        // Always a top-level comment on row 0, the only row here.
        showInputDialog(0, null);
    }

    @Override
    public void onItemCommentReply(@NonNull final CircleInfoModel circleInfoModel, final int layoutPosition, @NonNull final CircleCommentModel circleCommentModel, int animType) {
        // 回复点击事件

        final String empId = BaseApplication.getInstance().getAccountId();

        // Tapping one's own comment offers actions instead of a reply; the item array depends on
        // isHasSubMoment.
        if (empId.equals(circleCommentModel.getUserid())) {
            String[] action;
            if (!circleCommentModel.isHasSubMoment()) {
                action = getResources().getStringArray(R.array.time_names_no_tips);
            } else {
                action = getResources().getStringArray(R.array.time_names_tips);
            }
            android.app.AlertDialog.Builder ab = new android.app.AlertDialog.Builder(context);
            ab.setCancelable(true);
            ab.setItems(action, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int n) {
                    // Index 0 copies the comment text to the clipboard; any other index deletes
                    // the comment through the presenter.
                    if (n == 0) {
                        // 获取剪切版
                        ClipboardManager cm = (ClipboardManager) context
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        // 设置文本内容
                        cm.setText(circleCommentModel.getContent());
                        showToast("已经复制到剪贴板");
                    } else {
                        // 删除
                        getP().deleteComment(circleInfoModel, circleCommentModel.getId(), layoutPosition);
                    }
                }
            });
            ab.show();
        } else {
            // Someone else's comment opens the input dialog as a reply to its author.
            showInputDialog(layoutPosition, circleCommentModel);
        }
    }

    @Override
    public void onCommentFooterClick(View view, @NonNull CircleInfoModel circleInfoModel, int layoutPosition) {
        // onItemClick is empty, so footer taps do nothing.
        onItemClick(circleInfoModel, layoutPosition);
    }

    public void onCommentSuccess(int layoutPosition) {
        mCircleAdapter.notifyItemChanged(layoutPosition);
    }

    public void onDelCommentSuccess(int layoutPosition) {
        showToast("评论删除成功");
        // For example, with 4 discussions kept, a delete leaves 3, which the back event reports;
        // discussList itself is not changed here.
        discussListNumber--;
        mCircleAdapter.notifyItemChanged(layoutPosition);
    }

    @Override
    public void onBackPressed() {
        // The like and discussion snapshot is posted on every back press, even when nothing
        // changed.
        HomeEvent homeEvent = new HomeEvent(HomeEvent.Event.HOME_NUMBER);
        homeEvent.setDisscuss(discussListNumber+"");
        homeEvent.setLike(likeListNumber);
        homeEvent.setIsHaveLike(isHaveLike);
        homeEvent.setLikeList(likeList);
        homeEvent.setOtherDiscussList(discussList);
        BusProvider.getEventBus3().post(homeEvent);
        super.onBackPressed();
    }

    private void hideSoftInput(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method manager reports itself active.
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        // Removing the runnable first keeps the delayed dialog from opening after destroy; a
        // showing dialog is dismissed.
        mHandler.removeCallbacks(mRunnable);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 延迟弹出输入框
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            showInputDialog(0, null);
        }
    };

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_circle_detail;
    }

    @Override
    public CircleDetailHeadPresent newP() {
        // The presenter receives the Intent's "id" extra when it is constructed.
        return new CircleDetailHeadPresent(getIntent().getStringExtra("id"));
    }

    @Override
    protected boolean navigationOnBackPressed() {
        return true;
    }
}
