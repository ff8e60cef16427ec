/*
 * Shows the work-circle feed as a list loaded by CirclerListPresent, with a header showing the
 * current user and an empty view that offers to publish. A floating edit icon and the empty view's
 * button both open CirclePublishActivity. Tapping a post opens CircleDetailActivity for a result,
 * and the reply either removes the post or updates it in place. Like, delete and comment actions
 * go to the presenter. The public onLikeSuccess, onDelSuccess, onCommentSuccess and
 * onDelCommentSuccess methods update the affected row. The comment dialog and its send button
 * share the reply-target fields, which showInputDialog resets each time it opens. EventBus publish
 * and find-home events trigger a reload.
 */
package com.sollenia.oa.ui;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.contacts.db.entity.EmployeeEntity;
import com.sollenia.contacts.present.ContactUtils;
import com.sollenia.contacts.service.IMContactManager;
import com.sollenia.moment.adapter.CircleAdapter;
import com.sollenia.moment.net.PublishEvent;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.moment.ui.circle.CircleDetailActivity;
import com.sollenia.moment.ui.circle.CirclePublishActivity;
import com.sollenia.oa.R;
import com.sollenia.oa.persent.CirclerListPresent;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.BaseApplication;
import oa.library.base.ui.ListActivity;
import oa.library.kit.StatusBarUtil;
import oa.library.net.FindHomeEvent;
import oa.library.utils.SoftKeyBoardListener;
import oa.library.utils.ViewUtils;
import oa.library.view.EmptyView;
import oa.library.view.commentView.CircleCommentModel;
import oa.library.widget.UserHeadView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleListActivity extends ListActivity<CircleInfoModel, CirclerListPresent> implements CircleAdapter.OnItemClickListener {
    /**
     * Assigned in getBaseAdapter; the row-update callbacks use it without a null check, so they
     * assume the adapter already exists.
     */
    private CircleAdapter mCircleAdapter;
    private static final int REQUEST_CODE_CIRCLE_DETAIL = 100;

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Both state views are turned off here; the adapter supplies its own empty view in
     * getBaseAdapter instead.
     */
    @Override
    public boolean useXStateEmptyView() {
        return false;
    }

    @Override
    public boolean useXStateErrorView() {
        return false;
    }

    @Override
    public CirclerListPresent newP() {
        return new CirclerListPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Adds a floating edit icon at the bottom-right of mLayoutConten, lifted 80 dp off the
        // bottom edge, that opens the publish screen.
        ImageView iconView = new ImageView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.setMargins(0, 0, 0, ViewUtils.dip2pxInt(this, 80));
        iconView.setImageResource(R.drawable.icon_edit);
        iconView.setLayoutParams(lp);
        mLayoutConten.addView(iconView);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CircleListActivity.this.context, CirclePublishActivity.class);
                CircleListActivity.this.context.startActivity(intent);
            }
        });
        // Closing the soft keyboard also dismisses any open comment dialog, so the input box never
        // stays visible without a keyboard.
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

    }


    /**
     * Fills the header from the current user held by BaseApplication: avatar drawn at size 27.5,
     * name and company name. Does nothing until the adapter and its header exist.
     */
    public void showEmployeeInfoView(EmployeeEntity employee) {
        if (mCircleAdapter != null && mCircleAdapter.getHeaderLayout() != null) {
            View headerLayout = mCircleAdapter.getHeaderLayout();
            UserHeadView tvAvatar = (UserHeadView) headerLayout.findViewById(R.id.tv_avatar);
            TextView tvName = (TextView) headerLayout.findViewById(R.id.tv_name);
            TextView tvCompany = (TextView) headerLayout.findViewById(R.id.tv_company);
            String url = BaseApplication.getInstance().getAvatar();
            tvAvatar.setDefaultHead(BaseApplication.getInstance().getNowUseName(), url, 27.5f);
            tvName.setText(BaseApplication.getInstance().getNowUseName());
            tvCompany.setText(BaseApplication.getInstance().getNowUser().getCompanyName());
        }
    }

    @Override
    public BaseQuickAdapter<CircleInfoModel, AutoBaseViewHolder> getBaseAdapter() {
        mCircleAdapter = new CircleAdapter();
        mCircleAdapter.setLimitCommentCount(0);
        mCircleAdapter.setOnItemClickListener(this);
        //头部view
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_circle_head_new, null);
        // The header is added before the empty view, and setHeaderFooterEmpty(true, false) keeps
        // the header visible above the empty view while hiding any footer.
        mCircleAdapter.setHeaderView(headerView);
        EmptyView emptyView = new EmptyView(this);
        emptyView.setIconResource(R.drawable.img_not_found_data_2);
        emptyView.setMessage("分享工作圈动态，记录每一个成长");
        // The height is fixed at 290 dp so the empty view fills the space below the header.
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ViewUtils.dip2pxInt(context, 290)));
        emptyView.setBtnOnClick("立即发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CircleListActivity.this.context, CirclePublishActivity.class);
                startActivity(intent);
            }
        });
        mCircleAdapter.setEmptyView(emptyView);
        mCircleAdapter.setHeaderFooterEmpty(true, false);
        return mCircleAdapter;
    }

    @Override
    public void onItemClick(@NonNull CircleInfoModel moment, int layoutPosition) {
        Intent intent = new Intent(context, CircleDetailActivity.class);
        intent.putExtra("model", moment);
        intent.putExtra("type", "circle");
        startActivityForResult(intent, REQUEST_CODE_CIRCLE_DETAIL);
    }

    @Override
    public void onAvatarClick(@NonNull CircleInfoModel moment, int layoutPosition) {
        // The author's org id comes from the local contact store; if the contact is not found,
        // null is passed on.
        EmployeeEntity employee = IMContactManager.instance().findContact(moment.getCreatedByEmpId());
        String orgId = null;
        if (employee != null) {
            orgId = employee.getOrgId();
        }
        ContactUtils.startPersonInfoActivity(context, moment.getCreatedBy(), moment.getCreatedByEmpId(), moment.getCompanyId(), orgId);
    }

    @Override
    public void onDelBtnClick(CircleInfoModel moment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The confirmation text depends on the post type: an empty type asks about a moment, while
        // activity, msg, notice and event each get their own text. Any other non-empty type,
        // including "moment", matches no branch and the dialog shows no message.
        if (TextUtils.isEmpty(moment.getType())) {
            builder.setMessage("确认删除瞬间?");
        } else if (moment.getType().equals("activity")) {
            builder.setMessage("确认删除该活动?");

        } else if (moment.getType().equals("msg")) {
            builder.setMessage("确认删除该通知?");
        } else if (moment.getType().equals("notice")) {
            builder.setMessage("确认删除该公告?");

        } else if (moment.getType().equals("event")) {
            builder.setMessage("确认删除该大事件?");

        }
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // An empty type or "moment" deletes through momentDelete, and the four event-like
                // types go through eventDelete. Any other type closes the dialog without a
                // request.
                if (!TextUtils.isEmpty(moment.getType())) {
                    if (moment.getType().equals("moment")) {
                        getP().momentDelete(moment.getId());
                    } else if (moment.getType().equals("event") || moment.getType().equals("activity") || moment.getType().equals("msg") || moment.getType().equals("notice")) {
                        getP().eventDelete(moment.getId());
                    }
                } else {
                    getP().momentDelete(moment.getId());
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    public void onDelSuccess(String id) {
        // Removes the row whose post id matches, so this works without knowing the position.
        mCircleAdapter.removeData(id);
    }

    @Override
    public void onLikeBtnClick(@NonNull CircleInfoModel moment, int layoutPosition, boolean unLike) {
        // When unLike is false the presenter's momentUnLike runs, and when it is true momentLike
        // runs; the position is passed through so only that row is redrawn.
        if (!unLike) {
            getP().momentUnLike(moment, layoutPosition);
        } else {
            getP().momentLike(moment, layoutPosition);
        }
    }

    public void onLikeSuccess(int layoutPosition, boolean unLike) {
        // Redraws only the affected row; the unLike flag is not used here.
        mCircleAdapter.notifyItemChanged(layoutPosition);
    }

    @Override
    public void onCommentBtnClick(@NonNull CircleInfoModel moment, int layoutPosition) {
        showInputDialog(moment, null, layoutPosition);
    }

    @Override
    public void onItemCommentReply(@NonNull CircleInfoModel moment, int layoutPosition, @NonNull CircleCommentModel momentComment, int position) {
        // A tap on the user's own comment opens a menu, choosing the item array by whether the
        // comment has sub-moments. Index 0 copies the text and any other index deletes the
        // comment. A tap on someone else's comment opens the reply dialog aimed at that comment.
        if (BaseApplication.getInstance().getAccountId().equals(momentComment.getUserid())) {
            String[] items = null;
            if (!momentComment.isHasSubMoment()) {
                items = getResources().getStringArray(R.array.time_names_no_tips);
            } else {
                items = getResources().getStringArray(R.array.time_names_tips);

            }
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setCancelable(true);
            dialog.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, final int index) {
                    //复制
                    if (index == 0) {
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(momentComment.getContent());
                        showToast("已经复制到剪贴板");
                    }
                    //删除评论
                    else {
                        getP().deleteComment(moment, momentComment.getId(), layoutPosition);
                    }
                }
            });
            dialog.show();
        } else {
            showInputDialog(moment, momentComment, layoutPosition);
        }

    }

    /**
     * Reply-target state shared between showInputDialog and its send button. It is reset when each
     * dialog opens, filled only when replying to a comment, and cleared again by onCommentSuccess.
     */
    String replayedNameId = "";
    String replayedName = "";
    String beCommentedId = "";
    /**
     * Holds the most recently opened comment dialog so the keyboard-hide listener can dismiss it.
     */
    Dialog dialog;

    public void showInputDialog(CircleInfoModel selectModel, CircleCommentModel selectModelComment, int position) {
        replayedNameId = "";
        replayedName = "";
        beCommentedId = "";

        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_dialog_input, null);
        dialog.setContentView(inflate);
        // Height is the display height minus twice the status bar height; for example, 1920 − 2 ×
        // 72 gives 1776 px. A result of exactly 0 falls back to WRAP_CONTENT.
        int screenHeight = ViewUtils.getDisplayMetrics(context).heightPixels - StatusBarUtil.getStatusBarHeight(context) * 2;
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, screenHeight == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : screenHeight);
        // Any touch on the scroll area is consumed, and lifting the finger hides the keyboard and
        // closes the dialog. Tapping outside the input therefore cancels the comment.
        dialog.findViewById(R.id.scrollView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view1, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    HideSoftInput(view1);
                    dialog.dismiss();
                }
                return true;
            }
        });
        EditText mEtContent = (EditText) dialog.findViewById(R.id.et_content);
        TextView mTvSend = (TextView) dialog.findViewById(R.id.tv_send);
        if (selectModelComment != null) {
            mEtContent.setHint("回复" + selectModelComment.getName() + "：");
            replayedNameId = selectModelComment.getUserid();
            replayedName = selectModelComment.getName();
            // When replying, beCommentedId is the post's creator, not the author of the comment
            // being replied to.
            beCommentedId = selectModel.getCreatedBy();
        }


        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is not trimmed, so input of only spaces passes the empty check and is
                // sent.
                String content = mEtContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入评论内容");
                    return;
                }
                //清空编辑器
                mEtContent.setText("");
                HideSoftInput(view);
                dialog.dismiss();
                // The post and position captured when the dialog opened are sent, together with
                // the reply-target fields as they are at the moment of the click.
                getP().circleMoment(selectModel, position, beCommentedId, replayedNameId, replayedName, content);
            }
        });
        dialog.show();
    }

    @Override
    public void onCommentFooterClick(View view, @NonNull CircleInfoModel model, int layoutPosition) {
        // A tap on the comment footer behaves exactly like a tap on the post and opens its detail
        // screen.
        onItemClick(model, layoutPosition);
    }

    public void onCommentSuccess(int layoutPosition) {
        replayedNameId = "";
        replayedName = "";
        beCommentedId = "";
        mCircleAdapter.notifyItemChanged(layoutPosition);
    }

    public void onDelCommentSuccess(int layoutPosition) {
        mCircleAdapter.notifyItemChanged(layoutPosition);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled. A detail reply is expected to carry a "delete" flag
        // and the post under "model": when the flag is set the post is removed by id, otherwise it
        // is inserted or updated.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 详情
                case REQUEST_CODE_CIRCLE_DETAIL:
                    Bundle bundle = data.getExtras();
                    boolean isDel = bundle.getBoolean("delete");
                    CircleInfoModel model = (CircleInfoModel) bundle.getSerializable("model");
                    if (isDel) {
                        mCircleAdapter.removeData(model.getId());
                    } else {
                        mCircleAdapter.createOrUpdateData(model);
                    }
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishEvent(PublishEvent event) {
        // Events are matched by comparing the tag with the enum ordinal; only
        // PUBLISH_CIRCLE_SUCCESS reloads the feed.
        if (event.getTag() == PublishEvent.Event.PUBLISH_CIRCLE_SUCCESS.ordinal()) {
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFindHomeEvent(FindHomeEvent event) {
        // Only the circleContent tag reloads the list, through the presenter directly.
        if (event.getTag() == FindHomeEvent.Event.circleContent.ordinal()) {
            getP().refresh();
        }

    }
    /**
     * Public entry point for reloading the feed; it delegates to the presenter.
     */
    public void refresh() {
        getP().refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
