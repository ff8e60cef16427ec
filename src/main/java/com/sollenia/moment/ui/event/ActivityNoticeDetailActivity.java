/*
 * Shows one moment, as a notice or an activity, in a list and lets the user like it, comment on
 * it, reply to or delete comments, and delete the moment itself. The presenter is built from the
 * "id" and "type" intent extras and loads the detail, and onDetailSuccess then caches the model,
 * the like and comment lists and their counts in fields. Comment input goes through one reused
 * full-screen Dialog. The reply target is kept in three fields that showInputDialog sets and
 * commentSuccess clears. On back, the cached state is posted as a HomeEvent on the event bus and
 * also returned as the activity result.
 */
package com.sollenia.moment.ui.event;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sollenia.moment.R;
import com.sollenia.moment.adapter.ActivityNotiveAdapter;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.moment.present.ActivityNoticeDetailPresent;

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

@Route(path = "/msg/detail/message")
public class ActivityNoticeDetailActivity extends ToolBarActivity<ActivityNoticeDetailPresent> implements ActivityNotiveAdapter.OnItemClickListener {

    /**
     * Moment type from the loaded detail: null, empty or "msg" selects notice wording and
     * "activity" selects activity wording, in both the title and the delete prompt.
     */
    String type;
    /**
     * Holds the "isComment" intent extra once onDetailSuccess has run, and onCreate checks it to
     * open the comment box on its own.
     */
    boolean isComment;

    //点赞数量
    String likeListNumber;
    /**
     * Likes converted to LikeEmpListModel entries, rebuilt on each detail load and sent back in
     * the HomeEvent.
     */
    List<LikeEmpListModel> likeList = new ArrayList<>();
    //评论数量
    String discussListNumber;
    /**
     * Replaced by the list from getDiscuss on each load; if no load has finished, the initial
     * empty list is what gets posted.
     */
    List<NewMomentDiscuss> discussList = new ArrayList<>();
    //是否点赞
    String isHaveLike;
    /**
     * Set only by onDelSuccess, and tells both the home screen and the caller that the moment was
     * deleted.
     */
    boolean isDelete;

    /**
     * Reply target read by the send button: the replied user's id and name, plus the moment
     * creator's id; all three are empty for a plain comment.
     */
    String replayedNameId;
    String replayedName;
    String beCommentedId;
    /**
     * Last loaded detail, null until onDetailSuccess; replying to a comment reads its creator id,
     * so it needs a finished load.
     */
    CircleInfoModel model;
    /**
     * A single input dialog, created lazily and reused; the keyboard listener dismisses it when
     * the soft keyboard hides.
     */
    Dialog dialog;

    private RecyclerView mRecyclerView;
    private ActivityNotiveAdapter mActivityNotiveAdapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_circle_detail;
    }

    @Override
    public ActivityNoticeDetailPresent newP() {
        // The presenter gets the id and type at construction, which is why getCompanyEventInfo
        // takes no arguments.
        return new ActivityNoticeDetailPresent(getIntent().getStringExtra("id"), getIntent().getStringExtra("type"));
    }

    private Handler mHandler = new Handler();
    /**
     * Opens the input dialog as a plain comment, with no reply target.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            showInputDialog(null);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hiding the keyboard also closes the input dialog, so the translucent dialog is not left
        // open without its keyboard.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mActivityNotiveAdapter = new ActivityNotiveAdapter();
        mActivityNotiveAdapter.setLimitCommentCount(0);
        mActivityNotiveAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mActivityNotiveAdapter);
        // Change animations are turned off so that refreshing a changed item does not cross-fade
        // the row.
        if (mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        getP().getCompanyEventInfo();
        if (isComment) {
            // Opens the comment dialog 500 ms later through mRunnable, as a plain comment.
            mHandler.postDelayed(mRunnable, 500);
        }

    }

    public void onDetailSuccess(CircleInfoModel data) {
        // The field is set first because the loop reads this.model, while its local variable named
        // model shadows the field.
        model = data;
        // Counts are kept as strings built from list sizes, so 3 comments gives "3"; these strings
        // are what onBackPressed sends.
        discussListNumber = data.getDiscuss().size() + "";
        likeListNumber = data.getLikes().size() + "";
        likeList.clear();
        for (int i = 0; i < data.getLikes().size(); i++) {
            LikeEmpListModel model = new LikeEmpListModel();
            model.setEmpId(this.model.getLikes().get(i).getAccountId());
            model.setEmpName(this.model.getLikes().get(i).getName());
            likeList.add(model);
        }
        discussList = data.getDiscuss();
        //是否点赞
        isHaveLike = data.getHaveLike();
        mActivityNotiveAdapter.createOrUpdateData(data);
        type = data.getType();
        isComment = getIntent().getBooleanExtra("isComment", false);
        // Any type other than empty, "msg" or "activity" leaves the title unchanged.
        if (TextUtils.isEmpty(type) || type.equals("msg")) {
            setTitle("瞬间（通知）");
        } else if (type.equals("activity")) {
            setTitle("瞬间（活动）");
        }
    }

    public void showInputDialog(final CircleCommentModel comment) {
        // The dialog is created once, and each call inflates a fresh layout into it, so the send
        // listener belongs to the latest view.
        if (dialog == null)
            dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_dialog_input, null);
        dialog.setContentView(view);
        // The height is the screen height minus twice the status bar height, for example 1920 - 2
        // × 72 = 1776 px. A result of 0 falls back to WRAP_CONTENT.
        int heightPixels = ViewUtils.getDisplayMetrics(context).heightPixels - StatusBarUtil.getStatusBarHeight(context) * 2;
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, heightPixels == 0 ?
                WindowManager.LayoutParams.WRAP_CONTENT : heightPixels);
        dialog.findViewById(R.id.scrollView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting a touch on the scroll view closes the keyboard and the dialog; returning
                // true consumes every touch there.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideSoftInput(v);
                    dialog.dismiss();
                }
                return true;
            }
        });
        final EditText mEtContent = (EditText) dialog.findViewById(R.id.et_content);
        TextView tvSend = (TextView) dialog.findViewById(R.id.tv_send);
        // With no comment, the reply fields are cleared so the send is a plain comment.
        // commentSuccess also clears them after a send.
        if (comment != null) {
            mEtContent.setHint("回复" + comment.getName() + "：");
            replayedNameId = comment.getUserid();
            replayedName = comment.getName();
            // The moment's creator, not the replied user, is sent as the commented id, and reading
            // it needs model to be loaded.
            beCommentedId = model.getCreatedBy();
        } else {
            replayedNameId = "";
            replayedName = "";
            beCommentedId = "";
        }
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEtContent.getText().toString();
                // Empty text only shows a toast and leaves the dialog open.
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入评论内容");
                } else {
                    mEtContent.setText("");
                    HideSoftInput();
                    dialog.dismiss();
                    getP().circleMoment(beCommentedId, replayedNameId, replayedName, content);
                }
            }
        });
        dialog.show();
    }


    @Override
    public void onDelBtnClick(final String momentId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // For a type other than empty, "msg" or "activity", the alert shows no message, only the
        // two buttons.
        if (TextUtils.isEmpty(type) || type.equals("msg")) {
            builder.setMessage("确认删除该通知?");
        } else if (type.equals("activity")) {
            builder.setMessage("确认删除该活动?");
        }
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            // The dialog parameter here is the alert, which shadows the input dialog field.
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getP().momentDelete(momentId);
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

    @Override
    public void onLikeBtnClick(@NonNull CircleInfoModel moment, int layoutPosition, boolean isLiked) {
        // A false isLiked sends an unlike request through the presenter and a true one sends a
        // like request.
        if (!isLiked) {
            getP().momentUnLike(moment);
        } else {
            //点赞
            getP().momentLike(moment);
        }
    }

    @Override
    public void onAvatarClick(@NonNull CircleInfoModel moment, int layoutPosition) {

    }

    @Override
    public void onCommentFooterClick(View view, @NonNull CircleInfoModel moment, int layoutPosition) {

    }

    @Override
    public void onCommentBtnClick(@NonNull CircleInfoModel moment, int layoutPosition) {
        showInputDialog(null);
    }

    @Override
    public void onItemCommentReply(@NonNull final CircleInfoModel data, final int layoutPosition, @NonNull final CircleCommentModel commentModel, int subPosition) {
        // Comments written by the signed-in account open a copy/delete menu; any other comment
        // opens the reply dialog aimed at its author.
        String id = BaseApplication.getInstance().getAccountId();
        if (id.equals(commentModel.getUserid())) {
            String[] strings;
            //没有子瞬间
            if (!commentModel.isHasSubMoment()) {
                // Which item array is used depends on whether the comment has a sub moment.
                strings = getResources().getStringArray(R.array.time_names_no_tips);
            } else {
                //可以删除子瞬间
                strings = getResources().getStringArray(R.array.time_names_tips);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            builder.setItems(strings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Index 0 copies the comment text to the clipboard; any other index deletes
                    // the comment through the presenter, passing the row position.
                    if (which == 0) {
                        ClipboardManager cm = (ClipboardManager) context.
                                getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(commentModel.getContent());
                        showToast("已经复制到剪贴板");
                    } else {
                        getP().deleteComment(data, commentModel.getId(), layoutPosition);
                    }
                }
            });
            builder.show();
        } else {
            showInputDialog(commentModel);
        }
    }

    /**
     * Resets the reply target so that the next send is a plain comment.
     */
    public void commentSuccess() {
        replayedNameId = "";
        replayedName = "";
        beCommentedId = "";
    }

    public void onDelSuccess(String id) {
        // Setting the flag before calling onBackPressed makes both the HomeEvent and the result
        // carry delete=true.
        isDelete = true;
        onBackPressed();
    }

    private void hideSoftInput(View view) {
        InputMethodManager imm_focus_est = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard only while the input method is active, using the window token of the
        // touched view.
        if (imm_focus_est.isActive()) {
            imm_focus_est.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The home screen gets the counts, the like state and the lists through the event bus, and
        // the caller gets the delete flag and model through the result. Before any load, the
        // counts and like state are null.
        HomeEvent event = new HomeEvent(HomeEvent.Event.HOME_PLAN);
        event.setDisscuss(discussListNumber);
        event.setLike(likeListNumber);
        event.setDelete(isDelete);
        event.setIsHaveLike(isHaveLike);
        event.setLikeList(likeList);
        event.setOtherDiscussList(discussList);
        BusProvider.getEventBus3().post(event);
        Intent intent = new Intent();
        intent.putExtra("delete", isDelete);
        // The model extra is added only after a load, so callers must handle it being absent.
        if (model != null) {
            intent.putExtra("model", model);
        }
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected boolean navigationOnBackPressed() {
        return true;
    }
}
