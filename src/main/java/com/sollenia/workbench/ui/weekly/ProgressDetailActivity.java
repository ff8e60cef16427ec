package com.sollenia.workbench.ui.weekly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.sollenia.user.view.ContentViewPager;
import com.sollenia.workbench.R;
import com.sollenia.workbench.adapter.DiscussAdapter;
import com.sollenia.workbench.adapter.EditJobDiaryUpdatNextTaskAdapter;
import com.sollenia.workbench.adapter.EditJobDiaryUpdatTaskAdapter;
import com.sollenia.workbench.adapter.ImageAssignmentTaskAdapter;
import com.sollenia.workbench.model.ModifyDailyUpdateTaskModel;
import com.sollenia.workbench.present.JournalDetailsNewPresent;
import com.sollenia.workbench.ui.journal.JournalReadFragment;
import com.sollenia.workbench.ui.journal.JournalUnReadFragment;
import com.sollenia.workbench.view.verticalViewPager.SVerticalViewPager;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.ManyTextWidthColorBar;
import oa.library.base.BaseApplication;
import oa.library.base.ui.ToolBarActivity;
import oa.library.base.ui.file.PreviewImageActivity;
import oa.library.dialog.DelectDiscussDialog;
import oa.library.event.BusProvider;
import oa.library.event.HomeEvent;
import oa.library.kit.Convert;
import oa.library.model.ViewLogDetailsModel;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.SoftKeyBoardListener;
import oa.library.utils.StringUtils;
import oa.library.utils.ViewUtil;
import oa.library.utils.ViewUtils;
import oa.library.view.refresh.CustomTwinklingRefreshLayout;
import oa.library.widget.CBAlignTextView;
import oa.library.widget.WrapContentLinearLayoutManager;

import org.json.JSONArray;
import org.json.JSONException;

@Route(path = "/progress/detail")
public class ProgressDetailActivity extends ToolBarActivity<JournalDetailsNewPresent> implements DiscussAdapter.OnItemClickListener, DelectDiscussDialog.OnItemClickListener {

    public static final String SELECT_ID = "select_id";
    public static final String SELECT_NAME = "select_name";
    public static final String IC_COMMENT = "is_comment";
    public static final String SELECT_REFRESH = "is_refresh";
    private TextView toolbar_title;
    private LinearLayout mLayoutPlan;
    private LinearLayout mLayoutProblem;
    private CBAlignTextView mTvProblem;
    private LinearLayout mLayoutHelp;
    private CBAlignTextView mTvHelp;
    private LinearLayout mLayoutDiscuss;
    private TextView mTvDiscussNumber;
    private LinearLayout mLayoutPic;
    private RecyclerView mPicRecyclerView;
    private LinearLayout mLayoutFavort;
    private TextView favortListTv;
    private RecyclerView itemInfoRecyclerview;
    private View footer_view;
    ContentViewPager mDataViewPager;
    ScrollIndicatorView mDataIndicator;
    TextView tv_day;
    TextView tv_next;
    EditText ed_comment;
    ImageView img_spot;
    CBAlignTextView tv_plan_content;
    CBAlignTextView tv_other_content;
    TextView tv_other_hint;
    LinearLayout layout_update_task;
    TextView tv_plan_task;
    RecyclerView task_recycle_view;
    TextView plan_other_hint;
    RecyclerView task_plan_recycle_view;
    LinearLayout layout_send;

    IndicatorViewPager mDataIndicatorViewPager;
    private boolean isComment;
    private int discussListNumber;
    private String likeList;
    private String isHaveLike;
    /**
     * The handler is created while the activity is constructed, so mRunnable runs on that thread's
     * looper.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            ViewUtil.showSoftInputFromWindow(ProgressDetailActivity.this, ed_comment);
            isComment = false;
        }
    };
    private String haveLike;
    ReadFragmentAdapter mReadFragmentAdapter;
    ArrayList<ViewLogDetailsModel.ReadListModel> readList = new ArrayList<>();
    ArrayList<ViewLogDetailsModel.DiscussListModel> discussList = new ArrayList<>();
    String replayedDiscussId;
    String replayedAccountId;
    String createdByName;
    String empId;
    private int taskPosition;
    private int taskNextPosition;
    private SVerticalViewPager viewpager;
    private DiscussAdapter mDiscussAdapter;

    MenuItem menuItem;

    String delectId;

    private CustomTwinklingRefreshLayout swipeLayout;//刷新控件

    private LinearLayout mLayoutLook;

    //删除评论
    DelectDiscussDialog mDelectDiscussDialog;

    public static void launch(Activity context, String id, String SelectName, boolean is_comment, boolean is_refresh) {
        Intent intent = new Intent(context, ProgressDetailActivity.class);
        intent.putExtra(SELECT_ID, id);
        intent.putExtra(SELECT_NAME, SelectName);
        intent.putExtra(IC_COMMENT, is_comment);
        intent.putExtra(SELECT_REFRESH, is_refresh);
        context.startActivity(intent);
    }

    public static void launch(Context context, String id, String SelectName, boolean is_comment, boolean is_refresh) {
        Intent intent = new Intent(context, ProgressDetailActivity.class);
        intent.putExtra(SELECT_ID, id);
        intent.putExtra(SELECT_NAME, SelectName);
        intent.putExtra(IC_COMMENT, is_comment);
        intent.putExtra(SELECT_REFRESH, is_refresh);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_progress_detail;
    }

    @Override
    public JournalDetailsNewPresent newP() {
        // The presenter is bound to the SELECT_ID extra. Loads, comments, likes and deletions all
        // go through it without passing an id again.
        return new JournalDetailsNewPresent(getIntent().getStringExtra(SELECT_ID));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The IC_COMMENT extra decides whether the keyboard opens on entry.
        isComment = getIntent().getBooleanExtra(IC_COMMENT, false);
        setTitle(getIntent().getStringExtra(SELECT_NAME));

        img_spot = ((ImageView) findViewById(R.id.img_spot));
        layout_send = ((LinearLayout) findViewById(R.id.layout_send));
        layout_send.setClickable(true);


        // The send bar and the like button swap with the keyboard, so only one of the two is
        // visible at a time.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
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

        mShadowView.setVisibility(View.GONE);

        mLayoutPlan = ((LinearLayout) findViewById(R.id.layout_plan));
        mLayoutProblem = ((LinearLayout) findViewById(R.id.layout_problem));
        mTvProblem = ((CBAlignTextView) findViewById(R.id.tv_problem));
        mLayoutHelp = ((LinearLayout) findViewById(R.id.layout_help));
        mTvHelp = ((CBAlignTextView) findViewById(R.id.tv_help));
        mLayoutDiscuss = ((LinearLayout) findViewById(R.id.layout_discuss));
        mTvDiscussNumber = ((TextView) findViewById(R.id.tv_discuss_number));
        mLayoutPic = ((LinearLayout) findViewById(R.id.layout_pic));
        mPicRecyclerView = ((RecyclerView) findViewById(R.id.pic_view));
        mLayoutFavort = ((LinearLayout) findViewById(R.id.layout_favort));
        favortListTv = ((TextView) findViewById(R.id.favortListTv));
        itemInfoRecyclerview = ((RecyclerView) findViewById(R.id.item_info_recyclerview));
        footer_view = findViewById(R.id.footer_view);
        mDataViewPager = ((ContentViewPager) findViewById(R.id.data_viewPager));
        mDataIndicator = ((ScrollIndicatorView) findViewById(R.id.data_indicator));
        tv_day = ((TextView) findViewById(R.id.tv_day));
        tv_next = ((TextView) findViewById(R.id.tv_next));
        ed_comment = ((EditText) findViewById(R.id.ed_comment));
        tv_plan_content = ((CBAlignTextView) findViewById(R.id.tv_plan_content));
        tv_other_content = ((CBAlignTextView) findViewById(R.id.tv_other_content));
        tv_other_hint = ((TextView) findViewById(R.id.tv_other_hint));
        layout_update_task = ((LinearLayout) findViewById(R.id.layout_update_task));
        tv_plan_task = ((TextView) findViewById(R.id.tv_plan_task));
        task_recycle_view = ((RecyclerView) findViewById(R.id.task_recycle_view));
        task_recycle_view.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        task_recycle_view.setNestedScrollingEnabled(false);
        // Both task lists open task details with empId, which is set from the loaded data in
        // showContent.
        task_recycle_view.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                ModifyDailyUpdateTaskModel.TaskPassItemModel taskPassItemModel = (ModifyDailyUpdateTaskModel.TaskPassItemModel) adapter.getItem(i);
                TaskDetailsNewActivity.launch(ProgressDetailActivity.this, taskPassItemModel.getTaskId(), empId, "");
            }
        });
        plan_other_hint = ((TextView) findViewById(R.id.plan_other_hint));
        task_plan_recycle_view = ((RecyclerView) findViewById(R.id.task_plan_recycle_view));
        task_plan_recycle_view.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        task_plan_recycle_view.setNestedScrollingEnabled(false);
        task_plan_recycle_view.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                ModifyDailyUpdateTaskModel.TaskPassItemModel taskPassItemModel = (ModifyDailyUpdateTaskModel.TaskPassItemModel) adapter.getItem(i);
                TaskDetailsNewActivity.launch(ProgressDetailActivity.this, taskPassItemModel.getTaskId(), empId, "");
            }
        });


        // Pictures are laid out five per row.
        GridLayoutManager manager = new GridLayoutManager(context, 5, GridLayoutManager.VERTICAL, false);
        mPicRecyclerView.setLayoutManager(manager);
        mPicRecyclerView.setNestedScrollingEnabled(false);

        if (isComment) {
            // The keyboard opens 500 ms later from mRunnable, which also clears isComment, so this
            // happens once per launch.
            mHandler.postDelayed(mRunnable, 500);
        }
        //导航初始化
        int selectColor = ContextCompat.getColor(context, R.color.colorPrimaryDark);
        int top = ViewUtils.dip2pxInt(context, 2);
        int left = ViewUtils.dip2pxInt(context, 0);
        ManyTextWidthColorBar indicator = new ManyTextWidthColorBar(context, mDataIndicator, selectColor, top, left);
        mDataIndicator.setScrollBar(indicator);
        mDataIndicatorViewPager = new IndicatorViewPager(mDataIndicator, mDataViewPager);

        //发送框
        layout_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSendCOntent();
            }
        });


        getP().getEmpDaily();
    }


    /**
     * An empty comment shows a toast and sends nothing. Whitespace-only text is not empty and is
     * sent.
     */
    private void showSendCOntent() {
        String resource = ed_comment.getText().toString();
        if (TextUtils.isEmpty(resource)) {
            showToast("请输入评论内容");
            return;
        }

        // Without a reply target, both ids are null before any reply is chosen, and empty strings
        // after showBottomView.
        getP().addDiscuss(resource, replayedDiscussId, replayedAccountId);

    }

    /**
     * 隐藏底部评论框
     */
    public void showBottomView() {
        replayedDiscussId = "";
        replayedAccountId = "";
        createdByName = "";
        ed_comment.setHint("写评论…");
        ed_comment.setText("");
        hideSoftInput(ed_comment);
    }

    public void showContent(ViewLogDetailsModel data) {
        // The task counters restart at zero on every load.
        empId=data.getEmpId();
        taskPosition = 0;
        taskNextPosition = 0;
        tv_day.setText("今日总结 （" + JodaTimeUtils.formatMillsecondsTime(data.getDay(), "MM月dd日") + "）");
        // The next-day label formats the day as yyyy-MM-dd, moves it one day forward through
        // getDay(..., "add"), then reformats it as MM月dd日.
        tv_next.setText("明日计划 （" + JodaTimeUtils.formatTime(JodaTimeUtils.getDay(JodaTimeUtils.formatMillsecondsTime(data.getDay(), "yyyy-MM-dd"), "add"), "yyyy-MM-dd", "MM月dd日") + "）");


        // The listener reads haveLike when clicked, so it follows the value set by the latest
        // showContent call. "Y" means the current user has liked, and a tap removes the like.
        img_spot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("Y".equals(haveLike))
                    getP().delLike();
                else
                    getP().addLike();
            }
        });

        haveLike = data.getHaveLike();
        if ((!TextUtils.isEmpty(haveLike)) && haveLike.equals("Y"))
            img_spot.setImageResource(R.drawable.icon_likes);
        else
            img_spot.setImageResource(R.drawable.icon_no_likes);

        setTitle(data.getCreatedByName());
        List<ModifyDailyUpdateTaskModel.TaskPassItemModel> mTaskPassItemModels = new ArrayList<>();
        List<ModifyDailyUpdateTaskModel.TaskPassItemModel> mNextTaskPassItemModels = new ArrayList<>();

        if (!ListUtils.isEmpty(data.getDetailList())) {
            tv_other_hint.setVisibility(View.VISIBLE);
            layout_update_task.setVisibility(View.VISIBLE);

            // New adapters are created and bound on every load, so a reload replaces rather than
            // appends the task rows.
            EditJobDiaryUpdatTaskAdapter myTaskAdapter = new EditJobDiaryUpdatTaskAdapter();
            myTaskAdapter.bindToRecyclerView(task_recycle_view);
            task_recycle_view.setAdapter(myTaskAdapter);
            EditJobDiaryUpdatNextTaskAdapter myNextTaskAdapter = new EditJobDiaryUpdatNextTaskAdapter();
            myNextTaskAdapter.bindToRecyclerView(task_plan_recycle_view);
            task_plan_recycle_view.setAdapter(myNextTaskAdapter);
            for (int i = 0; i < data.getDetailList().size(); i++) {
                // Only type "nextTask" goes to tomorrow's list. Every other type, including null
                // or empty, goes to today's list.
                if (!TextUtils.isEmpty(data.getDetailList().get(i).getType())&&data.getDetailList().get(i).getType().equals("nextTask")){
                    ModifyDailyUpdateTaskModel.TaskPassItemModel nextTaskPassItemModel = new ModifyDailyUpdateTaskModel.TaskPassItemModel();
                    nextTaskPassItemModel.setContent(data.getDetailList().get(i).getContent());
                    nextTaskPassItemModel.setTargetName(data.getDetailList().get(i).getTaskName());
                    nextTaskPassItemModel.setProgress(data.getDetailList().get(i).getProgress());
                    nextTaskPassItemModel.setExpectedFinishTime(data.getDetailList().get(i).getExpectedFinishTime());
                    nextTaskPassItemModel.setTaskType(data.getDetailList().get(i).getTaskType());
                    nextTaskPassItemModel.setLastProgress(data.getDetailList().get(i).getLastProgress());
                    nextTaskPassItemModel.setTaskId(data.getDetailList().get(i).getTaskId());
                    mNextTaskPassItemModels.add(nextTaskPassItemModel);
                }else {
                    ModifyDailyUpdateTaskModel.TaskPassItemModel taskPassItemModel = new ModifyDailyUpdateTaskModel.TaskPassItemModel();
                    taskPassItemModel.setContent(data.getDetailList().get(i).getContent());
                    taskPassItemModel.setTargetName(data.getDetailList().get(i).getTaskName());
                    taskPassItemModel.setProgress(data.getDetailList().get(i).getProgress());
                    taskPassItemModel.setExpectedFinishTime(data.getDetailList().get(i).getExpectedFinishTime());
                    taskPassItemModel.setTaskType(data.getDetailList().get(i).getTaskType());
                    taskPassItemModel.setLastProgress(data.getDetailList().get(i).getLastProgress());
                    taskPassItemModel.setTaskId(data.getDetailList().get(i).getTaskId());
                    mTaskPassItemModels.add(taskPassItemModel);
                }
            }

            myTaskAdapter.setNewData(mTaskPassItemModels);
            myNextTaskAdapter.setNewData(mNextTaskPassItemModels);
        }

        // Visibility is decided from the built lists, not the raw detail list. A detail list
        // holding only "nextTask" entries still hides the today section that was made visible
        // above.
        if (ListUtils.isEmpty(mTaskPassItemModels)) {
            tv_other_hint.setVisibility(View.GONE);
            layout_update_task.setVisibility(View.GONE);
        } else {
            tv_other_hint.setVisibility(View.VISIBLE);
            layout_update_task.setVisibility(View.VISIBLE);
        }

        if (ListUtils.isEmpty(mNextTaskPassItemModels)) {
            tv_plan_task.setVisibility(View.GONE);
            task_plan_recycle_view.setVisibility(View.GONE);
        } else {
            tv_plan_task.setVisibility(View.VISIBLE);
            task_plan_recycle_view.setVisibility(View.VISIBLE);
        }

        // When content is empty, tv_other_content is neither reset nor hidden and keeps its
        // previous text.
        if (!TextUtils.isEmpty(data.getContent())) {
            tv_other_content.reset();
            tv_other_content.setText(data.getContent());
        }
        if (!TextUtils.isEmpty(data.getNextContent())) {
            plan_other_hint.setVisibility(View.VISIBLE);
            tv_plan_content.setVisibility(View.VISIBLE);
            tv_plan_content.reset();
            tv_plan_content.setText(data.getNextContent());
        } else {
            plan_other_hint.setVisibility(View.GONE);
            tv_plan_content.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getQuestion())) {
            mLayoutProblem.setVisibility(View.VISIBLE);
            mTvProblem.reset();
            // Question text is either plain text or a JSON array of objects with a "content"
            // field. An array is shown as numbered lines, e.g. two entries a and b become
            // "1.a\n2.b".
            if (StringUtils.isJSONArrayJson(data.getQuestion())) {
                List<String> langs = new ArrayList<String>();
                JSONArray jsonArr = null;
                try {
                    jsonArr = new JSONArray(data.getQuestion());
                    if (jsonArr.length() > 0) {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            langs.add((i + 1) + "." + jsonArr.getJSONObject(i).getString("content"));
                        }
                    }
                    String str_id = ListUtils.join(langs, "\n");
                    mTvProblem.setText(str_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                mTvProblem.setText(data.getQuestion());
            }
        } else {
            // The placeholder text is set even though the section is hidden.
            mLayoutProblem.setVisibility(View.GONE);
            mTvProblem.reset();
            mTvProblem.setText("暂无问题");
        }
        if (!TextUtils.isEmpty(data.getMemo())) {
            mLayoutHelp.setVisibility(View.VISIBLE);
            mTvHelp.reset();
            if (StringUtils.isJSONArrayJson(data.getMemo())) {
                List<String> langs = new ArrayList<String>();
                JSONArray jsonArr = null;
                try {
                    jsonArr = new JSONArray(data.getMemo());
                    if (jsonArr.length() > 0) {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            langs.add((i + 1) + "." + jsonArr.getJSONObject(i).getString("content"));
                        }
                    }
                    String str_id = ListUtils.join(langs, "\n");
                    mTvHelp.setText(str_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                mTvHelp.setText(data.getMemo());
            }
        } else {
            mLayoutHelp.setVisibility(View.GONE);
            mTvHelp.reset();
            mTvHelp.setText("暂无需求");
        }

        // These fields snapshot the loaded counts and lists for onBackPressed. getDiscussList and
        // getLikeList are dereferenced without a null check; empty lists pass through.
        discussListNumber = data.getDiscussList().size();
        discussList = data.getDiscussList();
        likeList = data.getLikeList().size() + "";
        isHaveLike = data.getHaveLike();
        readList = data.getReadList();

        // The comment adapter is built only when comments exist. With none, mDiscussAdapter keeps
        // the instance from an earlier load, or null.
        if (data.getDiscussList().size() > 0) {
            mLayoutDiscuss.setVisibility(View.VISIBLE);
            mTvDiscussNumber.setText("评论 " + data.getDiscussList().size());
            itemInfoRecyclerview.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            itemInfoRecyclerview.setNestedScrollingEnabled(false);
            mDiscussAdapter = new DiscussAdapter();
            mDiscussAdapter.setItemClickListener(ProgressDetailActivity.this);
            mDiscussAdapter.setNewData(data.getDiscussList());
            itemInfoRecyclerview.setAdapter(mDiscussAdapter);
        } else {
            mLayoutDiscuss.setVisibility(View.GONE);
        }
        if (data.getLikeList().size() > 0) {
            mLayoutFavort.setVisibility(View.VISIBLE);
            List<String> list_str = new ArrayList<String>();
            for (int i = 0; i < data.getLikeList().size(); i++) {
                list_str.add(data.getLikeList().get(i).getName());
            }
            String str_id = ListUtils.join(list_str, "、");
            String more = "等" + data.getLikeList().size() + "人赞过";
            favortListTv.setText(str_id);
            final int moreWidth = StringUtils.getTheTextNeedWidth(favortListTv.getPaint(), more);
            // Line widths and offsets exist only after the TextView is laid out, so the trimming
            // waits for a one-shot pre-draw pass instead of running right after setText.
            favortListTv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first. Otherwise the setText calls below would
                    // trigger another layout and draw and re-enter this callback.
                    favortListTv.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Line index 1 is the second line, so the like suffix is fitted against the
                    // end of the second rendered line, never the first or a later one.
                    int lastLineRight = (int) favortListTv.getLayout().getLineRight(1);

                    if (lastLineRight + moreWidth >= favortListTv.getLayout().getWidth()) {
                        // The cut leaves room for the suffix by dropping as many characters as it
                        // has from the end of line two. Example: more = "等12人赞过" is 7 characters;
                        // if line two ends at offset 40, lastSubStr keeps offsets 0 to 32.
                        String lastSubStr = (String) favortListTv.getText().subSequence(0, favortListTv.getLayout().getLineEnd(1) - more.length());
                        // This keeps one character more than lastSubStr. Its last character is the
                        // first one the cut removed, which shows whether the cut fell right after
                        // a "、" separator.
                        String secLastSubStr = (String) favortListTv.getText().subSequence(0, favortListTv.getLayout().getLineEnd(1) - (more.length() - 1));
                        //如果第二行拆出一半字的话则再次切割
                        if (!secLastSubStr.substring(secLastSubStr.length() - 1).equals("、")) {
                            lastSubStr = lastSubStr.substring(0, lastSubStr.lastIndexOf("、"));
                        }
                        // The count in the suffix is always the full like count, not the number of
                        // names left visible.
                        favortListTv.setText(lastSubStr + more);

                    } else {
                        // If the suffix fits, the full joined list stays as it was set above.
                        favortListTv.setText(str_id);
                    }
                    return true;
                }
            });
        } else {
            mLayoutFavort.setVisibility(View.GONE);
        }
        ArrayList<String> myPics = new ArrayList<>();
        // Pics is a JSON array of image path strings. A null value leaves an empty list and the
        // section hidden.
        if (data.getPics() != null) {
            myPics = Convert.fromJson(data.getPics(), new TypeToken<List<String>>() {
            }.getType());
        }

        if (!ListUtils.isEmpty(myPics)) {
            mLayoutPic.setVisibility(View.VISIBLE);
            ImageAssignmentTaskAdapter imageAssignmentTaskAdapter = new ImageAssignmentTaskAdapter();
            imageAssignmentTaskAdapter.setNewData(myPics);
            mPicRecyclerView.setAdapter(imageAssignmentTaskAdapter);
            // myPics is reassigned above, so it is not effectively final. The anonymous listener
            // needs this final copy to capture it.
            final ArrayList<String> finalPics = myPics;
            imageAssignmentTaskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    PreviewImageActivity.launch(context, finalPics, position);
                }
            });
        } else {
            mLayoutPic.setVisibility(View.GONE);
        }
        // A fresh adapter on every load replaces the read and unread pages built by an earlier
        // call.
        mReadFragmentAdapter = new ReadFragmentAdapter(getSupportFragmentManager());
        mReadFragmentAdapter.setReadData(data.getReadList(), data.getUnReadList());
        mDataIndicatorViewPager.setAdapter(mReadFragmentAdapter);
    }

    @Override
    public void onBackPressed() {
        // The HOME_PLAN event carries the discussion count, like count, like flag, read list and
        // discussion list. It is posted before super.onBackPressed finishes the activity.
        HomeEvent event = new HomeEvent(HomeEvent.Event.HOME_PLAN);
        event.setDisscuss(discussListNumber + "");
        event.setLike(likeList);
        event.setIsHaveLike(isHaveLike);
        event.setReadList(readList);
        event.setDiscussList(discussList);
        BusProvider.getEventBus3().post(event);
        super.onBackPressed();
    }

    /**
     * 隐藏键盘
     *
     * @param editText
     */
    private void hideSoftInput(View editText) {
        InputMethodManager im = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while an input method is active, using the application
        // window token of the given view.
        if (im.isActive()) {
            im.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
        }
    }

    //已读和未读数据页
    public class ReadFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        ArrayList<ViewLogDetailsModel.ReadListModel> readList = new ArrayList<>();
        ArrayList<ViewLogDetailsModel.ReadListModel> unReadList = new ArrayList<>();

        /**
         * TITLES is loaded when the adapter is constructed and fixes the page count. Position 0
         * maps to the read list and every other position to the unread list.
         */
        private final String[] TITLES = context.getResources().getStringArray(R.array.read_tab_titles);

        public ReadFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void setReadData(ArrayList<ViewLogDetailsModel.ReadListModel> list, ArrayList<ViewLogDetailsModel.ReadListModel> unReadList) {
            readList = list;
            this.unReadList = unReadList;
        }

        public String getTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            // A null title array yields zero pages.
            return TITLES == null ? 0 : TITLES.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_read_tab, container, false);
            }
            TextView mTextView = (TextView) convertView.findViewById(R.id.tv_title);
            mTextView.setText(getTitle(position));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            if (position == 0)
                return JournalReadFragment.newInstance(readList);
            else
                return JournalUnReadFragment.newInstance(unReadList);
        }
    }

    @Override
    public void onItemDelectCommont(String replayedAccountId, String discussId, String createdByName) {
        delectId = discussId;

        // A tap on a comment whose replayedAccountId equals the signed-in account offers deletion.
        // Any other comment becomes the reply target. delectId is stored in both cases but only
        // read by onItemClick.
        if (BaseApplication.getInstance().getAccountId().equals(replayedAccountId)) {
            showDialog();
        } else {
            // The reply target stays set until showBottomView clears it, so later sends remain
            // replies until then.
            this.replayedDiscussId = discussId;
            this.replayedAccountId = replayedAccountId;
            this.createdByName = createdByName;
            ViewUtil.showSoftInputFromWindow(ProgressDetailActivity.this, ed_comment);
            // Without an author name, the hint keeps its previous text.
            if (!TextUtils.isEmpty(createdByName))
                ed_comment.setHint("回复" + createdByName + ":");
        }
    }

    /**
     * 弹出删除框
     */
    private void showDialog() {

        // One dialog instance is reused across taps. If it is not yet attached, it is added with
        // commitAllowingStateLoss, which does not throw after state has been saved. Otherwise
        // show() is used.
        if (mDelectDiscussDialog == null)
            mDelectDiscussDialog = new DelectDiscussDialog();
        mDelectDiscussDialog.setCancelable(true);
        mDelectDiscussDialog.setOnItemClickListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!mDelectDiscussDialog.isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(mDelectDiscussDialog, mDelectDiscussDialog.getClass().getName());
            ft.commitAllowingStateLoss();
        } else
            mDelectDiscussDialog.show(fragmentManager, mDelectDiscussDialog
                    .getClass().getName());
    }

    @Override
    public void onItemClick() {
        // This deletes whichever comment id onItemDelectCommont stored last.
        getP().deleteComment(delectId);
    }

    public void onDelCommentSuccess(String data) {
        showToast("评论删除成功");

        // The counter is decremented locally, not recounted from the server. onBackPressed reports
        // this decremented value.
        discussListNumber = discussListNumber - 1;
        mTvDiscussNumber.setText("评论 " + discussListNumber);
        mDiscussAdapter.createOrUpdateData(data);
        // The section hides once createOrUpdateData leaves the adapter empty. The counter text is
        // updated first, so it reads "评论 0" while hidden.
        if (mDiscussAdapter.getData().size() <= 0) {
            mLayoutDiscuss.setVisibility(View.GONE);
        }
    }
}
