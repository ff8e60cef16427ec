package com.sollenia.workbench.ui.weekly;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sollenia.user.view.ContentViewPager;
import com.sollenia.workbench.R;
import com.sollenia.workbench.adapter.DiscussAdapter;
import com.sollenia.workbench.adapter.WeeklyImplementTaskAdapter;
import com.sollenia.workbench.adapter.WeeklyInfoTaskNewAdapter;
import com.sollenia.workbench.adapter.WeeklyNextPlanShowAdapter;
import com.sollenia.workbench.adapter.WorkResultsShowAdapter;
import com.sollenia.workbench.model.CreateWeeklyModel;
import com.sollenia.workbench.present.WeeklyDetailViewpagerNewPresent;
import com.sollenia.workbench.ui.journal.JournalReadFragment;
import com.sollenia.workbench.ui.journal.JournalUnReadFragment;
import com.sollenia.workbench.utils.JodaTimeUtil;
import com.sollenia.workbench.view.verticalViewPager.SVerticalViewPager;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.ManyTextWidthColorBar;
import oa.library.base.BaseApplication;
import oa.library.base.ui.BaseFragment;
import oa.library.dialog.DelectDiscussDialog;
import oa.library.model.ViewLogDetailsModel;
import oa.library.model.WorkPlanModel;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.SoftKeyBoardListener;
import oa.library.utils.StringUtils;
import oa.library.utils.ViewUtil;
import oa.library.utils.ViewUtils;
import oa.library.view.refresh.CustomTwinklingRefreshLayout;
import oa.library.widget.CBAlignTextView;
import oa.library.widget.WrapContentLinearLayoutManager;

public class WeeklyDetailNewViewpagerFragment extends BaseFragment<WeeklyDetailViewpagerNewPresent> implements DiscussAdapter.OnItemClickListener, DelectDiscussDialog.OnItemClickListener {

    private static final String SELECT_NAME = "select_name";
    public static final String IC_COMMENT = "is_comment";
    private static final String SELECT_ID = "select_id";

    private LinearLayout layout_target;
    private LinearLayout layout_look;
    private TextView toolbar_title;
    private MenuItem menuItem;
    private TextView tv_discuss_number;
    private TextView favortListTv;
    private LinearLayout layout_discuss;
    private LinearLayout layout_like;
    private Vibrator mVibrator;
    private View footer_view;
    int discussCount;
    private RecyclerView itemInfoRecyclerview;
    private LinearLayout layout_task_update;
    private RecyclerView mTaskRecyclerView;
    private CBAlignTextView tv_summary;
    private RecyclerView target_recycler_view;
    private DiscussAdapter mDiscussAdapter;
    int taskPosition;
    int taskNextPosition;
    private String haveLike;
    private SVerticalViewPager viewpager;
    private boolean isComment;
    int position;
    String weeklyId;
    EditText ed_comment;
    LinearLayout layout_send;
    String replayedDiscussId;
    String replayedAccountId;
    String createdByName;
    TextView tv_time;
    RecyclerView view_day_item;
    RecyclerView view_next_item;
    ImageView img_spot;
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            ViewUtil.showSoftInputFromWindow(getActivity(), ed_comment);
            isComment = false;
        }
    };

    public static WeeklyDetailNewViewpagerFragment newInstance(int ID, String IDs, boolean isComment, int idList) {
        WeeklyDetailNewViewpagerFragment fragment = new WeeklyDetailNewViewpagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ID", ID);
        bundle.putString("IDs", IDs);
        bundle.putBoolean("isComment", isComment);
        bundle.putInt("idList", idList);
        fragment.setArguments(bundle);
        return fragment;
    }

    CallBackListener callBackListener;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isPrepared) {
            if (isVisibleToUser) {
                getP().getEmpDaily(weeklyId);
            }
        }
    }

    private boolean isPrepared = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPrepared = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_weekly_board_new_view;
    }

    @Override
    public WeeklyDetailViewpagerNewPresent newP() {
        return new WeeklyDetailViewpagerNewPresent();
    }

    private CustomTwinklingRefreshLayout swipeLayout;

    @Override
    public void initData(Bundle savedInstanceState) {
        mVibrator = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);
        position = getArguments().getInt("ID", 0);
        weeklyId = getArguments().getString("IDs");
        isComment = getArguments().getBoolean("isComment");
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                layout_send.setVisibility(View.VISIBLE);
                img_spot.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                layout_send.setVisibility(View.GONE);
                img_spot.setVisibility(View.VISIBLE);
            }
        });
        swipeLayout = $(R.id.swipeLayout);
        if (swipeLayout.getHeaderView() != null) {
            swipeLayout.getHeaderView().setPullDownRefreshStr("松开上一个周报");
            swipeLayout.getHeaderView().setPullDownReleaseRefreshStr("释放上一个周报");
        }
        if (swipeLayout.getBottomView() != null) {
            swipeLayout.getBottomView().setPullUpLoadMoreStr("下一个周报");
            swipeLayout.getBottomView().setPullUpReleaseLoadStr("释放下一个周报");
        }
        tv_summary = $(R.id.tv_summary);
        layout_look = $(R.id.layout_look);
        layout_like = $(R.id.layout_like);
        favortListTv = $(R.id.favortListTv);
        layout_discuss = $(R.id.layout_discuss);
        tv_discuss_number = $(R.id.tv_discuss_number);
        itemInfoRecyclerview = $(R.id.item_info_recyclerview);
        layout_task_update = $(R.id.layout_task_update);
        mTaskRecyclerView = $(R.id.task_recyclerView);
        target_recycler_view = $(R.id.target_recycler_view);
        tv_time = $(R.id.tv_time);
        layout_target = $(R.id.layout_target);
        footer_view = $(R.id.footer_view);
        view_day_item = $(R.id.view_day_item);
        view_next_item = $(R.id.view_next_item);
        mDataViewPager = $(R.id.data_viewPager);
        mDataIndicator = $(R.id.data_indicator);
        int selectColor = ContextCompat.getColor(context, R.color.colorPrimaryDark);
        mDataIndicator.setScrollBar(new ManyTextWidthColorBar(context, mDataIndicator, selectColor, ViewUtils.dip2pxInt(context, 2), ViewUtils.dip2pxInt(context, 0)));
        mDataIndicatorViewPager = new IndicatorViewPager(mDataIndicator, mDataViewPager);
        viewpager = context.findViewById(R.id.viewpager_week);
        ed_comment = $(R.id.ed_comment);
        img_spot = $(R.id.img_spot);
        layout_send = $(R.id.layout_send);
        layout_send.setClickable(true);
        callBackListener = (CallBackListener) context;
        toolbar_title = (TextView) context.findViewById(R.id.toolbar_title);
        getP().getEmpDaily(weeklyId);
        callBackListener.setisLoadMore(footer_view, swipeLayout);
        if (getArguments().getInt("idList", 0) == 1) {
            footer_view.setVisibility(View.VISIBLE);
            swipeLayout.setEnableLoadmore(false);
        } else {
            footer_view.setVisibility(View.GONE);
            swipeLayout.setEnableLoadmore(true);
        }
        if (viewpager.getCurrentItem() == 0) {
            swipeLayout.setEnableRefresh(false);
        } else {
            swipeLayout.setEnableRefresh(true);
        }
        swipeLayout.setRefreshListener(new CustomTwinklingRefreshLayout.RefreshListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                viewpager.setCurrentItem(viewpager.getCurrentItem() - 1);
                mVibrator.vibrate(50);
                swipeLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                callBackListener.setLoadMore(swipeLayout);
            }
        });
        layout_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSendCOntent();
            }
        });

    }

    private void showSendCOntent() {
        String content = ed_comment.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入评论内容");
            return;
        }
        getP().addDiscuss(content, weeklyId, replayedDiscussId, replayedAccountId);
    }

    public void showBottomView() {
        replayedDiscussId = "";
        replayedAccountId = "";
        createdByName = "";
        ed_comment.setHint("写评论…");
        ed_comment.setText("");
        hideSoftInput(ed_comment);
    }

    public void showContent(ViewLogDetailsModel data) {
        taskNextPosition = taskPosition = 0;
        img_spot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("Y".equals(haveLike)) {
                    getP().delLike(data.getId());
                } else {
                    getP().addLike(data.getId());
                }
            }
        });
        toolbar_title.setText(data.getCreatedByName() + "的周报");
        discussCount = data.getDiscussList().size();
        haveLike = data.getHaveLike();
        if (isComment) {
            mHandler.postDelayed(mRunnable, 500);
        }

        haveLike = data.getHaveLike();
        if (!TextUtils.isEmpty(haveLike)) {
            if (haveLike.equals("Y")) {
                img_spot.setImageResource(R.drawable.icon_likes);
            } else {
                img_spot.setImageResource(R.drawable.icon_no_likes);
            }
        } else {
            img_spot.setImageResource(R.drawable.icon_no_likes);
        }
        String dateTitle = JodaTimeUtils.formatMillsecondsTime(data.getStartTime(), "yyyy年MM月");
        int numberWeek = JodaTimeUtil.dateToWeek(JodaTimeUtils.formatMillsecondsTime(data.getStartTime(), "yyyy-MM-dd"));
        if (numberWeek == 1) {
            dateTitle += "第一周";
        } else if (numberWeek == 2) {
            dateTitle += "第二周";
        } else if (numberWeek == 3) {
            dateTitle += "第三周";
        } else if (numberWeek == 4) {
            dateTitle += "第四周";
        }
        dateTitle += " (" + JodaTimeUtils.formatMillsecondsTime(data.getStartTime(), "MM月dd") + "~" + JodaTimeUtils.formatMillsecondsTime(data.getEndTime(), "MM月dd") + ")";
        tv_time.setText(dateTitle);
        ArrayList<WorkPlanModel> dayList = new ArrayList<>();
        ArrayList<WorkPlanModel> nextList = new ArrayList<>();
        for (int i = 0; i < data.getDetailList().size(); i++) {
            WorkPlanModel workPlanModel = new WorkPlanModel();
            workPlanModel.setTaskId(data.getDetailList().get(i).getTaskId());
            workPlanModel.setContent(data.getDetailList().get(i).getContent());
            workPlanModel.setProgress(data.getDetailList().get(i).getProgress());
            workPlanModel.setTaskName(data.getDetailList().get(i).getTaskName());
            workPlanModel.setTaskType(data.getDetailList().get(i).getTaskType());
            workPlanModel.setPriority(data.getDetailList().get(i).getPriority());
            workPlanModel.setTargetUnit(data.getDetailList().get(i).getTargetUnit());
            workPlanModel.setTargetValue(data.getDetailList().get(i).getTargetValue());
            workPlanModel.setUpdateWay(data.getDetailList().get(i).getUpdateWay());
            workPlanModel.setProgressMeasure(data.getDetailList().get(i).isProgressMeasure());
            workPlanModel.setProgressValue(data.getDetailList().get(i).getProgressValue());
            workPlanModel.setExpectedFinishTime(data.getDetailList().get(i).getExpectedFinishTime());
            if (data.getDetailList().get(i).getType().equals("now")) {
                dayList.add(workPlanModel);
            } else if (data.getDetailList().get(i).getType().equals("next")) {
                nextList.add(workPlanModel);
            }
        }
        final WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        view_day_item.setLayoutManager(linearLayoutManager);
        WorkResultsShowAdapter dayAdapter = new WorkResultsShowAdapter();
        dayAdapter.bindToRecyclerView(view_day_item);
        view_day_item.setAdapter(dayAdapter);
        dayAdapter.setNewData(dayList);
        final WrapContentLinearLayoutManager linearLayout2Manager = new WrapContentLinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        view_next_item.setLayoutManager(linearLayout2Manager);
        WeeklyNextPlanShowAdapter nextAdapter = new WeeklyNextPlanShowAdapter();
        nextAdapter.bindToRecyclerView(view_next_item);
        view_next_item.setAdapter(nextAdapter);
        nextAdapter.setNewData(nextList);
        tv_summary.reset();
        tv_summary.setText(data.getMemo());
        if (data.getDiscussList().size() > 0) {
            layout_discuss.setVisibility(View.VISIBLE);
            tv_discuss_number.setText("评论 " + data.getDiscussList().size());
            itemInfoRecyclerview.setLayoutManager(new WrapContentLinearLayoutManager(context,
                    LinearLayoutManager.VERTICAL, false));
            itemInfoRecyclerview.setNestedScrollingEnabled(false);
            mDiscussAdapter = new DiscussAdapter();
            mDiscussAdapter.setItemClickListener(this);
            mDiscussAdapter.setNewData(data.getDiscussList());
            itemInfoRecyclerview.setAdapter(mDiscussAdapter);
        } else {
            layout_discuss.setVisibility(View.GONE);
        }
        if (data.getLikeList().size() > 0) {
            layout_like.setVisibility(View.VISIBLE);
            final List<String> otherNames = new ArrayList<>();
            for (int i = 0; i < data.getLikeList().size(); i++) {
                otherNames.add(data.getLikeList().get(i).getName());
            }
            final String concatText = ListUtils.join(otherNames, "、");
            final String moreText = "等" + data.getLikeList().size() + "人赞过";
            favortListTv.setText(concatText);
            final int moreTextWidth = StringUtils.getTheTextNeedWidth(favortListTv.getPaint(), moreText);
            favortListTv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    favortListTv.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (favortListTv.getLayout().getLineRight(1) + moreTextWidth >= favortListTv.getLayout().getWidth()) {
                        String displayText = (String) favortListTv.getText().subSequence(0, favortListTv.getLayout().getLineEnd(1) - moreText.length());
                        String lastText = (String) favortListTv.getText().subSequence(0, favortListTv.getLayout().getLineEnd(1) - (moreText.length() - 1));
                        String resultText = lastText.substring(lastText.length() - 1).equals("、") ? displayText : displayText.substring(0, displayText.lastIndexOf("、"));
                        favortListTv.setText(resultText + moreText);
                    } else {
                        favortListTv.setText(concatText);
                    }
                    return true;
                }
            });
        } else {
            layout_like.setVisibility(View.GONE);
        }
        callBackListener.setReadNumber(data.getId(), data.getReadCount(), data.getUnReadCount());
        mReadFragmentAdapter = new ReadFragmentAdapter(getChildFragmentManager());
        mReadFragmentAdapter.setReadData(data.getReadList(), data.getUnReadList());
        mDataIndicatorViewPager.setAdapter(mReadFragmentAdapter);
    }

    @Override
    public void onItemDelectCommont(String replayedAccountId, String replayedDiscussId, String createdByName) {
        delectId = replayedDiscussId;
        if (BaseApplication.getInstance().getAccountId().equals(replayedAccountId)) {
            showDialog();
        } else {
            this.replayedDiscussId = replayedDiscussId;
            this.replayedAccountId = replayedAccountId;
            this.createdByName = createdByName;
            ViewUtil.showSoftInputFromWindow(getActivity(), ed_comment);
            if (!TextUtils.isEmpty(createdByName)) {
                ed_comment.setHint("回复" + createdByName + ":");
            }
        }
    }

    DelectDiscussDialog mDelectDiscussDialog;

    private void showDialog() {
        if (mDelectDiscussDialog == null) {
            mDelectDiscussDialog = new DelectDiscussDialog();
        }
        mDelectDiscussDialog.setCancelable(true);
        mDelectDiscussDialog.setOnItemClickListener(this);
        FragmentManager fm = getChildFragmentManager();
        if (!mDelectDiscussDialog.isAdded()) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(mDelectDiscussDialog, mDelectDiscussDialog.getClass().getName());
            transaction.commitAllowingStateLoss();
        } else {
            mDelectDiscussDialog.show(fm, mDelectDiscussDialog.getClass().getName());
        }
    }

    String delectId;

    @Override
    public void onItemClick() {
        getP().deleteComment(delectId);
    }

    public void onDelCommentSuccess(String replayedDiscussId) {
        showToast("评论删除成功");
        tv_discuss_number.setText("评论 " + (discussCount - 1));
        mDiscussAdapter.createOrUpdateData(replayedDiscussId);
        if (mDiscussAdapter.getData().size() <= 0) {
            layout_discuss.setVisibility(View.GONE);
        }
    }

    private void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    public void showWeekRefInfo(CreateWeeklyModel entity) {
        if (entity != null) {
            WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            List<CreateWeeklyModel.TargetUpdateListModel> geTaskUpdateInfoList = entity.geTaskUpdateInfoList();
            // 绑定任务更新信息
            if (geTaskUpdateInfoList != null && geTaskUpdateInfoList.size() > 0) {
                layout_task_update.setVisibility(View.VISIBLE);
                mTaskRecyclerView.setLayoutManager(linearLayoutManager);
                mTaskRecyclerView.setNestedScrollingEnabled(false);
                WeeklyInfoTaskNewAdapter taskAdapter = new WeeklyInfoTaskNewAdapter(context, geTaskUpdateInfoList);
                mTaskRecyclerView.setAdapter(taskAdapter);
            } else {
                layout_task_update.setVisibility(View.GONE);
            }
            // 绑定任务信息
            List<CreateWeeklyModel.TargetListModel> geTaskInfoList = entity.geTaskInfoList();
            if (geTaskInfoList != null && geTaskInfoList.size() > 0) {
                layout_target.setVisibility(View.VISIBLE);
                WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                target_recycler_view.setLayoutManager(wrapContentLinearLayoutManager);
                target_recycler_view.setNestedScrollingEnabled(false);
                WeeklyImplementTaskAdapter targetAdapter = new WeeklyImplementTaskAdapter(context, geTaskInfoList, true);
                target_recycler_view.setAdapter(targetAdapter);
            } else {
                layout_target.setVisibility(View.GONE);
            }
        } else {
            layout_task_update.setVisibility(View.GONE);
            layout_target.setVisibility(View.GONE);
        }
    }

    public interface CallBackListener {
        void setLoadMore(CustomTwinklingRefreshLayout swipeLayout2);

        void setisLoadMore(View view, CustomTwinklingRefreshLayout layoutRefreshTime);

        void setReadNumber(String id, int data, int dataT);
    }

    ScrollIndicatorView mDataIndicator;
    ContentViewPager mDataViewPager;
    IndicatorViewPager mDataIndicatorViewPager;
    ReadFragmentAdapter mReadFragmentAdapter;

    public class ReadFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private final String[] TITLES = context.getResources().getStringArray(R.array.read_tab_titles);
        ArrayList<ViewLogDetailsModel.ReadListModel> readList = new ArrayList<>();
        ArrayList<ViewLogDetailsModel.ReadListModel> unReadList = new ArrayList<>();

        public ReadFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void setReadData(ArrayList<ViewLogDetailsModel.ReadListModel> readList,
                                ArrayList<ViewLogDetailsModel.ReadListModel> unReadList) {
            this.readList = readList;
            this.unReadList = unReadList;
        }

        public String getTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES == null ? 0 : TITLES.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_read_tab, container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
            textView.setText(getTitle(position));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            if (position == 0) {
                return JournalReadFragment.newInstance(readList);
            } else {
                return JournalUnReadFragment.newInstance(unReadList);
            }
        }
    }

}
