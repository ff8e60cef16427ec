package com.sollenia.workbench.ui.weekly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sollenia.user.view.ContentViewPager;
import com.sollenia.workbench.R;
import com.sollenia.workbench.adapter.DiscussAdapter;
import com.sollenia.workbench.adapter.WeeklyImplementTaskAdapter;
import com.sollenia.workbench.adapter.WeeklyInfoTaskAdapter;
import com.sollenia.workbench.adapter.WeeklyInfoTaskNewAdapter;
import com.sollenia.workbench.adapter.WeeklyNextPlanShowAdapter;
import com.sollenia.workbench.adapter.WorkResultsShowAdapter;
import com.sollenia.workbench.model.CreateWeeklyModel;
import com.sollenia.workbench.model.WeeklyDetailsTaskModel;
import com.sollenia.workbench.present.WeeklyDetailsNewPresent;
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
import oa.library.base.ui.ToolBarActivity;
import oa.library.dialog.DelectDiscussDialog;
import oa.library.event.BusProvider;
import oa.library.event.HomeEvent;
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

@Route(path = "/ta/weekly/report")
public class TaWeeklyReportActivity extends ToolBarActivity<WeeklyDetailsNewPresent> implements DiscussAdapter.OnItemClickListener, DelectDiscussDialog.OnItemClickListener {

    private static final String SELECT_ID = "select_id";
    private static final String SELECT_NAME = "select_name";
    public final static String IC_COMMENT = "is_comment";
    private boolean isComment;
    ContentViewPager mDataViewPager;
    ScrollIndicatorView mDataIndicator;
    IndicatorViewPager mDataIndicatorViewPager;
    ReadFragmentAdapter mReadFragmentAdapter;
    LinearLayout layout_send;
    EditText ed_comment;
    private Handler mHandler = new Handler();
    String replayedDiscussId;
    String replayedAccountId;
    String createdByName;
    int discussCount;
    String delectId;
    String id_2;
    int position;
    int taskPosition;
    int taskNextPosition;
    TextView tv_time;
    RecyclerView view_day_item;
    RecyclerView view_next_item;
    private ImageView img_like;
    private ImageView img_comment;
    private Vibrator mVibrator;
    private SVerticalViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static void launch(Activity activity, String id, String name, boolean isComment) {
        Intent intent = new Intent(activity, TaWeeklyReportActivity.class);
        intent.putExtra("select_id", id);
        intent.putExtra("select_name", name);
        intent.putExtra("is_comment", isComment);
        activity.startActivity(intent);
    }

    public static void launch(Context context, String id, String name, boolean isComment) {
        Intent intent = new Intent(context, TaWeeklyReportActivity.class);
        intent.putExtra("select_id", id);
        intent.putExtra("select_name", name);
        intent.putExtra("is_comment", isComment);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        isComment = getIntent().getBooleanExtra(IC_COMMENT, false);
        setTitle(getIntent().getStringExtra(SELECT_NAME) + "的周报");
        SoftKeyBoardListener.setListener(TaWeeklyReportActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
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
        tv_summary = (CBAlignTextView) findViewById(R.id.tv_summary);
        layout_look = (LinearLayout) findViewById(R.id.layout_look);
        layout_like = (LinearLayout) findViewById(R.id.layout_like);
        favortListTv = (TextView) findViewById(R.id.favortListTv);
        layout_discuss = (LinearLayout) findViewById(R.id.layout_discuss);
        tv_discuss_number = (TextView) findViewById(R.id.tv_discuss_number);
        itemInfoRecyclerview = (RecyclerView) findViewById(R.id.item_info_recyclerview);
        layout_task_update = (LinearLayout) findViewById(R.id.layout_task_update);
        mTaskRecyclerView = (RecyclerView) findViewById(R.id.task_recyclerView);
        layout_perf = (LinearLayout) findViewById(R.id.layout_perf);
        perf_recycler_view = (RecyclerView) findViewById(R.id.perf_recycler_view);
        layout_target = (LinearLayout) findViewById(R.id.layout_target);
        mTaskInfoRecyclerView = (RecyclerView) findViewById(R.id.target_recycler_view);
        layout_integral = (LinearLayout) findViewById(R.id.layout_integral);
        mIntegralInfoRecyclerView = (RecyclerView) findViewById(R.id.integral_info_recyclerView);
        footer_view = findViewById(R.id.footer_view);


        tv_time = (TextView) findViewById(R.id.tv_time);
        view_day_item = (RecyclerView) findViewById(R.id.view_day_item);
        view_next_item = (RecyclerView) findViewById(R.id.view_next_item);

        mDataViewPager = (ContentViewPager) findViewById(R.id.data_viewPager);
        mDataIndicator = (ScrollIndicatorView) findViewById(R.id.data_indicator);
        ed_comment = (EditText) findViewById(R.id.ed_comment);
        img_spot = (ImageView) findViewById(R.id.img_spot);
        layout_send = (LinearLayout) findViewById(R.id.layout_send);
        layout_send.setClickable(true);
        int bottom_indicator = ContextCompat.getColor(context, R.color.colorPrimaryDark);
        mDataIndicator.setScrollBar(new ManyTextWidthColorBar(context, mDataIndicator, bottom_indicator, ViewUtils.dip2pxInt(context, 2.0F), ViewUtils.dip2pxInt(context, 0.0F)));

        mDataIndicatorViewPager = new IndicatorViewPager(mDataIndicator, mDataViewPager);

        getP().getEmpDaily();

        if (isComment) {
            mHandler.postDelayed(mRunnable, 500);
        }
    }

    public void showData(List<WeeklyDetailsTaskModel> list) {
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mTaskRecyclerView.setLayoutManager(manager);
        mTaskRecyclerView.setNestedScrollingEnabled(false);
        WeeklyInfoTaskAdapter weeklyInfoTaskAdapter = new WeeklyInfoTaskAdapter(TaWeeklyReportActivity.this, list);
        mTaskRecyclerView.setAdapter(weeklyInfoTaskAdapter);

    }

    private TextView toolbar_title;
    ImageView img_spot;

    ArrayList<ViewLogDetailsModel.ReadListModel> readList = new ArrayList<>();
    ArrayList<ViewLogDetailsModel.DiscussListModel> discussList = new ArrayList<>();

    public void showContent(ViewLogDetailsModel model) {
        readList = model.getReadList();
        discussList = model.getDiscussList();
        discussListNumber = model.getDiscussList().size() + "";
        likeList = model.getLikeList().size() + "";
        taskPosition = 0;
        taskNextPosition = 0;
        setTitle(model.getCreatedByName() + "的周报");
        discussCount = model.getDiscussList().size();
        if (isComment) {
            mHandler.postDelayed(mRunnable, 500);
        }
        layout_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSendCOntent();
            }
        });

        String start_time = JodaTimeUtils.formatMillsecondsTime(model.getStartTime(), "yyyy年MM月");
        int currentWeek = JodaTimeUtil.dateToWeek(JodaTimeUtils.formatMillsecondsTime(model.getStartTime(), "yyyy-MM-dd"));
        if (currentWeek == 1) {
            start_time = start_time + "第一周";
        } else if (currentWeek == 2) {
            start_time = start_time + "第二周";
        } else if (currentWeek == 3) {
            start_time = start_time + "第三周";
        } else if (currentWeek == 4) {
            start_time = start_time + "第四周";
        }

        start_time = start_time + " (" + JodaTimeUtils.formatMillsecondsTime(model.getStartTime(), "MM月dd") + "~" + JodaTimeUtils.formatMillsecondsTime(model.getEndTime(), "MM月dd") + ")";
        tv_time.setText(start_time);

        img_spot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("Y".equals(haveLike)) {
                    getP().delLike();
                } else {
                    getP().addLike();
                }
            }
        });
        haveLike = model.getHaveLike();
        if (!TextUtils.isEmpty(haveLike)) {
            if (haveLike.equals("Y")) {
                img_spot.setImageResource(R.drawable.icon_likes);
            } else {
                img_spot.setImageResource(R.drawable.icon_no_likes);
            }
        } else {
            img_spot.setImageResource(R.drawable.icon_no_likes);
        }

        setTitle(model.getCreatedByName());
        ArrayList<WorkPlanModel> planModels = new ArrayList<>();
        ArrayList<WorkPlanModel> nextplanModels = new ArrayList<>();
        for (int i = 0; i < model.getDetailList().size(); i++) {
            WorkPlanModel workPlanModel = new WorkPlanModel();
            workPlanModel.setTaskId(model.getDetailList().get(i).getTaskId());
            workPlanModel.setContent(model.getDetailList().get(i).getContent());
            workPlanModel.setProgress(model.getDetailList().get(i).getProgress());
            workPlanModel.setTaskName(model.getDetailList().get(i).getTaskName());
            workPlanModel.setTaskType(model.getDetailList().get(i).getTaskType());
            workPlanModel.setPriority(model.getDetailList().get(i).getPriority());
            workPlanModel.setTargetUnit(model.getDetailList().get(i).getTargetUnit());
            workPlanModel.setTargetValue(model.getDetailList().get(i).getTargetValue());
            workPlanModel.setExpectedFinishTime(model.getDetailList().get(i).getExpectedFinishTime());
            if (model.getDetailList().get(i).getType().equals("now")) {
                planModels.add(workPlanModel);
            } else if (model.getDetailList().get(i).getType().equals("next")) {
                nextplanModels.add(workPlanModel);
            }
        }


        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(TaWeeklyReportActivity.this, LinearLayoutManager.VERTICAL, false);
        view_day_item.setLayoutManager(linearLayoutManager);
        WorkResultsShowAdapter mResultAdapter = new WorkResultsShowAdapter();
        mResultAdapter.bindToRecyclerView(view_day_item);
        view_day_item.setAdapter(mResultAdapter);
        mResultAdapter.setNewData(planModels);

        WrapContentLinearLayoutManager linearManager = new WrapContentLinearLayoutManager(TaWeeklyReportActivity.this, LinearLayoutManager.VERTICAL, false);
        view_next_item.setLayoutManager(linearManager);
        WeeklyNextPlanShowAdapter mNextResultAdapter = new WeeklyNextPlanShowAdapter();
        mNextResultAdapter.bindToRecyclerView(view_next_item);
        view_next_item.setAdapter(mNextResultAdapter);
        mNextResultAdapter.setNewData(nextplanModels);

        tv_summary.reset();
        tv_summary.setText(model.getMemo());
        if (model.getDiscussList().size() > 0) {
            layout_discuss.setVisibility(View.VISIBLE);
            tv_discuss_number.setText("评论 " + model.getDiscussList().size());
            WrapContentLinearLayoutManager integralManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            itemInfoRecyclerview.setLayoutManager(integralManager);
            itemInfoRecyclerview.setNestedScrollingEnabled(false);
            mDiscussAdapter = new DiscussAdapter();
            mDiscussAdapter.setItemClickListener(this);
            mDiscussAdapter.setNewData(model.getDiscussList());
            itemInfoRecyclerview.setAdapter(mDiscussAdapter);
        } else {
            layout_discuss.setVisibility(View.GONE);
        }

        if (model.getLikeList().size() > 0) {
            layout_like.setVisibility(View.VISIBLE);
            List<String> joinList = new ArrayList<>();
            for (int i = 0; i < model.getLikeList().size(); i++) {
                joinList.add(model.getLikeList().get(i).getName());
            }
            final String join = ListUtils.join(joinList, "、");
            final String post = "等" + model.getLikeList().size() + "人赞过";
            favortListTv.setText(join);
            final int postWitdh = StringUtils.getTheTextNeedWidth(favortListTv.getPaint(), post);
            favortListTv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    favortListTv.getViewTreeObserver().removeOnPreDrawListener(this);

                    float lineRight = favortListTv.getLayout().getLineRight(1);
                    if (lineRight + postWitdh < favortListTv.getLayout().getWidth()) {
                        favortListTv.setText(join);
                    } else {
                        int lineEnd = favortListTv.getLayout().getLineEnd(1);  //获取第二行的结束位置
                        String subjoin = (String) favortListTv.getText().subSequence(0, lineEnd - post.length());
                        String sub = (String) favortListTv.getText().subSequence(0, lineEnd - post.length() + 1);
                        if (!sub.substring(sub.length() - 1).equals("、")) {
                            subjoin = subjoin.substring(0, subjoin.lastIndexOf("、"));
                        }
                        favortListTv.setText(subjoin + post);
                    }
                    return true;
                }
            });
        } else {
            layout_like.setVisibility(View.GONE);
        }

        mReadFragmentAdapter = new ReadFragmentAdapter(getSupportFragmentManager());
        mReadFragmentAdapter.setReadData(model.getReadList(), model.getUnReadList());
        mDataIndicatorViewPager.setAdapter(mReadFragmentAdapter);

    }

    private void showSendCOntent() {
        String content = ed_comment.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入评论内容");
        } else {
            getP().addDiscuss(content, replayedDiscussId, replayedAccountId);
        }
    }

    public void showBottomView() {
        replayedDiscussId = "";
        replayedAccountId = "";
        createdByName = "";
        ed_comment.setHint("写评论…");
        ed_comment.setText("");
        hideSoftInput(ed_comment);
    }

    private MenuItem menuItem;

    private CustomTwinklingRefreshLayout swipeLayout;
    private CBAlignTextView tv_summary;
    private LinearLayout layout_look;
    private LinearLayout layout_like;
    private TextView favortListTv;
    private LinearLayout layout_discuss;
    private TextView tv_discuss_number;
    private RecyclerView itemInfoRecyclerview;
    private LinearLayout layout_task_update;
    private RecyclerView mTaskRecyclerView;
    private LinearLayout layout_perf;
    private RecyclerView perf_recycler_view;
    private LinearLayout layout_target;
    private RecyclerView mTaskInfoRecyclerView;
    private LinearLayout layout_integral;
    private RecyclerView mIntegralInfoRecyclerView;
    private View footer_view;
    private DiscussAdapter mDiscussAdapter;
    private String likeList;
    private String haveLike;
    private String discussListNumber;
    public void showWeekRefInfo(CreateWeeklyModel model) {
        if (null != model) {
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            List<CreateWeeklyModel.TargetUpdateListModel> list = model.geTaskUpdateInfoList();
            if (null != list && list.size() > 0) {
                layout_task_update.setVisibility(View.VISIBLE);
                mTaskRecyclerView.setLayoutManager(manager);
                mTaskRecyclerView.setNestedScrollingEnabled(false);
                WeeklyInfoTaskNewAdapter itemNewAdapter = new WeeklyInfoTaskNewAdapter(context, list);
                mTaskRecyclerView.setAdapter(itemNewAdapter);
            } else {
                layout_task_update.setVisibility(View.GONE);
            }

            List<CreateWeeklyModel.TargetListModel> list1 = model.geTaskInfoList();
            if (null != list1 && list1.size() > 0) {
                layout_target.setVisibility(View.VISIBLE);
                LinearLayoutManager manager1 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                mTaskInfoRecyclerView.setLayoutManager(manager1);
                mTaskInfoRecyclerView.setNestedScrollingEnabled(false);
                WeeklyImplementTaskAdapter weeklyImplementTaskAdapter = new WeeklyImplementTaskAdapter(context, list1, true);
                mTaskInfoRecyclerView.setAdapter(weeklyImplementTaskAdapter);
            } else {
                layout_target.setVisibility(View.GONE);
            }

        } else {
            layout_task_update.setVisibility(View.GONE);
            layout_target.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemDelectCommont(String replayedAccountId, String replayedDiscussId, String createdByName) {
        this.delectId = replayedDiscussId;
        if (BaseApplication.getInstance().getAccountId().equals(replayedAccountId)) {
            showDialog();
        } else {
            this.replayedDiscussId = replayedDiscussId;
            this.replayedAccountId = replayedAccountId;
            this.createdByName = createdByName;
            ViewUtil.showSoftInputFromWindow(TaWeeklyReportActivity.this, ed_comment);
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
        FragmentManager mFragmentManager = getSupportFragmentManager();
        if (!mDelectDiscussDialog.isAdded()) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.add(mDelectDiscussDialog, mDelectDiscussDialog.getClass().getName());
            transaction.commitAllowingStateLoss();
        } else {
            mDelectDiscussDialog.show(mFragmentManager, mDelectDiscussDialog.getClass().getName());
        }
    }

    @Override
    public void onItemClick() {
        getP().deleteComment(delectId);
    }

    public void onDelCommentSuccess(String discussId) {
        showToast("评论删除成功");
        discussCount--;
        tv_discuss_number.setText("评论 " + discussCount);
        mDiscussAdapter.createOrUpdateData(discussId);
        if (mDiscussAdapter.getData().size() <= 0) {
            layout_discuss.setVisibility(View.GONE);
        }
    }

    /**
     * @Desc 隐藏键盘
     */
    private void hideSoftInput(View view) {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    public class ReadFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        ArrayList<ViewLogDetailsModel.ReadListModel> readList = new ArrayList<>();
        ArrayList<ViewLogDetailsModel.ReadListModel> unReadList = new ArrayList<>();
        private final String[] TITLES = context.getResources().getStringArray(R.array.read_tab_titles);

        public void setReadData(ArrayList<ViewLogDetailsModel.ReadListModel> readList, ArrayList<ViewLogDetailsModel.ReadListModel> unReadList) {
            this.readList = readList;
            this.unReadList = unReadList;
        }

        public ReadFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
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

    @Override
    public void onBackPressed() {
        HomeEvent homeEvent = new HomeEvent(HomeEvent.Event.HOME_PLAN);
        homeEvent.setDisscuss(discussListNumber);
        homeEvent.setLike(likeList);
        homeEvent.setIsHaveLike(haveLike);
        homeEvent.setReadList(readList);
        homeEvent.setDiscussList(discussList);
        BusProvider.getEventBus3().post(homeEvent);
        super.onBackPressed();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_ta_weekly_report;
    }

    @Override
    public WeeklyDetailsNewPresent newP() {
        return new WeeklyDetailsNewPresent(getIntent().getStringExtra(SELECT_ID));
    }
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            ViewUtil.showSoftInputFromWindow(TaWeeklyReportActivity.this, ed_comment);
            isComment = false;
        }
    };
}
