/*
 * Shows one moment of type event or notice, loaded by the presenter from the intent's "id" and
 * "type" extras, and lets the user like or unlike it from the toolbar, comment or reply in a
 * translucent input dialog, delete their own comments, and delete the moment. The public result
 * methods, such as onDetailSuccess and onDelCommentSuccess, update the cached model, like state
 * and counters. Reply targets are stored in fields before the input dialog opens and are read when
 * Send is tapped. On back, the cached state is posted as a HomeEvent and returned as the activity
 * result.
 */
package com.sollenia.moment.ui.event;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sollenia.moment.R;
import com.sollenia.moment.adapter.EventHeadDetailAdapter;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.moment.present.EventHeadDetailPresent;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.ToolBarActivity;
import oa.library.dialog.DelectDiscussDialog;
import oa.library.event.BusProvider;
import oa.library.event.HomeEvent;
import oa.library.kit.StatusBarUtil;
import oa.library.model.LikeEmpListModel;
import oa.library.net.NetError;
import oa.library.utils.SoftKeyBoardListener;
import oa.library.utils.ViewUtils;
import oa.library.view.CustomXStateController;
import oa.library.view.commentView.NewMomentDiscuss;

@Route(path = "/event/detail/message")
public class EventHeadDetailActivity extends ToolBarActivity<EventHeadDetailPresent> implements EventHeadDetailAdapter.OnItemClickListener, DelectDiscussDialog.OnItemClickListener {
    private RecyclerView mRecyclerView;
    private EventHeadDetailAdapter mEventHeadDetailAdapter;
    private CustomXStateController mXStateController;

    /**
     * Read from the "isComment" extra; when true, initData opens the input dialog after a 500 ms
     * delay.
     */
    private Boolean isComment;
    /**
     * One Dialog instance is reused by every showInputDialog call, and it is dismissed whenever
     * the soft keyboard hides.
     */
    Dialog dialog;
    /**
     * Set only by onDelSuccess and reported both in the HomeEvent and in the "delete" result
     * extra.
     */
    boolean isDelete;
    /**
     * Reply target passed to addDiscuss; these fields start null, are set in onItemDelectCommont
     * when replying to another user's comment, and are reset to empty by commontSuccess.
     */
    String replayedDiscussId;
    String replayedAccountId;
    String createdByName;
    /**
     * Id of the comment last tapped in onItemDelectCommont; onItemClick deletes this id once the
     * delete dialog is confirmed.
     */
    String delectId;
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            showInputDialog();
        }
    };
    DelectDiscussDialog mDelectDiscussDialog;
    /**
     * Rebuilt from the model's likes on every detail load and forwarded in the HomeEvent.
     */
    List<LikeEmpListModel> likeList = new ArrayList<>();
    List<NewMomentDiscuss> discussList = new ArrayList<>();
    private CircleInfoModel model;
    /**
     * "Y" means the current user has liked the moment; it drives the heart icon and whether the
     * toolbar click likes or unlikes.
     */
    private String haveLike;
    /**
     * The comment count is kept as an int so onDelCommentSuccess can decrement it, while the like
     * count is stored as a string.
     */
    private int discussListNmuber;
    private String likeListNmuber;

    /**
     * Null until onCreateOptionsMenu runs, so onDetailSuccess checks it before changing the icon.
     */
    MenuItem menuItem;
    private String detailType;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_event_detail;
    }

    @Override
    public EventHeadDetailPresent newP() {
        return new EventHeadDetailPresent(getIntent().getStringExtra("id"), getIntent().getStringExtra("type"));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Hiding the keyboard also closes the comment dialog, so the input never stays on screen
        // without a keyboard.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        isComment = getIntent().getBooleanExtra("isComment",false);
        mXStateController = (CustomXStateController) findViewById(R.id.xStateController);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mEventHeadDetailAdapter = new EventHeadDetailAdapter(this);
        mEventHeadDetailAdapter.setLimitCommentCount(0);

        mEventHeadDetailAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mEventHeadDetailAdapter);
        // Turning off change animations stops items from cross-fading when the adapter updates
        // them in place.
        if (mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        // Shows the loading state and then fetches; the error view's click listener repeats the
        // same two steps as a retry.
        mXStateController.showLoadingView();
        getP().getCompanyEventInfo();
        mXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mXStateController.showLoadingView();
                getP().getCompanyEventInfo();
            }
        });
        if (isComment) {
            mHandler.postDelayed(mRunnable,500);
        }
    }

    /**
     * Caches the model, like flag, counts and like list for the toolbar and for onBackPressed,
     * then sets the title, syncs the heart icon and hands the model to the adapter.
     */
    public void onDetailSuccess(@NonNull CircleInfoModel model) {
        haveLike = model.getHaveLike();
        this.model = model;
        discussListNmuber = model.getDiscuss().size();
        likeListNmuber = model.getLikes().size()+"";
        likeList.clear();
        for (int i = 0; i < model.getLikes().size(); i++) {
            LikeEmpListModel likeEmp = new LikeEmpListModel();
            likeEmp.setEmpId(model.getLikes().get(i).getAccountId());
            likeEmp.setEmpName(model.getLikes().get(i).getName());
            likeList.add(likeEmp);
        }
        discussList = model.getDiscuss();
        detailType = model.getType();

        // An empty type or "event" gets the event title and "notice" gets the notice title; any
        // other type keeps the current title.
        if (TextUtils.isEmpty(model.getType()) || model.getType().equals("event")){
            setTitle("瞬间（大事件）");
        }else if (model.getType().equals("notice")){
            setTitle("瞬间（公告）");
        }

        // The icon is red only for "Y" and gray otherwise; if the menu is not inflated yet, it
        // keeps the gray icon set in onCreateOptionsMenu.
        if (haveLike.equals("Y")) {
            if (menuItem!=null) {
                menuItem.setIcon(R.drawable.ic_moment_heart_red);
            }
        } else {
            if (menuItem!=null) {
                menuItem.setIcon(R.drawable.ic_moment_heart_gray);
            }
        }

        mXStateController.showContentView();
        mEventHeadDetailAdapter.createOrUpdateData(model);

    }

    public void onDetailError(@NonNull NetError error) {
        mXStateController.showErrorView(error.getApiErrorMessage());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        menuItem = menu.findItem(R.id.action_fabulous);
        menuItem.setIcon(R.drawable.ic_moment_heart_gray);
        return true;
    }

    @Override
    protected boolean navigationOnBackPressed() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_comment) {
            onCommentBtnClick(model);

            return true;
        }
        // The like action toggles: with haveLike "Y" it unlikes, otherwise it likes; it is ignored
        // until a model has loaded.
        if (id == R.id.action_fabulous && model != null) {

            if (haveLike.equals("Y")) {
                onLikeBtnClick(model,false);
            }else {
                onLikeBtnClick(model,true);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public void onLikeBtnClick(@NonNull CircleInfoModel model,boolean isLike) {
        if (!isLike) {
            getP().momentUnLike(model);
        } else {
            getP().momentLike(model);
        }
    }

    public void onCommentBtnClick(@NonNull CircleInfoModel model) {
        showInputDialog();
    }


    /**
     * Clearing the reply target means the next Send from the toolbar posts a top-level comment and
     * the input shows no reply hint.
     */
    public void commontSuccess() {
        replayedDiscussId = "";
        replayedAccountId = "";
        createdByName = "";
    }

    /**
     * When the tapped comment's account id equals the current user's, the delete dialog opens.
     * Otherwise the comment becomes the reply target: for example, tapping a comment with id c1 by
     * account a2, named Bo, sets replayedDiscussId c1 and replayedAccountId a2 and shows the hint
     * with Bo's name.
     */
    @Override
    public void onItemDelectCommont(String momentDescussId, String momentId, String createdByName) {
        delectId = momentId;

        if (BaseApplication.getInstance().getAccountId().equals(momentDescussId)) {
            showDialog();
        }else {
            replayedDiscussId = delectId;
            replayedAccountId = momentDescussId;
            this.createdByName = createdByName;
            showInputDialog();
        }


    }
    /**
     * Reuses the Dialog but inflates a fresh layout each call, so the text and hint always start
     * empty. The height is the screen height minus two status-bar heights, for example 1920 − 2×72
     * = 1776 px; a result of 0 falls back to wrap content.
     */
    public void showInputDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        }
        View view_ = LayoutInflater.from(this).inflate(R.layout.layout_dialog_input, null);
        dialog.setContentView(view_);
        int height = ViewUtils.getDisplayMetrics(context).heightPixels-2*StatusBarUtil.getStatusBarHeight(context);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ((height == 0) ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
        // A touch released on the scroll area outside the input hides the keyboard and closes the
        // dialog; returning true consumes every touch there.
        dialog.findViewById(R.id.scrollView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    hideSoftInput(v);
                    dialog.dismiss();
                }
                return true;
            }
        });
        final EditText mEtContent = (EditText) dialog.findViewById(R.id.et_content);
        TextView tvSend = (TextView) dialog.findViewById(R.id.tv_send);

        if (!TextUtils.isEmpty(createdByName) ) {
            mEtContent.setHint("回复"+createdByName+"：");
        }



        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a toast and leaves the dialog open; otherwise the text is
                // cleared before dismissal and sent with whatever reply target is currently
                // stored.
                String content = mEtContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入评论内容");
                    return;
                }
                mEtContent.setText("");
                HideSoftInput();
                dialog.dismiss();
                getP().addDiscuss(content, replayedDiscussId, replayedAccountId);

            }
        });
        dialog.show();
    }

    @Override
    public void onDelBtnClick(final String momentId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The message follows the same type rule as the title; other types get a dialog with no
        // message.
        if (TextUtils.isEmpty(this.detailType)||this.detailType.equals("event")){
            builder.setMessage("确认删除该大事件?");
        }else if (this.detailType.equals("notice")){
            builder.setMessage("确认删除该公告?");
        }
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The listener's dialog parameter shadows the input-dialog field, so only this
                // confirm dialog is dismissed here.
                getP().momentDelete(momentId);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();


    }

    /**
     * Marks the deletion before going back so the HomeEvent and the result both carry delete=true.
     */
    public void onDelSuccess(String success) {
        isDelete = true;
        onBackPressed();
    }

    /**
     * The delete-comment fragment is reused. If it is not attached, it is added by a transaction,
     * and commitAllowingStateLoss avoids an exception when state has already been saved; otherwise
     * show is called.
     */
    private void showDialog() {
        if (mDelectDiscussDialog == null) {
            mDelectDiscussDialog = new DelectDiscussDialog();
        }
        mDelectDiscussDialog.setCancelable(true);
        mDelectDiscussDialog.setOnItemClickListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!mDelectDiscussDialog.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(mDelectDiscussDialog, mDelectDiscussDialog.getClass().getName());
            transaction.commitAllowingStateLoss();
        } else {
            mDelectDiscussDialog.show(fragmentManager, mDelectDiscussDialog.getClass().getName());
        }
    }

    @Override
    public void onItemClick() {
        getP().deleteComment(delectId);
    }

    /**
     * Decrements the local count before passing it to the adapter, so the header count and the
     * count reported on back both drop by one.
     */
    public void onDelCommentSuccess(String momentDiscussList) {
        showToast("评论删除成功");
        discussListNmuber--;
        mEventHeadDetailAdapter.setDiscuss(momentDiscussList, discussListNmuber);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posts the cached counts, like state and lists to the event bus, then sets the result. Both
     * happen before super.onBackPressed because the result must be set before the activity
     * finishes. The "model" extra is added only after a successful load.
     */
    @Override
    public void onBackPressed() {
        HomeEvent event = new HomeEvent(HomeEvent.Event.HOME_PLAN);
        event.setDisscuss(discussListNmuber+"");
        event.setLike(likeListNmuber);
        event.setDelete(isDelete);
        event.setIsHaveLike(haveLike);
        event.setLikeList(likeList);
        event.setOtherDiscussList(discussList);
        BusProvider.getEventBus3().post(event);

        Intent intent = new Intent();
        intent.putExtra("delete",isDelete);
        if (model!=null){
            intent.putExtra("model",model);
        }
        setResult(RESULT_OK,intent);
        super.onBackPressed();
    }

    private void hideSoftInput(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides the keyboard through the view's window token, but only when the input method
        // manager reports itself active.
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }
}
