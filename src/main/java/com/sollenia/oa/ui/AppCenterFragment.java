/*
 * Shows an app-center screen of tool tiles grouped into sections, where each section and tile
 * appears only when the current user's permission JSON marks its key true. Some tiles also need a
 * role saved in BaseApplication. showUi sets section visibility and rebuilds each grid's adapter
 * from the get...List builders, and every builder reads permission flags through listJSONObject.
 * Each lazy resume resets the tap counter and starts getToDoForApproveList, which also starts the
 * employee-count request. The approval-function query stores the reimbursement and cost states,
 * then fetches and saves the role type and calls showUi again. Every grid shares one tap counter,
 * so only the first tap after a resume launches a tool through NetApi.startAppTool.
 */
package com.sollenia.oa.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.approval.po.ApproverFunModel;
import com.sollenia.oa.R;
import com.sollenia.oa.adapter.ToolAdapter;
import com.sollenia.oa.net.NetApi;
import com.sollenia.oa.po.ToolModel;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.BaseFragment;
import oa.library.kit.StatusBarUtil;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppCenterFragment extends BaseFragment {
    /**
     * Filled by getEmployeeCount with the employee count text; left unchanged if that request
     * fails.
     */
    TextView tv_count;
    Toolbar mToolbar;
    TextView mCenterTitle;
    RecyclerView mEnterpriseRecyclerView;
    RecyclerView mTargetRecyclerView;
    LinearLayout main_content;
    //通讯录
    LinearLayout layout_addrlist;
    //考勤
    LinearLayout layout_attendance_management;
    //企业驾驶舱
    LinearLayout layout_cpydriving;
    //目标绩效
    LinearLayout layout_target_performance;
    //人事管理
    LinearLayout layout_hr;
    RecyclerView mPersonnelManagementRecyclerView;
    //招聘管理
    LinearLayout layout_recruitment_management;
    RecyclerView mRecruitRecyclerView;
    //薪酬成本
    LinearLayout layout_compensation_cost;
    RecyclerView mSalaryRecyclerView;
    //企业文化
    LinearLayout layout_corporate_culture;
    RecyclerView mCorporateCultureRecyclerView;
    //积分管理
    LinearLayout layout_integral_management;
    RecyclerView mIntegralManagementRecyclerView;
    /**
     * Reused by every grid section except salary, so after showUi it points at whichever of those
     * sections was built last in the run.
     */
    ToolAdapter toolAdapter;
    /**
     * Salary section adapter, kept apart from toolAdapter so the approval query can change the
     * reimbursement and cost tiles after the grid is built.
     */
    ToolAdapter mToolAdapter;
    /**
     * Null until the approval query reports the reimbursement scene; afterwards showUi reapplies
     * it to each new salary adapter.
     */
    Boolean reimbursementEnable;
    /**
     * Null until the approval query reports the cost scene; afterwards showUi reapplies it to each
     * new salary adapter.
     */
    Boolean costEnable;
    @Override
    public int getLayoutId() {
        return R.layout.frg_app_center;
    }

    @Override
    public Object newP() {
        // No presenter is created for this fragment.
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Every view is bound before showUi runs, because showUi sets visibility and adapters on
        // these fields.
        main_content = (LinearLayout) $(R.id.main_content);
        mToolbar = (Toolbar) $(R.id.toolbar);
        mCenterTitle = (TextView) $(R.id.center_title);
        mCenterTitle.setText("应用中心");
        mCenterTitle.setVisibility(View.VISIBLE);
        mEnterpriseRecyclerView = (RecyclerView) $(R.id.enterprise_recycler_view);
        mTargetRecyclerView = (RecyclerView) $(R.id.target_recycler_view);
        layout_addrlist = (LinearLayout) $(R.id.layout_addrlist);
        mPersonnelManagementRecyclerView = (RecyclerView) $(R.id.personnel_management_recyclerView);
        mRecruitRecyclerView = (RecyclerView) $(R.id.recruit_recyclerView);
        mSalaryRecyclerView = (RecyclerView) $(R.id.salary_recyclerView);
        mCorporateCultureRecyclerView = (RecyclerView) $(R.id.corporate_culture_recyclerView);
        mIntegralManagementRecyclerView = (RecyclerView) $(R.id.integral_management_recyclerView);
        tv_count = (TextView) $(R.id.tv_count);
        layout_attendance_management = (LinearLayout) $(R.id.layout_attendance_management);
        layout_cpydriving = (LinearLayout) $(R.id.layout_cpydriving);
        layout_target_performance = (LinearLayout) $(R.id.layout_target_performance);
        layout_corporate_culture = (LinearLayout) $(R.id.layout_corporate_culture);
        layout_integral_management = (LinearLayout) $(R.id.layout_integral_management);
        layout_hr = (LinearLayout) $(R.id.layout_hr);
        layout_recruitment_management = (LinearLayout) $(R.id.layout_recruitment_management);
        layout_compensation_cost = (LinearLayout) $(R.id.layout_compensation_cost);
        //任务状态栏占位
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A spacer view as tall as the status bar, with the green gradient background, is
            // inserted as the first child of main_content, so the rest of the content starts below
            // it.
            View view = new View(context);
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    statusBarHeight);
            view.setLayoutParams(lp);
            view.setBackgroundResource(R.drawable.bg_shape_green_gradient);
            main_content.addView(view, 0);
        }
        // This first build uses whatever permission JSON and role are stored at this moment;
        // getUserRoleType calls showUi again once a fresh role is saved.
        showUi();
        // Each grid listener increments the shared clickPosition and launches only when it reaches
        // exactly 1. For example, after a resume the first tap launches a tool, and the second and
        // third taps see 2 and 3 and do nothing until onResumeLazy resets the counter to 0.
        mEnterpriseRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickPosition++;
                if(clickPosition==1){
                    // The item comes from the ToolAdapter built in showUi, whose list holds
                    // ToolModel entries, so the cast matches what the builders put in.
                    ToolModel toolModel = (ToolModel) adapter.getItem(position);
                    NetApi.startAppTool(AppCenterFragment.this.context,toolModel);
                }
            }
        });
        // A tap here and a tap in any other grid increment the same counter, so one tap anywhere
        // uses up the single launch for this resume.
        mTargetRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickPosition++;
                if(clickPosition==1){
                    ToolModel toolModel = (ToolModel) adapter.getItem(position);
                    NetApi.startAppTool(AppCenterFragment.this.context,toolModel);
                }
            }
        });
        mPersonnelManagementRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickPosition++;
                if(clickPosition==1){
                    ToolModel toolModel = (ToolModel) adapter.getItem(position);
                    NetApi.startAppTool(AppCenterFragment.this.context,toolModel);
                }
            }
        });
        mRecruitRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickPosition++;
                if(clickPosition==1){
                    ToolModel toolModel = (ToolModel) adapter.getItem(position);
                    NetApi.startAppTool(AppCenterFragment.this.context,toolModel);
                }
            }
        });
        mSalaryRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickPosition++;
                if(clickPosition==1){
                    ToolModel toolModel = (ToolModel) adapter.getItem(position);
                    NetApi.startAppTool(AppCenterFragment.this.context,toolModel);
                }
            }
        });
        mCorporateCultureRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickPosition++;
                if(clickPosition==1){
                    ToolModel toolModel = (ToolModel) adapter.getItem(position);
                    NetApi.startAppTool(AppCenterFragment.this.context,toolModel);
                }
            }
        });
        // The integral grid uses the same gate; it is the last of the seven grids to get a
        // listener.
        mIntegralManagementRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickPosition++;
                if(clickPosition==1){
                    ToolModel toolModel = (ToolModel) adapter.getItem(position);
                    NetApi.startAppTool(AppCenterFragment.this.context,toolModel);
                }
            }
        });

    }

    /**
     * Rebuilds every section from the permission JSON and the saved role. It can run more than
     * once, and each run replaces the adapters. Tiles built with setEnable(true) come back enabled
     * on each run, except reimbursement and cost once their scene status is known.
     */
    public void showUi() {
        // The contacts entry has no grid, only a view that is shown or hidden by the addrlist
        // flag.
        if (listJSONObject("addrlist")){
            layout_addrlist.setVisibility(View.VISIBLE);
            layout_addrlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting the listener on each showUi run replaces the earlier one, so
                    // repeated runs do not stack click handlers.
                    ARouter.getInstance().build("/contacts/contactsPersonPage").navigation(context);
                }
            });
        }else{
            layout_addrlist.setVisibility(View.GONE);
        }
        if (listJSONObject("attn")){
            layout_attendance_management.setVisibility(View.VISIBLE);
            // The attendance area hosts a fragment built by ARouter with is_home true, and each
            // run replaces the fragment held in approval_function with a new instance.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.approval_function,(Fragment) ARouter.getInstance()
                    .build("/approval/function")
                    .withBoolean("is_home",true)
                    .navigation(context));
            // commitAllowingStateLoss does not throw if the activity has already saved its state.
            // showUi can also run from a network callback, which may arrive after that point.
            transaction.commitAllowingStateLoss();
        }else{
            layout_attendance_management.setVisibility(View.GONE);
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        if (listJSONObject("cpydriving")){
            // The section is shown only when the permission flag is true and the builder returns
            // at least one tile. The builder runs a second time below to fill the adapter, and
            // each call parses the JSON again.
            if(getEnterpriseCckpit().size()>0){
                layout_cpydriving.setVisibility(View.VISIBLE);
            }else{
                layout_cpydriving.setVisibility(View.GONE);
            }
            // A RecyclerView's LayoutManager can only be attached to one RecyclerView, so each
            // grid gets its own four-column vertical manager on every run.
            GridLayoutManager gridLayoutManagers = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
            mEnterpriseRecyclerView.setLayoutManager(gridLayoutManagers);
            // With nested scrolling off, the grid does not take part in nested scrolling and moves
            // with its parent instead.
            mEnterpriseRecyclerView.setNestedScrollingEnabled(false);
            // A new adapter replaces the old one on each run, so tile enable states reset to what
            // the builder set.
            toolAdapter = new ToolAdapter(getEnterpriseCckpit());
            mEnterpriseRecyclerView.setAdapter(toolAdapter);
        }else{
            layout_cpydriving.setVisibility(View.GONE);
        }
        if (listJSONObject("perf")){
            if(getTargetManagement().size()>0){
                layout_target_performance.setVisibility(View.VISIBLE);
            }else{
                layout_target_performance.setVisibility(View.GONE);
            }
            GridLayoutManager gridLayoutManagers = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
            mTargetRecyclerView.setLayoutManager(gridLayoutManagers);
            mTargetRecyclerView.setNestedScrollingEnabled(false);
            toolAdapter = new ToolAdapter(getTargetManagement());
            mTargetRecyclerView.setAdapter(toolAdapter);
        }else{
            layout_target_performance.setVisibility(View.GONE);
        }
        if (listJSONObject("hr")){
            if(getPersonnelManagementList().size()>0){
                layout_hr.setVisibility(View.VISIBLE);
            }else{
                layout_hr.setVisibility(View.GONE);
            }
            GridLayoutManager gridLayoutManagers = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
            mPersonnelManagementRecyclerView.setLayoutManager(gridLayoutManagers);
            mPersonnelManagementRecyclerView.setNestedScrollingEnabled(false);
            toolAdapter = new ToolAdapter(getPersonnelManagementList());
            mPersonnelManagementRecyclerView.setAdapter(toolAdapter);
            // The builder creates every HR tile disabled; only become, job and dimission are
            // enabled here, so the entry tile stays disabled.
            toolAdapter.updateEnable(NetApi.ToolMenuId.App_become.name(), true);
            toolAdapter.updateEnable(NetApi.ToolMenuId.App_job.name(), true);
            toolAdapter.updateEnable(NetApi.ToolMenuId.App_dimission.name(), true);
        }else{
            layout_hr.setVisibility(View.GONE);
        }
        if (listJSONObject("rec")){
            if(getRecruitList().size()>0){
                layout_recruitment_management.setVisibility(View.VISIBLE);
            }else{
                layout_recruitment_management.setVisibility(View.GONE);
            }
            GridLayoutManager gridLayoutManagers = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
            mRecruitRecyclerView.setLayoutManager(gridLayoutManagers);
            mRecruitRecyclerView.setNestedScrollingEnabled(false);
            toolAdapter = new ToolAdapter(getRecruitList());
            mRecruitRecyclerView.setAdapter(toolAdapter);
            // All four recruitment tiles are built disabled and enabled here by menu id.
            toolAdapter.updateEnable(NetApi.ToolMenuId.App_position.name(), true);
            toolAdapter.updateEnable(NetApi.ToolMenuId.App_resume.name(), true);
            toolAdapter.updateEnable(NetApi.ToolMenuId.App_interviewArrangement.name(), true);
            toolAdapter.updateEnable(NetApi.ToolMenuId.App_InternalRecommendation.name(), true);
        }else{
            layout_recruitment_management.setVisibility(View.GONE);
        }
        if (listJSONObject("salary")){
            if(getSalaryList().size()>0){
                layout_compensation_cost.setVisibility(View.VISIBLE);
            }else{
                layout_compensation_cost.setVisibility(View.GONE);
            }
            GridLayoutManager gridLayoutManagers = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
            mSalaryRecyclerView.setLayoutManager(gridLayoutManagers);
            mSalaryRecyclerView.setNestedScrollingEnabled(false);
            // The salary adapter goes into mToolAdapter rather than toolAdapter, so
            // getToDoForApproveList can still reach it after later sections are built.
            mToolAdapter = new ToolAdapter(getSalaryList());
            mSalaryRecyclerView.setAdapter(mToolAdapter);
            // Sheet is enabled here and social security stays disabled. Reimbursement and cost
            // start enabled from the builder and are then overridden by any stored approval state.
            // For example, if an earlier query stored costEnable as false, the rebuilt cost tile
            // is disabled even though getSalaryList set it true.
            mToolAdapter.updateEnable(NetApi.ToolMenuId.App_salary.name(), true);
            if (reimbursementEnable != null) {
                mToolAdapter.updateEnable(NetApi.ToolMenuId.App_reimbursement.name(), reimbursementEnable);
            }
            if (costEnable != null) {
                mToolAdapter.updateEnable(NetApi.ToolMenuId.App_cost.name(), costEnable);
            }
        }else{
            layout_compensation_cost.setVisibility(View.GONE);
        }
        // Corporate-culture tiles are all built enabled and are not changed here.
        if (listJSONObject("company")){
            if(getCorporateCultureList().size()>0){
                layout_corporate_culture.setVisibility(View.VISIBLE);
            }else{
                layout_corporate_culture.setVisibility(View.GONE);
            }
            GridLayoutManager gridLayoutManagers = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
            mCorporateCultureRecyclerView.setLayoutManager(gridLayoutManagers);
            mCorporateCultureRecyclerView.setNestedScrollingEnabled(false);
            toolAdapter = new ToolAdapter(getCorporateCultureList());
            mCorporateCultureRecyclerView.setAdapter(toolAdapter);
        }else{
            layout_corporate_culture.setVisibility(View.GONE);
        }
        // The integral section is the last grid built, so toolAdapter ends up holding its adapter
        // whenever the integral flag is true.
        if (listJSONObject("integral")){
            if(getIntegralList().size()>0){
                layout_integral_management.setVisibility(View.VISIBLE);
            }else{
                layout_integral_management.setVisibility(View.GONE);
            }
            GridLayoutManager gridLayoutManagers = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
            mIntegralManagementRecyclerView.setLayoutManager(gridLayoutManagers);
            mIntegralManagementRecyclerView.setNestedScrollingEnabled(false);
            toolAdapter = new ToolAdapter(getIntegralList());
            mIntegralManagementRecyclerView.setAdapter(toolAdapter);
        }else{
            layout_integral_management.setVisibility(View.GONE);
        }
    }

    /**
     * 1、入职：入职(id:hr-entry)
     * 2、转正：转正(id:hr-positive)
     * 3、调岗：转岗(id:hr-jobtransfer)
     * 4、离职：离职(id:hr-dimission)
     *
     * @return
     */
    public List<ToolModel> getPersonnelManagementList() {
        // Tiles are added in a fixed order, each only when its own flag is true, and all start
        // disabled; showUi enables some of them by menu id after setting the adapter.
        List<ToolModel> models = new ArrayList<>();
        ToolModel model = new ToolModel();
        //入职 hr-entry
        if (listJSONObject("hr-entry")) {
            ToolModel entry = new ToolModel();
            entry.setMenuId(NetApi.ToolMenuId.App_entry.name());
            entry.setIconDefaultRes(R.drawable.icon_app_medical);
            entry.setMenuName("入职");
            entry.setEnable(false);
            models.add(entry);
        }
        //转正 hr-positive
        if (listJSONObject("hr-positive")) {
            ToolModel entry = new ToolModel();
            entry.setMenuId(NetApi.ToolMenuId.App_become.name());
            entry.setIconDefaultRes(R.drawable.icon_app_social);
            entry.setMenuName("转正");
            entry.setEnable(false);
            models.add(entry);
        }
        //转岗 hr-jobtransfer
        if (listJSONObject("hr-jobtransfer")) {
            ToolModel entry = new ToolModel();
            entry.setMenuId(NetApi.ToolMenuId.App_job.name());
            entry.setIconDefaultRes(R.drawable.icon_app_salary);
            entry.setMenuName("转岗");
            entry.setEnable(false);
            models.add(entry);
        }
        //离职 hr-dimission
        if (listJSONObject("hr-dimission")) {
            ToolModel entry = new ToolModel();
            entry.setMenuId(NetApi.ToolMenuId.App_dimission.name());
            entry.setIconDefaultRes(R.drawable.icon_app_salary);
            entry.setMenuName("离职");
            entry.setEnable(false);
            models.add(entry);
        }
        return models;
    }

    /**
     * 1、职位 rec-post
     * 2、简历 rec-resume
     * 3、面试安排 rec-interview、
     * 4、内部推荐 rec-push
     *
     * @return
     */
    public List<ToolModel> getRecruitList() {
        // Each of the four recruitment tiles depends on its own rec- flag and starts disabled;
        // showUi enables all four.
        List<ToolModel> models = new ArrayList<>();
        ToolModel model = new ToolModel();
        //职位rec-post
        if (listJSONObject("rec-post")) {
            ToolModel entry = new ToolModel();
            entry.setMenuId(NetApi.ToolMenuId.App_position.name());
            entry.setIconDefaultRes(R.drawable.icon_app_medical);
            entry.setMenuName("职位");
            entry.setEnable(false);
            models.add(entry);
        }
        //简历 rec-resume
        if (listJSONObject("rec-resume")) {
            ToolModel entry = new ToolModel();
            entry.setMenuId(NetApi.ToolMenuId.App_resume.name());
            entry.setIconDefaultRes(R.drawable.icon_app_social);
            entry.setMenuName("简历");
            entry.setEnable(false);
            models.add(entry);
        }
        //面试安排 rec-interview
        if (listJSONObject("rec-interview")) {
            ToolModel entry = new ToolModel();
            entry.setMenuId(NetApi.ToolMenuId.App_interviewArrangement.name());
            entry.setIconDefaultRes(R.drawable.icon_app_salary);
            entry.setMenuName("面试安排");
            entry.setEnable(false);
            models.add(entry);
        }
        //内部推荐 rec-push
        if (listJSONObject("rec-push")) {
            ToolModel entry = new ToolModel();
            entry.setMenuId(NetApi.ToolMenuId.App_InternalRecommendation.name());
            entry.setIconDefaultRes(R.drawable.icon_app_salary);
            entry.setMenuName("内部推荐");
            entry.setEnable(false);
            models.add(entry);
        }
        return models;
    }

    /**
     * 1、工资条 salary-sheet
     * 2、社保公积金 salary-socialsec
     * 3、报销 salary-expense
     * 4、费用 salary-cost
     *
     * @return
     */
    public List<ToolModel> getSalaryList() {
        // The first two tiles start disabled. Reimbursement and cost start enabled, and the
        // approval query can later switch them through mToolAdapter.
        List<ToolModel> models = new ArrayList<>();
        ToolModel model = new ToolModel();
        if (listJSONObject("salary-sheet")) {
            ToolModel salarySlip = new ToolModel();
            salarySlip.setMenuId(NetApi.ToolMenuId.App_salary.name());
            salarySlip.setIconDefaultRes(R.drawable.icon_app_medical);
            salarySlip.setMenuName("工资条");
            salarySlip.setEnable(false);
            models.add(salarySlip);
        }
        if (listJSONObject("salary-socialsec")) {
            ToolModel salarySlip = new ToolModel();
            salarySlip.setMenuId(NetApi.ToolMenuId.App_Social.name());
            salarySlip.setIconDefaultRes(R.drawable.icon_app_social);
            salarySlip.setMenuName("社保公积金");
            salarySlip.setEnable(false);
            models.add(salarySlip);
        }
        // The enabled state of this tile is the one the approval query later overwrites for the
        // reimbursement scene.
        if (listJSONObject("salary-expense")) { //报销
            ToolModel reimbursement = new ToolModel();
            reimbursement.setMenuId(NetApi.ToolMenuId.App_reimbursement.name());
            reimbursement.setIconDefaultRes(R.drawable.icon_app_reimbursement);
            reimbursement.setMenuName("报销");
            reimbursement.setEnable(true);
            models.add(reimbursement);
        }
        // The enabled state of this tile is the one the approval query later overwrites for the
        // cost scene.
        if (listJSONObject("salary-cost")){
            ToolModel cost = new ToolModel();
            cost.setMenuId(NetApi.ToolMenuId.App_cost.name());
            cost.setIconDefaultRes(R.drawable.icon_app_cost);
            cost.setMenuName("费用");
            cost.setEnable(true);
            models.add(cost);
        }
        return models;
    }

    /**
     * 1、通知公告
     * 2、活动事件
     * 3、成果
     * 4、瞬间
     * 5、洞香春
     *
     * @return
     */
    public List<ToolModel> getCorporateCultureList() {
        // Every tile here is built enabled and stays that way, because nothing later updates this
        // adapter. The last tile depends on the dxc flag rather than a company- key.
        List<ToolModel> models = new ArrayList<>();
        ToolModel model = new ToolModel();
        if (listJSONObject("company-notice")) {
            ToolModel Notice_Annoumcement = new ToolModel();
            Notice_Annoumcement.setMenuId(NetApi.ToolMenuId.App_Notice_Annoumcement.name());
            Notice_Annoumcement.setIconDefaultRes(R.drawable.icon_notive_msg);
            Notice_Annoumcement.setMenuName("通知公告");
            Notice_Annoumcement.setEnable(true);
            models.add(Notice_Annoumcement);
        }
        if (listJSONObject("company-event")) {
            ToolModel ActiveIncident = new ToolModel();
            ActiveIncident.setMenuId(NetApi.ToolMenuId.App_ActiveIncident.name());
            ActiveIncident.setIconDefaultRes(R.drawable.icon_activity_event);
            ActiveIncident.setMenuName("活动事件");
            ActiveIncident.setEnable(true);
            models.add(ActiveIncident);
        }
        if (listJSONObject("company-results")) {
            ToolModel achievement = new ToolModel();
            achievement.setMenuId(NetApi.ToolMenuId.App_Achieve.name());
            achievement.setIconDefaultRes(R.drawable.icon_achieve_center);
            achievement.setMenuName("成果");
            achievement.setEnable(true);
            models.add(achievement);
        }
        if (listJSONObject("company-moment")) {
            ToolModel centerCorporate = new ToolModel();
            centerCorporate.setMenuId(NetApi.ToolMenuId.App_Instantaneous.name());
            centerCorporate.setIconDefaultRes(R.drawable.icon_company_moment);
            centerCorporate.setMenuName("瞬间");
            centerCorporate.setEnable(true);
            models.add(centerCorporate);
        }
        // This tile's permission key sits outside the company- group yet still shows in the
        // corporate-culture grid.
        if (listJSONObject("dxc")) {
            ToolModel integral = new ToolModel();
            integral.setMenuId(NetApi.ToolMenuId.App_Chun_Xiang_Dong.name());
            integral.setIconDefaultRes(R.drawable.icon_dxc);
            integral.setMenuName("洞香春");
            integral.setEnable(true);
            models.add(integral);
        }
        return models;
    }

    /**
     * 1、琅琊榜 lyb
     * 2、积分规则 company-integral
     * 3、积分兑换 integral-exchange
     *
     * @return
     */
    public List<ToolModel> getIntegralList() {
        // The leaderboard and rules tiles start enabled, while the exchange tile is built disabled
        // and nothing later enables it.
        List<ToolModel> models = new ArrayList<>();
        ToolModel model = new ToolModel();
        if (listJSONObject("lyb")) {
            ToolModel integralRule = new ToolModel();
            integralRule.setMenuId(NetApi.ToolMenuId.App_list_integrals.name());
            integralRule.setIconDefaultRes(R.drawable.icon_lyb);
            integralRule.setMenuName("琅琊榜");
            integralRule.setEnable(true);
            models.add(integralRule);
        }
        if (listJSONObject("company-integral")) {//积分规则
            ToolModel integralRule = new ToolModel();
            integralRule.setMenuId(NetApi.ToolMenuId.App_Integral_rule.name());
            integralRule.setIconDefaultRes(R.drawable.icon_company_integral);
            integralRule.setMenuName("积分规则");
            integralRule.setEnable(true);
            models.add(integralRule);
        }
        if (listJSONObject("integral-exchange")) {
            ToolModel integralRule = new ToolModel();
            integralRule.setMenuId(NetApi.ToolMenuId.App_Integral_rule.name());
            integralRule.setIconDefaultRes(R.drawable.icon_app_salary);
            integralRule.setMenuName("积分兑换");
            integralRule.setEnable(false);
            models.add(integralRule);
        }
        return models;
    }

    /**
     * 企业驾驶舱
     * 1、目标设置 perf-targetset
     * 2、考勤罗盘 attn-compass
     * 3、人员报表 personnel-structure
     * 4、能力模型 ability-model
     * 5、人效分析 empeffect-analysis
     *
     * @return
     */
    public List<ToolModel> getEnterpriseCckpit() {
        // Each tile needs both its permission flag and a role read from BaseApplication. Roles are
        // saved by getUserRoleType, so a tile can first appear only on the showUi run that
        // follows.
        List<ToolModel> models = new ArrayList<>();
        ToolModel model = new ToolModel();
        if (listJSONObject("perf-targetset")) {
            // Target setting needs the HR role only, unlike the tiles below, which also accept
            // department head or report roles.
            if (BaseApplication.getInstance().isHr()) {
                ToolModel targetSetting = new ToolModel();
                targetSetting.setMenuId(NetApi.ToolMenuId.App_Goal_Setting.name());
                targetSetting.setIconDefaultRes(R.drawable.icon_perf_targetset);
                targetSetting.setEnable(true);
                targetSetting.setMenuName("目标设置");
                models.add(targetSetting);
            }
        }
        if (listJSONObject("attn-compass")) {
            //hr、部门负责、报表
            if (BaseApplication.getInstance().isHr() || BaseApplication.getInstance().isDeptHead() || BaseApplication.getInstance().isReport()) {
                // The attendance compass is added for HR, department head or report roles when
                // attn-compass is granted.
                ToolModel device = new ToolModel();
                device.setMenuId(NetApi.ToolMenuId.App_attendance_compass.name());
                device.setIconDefaultRes(R.drawable.icon_attn_compass);
                device.setEnable(true);
                device.setMenuName("考勤罗盘");
                models.add(device);
            }
        }
        if (listJSONObject("personnel-structure")) {
            //hr、部门负责、报表
            if (BaseApplication.getInstance().isHr() || BaseApplication.getInstance().isDeptHead() || BaseApplication.getInstance().isReport()) {
                // The personnel report uses the same three-role gate as the compass.
                ToolModel target = new ToolModel();
                target.setMenuId(NetApi.ToolMenuId.App_personnel_report.name());
                target.setIconDefaultRes(R.drawable.icon_personnel_structure);
                target.setEnable(true);
                target.setMenuName("人员报表");
                models.add(target);
            }
        }
        if (listJSONObject("ability-model")) {
            //hr、部门负责、报表
            if (BaseApplication.getInstance().isHr() || BaseApplication.getInstance().isDeptHead() || BaseApplication.getInstance().isReport()) {
                ToolModel target = new ToolModel();
                target.setMenuId(NetApi.ToolMenuId.App_capability.name());
                target.setIconDefaultRes(R.drawable.icon_app_social);
                // The ability-model and efficiency-analysis tiles are built disabled, and showUi
                // does not enable them, so they are shown but not enabled.
                target.setEnable(false);
                target.setMenuName("能力模型");
                models.add(target);
            }
        }
        if (listJSONObject("empeffect-analysis")) {
            //hr、部门负责、报表
            if (BaseApplication.getInstance().isHr() || BaseApplication.getInstance().isDeptHead() || BaseApplication.getInstance().isReport()) {
                ToolModel target = new ToolModel();
                target.setMenuId(NetApi.ToolMenuId.App_effect_nalysis.name());
                target.setIconDefaultRes(R.drawable.icon_app_salary);
                target.setEnable(false);
                target.setMenuName("人效分析");
                models.add(target);
            }
        }
        return models;
    }

    /**
     * # 目标绩效
     * 1、我的目标
     * 2、目标分析
     * 3、周报
     * 4、目标库
     * 5、目标论坛
     * 6、目标审核
     * 7、目标计划：目标计划id(id:perf-assesstask)
     * 8、三板斧
     *
     * @return
     */
    public List<ToolModel> getTargetManagement() {
        // Permission-only tiles come first in a fixed order. The last three also need a role, so
        // their presence can change after getUserRoleType saves a new role.
        List<ToolModel> models = new ArrayList<>();
        ToolModel model = new ToolModel();
        if (listJSONObject("my-target")) {
            ToolModel objectiveManagement = new ToolModel();
            objectiveManagement.setMenuId(NetApi.ToolMenuId.App_My_Target.name());
            objectiveManagement.setIconDefaultRes(R.drawable.icon_perf_targetmana);
            objectiveManagement.setMenuName("我的目标");
            objectiveManagement.setEnable(true);
            models.add(objectiveManagement);
        }
        // This tile appears between my-target and target analysis whenever target-management is
        // granted.
        if (listJSONObject("target-management")) {
            ToolModel assessment = new ToolModel();
            assessment.setMenuId(NetApi.ToolMenuId.App_Target_Management.name());
            assessment.setIconDefaultRes(R.drawable.icon_perf_targetmana);
            assessment.setMenuName("考核管理");
            assessment.setEnable(true);
            models.add(assessment);
        }
        if (listJSONObject("target analysis")){
            ToolModel main = new ToolModel();
            main.setMenuId(NetApi.ToolMenuId.App_Target_Analysis.name());
            main.setIconDefaultRes(R.drawable.icon_target_analysis);
            main.setMenuName("目标分析");
            main.setEnable(true);
            models.add(main);
        }
        if (listJSONObject("weekly")){
            ToolModel main = new ToolModel();
            main.setMenuId(NetApi.ToolMenuId.App_WEEKLY.name());
            main.setIconDefaultRes(R.drawable.icon_weekly_center);
            main.setEnable(true);
            main.setMenuName("周报");
            models.add(main);
        }
        // Weekly and department weekly depend on separate flags, so either can appear alone.
        if (listJSONObject("weekly-main")) {
            ToolModel weekly = new ToolModel();
            weekly.setMenuId(NetApi.ToolMenuId.App_Weekly_Main.name());
            weekly.setIconDefaultRes(R.drawable.icon_weekly_center);
            weekly.setEnable(true);
            weekly.setMenuName("部门周报");
            models.add(weekly);
        }
        if (listJSONObject("schedule")) {
            ToolModel schedule = new ToolModel();
            schedule.setMenuId(NetApi.ToolMenuId.App_Schedule.name());
            schedule.setIconDefaultRes(R.drawable.icon_weekly_center);
            schedule.setEnable(true);
            schedule.setMenuName("日程");
            models.add(schedule);
        }

        if (listJSONObject("object-library")){
            ToolModel obj=new ToolModel();
            obj.setMenuId(NetApi.ToolMenuId.App_Target_library.name());
            obj.setIconDefaultRes(R.drawable.icon_object_ibrary);
            obj.setMenuName("目标库");
            obj.setEnable(true);
            models.add(obj);
        }
        if (listJSONObject("perf-okrforum")) {
            ToolModel objectiveManagement = new ToolModel();
            objectiveManagement.setMenuId(NetApi.ToolMenuId.App_OKR.name());
            objectiveManagement.setIconDefaultRes(R.drawable.icon_okr);
            objectiveManagement.setEnable(true);
            objectiveManagement.setMenuName("目标论坛");
            models.add(objectiveManagement);
        }
        if (listJSONObject("target-audit")) {
            //部门负责、报表、上级负责
            if (BaseApplication.getInstance().isDeptHead() || BaseApplication.getInstance().isReport() || BaseApplication.getInstance().isSuprHead()) {
                // Target audit needs the target-audit flag plus department head, report or
                // superior-head role.
                ToolModel objective = new ToolModel();
                objective.setMenuId(NetApi.ToolMenuId.App_Assesstask_Examine.name());
                objective.setIconDefaultRes(R.drawable.icon_object_examine);
                objective.setMenuName("目标审核");
                objective.setEnable(true);
                models.add(objective);
            }
        }
        if (listJSONObject("perf-assesstask")) {
            //hr,上级管理
            if (BaseApplication.getInstance().isHr() || BaseApplication.getInstance().isSuprHead()) {
                // Target plan needs the perf-assesstask flag plus HR or superior-head role.
                ToolModel objectivePlan = new ToolModel();
                objectivePlan.setMenuId(NetApi.ToolMenuId.App_Assesstask_Plan.name());
                objectivePlan.setIconDefaultRes(R.drawable.icon_perf_assesstask);
                objectivePlan.setMenuName("目标计划");
                objectivePlan.setEnable(true);
                models.add(objectivePlan);

            }
        }
        if (listJSONObject("axes")) {
            //hr,上级管理
            if (BaseApplication.getInstance().isHr() || BaseApplication.getInstance().isSuprHead()) {
                // The axes tile uses the same HR or superior-head gate as target plan.
                ToolModel axes = new ToolModel();
                axes.setMenuId(NetApi.ToolMenuId.App_Three_Axes.name());
                axes.setIconDefaultRes(R.drawable.icon_axes);
                axes.setMenuName("三板斧");
                axes.setEnable(true);
                models.add(axes);

            }
        }
        return models;
    }

    /**
     * The request runs on XApi's scheduler, passes through the API transformer and is bound to the
     * fragment lifecycle.
     */
    public void getEmployeeCount() {
        NetApi.getAppService()
                .getEmployeeCount()
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(this.bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onNext(DataResponse<String> result) {
                        // For example, data of 25 shows as 通讯簿·25人.
                        tv_count.setText("通讯簿·"+result.data+"人");
                    }

                    @Override
                    public void onFailure(NetError error) {
                    }
                });
    }

    /**
     * Uses the same scheduler, transformer and lifecycle binding as the other requests here.
     */
    public void getUserRoleType(){
        NetApi.getAppService()
                .getUserRoleType()
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(this.bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onNext(DataResponse<String> result) {
                        // The role must be saved before showUi runs, because the
                        // enterprise-cockpit and target builders read it through BaseApplication.
                        BaseApplication.getInstance().saveRoleType(result.data);
                        // This rebuild is where newly saved roles and stored reimbursement and
                        // cost states reach the grids.
                        showUi();
                    }

                    @Override
                    public void onFailure(NetError error) {
                    }
                });
    }

    /**
     * Taps counted since the last resume; only the tap that makes it 1 launches a tool.
     */
    int clickPosition;

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Resetting to 0 re-arms the single-launch gate on every grid.
        clickPosition=0;
        // Each lazy resume refreshes the count, the approval states, the role and then the whole
        // screen.
        getToDoForApproveList();
    }

    //查询审批功能开关，更新报销、费用入口的可用状态
    public void getToDoForApproveList() {
        // The count request runs on its own and does not wait for the approval query.
        getEmployeeCount();
        // getUserRoleType is called at the end of onNext, so the role fetch and rebuild happen
        // only after the approval states are stored. If this query fails, neither runs.
        com.sollenia.approval.net.NetApi.getAppService().queryProcessFunctions().compose(XApi.getScheduler()).compose(XApi.getApiTransformer()).compose(this.bindToLifecycle()).subscribe(new ApiSubcriber<DataResponse<List<ApproverFunModel>>>() {
            @Override
            public void onNext(DataResponse<List<ApproverFunModel>> listDataResponse) {
                List<ApproverFunModel> data = listDataResponse.data;
                // With a null or empty list the loop is skipped, but the role fetch below still
                // runs.
                if (!ListUtils.isEmpty(data)) {
                    for (ApproverFunModel datum : data) {
                        // Null entries are skipped; each remaining entry's scene is compared with
                        // the reimbursement and cost scenes, and other scenes are ignored.
                        if (datum != null) {
                            if (NetApi.ApproveScene.reimbursement.getScene().equals(datum.getScene())) {
                                // The state is stored for later showUi runs and also pushed into
                                // the current salary adapter if one exists, so the tile changes
                                // before the rebuild.
                                reimbursementEnable = datum.getUseStatus();
                                if (mToolAdapter != null) {
                                    mToolAdapter.updateEnable(NetApi.ToolMenuId.App_reimbursement.name(), datum.getUseStatus());
                                }
                            } else if (NetApi.ApproveScene.cost.getScene().equals(datum.getScene())) {
                                // The cost state follows the same path: it is stored for showUi
                                // and applied to the current salary adapter at once.
                                costEnable = datum.getUseStatus();
                                if (mToolAdapter != null) {
                                    mToolAdapter.updateEnable(NetApi.ToolMenuId.App_cost.name(), datum.getUseStatus());
                                }
                            }
                        }
                    }
                }
                //保存角色类型
                getUserRoleType();
            }

            @Override
            public void onFailure(NetError error) {

            }
        });
    }

    /**
     * Parses the current user's appPerm JSON on every call and reads one key as text.
     * Boolean.parseBoolean gives true only for "true" in any letter case, so {"hr":true} gives
     * true while {"hr":"1"} gives false. A missing key or malformed JSON throws JSONException,
     * which is printed, and the method returns false.
     */
    public static boolean listJSONObject(String str) {
        boolean booStatus=false;
        try {
            JSONObject jsonObject = new JSONObject(BaseApplication.getInstance().getNowUser().getAppPerm());
            booStatus=Boolean.parseBoolean(jsonObject.getString(str));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return booStatus;
    }
}
