/*
 * Shows one event moment with all its comments, using an inline comment bar instead of a dialog.
 * initData fetches the detail by the "id" intent extra behind a loading view, and the error view
 * retries the same request. Like and comment requests carry the row position, and the presenter's
 * success callbacks refresh that row with notifyItemChanged. The comment bar is visible only while
 * the soft keyboard is shown, and each comment or reply click rebinds the send button with its own
 * target. Leaving returns a result with a delete flag and the first adapter item.
 */
package com.sollenia.moment.ui.event;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.sollenia.moment.R;
import com.sollenia.moment.adapter.EventDetailAdapter;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.moment.present.EventDetailPresent;

import oa.library.base.BaseApplication;
import oa.library.base.ui.ToolBarActivity;
import oa.library.net.NetError;
import oa.library.utils.ListUtils;
import oa.library.view.CustomXStateController;
import oa.library.view.commentView.CircleCommentModel;
import oa.library.widget.KeyboardChangeListener;

public class EventDetailActivity extends ToolBarActivity<EventDetailPresent>
        implements
        EventDetailAdapter.OnItemClickListener, KeyboardChangeListener.KeyBoardListener {

    private RecyclerView mRecyclerView;
    private KeyboardChangeListener mKeyboardChangeListener;
    private CustomXStateController mXStateController;
    private EventDetailAdapter mEventDetailAdapter;
    /**
     * The comment bar, which onKeyboardChange shows while the keyboard is up and hides when it
     * goes down.
     */
    private LinearLayout mFlCommet;
    private EditText mEtContent;
    private TextView mTvSend;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mXStateController = (CustomXStateController) findViewById(R.id.xStateController);
        mFlCommet = (LinearLayout) findViewById(R.id.fl_commet);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mTvSend = (TextView) findViewById(R.id.tv_send);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mEventDetailAdapter = new EventDetailAdapter();
        //显示全部评论
        mEventDetailAdapter.setLimitCommentCount(0);
        mEventDetailAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mEventDetailAdapter);
        if (mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // Reports keyboard show and hide to onKeyboardChange, and is released in onDestroy.
        mKeyboardChangeListener = new KeyboardChangeListener(context);
        mKeyboardChangeListener.setKeyBoardListener(this);
        // The loading view shows before the request, and onDetailSuccess or onDetailError replaces
        // it.
        mXStateController.showLoadingView();
        getP().getCompanyEventInfo(getIntent().getStringExtra("id"));
        // Retry shows the loading view again and repeats the request with the same id.
        mXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mXStateController.showLoadingView();
                getP().getCompanyEventInfo(getIntent().getStringExtra("id"));
            }
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_event_detail;
    }

    @Override
    public EventDetailPresent newP() {
        return new EventDetailPresent();
    }

    public void onDetailSuccess(@NonNull CircleInfoModel data) {
        mXStateController.showContentView();
        mEventDetailAdapter.addData(data);
    }

    public void onDetailError(@NonNull NetError error) {
        mXStateController.showErrorView(error.getApiErrorMessage());
    }

    @Override
    public void onItemClick(@NonNull CircleInfoModel moment, int layoutPosition) {

    }

    @Override
    public void onLikeBtnClick(@NonNull CircleInfoModel moment, int layoutPosition, boolean isLiked) {
        //点赞或取消点赞
        if (!isLiked) {
            // layoutPosition is passed through so that onLikeSuccess can refresh that row.
            getP().momentUnLike(moment, layoutPosition);
        } else {
            getP().momentLike(moment, layoutPosition);
        }
    }


    public void onLikeSuccess(int layoutPosition, boolean isLiked) {
        mEventDetailAdapter.notifyItemChanged(layoutPosition);
    }

    @Override
    public void onCommentBtnClick(@NonNull final CircleInfoModel data, final int layoutPosition) {
        // Opening the keyboard makes onKeyboardChange show the bar, and the send button is then
        // rebound for a plain comment, replacing any earlier reply listener.
        toggleSoftInput();
        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEtContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入评论内容");
                } else {
                    mEtContent.setText("");
                    HideSoftInput();
                    // Empty strings for the three reply fields mark a plain comment on the moment.
                    getP().circleMoment(data, layoutPosition, "", "", "", content);
                }
            }
        });
    }

    @Override
    public void onCommentFooterClick(View view, @NonNull CircleInfoModel data, int layoutPosition) {
        // Footer clicks go to onItemClick, which does nothing on this screen.
        onItemClick(data, layoutPosition);
    }

    public void onCommentSuccess(int layoutPosition) {
        mEventDetailAdapter.notifyItemChanged(layoutPosition);
    }

    public void onDelCircleSuccess(String circleId) {
        mEventDetailAdapter.removeData(circleId);
        // The result is set before finish so that the caller learns of the delete.
        setResultIntent(true);
        finish();
    }

    @Override
    public void onItemCommentReply(@NonNull final CircleInfoModel data, final int layoutPosition, @NonNull final CircleCommentModel commentModel, int subPosition) {
        String id = BaseApplication.getInstance().getAccountId();
        // Comments by the signed-in account open a menu where index 0 copies and any other index
        // deletes; any other comment starts a reply.
        if (id.equals(commentModel.getUserid())) {
            String[] strings;
            //没有子瞬间
            if (!commentModel.isHasSubMoment()) {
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
            toggleSoftInput();
            mEtContent.setHint("回复" + commentModel.getName() + "：");
            // The reply target is held in final locals, so each reply click binds a send listener
            // with its own target instead of shared fields.
            final String replayedNameId = commentModel.getUserid();
            final String replayedName = commentModel.getName();
            // The moment's creator is sent as the commented id, while the replied user's id and
            // name go separately.
            final String beCommentedId = data.getCreatedUser();
            mTvSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = mEtContent.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        showToast("请输入评论内容");
                    } else {
                        mEtContent.setText("");
                        HideSoftInput();
                        getP().circleMoment(data, layoutPosition, beCommentedId, replayedNameId, replayedName, content);
                    }
                }
            });
        }
    }

    public void onDelCommentSuccess(int layoutPosition) {
        mEventDetailAdapter.notifyItemChanged(layoutPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mKeyboardChangeListener != null) {
            mKeyboardChangeListener.destroy();
        }
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        Logger.d("called with: isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
        // The bar hides along with the keyboard and takes focus when the keyboard shows, so typing
        // goes into the field.
        if (!isShow) {
            mFlCommet.setVisibility(View.GONE);
        } else {
            mFlCommet.setVisibility(View.VISIBLE);
            mEtContent.requestFocus();
        }
    }


    private void setResultIntent(boolean isDelete) {
        Intent intent = new Intent();
        intent.putExtra("delete", isDelete);
        // The first adapter item is returned as "model" only when the adapter has data; before a
        // load the result holds just the delete flag.
        if (mEventDetailAdapter != null && !ListUtils.isEmpty(mEventDetailAdapter.getData())) {
            intent.putExtra("model", mEventDetailAdapter.getItem(0));
        }
        setResult(RESULT_OK, intent);
    }

    @Override
    protected boolean navigationOnBackPressed() {
        return true;
    }


    @Override
    public void onBackPressed() {
        // Back reports delete=false, and only onDelCircleSuccess reports true.
        setResultIntent(false);
        super.onBackPressed();
    }
}
