/*
 * Shows a feed of achievement posts under a header that ranks contributors, either by person
 * ("self") or by department ("org"), for a chosen month. getBaseAdapter inflates the header,
 * creates both adapters and assigns every header view field. initData then attaches listeners to
 * those views, so the base class must call getBaseAdapter before initData. The presenter from
 * getP() loads and changes data, while the public methods such as updateRankView, onCommentSuccess
 * and onDelSuccess repaint views. Results from the detail screen and EventBus events update single
 * rows in place, and publish events trigger a full refresh.
 */
package com.sollenia.moment.ui.achievement;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.sollenia.moment.R;
import com.sollenia.moment.adapter.AchieveInfoNewAdapter;
import com.sollenia.moment.adapter.AchieveRankAdapter;
import com.sollenia.moment.net.PublishEvent;
import com.sollenia.moment.po.AchieveInfoModel;
import com.sollenia.moment.po.AchieveRankModel;
import com.sollenia.moment.present.AchieveMainNewPresent;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.BaseApplication;
import oa.library.base.ui.ListFragment;
import oa.library.kit.Convert;
import oa.library.kit.StatusBarUtil;
import oa.library.kit.TimeDialogUtils;
import oa.library.net.FindHomeEvent;
import oa.library.utils.ListUtils;
import oa.library.utils.SoftKeyBoardListener;
import oa.library.utils.ViewUtils;
import oa.library.view.EmptyView;
import oa.library.view.commentView.CircleCommentModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

/**
 * Acts as the click listener for the three header controls and as the per-item callback target of
 * the feed adapter.
 */
public class AchieveHeadNewFragment extends ListFragment<AchieveInfoModel, AchieveMainNewPresent> implements View.OnClickListener, AchieveInfoNewAdapter.OnItemClickListener {

    /**
     * Header view fields stay null until getBaseAdapter inflates the header layout.
     */
    private TextView btn_self;
    private TextView btn_org;
    private TextView tv_time;
    private TextView tv_contributor_title;
    private RecyclerView rank_recyclerView;
    private TextView tv_expand_rank;
    /**
     * Shown only while the ranking is expanded; it opens the screen with the complete ranking.
     */
    TextView tv_all;
    private AchieveInfoNewAdapter mAchieveListAdapter;
    private AchieveRankAdapter mAchievementRankAdapter;
    /**
     * Matches results from the detail screen in onActivityResult.
     */
    private static final int REQUEST_CODE_ACHIEVE_DETAIL = 0x65;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // These views exist only after getBaseAdapter has run, so this call order must be kept.
        btn_self.setOnClickListener(this);
        btn_org.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        // A tap on a ranking row opens the filtered list for that contributor, with the current
        // rank type and the selected month formatted as yyyy-MM-dd.
        rank_recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                AchieveRankModel item = mAchievementRankAdapter.getItem(position);
                // The rank type is read back from the adapter, where updateRankView last stored
                // it, so it matches the rows that are shown.
                String rankType = mAchievementRankAdapter.getRankType();
                Intent intent = new Intent(context, AchieveFilterListActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("rankType", rankType);
                intent.putExtra("time", getP().getSelectDateTime().toString("yyyy-MM-dd"));
                intent.putExtra("rank", item);

                startActivity(intent);
            }
        });

        // Hiding the soft keyboard also closes the comment input box, so the box never stays open
        // without a keyboard.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // dialog is null until showInputDialog first runs, and the check skips the case
                // where no box was ever opened.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }


    public void updateRankView(String rankType, @NonNull DateTime selectDateTime, List<AchieveRankModel> rankList,
                               List<AchieveRankModel> allRankList) {
        // Any rank type other than "org" or "self" leaves the previous title in place.
        if ("org".equals(rankType)) {
            tv_contributor_title.setText("贡献者所属部门");

        } else if ("self".equals(rankType)) {
            tv_contributor_title.setText("贡献者");
        }
        // Only the month number is shown, without a year.
        tv_time.setText(selectDateTime.getMonthOfYear() + "月");


        mAchievementRankAdapter.setRankType(rankType);
        // Lists of three or fewer rows are shown in full with no toggle. With five rows, the first
        // three are shown, "查看更多排行" appears and the tag starts as false.
        if (ListUtils.getSize(rankList) <= 3) {
            tv_expand_rank.setVisibility(View.GONE);
            tv_all.setVisibility(View.GONE);
            mAchievementRankAdapter.setNewData(rankList);
        } else {
            // Hiding tv_all here resets any expanded state left from earlier data, because every
            // reload starts collapsed.
            tv_all.setVisibility(View.GONE);
            mAchievementRankAdapter.setNewData(rankList.subList(0, 3));
            tv_expand_rank.setVisibility(View.VISIBLE);
            tv_expand_rank.setText("查看更多排行");
            // The tag records the expanded state: false means collapsed and true means expanded.
            tv_expand_rank.setTag(false);
            // The listener is replaced on each reload, so it always captures the current call's
            // lists.
            tv_expand_rank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCollapse true means the list is collapsed now and this click should expand
                    // it. A missing or non-Boolean tag counts as collapsed.
                    boolean isCollapse = true;
                    if (tv_expand_rank.getTag() instanceof Boolean) {
                        isCollapse = !(boolean) tv_expand_rank.getTag();
                    }
                    if (isCollapse) {
                        tv_all.setVisibility(View.VISIBLE);
                        tv_all.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The full-ranking screen gets allRankList, which is kept separate
                                // from the rows shown in this header.
                                AllAchieveFilterActivity.launch(getActivity(), allRankList);
                            }
                        });
                        mAchievementRankAdapter.setNewData(rankList);
                        tv_expand_rank.setText("收起");
                        tv_expand_rank.setVisibility(View.VISIBLE);
                        tv_expand_rank.setTag(true);
                    } else {
                        tv_all.setVisibility(View.GONE);
                        // The first three rows are taken again with subList, a view over rankList
                        // rather than a new list.
                        mAchievementRankAdapter.setNewData(rankList.subList(0, 3));
                        tv_expand_rank.setText("查看更多排行");
                        tv_expand_rank.setVisibility(View.VISIBLE);
                        tv_expand_rank.setTag(false);
                    }

                }
            });
        }
    }

    @Override
    public void onItemClick(@NonNull AchieveInfoModel itemBean, int layoutPosition, boolean isClickComment) {
        // Opens the post detail screen and passes along whether the comment part of the item was
        // tapped. The outcome comes back through onActivityResult.
        Intent intent = new Intent(context, AchieveDetailActivity.class);
        intent.putExtra("id", itemBean.getId());
        intent.putExtra("isComment", isClickComment);
        startActivityForResult(intent, REQUEST_CODE_ACHIEVE_DETAIL);
    }

    @Override
    public BaseQuickAdapter<AchieveInfoModel, AutoBaseViewHolder> getBaseAdapter() {
        mAchieveListAdapter = new AchieveInfoNewAdapter();
        mAchieveListAdapter.setOnItemClickListener(this);

        // The header is inflated without a parent and then attached to the feed with setHeaderView
        // further down.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.view_achieve_main_new_head, null);
        btn_self = headView.findViewById(R.id.btn_self);
        btn_org = headView.findViewById(R.id.btn_org);
        tv_time = headView.findViewById(R.id.tv_time);
        tv_contributor_title = headView.findViewById(R.id.tv_contributor_title);
        rank_recyclerView = headView.findViewById(R.id.rank_recyclerView);
        tv_expand_rank = headView.findViewById(R.id.tv_expand_rank);
        tv_all = headView.findViewById(R.id.tv_all);

        // The person ranking starts selected, matching the first branch in onClick.
        btn_self.setSelected(true);
        btn_org.setSelected(false);

        LinearLayoutManager rankManager = new LinearLayoutManager(context);
        rank_recyclerView.setLayoutManager(rankManager);
        mAchievementRankAdapter = new AchieveRankAdapter();
        mAchievementRankAdapter.bindToRecyclerView(rank_recyclerView);
        rank_recyclerView.setAdapter(mAchievementRankAdapter);
        tv_all.setVisibility(View.GONE);

        // The placeholder shown when the ranking has no rows is 100dp tall.
        TextView renEmptyView = new TextView(context);
        renEmptyView.setText("暂无排行");
        renEmptyView.setTextColor(ContextCompat.getColor(context, R.color.text_primary_default));
        renEmptyView.setTextSize(13);
        renEmptyView.setGravity(Gravity.CENTER);
        renEmptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ViewUtils
                .dip2pxInt
                        (context, 100)));
        mAchievementRankAdapter.setEmptyView(renEmptyView);

        mAchieveListAdapter.setHeaderView(headView);

        // The empty feed view includes a button that opens the publish screen.
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage("分享工作成果，记录每一个成长");
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ViewUtils
                .dip2pxInt
                        (context, 250)));
        emptyView.setBtnOnClick("立即发布成果", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发布成果
                Intent intent = new Intent(context, AchievePublishActivity.class);
                startActivity(intent);
            }
        });
        mAchieveListAdapter.setEmptyView(emptyView);
        // Keeps the ranking header visible while the feed is empty, and hides the footer in that
        // state.
        mAchieveListAdapter.setHeaderFooterEmpty(true, false);

        return mAchieveListAdapter;
    }


    @Override
    public boolean useXStateErrorView() {
        // The base class's own error and empty state views are turned off because the adapter
        // supplies its own empty view.
        return false;
    }

    @Override
    public boolean useXStateEmptyView() {
        return false;
    }

    @Override
    public boolean useEventBus() {
        // Enables EventBus registration so that the two @Subscribe handlers at the end of the
        // class receive events.
        return true;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_self) {
            // Updates the toggle selection first, then reloads the ranking with the type string
            // that updateRankView compares against.
            btn_self.setSelected(true);
            btn_org.setSelected(false);
            getP().achievementRanks("self");
        } else if (v.getId() == R.id.btn_org) {
            btn_self.setSelected(false);
            btn_org.setSelected(true);
            getP().achievementRanks("org");
        } else if (v.getId() == R.id.tv_time) {
            // The month picker opens at the presenter's current selection. The picked value is
            // stored on the presenter before the ranking reloads, so the reload and later row taps
            // use the new month.
            DateTime dateTime = getP().getSelectDateTime();
            FragmentManager parentFragmentManager = getChildFragmentManager();
            TimeDialogUtils.showYMTimeDialog(context, parentFragmentManager, dateTime.getMillis(), new OnDateSetListener() {
                @Override
                public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                    DateTime selectDateTime = new DateTime(millseconds);
                    getP().setSelectDateTime(selectDateTime);
                    getP().achievementRanks();
                }
            });
        }
    }

    @Override
    public AchieveMainNewPresent newP() {
        return new AchieveMainNewPresent();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_ACHIEVE_DETAIL) {
            Bundle bundle = data.getExtras();
            // If the detail screen reports a deletion, the row is removed by id; otherwise the
            // returned model is inserted or replaces its row.
            boolean delete = bundle.getBoolean("delete");
            AchieveInfoModel infoModel = (AchieveInfoModel) bundle.getSerializable("model");
            if (delete) {
                mAchieveListAdapter.removeData(infoModel.getId());
            } else {
                mAchieveListAdapter.createOrUpdateData(infoModel);
            }
        }
    }

    @Override
    public void onDelectInfoClick(@NonNull AchieveInfoModel itemBean, final int layoutPosition) {
        // Asks for confirmation before deleting. The row itself is removed only later, in
        // onDelSuccess.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确认删除该成果?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getP().deleteAchieve(itemBean.getId(), itemBean);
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
    public void onItemCommentReply(@NonNull AchieveInfoModel model, final int layoutPosition,
                                   @NonNull final CircleCommentModel momentComment) {
        // A null comment means a new top-level comment on the post. The user's own comment opens a
        // copy/delete menu, and anyone else's comment opens the box as a reply to it.
        if (momentComment == null) {
            showInputDialog(model, momentComment, layoutPosition);
        } else if (BaseApplication.getInstance().getAccountId().equals(momentComment.getUserid())) {
            String[] names = null;
            // One of two menu arrays is chosen, depending on whether the comment has sub-comments.
            // Both arrays are read the same way: index 0 copies and any other index deletes.
            if (!momentComment.isHasSubMoment()) {
                names = getResources().getStringArray(R.array.time_names_no_tips);
            } else {
                names = getResources().getStringArray(R.array.time_names_tips);
            }

            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setCancelable(true);
            //添加列表
            dialog.setItems(names, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {//复制
                    ClipboardManager copy = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        copy.setText(momentComment.getContent());
                        showToast("已经复制到剪贴板");
                    } else {//删除评论
                        getP().deleteComment(model, momentComment.getId(), layoutPosition);
                    }
                }
            });
            dialog.show();

        } else {
            showInputDialog(model, momentComment, layoutPosition);
        }
    }

    /**
     * The target of a reply. Empty values mean a top-level comment. They are cleared whenever the
     * box opens and after a comment succeeds.
     */
    String replayedNameId = "";
    String replayedName = "";
    String beCommentedId = "";
    Dialog dialog;

    public void showInputDialog(final AchieveInfoModel moment, @Nullable final CircleCommentModel comment, final int
            layoutPosition) {
        // Clearing these first stops an earlier reply target from being attached to a new
        // top-level comment.
        replayedNameId = "";
        replayedName = "";
        beCommentedId = "";
        //显示评论盒子
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        LayoutInflater layout = LayoutInflater.from(getActivity());
        View v = layout.inflate(R.layout.layout_dialog_input, null);
        dialog.setContentView(v);
        //设置宽窗口
        int maxHeight = ViewUtils.getDisplayMetrics(context).heightPixels;
        // The box height is the screen height minus twice the status bar height. A result of 0
        // falls back to WRAP_CONTENT.
        int height = maxHeight - StatusBarUtil.getStatusBarHeight(context) * 2;
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                height == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : height);
        // Lifting a finger on the scroll area hides the keyboard and closes the box. Returning
        // true consumes every touch there.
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
        TextView sendView = (TextView) dialog.findViewById(R.id.tv_send);

        // Replying to a comment fills the hint and the reply target from that comment.
        if (comment != null) {
            mEtContent.setHint("回复" + comment.getName() + "：");
            replayedNameId = comment.getUserid();
            replayedName = comment.getName();
            beCommentedId = comment.getId();
        }
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //处理发送的逻辑
                String commentContent = mEtContent.getText().toString();
                // Blank text is rejected with a toast. Sent text is cleared from the field, and
                // the box itself stays open.
                if (TextUtils.isEmpty(commentContent)) {
                    showToast("请输入评论内容");
                    return;
                }
                mEtContent.setText("");

                //关闭键盘
                HideSoftInput(v);
                getP().addDiscuss(moment, commentContent, beCommentedId, replayedNameId, replayedName, layoutPosition);
            }
        });
        dialog.show();
    }

    /**
     * Clears the reply target so the next comment defaults to top-level, then repaints the
     * commented row.
     */
    public void onCommentSuccess(int layoutPosition) {
        replayedNameId = "";
        replayedName = "";
        beCommentedId = "";
        // The position is passed straight to notifyItemChanged, so it must be the adapter
        // position, which includes the header.
        mAchieveListAdapter.notifyItemChanged(layoutPosition);
    }

    public void onDelCommentSuccess(int layoutPosition) {
        mAchieveListAdapter.notifyItemChanged(layoutPosition);
    }

    /**
     * Called after a confirmed deletion; the post is removed by id rather than by position.
     */
    public void onDelSuccess(AchieveInfoModel model) {
        mAchieveListAdapter.removeData(model.getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishEvent(PublishEvent event) {
        // A new publication reloads the feed, but only once the fragment has finished
        // initializing.
        if (event.getTag() == PublishEvent.Event.PUBLISH_ACHIEVE_SUCCESS.ordinal()) {
            if (isInitReady) {
                getP().refresh();
            }
        } else if (event.getTag() == PublishEvent.Event.PUBLISH_ACHIEVI_CHANGE.ordinal()) {
            // A change event carries the post as JSON. It is parsed and then removed or upserted,
            // in the same way as the detail result in onActivityResult.
            String infoModelString = event.getInfoModel();
            boolean delete = event.isDelete();
            AchieveInfoModel infoModel = Convert.fromJson(infoModelString, AchieveInfoModel.class);
            if (delete) {
                mAchieveListAdapter.removeData(infoModel.getId());
            } else {
                mAchieveListAdapter.createOrUpdateData(infoModel);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFindHomeEvent(FindHomeEvent event) {
        // This event refreshes the feed without the isInitReady check used in onPublishEvent.
        if (event.getTag() == FindHomeEvent.Event.achievePublish.ordinal()) {
            getP().refresh();
        }
    }

}
