/*
 * Shows the signed-in user's performance goal task and switches its layout by task status.
 * initData reads an optional task id from the arguments and asks the presenter for that task's
 * details, or for the current task's progress when the id is absent. showTaskTargets stores the
 * task id, user id, evaluate task id, name and status in fields, then calls tabShow. tabShow
 * either puts one goal-list child fragment into fg_target_list or builds a tab pager whose pages
 * depend on the status. EventBus events reload the same request and keep the selected tab through
 * the position field. The page-change listener and the other public show methods then adjust the
 * add icon, bottom bars and dialogs.
 */
package com.sollenia.achievements.ui.targetmanager;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sollenia.achievements.ConstactConsats;
import com.sollenia.achievements.R;
import com.sollenia.achievements.model.ExamStatusInfoModel;
import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.present.MyGoalPresent;
import com.sollenia.achievements.ui.selfevaluation.AppraisalInterviewFragment;
import com.sollenia.achievements.ui.selfevaluation.CompletionEvaluationFragment;
import com.sollenia.achievements.ui.selfevaluation.LeadersCompletionEvaluationFragment;
import com.sollenia.achievements.ui.selfevaluation.LeadershipScoreFragment;
import com.sollenia.achievements.ui.selfevaluation.SelfEvaluationActivity;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.CustomTitleFragmentAdapter;
import oa.library.base.BaseApplication;
import oa.library.base.ui.BaseFragment;
import oa.library.base.ui.scrollable.ScrollableHelper;
import oa.library.base.ui.scrollable.ScrollableLayout;
import oa.library.net.TargetDetailEvent;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.utils.ViewUtils;
import oa.library.widget.NumberUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 目标管理
 */
@Route(path = "/goal/plan")
public class MyGoalFragment extends BaseFragment<MyGoalPresent> implements View.OnClickListener{
    private TextView tv_name;
    private TextView tv_state, tv_leader_hint_time, tv_examination_cycle, tv_withdraw;
    /**
     * Container whose inner scroll is handed to the fragment on the visible page, both on first
     * display and on each page change.
     */
    ScrollableLayout mScrollLayout;
    private ScrollIndicatorView mIndicatorView;
    private SViewPager contentViewPager;
    private IndicatorViewPager mIndicatorViewPager;
    private CustomTitleFragmentAdapter mMainTabAdapter;
    private LinearLayout layout_operation, layout_bottom_hint, layout_leader_hint, layout_look_summary_info;
    TextView btn_self_evaluation, tv_grade_status, tv_title, tv_grade_value, tv_hint;
    LinearLayout layout_status_switch, layout_grade_status;
    private LinearLayout  layout_content, layout_aduit;
    private RelativeLayout layout_bottom;
    private Button btn_submit;
    private View layout_empty;
    private ImageView  iv_add;
    /**
     * Holds a single goal-list child fragment when the tab strip is hidden.
     */
    FrameLayout fg_target_list;//目标列表
    private String taskName,evaluateTaskId;
    private String userId;
    /**
     * Stored from the model on each load but not read anywhere in this class.
     */
    private boolean firstRead;
    private static final String SELECT_BELONGTYPE = "belongType";
    private static final String SELECT_CURRENT = "current_item";
    private static final String SELECT_TASKSTATUS = "taskStatus";
    private static final String SELECT_ID = "select_id";
    /**
     * Set only in showTaskTargets and then passed to every child fragment and launched screen, so
     * actions taken before the first load carry no task id.
     */
    String currentTaskId;
    /**
     * Updated by showIsCollent and read by the page-change listener, so switching tabs keeps the
     * add icon hidden once the targets are collected.
     */
    boolean isCollent=false;
    /**
     * Written only by showBottomLayout; fgTargetListShow reads this field, while tabShow's adapter
     * and listener use its own parameter of the same name.
     */
    String taskStatus;
    private static final String SELECT_USERNAEM = "user_name";
    /**
     * Index of the tab to reselect after a reload; captured in onTargetDetailEvent and clamped in
     * tabShow to the new tab count.
     */
    int position;
    /**
     * Task id from the fragment arguments; when it is non-empty every load, including reloads from
     * events, fetches that task instead of the current one.
     */
    String selectId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_goal ;
    }

    @Override
    public MyGoalPresent newP() {
        return new MyGoalPresent() ;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if(getArguments()!=null){
            selectId=getArguments().getString(SELECT_ID);
        }
        mScrollLayout =((ScrollableLayout) $(R.id.scrollableLayout));
        tv_name = $(R.id.tv_name);
        tv_state = $(R.id.tv_state);
        tv_examination_cycle = $(R.id.tv_examination_cycle);
        mIndicatorView = (ScrollIndicatorView) $(R.id.title_indicator);
        contentViewPager = (SViewPager) $(R.id.content_viewPager);
        layout_operation = $(R.id.layout_operation);
        btn_self_evaluation = (TextView) $(R.id.btn_self_evaluation);
        layout_bottom_hint = $(R.id.layout_bottom_hint);
        tv_leader_hint_time = $(R.id.tv_leader_hint_time);
        layout_leader_hint = $(R.id.layout_leader_hint);
        tv_withdraw=$(R.id.tv_withdraw);
        layout_bottom = $(R.id.layout_bottom);
        layout_aduit = $(R.id.layout_aduit);
        btn_submit = $(R.id.btn_submit);
        layout_empty = $(R.id.layout_empty);
        tv_title = $(R.id.tv_title);
        tv_hint = $(R.id.tv_hint);
        layout_content = $(R.id.layout_content);
        iv_add = $(R.id.iv_add_target);
        layout_grade_status = $(R.id.layout_grade_status);
        tv_grade_value = $(R.id.tv_grade_value);
        tv_grade_status = $(R.id.tv_grade_status);
        layout_look_summary_info = $(R.id.layout_look_summary_info);
        layout_status_switch = $(R.id.layout_status_switch);
        fg_target_list = $(R.id.fg_target_list);
        btn_self_evaluation.setOnClickListener(this);
        tv_withdraw.setOnClickListener(this);
        // The same choice of request is repeated in onTargetDetailEvent, so both places must
        // change together.
        if(!TextUtils.isEmpty(selectId)){getP().getExamineTaskDetails(selectId);}else {
            getP().getMyCurrentTaskProgress();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_self_evaluation){
            // Shows a hint dialog before self-evaluation; the evaluation screen opens only after
            // the user confirms, with the task id from the last load.
            final Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog);
            dialog.setContentView(R.layout.dialog_set_goal_to_web_hint);
            TextView tv_title = dialog.findViewById(R.id.tv_title);
            tv_title.setText(getResources().getString(R.string.to_web_title_hint));
            TextView tv_address = dialog.findViewById(R.id.tv_address);
            tv_address.setVisibility(View.VISIBLE);
            TextView tv_hint = dialog.findViewById(R.id.tv_hint);
            tv_hint.setText(getResources().getString(R.string.set_self_evaluation_hint));
            dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    SelfEvaluationActivity.launch(getActivity(), currentTaskId);
                }
            });
            dialog.show();
        }else if (v.getId()==R.id.tv_withdraw){
            // Asks the presenter to withdraw the current task progress, using the id stored by
            // showTaskTargets.
            getP().recallTaskProgress(currentTaskId);
        }
    }
    /** 暂无目标计划*/
    public void showEmpty(){
        // Shows the empty placeholder and hides the whole content area, so no tab or bottom bar
        // stays visible.
        layout_empty.setVisibility(View.VISIBLE);
        tv_title.setText("暂无目标计划哦~");
        tv_hint.setText("请前去联系HR创建目标计划");
        layout_content.setVisibility(View.GONE);
    }

    /** 展示任务目标列表 */
    public void showTaskTargets(final PerfEvaluateListModel data, String taskId) {
        // A null model is ignored and the previous screen stays as it was; a non-null one must
        // carry progress and task models, which are read here without checks.
        if (data != null) {
            layout_empty.setVisibility(View.GONE);
            layout_content.setVisibility(View.VISIBLE);
            currentTaskId = taskId;
            userId = data.getPerfEvaluateTaskProgressModel().getUserId();
            evaluateTaskId = data.getPerfEvaluateTaskProgressModel().getEvaluateTaskId();
            taskName = data.getPerfEvaluateTaskModel().getName();
            firstRead = data.isFirstRead();
            // Must run before tabShow because it stores the status in the taskStatus field, which
            // fgTargetListShow reads when it builds the list fragment.
            showBottomLayout(data.getPerfEvaluateTaskProgressModel().getTaskStatus());
            tv_name.setText(data.getPerfEvaluateTaskModel().getName());

            // Both dates are millisecond timestamps formatted as year/month/day and joined with a
            // dash into one period line.
            tv_examination_cycle.setText("目标周期:" + JodaTimeUtils.formatMillsecondsTime(data.getPerfEvaluateTaskModel().getEvaluateStartDate(), "yyyy/MM/dd") + "-" +
                    JodaTimeUtils.formatMillsecondsTime(data.getPerfEvaluateTaskModel().getEvaluateEndDate(), "yyyy/MM/dd"));
            tv_state.setText(ConstactConsats.AssessmentState.getDesc(data.getPerfEvaluateTaskProgressModel().getTaskStatus()));
            // Once evaluation has finished the status text is hidden and the supervisor score,
            // rounded by NumberUtil, and the grade are shown; the empty-string concatenation turns
            // both into text.
            if (data.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("evaluate_finish")) {//评估结束
                tv_state.setVisibility(View.GONE);
                tv_grade_value.setText("" + NumberUtil.roundingMoreMode(data.getPerfEvaluateTaskProgressModel().getSuperiorScore()));
                tv_grade_status.setText("" + data.getPerfEvaluateTaskProgressModel().getGrade());
            }
            if (BaseApplication.getInstance().isSuprHead()) {
                tv_state.setVisibility(View.GONE);//上级隐藏状态
            }
            // Collects every target id so the summary screen receives all of them as one
            // comma-joined string; an empty or null target list gives an empty list.
            final List<String> targetId = new ArrayList<>();
            if (!ListUtils.isEmpty(data.getPerfEvaluateTaskTargetsModel())) {
                for (int i = 0; i < data.getPerfEvaluateTaskTargetsModel().size(); i++) {
                    targetId.add(data.getPerfEvaluateTaskTargetsModel().get(i).getId());
                }
            }
            layout_look_summary_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reads currentTaskId when tapped, so it uses the id from the latest
                    // load even if this listener was bound earlier.
                    SummaryInfoActivity.launch(getActivity(),currentTaskId,"self",data.getPerfEvaluateTaskModel().getName(), StringUtils.joinStr(targetId,","));
                }
            });
            tabShow(data,data.getPerfEvaluateTaskProgressModel().getTaskStatus());
        }
    }
    /** 是否收藏 */
    public void showIsCollent(Boolean isCollent_2){
        // Stores the collected flag first so later tab changes see it, then decides the add icon
        // for the page now shown.
        isCollent=isCollent_2;
        if(isCollent){
            iv_add.setVisibility(View.GONE);
        }else {
            // Needs tabShow to have set the pager adapter; instantiateItem returns the fragment
            // already held for the current page, so the check below tests the live page.
            final Fragment fragment= (Fragment) contentViewPager.getAdapter().instantiateItem(contentViewPager,contentViewPager.getCurrentItem());
            // The add icon appears only while the audited-target list is the current page; every
            // other page hides it.
            if(fragment instanceof TargetAuditPassNewListFragment){
                iv_add.setVisibility(View.VISIBLE);
                iv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog);
                        dialog.setContentView(R.layout.dialog_set_goal_to_web_hint);
                        TextView tv_title = dialog.findViewById(R.id.tv_title);
                        ImageView iv_img = dialog.findViewById(R.id.iv_img);
                        RelativeLayout.LayoutParams imgLayoutParam= (RelativeLayout.LayoutParams) iv_img.getLayoutParams();
                        // Moves the dialog image 25dp in from each side and 40dp down from the
                        // top, converted to pixels for the current screen density.
                        imgLayoutParam.setMargins(ViewUtils.dip2pxInt(context,25),ViewUtils.dip2pxInt(context,40),ViewUtils.dip2pxInt(context,25),0);
                        iv_img.setLayoutParams(imgLayoutParam);
                        iv_img.setImageResource(R.drawable.top_bg_hint);
                        tv_title.setText(getResources().getString(R.string.collection_title_hint));
                        TextView tv_hint = dialog.findViewById(R.id.tv_hint);
                        tv_hint.setText(getResources().getString(R.string.collection_hint));
                        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((TargetAuditPassNewListFragment)fragment).addMyTargets(iv_add,getActivity());
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
            }else {
                iv_add.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Hides the add icon directly without touching the collected flag.
     */
    public void updateUi(){
        iv_add.setVisibility(View.GONE);
    }
    /** 展示数据列表 */
    private void tabShow(PerfEvaluateListModel data,String taskStatus) {
        // Supervisors never see the tab strip: the single-list container is always used and its
        // child depends on the status.
        if (BaseApplication.getInstance().isSuprHead()) {
            layout_status_switch.setVisibility(View.GONE);
            fg_target_list.setVisibility(View.VISIBLE);
            // Before approval (not set, draft, or under review) the editable goal list is shown;
            // any later status shows the audited list.
            if ( taskStatus.equals("not_set")||taskStatus.equals("draft")||taskStatus.equals("examine") ) {
                fgTargetListShow(data);//目标列表
            } else {
                // replace swaps out any fragment left from an earlier load, and
                // commitAllowingStateLoss lets the commit run even after the state was saved.
                FragmentTransaction fragmentTransaction=getChildFragmentManager().beginTransaction();
                TargetAuditPassNewListFragment targetAuditPassListFragment=TargetAuditPassNewListFragment.newInstance(currentTaskId);
                fragmentTransaction.replace(R.id.fg_target_list,targetAuditPassListFragment);
                fragmentTransaction.commitAllowingStateLoss();
                if(data.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("draft")||
                        data.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("not_set")){
                    layout_aduit.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.VISIBLE);
                }else if(data.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("examine")){
                    layout_aduit.setVisibility(View.VISIBLE);
                    btn_submit.setVisibility(View.GONE);
                }else{
                    layout_aduit.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                }
            }
        }else {
            // For other users only the statuses before approval use the single list; all later
            // statuses show the tab strip and hide the list container.
            if ( taskStatus.equals("not_set")||taskStatus.equals("draft")||taskStatus.equals("examine") ) {
                layout_status_switch.setVisibility(View.GONE);
                fg_target_list.setVisibility(View.VISIBLE);
                fgTargetListShow(data);//目标列表
            } else {
                layout_status_switch.setVisibility(View.VISIBLE);
                fg_target_list.setVisibility(View.GONE);
            }
        }
        // Selected tab text is drawn in the first colour and the other tabs in the second while
        // the indicator moves.
        int selectColor = getResources().getColor(R.color.color_24b684);
        int unSelectColor = getResources().getColor(R.color.color_2c3239);
        mIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(
                selectColor, unSelectColor));
        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView,
                contentViewPager);
        // A fresh adapter is built on each load, and its titles and pages follow the status passed
        // to tabShow, so a reload with a new status rebuilds the tab set.
        mMainTabAdapter = new CustomTitleFragmentAdapter(
                getChildFragmentManager()) {
            @Override
            public View getViewForTab(int position, View convertView,
                                      ViewGroup container) {
                // Reuses the tab view when one is passed in and inflates the tab layout only when
                // none exists.
                if (convertView == null) {
                    convertView = LayoutInflater.from(container.getContext())
                            .inflate(R.layout.view_details_title_tab, container, false);
                }
                TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
                textView.setText(getTitle(position));
                textView.setTextSize(14);
                textView.setBackgroundResource(R.drawable.bg_switch_match_style);
                return convertView;
            }

            @Override
            public String[] getTabTitlesAdapter() {
                // Three title sets: in progress or self evaluation, evaluated or pending
                // evaluation, and any other status. The tab count comes from these arrays, so
                // their lengths must match the positions handled in getFragmentForPageAdapter.
                if (taskStatus.equals("in_progress") || taskStatus.equals("self_evaluation")) {
                    return getResources().getStringArray(R.array.tab_details_update_title);
                } else if (taskStatus.equals("evaluated") || taskStatus.equals("evaluate_pending")) {
                    return getResources().getStringArray(R.array.tab_details_title);
                } else {
                    return getResources().getStringArray(R.array.tab_details_interview_title);
                }
            }

            @Override
            public Fragment getFragmentForPageAdapter(int position) {
                // In progress or self evaluation: page 0 is the goal list and every other page is
                // the progress counselling view.
                if (taskStatus.equals("in_progress") || taskStatus.equals("self_evaluation")) {
                    if (position == 0) {
                        if(taskStatus.equals("not_set")||taskStatus.equals("draft")){
                            return TargetListNewFragment.newInstance(userId, taskStatus,currentTaskId,evaluateTaskId,taskName,"self");
                        }else {
                            return TargetAuditPassNewListFragment.newInstance(currentTaskId);
                        }
                    }
                    return CheckProgressCounselingFragment.newInstance(currentTaskId,"self");
                } else if (taskStatus.equals("evaluated") || taskStatus.equals("evaluate_pending")) {
                    if (position == 0) {
                        if(taskStatus.equals("not_set")||taskStatus.equals("draft")){
                            return TargetListNewFragment.newInstance(userId, taskStatus,currentTaskId,evaluateTaskId,taskName,"self");
                        }else {
                            return TargetAuditPassNewListFragment.newInstance(currentTaskId);
                        }
                    } else if (position == 1) {
                        return CheckProgressCounselingFragment.newInstance(currentTaskId,"self");
                    }
                    if ( taskStatus.equals("evaluated") || taskStatus.equals("evaluate_finish")) {
                        return CompletionEvaluationFragment.newInstance(currentTaskId,"self");
                    }else {
                        return AppraisalInterviewFragment.newInstance(currentTaskId);
                    }
                } else {
                    // For any other status, pages 0 to 2 follow the same pattern and every page
                    // from index 3 on is the duplicate interview view; for example position 3
                    // gives that view for the task.
                    if (position == 0) {
                        if(taskStatus.equals("not_set")||taskStatus.equals("draft")){
                            return TargetListNewFragment.newInstance(userId, taskStatus,currentTaskId,evaluateTaskId,taskName,"self");
                        }else {
                            return TargetAuditPassNewListFragment.newInstance(currentTaskId);
                        }
                    } if(position==1){
                        return CheckProgressCounselingFragment.newInstance(currentTaskId,"self");
                    }
                    if(position==2){
                        if ( taskStatus.equals("evaluated") || taskStatus.equals("evaluate_finish")) {
                            return CompletionEvaluationFragment.newInstance(currentTaskId,"self");
                        }else {
                            return AppraisalInterviewFragment.newInstance(currentTaskId);
                        }
                    }
                    return DuplicateInterviewFragment.newInstance(currentTaskId,"self");
                }
            }
        };
        mIndicatorViewPager.setAdapter(mMainTabAdapter);
        // Clamps a saved index that is out of range for the new tab set; for example a saved 3
        // with only two tabs falls back to 0.
        if (position < 0 || position >= mMainTabAdapter.getCount()) {
            position = 0;
        }
        mIndicatorViewPager.setCurrentItem(position, false);
        // Setting the offscreen limit to the tab count keeps every page alive, so the listener's
        // getExitFragment lookup and instantiateItem find existing fragments.
        mIndicatorViewPager.setPageOffscreenLimit(mMainTabAdapter.getCount());
        // The page-change listener is attached later, so the first page's scroll container has to
        // be set here by hand.
        Fragment fragment = (Fragment) contentViewPager.getAdapter()
                .instantiateItem(contentViewPager,
                        contentViewPager.getCurrentItem());
        if (fragment instanceof ScrollableHelper.ScrollableContainer) {
            mScrollLayout.getHelper().setCurrentScrollableContainer(
                    (ScrollableHelper.ScrollableContainer) fragment);
        }
        // While waiting for evaluation, the bottom hint shows when the self-evaluation was
        // submitted, formatted as month, day, hour and minute.
        if (taskStatus.equals("evaluate_pending")) {
            layout_bottom_hint.setVisibility(View.VISIBLE);
            tv_leader_hint_time.setVisibility(View.VISIBLE);
            tv_leader_hint_time.setText("(自我评价提交时间:"+JodaTimeUtils.formatMillsecondsTime(data.getPerfEvaluateTaskProgressModel().getSelfTime(),"MM月dd日 HH:mm")+")");
        } else {
            layout_bottom_hint.setVisibility(View.GONE);
        }
        mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // Fetches the fragment for the newly selected page from the adapter so the steps
                // below can act on its type.
                Fragment fragment = mMainTabAdapter.getExitFragment(currentItem);
                if (fragment instanceof ScrollableHelper.ScrollableContainer) {
                    mScrollLayout.getHelper().setCurrentScrollableContainer(
                            (ScrollableHelper.ScrollableContainer) fragment);
                }
                // Leader score and leader completion pages always hide the operation bar; other
                // pages restore it through showBottomLayout, which shows it only in self
                // evaluation.
                if (fragment instanceof LeadershipScoreFragment || fragment instanceof LeadersCompletionEvaluationFragment) {
                    layout_operation.setVisibility(View.GONE);
                } else {
                    MyGoalFragment.this.showBottomLayout(taskStatus);
                }
                if (fragment instanceof TargetAuditPassNewListFragment) {
                    // On the audited list the add icon is shown only after approval and only while
                    // the targets are not yet collected.
                    if(taskStatus.equals("not_set")||taskStatus.equals("draft")||taskStatus.equals("examine")){
                        iv_add.setVisibility(View.GONE);
                    }else {
                        if(isCollent){
                            iv_add.setVisibility(View.GONE);
                        }else {
                            iv_add.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    iv_add.setVisibility(View.GONE);
                }
                // The leader hint bar is visible only in the evaluated status, whatever page is
                // selected.
                if (taskStatus.equals("evaluated")) {
                    layout_leader_hint.setVisibility(View.VISIBLE);
                } else {
                    layout_leader_hint.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     *显示目标列表
     */
    private void fgTargetListShow(PerfEvaluateListModel data){
        // Each call replaces the container's fragment, so reloads do not stack lists; the new list
        // gets the status from the taskStatus field set just before by showBottomLayout.
        FragmentTransaction fragmentTransaction=getChildFragmentManager().beginTransaction();
        final TargetListNewFragment targetListFragment=TargetListNewFragment.newInstance(userId, taskStatus,currentTaskId,evaluateTaskId,taskName,"self");
        fragmentTransaction.replace(R.id.fg_target_list,targetListFragment);
        fragmentTransaction.commitAllowingStateLoss();

        // The bottom bar appears only when the model holds at least one target; a null or empty
        // list hides it.
        if(data.getPerfEvaluateTaskTargetsModel() == null || data.getPerfEvaluateTaskTargetsModel().size() == 0){
            layout_bottom.setVisibility(View.GONE);
        }else{
            layout_bottom.setVisibility(View.VISIBLE);
        }
        // Rebound on every call so the submit button always acts on the list fragment created just
        // above, not on one from an earlier load.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetListFragment.submitAudit();
            }
        });
        // Draft or not set shows the submit button, under review shows the review notice, and any
        // other status hides both.
        if(data.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("draft")||
                data.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("not_set")){
            layout_aduit.setVisibility(View.GONE);
            btn_submit.setVisibility(View.VISIBLE);
        }else if(data.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("examine")){
            layout_aduit.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.GONE);
        }else{
            layout_aduit.setVisibility(View.GONE);
            btn_submit.setVisibility(View.GONE);
        }
    }

    /** 底部显示操作按钮 */
    private void showBottomLayout(String _taskStatuShow) {
        // Stores the status for later readers before using it; the operation bar with the
        // self-evaluation button is shown only in the self_evaluation status.
        taskStatus = _taskStatuShow;
        if (taskStatus.equals("self_evaluation")) {
            layout_operation.setVisibility(View.VISIBLE);
        } else {
            layout_operation.setVisibility(View.GONE);
        }
    }

    /**
     *弹出提示窗口
     */
    public void showHintWindLayout(ExamStatusInfoModel data){
        final Dialog dialog;
        dialog = new Dialog(getContext(), R.style.DefaultDialog);
        // Chooses a dialog by the action string: review failed, review passed, change failed, or
        // change passed; an empty or unknown action creates the dialog but never shows it.
        if(!TextUtils.isEmpty(data.getOperAction())&&data.getOperAction().equals("examine_un_pass")){
            // Review failure shows the remark sent with the result, and OK only closes the dialog.
            dialog.setContentView(R.layout.dialog_examine_un_pass);
            TextView tv_content = dialog.findViewById(R.id.tv_content);
            tv_content.setText(data.getRemark());
            dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }else if(!TextUtils.isEmpty(data.getOperAction())&&data.getOperAction().equals("examine_pass")){
            dialog.setContentView(R.layout.dialog_examine_pass);
            dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }else if(!TextUtils.isEmpty(data.getOperAction())&&data.getOperAction().equals("change_un_pass")){
            // Change results reuse the review layouts with new title and hint text, and OK also
            // opens the change record screen for the current task.
            dialog.setContentView(R.layout.dialog_examine_un_pass);
            TextView dialog_title = dialog.findViewById(R.id.dialog_title);
            dialog_title.setText("变更审核不通过");
            TextView tv_hint = dialog.findViewById(R.id.tv_hint);
            tv_hint.setText("记录会同步保存到“变更记录”中可以再次查看~");
            TextView tv_content = dialog.findViewById(R.id.tv_content);
            tv_content.setText(data.getRemark());
            dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    TargetChangeRecordActivity.launch(getActivity(), currentTaskId, true);
                }
            });
            dialog.show();
        }else if(!TextUtils.isEmpty(data.getOperAction())&&data.getOperAction().equals("change_pass")){
            dialog.setContentView(R.layout.dialog_examine_pass);
            TextView dialog_title = dialog.findViewById(R.id.dialog_title);
            dialog_title.setText("目标变更审核通过！");
            TextView dialog_content = dialog.findViewById(R.id.dialog_content);
            dialog_content.setText("你的目标变更已通过主管审核，现已成功生效！");
            TextView tv_hint = dialog.findViewById(R.id.tv_hint);
            tv_hint.setText("记录会同步保存到“变更记录”中可以再次查看~");
            dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    TargetChangeRecordActivity.launch(getActivity(), currentTaskId, true);
                }
            });
            dialog.show();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTargetDetailEvent(TargetDetailEvent event) {
        // Submitting, creating, self evaluation and leader scoring all reload the task, and the
        // current tab index is saved first so tabShow can select it again.
        if (event.getTag() == TargetDetailEvent.Event.SUBMIT_AUDIT.ordinal()
                || event.getTag() == TargetDetailEvent.Event.CREAT.ordinal()
                || event.getTag() == TargetDetailEvent.Event.SUBMIT_SELF_EVALUATION.ordinal()
                ||event.getTag() == TargetDetailEvent.Event.LEADERSHIP_SCORE.ordinal()
                ||event.getTag() == TargetDetailEvent.Event.LEADERSHIP_SCORE_SAVE.ordinal()){
            // Assumes tabShow has already run, because the indicator pager is created there.
            position=mIndicatorViewPager.getCurrentItem();
            if(!TextUtils.isEmpty(selectId)){getP().getExamineTaskDetails(selectId);}else {
                getP().getMyCurrentTaskProgress();
            }
            // A final leader score also shows a completion dialog, on top of the reload, with a
            // dismiss-only OK button.
            if(event.getTag() == TargetDetailEvent.Event.LEADERSHIP_SCORE.ordinal()){
                final Dialog dialog = new Dialog(getContext(), R.style.DefaultDialog);
                dialog.setContentView(R.layout.dialog_completion_evaluation);
                ImageView iv_view = dialog.findViewById(R.id.iv_view);
                iv_view.setImageResource(R.drawable.icon_dialog_finish);
                dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
        // A face-to-face event selects the page at index 3 without animation and does not reload
        // the task.
        if (event.getTag() == TargetDetailEvent.Event.FACE_TO_FACE.ordinal()) {
            mIndicatorViewPager.setCurrentItem(3, false);
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }
}
