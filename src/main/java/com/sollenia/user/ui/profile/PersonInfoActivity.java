/*
 * Shows one employee's profile: a collapsing header with the avatar, name, gender, organisation,
 * post, seniority and contact details, and two tabs backed by fragments below it. The presenter is
 * built in newP from four launching-intent extras. initData wires the toolbar, the collapse
 * listener, the tabs and the click handlers, then makes two presenter requests. The public show
 * methods take the results and put them on screen. The add-contact icon's tag is state shared
 * between the collapse listener, which writes it, and showLinkContacts, which reads it to pick
 * light or primary icons. Clicks either call the presenter or open other screens with the employee
 * id.
 */
package com.sollenia.user.ui.profile;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sollenia.user.R;
import com.sollenia.user.po.IntegralRankModel;
import com.sollenia.user.present.PersonInfoPresent;
import com.sollenia.user.vo.EmpInfoViewModel;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.CustomTitleFragmentAdapter;
import oa.library.adapter.ManyTextWidthColorBar;
import oa.library.base.BaseApplication;
import oa.library.base.ui.BaseActivity;
import oa.library.kit.StatusBarUtil;
import oa.library.utils.StringUtils;
import oa.library.utils.ViewUtils;
import oa.library.view.ToolbarPopupWindow;
import oa.library.widget.UserHeadView;

/**
 * Registered with ARouter under this path so other modules can open it by path alone; the caller
 * supplies bundle_accountId, bundle_orgId, bundle_userId and bundle_companyId, which newP reads.
 */
@Route(path = "/other/person/Info")
public class PersonInfoActivity extends BaseActivity<PersonInfoPresent> implements View.OnClickListener {

    /**
     * Assigned by TabTitleFragmentAdapter when page 0 is created and null before that, so
     * showUserInfo skips the intro update if user data arrives before the first tab exists.
     */
    private BasicInfoFragment basicInfoFragment;
    private OrganizationFragment organizationFragment;
    private IndicatorViewPager mIndicatorViewPager;

    /**
     * Every view field below is null until bindUI assigns it.
     */
    CollapsingToolbarLayout mCollapsingToolbar;
    AppBarLayout mAppbar;
    Toolbar mToolbar;
    UserHeadView mTvAvatar;
    TextView mTvName;
    ImageView mImvGender;
    TextView mOtherInfosOrgName;
    TextView tv_total_integral;

    TextView mOtherInfosPostName;
    TextView mTvWorkYear;
    ImageView mImvWorkYear;
    TextView mOtherInfosMobile;
    TextView mOtherInfosEmail;
    ImageView mFlCall;
    ImageView mFlSchedule;
    ImageView mFlWeekly;
    LinearLayout mLayoutWeekly;
    TextView mOtherInfosTitle;
    ImageView mOtherInfosMore;
    ImageView mOtherInfosAddContact;
    FixedIndicatorView mOtherInfosTabs;
    ViewPager mOtherInfosVp;
    View mOrgView;
    FrameLayout fl_avatar;

    /**
     * 任务id
     */
    private String taskProgressId;

    /**
     * Looks up each header, contact and tab view by id; initData dereferences mToolbar, fl_avatar
     * and the other views, so this must have run first.
     */
    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mCollapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        mAppbar = (AppBarLayout) findViewById(R.id.appbar);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        mTvAvatar = (UserHeadView) findViewById(R.id.tv_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mImvGender = (ImageView) findViewById(R.id.imv_gender);
        mOtherInfosOrgName = (TextView) findViewById(R.id.other_infos_orgName);
        mOrgView = findViewById(R.id.org_view);
        mOtherInfosPostName = (TextView) findViewById(R.id.other_infos_postName);
        mTvWorkYear = (TextView) findViewById(R.id.tv_work_year);
        mImvWorkYear = (ImageView) findViewById(R.id.imv_work_year);
        mOtherInfosMobile = (TextView) findViewById(R.id.other_infos_mobile);
        mOtherInfosEmail = (TextView) findViewById(R.id.other_infos_email);
        mFlCall = (ImageView) findViewById(R.id.fl_call);
        mFlSchedule = (ImageView) findViewById(R.id.fl_schedule);
        mFlWeekly = (ImageView) findViewById(R.id.fl_weekly);
        mLayoutWeekly = (LinearLayout) findViewById(R.id.layout_weekly);
        mOtherInfosTitle = (TextView) findViewById(R.id.other_infos_title);
        mOtherInfosMore = (ImageView) findViewById(R.id.other_infos_more);
        mOtherInfosAddContact = (ImageView) findViewById(R.id.other_infos_add_contact);
        mOtherInfosTabs = (FixedIndicatorView) findViewById(R.id.other_infos_tabs);
        mOtherInfosVp = (ViewPager) findViewById(R.id.other_infos_vp);

        fl_avatar = (FrameLayout) findViewById(R.id.fl_avatar);
        tv_total_integral = (TextView) findViewById(R.id.tv_total_integral);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Clears the toolbar's own title; the collapsed state shows the name through
        // mOtherInfosTitle instead.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The up arrow simply finishes this activity rather than navigating to a parent screen.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The collapse listener and tabs are set up before the click listeners and presenter
        // requests, so any view updates those requests trigger find the tabs and icon state in
        // place.
        setCollapsingToolbar();
        initTab();

        fl_avatar.setOnClickListener(this);
        mFlCall.setOnClickListener(this);
        mFlSchedule.setOnClickListener(this);
        mFlWeekly.setOnClickListener(this);
        mOtherInfosMore.setOnClickListener(this);
        mOtherInfosAddContact.setOnClickListener(this);

        getP().checkDailyPerm();

        // 请求日程任务id
        getP().queryTaskProgress();
    }

    /**
     * Draws a selection bar under the tabs in colorPrimaryDark with 2dp and 78dp sizes; the
     * getTextView hook hands the bar each tab's tv_title so it can follow the text, and returns
     * null for a tab whose item view does not exist yet.
     */
    private void initTab() {
        int selectColor = ContextCompat.getColor(this, R.color.colorPrimaryDark);
        ManyTextWidthColorBar scrollBar = new ManyTextWidthColorBar(this, mOtherInfosTabs,
                selectColor, ViewUtils.dip2pxInt(context, 2f), ViewUtils.dip2pxInt(context, 78f)) {
            @Override
            public TextView getTextView(int position) {
                View itemView = mOtherInfosTabs.getItemView(position);
                if (itemView != null)
                    return (TextView) itemView.findViewById(R.id.tv_title);
                else
                    return null;
            }
        };
        mOtherInfosTabs.setScrollBar(scrollBar);

        // Links the tab strip and the pager so that selecting a tab and swiping pages stay in
        // step.
        mIndicatorViewPager = new IndicatorViewPager(mOtherInfosTabs, mOtherInfosVp);
        //设置Adapter
        TabTitleFragmentAdapter mTabTitleFragmentAdapter = new TabTitleFragmentAdapter(getSupportFragmentManager());
        mIndicatorViewPager.setAdapter(mTabTitleFragmentAdapter);
        // Keeps neighbouring pages alive off screen, so swiping between the tabs does not rebuild
        // the fragments that the adapter stores in fields.
        mIndicatorViewPager.setPageOffscreenLimit(2);
    }

    /**
     * Prefixing "" turns the score into text; if getScore returns an int, passing it straight to
     * setText would be read as a string resource id.
     */
    public void showEmpIntegralStaInfo(IntegralRankModel integralStaInfo) {
        tv_total_integral.setText("" + integralStaInfo.getScore());
    }

    /**
     * Fills the header from the view model; isVisibleDaily shows or hides the weekly icon and its
     * layout together, and GONE frees their space.
     */
    public void showUserInfo(@NonNull EmpInfoViewModel infoViewModel, boolean isVisibleDaily) {
        //根据日志权限判断日志是否显示
        if (isVisibleDaily) {
            mFlWeekly.setVisibility(View.VISIBLE);
            mLayoutWeekly.setVisibility(View.VISIBLE);
        } else {
            mFlWeekly.setVisibility(View.GONE);
            mLayoutWeekly.setVisibility(View.GONE);
        }

        if (basicInfoFragment != null) basicInfoFragment.updateBasicInfo(infoViewModel.getIntro());
        // Rerenders the add-contact icon, since the presenter's frequent-contact state may have
        // changed along with the user data.
        showLinkContacts();
        mTvAvatar.setDefaultHead(infoViewModel.getName(), infoViewModel.getAvatar(), 35f);
        mTvName.setText(infoViewModel.showSimpleName());
        mOtherInfosTitle.setText(infoViewModel.showSimpleName());

        mImvGender.setImageResource(infoViewModel.getSexDrawableRes());
        mOtherInfosOrgName.setText(infoViewModel.shrinkOrgName(8));
        mOtherInfosPostName.setText(infoViewModel.shrinkPostName(8));
        mOtherInfosEmail.setText(infoViewModel.getEmail());
        mOtherInfosMobile.setText(infoViewModel.getMobile());

        mTvWorkYear.setText(infoViewModel.formatSiLingYear());
    }

    /**
     * Picks the add-contact icon from two flags: the tag (true or absent means the header is
     * expanded, false means collapsed) and whether the person is a frequent contact. For example,
     * collapsed and frequent gives icon_contacts_minus_primary. On one's own profile the icon is
     * hidden and made unclickable.
     */
    public void showLinkContacts() {
        boolean tag = true;
        if (mOtherInfosAddContact.getTag() instanceof Boolean) {
            tag = (boolean) mOtherInfosAddContact.getTag();
        }
        String empId = getP().getEmpId();
        boolean isFrequent = getP().isFrequentContacts();
        if (StringUtils.isEquals(empId, BaseApplication.getInstance().getNowUserId())) {
            mOtherInfosAddContact.setVisibility(View.GONE);
            mOtherInfosAddContact.setClickable(false);
        } else {
            mOtherInfosAddContact.setVisibility(View.VISIBLE);
            mOtherInfosAddContact.setClickable(true);
            // Without braces the inner else binds to if (isFrequent) and the outer else binds to
            // if (tag), so the first pair covers the expanded state and the block below covers the
            // collapsed one.
            if (tag)
                if (isFrequent)
                    mOtherInfosAddContact.setImageResource(R.drawable.icon_contacts_minus_01);
                else
                    mOtherInfosAddContact.setImageResource(R.drawable.icon_contacts_add);
            else {
                if (isFrequent)
                    mOtherInfosAddContact.setImageResource(R.drawable.icon_contacts_minus_primary);
                else
                    mOtherInfosAddContact.setImageResource(R.drawable.icon_contacts_add_primary);

            }
        }
    }

    /**
     * Stores the id that the schedule button later sends as select_id.
     */
    public void showTaskProgress(String taskProgressId) {
        this.taskProgressId = taskProgressId;
    }

    @Override
    public void onClick(View view) {
        // One listener serves all six registered views, and the view id chooses the action.
        int id = view.getId();
        if (id == R.id.fl_call) {           //拨打电话
            getP().CallPhone(PersonInfoActivity.this.context);
        } else if (id == R.id.fl_schedule) {          //日程
            // Opens the assessment details route on its first item (current_item 0), passing the
            // stored task id and the person's name.
            ARouter.getInstance().build("/assessment/details")
                    .withString("select_id", taskProgressId)
                    .withInt("current_item", 0)
                    .withString("belongType", "")
                    .withString("user_name", getP().getName())
                    .navigation(PersonInfoActivity.this.context);
        } else if (id == R.id.fl_weekly) {            //日志
            // Opens the other person's work-log route, passing id, name, avatar and post as
            // extras.
            ARouter.getInstance().build("/progress/others/work")
                    .withString("bundle_userId", getP().getEmpId())
                    .withString("bundle_userName", getP().getName())
                    .withString("bundle_avatar", getP().getAvatar())
                    .withString("bundle_postName", getP().getPostName())
                    .navigation(this.context);
        } else if (id == R.id.other_infos_add_contact) {
            getP().modifyLinkMan();
        } else if (id == R.id.fl_avatar || id == R.id.other_infos_more) {
            // The avatar and the more icon both open the same drop-down menu anchored at the
            // tapped view.
            showPopMenu(view);
        }
    }

    /**
     * Builds a two-item menu in which position 0 opens PersonInfoMoreActivity and position 1 opens
     * AllLeaderActivity. Both get the employee id under bundle_userId, the extra that
     * PersonInfoMoreActivity's newP reads.
     */
    private void showPopMenu(View anchorView) {
        ToolbarPopupWindow popWindow = new ToolbarPopupWindow(this);
        List<ToolbarPopupWindow.BuilderItem> mList = new ArrayList<>();
        mList.add(new ToolbarPopupWindow.BuilderItem().setTitle("详情资料"));
        mList.add(new ToolbarPopupWindow.BuilderItem().setTitle("领导关系"));
        popWindow.setList(mList);
        popWindow.showAtDropDownRight(anchorView);
        popWindow.setOnItemClickListener(new ToolbarPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case 0:
                        Intent intent = new Intent(PersonInfoActivity.this.context, PersonInfoMoreActivity.class);
                        intent.putExtra("bundle_userId", getP().getEmpId());
                        PersonInfoActivity.this.context.startActivity(intent);
                        break;
                    case 1:
                        startActivity(new Intent(context, AllLeaderActivity.class).putExtra("bundle_userId", getP().getEmpId()));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * verticalOffset is 0 when the header is fully expanded and grows negative as it collapses.
     * The bar counts as collapsed once the part still showing is no taller than the toolbar. For
     * example, with a scroll range of 600 and a toolbar of 150 the threshold is 450, so any offset
     * of -450 or beyond switches to the green back icon, the visible title and the primary icons.
     * The listener runs on every offset change, so showLinkContacts is called repeatedly while
     * scrolling.
     */
    private void setCollapsingToolbar() {
        mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int absOffset = Math.abs(verticalOffset);
                if (absOffset >= appBarLayout.getTotalScrollRange() - mToolbar.getHeight()) {
                    mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_green);
                    mOtherInfosTitle.setVisibility(View.VISIBLE);
                    mOtherInfosMore.setImageResource(R.drawable.icon_contacts_more_primary);
                    mOtherInfosAddContact.setTag(false);
                    showLinkContacts();
                    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 and makes the status-bar
                    // icons dark over the now-light toolbar.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                } else {
                    mOtherInfosTitle.setVisibility(View.GONE);
                    mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
                    mOtherInfosMore.setImageResource(R.drawable.icon_contacts_more);
                    mOtherInfosAddContact.setTag(true);
                    showLinkContacts();
                    // Setting SYSTEM_UI_FLAG_VISIBLE (0) clears the light-status flag, so the
                    // status-bar icons turn light again over the expanded header.
                    context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_person_info;
    }

    /**
     * Builds the presenter from four intent extras; getStringExtra yields null for any extra the
     * caller did not supply.
     */
    @Override
    public PersonInfoPresent newP() {
        return new PersonInfoPresent(getIntent().getStringExtra("bundle_accountId"), getIntent().getStringExtra("bundle_orgId"),
                getIntent().getStringExtra("bundle_userId"),
                getIntent().getStringExtra("bundle_companyId"));
    }

    /**
     * Makes the status bar transparent so the header can draw behind it, and on API 23+ starts
     * with dark status-bar icons.
     */
    @Override
    protected void initSystemBarTint() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * An inner, non-static class, so it can reach the activity's resources, presenter and fragment
     * fields.
     */
    public class TabTitleFragmentAdapter extends CustomTitleFragmentAdapter {

        /**
         * The tab titles are loaded once, when the adapter is constructed. getCount uses this
         * array's length, while getTabTitlesAdapter reloads the same array on each call.
         */
        String[] person_tab_title = getResources().getStringArray(R.array.person_tab_title);

        public TabTitleFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public String[] getTabTitlesAdapter() {
            return getResources().getStringArray(R.array.person_tab_title);
        }

        @Override
        public Fragment getFragmentForPageAdapter(int position) {
            if (position == 0) {
                basicInfoFragment = BasicInfoFragment
                        .newInstance(getP().getEmpId(), getP().getOrgId(), getP().getAccountId(), getP().getCompanyId());
                return basicInfoFragment;
            } else {
                organizationFragment = OrganizationFragment
                        .newInstance(getP().getEmpId(), getP().getOrgId(), getP().getAccountId(), getP().getCompanyId());
                return organizationFragment;
            }
        }

        @Override
        public int getCount() {
            return person_tab_title.length;
        }
    }

}
