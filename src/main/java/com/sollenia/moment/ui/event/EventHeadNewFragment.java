/*
 * Shows a feed of CircleInfoModel items (events, activities, notices and messages) through a
 * ListFragment whose list is loaded by EventHeadNewPresent, with both the adapter and the
 * presenter using the "type" argument. Item taps open a detail activity chosen by item type, and
 * the result that comes back updates or removes the matching row. Delete taps raise a confirmation
 * dialog, and comment taps open a full-screen input dialog that sends text through the presenter.
 * The dialog and the three reply-target fields are shared state: showInputDialog resets them on
 * every open, and onCommentSuccess resets them again. EventBus events for new announcements or
 * notices reload the list.
 */
package com.sollenia.moment.ui.event;

import android.app.Activity;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.moment.R;
import com.sollenia.moment.adapter.HomeEventInfoAdapter;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.moment.present.EventHeadNewPresent;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.BaseApplication;
import oa.library.base.ui.ListFragment;
import oa.library.kit.StatusBarUtil;
import oa.library.net.FindHomeEvent;
import oa.library.utils.SoftKeyBoardListener;
import oa.library.utils.ViewUtils;
import oa.library.view.EmptyView;
import oa.library.view.commentView.CircleCommentModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the adapter's click listener, because getBaseAdapter registers this fragment on the
 * adapter, which then forwards item, footer, delete, comment and reply taps here.
 */
public class EventHeadNewFragment extends ListFragment<CircleInfoModel, EventHeadNewPresent> implements HomeEventInfoAdapter.OnItemClickListener {

    /**
     * Both request codes get the same handling in onActivityResult; they only record which detail
     * screen was opened.
     */
    private final static int REQUEST_CODE_EVENT_DETAIL = 100;
    private final static int REQUEST_CODE_NOTICE_DETAIL = 101;
    /**
     * Argument key for the list type, read by both getBaseAdapter and newP.
     */
    private static final String SELECT_TYPE = "type";
    /**
     * The comment input dialog that is currently open, if any; showInputDialog replaces it on each
     * call and the keyboard listener dismisses it.
     */
    private Dialog dialog;
    private HomeEventInfoAdapter mHomeEventInfoAdapter;
    /**
     * Reply target for the next comment; all three stay empty for a comment on the post itself and
     * are filled only when replying to a specific comment.
     */
    private String replayedNameId = "", replayedName = "", beCommentedId = "";

    /**
     * Use this factory so the type argument exists, since getBaseAdapter reads getArguments()
     * without a null check.
     */
    public static EventHeadNewFragment newInstance(String type) {
        EventHeadNewFragment eventHeadNewFragment = new EventHeadNewFragment();
        Bundle args = new Bundle();
        args.putString(SELECT_TYPE, type);
        eventHeadNewFragment.setArguments(args);
        return eventHeadNewFragment;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // When the soft keyboard hides, any open input dialog is dismissed, so the dialog and the
        // keyboard close together.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
    }

    @Override
    public BaseQuickAdapter<CircleInfoModel, AutoBaseViewHolder> getBaseAdapter() {
        // The same type string is handed to the presenter in newP, so the adapter and the loaded
        // data agree on the type.
        mHomeEventInfoAdapter = new HomeEventInfoAdapter(getArguments().getString(SELECT_TYPE));
        mHomeEventInfoAdapter.setLimitCommentCount(0);//不限制评论条数
        mHomeEventInfoAdapter.setOnItemClickListener(this);
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setBackgroundColor(context.getResources().getColor(R.color.white));
        emptyView.setIconResource(R.drawable.empty_event);
        emptyView.setMessage("实时关注公司动态，不要与公司脱轨哦~");
        // Gives the empty view a fixed height of 290dp converted to pixels, so it spans the full
        // width without filling the whole list.
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2pxInt(context, 290f)));
        mHomeEventInfoAdapter.setEmptyView(emptyView);
        // Shows the header together with the empty view but not the footer when the list has no
        // data.
        mHomeEventInfoAdapter.setHeaderFooterEmpty(true, false);
        return mHomeEventInfoAdapter;
    }

    @Override
    public void onItemClick(@NonNull final CircleInfoModel model, final int position, final boolean clickComment) {
        // "notice" and "event" open EventHeadDetailActivity under REQUEST_CODE_EVENT_DETAIL, while
        // "msg" and "activity" open ActivityNoticeDetailActivity under REQUEST_CODE_NOTICE_DETAIL;
        // any other type does nothing. The isComment extra tells the detail screen whether the
        // comment area was tapped.
        if (model.getType().equals("notice")) {
            Intent intent = new Intent(context, EventHeadDetailActivity.class);
            intent.putExtra("id", model.getId());
            intent.putExtra("type", model.getType());
            intent.putExtra("isComment", clickComment);
            startActivityForResult(intent, REQUEST_CODE_EVENT_DETAIL);
        } else if (model.getType().equals("msg")) {
            Intent intent = new Intent(context, ActivityNoticeDetailActivity.class);
            intent.putExtra("id", model.getId());
            intent.putExtra("type", model.getType());
            intent.putExtra("isComment", clickComment);
            startActivityForResult(intent, REQUEST_CODE_NOTICE_DETAIL);
        } else if (model.getType().equals("activity")) {
            Intent intent = new Intent(context, ActivityNoticeDetailActivity.class);
            intent.putExtra("id", model.getId());
            intent.putExtra("type", model.getType());
            intent.putExtra("isComment", clickComment);
            startActivityForResult(intent, REQUEST_CODE_NOTICE_DETAIL);
        } else if (model.getType().equals("event")) {
            Intent intent = new Intent(context, EventHeadDetailActivity.class);
            intent.putExtra("id", model.getId());
            intent.putExtra("type", model.getType());
            intent.putExtra("isComment", clickComment);
            startActivityForResult(intent, REQUEST_CODE_EVENT_DETAIL);
        }
    }

    @Override
    public void onCommentFooterClick(@NonNull CircleInfoModel model, int position) {
        // A footer tap opens the same detail screen as an item tap, with isComment false.
        onItemClick(model, position, false);//点击评论footer
    }

    @Override
    public void onDelectInfoClick(@NonNull final CircleInfoModel model, final int i) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The message depends on the type; for an unrecognised type the dialog shows no message.
        if (model.getType().equals("event")) {
            builder.setMessage("确认删除该大事件?");
        } else if (model.getType().equals("activity")) {
            builder.setMessage("确认删除该活动?");
        } else if (model.getType().equals("msg")) {
            builder.setMessage("确认删除该通知?");
        } else if (model.getType().equals("notice")) {
            builder.setMessage("确认删除该公告?");
        }


        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                // All four known types send the same eventDelete request; for any other type,
                // confirming deletes nothing.
                if (model.getType().equals("event")) {
                    getP().eventDelete(model.getId(), model);
                } else if (model.getType().equals("activity")) {
                    getP().eventDelete(model.getId(), model);
                } else if (model.getType().equals("msg")) {
                    getP().eventDelete(model.getId(), model);
                } else if (model.getType().equals("notice")) {
                    getP().eventDelete(model.getId(), model);
                }
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onCommentBtnClick(@NonNull final CircleInfoModel moment, final int layoutPosition) {
        // Only an empty type or one of the four known types opens the input dialog; any other type
        // is ignored.
        if (TextUtils.isEmpty(moment.getType())) {
            showInputDialog(moment, null, layoutPosition);
        }else {
            if (moment.getType().equals("activity"))
                showInputDialog(moment, null, layoutPosition);
            else if (moment.getType().equals("msg"))
                showInputDialog(moment, null, layoutPosition);

            else if (moment.getType().equals("event"))
                showInputDialog(moment, null, layoutPosition);
            else if (moment.getType().equals("notice"))
                showInputDialog(moment, null, layoutPosition);
        }

    }

    @Override
    public void onItemCommentReply(@NonNull final CircleInfoModel moment, final int layoutPosition, @NonNull final CircleCommentModel momentComment) {
        // A null comment means a reply to the post's author, so the dialog opens with no reply
        // target.
        if (momentComment == null) {//回复楼主
            showInputDialog(moment, momentComment, layoutPosition);
        } else {
            /*回复评论的人*/
            if (!BaseApplication.getInstance().getAccountId().equals(momentComment.getUserid())) {
                showInputDialog(moment, momentComment, layoutPosition);
            } else {
                String[] s;
                // The list shown depends on whether the comment has sub-comments; below, index 0
                // copies the text and any other index deletes the comment.
                if (!momentComment.isHasSubMoment()) {
                    s = getResources().getStringArray(R.array.time_names_no_tips);
                } else {
                    s = getResources().getStringArray(R.array.time_names_tips);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);
                builder.setItems(s, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {//复制剪切板
                            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setText(momentComment.getContent());
                            showToast("已经复制到剪贴板");
                        } else {//删除
                            // Deletes by comment id and passes the row position, so
                            // onDelCommentSuccess can redraw that row.
                            getP().deleteComment(moment, momentComment.getId(), layoutPosition);
                        }
                    }
                });
                builder.show();
            }
        }
    }


    /**
     * Clears the reply target first, so a target left from an earlier reply does not carry into a
     * new top-level comment.
     */
    public void showInputDialog(final CircleInfoModel moment, CircleCommentModel circleCommentModel, final int layoutPosition) {
        replayedNameId = "";
        replayedName = "";
        beCommentedId = "";
        // A new translucent, title-less dialog is built on every call and stored in the field the
        // keyboard listener checks.
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_input, null);
        dialog.setContentView(view);
        // Height is the screen height minus twice the status bar height; for example 1920 − 2 × 63
        // = 1794 px. A result of 0 falls back to WRAP_CONTENT.
        int height = ViewUtils.getDisplayMetrics(context).heightPixels - StatusBarUtil.getStatusBarHeight(context) * 2;
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, height == 0 ? RelativeLayout.LayoutParams.WRAP_CONTENT : height);
        // A finger lifted anywhere on the scroll area hides the keyboard and closes the dialog;
        // returning true consumes every touch, so the area never scrolls.
        dialog.findViewById(R.id.scrollView).setOnTouchListener(new View.OnTouchListener() {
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
        TextView sendView = (TextView) dialog.findViewById(R.id.tv_send);
        // When replying to a comment, the hint names that comment's author, the reply targets its
        // user, and beCommentedId is set to the post's creator.
        if (circleCommentModel != null) {
            mEtContent.setHint("回复" + circleCommentModel.getName() + "：");
            replayedNameId = circleCommentModel.getUserid();
            replayedName = circleCommentModel.getName();
            beCommentedId = moment.getCreatedBy();
        }
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEtContent.getText().toString();
                // Blocks only a zero-length text; text made of spaces is still sent.
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入评论内容");
                    return;
                }
                // The field is cleared and the keyboard hidden; the dialog is not dismissed here,
                // which is left to the keyboard listener set in initData.
                mEtContent.setText("");
                hideSoftInput(v);
                getP().circleMoment(moment, layoutPosition, beCommentedId, replayedNameId, replayedName, content);
            }
        });
        dialog.show();
    }

    /**
     * Resets the reply target after a successful comment and redraws only the affected row.
     */
    public void onCommentSuccess(int position) {
        replayedNameId = "";
        replayedName = "";
        beCommentedId = "";
        mHomeEventInfoAdapter.notifyItemChanged(position);
    }

    public void onDelCommentSuccess(int position) {
        mHomeEventInfoAdapter.notifyItemChanged(position);
    }

    private void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active; the window token comes from the
        // touched view.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed detail screen changes nothing, and data is read only on RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_EVENT_DETAIL:
            case REQUEST_CODE_NOTICE_DETAIL:
                // The detail screen returns the model under "model" and a "delete" flag: true
                // removes the row by id, false inserts or updates it.
                Bundle bundle = data.getExtras();
                CircleInfoModel model = (CircleInfoModel) bundle.getSerializable("model");
                boolean isRemove = bundle.getBoolean("delete");//是否是删除操作
                if (isRemove) {
                    mHomeEventInfoAdapter.removeData(model.getId());
                } else {
                    mHomeEventInfoAdapter.createOrUpdateData(model);//新建or更新
                }
                break;
        }
    }

    /**
     * Removes the deleted item's row by matching its id.
     */
    public void onDelSuccess(CircleInfoModel model) {
        mHomeEventInfoAdapter.removeData(model.getId());
    }


    /*监听 事件 公告 的发布，实时刷新添加*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFindHomeEvent(FindHomeEvent event) {
        // Compares the tag with the ordinals of two FindHomeEvent.Event constants, and any other
        // tag is ignored; a match reloads the whole list.
        int tag = event.getTag();
        if (tag == FindHomeEvent.Event.announcement.ordinal()
                || tag == FindHomeEvent.Event.releaseNotice.ordinal()) {
            getP().refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public EventHeadNewPresent newP() {
        // Both values stay null when there are no arguments; newInstance does not put
        // "bundle_accountId", so a fragment made through it passes a null account id.
        String accountId = null;
        String type = null;
        if (getArguments() != null) {
            accountId = getArguments().getString("bundle_accountId");
            type = getArguments().getString(SELECT_TYPE);
        }
        return new EventHeadNewPresent(accountId, type);
    }


    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public boolean useXStateEmptyView() {
        return false;
    }

    /**
     * The lazy lifecycle hooks only delegate to ListFragment and add no behaviour of their own.
     */
    @Override
    public void onStartLazy() {
        super.onStartLazy();
    }

    @Override
    protected void onStopLazy() {
        super.onStopLazy();
    }

    @Override
    protected void onDestoryLazy() {
        super.onDestoryLazy();
    }
}
