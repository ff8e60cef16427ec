/*
 * Runs a home feed screen built on ListFragment: one FindAdapter lists the feed, and a header view
 * inflated in getBaseAdapter holds a banner carousel, a new-activity counter and a horizontally
 * snapping strip of new colleagues. Clicks on feed items are routed to detail activities, H5 pages
 * opened through VasSonicWebViewActivity, or ARouter paths. The FindPresent returned by newP,
 * reached through getP(), does deletes, comments and refreshes, and the public methods here
 * (onMsgCount, updateBanner, updateNewEmpListView, onDelSuccess, onCommentSuccess and others)
 * apply results to the header and rows. Most detail-page clicks record the clicked model and its
 * position in shared fields, so HomeEvent messages from EventBus can update or remove that row.
 * Comment input runs in a dialog whose reply target lives in three fields that are reset for each
 * dialog and after a successful comment.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.moment.ui.achievement.AchieveDetailActivity;
import com.sollenia.moment.ui.circle.CircleDetailHeadActivity;
import com.sollenia.moment.ui.event.ActivityNoticeDetailActivity;
import com.sollenia.moment.ui.event.EventHeadDetailActivity;
import com.sollenia.notice.net.NetApi;
import com.sollenia.oa.R;
import com.sollenia.oa.adapter.FindAdapter;
import com.sollenia.oa.adapter.PersonBannerAdapter;
import com.sollenia.oa.persent.FindPresent;
import com.sollenia.oa.po.DynamicCountModel;
import com.sollenia.oa.po.FindHomeModel;
import com.sollenia.oa.po.HomeBannerModel;
import com.sollenia.oa.view.gallery.views.BannerViewPager;
import com.sollenia.user.po.EmpBaseInfoModel;
import com.sollenia.user.ui.care.CareNewPersonActivity;
import com.sollenia.user.view.ContentViewPager;
import com.sollenia.workbench.ui.weekly.ProgressDetailActivity;
import com.sollenia.workbench.ui.weekly.TaWeeklyReportActivity;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.BaseApplication;
import oa.library.base.ProConfig;
import oa.library.base.ui.ListFragment;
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
import oa.library.view.RecyclerViewPageChangeListenerHelper;
import oa.library.view.commentView.CircleCommentModel;
import oa.library.view.commentView.NewMomentDiscuss;
import oa.library.widget.UserHeadView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 首页fragment
 */
public class FindNewFragment extends ListFragment<FindHomeModel,FindPresent> implements FindAdapter.OnItemClickListener{

    /**
     * Request codes passed to startActivityForResult for the event, achievement and circle detail
     * pages; the other detail launches use plain startActivity.
     */
    private static final int REQUEST_CODE_EVENT_DETAIL = 100;
    private static final int REQUEST_CODE_ACHIEVE_DETAIL = 101;
    private static final int REQUEST_CODE_CIRCLE_DETAIL = 102;

    /**
     * Adapter position of the item last opened through an item click handler; onHomeEvent uses it
     * together with model to find the row to update.
     */
    private int layoutPosition; //位置
    /**
     * Item last opened through an item click handler, or null after a banner click; while null,
     * onHomeEvent ignores incoming events.
     */
    private FindHomeModel model; //bean
    /**
     * Set to true only by setStartRefreshCount and back to false by setRefreshCount,
     * setRefreshCountNumber and onFindHomeEvent.
     */
    boolean isRefresh = false;  //是否刷新数量

    /**
     * The fields below belong to the header layout and are assigned in getBaseAdapter, so every
     * method that touches them needs that method to have run first.
     */
    LinearLayout layout_dynamic;    //动态
    TextView tv_count;  //动态数量
    UserHeadView tv_avatar; //头像
    LinearLayout layout_new_person; //新同事
    TextView tv_new_title;  //标题

    BannerViewPager viewPager;  //顶部轮播图

    //新同事布局
    ContentViewPager mViewPager;    //轮播图
    /**
     * Looked up in getBaseAdapter; the methods here never use it after that.
     */
    ScrollIndicatorView mIndicator;
    RecyclerView person_view;
    /**
     * Three fixed page dots, so the page indicator in updateNewEmpListView only covers lists of
     * one to three colleagues.
     */
    LinearLayout layout_point;  //小圆点布局
    TextView tv_spot_one;   //小圆点1
    TextView tv_spot_two;   //小圆点2
    TextView tv_spot_there; //小圆点3


    /**
     * Reply target for the comment dialog; all three stay empty for a top-level comment and are
     * read when Send is tapped, not when the dialog opens.
     */
    String replayedNameId = "";         //被评论人id
    String replayedName = "";           //被评论人姓名
    String beCommentedId = "";            //评论id
    /**
     * Kept as a field so the keyboard-hide listener registered in bindUI can dismiss the comment
     * dialog.
     */
    Dialog dialog;

    FindAdapter mFindAdapter;

    @Override
    public void bindUI(View rootView) {
        // The keyboard listener closes the comment dialog as soon as the keyboard goes away, for
        // example after hideSoftInput in the Send handler.
        super.bindUI(rootView);

        /**设置键盘的监听事件*/
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // The null check covers the case where the keyboard hides before any comment
                // dialog has been created.
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }

    @Override
    public BaseQuickAdapter<FindHomeModel, AutoBaseViewHolder> getBaseAdapter() {

        // Creates the adapter and also fills in every header field, because the header layout is
        // inflated here and attached as the adapter's header view.
        mFindAdapter =  new FindAdapter();
        // Inflated with a null parent because the adapter, not a container, becomes the view's
        // parent when it is added as a header.
        View view = LayoutInflater.from(context).inflate(R.layout.view_find_top, null);

        viewPager = view.findViewById(R.id.viewPager);
        layout_dynamic = view.findViewById(R.id.layout_dynamic);
        tv_count = view.findViewById(R.id.tv_count);
        tv_avatar = view.findViewById(R.id.tv_avatar);
        layout_new_person = view.findViewById(R.id.layout_new_person);
        tv_new_title = view.findViewById(R.id.tv_new_title);

        //新同事
        mViewPager = view.findViewById(R.id.birth_viewPager);
        mIndicator = view.findViewById(R.id.birth_indicator);
        person_view = view.findViewById(R.id.person_view);
        layout_point = view.findViewById(R.id.layout_point);
        tv_spot_one = view.findViewById(R.id.tv_spot_one);
        tv_spot_two = view.findViewById(R.id.tv_spot_two);
        tv_spot_there = view.findViewById(R.id.tv_spot_there);

        // The header sits ahead of the feed items in the adapter, and the click positions passed
        // to the handlers come from the adapter.
        mFindAdapter.addHeaderView(view);

        // This fragment is the adapter's item listener, so every FindAdapter.OnItemClickListener
        // callback below runs on a feed click.
        mFindAdapter.setOnItemClickListener(this);

        return mFindAdapter;
    }


    /**
     * 顶部未读消息数量
     * @param count
     */
    public void onMsgCount(DynamicCountModel count) {

        // Shows the counter only for a positive count; a null model or a count of zero or less
        // hides the whole block.
        if (null != count && count.getNum() > 0) {

            layout_dynamic.setVisibility(View.VISIBLE);

            // Caps the text: a count of 1500 shows "999+ 条新动态", and a count of 42 shows "42条新动态".
            if (count.getNum() > 999) {
                tv_count.setText("999+ 条新动态");
            } else {
                tv_count.setText(count.getNum()+"条新动态");
            }
            tv_avatar.setDefaultHead(count.getName(),count.getAvatar(),10,4*3);

            // A new listener is set on each call and replaces the previous one, so repeated
            // updates do not pile up handlers.
            layout_dynamic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(),MyDynamicActivity.class);
                    startActivity(intent);

                }
            });

        }else {
            layout_dynamic.setVisibility(View.GONE);
        }
    }

    public void updateBanner(List<HomeBannerModel> list) {

        // An empty list leaves the banner as it was, with no reset or hiding.
        if(list.size() > 0){
            updateBannerShow(list);
        }
    }

    /**
     * 更新广告
     **/
    public void updateBannerShow(final List<HomeBannerModel> list){

        // The running auto-scroll is stopped before the banner is rebuilt, because addStartTimer
        // in the chain below starts it again.
        viewPager.stopTimer();

        viewPager.initBanner(list, true)//设置是否无限轮播
                .addPageMargin(-20, 5)//设置页边距和 内边距 , 单位dp
                .addPointBottom(7)//设置指示器bottom 距离底部 单位dp
                .addPoint(6)//设置指示器 宽高 颜色
                .addStartTimer(5)
                .addRoundCorners(4)
                .finishConfig()
                .addBannerListener(new BannerViewPager.OnClickBannerListener() {
            @Override
            public void onBannerClick(int position) {
                // Both values stay empty when position matches no index, and the click then does
                // nothing.
                String info = "";
                String type = "";
                // Scanning for the matching index gives the same item as list.get(position) for an
                // in-range position, and simply finds nothing when position is out of range.
                for (int i = 0; i < list.size(); i++) {
                    if (position == i) {
                        info =list.get(i).getEventId();
                        type = list.get(i).getType();
                    }
                }
                // Entries with an empty event id or the id "app" open nothing; otherwise the type
                // picks the page, "event" going to the event detail and "activity" to the activity
                // detail, and any other type is ignored.
                if (!TextUtils.isEmpty(info) && !info.equals("app")){
                    if (type.equals("event")){
                        onItemBannerEventClick(info);
                    }else if (type.equals("activity")){
                        onItemBannerActivityClick(info);
                    }
                }

            }
        });
    }

    /**
     * 新同事视图
     * @param mLists
     */
    public void updateNewEmpListView(final List<EmpBaseInfoModel> mLists) {
        // An empty list hides the section; otherwise the title shows the head count, so three
        // colleagues give "欢迎新同事 · 3人".
        if (mLists.size() > 0) {
            layout_new_person.setVisibility(View.VISIBLE);
            tv_new_title.setText("欢迎新同事 · "+mLists.size()+"人");

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            //设置RecyclerView为横向滚动
            person_view.setLayoutManager(mLayoutManager);
            // The fling listener must be cleared first: LinearSnapHelper.attachToRecyclerView
            // throws IllegalStateException when the RecyclerView already has an OnFlingListener,
            // which happens from the second call onward.
            person_view.setOnFlingListener(null);
            // Clearing scroll listeners keeps page-change listeners from earlier calls from
            // stacking up and updating the dots with a stale list.
            person_view.clearOnScrollListeners();

            //设置每页index居中显示
            LinearSnapHelper helper = new LinearSnapHelper();
            helper.attachToRecyclerView(person_view);


            // A new adapter is built on every call, and the click listener reads items back
            // through this adapter.
            final PersonBannerAdapter mPersonBannerAdapter = new PersonBannerAdapter();
            mPersonBannerAdapter.setNewData(mLists);
            person_view.setAdapter(mPersonBannerAdapter);

            mPersonBannerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The clicked colleague's id is passed under "ID" to the new-colleague care
                    // page.
                    EmpBaseInfoModel model = mPersonBannerAdapter.getItem(position);

                    Intent intent = new Intent(getActivity(), CareNewPersonActivity.class);
                    intent.putExtra("ID",model.getId());
                    startActivity(intent);
                }
            });

            // The helper reports page changes based on the snap helper, so onPageSelected receives
            // the index of the card that was snapped to.
            person_view.addOnScrollListener(new RecyclerViewPageChangeListenerHelper(helper, new RecyclerViewPageChangeListenerHelper.OnPageChangeListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The dot count matches the list size: one dot for one colleague, two for two,
                    // three for three. For four or more colleagues none of these branches match
                    // and the dots are left unchanged.
                    if (mLists.size() == 1) {
                        tv_spot_one.setVisibility(View.VISIBLE);
                        tv_spot_two.setVisibility(View.GONE);
                        tv_spot_there.setVisibility(View.GONE);

                        tv_spot_one.setBackgroundResource(R.drawable.banner_top_selector);
                    }else if (mLists.size() == 2) {
                        tv_spot_one.setVisibility(View.VISIBLE);
                        tv_spot_two.setVisibility(View.VISIBLE);
                        tv_spot_there.setVisibility(View.GONE);

                        // With two colleagues, position 1 highlights the second dot and dims the
                        // first; positions other than 0 and 1 change only visibility.
                        if (position == 0){
                            tv_spot_one.setBackgroundResource(R.drawable.banner_top_selector);
                            tv_spot_two.setBackgroundResource(R.drawable.banner_top_no_selector);
                        }else if (position == 1){
                            tv_spot_two.setBackgroundResource(R.drawable.banner_top_selector);
                            tv_spot_one.setBackgroundResource(R.drawable.banner_top_no_selector);
                        }
                    }else if (mLists.size() == 3) {
                        tv_spot_one.setVisibility(View.VISIBLE);
                        tv_spot_two.setVisibility(View.VISIBLE);
                        tv_spot_there.setVisibility(View.VISIBLE);

                        // With three colleagues exactly one dot is highlighted, so snapping to
                        // position 2 highlights the third dot and dims the other two.
                        if (position == 0){
                            tv_spot_one.setBackgroundResource(R.drawable.banner_top_selector);
                            tv_spot_two.setBackgroundResource(R.drawable.banner_top_no_selector);
                            tv_spot_there.setBackgroundResource(R.drawable.banner_top_no_selector);
                        }else if (position == 1) {
                            tv_spot_two.setBackgroundResource(R.drawable.banner_top_selector);
                            tv_spot_one.setBackgroundResource(R.drawable.banner_top_no_selector);
                            tv_spot_there.setBackgroundResource(R.drawable.banner_top_no_selector);
                        }else if (position == 2) {
                            tv_spot_two.setBackgroundResource(R.drawable.banner_top_no_selector);
                            tv_spot_one.setBackgroundResource(R.drawable.banner_top_no_selector);
                            tv_spot_there.setBackgroundResource(R.drawable.banner_top_selector);
                        }
                    }
                }
            }));
        }else {
            layout_new_person.setVisibility(View.GONE);
        }
    }

    //------------------------------------------------------

    //点击大事件新闻banner
    @Override
    public void onItemBannerEventClick(String id) {
        // Clearing model means that events coming back from the banner's detail page cannot update
        // a feed row.
        this.model = null;
        Intent intent = new Intent(context, EventHeadDetailActivity.class);
        intent.putExtra("id",id);
        // Banner entries always open the page with isComment false, while list items pass their
        // own flag.
        intent.putExtra("isComment",false);
        startActivity(intent);
    }

    //点击进入考试
    @Override
    public void onItemExamActivityClick(@NonNull FindHomeModel result, int layoutPosition) {
        // Opens nothing directly: the page to show depends on the exam status the server returns.
        getExamStatus(result.getId());
    }

    //获取当前的考试状态
    public void getExamStatus(String id) {
        // The transformer chain unwraps the response, schedules it and ties the subscription to
        // the fragment lifecycle, so a result that arrives after the fragment is gone is not
        // delivered.
        NetApi.getService().getExamStatus(id)
                .compose(XApi.<DataResponse<Object>>getApiTransformer())
                .compose(XApi.<DataResponse<Object>>getScheduler())
                .compose(this.<DataResponse<Object>> bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Object>>() {
                    @Override
                    public void onFailure(NetError error) {
                        showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Object> data) {
                        // The status string picks a page: "ongoing" opens the exam with the id as
                        // taskRefId, "end" opens the finish page with the id as both id and
                        // taskId, and "expired" opens the time-over page. "notBegin" or any other
                        // status leaves url empty and shows the not-started toast.
                        String url = "";
                        if (!data.data.equals("notBegin")) {//未开始
                            if (data.data.equals("ongoing")) {//进行中
                                url = ProConfig.BASE_H5_URL + "#/examPage?taskRefId=" + id;
                            } else if (data.data.equals("end")) {//已结束
                                url = ProConfig.BASE_H5_URL + "#/examFinish?id=" + id + "&taskId=" + id;
                            } else if (data.data.equals("expired")) {//已过期
                                url = ProConfig.BASE_H5_URL + "#/timeOverPage?type=" + "exam";
                            }
                        }

                        if (!TextUtils.isEmpty(url)){
                            VasSonicWebViewActivity.launch(context,url,false);
                        }else {
                            showToast("当前开始未开始！");
                        }
                    }
                });
    }

    //点击进入学习
    @Override
    public void onItemStudyActivityClick(@NonNull FindHomeModel result, int layoutPosition) {
        // The study task detail is reached through the router path, with the item id passed as
        // bundle_task_id.
        ARouter.getInstance().build("/train/learnTaskDetail")
                .withString("bundle_task_id",result.getId())
                .navigation(context);
    }

    //点击进入积分
    @Override
    public void onItemIntegralActivityClick(@NonNull FindHomeModel result) {
        // String.format fills the two placeholders in order, so the extend info becomes type and
        // the start time becomes date.
        String url = ProConfig.BASE_H5_URL + "#/integral?type=%1s&date=%2s";
        //跳转积分页面
        VasSonicWebViewActivity.launch(context, String.format(url, result.getExtendInfo(),result.getStartTime()), "琅琊榜", true);
    }

    //我的OKR或PBC 点击进入绩效
    @Override
    public void onItemPerfActivityClick(@NonNull FindHomeModel result, int index) {

        // The item's extend info holds the performance status; the two boolean groups map it to
        // the detail tab index.
        boolean baseSet = result.getExtendInfo().equals("not_set");          //设置目标
        boolean baseCaogao = result.getExtendInfo().equals("draft");        //草稿
        boolean baseTijiao = result.getExtendInfo().equals("examine");       //提交
        boolean baseView = baseSet || baseCaogao || baseTijiao;             //查看模式

        boolean jinxinggzhong = result.getExtendInfo().equals("in_progress");     //进行中
        boolean ziwopingfen = result.getExtendInfo().equals("self_evaluation");     //自我评分
        boolean pingfenzhong = result.getExtendInfo().equals("evaluate_pending");   //评分中
        boolean isHalfYearEnd = jinxinggzhong || ziwopingfen || pingfenzhong;

        // The tab index stays 0 for not_set, draft or examine and for any status outside both
        // groups; only in_progress, self_evaluation and evaluate_pending give 1. Only the branch
        // for someone else's assessment uses it.
        int current_item_ = 0;//查看详情页面显示项
        if(baseView){//设置目标，草稿，提交状态
            current_item_ = 0;
        }else if(isHalfYearEnd){//进行中，自我评分，评分中状态
            current_item_ = 1;
        }

        //自己的绩效
        if (!TextUtils.isEmpty(result.getBelongType()) && result.getBelongType().equals("self")){

            //自己的绩效PBC/OKR 详情页面
            ARouter.getInstance().build("/goal/view")
                    .withString("select_id",result.getId())
                    .navigation(context);
        }else {//别人的绩效

            // For someone else's performance, a not_set or draft status opens goal setting with
            // the employee's name, and any other status opens the assessment detail with
            // belongType "lower".
            boolean isset = result.getExtendInfo().equals("not_set");
            boolean jinxing = result.getExtendInfo().equals("draft");

            if (isset || jinxing) {
                //跳转到设置目标页面
                ARouter.getInstance().build("/set/goals")
                        .withString("id", result.getId())
                        .withString("userName", result.getEmpName())
                        .navigation(context);

            } else {
                //PBC/OKR tab 详情页面
                ARouter.getInstance().build("/assessment/details")
                        .withString("select_id", result.getId())
                        .withInt("current_item", current_item_)
                        .withString("belongType", "lower")
                        .withString("user_name", result.getEmpName())
                        .navigation(context);
            }
        }
    }

    //点击活动事件banner
    @Override
    public void onItemBannerActivityClick(String id) {
        // Works like the event banner handler, but opens the activity and notice detail page.
        this.model = null;
        Intent intent = new Intent(context, ActivityNoticeDetailActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("isComment",false);
        startActivity(intent);
    }

    //------------------------------------------------------

    //点击圈子
    @Override
    public void onItemCircleClick(FindHomeModel result, @NonNull String circleId, int layoutPosition, String discussId, boolean from) {
        // The position and model saved here are what onHomeEvent updates when the circle detail
        // page posts a HomeEvent.
        this.layoutPosition = layoutPosition;
        this.model = result;

        Intent intent = new Intent(context, CircleDetailHeadActivity.class);
        intent.putExtra("id",circleId);
        // The discussion id travels under the "type" key, which the circle detail page reads.
        intent.putExtra("type",discussId);
        intent.putExtra("isComment",from);
        startActivityForResult(intent,REQUEST_CODE_CIRCLE_DETAIL);
    }

    //点击活动
    @Override
    public void onItemActivityviewClick(@NonNull FindHomeModel result, int layoutPosition, boolean from) {
        // Activities and notifications both open the activity and notice detail page and send the
        // item's own type, so that page can tell them apart.
        this.layoutPosition = layoutPosition;
        this.model = result;

        Intent intent = new Intent(context, ActivityNoticeDetailActivity.class);
        intent.putExtra("id",result.getId());
        intent.putExtra("type",result.getType());
        intent.putExtra("isComment",from);
        startActivity(intent);
    }

    //点击通知
    @Override
    public void onItemMsgviewClick(@NonNull FindHomeModel result, int layoutPosition, boolean from) {
        // Same target page and extras as the activity handler; only the item type sent differs.
        this.layoutPosition = layoutPosition;
        this.model = result;

        Intent intent = new Intent(context, ActivityNoticeDetailActivity.class);
        intent.putExtra("id",result.getId());
        intent.putExtra("type",result.getType());
        intent.putExtra("isComment",from);
        startActivity(intent);
    }

    //点击成果
    @Override
    public void onItemAchieveviewClick(FindHomeModel result, @NonNull String id, int layoutPosition, boolean from) {
        // The achievement id comes in as its own argument instead of being read from result.
        this.layoutPosition = layoutPosition;
        this.model = result;

        Intent intent = new Intent(context, AchieveDetailActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("isComment",from);
        startActivityForResult(intent,REQUEST_CODE_ACHIEVE_DETAIL);
    }

    //点击大事件新闻列表
    @Override
    public void onItemEventviewClick(@NonNull FindHomeModel result, int layoutPosition, boolean from) {
        // Both feed events and announcements open the event detail page; only events are started
        // for a result.
        this.layoutPosition = layoutPosition;
        this.model = result;

        Intent intent = new Intent(context, EventHeadDetailActivity.class);
        intent.putExtra("id",result.getId());
        intent.putExtra("type",result.getType());
        intent.putExtra("isComment",from);
        startActivityForResult(intent,REQUEST_CODE_EVENT_DETAIL);
    }

    //点击公告
    @Override
    public void onItemNoticeviewClick(@NonNull FindHomeModel result, int layoutPosition, boolean from) {
        // The recorded model and position still let a HomeEvent from this page update the row.
        this.layoutPosition = layoutPosition;
        this.model = result;

        Intent intent = new Intent(context, EventHeadDetailActivity.class);
        intent.putExtra("id",result.getId());
        intent.putExtra("type",result.getType());
        intent.putExtra("isComment",from);
        startActivity(intent);
    }

    //点击工作计划
    @Override
    public void onItemWorkPlanViewClick(@NonNull FindHomeModel result, int layoutPosition, boolean from) {
        // The item type chooses the report page: "day" opens the progress detail and "week" opens
        // the weekly report. Any other type opens nothing, but model and position are still
        // recorded.
        this.layoutPosition = layoutPosition;
        this.model = result;

        if (result.getType().equals("day")){        //点击日报
            ProgressDetailActivity.launch(getActivity(), result.getId(), result.getEmpName(), from, false);
        }else if (result.getType().equals("week")){ //点击周报
            TaWeeklyReportActivity.launch(getActivity(), result.getId(), result.getEmpName(), from);
        }
    }

    //点击转正晋升
    @Override
    public void onItemBecomeWorkerPromotionViewClick(@NonNull FindHomeModel result, int layoutPosition) {

        // Every promotion card opens the same notice page; the clicked item is not passed along.
        ARouter.getInstance().build("/become/worker/notice")
                .navigation(context);

    }

    //目标卡片被评分
    @Override
    public void onItemTargetViewClick(@NonNull FindHomeModel result, int position) {

        // Both stay empty if the content is not a JSON object, and optString also returns an empty
        // string for a missing key. In either case the own-performance test fails and the
        // assessment page opens with an empty id.
        String id = "";
        String userId = "";
        try {
            // The content is expected to be a JSON object here, whereas onItemCreatTargetViewClick
            // expects a JSON array.
            JSONObject jb = new JSONObject(result.getContent());
            id = jb.optString("taskProgressId");
            userId = jb.optString("userId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //判断是否为自己的绩效
        if (!TextUtils.isEmpty(userId) && userId.equals(BaseApplication.getInstance().getNowUserId())){
            //自己的绩效PBC/OKR 详情页面
            ARouter.getInstance().build("/goal/view")
                    .withString("select_id",id)
                    .navigation(context);
        }else {
            //PBC/OKR tab 详情页面（查看别人绩效，进入绩效详情）
            ARouter.getInstance().build("/assessment/details")
                    .withString("select_id",id)
                    .withInt("current_item",0)
                    .withString("belongType","")
                    .withString("user_name",result.getExtendInfo())
                    .navigation(context);
        }

    }

    //添加目标卡片
    @Override
    public void onItemCreatTargetViewClick(@NonNull FindHomeModel result, int position) {

        // Only the first element of the array is read. getString throws for a missing key, so an
        // element without userId keeps the id already read but leaves userId empty, and the click
        // then goes to the assessment page as someone else's performance.
        String userId = "";
        String id = "";
        try {
            // Content such as [{"taskProgressId":"t1","userId":"u1"}] gives id t1, and the goal
            // view opens when u1 is the current user.
            JSONArray ja = new JSONArray(result.getContent());
            if(ja.length()>0){
                JSONObject jb = ja.getJSONObject(0);
                id = jb.getString("taskProgressId");
                userId = jb.getString("userId");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //判断是否为自己的绩效
        if (!TextUtils.isEmpty(userId) && userId.equals(BaseApplication.getInstance().getNowUserId())){
            //自己的绩效PBC/OKR 详情页面
            ARouter.getInstance().build("/goal/view")
                    .withString("select_id",id)
                    .navigation(context);
        }else {
            //PBC/OKR tab 详情页面（查看别人绩效，进入绩效详情）
            ARouter.getInstance().build("/assessment/details")
                    .withString("select_id",id)
                    .withInt("current_item",0)
                    .withString("belongType","")
                    .withString("user_name",result.getExtendInfo())
                    .navigation(context);
        }
    }

    //删除列表数据
    @Override
    public void onDelectInfoClick(@NonNull FindHomeModel result, int layoutPosition) {
        // The prompt depends on the item type; a type outside these six leaves the dialog with no
        // message, and confirming then does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (result.getType().equals("moment")) {
            builder.setMessage("确认删除瞬间?");
        } else if (result.getType().equals("event")) {
            builder.setMessage("确认删除该大事件?");
        }else if (result.getType().equals("activity")) {
            builder.setMessage("确认删除该活动?");
        }else if (result.getType().equals("msg")) {
            builder.setMessage("确认删除该通知?");
        }else if (result.getType().equals("notice")) {
            builder.setMessage("确认删除该公告?");
        }else if (result.getType().equals("achievement")) {
            builder.setMessage("确认删除该成果?");
        }
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The confirm handler uses the same type checks as the prompt: moments, feed
                // events, achievements and the four event-style types ("event", "activity", "msg"
                // and "notice") each go to their own presenter delete call.
                dialog.dismiss();
                if (result.getType().equals("moment")) {
                    getP().momentDelete(result.getId(),result);
                } else if (result.getType().equals("event")||result.getType().equals("activity")||result.getType().equals("msg")||result.getType().equals("notice")) {
                    getP().eventDelete(result.getId(), result);
                }else if (result.getType().equals("achievement")){
                    getP().deleteAchieve(result.getId(),result);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    //评论回复
    @Override
    public void onItemCommentReply(@NonNull FindHomeModel result, int layoutPosition, @NonNull final CircleCommentModel comment, int commentPosition) {
        // A null comment means a new top-level comment rather than a reply. It must be checked
        // before comment.getUserid() is read.
        if(comment==null){ //代表评论不回复
            showInputDialog(result,comment,layoutPosition);

        }else if(BaseApplication.getInstance().getAccountId().equals(comment.getUserid())){
            // For the current user's own comment, a list dialog offers copy or delete; the string
            // array chosen depends on whether the comment has replies.
            String [] items;
            if(!comment.isHasSubMoment()){
                items = getResources().getStringArray(R.array.time_names_no_tips);
            }else {
                items = getResources().getStringArray(R.array.time_names_tips);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Index 0 copies the comment text, and any other index deletes the comment,
                    // with the row position passed so the list can be refreshed afterward.
                    if(which == 0){//复制
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(comment.getContent());
                        showToast("已经复制到剪贴板");
                    }else {
                        getP().deleteComment(result,comment.getId(),layoutPosition);
                    }

                }
            });
            builder.show();
        }else {//回复

            // A comment by someone else opens the input dialog prefilled as a reply to its author.
            showInputDialog(result,comment,layoutPosition);
        }

    }

    /**
     * 评论回复弹框
     */
    public void showInputDialog(FindHomeModel result, CircleCommentModel moment, int layoutPosition){
        // The reply fields are cleared first so that a top-level comment never carries over the
        // reply target of an earlier dialog.
        replayedNameId = "";
        replayedName = "";
        beCommentedId = "";

        // A new dialog is built on each call and replaces the field, so the keyboard listener only
        // ever closes the latest one.
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_input, null);
        dialog.setContentView(contentView);

        DisplayMetrics displayMetrics = ViewUtils.getDisplayMetrics(context);
        // The dialog height leaves room for twice the status bar: a 1920 px screen with a 72 px
        // status bar gives 1920 - 144 = 1776. A result of 0 falls back to WRAP_CONTENT.
        int y = displayMetrics.heightPixels - StatusBarUtil.getStatusBarHeight(context) * 2;

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, y==0?ViewGroup.LayoutParams.WRAP_CONTENT:y);
        dialog.findViewById(R.id.scrollView).setOnTouchListener(new
                android.view.View.OnTouchListener() {
                    public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
                        // A tap on the area outside the input hides the keyboard and closes the
                        // dialog. Returning true consumes every touch on the scroll view.
                        if(event.getAction()==android.view.MotionEvent.ACTION_UP){
                            hideSoftInput(v);
                            dialog.dismiss();
                        }
                        return true;
                    }
                });
        final EditText mEtContent = (EditText) dialog.findViewById(R.id.et_content);
        TextView tvSend = (TextView) dialog.findViewById(R.id.tv_send);
        // With a comment to reply to, the hint names its author and the reply fields are filled;
        // otherwise they stay empty.
        if (null != moment) {
            mEtContent.setHint("回复" + moment.getName() + "：");
            replayedNameId = moment.getUserid();
            replayedName = moment.getName();
            beCommentedId = moment.getId();
        }

        tvSend.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Empty text only shows a toast and leaves the dialog open; the presenter receives
                // the position and the reply fields as they are at the moment of sending.
                String content = mEtContent.getText().toString();
                if(TextUtils.isEmpty(content)){
                    showToast("请输入评论内容");
                    return;
                }
                // The input is cleared and the keyboard hidden before the request; the
                // keyboard-hide listener from bindUI then closes the dialog.
                mEtContent.setText("");
                hideSoftInput(v);
                //发表评论
                getP().addDiscuss(result,content, beCommentedId,replayedNameId,replayedName,layoutPosition);

            }
        });

        dialog.show();

    }

    //更新评论位置
    public void onCommentSuccess(int layoutPosition) {
        // The reply target is cleared after a successful comment, and only that one row is
        // redrawn, not the whole list.
        replayedNameId = "";
        replayedName = "";
        beCommentedId = "";
        mFindAdapter.notifyItemChanged(layoutPosition);
    }

    //更新删除评论成功位置
    public void onDelCommentSuccess(int findPosition) {
        // Only the affected row is redrawn, so a comment removed by the presenter disappears
        // without the list reloading.
        showToast("删除评论成功");

        mFindAdapter.notifyItemChanged(findPosition);
    }

    private void hideSoftInput(android.view.View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active, using the window token of
        // the view that was touched.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    //删除成功后更新视图
    public void onDelSuccess(FindHomeModel model) {
        // Removes the given model from the adapter, the same call onHomeEvent uses when a detail
        // page reports a deletion.
        mFindAdapter.delectUpdateData(model);
    }

    /**
     * useEventBus returns true, so this subscriber is registered, and it runs on the main thread
     * because it changes the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeEvent(HomeEvent event){
        // The event carries the comment, like, reader and other lists the detail page just
        // changed; all of them are passed to the adapter unchanged.
        String typeBlock = event.getDisscuss();
        String likeDisscuss = event.getLike();
        boolean isDelete = event.isDelete();
        String isHaveLike = event.getIsHaveLike();

        ArrayList<ViewLogDetailsModel.ReadListModel> mlists = event.getReadList();//刚添加的浏览人

        ArrayList<ViewLogDetailsModel.DiscussListModel> mDiscusslist = event.getDiscussList();//刚添加的评论人
        List<LikeEmpListModel> mLikelist = event.getLikeList();//刚添加点赞人
        List<NewMomentDiscuss> otherlist = event.getOtherDiscussList();//刚添加的通告评论
        // Returns before any adapter call, so the event is dropped when no item has been opened
        // since the last banner click.
        if (model == null) {
            return;
        }
        if (isDelete){//删除
            mFindAdapter.delectUpdateData(model);
        }else {//更新评论或浏览列表或编辑数据
            // model and layoutPosition are not taken from the event. They are whatever the last
            // item click handler stored, so an update or delete coming back from a detail page
            // lands on the item that was opened last. Banner clicks clear model, and exam, study,
            // integral, performance and target clicks do not store them. While model is null the
            // event is ignored.
            mFindAdapter.createOrUpdateData(model,typeBlock,likeDisscuss,isHaveLike,layoutPosition,mlists,mDiscusslist,mLikelist,otherlist);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFindHomeEvent(FindHomeEvent event){

        // The tag is an int compared with enum ordinals: announcement, notice release, circle
        // content and achievement publish trigger a reload, and any other tag is ignored.
        if (event.getTag() == FindHomeEvent.Event.announcement.ordinal()//公告
                || event.getTag() == FindHomeEvent.Event.releaseNotice.ordinal()//通知
                || event.getTag() == FindHomeEvent.Event.circleContent.ordinal() //大事件
                || event.getTag() == FindHomeEvent.Event.achievePublish.ordinal()) {//成果

            isRefresh = false;
            getP().refreshData();   //刷新
            // The list is scrolled back to the top so newly published content is visible after the
            // reload.
            mRecyclerView.scrollToPosition(0);
        }

    }

    //刷新数量
    public void setRefreshCount() {
        // Scrolls to the top without starting a refresh, unlike setStartRefreshCount.
        isRefresh = false;
        mRecyclerView.scrollToPosition(0);
    }

    //取消刷新数量
    public void setRefreshCountNumber() {
        isRefresh = false;
    }

    //开始刷新数量
    public void setStartRefreshCount() {
        // Sets the flag, starts the swipe-refresh animation and scrolls the list to the top.
        isRefresh = true;
        mSwipeLayout.startRefresh();
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public FindPresent newP() {
        // The presenter created here is the one getP() returns for deletes, comments and
        // refreshes.
        return new FindPresent();
    }

    @Override
    public boolean useEventBus() {
        // Makes the fragment register with EventBus, without which onHomeEvent and onFindHomeEvent
        // would never receive events.
        return true;
    }

    @Override
    public void onStartLazy() {
        // These lazy lifecycle overrides only call through to ListFragment.
        super.onStartLazy();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();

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
