/*
 * Shows a paged, refreshable list of weekly reports for one chosen week of a month, with like,
 * comment, reply and delete actions on each item. initData binds the views, derives the current
 * week-of-month label and index, and hands refresh and load-more to the presenter. The public
 * entry points isCreatWeekly, isCreatPlanWeekly, setIdList, resetList, onError, creatWeek and the
 * success callbacks take results and update the adapter, header and footer. Picking a week in the
 * wheel dialog rewrites year, month, weekPosition, startTime and endTime, which the header, the
 * create flow and the detail screen read later. The reply fields are filled by showInputDialog and
 * cleared again on comment success.
 */
package com.sollenia.workbench.ui.weekly;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sollenia.workbench.R;
import com.sollenia.workbench.adapter.WeeklyPlanAdapter;
import com.sollenia.workbench.adapter.WholeWeeklyNewAdapter;
import com.sollenia.workbench.dialog.CustomSelectWeeklyWheelDialog;
import com.sollenia.workbench.model.CreateWeeklyModel;
import com.sollenia.workbench.net.JournalEvent;
import com.sollenia.workbench.present.WholeWeeklyListNewPresent;
import com.sollenia.workbench.utils.JodaTimeUtil;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.BaseActivity;
import oa.library.kit.Convert;
import oa.library.kit.StatusBarUtil;
import oa.library.model.ViewLogDetailsModel;
import oa.library.model.WorkPlanModel;
import oa.library.net.NetError;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.SoftKeyBoardListener;
import oa.library.utils.ViewUtils;
import oa.library.view.CustomXStateController;
import oa.library.view.commentView.CircleCommentModel;
import oa.library.view.refresh.CustomTwinklingRefreshLayout;
import oa.library.widget.WrapContentLinearLayoutManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

/**
 * Reached through this ARouter path. It implements both the wheel dialog's and the adapter's
 * listener interfaces, so week selections and the item, avatar, like and comment-reply clicks all
 * come back into this activity.
 */
@Route(path = "/see/weekly/list")
public class WeeklyListNewActivity2 extends BaseActivity<WholeWeeklyListNewPresent> implements CustomSelectWeeklyWheelDialog.OnItemClickListener, WholeWeeklyNewAdapter.OnItemClickListener {

    /**
     * These views are looked up in initData, so they are null until it runs.
     */
    protected CustomTwinklingRefreshLayout mSwipeLayout;
    protected RecyclerView mRecyclerView;
    protected FrameLayout mInsideLayout;
    protected LinearLayout mOutsideLayout;
    protected CustomXStateController mXStateController;
    protected RelativeLayout mLayoutConten;

    /**
     * Besides the report rows, the adapter holds topView as an optional header and the "no more"
     * view as an optional footer.
     */
    private WholeWeeklyNewAdapter mWholeWeeklyNewAdapter;
    private ImageView img_back;
    private TextView tv_week_select;
    private TextView tv_hint;
    private LinearLayout layout_plan;
    private LinearLayout layout_input;
    /**
     * Lives inside topView and lists the "next" plan entries picked out by isCreatPlanWeekly.
     */
    RecyclerView plan_recycle_view;
    /**
     * Inflated once in initData. It is attached as the adapter header only when isCreatWeekly gets
     * an empty list, and removed again when the list is not empty.
     */
    private View topView;
    private TextView tv_top_hint;
    /**
     * Start and end of the selected week, first computed from today. onTimeItemClick replaces
     * both, and they are passed to createWeek and to every screen that creatWeek or
     * onItemViewClick opens.
     */
    private String startTime = JodaTimeUtils.getbeginDateDate(DateTime.now().toString("yyyy-MM-dd"));
    private String endTime = JodaTimeUtils.getendDate(DateTime.now().toString("yyyy-MM-dd"));
    /**
     * isCreat is false when isCreatWeekly received an empty list. isbefoDay is true when the
     * selected week's start date compares as neither earlier than nor equal to the current week's
     * start.
     */
    private boolean isCreat;
    private boolean isbefoDay;
    private boolean isView;
    /**
     * Request code used when the detail pager is started from onItemViewClick.
     */
    public static final int WHOLE_WEEKLY = 101;

    /**
     * year and month keep the number plus exactly one trailing suffix character. Each parse strips
     * the last character before Integer.parseInt, so "7月" becomes 7, and any other shape throws
     * NumberFormatException.
     */
    private String year = DateTime.now().getYear() + "年";
    private String month = DateTime.now().getMonthOfYear() + "月";
    /**
     * Zero-based week index within the month: week numbers 1 to 6 map to 0 to 5.
     */
    private int weekPosition = 0;

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * 自定义本界面错误提示时需要增加此实现，返回true时使用本界面，false时使用公用
     */
    public boolean useXStateErrorView() {
        return true;
    }

    /**
     * 返回true时显示Footer，footer为没有更多的提示
     */
    public boolean showFooterMoreView() {
        // Because this returns true, resetList calls setFooterView on every result.
        return true;
    }

    /**
     * 自定义本界面空数据提示时需要增加此实现
     */
    public boolean useXStateEmptyView() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_weekly_list;
    }

    @Override
    public WholeWeeklyListNewPresent newP() {
        // The presenter starts from today's date formatted as yyyy-MM-dd. onTimeItemClick later
        // moves it with setDate.
        return new WholeWeeklyListNewPresent(DateTime.now().toString("yyyy-MM-dd"));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // When the soft keyboard hides, the comment input dialog is dismissed, so the dialog
        // closes together with the keyboard. The null check covers the time before showInputDialog
        // first runs.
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
        mOutsideLayout = (LinearLayout) this.findViewById(R.id.outside_ll);

        mLayoutConten = (RelativeLayout) findViewById(R.id.layout_content);
        mXStateController = (CustomXStateController) this.findViewById(R.id.xStateController);
        mSwipeLayout = (CustomTwinklingRefreshLayout) this.findViewById(R.id.swipeLayout);
        mRecyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);

        mInsideLayout = (FrameLayout) findViewById(R.id.inside_fl);

        img_back = findViewById(R.id.img_back);
        tv_week_select = findViewById(R.id.tv_week_select);

        // weeks is today's week number within the month. lastWeek is the week number of the
        // month's last day and bounds the wheel dialog. For example, weeks == 3 gives the label
        // suffix 第三周 and weekPosition 2. A value outside 1 to 6 leaves the layout's label text and
        // weekPosition 0.
        int weeks = JodaTimeUtil.dateToWeek(DateTime.now().toString("yyyy-MM-dd"));
        lastWeek = JodaTimeUtil.dateToWeek(JodaTimeUtils.getLastDay(DateTime.now().toString("yyyy-MM")));
        if (weeks == 1) {
            tv_week_select.setText(year + month + "第一周");
            weekPosition = 0;
        } else if (weeks == 2) {
            tv_week_select.setText(year + month + "第二周");
            weekPosition = 1;

        } else if (weeks == 3) {
            tv_week_select.setText(year + month + "第三周");
            weekPosition = 2;
        } else if (weeks == 4) {
            tv_week_select.setText(year + month + "第四周");
            weekPosition = 3;
        } else if (weeks == 5) {
            tv_week_select.setText(year + month + "第五周");
            weekPosition = 4;
        } else if (weeks == 6) {
            tv_week_select.setText(year + month + "第六周");
            weekPosition = 5;
        }
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mWholeWeeklyNewAdapter = new WholeWeeklyNewAdapter();
        mWholeWeeklyNewAdapter.setItemClickListener(this);
        // Inflated with a null parent because the adapter, not a view group, decides where it is
        // placed.
        topView = LayoutInflater.from(this).inflate(R.layout.fg_week_plan_top, null);
        tv_hint = (TextView) topView.findViewById(R.id.tv_hint);
        tv_hint.setText("前去填写");
        layout_plan = (LinearLayout) topView.findViewById(R.id.layout_plan);
        plan_recycle_view = (RecyclerView) topView.findViewById(R.id.plan_recycle_view);
        plan_recycle_view.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        ((TextView) topView.findViewById(R.id.tv_title_hint)).setText("您还没有周计划和总结");
        layout_input = (LinearLayout) topView.findViewById(R.id.layout_input);
        // Tapping the input row asks the presenter to create a report for the current startTime
        // and endTime. isCreatWeekly disables this row when the selected week is after the current
        // one.
        layout_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getP().createWeek(startTime, endTime);
            }
        });
        mRecyclerView.setAdapter(mWholeWeeklyNewAdapter);
        // Pull-to-refresh and load-more only forward to the presenter. The loading animations are
        // stopped later by resetList or onError.
        mSwipeLayout.setRefreshListener(new CustomTwinklingRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                getP().refresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                getP().loadMore();
            }
        });


        // The retry tap on the error view shows loading first, so the error view does not stay
        // visible during the new request.
        mXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mXStateController.showLoadingView();
                getP().refresh();
            }
        });

        // First load at startup. onResume separately calls refresh(page, pageSize).
        mXStateController.showLoadingView();
        getP().refresh();
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_week_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on every tap with the current year, month, weekPosition
                // and lastWeek, so it opens on the current selection. A newly built fragment is
                // not yet added, so the add and commitAllowingStateLoss path runs, and that commit
                // does not throw if the activity state was already saved.
                CustomSelectWeeklyWheelDialog dialog = new CustomSelectWeeklyWheelDialog(year, month, weekPosition, lastWeek);
                dialog.setCancelable(true);
                dialog.setOnItemClickListener(WeeklyListNewActivity2.this);

                FragmentManager manager = getSupportFragmentManager();
                if (!dialog.isAdded()) {
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.add(dialog, dialog.getClass().getName());
                    transaction.commitAllowingStateLoss();
                } else {
                    dialog.show(manager, dialog.getClass().getName());
                }
            }
        });
    }

    @Override
    public void onTimeItemClick(String selectYear, String selectMonth, String selectWeek, int position) {
        tv_week_select.setText(selectYear + selectMonth + selectWeek);
        year = selectYear;
        month = selectMonth;
        weekPosition = position;

        // The trailing suffix character is removed before parsing: "12月" gives monthIn 12.
        int yearIn = Integer.parseInt(year.substring(0, year.length() - 1));
        int monthIn = Integer.parseInt(selectMonth.substring(0, selectMonth.length() - 1));
        // 月份不足两位时补0
        if (monthIn >= 10) {
            lastWeek = JodaTimeUtil.dateToWeek(JodaTimeUtils.getLastDay(yearIn + "-" + monthIn));
        } else {
            lastWeek = JodaTimeUtil.dateToWeek(JodaTimeUtils.getLastDay(yearIn + "-0" + monthIn));
        }
        // The same week start date is computed three times from yearIn, monthIn and position.
        // endTime is then derived from it with an offset of 6 through JodaTimeUtils.getOldDate.
        getP().setDate(JodaTimeUtil.getWeekDateByWeekInMonth(yearIn, monthIn, position));
        startTime = JodaTimeUtil.getWeekDateByWeekInMonth(yearIn, monthIn, position);
        endTime = JodaTimeUtils.getOldDate(JodaTimeUtils.getDateTime(JodaTimeUtil.getWeekDateByWeekInMonth(yearIn, monthIn, position), "yyyy-MM-dd"), 6);
    }

    /**
     * Report ids that setIdList replaces and that onItemViewClick passes to the detail pager, so
     * the pager can page through the same rows.
     */
    ArrayList<String> ids = new ArrayList<>();

    /**
     * For an empty list, it attaches the "no report" header and decides whether creating is
     * allowed. It compares the selected week's start with the start of the current week: -1 or 0
     * (earlier or the same week) shows the hint and enables input, and any other result hides the
     * hint and disables it. For a non-empty list, it removes the header. In both cases the list
     * scrolls back to the top.
     */
    public void isCreatWeekly(ArrayList<WorkPlanModel> workPlanModels) {
        if (ListUtils.isEmpty(workPlanModels)) {
            mWholeWeeklyNewAdapter.setHeaderView(topView);
            isCreat = false;
            int yearIn = Integer.parseInt(year.substring(0, year.length() - 1));
            int monthIn = Integer.parseInt(month.substring(0, month.length() - 1));
            if (JodaTimeUtils.compare_date(JodaTimeUtil.getWeekDateByWeekInMonth(yearIn, monthIn, weekPosition),
                    JodaTimeUtils.formatMillsecondsTime(JodaTimeUtil.getBeginDayOfWeek(DateTime.now().toDate()).getTime(), "yyyy-MM-dd")) == -1
                    || JodaTimeUtils.compare_date(JodaTimeUtil.getWeekDateByWeekInMonth(yearIn, monthIn, weekPosition),
                    JodaTimeUtils.formatMillsecondsTime(JodaTimeUtil.getBeginDayOfWeek(DateTime.now().toDate()).getTime(), "yyyy-MM-dd")) == 0) {
                tv_hint.setVisibility(View.VISIBLE);
                layout_input.setEnabled(true);
                isbefoDay = false;
            } else {
                tv_hint.setVisibility(View.GONE);
                layout_input.setEnabled(false);
                topView.setEnabled(false);
                isbefoDay = true;
            }
        } else {
            isCreat = true;
            mWholeWeeklyNewAdapter.removeAllHeaderView();
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(0, 0);
        layoutManager.setStackFromEnd(false);
    }

    public void isCreatPlanWeekly(ArrayList<WorkPlanModel> workPlanModels) {
        // Only acts while the header is attached, because the plan section lives inside topView.
        // With no header it returns at once.
        if (mWholeWeeklyNewAdapter.getHeaderLayoutCount() == 0) {
            return;
        } else {
            if (ListUtils.isEmpty(workPlanModels)) {
                layout_plan.setVisibility(View.GONE);
            } else {
                // This local list named ids shadows the field. It collects only models whose type
                // is exactly "next", and null or empty types are skipped. With no matches the plan
                // section is hidden.
                List<WorkPlanModel> ids = new ArrayList<>();
                for (int i = 0; i < workPlanModels.size(); i++) {
                    if (!TextUtils.isEmpty(workPlanModels.get(i).getType()) && workPlanModels.get(i).getType().equals("next")) {
                        ids.add(workPlanModels.get(i));
                    }
                }
                if (ListUtils.isEmpty(ids)) {
                    layout_plan.setVisibility(View.GONE);
                } else {
                    layout_plan.setVisibility(View.VISIBLE);
                    WeeklyPlanAdapter weeklyPlanAdapter = new WeeklyPlanAdapter();
                    weeklyPlanAdapter.setNewData(ids);
                    plan_recycle_view.setAdapter(weeklyPlanAdapter);
                }
            }
        }

    }

    public void creatWeek(CreateWeeklyModel createWeeklyModel) {
        // targetInfo is parsed from JSON into target models, and the ones whose update flag is set
        // go into updateList. Routing: any targets open the confidence-value screen. Otherwise
        // updateList is necessarily empty, so an empty detail list plus a null taskUpdateInfo
        // opens the fill-in screen, and anything else opens the preview screen.
        ArrayList targetListModels = Convert.fromJson(createWeeklyModel.getTargetInfo(), new TypeToken<List<CreateWeeklyModel.TargetListModel>>() {
        }.getType());
        ArrayList updateList = new ArrayList();
        if (targetListModels != null && targetListModels.size() > 0) {
            for (int i = 0; i < targetListModels.size(); i++) {
                if (((CreateWeeklyModel.TargetListModel) targetListModels.get(i)).isUpdateFlag()) {
                    updateList.add(targetListModels.get(i));
                }
            }

        }
        if (targetListModels != null && targetListModels.size() > 0) {
            WeeklyPlanUpdateConfidenceValueActivity.launch(context, targetListModels, createWeeklyModel, startTime, endTime);
        } else if (ListUtils.isEmpty(createWeeklyModel.getDetailList()) && ListUtils.isEmpty(updateList) && createWeeklyModel.getTaskUpdateInfo() == null) {
            WeeklyPlanFillInActivity.launch(this, createWeeklyModel, targetListModels, startTime, endTime);
        } else {
            WeeklyPreviewNewActivity.launch(this, createWeeklyModel, targetListModels, startTime, endTime);
        }

    }

    /**
     * Paging state that is forwarded to the detail pager and to the onResume reload. setIdList
     * never stores its page argument, so page stays 1 in this class.
     */
    int dataSize;
    int totalRow;
    int page = 1;
    int pageSize = 20;

    /**
     * On a refresh, pageSize becomes 20 when exactly 20 rows came back, and otherwise the supplied
     * pageSize. Each load-more adds 20: starting from 20, two load-mores give 60. The onResume
     * reload with page 1 therefore covers about as many rows as have been loaded.
     */
    public void setIdList(boolean isLoadMore, ArrayList<String> idList, int dataSize, int totalRow, int page, int pageSize) {
        ids = idList;
        this.dataSize = dataSize;
        this.totalRow = totalRow;
        if (!isLoadMore) {
            if (dataSize == 20) {
                this.pageSize = 20;
            } else {
                this.pageSize = pageSize;
            }
        } else {
            this.pageSize = this.pageSize + 20;
        }


    }

    /**
     * A refresh replaces the rows and stops the refresh animation. A load-more appends only
     * non-empty data and stops the load-more animation. Both enable load-more only if hasMore is
     * true. The content view is shown in every branch, including an empty first load.
     */
    public void resetList(boolean isLoadMore, boolean hasMore, List<ViewLogDetailsModel> dataList) {
        if (!isLoadMore) {
            mWholeWeeklyNewAdapter.setNewData(dataList);
            mSwipeLayout.finishRefreshing();
            mSwipeLayout.setEnableLoadmore(hasMore);
        } else {
            if (!ListUtils.isEmpty(dataList)) {
                mWholeWeeklyNewAdapter.addData(dataList);
            }
            mSwipeLayout.finishLoadmore();
            mSwipeLayout.setEnableLoadmore(hasMore);
        }
        if (showFooterMoreView()) {
            setFooterView(hasMore);
        }
        if (!isLoadMore) {//是否第一次加载
            if (ListUtils.getSize(dataList) == 0) {
                mXStateController.showContentView();
                useXStateEmptyView();
            } else {
                mXStateController.showContentView();
            }
        } else {
            mXStateController.showContentView();
        }
    }

    /**
     * With more data pending, any footer is removed. Otherwise a fresh "no more" footer is
     * inflated on each call and set on the adapter.
     */
    public void setFooterView(boolean hasMore) {
        if (hasMore) {
            mWholeWeeklyNewAdapter.removeAllFooterView();
        } else {
            View FooterView = LayoutInflater.from(context).inflate(oa.library.R.layout.view_listview_footer, null);
            mWholeWeeklyNewAdapter.setFooterView(FooterView);
        }
    }

    /**
     * Delivered on the main thread. Only events whose tag equals the EDITOR_WEEKLY ordinal trigger
     * a refresh, and all other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJournalEvent(JournalEvent event) {
        if (event.getTag() == JournalEvent.Event.EDITOR_WEEKLY.ordinal())
            getP().refresh();
    }

    /**
     * Each branch stops the matching animation, refresh or load-more, so the swipe layout is not
     * left spinning after a failure.
     */
    public void onError(boolean isLoadMore, NetError error) {
        if (!isLoadMore) {
            mSwipeLayout.finishRefreshing();
            if (useXStateErrorView()) {
                // NetworkError shows the network-error view and every other type shows the API
                // message. Load-more errors keep the current list and use the base error display.
                if (error.getType() == NetError.NetworkError) {
                    mXStateController.showNetErrorView();
                } else {
                    mXStateController.showErrorView(error.getApiErrorMessage());
                }
            } else {
                super.showError(error);
            }
        } else {
            super.showError(error);
            mSwipeLayout.finishLoadmore();
        }

    }

    @Override
    protected void onResume() {
        // Reloads from page 1 with the accumulated pageSize each time the screen resumes, so
        // changes made in the detail, edit or create screens appear with the same number of rows.
        super.onResume();
        getP().refresh(page, pageSize);
    }

    @Override
    public void onItemViewClick(ViewLogDetailsModel dataBean, boolean isComment, String selectId) {
        // The detail pager receives the clicked item, the full id list, the paging counters and
        // the selected week start, so it can page across the same result set and load more itself.
        Intent intent = new Intent(this, WeeklyDetailViewpagerActivity.class);
        intent.putExtra("select_id", dataBean.getId());
        intent.putExtra("select_name", dataBean.getName());
        intent.putExtra("is_comment", isComment);
        intent.putExtra("is_refresh", true);
        intent.putStringArrayListExtra("ID", ids);
        intent.putExtra("selectId", selectId);
        intent.putExtra("size", dataSize);
        intent.putExtra("totalRow", totalRow);
        intent.putExtra("page", page);
        intent.putExtra("pageSize", pageSize);
        intent.putExtra("selectDate", startTime);
        startActivityForResult(intent, WHOLE_WEEKLY);


    }

    @Override
    public void onAvatarClick(String userId, String name, String photoUrl) {
        // Opens the other user's work page through ARouter, passing the id, name and avatar URL as
        // string extras.
        ARouter.getInstance().build("/progress/others/work").withString("bundle_userId", userId)
                .withString("bundle_userName", name).
                withString("bundle_avatar", photoUrl).navigation(context);
    }

    @Override
    public void onLikeBtnClick(@NonNull ViewLogDetailsModel dataBean, int position, boolean isLike) {
        // isLike names the action to perform: false removes the like and true adds it. The adapter
        // position goes along so that onLikeSuccess can rebind that row.
        if (!isLike) {

            getP().delLike(dataBean, position);
        } else {
            getP().addLike(dataBean, position);

        }

    }

    @Override
    public void onItemCommentReply(@NonNull final ViewLogDetailsModel dataBean, final int layoutPosition, final CircleCommentModel circleCommentModel) {

        // A null comment means a new top-level comment. A comment whose author id equals the
        // logged-in account opens a copy/delete menu. Any other comment opens a reply input.
        if (circleCommentModel == null) {
            showInputDialog(dataBean, circleCommentModel, layoutPosition);
        } else if (BaseApplication.getInstance().getAccountId().equals(circleCommentModel.getUserid())) {
            // The menu's string array is chosen by isHasSubMoment. In either array, item 0 copies
            // the text and any other index deletes the comment.
            String[] deleteCopy = !circleCommentModel.isHasSubMoment() ? getResources().getStringArray(R.array.time_names_no_tips) :
                    getResources().getStringArray(R.array.time_names_tips);
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setCancelable(true);
            dialog.setItems(deleteCopy, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position) {
                    if (position == 0) {// 复制
                        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setText(circleCommentModel.getContent());
                        showToast("已经复制到剪贴板");
                    } else {
                        getP().deleteComment(dataBean, circleCommentModel.getId(), layoutPosition);
                    }

                }
            });
            dialog.show();
        } else {
            showInputDialog(dataBean, circleCommentModel, layoutPosition);
        }
    }


    Dialog dialog;

    public void showInputDialog(final ViewLogDetailsModel moment, final CircleCommentModel circleCommentModel, final int layoutPosition) {
        // Reply targets are cleared first so a new top-level comment cannot reuse the previous
        // reply target. They are filled again below only when a comment is being replied to.
        replayedNameId = "";
        replayedName = "";
        beCommentedId = "";
        // Kept in a field so that the keyboard-hide listener in initData can dismiss it.
        dialog = new Dialog(WeeklyListNewActivity2.this, android.R.style.Theme_Translucent_NoTitleBar);

        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_input, null);
        dialog.setContentView(view);
        // 对话框高度为屏幕高度减去两倍状态栏高度
        int dialogHeight = ViewUtils.getDisplayMetrics(context).heightPixels - StatusBarUtil.getStatusBarHeight(context) * 2;
        // Example: a 1920px screen with a 60px status bar gives 1800. A computed height of 0 falls
        // back to WRAP_CONTENT.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : dialogHeight);
        // Lifting a finger on the scroll area hides the keyboard and closes the dialog. Returning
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
        if (circleCommentModel != null) {
            mEtContent.setHint("回复" + circleCommentModel.getName() + "：");
            replayedNameId = circleCommentModel.getUserid();
            replayedName = circleCommentModel.getName();
            beCommentedId = circleCommentModel.getId();
        }

        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text only shows a toast and keeps the dialog open. Otherwise the field is
                // cleared and the keyboard hidden, and the keyboard-hide listener then dismisses
                // the dialog before the presenter sends the comment with the current reply fields.
                String content = mEtContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入评论内容");
                    return;
                }


                mEtContent.setText("");
                HideSoftInput(v);
                getP().addDiscuss(moment, content, beCommentedId, replayedNameId, replayedName, layoutPosition);
            }
        });
        dialog.show();
    }

    public void onDelCommentSuccess(int layoutPosition) {
        // Rebinds just the affected row instead of reloading the list.
        mWholeWeeklyNewAdapter.notifyItemChanged(layoutPosition);
    }


    public void onCommentSuccess(int layoutPosition) {
        // Clearing the reply fields here means the next comment defaults to top-level until
        // another reply target is chosen.
        replayedNameId = "";
        replayedName = "";
        beCommentedId = "";
        mWholeWeeklyNewAdapter.notifyItemChanged(layoutPosition);

    }

    public void onLikeSuccess(int layoutPosition) {

        mWholeWeeklyNewAdapter.notifyItemChanged(layoutPosition);
    }

    String replayedNameId = "";
    String replayedName = "";
    String beCommentedId = "";
    /**
     * Week number of the last day of the selected month, set in initData and onTimeItemClick and
     * passed to the wheel dialog as its week limit.
     */
    int lastWeek;

}
