/*
 * Builds a profile screen with a collapsing header (avatar, name, organisation, phone and an intro
 * line), moment, achievement and event counts, a picture strip, a radar chart, a growth list and a
 * short achievement list, and sends taps on these areas to other screens. bindUI looks up every
 * view and attaches adapters and layout managers; initData then uses those views, so it must run
 * after bindUI. initData picks between an editable own-profile mode and a read-only back-button
 * mode, wires the click listeners and creates the app-bar offset listener. The lazy start and
 * resume hooks register that listener and ask the presenter to load data, and the public show*
 * methods fill the views from the loaded models. Avatar and intro edits come back through
 * onActivityResult and update the header in place.
 */
package com.sollenia.user.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonObject;
import com.sollenia.user.R;
import com.sollenia.user.adapter.GrowthTrajectoryAdapter;
import com.sollenia.user.adapter.MineImpressionAdapter;
import com.sollenia.user.adapter.PersonAchieveListAdapter;
import com.sollenia.user.adapter.TaskCountAdapter;
import com.sollenia.user.po.GrowthTrajectoryModel;
import com.sollenia.user.po.IntegralRankModel;
import com.sollenia.user.po.PersonAchieveInfoModel;
import com.sollenia.user.po.StatisticsOfPersonModel;
import com.sollenia.user.present.PersonCenterPresent;
import com.sollenia.user.ui.account.SettingActivity;
import com.sollenia.user.ui.archives.ArchivesCenterActivity;
import com.sollenia.user.view.RadarView;
import com.sollenia.user.vo.EmpInfoViewModel;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.PicAdapter;
import oa.library.base.BaseApplication;
import oa.library.base.ui.BaseFragment;
import oa.library.kit.StatusBarUtil;
import oa.library.utils.ListUtils;
import oa.library.utils.ViewUtils;
import oa.library.widget.UserHeadView;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonCenterFragment extends BaseFragment<PersonCenterPresent> implements View.OnClickListener {

    /**
     * Each code is matched again in onActivityResult, so the two editors must keep different
     * values.
     */
    private static final int EDIT_AVATAR_REQUEST_CODE = 100;
    private static final int EDIT_IMPRESSION_REQUEST_CODE = 101;

    /**
     * The view fields below stay null until bindUI assigns them by id, so no method that touches
     * them may run before bindUI.
     */
    CollapsingToolbarLayout mCollapsingToolbar;
    AppBarLayout mAppbar;
    Toolbar mToolbar;
    UserHeadView mTvAvatar;
    View mViewHead;
    TextView mTvName;
    TextView tv_orgName;
    TextView tv_postName;
    TextView tv_phone;
    ImageView mImvGender;
    View mOrgView;
    TextView mTvWorkYear;
    ImageView mImvWorkYear;
    TextView mTvSinglingDay;
    LinearLayout mLlSiling;
    FrameLayout mMyCenterFl;
    ImageView mMyCenterSetting;
    TextView mMyCenterTitle;
    ImageView mBackView;
    ImageView mImvIntroRight;
    TextView mTvVita;
    LinearLayout mLlImpress;
    LinearLayout mLlmoment;
    LinearLayout ll_archives;
    LinearLayout ll_train;
    FrameLayout mImageEdit;
    TextView mTvMyCircleCount;
    TextView mTvMyAchieveCount;
    TextView mTvMyEventCount;
    RecyclerView mTaskCountRecyclerView;
    RecyclerView mPicRecyclerView;

    LinearLayout mCircleCountLl;
    LinearLayout mAchieveCountLl;
    LinearLayout mEventCountLl;
    LinearLayout ll_integral;
    TextView mTvIntegral;
    TextView tv_total_integral;
    TextView mTvReceiveIntegral;

    RecyclerView mGrowthTrajectoryRecyclerView;

    private RadarView radar_view_item;

    private TextView tv_more;

    RecyclerView achieve_recyclerView;
    private TextView tv_total_number;
    private TextView tv_achieve_more;

    /**
     * All four adapters are created in bindUI, and the show* methods call setNewData on them
     * directly.
     */
    MineImpressionAdapter mMineImpressionAdapter;
    GrowthTrajectoryAdapter mGrowthTrajectoryAdapter;
    TaskCountAdapter mTaskCountAdapter;
    PicAdapter mPicAdapter;
    EmpInfoViewModel userViewModel;//自己的信息

    /**
     * Stays null until showEmpIntegralStaInfo runs, and the integral click checks for that null
     * before adding rank and score extras.
     */
    IntegralRankModel model;//自己的积分数和排行数
    /**
     * Read from the "bundle_back" argument in onCreate; when true, initData and showIntroMsg
     * switch the screen into read-only mode.
     */
    boolean showBack = false;

    //自己传来的bundle
    public static PersonCenterFragment newInstance(String accountId, String user_id, boolean showBack) {
        // The three keys written here must match the keys read back in onCreate, newP and the
        // tv_more click branch.
        PersonCenterFragment fragment = new PersonCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_accountId", accountId);
        bundle.putString("bundle_userId", user_id);
        bundle.putBoolean("bundle_back", showBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments (for example, a fragment built with the bare constructor), showBack
        // keeps its false default and the screen opens in own-profile mode.
        if (getArguments() != null) {
            showBack = getArguments().getBoolean("bundle_back", false);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mToolbar.setTitle("");
        // In back mode the edit entry points are hidden or disabled; the listeners below are still
        // attached, but a disabled view does not deliver its click, so the avatar and impression
        // editors cannot open.
        if (showBack) {
            mMyCenterSetting.setVisibility(View.GONE);
            mBackView.setVisibility(View.VISIBLE);
            mImageEdit.setVisibility(View.GONE);
            mMyCenterFl.setEnabled(false);
            mViewHead.setEnabled(false);
            mLlImpress.setEnabled(false);
        } else {
            mMyCenterSetting.setVisibility(View.VISIBLE);
            mBackView.setVisibility(View.GONE);
            mImageEdit.setVisibility(View.VISIBLE);
            mMyCenterFl.setEnabled(true);
            mViewHead.setEnabled(true);
            mLlImpress.setEnabled(true);
        }
        // Only creates the listener object; it is added to and removed from the app bar in the
        // lazy lifecycle hooks, which pass the field as it stands.
        setCollapsingToolbar();
        mBackView.setOnClickListener(this);
        mMyCenterSetting.setOnClickListener(this);
        mMyCenterFl.setOnClickListener(this);
        mViewHead.setOnClickListener(this);
        mLlImpress.setOnClickListener(this);
        mLlmoment.setOnClickListener(this);
        ll_archives.setOnClickListener(this);
        ll_train.setOnClickListener(this);
        mEventCountLl.setOnClickListener(this);
        mAchieveCountLl.setOnClickListener(this);
        mCircleCountLl.setOnClickListener(this);
        tv_achieve_more.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        ll_integral.setOnClickListener(this);
        mTvReceiveIntegral.setOnClickListener(this);

        // Every picture position leads to the same place: the moment page for the app-wide current
        // user, not for the ids in this fragment's arguments.
        mPicRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ARouter.getInstance().build("/moment/momentPerson").withString("bundle_userId", BaseApplication.getInstance().getNowUserId())
                        .withString("bundle_accountId", BaseApplication.getInstance().getAccountId())
                        .withString("bundle_companyId", BaseApplication.getInstance().getNowUserCompanyId())
                        .navigation(context);
            }
        });
    }

    //个人信息成长历历程  成长数据详情
    public void showGrowthTrajectory(List<GrowthTrajectoryModel> list) {
        // When ListUtils reports the list as empty, the adapter keeps whatever it showed before.
        if (!ListUtils.isEmpty(list)) {
            // The list is capped at 20 rows; for example, 35 entries give subList(0, 20), a view
            // of the first 20 items backed by the caller's list.
            if (list.size() > 20) {
                List<GrowthTrajectoryModel> lists = list.subList(0, 20);//取出前20个数据
                mGrowthTrajectoryAdapter.setNewData(lists);
            } else {
                mGrowthTrajectoryAdapter.setNewData(list);
            }
        }
    }

    //个人自己的积分数和排名
    public void showEmpIntegralStaInfo(IntegralRankModel model) {
        // The score goes into two separate views, and the model is kept so the integral screen can
        // later receive rank and score.
        this.model = model;
        mTvIntegral.setText(model.getScore() + "");
        tv_total_integral.setText(model.getScore() + "");
    }

    //个人积分的统计图 数据
    ArrayList<Double> dataValueList = new ArrayList<>();

    public void showIntegralStaInfo(JsonObject dataList) {
        // The field is reused on every call, so it is cleared first; otherwise a second load would
        // append eight more values and the radar would get sixteen.
        dataValueList.clear();
        JSONObject jsonObject = null;
        try {
            // The Gson object is turned into JSON text and parsed again with org.json so the
            // optString and optDouble lookups can be used on it.
            jsonObject = new JSONObject(String.valueOf(dataList));
            // optString returns "" for a missing key, so a missing or empty entry plots as 0. A
            // null or non-numeric value also plots as 0.
            if (!TextUtils.isEmpty(jsonObject.optString("贡献"))) {
                // optDouble also parses numeric strings, so a value of "3.5" and a value of 3.5
                // both plot as 3.5.
                dataValueList.add(jsonObject.optDouble("贡献", 0d));
            } else {
                dataValueList.add(0d);
            }
            if (!TextUtils.isEmpty(jsonObject.optString("计划"))) {
                dataValueList.add(jsonObject.optDouble("计划", 0d));
            } else {
                dataValueList.add(0d);
            }
            if (!TextUtils.isEmpty(jsonObject.optString("沟通"))) {
                dataValueList.add(jsonObject.optDouble("沟通", 0d));
            } else {
                dataValueList.add(0d);
            }
            if (!TextUtils.isEmpty(jsonObject.optString("潜力"))) {
                dataValueList.add(jsonObject.optDouble("潜力", 0d));
            } else {
                dataValueList.add(0d);
            }
            if (!TextUtils.isEmpty(jsonObject.optString("效率"))) {
                dataValueList.add(jsonObject.optDouble("效率", 0d));
            } else {
                dataValueList.add(0d);
            }
            if (!TextUtils.isEmpty(jsonObject.optString("专业"))) {
                dataValueList.add(jsonObject.optDouble("专业", 0d));
            } else {
                dataValueList.add(0d);
            }
            if (!TextUtils.isEmpty(jsonObject.optString("分享"))) {
                dataValueList.add(jsonObject.optDouble("分享", 0d));
            } else {
                dataValueList.add(0d);
            }
            if (!TextUtils.isEmpty(jsonObject.optString("敬业"))) {
                dataValueList.add(jsonObject.optDouble("敬业", 0d));
            } else {
                dataValueList.add(0d);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The radar always gets the eight values in the fixed key order above. An unparsable
        // argument gives an empty array.
        Double[] nums = dataValueList.toArray(new Double[dataValueList.size()]);
        radar_view_item.setData(nums);
    }

    /**
     * The shortened name from showSimpleName fills both the expanded name and the collapsed
     * toolbar title, while the avatar fallback receives the full getName value.
     */
    public void showUserInfo(@NonNull EmpInfoViewModel info) {
        this.userViewModel = info;
        String name = info.showSimpleName();
        showAvatar(info.getName(), info.getAvatar());
        mTvName.setText(name);
        mMyCenterTitle.setText(name);
        mImvGender.setImageResource(info.getSexDrawableRes());
        tv_orgName.setText(info.shrinkOrgName(11));
        tv_postName.setText(info.shrinkPostName(11));
        tv_phone.setText(info.getMobile());
        // The intro goes through showIntroMsg so that it follows the same visibility rule as an
        // intro returned from the editor.
        showIntroMsg(info.getIntro());
        //设置司龄
        mTvSinglingDay.setText(info.formatSiLing());
    }

    private void showAvatar(String name, String url) {
        mTvAvatar.setDefaultHead(name, url, 37.5f);
    }

    /**
     * In own-profile mode, an empty intro hides the text and shows the imv_intro_right image, and
     * a non-empty intro shows the text and hides the image; in back mode the text is always
     * visible, even when empty, and the image is always hidden.
     */
    private void showIntroMsg(String intro) {
        mTvVita.setText(intro);
        if (showBack) {
            ViewUtils.setVisibleOrGone(mTvVita, true);
            ViewUtils.setVisibleOrGone(mImvIntroRight, false);
        } else {
            ViewUtils.setVisibleOrGone(mTvVita, !TextUtils.isEmpty(intro));
            ViewUtils.setVisibleOrGone(mImvIntroRight, TextUtils.isEmpty(intro));
        }
    }

    public void showUnReadCount(int unReadCount) {
        // This view is looked up on each call instead of being bound in bindUI; its badge shows
        // only for counts of 1 or more, so zero or negative counts hide it.
        TextView mUnReadView = $(R.id.tv_achieve_unread_count);
        mUnReadView.setVisibility(unReadCount > 0 ? View.VISIBLE : View.GONE);
    }

    PersonAchieveListAdapter mPersonAchieveListAdapter;

    /**
     * The three counters show the model's totals, and the pictures replace the strip's previous
     * content.
     */
    public void showMomentInfo(@NonNull StatisticsOfPersonModel model) {
        mPicAdapter.setNewData(model.getPics());
        mTvMyCircleCount.setText(String.valueOf(model.getMomentCount()));
        mTvMyAchieveCount.setText(String.valueOf(model.getAchievementCount()));
        mTvMyEventCount.setText(String.valueOf(model.getEventCount()));
        // The title uses the full achievement count, while the list shows at most three rows; for
        // example, 7 achievements show "成果 (7)" above the first 3.
        tv_total_number.setText("成果 (" + ListUtils.getSize(model.getAchieveList()) + ")");
        // ListUtils.getSize is used for both the title and the size test, so the title and the cap
        // are based on the same count.
        if (ListUtils.getSize(model.getAchieveList()) > 3) {
            List<PersonAchieveInfoModel> list = new ArrayList<>();
            list = model.getAchieveList().subList(0, 3);//取出前3个数据
            mPersonAchieveListAdapter.setNewData(list);
        } else {
            mPersonAchieveListAdapter.setNewData(model.getAchieveList());
        }
    }

    @Override
    public void onClick(View v) {
        // The first five branches return early, and the rest form a single if/else chain; an id
        // that no branch matches does nothing.
        int id = v.getId();
        if (id == R.id.iv_back) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        if (id == R.id.my_center_setting) {//设置
            Intent intent = new Intent(context, SettingActivity.class);
            context.startActivity(intent);
            return;
        }
        // The avatar frame and the header view open the same editor with the presenter's employee
        // id and current avatar, and the result comes back under EDIT_AVATAR_REQUEST_CODE.
        if (id == R.id.my_center_fl || id == R.id.view_head) {//修改头像
            Intent intent = new Intent(getContext(), ChangeIconActivity.class);
            intent.putExtra("bundle_userId", getP().getEmpId());
            intent.putExtra("bundle_url", getP().getAvatar());
            startActivityForResult(intent, EDIT_AVATAR_REQUEST_CODE);
            return;
        }
        // The editor receives the presenter's current intro so it opens pre-filled; the edited
        // text comes back under EDIT_IMPRESSION_REQUEST_CODE.
        if (v.getId() == R.id.ll_impress) {//修改内容
            Intent intent = new Intent(getContext(), EditImpressionActivity.class);
            intent.putExtra("bundle_userId", getP().getEmpId());
            intent.putExtra("bundle_content", getP().getIntro());
            startActivityForResult(intent, EDIT_IMPRESSION_REQUEST_CODE);
            return;
        }

        // This route sends no position extra, while the three count rows below send the same route
        // with positions 0, 1 and 2.
        if (id == R.id.ll_moment) {//我的圈子
            ARouter.getInstance().build("/moment/momentPerson").withString("bundle_userId", BaseApplication.getInstance().getNowUserId())
                    .withString("bundle_accountId", BaseApplication.getInstance().getAccountId())
                    .withString("bundle_companyId", BaseApplication.getInstance().getNowUserCompanyId())
                    .navigation(context);
            return;
        }
        //我的档案
        if (id == R.id.ll_archives) {
            Intent intent = new Intent(getContext(), ArchivesCenterActivity.class);
            intent.putExtra("bundle_userId", getP().getEmpId());
            startActivity(intent);
            return;
        }
        if (id == R.id.ll_train) {//我的培训
            ARouter.getInstance().build("/personal/training").navigation(context);
        } else if (id == R.id.circle_count_ll) {//圈子
            ARouter.getInstance().build("/moment/momentPerson").withString("bundle_userId", BaseApplication.getInstance().getNowUserId())
                    .withString("bundle_accountId", BaseApplication.getInstance().getAccountId())
                    .withString("bundle_companyId", BaseApplication.getInstance().getNowUserCompanyId()).withInt("position", 0)
                    .navigation(context);
        } else if (id == R.id.achieve_count_ll || id == R.id.tv_achieve_more) {//成就
            ARouter.getInstance().build("/moment/momentPerson").withString("bundle_userId", BaseApplication.getInstance().getNowUserId())
                    .withString("bundle_accountId", BaseApplication.getInstance().getAccountId())
                    .withString("bundle_companyId", BaseApplication.getInstance().getNowUserCompanyId()).withInt("position", 1)
                    .navigation(context);
        } else if (id == R.id.event_count_ll) {//活动
            ARouter.getInstance().build("/moment/momentPerson").withString("bundle_userId", BaseApplication.getInstance().getNowUserId())
                    .withString("bundle_accountId", BaseApplication.getInstance().getAccountId())
                    .withString("bundle_companyId", BaseApplication.getInstance().getNowUserCompanyId()).withInt("position", 2)
                    .navigation(context);
        } else if (id == R.id.ll_integral) {//我的积分
            // The rank and score extras are added only after showEmpIntegralStaInfo has stored a
            // model; before that the screen starts with no extras.
            Intent intent = new Intent(getContext(), MyIntegralNewActivity.class);
            if (model != null) {
                intent.putExtra("rank", model.getRank());
                intent.putExtra("score", model.getScore());
                intent.putExtra("empId", "");
            }
            startActivity(intent);
        } else if (id == R.id.tv_receive_integral) {//领取积分
        } else if (id == R.id.tv_more) {//进入成长痕迹 详情
            // Unlike the moment routes, which use the app-wide current user, this screen receives
            // the account and user ids from this fragment's own arguments.
            GrowthTrajectoryInfoActivity.launch(getActivity(),
                    getArguments().getString("bundle_accountId"),
                    getArguments().getString("bundle_userId")
            );
        }
    }

    //修改个人信息回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are applied only on RESULT_OK, and each request code is checked on its own. A
        // cancelled edit leaves the header unchanged, and a successful one updates it in place
        // without reloading from the presenter.
        if (requestCode == EDIT_AVATAR_REQUEST_CODE && resultCode == Activity.RESULT_OK) {//修改头像回调
            String url = data.getStringExtra("bundle_path");
            // The returned path replaces the avatar immediately, and the presenter's name supplies
            // the fallback.
            showAvatar(getP().getName(), url);
        }
        if (requestCode == EDIT_IMPRESSION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {//修改签名回调
            String item = data.getStringExtra("bundle_content");
            showIntroMsg(item);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.frg_my_center;
    }

    @Override
    public PersonCenterPresent newP() {
        // When there are no arguments, the presenter is built with two nulls.
        String accountId = null;
        String user_id = null;
        if (getArguments() != null) {
            accountId = getArguments().getString("bundle_accountId");
            user_id = getArguments().getString("bundle_userId");
        }
        return new PersonCenterPresent(accountId, user_id);
    }

    AppBarLayout.OnOffsetChangedListener onOffsetChangedListener;

    private void setCollapsingToolbar() {
        onOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The header counts as collapsed once it has scrolled to within one toolbar height
                // of its full range; for example, with a range of 600 and a toolbar of 150, any
                // offset from -450 to -600 shows the title and swaps the icons to their collapsed
                // versions.
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() - mToolbar.getHeight()) {
                    // Collapsed
                    mMyCenterTitle.setVisibility(View.VISIBLE);
                    mBackView.setImageResource(R.drawable.ic_toolbar_back_green);
                    mMyCenterSetting.setImageResource(R.drawable.icon_setting_primary);
                } else {
                    // Not collapsed
                    mMyCenterTitle.setVisibility(View.GONE);
                    mBackView.setImageResource(R.drawable.ic_toolbar_back);
                    mMyCenterSetting.setImageResource(R.drawable.icon_setting);
                }
            }
        };
    }

    @Override
    public void onStartLazy() {
        super.onStartLazy();
        // The start hook and the resume hook both register the listener and reload the profile, so
        // the data is requested again each time the fragment comes back.
        mAppbar.addOnOffsetChangedListener(onOffsetChangedListener);
        getP().getPersonInfo();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        mAppbar.addOnOffsetChangedListener(onOffsetChangedListener);
        getP().getPersonInfo();
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        // Both the pause hook and the stop hook remove the listener, which balances the two
        // registrations in the start and resume hooks.
        mAppbar.removeOnOffsetChangedListener(onOffsetChangedListener);

    }

    @Override
    protected void onStopLazy() {
        super.onStopLazy();
        mAppbar.removeOnOffsetChangedListener(onOffsetChangedListener);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mCollapsingToolbar = $(R.id.collapsing_toolbar);
        mAppbar = $(R.id.appbar);
        mToolbar = $(R.id.toolbar);
        mTvAvatar = $(R.id.tv_avatar);
        mViewHead = $(R.id.view_head);
        mTvName = $(R.id.tv_name);
        tv_orgName = $(R.id.tv_orgName);
        tv_postName = $(R.id.tv_postName);
        tv_phone = $(R.id.tv_phone);
        mImvGender = $(R.id.imv_gender);
        mOrgView = $(R.id.org_view);
        mTvWorkYear = $(R.id.tv_work_year);
        mImvWorkYear = $(R.id.imv_work_year);
        mTvSinglingDay = $(R.id.tv_singling_day);
        mLlSiling = $(R.id.ll_siling);
        mMyCenterFl = $(R.id.my_center_fl);
        mMyCenterSetting = $(R.id.my_center_setting);
        mMyCenterTitle = $(R.id.my_center_title);
        mBackView = $(R.id.iv_back);

        mImvIntroRight = $(R.id.imv_intro_right);
        mTvVita = $(R.id.tv_vita);
        mLlImpress = $(R.id.ll_impress);
        mLlmoment = $(R.id.ll_moment);
        ll_archives = $(R.id.ll_archives);
        ll_train = $(R.id.ll_train);
        mImageEdit = $(R.id.image_edit);
        mTvMyCircleCount = $(R.id.tv_my_circle_count);
        mTvMyAchieveCount = $(R.id.tv_my_achieve_count);
        mTvMyEventCount = $(R.id.tv_my_event_count);
        mTaskCountRecyclerView = $(R.id.task_count_recyclerView);
        mPicRecyclerView = $(R.id.pic_recyclerView);
        mCircleCountLl = $(R.id.circle_count_ll);
        mAchieveCountLl = $(R.id.achieve_count_ll);
        mEventCountLl = $(R.id.event_count_ll);
        ll_integral = $(R.id.ll_integral);
        mTvIntegral = $(R.id.tv_integral);
        tv_total_integral = $(R.id.tv_total_integral);
        mTvReceiveIntegral = $(R.id.tv_receive_integral);
        mGrowthTrajectoryRecyclerView = $(R.id.growth_trajectory_recyclerView);

        radar_view_item = $(R.id.radar_view_item);
        tv_more = $(R.id.tv_more);

        achieve_recyclerView = $(R.id.achieve_recyclerView);
        tv_total_number = $(R.id.tv_total_number);
        tv_achieve_more = $(R.id.tv_achieve_more);

        // The achievement title starts with the current month in "M" format; for example, March
        // gives "3月" before the fixed suffix.
        DateTime dateTime = DateTime.now();
        TextView t = $(R.id.achieve_title);
        t.setText(dateTime.toString("M月") + "工作成就");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        mTaskCountRecyclerView.setLayoutManager(linearLayoutManager);
        mTaskCountAdapter = new TaskCountAdapter();
        mTaskCountRecyclerView.setAdapter(mTaskCountAdapter);

        LinearLayoutManager picLinearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        mPicRecyclerView.setLayoutManager(picLinearLayoutManager);
        // Picture cells are 50dp by 50dp with 8dp spacing, and each size is converted to pixels
        // for this context's display.
        mPicAdapter = new PicAdapter(ViewUtils.dip2pxInt(context, 50f), ViewUtils.dip2pxInt(context, 50f));
        mPicAdapter.setSpaceWith(ViewUtils.dip2pxInt(context, 8f));
        mPicRecyclerView.setAdapter(mPicAdapter);

        //处理顶部兼容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mToolbar.getLayoutParams();
            lp.topMargin = statusBarHeight;
        }

        //成长历历程
        LinearLayoutManager trajectoryLinearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mGrowthTrajectoryRecyclerView.setLayoutManager(trajectoryLinearLayoutManager);
        mGrowthTrajectoryAdapter = new GrowthTrajectoryAdapter();
        mGrowthTrajectoryRecyclerView.setAdapter(mGrowthTrajectoryAdapter);


        //往期成果
        LinearLayoutManager achieveLinearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        achieve_recyclerView.setLayoutManager(achieveLinearLayoutManager);
        mPersonAchieveListAdapter = new PersonAchieveListAdapter();
        // A tap reads the tapped item from the adapter at click time, so attaching the listener
        // before setAdapter is harmless; it opens the achievement detail with the item's id and
        // isComment set to false.
        achieve_recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                PersonAchieveInfoModel achieveModel = (PersonAchieveInfoModel) adapter.getItem(position);
                ARouter.getInstance().build("/moment/achieve/detail").withString("id", achieveModel.getId())
                        .withBoolean("isComment", false).navigation(context);
            }
        });
        achieve_recyclerView.setAdapter(mPersonAchieveListAdapter);
    }
}
