/*
 * Drives a scrollable feed screen: a RecyclerView backed by FindNewAdapter shows banners, new
 * employees, a message count and a paged list of feed cards, all loaded through the FindNewPresent
 * presenter. Pull-to-refresh and load-more call the presenter, which reports back through the
 * update and on...Success methods that rewrite the adapter's data. Taps on each kind of card are
 * routed here and open a detail activity, an ARouter path or an H5 page. The last tapped card's
 * model and position are kept so a later HomeEvent from EventBus can update or remove that card. A
 * comment input dialog holds the reply target in shared fields, which the send button passes to
 * the presenter.
 */
package com.sollenia.oa.ui;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sollenia.moment.ui.achievement.AchieveDetailActivity;
import com.sollenia.moment.ui.circle.CircleDetailHeadActivity;
import com.sollenia.moment.ui.event.ActivityNoticeDetailActivity;
import com.sollenia.moment.ui.event.EventHeadDetailActivity;
import com.sollenia.notice.net.NetApi;
import com.sollenia.oa.R;
import com.sollenia.oa.adapter.FindNewAdapter;
import com.sollenia.oa.persent.FindNewPresent;
import com.sollenia.oa.po.DynamicCountModel;
import com.sollenia.oa.po.FindHomeModel;
import com.sollenia.oa.po.HomeBannerModel;
import com.sollenia.user.po.EmpBaseInfoModel;
import com.sollenia.workbench.ui.weekly.ProgressDetailActivity;
import com.sollenia.workbench.ui.weekly.TaWeeklyReportActivity;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ProConfig;
import oa.library.base.ui.BaseFragment;
import oa.library.base.ui.web.sonic.VasSonicWebViewActivity;
import oa.library.event.HomeEvent;
import oa.library.kit.StatusBarUtil;
import oa.library.model.LikeEmpListModel;
import oa.library.model.ViewLogDetailsModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.FindHomeEvent;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.SoftKeyBoardListener;
import oa.library.utils.ViewUtils;
import oa.library.view.commentView.CircleCommentModel;
import oa.library.view.commentView.NewMomentDiscuss;
import oa.library.view.refresh.CustomTwinklingRefreshLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's click listener, so each card type in the feed calls back into one of
 * the onItem...Click methods below.
 */
public class FindFragment extends BaseFragment<FindNewPresent>
        implements FindNewAdapter.OnItemClickListener {
    /**
     * Request codes passed to startActivityForResult for the event, achievement and circle detail
     * pages; the other detail pages are opened with plain startActivity.
     */
    private static final int REQUEST_CODE_EVENT_DETAIL = 100;
    private static final int REQUEST_CODE_ACHIEVE_DETAIL = 101;
    private static final int REQUEST_CODE_CIRCLE_DETAIL = 102;

    private RecyclerView mFindRecyclerview;

    private FindNewAdapter mFindNewAdapter;
    /**
     * isLoadMore records whether the last list update was an appended page. isRefresh is true only
     * after setStartRefreshCount, and it makes the next list update close the refresh header after
     * a delay; each list update resets it to false.
     */
    boolean isLoadMore, isRefresh = false;
    private CustomTwinklingRefreshLayout swipeLayout;

    /**
     * Reply target for the next comment sent from the input dialog. Empty strings mean a top-level
     * comment. They are cleared whenever a dialog opens and after a successful comment.
     */
    String replayedNameId = "";
    String replayedName = "";
    String beCommentedId = "";

    /**
     * Most recent comment input dialog; the keyboard-hide listener dismisses it.
     */
    Dialog dialog;
    /**
     * Position and model of the card tapped last. onHomeEvent applies incoming updates to this
     * card, so they must be set before any detail page is opened.
     */
    private int layoutPosition;
    private FindHomeModel model;
    /**
     * Starts as an empty model until onMsgCount delivers real counts.
     */
    DynamicCountModel dynamicCountModel = new DynamicCountModel();
    /**
     * Backing list handed to the adapter: a first page replaces its contents and each further page
     * is appended.
     */
    List<FindHomeModel> historyModels = new ArrayList<>();

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_find_layout;
    }


    @Override
    public FindNewPresent newP() {
        return new FindNewPresent();
    }


    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);

        // Whenever the soft keyboard closes, an open input dialog is dismissed too, so the
        // translucent dialog does not stay on screen without its keyboard.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide(int i) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void keyBoardShow(int i) {
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Views are looked up before the adapter and listeners are attached; the later calls would
        // fail on null views otherwise.
        swipeLayout = (CustomTwinklingRefreshLayout) $(R.id.swipeLayout);
        mFindRecyclerview = (RecyclerView) $(R.id.find_recyclerview2);

        mFindNewAdapter = new FindNewAdapter(getContext());
        mFindNewAdapter.setOnItemClickListener(this);

        mFindRecyclerview.setAdapter(mFindNewAdapter);
        // Vertical, non-reversed list layout.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mFindRecyclerview.setLayoutManager(layoutManager);
        mFindRecyclerview.setAdapter(mFindNewAdapter);

        // Pulling down asks the presenter for the first page and pulling up asks for the next
        // page. Both replies arrive in updateHistoryListView.
        swipeLayout.setRefreshListener(new CustomTwinklingRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                getP().refresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                getP().loadMore();
            }
        });

        // Initial load when the fragment's data is set up, without the user having to pull.
        getP().refresh();
    }

    /**
     * 新消息数量
     *
     * @param dynamicCountModel
     */
    public void onMsgCount(DynamicCountModel dynamicCountModel) {
        // Kept on the fragment and pushed into the adapter; a full notify redraws the rows that
        // show the count.
        this.dynamicCountModel = dynamicCountModel;
        mFindNewAdapter.setMsgCount(dynamicCountModel);
        mFindNewAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the adapter's banner data and redraws the whole list.
     */
    public void updateBanner(List<HomeBannerModel> data) {
        mFindNewAdapter.setBanner(data);
        mFindNewAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the adapter's new-employee data and redraws the whole list.
     */
    public void updateNewEmpListView(List<EmpBaseInfoModel> data) {
        mFindNewAdapter.setNewEmp(data);
        mFindNewAdapter.notifyDataSetChanged();
    }

    /**
     * Single entry point for feed pages. Example: a first page of 20 items with more available
     * leaves 20 items, load-more enabled and state LOADING_HAVE; a following page of 5 with no
     * more gives 25 items, load-more disabled and state LOADING_END.
     */
    public void updateHistoryListView(boolean isLoadMore, boolean isHasMore, List<FindHomeModel> data) {
        this.isLoadMore = isLoadMore;
        if (isLoadMore == false) {
            historyModels.clear();
            historyModels.addAll(data);

            mFindNewAdapter.setDate(historyModels);
            if (isRefresh) {
                // After a refresh started by setStartRefreshCount, the header is closed 600 ms
                // later instead of at once, so the refresh animation stays visible for a moment.
                // The Handler binds to the calling thread's looper.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        swipeLayout.finishRefreshing();
                    }
                }, 600);
            } else {
                swipeLayout.finishRefreshing();
            }
            // Load-more is only allowed while the server reports more pages.
            swipeLayout.setEnableLoadmore(isHasMore);

            // LOADING_HAVE is set when more pages exist after a first page. LOADING_END is set
            // only when a later page reports no more; a first page without more goes back to
            // the starting state 0, so an earlier page's state does not stay.
            if (isHasMore) {
                mFindNewAdapter.setLoadState(mFindNewAdapter.LOADING_HAVE);
            } else {
                mFindNewAdapter.setLoadState(0);
            }
        } else {
            // New page items are appended after the existing ones, with no check for items already
            // in the list.
            historyModels.addAll(data);

            mFindNewAdapter.setDate(historyModels);
            swipeLayout.finishLoadmore();
            swipeLayout.setEnableLoadmore(isHasMore);

            // While more pages remain the load state is left unchanged; it only moves to
            // LOADING_END on the last page.
            if (!isHasMore) {
                mFindNewAdapter.setLoadState(mFindNewAdapter.LOADING_END);
            }
        }
        // Reset so that the next update, unless triggered by setStartRefreshCount again, closes
        // the header immediately.
        isRefresh = false;
        mFindNewAdapter.notifyDataSetChanged();
    }

    /**
     * banner点击事件
     *
     * @param id
     */
    @Override
    public void onItemBannerEventClick(String id) {
        // Event banners open the event detail page with comment mode off.
        Intent eventDetailIntent = new Intent(context, EventHeadDetailActivity.class);
        eventDetailIntent.putExtra("id", id);
        eventDetailIntent.putExtra("isComment", false);
        startActivity(eventDetailIntent);
    }

    /**
     * 考试列表点击事件
     *
     * @param
     */
    @Override
    public void onItemExamActivityClick(@NonNull FindHomeModel model, int position) {
        // The exam card does not open directly; the server's exam status decides which page, if
        // any, is shown.
        getExamStatus(model.getId());
    }

    public void getExamStatus(String taskId) {
        // The request passes through the API transformer and scheduler and is bound to the
        // fragment lifecycle, so results are delivered to the UI and stop with the fragment.
        NetApi.getService()
                .getExamStatus(taskId)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Object>>() {
                    @Override
                    public void onFailure(NetError error) {
                        showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Object> data) {
                        // Maps the status to an H5 route. Example: taskId "42" with status
                        // "ongoing" gives BASE_H5_URL + "#/examPage?taskRefId=42"; "end" uses the
                        // id for both id and taskId; "expired" goes to the time-over page with
                        // type exam. "notBegin" or any other status leaves url empty, which shows
                        // a toast instead.
                        String url = "";
                        if (!data.data.equals("notBegin")) {
                            if (data.data.equals("ongoing")) {
                                url = ProConfig.BASE_H5_URL + "#/examPage?taskRefId=" + taskId;
                            } else if (data.data.equals("end")) {
                                url = ProConfig.BASE_H5_URL + "#/examFinish?id=" + taskId + "&taskId=" + taskId;
                            } else if (data.data.equals("expired")) {
                                String type = "exam";
                                url = ProConfig.BASE_H5_URL + "#/timeOverPage?type=" + type;
                            }
                        }

                        if (!TextUtils.isEmpty(url)) {
                            VasSonicWebViewActivity.launch(context, url, false);
                        } else {
                            showToast("当前开始未开始！");
                        }
                    }
                });
    }

    /**
     * 学习列表点击
     *
     * @param
     */
    @Override
    public void onItemStudyActivityClick(@NonNull FindHomeModel model, int position) {
        // Learning cards route by path to the learning task detail, passing only the card id.
        ARouter.getInstance()
                .build("/train/learnTaskDetail")
                .withString("bundle_task_id", model.getId())
                .navigation(context);
    }

    /**
     * 积分活动列表点击
     */
    @Override
    public void onItemIntegralActivityClick(@NonNull FindHomeModel model) {
        // The two placeholders are filled in order: extendInfo as type and startTime as date.
        String url = ProConfig.BASE_H5_URL + "#/integral?type=%1s&date=%2s";
        url = String.format(url, model.getExtendInfo(), model.getStartTime());
        // Opens the integral ranking page with a fixed title and the last flag set to true.
        VasSonicWebViewActivity.launch(context, url, "琅琊榜", true);
    }

    /**
     * 绩效活动列表点击
     *
     * @param
     */
    @Override
    public void onItemPerfActivityClick(@NonNull FindHomeModel model, int position) {
        // Tab index for the assessment details page: 0 for not_set, draft and examine, 1 for
        // in_progress, self_evaluation and evaluate_pending, and 0 for any other status. It is
        // only used by the last branch below.
        int cuccentItem = 0;
        if (model.getExtendInfo().equals("not_set") || model.getExtendInfo().equals("draft")) {  //目标未设定或草稿
            cuccentItem = 0;
        } else if (model.getExtendInfo().equals("examine")) {   //目标审批中
            cuccentItem = 0;
        } else if (model.getExtendInfo().equals("in_progress")) {  //目标执行中
            cuccentItem = 1;
        } else if (model.getExtendInfo().equals("self_evaluation")) {  //自评中
            cuccentItem = 1;
        } else if (model.getExtendInfo().equals("evaluate_pending")) {  //评估中
            cuccentItem = 1;
        }

        // Routing order: belongType "self" always goes to goal view, whatever the status;
        // otherwise not_set or draft go to goal setting with the employee name; everything else
        // opens assessment details as "lower". Example: belongType "lower" with status
        // "self_evaluation" opens /assessment/details with current_item 1.
        if (!TextUtils.isEmpty(model.getBelongType()) && model.getBelongType().equals("self")) {
            ARouter.getInstance()
                    .build("/goal/view")
                    .withString("select_id", model.getId())
                    .navigation(context);//目标详情
        } else if (model.getExtendInfo().equals("not_set") || model.getExtendInfo().equals("draft")) {
            ARouter.getInstance()
                    .build("/set/goals")
                    .withString("id", model.getId())
                    .withString("userName", model.getEmpName())
                    .navigation(context);//目标设定
        } else {
            ARouter.getInstance()
                    .build("/assessment/details")
                    .withString("select_id", model.getId())
                    .withInt("current_item", cuccentItem)
                    .withString("belongType", "lower")
                    .withString("user_name", model.getEmpName())
                    .navigation(context);//绩效考核详情
        }

    }

    /**
     * 通知banner点击事件
     *
     * @param
     */
    @Override
    public void onItemBannerActivityClick(String id) {
        // Notice banners open the activity/notice detail page with comment mode off.
        Intent eventDetailIntent = new Intent(context, ActivityNoticeDetailActivity.class);
        eventDetailIntent.putExtra("id", id);
        eventDetailIntent.putExtra("isComment", false);
        startActivity(eventDetailIntent);
    }

    @Override
    public void onItemCircleClick(FindHomeModel model, @NonNull String momentId, int positionAdapter, String isHaveLike, boolean isAdapter) {
        // Saved before leaving, so that an update posted while on the detail page reaches this
        // card through onHomeEvent.
        layoutPosition = positionAdapter;
        this.model = model;

        Intent detailIntent = new Intent(context, CircleDetailHeadActivity.class);
        detailIntent.putExtra("id", momentId);
        // The like state string travels under the "type" extra.
        detailIntent.putExtra("type", isHaveLike);
        detailIntent.putExtra("isComment", isAdapter);
        // Started for a result under the circle request code.
        startActivityForResult(detailIntent, REQUEST_CODE_CIRCLE_DETAIL);
    }

    @Override
    public void onItemActivityviewClick(@NonNull FindHomeModel model, int positionAdapter, boolean isAdapter) {
        layoutPosition = positionAdapter;
        this.model = model;

        // Activity cards and message cards both open the same notice detail page, passing the
        // card's type so that page can tell them apart.
        Intent eventDetailIntent = new Intent(context, ActivityNoticeDetailActivity.class);
        eventDetailIntent.putExtra("id", model.getId());
        eventDetailIntent.putExtra("type", model.getType());
        eventDetailIntent.putExtra("isComment", isAdapter);
        startActivity(eventDetailIntent);
    }

    @Override
    public void onItemMsgviewClick(@NonNull FindHomeModel model, int positionAdapter, boolean isAdapter) {
        layoutPosition = positionAdapter;
        this.model = model;

        Intent eventDetailIntent = new Intent(context, ActivityNoticeDetailActivity.class);
        eventDetailIntent.putExtra("id", model.getId());
        eventDetailIntent.putExtra("type", model.getType());
        eventDetailIntent.putExtra("isComment", isAdapter);
        startActivity(eventDetailIntent);
    }

    @Override
    public void onItemAchieveviewClick(FindHomeModel model, @NonNull String id, int positionAdapter, boolean isAdapter) {
        layoutPosition = positionAdapter;
        this.model = model;
        // Achievements are opened for a result under the achievement request code.
        Intent detailIntent = new Intent(context, AchieveDetailActivity.class);
        detailIntent.putExtra("id", id);
        detailIntent.putExtra("isComment", isAdapter);
        startActivityForResult(detailIntent, REQUEST_CODE_ACHIEVE_DETAIL);
    }

    @Override
    public void onItemEventviewClick(@NonNull FindHomeModel model, int positionAdapter, boolean isAdapter) {
        layoutPosition = positionAdapter;
        this.model = model;

        // Event cards are opened for a result; notice cards below open the same page with plain
        // startActivity.
        Intent eventDetailIntent = new Intent(context, EventHeadDetailActivity.class);
        eventDetailIntent.putExtra("id", model.getId());
        eventDetailIntent.putExtra("type", model.getType());
        eventDetailIntent.putExtra("isComment", isAdapter);
        startActivityForResult(eventDetailIntent, REQUEST_CODE_EVENT_DETAIL);
    }

    @Override
    public void onItemNoticeviewClick(@NonNull FindHomeModel model, int positionAdapter, boolean isAdapter) {
        layoutPosition = positionAdapter;
        this.model = model;

        Intent eventDetailIntent = new Intent(context, EventHeadDetailActivity.class);
        eventDetailIntent.putExtra("id", model.getId());
        eventDetailIntent.putExtra("type", model.getType());
        eventDetailIntent.putExtra("isComment", isAdapter);
        startActivity(eventDetailIntent);
    }

    @Override
    public void onItemWorkPlanViewClick(@NonNull FindHomeModel model, int positionAdapter, boolean isAdapter) {
        layoutPosition = positionAdapter;
        this.model = model;

        // Only "day" and "week" types open a page (day passes false as the last flag); any other
        // type opens nothing, though position and model are still recorded.
        if (model.getType().equals("day")) {
            ProgressDetailActivity.launch(getActivity(), model.getId(),
                    model.getEmpName(),
                    isAdapter, false);
        } else if (model.getType().equals("week")) {
            TaWeeklyReportActivity.launch(getActivity(), model.getId(),
                    model.getEmpName(),
                    isAdapter);
        }
    }

    @Override
    public void onItemBecomeWorkerPromotionViewClick(@NonNull FindHomeModel model, int positionAdapter) {
        // Routes to the promotion notice page without passing anything from the card.
        ARouter.getInstance()
                .build("/become/worker/notice")
                .navigation(context);
    }

    @Override
    public void onItemTargetViewClick(@NonNull FindHomeModel model, int position) {
        // content must be a JSON object. optString yields "" for missing keys; if parsing fails,
        // both ids stay "" and the else branch below runs with an empty select_id.
        String taskProgressId = "", userId = "";
        try {
            JSONObject jsonObject = new JSONObject(model.getContent());
            taskProgressId = jsonObject.optString("taskProgressId");
            userId = jsonObject.optString("userId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A target owned by the signed-in user opens goal view; any other owner, or an unknown
        // one, opens assessment details on tab 0 with extendInfo passed as the user name.
        if (!TextUtils.isEmpty(userId) && userId.equals(BaseApplication.getInstance().getNowUserId())) {
            ARouter.getInstance()
                    .build("/goal/view")
                    .withString("select_id", taskProgressId)
                    .navigation(context);//目标详情
        } else {
            ARouter.getInstance()
                    .build("/assessment/details")
                    .withString("select_id", taskProgressId)
                    .withInt("current_item", 0)
                    .withString("belongType", "")
                    .withString("user_name", model.getExtendInfo())
                    .navigation(context);//绩效考核详情
        }
    }

    @Override
    public void onItemCreatTargetViewClick(@NonNull FindHomeModel model, int position) {
        // content must be a JSON array and only its first element is read. An empty array leaves
        // both ids "". getString throws when a key is missing, so a missing userId keeps the
        // parsed taskProgressId but sends the tap to the assessment branch.
        String taskProgressId = "", userId = "";
        try {
            JSONArray jsonArray = new JSONArray(model.getContent());
            if (jsonArray.length() > 0) {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                taskProgressId = jsonObject.getString("taskProgressId");
                userId = jsonObject.getString("userId");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(userId) && userId.equals(BaseApplication.getInstance().getNowUserId())) {
            ARouter.getInstance()
                    .build("/goal/view")
                    .withString("select_id", taskProgressId)
                    .navigation(context);//目标详情
        } else {
            ARouter.getInstance()
                    .build("/assessment/details")
                    .withString("select_id", taskProgressId)
                    .withInt("current_item", 0)
                    .withString("belongType", "")
                    .withString("user_name", model.getExtendInfo())
                    .navigation(context);//绩效考核详情
        }
    }

    /**
     * 删除信息
     *
     * @param model
     * @param position
     */
    @Override
    public void onDelectInfoClick(@NonNull FindHomeModel model, int position) {
        // The confirmation text depends on the card type. An unlisted type gets a dialog with no
        // message, and its confirm button does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (model.getType().equals("moment")) {
            builder.setMessage("确认删除瞬间?");
        } else if (model.getType().equals("event")) {
            builder.setMessage("确认删除该大事件?");
        } else if (model.getType().equals("activity")) {
            builder.setMessage("确认删除该活动?");
        } else if (model.getType().equals("msg")) {
            builder.setMessage("确认删除该通知?");
        } else if (model.getType().equals("notice")) {
            builder.setMessage("确认删除该公告?");
        } else if (model.getType().equals("achievement")) {
            builder.setMessage("确认删除该成果?");
        }
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //删除瞬间
                if (model.getType().equals("moment")) {
                    // Dispatches by type: moment to momentDelete; event, activity, msg and notice
                    // to eventDelete; achievement to deleteAchieve. onDelSuccess removes the card
                    // from the adapter once deletion is reported.
                    getP().momentDelete(model.getId(), model);
                } else if (model.getType().equals("event")
                        || model.getType().equals("activity")
                        || model.getType().equals("msg")
                        || model.getType().equals("notice")) {
                    getP().eventDelete(model.getId(), model);
                } else if (model.getType().equals("achievement")) {
                    getP().deleteAchieve(model.getId(), model);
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
    public void onItemCommentReply(@NonNull FindHomeModel moment, int position, @NonNull CircleCommentModel item, int subPosition) {
        // A null comment means a new top-level comment. A comment written by the current account
        // gets a menu where index 0 copies the text and any other index deletes it; another user's
        // comment opens the reply dialog aimed at that comment.
        if (item == null) {
            showInputDialog(moment, item, position);
        } else {
            if (BaseApplication.getInstance().getAccountId().equals(item.getUserid())) {//自己的评论 长按弹框删除评论
                String[] items = null;
                // The menu labels come from one of two string arrays, chosen by whether the
                // comment has sub-replies; the index handling below is the same for both.
                if (!item.isHasSubMoment()) {
                    items = getResources().getStringArray(R.array.time_names_no_tips);
                } else {
                    items = getResources().getStringArray(R.array.time_names_tips);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectIndex) {
                        if (selectIndex == 0) {
                            //复制到剪切板
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(item.getContent());
                            showToast("已经复制到剪贴板");
                        } else {
                            getP().deleteComment(moment, item.getId(), position);
                        }
                    }
                });
                builder.show();
            } else {
                showInputDialog(moment, item, position);
            }
        }
    }

    public void showInputDialog(FindHomeModel moment, CircleCommentModel comment, int position) {
        // Cleared first so a previous reply target cannot leak into a new top-level comment.
        replayedNameId = "";
        replayedName = "";
        beCommentedId = "";
        // A new dialog is built on each call and stored in the field, so the keyboard listener
        // always dismisses the latest one.
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_input, null);
        dialog.setContentView(mView);
        DisplayMetrics dm = ViewUtils.getDisplayMetrics(context);
        // Height is the screen height minus twice the status bar height, e.g. 1920 - 2 × 72 = 1776
        // px. A result of exactly 0 falls back to wrap content.
        int h = dm.heightPixels - (StatusBarUtil.getStatusBarHeight(context) * 2);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, h == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : h);
        View view = dialog.findViewById(R.id.scrollView);
        // Lifting a finger on the scroll area hides the keyboard and closes the dialog. Returning
        // true consumes every touch there, so the area does not scroll.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        hideSoftInput(view);
                        dialog.dismiss();
                        break;
                }
                return true;
            }
        });
        EditText mEtContent = (EditText) dialog.findViewById(R.id.et_content);
        TextView sendView = (TextView) dialog.findViewById(R.id.tv_send);
        // When replying, the hint names the target and the reply fields are set; for a top-level
        // comment they stay "".
        if (comment != null) {
            mEtContent.setHint("回复" + comment.getName() + "：");
            replayedNameId = comment.getUserid();
            replayedName = comment.getName();
            beCommentedId = comment.getId();
        }
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text shows a toast and keeps the dialog open. Otherwise the field is
                // cleared and the keyboard hidden before the presenter sends the comment with the
                // current reply fields. Sending does not dismiss the dialog itself; that happens
                // only through the keyboard-hide listener.
                String text = mEtContent.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    showToast("请输入评论内容");
                    return;
                }
                mEtContent.setText("");
                hideSoftInput(v);
                getP().addDiscuss(moment, text, beCommentedId, replayedNameId, replayedName, position);
            }
        });
        dialog.show();
    }

    /**
     * After a comment is added, the reply target is reset and only the affected row is redrawn.
     */
    public void onCommentSuccess(int position) {
        replayedNameId = "";
        replayedName = "";
        beCommentedId = "";
        mFindNewAdapter.notifyItemChanged(position);
    }

    /**
     * Redraws only the row whose comment was deleted.
     */
    public void onDelCommentSuccess(int position) {
        mFindNewAdapter.notifyItemChanged(position);
    }

    /**
     * 隐藏软件盘
     *
     * @param viewFocus
     */
    private void hideSoftInput(View viewFocus) {
        // Hides the keyboard only while the input method is active, using the view's application
        // window token.
        InputMethodManager imm = (InputMethodManager) viewFocus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(viewFocus.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Removes the given card from the adapter's data.
     */
    public void onDelSuccess(FindHomeModel model) {
        mFindNewAdapter.delectUpdateData(model);
    }

    /**
     * 刷新点赞 评论
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeEvent(HomeEvent item) {
        // Applies counts and lists sent from a detail page to the card remembered at the last tap,
        // using model and layoutPosition from that click rather than anything in the event.
        String disscuss = item.getDisscuss();
        String like = item.getLike();
        boolean isDelete = item.isDelete();
        String isHaveLike = item.getIsHaveLike();
        ArrayList<ViewLogDetailsModel.ReadListModel> readList = item.getReadList();
        ArrayList<ViewLogDetailsModel.DiscussListModel> discussList = item.getDiscussList();
        List<LikeEmpListModel> likeList = item.getLikeList();
        List<NewMomentDiscuss> otherDiscussList = item.getOtherDiscussList();

        //新建或更新discuss
        //新建或更新点赞
        //删除当前数据
        if (isDelete) {
            mFindNewAdapter.delectUpdateData(model);
        } else {
            mFindNewAdapter.createOrUpdateData(model, disscuss, like, isHaveLike, layoutPosition, readList, discussList, likeList, otherDiscussList);
        }
    }

    /**
     * 发布新内容后刷新列表
     *
     * @param item
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFindHomeEvent(FindHomeEvent item) {
        // Only these four publish tags reload the feed; any other tag is ignored. Tags are
        // compared with enum ordinals, so the sender must post the matching ordinal.
        if (item.getTag() == FindHomeEvent.Event.announcement.ordinal()
                || item.getTag() == FindHomeEvent.Event.releaseNotice.ordinal()
                || item.getTag() == FindHomeEvent.Event.circleContent.ordinal()
                || item.getTag() == FindHomeEvent.Event.achievePublish.ordinal()) {
            isRefresh = false;
            // isRefresh stays false so the header closes at once, and the list jumps to the top
            // where new content appears.
            getP().refreshData();
            mFindRecyclerview.scrollToPosition(0);
        }
    }

    /**
     * Same reload as a publish event, for callers outside this fragment.
     */
    public void setRefreshCount() {
        isRefresh = false;
        getP().refreshData();
        mFindRecyclerview.scrollToPosition(0);
    }

    /**
     * Re-queries only the message count and leaves the feed list as it is.
     */
    public void setRefreshCountNumber() {
        isRefresh = false;
        getP().queryMsgCount();
    }

    /**
     * Marks the refresh as started here, so the next list update closes the header after 600 ms,
     * then starts the refresh header animation and scrolls to the top.
     */
    public void setStartRefreshCount() {
        isRefresh = true;
        swipeLayout.startRefresh();
        mFindRecyclerview.scrollToPosition(0);
    }

}
