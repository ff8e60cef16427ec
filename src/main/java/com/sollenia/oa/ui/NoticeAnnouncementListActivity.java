/*
 * Shows one scrolling list of company posts, chosen by the "type" extra ("company-notice" or
 * "company-event"), which is read separately by initData, getBaseAdapter and newP so that the
 * title, adapter and presenter all match. Taps on a row, its comment button or its delete button
 * are routed by the item's own type: some open a detail screen for a result, others open an inline
 * comment dialog or a confirm dialog that calls the presenter. Results from detail screens remove
 * or update the row by id. The reply-target fields are shared between showInputDialog, its send
 * button and onCommentSuccess. EventBus events refresh the presenter.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.moment.ui.event.ActivityNoticeDetailActivity;
import com.sollenia.moment.ui.event.EventHeadDetailActivity;
import com.sollenia.oa.R;
import com.sollenia.oa.adapter.NoticeAnnouncementListAdapter;
import com.sollenia.oa.persent.NoticeAnnouncementListPresent;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.BaseApplication;
import oa.library.base.ui.ListActivity;
import oa.library.kit.StatusBarUtil;
import oa.library.net.FindHomeEvent;
import oa.library.utils.SoftKeyBoardListener;
import oa.library.utils.ViewUtils;
import oa.library.view.EmptyView;
import oa.library.view.commentView.CircleCommentModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoticeAnnouncementListActivity extends ListActivity<CircleInfoModel, NoticeAnnouncementListPresent> implements NoticeAnnouncementListAdapter.OnItemClickListener {

    /**
     * Both detail request codes are handled the same way in onActivityResult, so which one a
     * launch uses does not change how its result is applied.
     */
    private static final int REQUEST_CODE_EVENT_DETAIL = 100;
    private static final int REQUEST_CODE_NOTICE_DETAIL = 101;

    private NoticeAnnouncementListAdapter mNoticeAnnouncementListAdapter;

    //回复某人的id、名字
    private String replayedNameId = "";
    private String replayedName = "";
    //它发表评论内容的人的id
    private String beCommentedId = "";
    /**
     * The comment input dialog currently on screen; it is replaced on every showInputDialog call
     * and dismissed when the keyboard hides or the activity is destroyed.
     */
    private Dialog dialog;

    //通知公告：company-notice
    //活动事件：company-event
    private String type;
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        type = getIntent().getStringExtra("type");
        // Closing the soft keyboard also closes the comment dialog, so after sending (which hides
        // the keyboard) the dialog goes away through this listener rather than through the send
        // handler.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
        // Only HR users get a floating edit icon, pinned bottom-right 80dp above the bottom; a
        // type other than the two known values adds the icon with no click listener.
        if (BaseApplication.getInstance().isHr()){
            ImageView ibAdd = new ImageView(this);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.setMargins(0, 0, 0, ViewUtils.dip2pxInt(this, 80));
            ibAdd.setImageResource(R.drawable.icon_edit);
            ibAdd.setLayoutParams(params);
            mLayoutConten.addView(ibAdd);
            if (type.equals("company-event")){
                ibAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ActivityEventActivity.class);
                        context.startActivity(intent);
                    }
                });
            }else if(type.equals("company-notice")){
                ibAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, NoticeAnnouncementActivity.class);
                        context.startActivity(intent);
                    }
                });
            }
        }

        // Any other type value leaves the title as set by the base class.
        if (type.equals("company-event")){
            setTitle("活动事件");
        }else if(type.equals("company-notice")){
            setTitle("通知公告");
        }
    }

    @Override
    public BaseQuickAdapter<CircleInfoModel, AutoBaseViewHolder> getBaseAdapter() {
            Intent intent = getIntent();
            String type = intent.getStringExtra("type");
            // The adapter is given the same type extra as the presenter in newP.
            mNoticeAnnouncementListAdapter = new NoticeAnnouncementListAdapter(type);
        // A limit of 0 is passed so rows are built with no inline comments capped by this screen.
        mNoticeAnnouncementListAdapter.setLimitCommentCount(0);
        mNoticeAnnouncementListAdapter.setOnItemClickListener(this);
        EmptyView bitchEmpty = new EmptyView(this);
        bitchEmpty.setBackgroundColor(context.getResources().getColor(R.color.white));
        bitchEmpty.setIconResource(R.drawable.empty_event);
        bitchEmpty.setMessage("实时关注公司动态，不要与公司脱轨哦~");
        // The empty view is fixed at 290dp tall and full width with a white background.
        bitchEmpty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils.dip2pxInt(context, 290)));
        mNoticeAnnouncementListAdapter.setEmptyView(bitchEmpty);
        // Lets the empty view show together with a header, but not together with a footer.
        mNoticeAnnouncementListAdapter.setHeaderFooterEmpty(true, false);
        return mNoticeAnnouncementListAdapter;
    }

    @Override
    public boolean useXStateEmptyView() {
        return false;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onItemClick(@NonNull CircleInfoModel info, int position, boolean isContent) {
            // "notice" and "event" open EventHeadDetailActivity, "msg" and "activity" open
            // ActivityNoticeDetailActivity; any other type, including an unknown one, does
            // nothing. isContent is forwarded as the "isComment" extra.
            if (info.getType().equals("notice")){
            Intent inte = new Intent(context, EventHeadDetailActivity.class);
            inte.putExtra("id", info.getId());
            inte.putExtra("type", info.getType());
            inte.putExtra("isComment", isContent);
            startActivityForResult(inte, REQUEST_CODE_EVENT_DETAIL);
            }else if (info.getType().equals("msg")){
                Intent inte = new Intent(context, ActivityNoticeDetailActivity.class);
                inte.putExtra("id", info.getId());
                inte.putExtra("type", info.getType());
                inte.putExtra("isComment", isContent);
                startActivityForResult(inte, REQUEST_CODE_NOTICE_DETAIL);
            }else if (info.getType().equals("activity")){
                Intent inte = new Intent(context, ActivityNoticeDetailActivity.class);
                inte.putExtra("id", info.getId());
                inte.putExtra("type", info.getType());
                inte.putExtra("isComment", isContent);
                startActivityForResult(inte, REQUEST_CODE_NOTICE_DETAIL);
            }else if (info.getType().equals("event")){
                Intent inte = new Intent(context, EventHeadDetailActivity.class);
                inte.putExtra("id", info.getId());
                inte.putExtra("type", info.getType());
                inte.putExtra("isComment", isContent);
                startActivityForResult(inte, REQUEST_CODE_EVENT_DETAIL);
            }

    }

    @Override
    public void onCommentFooterClick(@NonNull CircleInfoModel info, int position) {
        // The comment footer opens the same detail screen as a row tap, with "isComment" false.
        onItemClick(info, position, false);
    }

    @Override
    public void onDelectInfoClick(@NonNull final CircleInfoModel info, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // For a type outside these four the dialog shows buttons but no message.
        if (info.getType().equals("event")) {
            builder.setMessage("确认删除该大事件?");
        } else if (info.getType().equals("activity")) {
            builder.setMessage("确认删除该活动?");
        }else if (info.getType().equals("msg")) {
            builder.setMessage("确认删除该通知?");
        }else if (info.getType().equals("notice")) {
            builder.setMessage("确认删除该公告?");
        }
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Re-checks the type so that confirming on an unknown type sends no delete to the
                // presenter.
                if (info.getType().equals("event") || info.getType().equals("activity")|| info.getType().equals("msg")|| info.getType().equals("notice")) {
                    getP().eventDelete(info.getId(), info);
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

    @Override
    public void onCommentBtnClick(@NonNull CircleInfoModel info, int position) {
        // An empty type, "activity" and "msg" comment inline through the input dialog, while
        // "event" and "notice" open EventHeadDetailActivity with "isComment" true and comment
        // there.
        if (TextUtils.isEmpty(info.getType())) {
            showInputDialog(info, null, position);
        } else if (info.getType().equals("activity")|| info.getType().equals("msg")) {
            showInputDialog(info, null, position);
        } else if (info.getType().equals("event")) {
            Intent inte = new Intent(context, EventHeadDetailActivity.class);
            inte.putExtra("id", info.getId());
            inte.putExtra("type", info.getType());
            inte.putExtra("isComment", true);
            startActivityForResult(inte, REQUEST_CODE_EVENT_DETAIL);
        }else if (info.getType().equals("notice")) {
            Intent inte = new Intent(context, EventHeadDetailActivity.class);
            inte.putExtra("id", info.getId());
            inte.putExtra("type", info.getType());
            inte.putExtra("isComment", true);
            startActivityForResult(inte, REQUEST_CODE_NOTICE_DETAIL);
        }
    }

    @Override
    public void onItemCommentReply(@NonNull final CircleInfoModel info, final int position, @NonNull final CircleCommentModel circleComment) {
        // 直接评论动态
        if (circleComment == null) {
            showInputDialog(info, circleComment, position);
        } else if (BaseApplication.getInstance().getAccountId().equals(circleComment.getUserid())) {
            String[] time_names;
            if (!circleComment.isHasSubMoment()) {
                time_names = getResources().getStringArray(R.array.time_names_no_tips);
            } else {
                time_names = getResources().getStringArray(R.array.time_names_tips);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            builder.setItems(time_names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(circleComment.getContent());
                        showToast("已经复制到剪贴板");
                    } else {
                        getP().deleteComment(info, circleComment.getId(), position);
                    }
                }
            });
            builder.show();
        } else {
            // Someone else's comment opens the input dialog as a reply to that person.
            showInputDialog(info, circleComment, position);
        }
    }


    public void onDelSuccess(CircleInfoModel item) {
        // Removes the row by the model's id, not by its position.
        mNoticeAnnouncementListAdapter.removeData(item.getId());
    }

    /**
     * Builds a fresh translucent dialog on every call and first clears the reply fields, so a
     * previous reply target never leaks into a new top-level comment.
     */
    public void showInputDialog(final CircleInfoModel infoModel, CircleCommentModel comment, final int position) {
        replayedNameId = "";
        replayedName = "";
        beCommentedId = "";
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_input, null);
        dialog.setContentView(contentView);
        final Window window = dialog.getWindow();
        // The dialog's height is the screen height minus twice the status bar height. For example,
        // 1920 - 2 * 72 = 1776 px. A result of exactly 0 falls back to wrap-content.
        int height = ViewUtils.getDisplayMetrics(context).heightPixels
                - StatusBarUtil.getStatusBarHeight(context) * 2;
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
        View scrollView = dialog.findViewById(R.id.scrollView);

        // Touches on the area around the input are all consumed, and lifting a finger there hides
        // the keyboard and closes the dialog.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideSoftInput(v);
                    dialog.dismiss();
                }
                return true;
            }
        });
        final EditText mEtContent = (EditText) dialog.findViewById(R.id.et_content);
        final TextView sendView = (TextView) dialog.findViewById(R.id.tv_send);
        // For a reply, the hint shows "回复<name>：". The replied user's id and name are stored, and
        // beCommentedId takes the post creator's id.
        if (comment != null) {
            mEtContent.setHint("回复" + comment.getName() + "：");
            //回复某人的id、名字
            replayedNameId = comment.getUserid();
            replayedName = comment.getName();
            //它发表评论内容的人的id
            beCommentedId = infoModel.getCreatedBy();
        }

        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = mEtContent.getText().toString();
                // Empty input only shows a toast and keeps the dialog and its text.
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入评论内容");
                    return;
                }
                mEtContent.setText("");
                hideSoftInput(view);
                // Reads the reply fields at send time, so they reflect the dialog that was opened
                // most recently.
                getP().circleMoment(infoModel, position, beCommentedId, replayedNameId, replayedName, content);
            }
        });
        dialog.show();
    }

    private void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method reports itself active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0); //隐藏键盘
        }
    }

    public void onCommentSuccess(int position) {
        // Clears the reply target before redrawing the commented row at its position.
        replayedNameId = "";
        replayedName = "";
        beCommentedId = "";
        mNoticeAnnouncementListAdapter.notifyItemChanged(position);
    }

    public void onDelCommentSuccess(int position) {
        mNoticeAnnouncementListAdapter.notifyItemChanged(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK results from the two detail request codes are applied. The returned
        // extras must carry a serializable "model" and a "delete" flag: true removes that id from
        // the list, false inserts or updates the model.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_EVENT_DETAIL || requestCode == REQUEST_CODE_NOTICE_DETAIL) {
                Bundle bundle = intent.getExtras();
                CircleInfoModel infoModel = (CircleInfoModel) bundle.getSerializable("model");
                boolean isDel = bundle.getBoolean("delete");
                if (isDel) {
                    mNoticeAnnouncementListAdapter.removeData(infoModel.getId());
                } else {
                    mNoticeAnnouncementListAdapter.createOrUpdateData(infoModel);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFindHomeEvent(FindHomeEvent event) {
        // Both the announcement and releaseNotice tags reload the list. Tags are compared against
        // the enum ordinals, so the sender must post ordinal values.
        if (event.getTag() == FindHomeEvent.Event.announcement.ordinal()) {
            getP().refresh();
        } else if (event.getTag() == FindHomeEvent.Event.releaseNotice.ordinal()) {
            getP().refresh();
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses a still-visible dialog before the activity's window is torn down, since a
        // dialog still showing then leaks its window.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public NoticeAnnouncementListPresent newP() {
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        // The presenter is built from the same type extra as the adapter.
        return new NoticeAnnouncementListPresent(type);
    }
}
