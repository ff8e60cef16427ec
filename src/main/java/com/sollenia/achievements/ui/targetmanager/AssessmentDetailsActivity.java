/*
 * Shows one person's assessment as a tab pager whose tab count follows the task status. launch
 * packs the id, start tab, user name, belong type and permission check into the Intent, and every
 * later step reads them back from getIntent. initData binds the header views and the pass and
 * reject buttons, then asks the presenter for the details. showTaskTargets fills the header from
 * those details and builds an adapter with one to three tabs. It must run before either button is
 * pressed, because both buttons read mTabAdapter, which it creates. A SUBMIT_AUDIT event from the
 * bus closes the screen.
 */
package com.sollenia.achievements.ui.targetmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;
import com.sollenia.achievements.ConstactConsats;
import com.sollenia.achievements.R;
import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.model.TaskProgressListModel;
import com.sollenia.achievements.present.AssessmentDetailsPresent;
import com.sollenia.achievements.ui.selfevaluation.LeadersCompletionEvaluationFragment;
import com.sollenia.achievements.ui.selfevaluation.LeadershipScoreFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;

import oa.library.adapter.CustomTitleFragmentAdapter;
import oa.library.base.ui.ToolBarActivity;
import oa.library.net.TargetDetailEvent;
import oa.library.utils.JodaTimeUtils;

/**
 * One person's assessment: targets (set, audit), coaching records and evaluation, as tabs that
 * follow the stage. A superior passes or rejects submitted targets here.
 */
@Route(path = "/assessment/details")
public class AssessmentDetailsActivity extends ToolBarActivity<AssessmentDetailsPresent> {
    private static final String SELECT_ID = "select_id";
    private static final String SELECT_CURRENT = "current_item";
    private static final String SELECT_USERNAME = "user_name";
    private static final String SELECT_BELONGTYPE = "belongType";
    private static final String SELECT_PERMCHECK = "permCheck";

    private TextView tv_name, tv_state, tv_examination_cycle;
    private View layout_examine_bottom;
    private IndicatorViewPager mIndicatorViewPager;
    private CustomTitleFragmentAdapter mTabAdapter;

    /**
     * currentItem is only a request: showTaskTargets clamps it down to the last tab that exists.
     */
    public static void launch(Activity activity, int currentItem, String id, String userName, String belongType, String permCheck) {
        Intent intent = new Intent(activity, AssessmentDetailsActivity.class);
        intent.putExtra(SELECT_CURRENT, currentItem);
        intent.putExtra(SELECT_ID, id);
        intent.putExtra(SELECT_USERNAME, userName);
        intent.putExtra(SELECT_BELONGTYPE, belongType);
        intent.putExtra(SELECT_PERMCHECK, permCheck);
        activity.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_assessment_details;
    }

    @Override
    public AssessmentDetailsPresent newP() {
        // Built from the intent, so the presenter gets the same permission check that the
        // fragments later receive.
        return new AssessmentDetailsPresent(getIntent().getStringExtra(SELECT_PERMCHECK));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        String userName = getIntent().getStringExtra(SELECT_USERNAME);
        // An empty or missing user name falls back to the generic title; otherwise the name is
        // followed by 的目标.
        setTitle(TextUtils.isEmpty(userName) ? "目标详情" : userName + "的目标");
        tv_name = findViewById(R.id.tv_name);
        tv_state = findViewById(R.id.tv_state);
        tv_examination_cycle = findViewById(R.id.tv_examination_cycle);
        layout_examine_bottom = findViewById(R.id.layout_examine_bottom);
        ScrollIndicatorView indicatorView = findViewById(R.id.title_indicator);
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(
                getResources().getColor(R.color.color_24b684), getResources().getColor(R.color.color_2c3239)));
        mIndicatorViewPager = new IndicatorViewPager(indicatorView, (SViewPager) findViewById(R.id.content_viewPager));
        // Both handlers cast tab 0 to TargetListFragment. The bar that holds them is shown only
        // for status examine with belongType lower, and examine puts tab 0 in the setting branch,
        // so the cast holds whenever the bar is visible.
        findViewById(R.id.tv_examine_pass).setOnClickListener(v -> ((TargetListFragment) mTabAdapter.getExitFragment(0)).submitExamineAudit());
        findViewById(R.id.tv_examine_nopass).setOnClickListener(v -> ((TargetListFragment) mTabAdapter.getExitFragment(0)).submitNoExamineAudit());
        // The second argument is passed empty; the header and tabs stay unfilled until
        // showTaskTargets receives the result.
        getP().getExamineTaskDetails(getIntent().getStringExtra(SELECT_ID), "");
    }

    public void showTaskTargets(PerfEvaluateListModel data) {
        final TaskProgressListModel progress = data.getPerfEvaluateTaskProgressModel();
        final String status = progress.getTaskStatus();
        final String id = getIntent().getStringExtra(SELECT_ID);
        final String belongType = getIntent().getStringExtra(SELECT_BELONGTYPE);
        final String permCheck = getIntent().getStringExtra(SELECT_PERMCHECK);
        // not_set, draft and examine count as setting; status must not be null, since equals is
        // called on it.
        final boolean setting = status.equals("not_set") || status.equals("draft") || status.equals("examine");
        tv_name.setText(data.getPerfEvaluateTaskModel().getName());
        tv_state.setText(ConstactConsats.AssessmentState.getDesc(status));
        tv_examination_cycle.setText("目标周期:" + JodaTimeUtils.formatMillsecondsTime(data.getPerfEvaluateTaskModel().getEvaluateStartDate(), "yyyy/MM/dd")
                + "-" + JodaTimeUtils.formatMillsecondsTime(data.getPerfEvaluateTaskModel().getEvaluateEndDate(), "yyyy/MM/dd"));
        // The audit bar needs both conditions; any other belongType hides it even while the status
        // is examine.
        layout_examine_bottom.setVisibility(status.equals("examine") && "lower".equals(belongType) ? View.VISIBLE : View.GONE);
        // Targets while they are set; then coaching; the evaluation once self-evaluation starts.
        final int count = setting ? 1 : status.equals("in_progress") ? 2 : 3;
        mTabAdapter = new CustomTitleFragmentAdapter(getSupportFragmentManager()) {
            @Override
            public String[] getTabTitlesAdapter() {
                // Keeps the first count titles; for example, in_progress gives count 2 and keeps
                // two. Arrays.copyOf pads with null if the resource array is shorter than count.
                return Arrays.copyOf(getResources().getStringArray(R.array.tab_details_title), count);
            }

            @Override
            public Fragment getFragmentForPageAdapter(int position) {
                // While setting, tab 0 is a TargetListFragment carrying the user, task id and plan
                // name; once setting is over, it is the passed-targets list.
                if (position == 0) {
                    return setting ? TargetListFragment.newInstance(progress.getUserId(), status, id, progress.getEvaluateTaskId(),
                            data.getPerfEvaluateTaskModel().getName(), belongType, permCheck)
                            : TargetAuditPassListFragment.newInstance(id, belongType, permCheck);
                }
                if (position == 1) {
                    // Tab 1 exists only once the status is past setting, that is, when count is 2
                    // or 3.
                    return ProgressCounselingFragment.newInstance(id, belongType);
                }
                // Reached only when count is 3: self_evaluation and evaluate_pending get
                // LeadershipScoreFragment, and every other status beyond in_progress gets
                // LeadersCompletionEvaluationFragment.
                return status.equals("self_evaluation") || status.equals("evaluate_pending")
                        ? LeadershipScoreFragment.newInstance(id) : LeadersCompletionEvaluationFragment.newInstance(id);
            }

            @Override
            public View getViewForTab(int position, View convertView, ViewGroup container) {
                // Reuses a recycled tab view and inflates one only when none is given; the title
                // is set every time.
                if (convertView == null) {
                    convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_details_title_tab, container, false);
                }
                ((TextView) convertView.findViewById(R.id.tv_title)).setText(getTitle(position));
                return convertView;
            }
        };
        mIndicatorViewPager.setAdapter(mTabAdapter);
        // The limit equals the tab count, so all tabs stay within it.
        mIndicatorViewPager.setPageOffscreenLimit(count);
        // Clamped without animation; for example, a request for tab 2 on a one-tab setting task
        // opens tab 0.
        mIndicatorViewPager.setCurrentItem(Math.min(getIntent().getIntExtra(SELECT_CURRENT, 0), count - 1), false);
    }

    /** Targets passed here: the audit is done, the screen closes. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTargetDetailEvent(TargetDetailEvent event) {
        // Compared by ordinal, so reordering the Event constants changes which event closes the
        // screen.
        if (event.getTag() == TargetDetailEvent.Event.SUBMIT_AUDIT.ordinal()) {
            finish();
        }
    }

    @Override
    public boolean useEventBus() {
        // Without this registration onTargetDetailEvent would never be called, and the screen
        // would stay open after an audit.
        return true;
    }
}
