/*
 * Shows an employee's profile summary: integral score, an eight-axis radar chart, up to 20
 * growth-trajectory entries, moment pictures and up to three achievements. newInstance stores four
 * ids as arguments. initData reads them and sends three requests, and onStartLazy sends the
 * moment-statistics request. Each request is bound to the fragment lifecycle, and each success
 * handler writes straight into views looked up in bindUI, so bindUI must run before initData.
 * Clicks on the score, the pictures and the "more" links open other screens with the same ids.
 */
package com.sollenia.user.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonObject;
import com.sollenia.user.R;
import com.sollenia.user.adapter.GrowthTrajectoryAdapter;
import com.sollenia.user.adapter.PersonAchieveListAdapter;
import com.sollenia.user.net.NetApi;
import com.sollenia.user.po.GrowthTrajectoryModel;
import com.sollenia.user.po.IntegralRankModel;
import com.sollenia.user.po.PersonAchieveInfoModel;
import com.sollenia.user.po.StatisticsOfPersonModel;
import com.sollenia.user.view.RadarView;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.PicAdapter;
import oa.library.base.ui.BaseFragment;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicInfoFragment extends BaseFragment implements View.OnClickListener {

    LinearLayout layoutMoment;
    RecyclerView mPicRecyclerView;
    PicAdapter mPicAdapter;
    private RadarView radar_view_item;
    RecyclerView mGrowthTrajectoryRecyclerView;
    GrowthTrajectoryAdapter mGrowthTrajectoryAdapter;
    LinearLayout ll_integral;
    TextView mTvIntegral;
    RecyclerView achieve_recyclerView;
    PersonAchieveListAdapter mPersonAchieveListAdapter;
    private TextView tv_total_number, tv_achieve_more,tv_more;
    /**
     * Holds the last integral result. It stays null until getEmpIntegralStaInfo succeeds, and
     * onClick checks for that.
     */
    IntegralRankModel model;

    /**
     * These stay null until initData reads them from the arguments. Every request and navigation
     * reads them.
     */
    String orgId = null;
    String empId = null;
    String accountId = null;
    String companyId = null;



    /**
     * The employee id is stored under "bundle_userId", which initData reads back into empId. The
     * key names here and in initData must match.
     */
    public static BasicInfoFragment newInstance(String empId, String orgId, String accountId, String companyId) {
        BasicInfoFragment fragment = new BasicInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_orgId", orgId);
        bundle.putString("bundle_userId", empId);
        bundle.putString("bundle_accountId", accountId);
        bundle.putString("bundle_companyId", companyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        layoutMoment= $(R.id.layout_moment);
        mPicRecyclerView= $(R.id.pic_recyclerView);
        radar_view_item= $(R.id.radar_view_item);
        mGrowthTrajectoryRecyclerView= $(R.id.growth_trajectory_recyclerView);
        ll_integral= $(R.id.ll_integral);
        mTvIntegral= $(R.id.tv_integral);
        ll_integral.setOnClickListener(this);
        achieve_recyclerView= $(R.id.achieve_recyclerView);
        tv_total_number= $(R.id.tv_total_number);
        tv_achieve_more= $(R.id.tv_achieve_more);
        tv_achieve_more.setOnClickListener(this);
        tv_more= $(R.id.tv_more);
        tv_more.setOnClickListener(this);

        // Pictures scroll horizontally as 50dp by 50dp cells with 8dp spacing. The dp values are
        // converted to pixels for the current display density.
        LinearLayoutManager picLinearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        mPicRecyclerView.setLayoutManager(picLinearLayoutManager);
        mPicAdapter = new PicAdapter(ViewUtils.dip2pxInt(context, 50), ViewUtils.dip2pxInt(context, 50));
        mPicAdapter.setSpaceWith(ViewUtils.dip2pxInt(context, 8));
        mPicRecyclerView.setAdapter(mPicAdapter);


        LinearLayoutManager trajectoryLinearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mGrowthTrajectoryRecyclerView.setLayoutManager(trajectoryLinearLayoutManager);
        mGrowthTrajectoryAdapter = new GrowthTrajectoryAdapter();
        mGrowthTrajectoryRecyclerView.setAdapter(mGrowthTrajectoryAdapter);

        achieve_recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        mPersonAchieveListAdapter = new PersonAchieveListAdapter();
        achieve_recyclerView.setAdapter(mPersonAchieveListAdapter);
        achieve_recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped achievement's id opens its detail route, with isComment set to false.
                PersonAchieveInfoModel model = (PersonAchieveInfoModel) adapter.getItem(position);
                ARouter.getInstance().build("/moment/achieve/detail")
                        .withString("id", model.getId())
                        .withBoolean("isComment", false)
                        .navigation(context);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without arguments, all four ids stay null, and the requests below are still sent with a
        // null empId.
        if (getArguments() != null) {
            orgId = getArguments().getString("bundle_orgId");
            empId = getArguments().getString("bundle_userId");
            accountId = getArguments().getString("bundle_accountId");
            companyId = getArguments().getString("bundle_companyId");
        }
        // Tapping the moment area and tapping any picture both open the same person-moment route
        // with the same three ids. Only the achievement "more" link adds a position extra.
        layoutMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/moment/momentPerson")
                        .withString("bundle_userId", empId)
                        .withString("bundle_accountId", accountId)
                        .withString("bundle_companyId", companyId)
                        .navigation(context);
            }
        });
        mPicRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ARouter.getInstance().build("/moment/momentPerson")
                        .withString("bundle_userId", empId)
                        .withString("bundle_accountId", accountId)
                        .withString("bundle_companyId", companyId)
                        .navigation(context);
            }
        });
        // The three requests run independently, so their responses can arrive and update the views
        // in any order.
        getEmpIntegralSta();
        getHistoryInfo();
        getEmpIntegralStaInfo();

    }

    private void getEmpIntegralStaInfo() {
        // bindToLifecycle ties the subscription to the fragment lifecycle, so a response that
        // comes after the fragment is gone does not reach the views.
        NetApi.getPersonService().getEmpIntegral(empId)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(this.bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<IntegralRankModel>>() {
                    @Override
                    public void onFailure(NetError e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<IntegralRankModel> IntegralRankModelDataResponse) {
                        showEmpIntegralStaInfo(IntegralRankModelDataResponse.data);
                    }
                });

    }

    public void showEmpIntegralStaInfo(IntegralRankModel IntegralRankmodel) {
        this.model = IntegralRankmodel;
        // Appending "" turns the score into text. If the score is an int, this also keeps setText
        // from taking its resource-id overload.
        mTvIntegral.setText(IntegralRankmodel.getScore() + "");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_integral) {
            Intent intent = new Intent(getContext(), MyIntegralNewActivity.class);
            // If the score request has not succeeded yet, the integral screen starts with no rank,
            // score or empId extras.
            if (model != null) {
                intent.putExtra("rank", model.getRank());
                intent.putExtra("score", model.getScore());
                intent.putExtra("empId", empId);
            }
            startActivity(intent);
        } else if (view.getId() == R.id.tv_achieve_more) {
            // This is the same route as the moment area, plus a "position" extra of 1.
            ARouter.getInstance().build("/moment/momentPerson")
                    .withString("bundle_userId", empId)
                    .withString("bundle_accountId", accountId)
                    .withString("bundle_companyId", companyId)
                    .withInt("position",1)
                    .navigation(context);
        } else if (view.getId() == R.id.tv_more) {
            GrowthTrajectoryInfoActivity.launch(getActivity(), accountId, empId);
        }
    }

    //获取成长轨迹
    public void getHistoryInfo() {
        NetApi.getPersonService().getEmpHistoryInfo(empId, "growthTrack", "desc")
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(this.bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<GrowthTrajectoryModel>>>() {
                    @Override
                    public void onFailure(NetError e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<List<GrowthTrajectoryModel>> listDataResponse) {
                        // The list is capped at 20 entries; for example, 35 entries show only the
                        // first 20. subList returns a view backed by the response list, not a
                        // copy.
                        if (listDataResponse.data.size() > 20) {
                            List<GrowthTrajectoryModel> lisst = listDataResponse.data.subList(0, 20);
                            mGrowthTrajectoryAdapter.setNewData(lisst);
                        } else {
                            mGrowthTrajectoryAdapter.setNewData(listDataResponse.data);
                        }
                    }
                });
    }

    private void getEmpIntegralSta() {
        NetApi.getPersonService().getEmpIntegralSta(empId)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(this.bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<JsonObject>>() {
                    @Override
                    public void onFailure(NetError e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<JsonObject> IntegralRankModelDataResponse) {
                        showIntegralStaInfo(IntegralRankModelDataResponse.data);
                    }
                });
    }

    public void showIntegralStaInfo(JsonObject IntegralRankmodel) {
        // The list is cleared first so that a repeat call still yields at most eight values
        // instead of adding more on top.
        dataValueList.clear();
        // The Gson JsonObject is parsed again as an org.json JSONObject so optString and optDouble
        // can be used.
        String ss = String.valueOf(IntegralRankmodel);
        // If the data is null, String.valueOf gives "null", the JSONObject constructor throws, and
        // the radar gets an empty array.
        JSONObject json = null;
        try {
            json = new JSONObject(ss);
            // The eight keys are read in a fixed order, which sets the order of the radar axes. A
            // key that is missing or empty adds 0, so a successful parse always yields exactly
            // eight values.
            String 贡献 = json.optString("贡献");
            // optString returns "" for a missing key, which sends it to the 0 branch.
            if (!TextUtils.isEmpty(贡献)) {
                // optDouble also accepts numeric strings. A null or non-numeric value gives 0.
                dataValueList.add(json.optDouble("贡献", 0d));
            } else {
                dataValueList.add(0d);
            }
            String 计划 = json.optString("计划");
            if (!TextUtils.isEmpty(计划)) {
                dataValueList.add(json.optDouble("计划", 0d));
            } else {
                dataValueList.add(0d);
            }
            String 沟通 = json.optString("沟通");
            if (!TextUtils.isEmpty(沟通)) {
                dataValueList.add(json.optDouble("沟通", 0d));
            } else {
                dataValueList.add(0d);
            }
            String 潜力 = json.optString("潜力");
            if (!TextUtils.isEmpty(潜力)) {
                dataValueList.add(json.optDouble("潜力", 0d));
            } else {
                dataValueList.add(0d);
            }
            String 效率 = json.optString("效率");
            if (!TextUtils.isEmpty(效率)) {
                dataValueList.add(json.optDouble("效率", 0d));
            } else {
                dataValueList.add(0d);
            }
            String 专业 = json.optString("专业");
            if (!TextUtils.isEmpty(专业)) {
                dataValueList.add(json.optDouble("专业", 0d));
            } else {
                dataValueList.add(0d);
            }
            String 分享 = json.optString("分享");
            if (!TextUtils.isEmpty(分享)) {
                dataValueList.add(json.optDouble("分享", 0d));
            } else {
                dataValueList.add(0d);
            }
            String 敬业 = json.optString("敬业");
            if (!TextUtils.isEmpty(敬业)) {
                dataValueList.add(json.optDouble("敬业", 0d));
            } else {
                dataValueList.add(0d);
            }
        } catch (JSONException e) {
            // An exception only skips the remaining keys. Whatever values were already added are
            // still drawn below.
            e.printStackTrace();
        }
        // The list is converted to an array because the radar view's setData takes a Double array.
        Double[] items = dataValueList.toArray(new Double[dataValueList.size()]);
        radar_view_item.setData(items);
    }

    /**
     * This is an instance field initialised at construction, so it already exists when
     * showIntegralStaInfo runs, even though it is declared after that method.
     */
    ArrayList<Double> dataValueList = new ArrayList<Double>();

    @Override
    public void onStartLazy() {
        super.onStartLazy();
        getMomentPerson();
    }

    public void getMomentPerson() {
        // null is passed for the first argument and only empId identifies the person. Here the
        // scheduler transformer is applied before the API transformer, the reverse of the other
        // three requests.
        NetApi.getPersonService().getStatisticsOfPerson(null, empId)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(this.bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<StatisticsOfPersonModel>>() {

                    @Override
                    public void onNext(DataResponse<StatisticsOfPersonModel> statisticsOfPersonModelDataResponse) {
                        // A response with null data leaves the picture and achievement views as
                        // they were.
                        if (statisticsOfPersonModelDataResponse.data != null) {
                            showMomentInfo(statisticsOfPersonModelDataResponse.data);
                        }
                    }

                    @Override
                    public void onFailure(NetError e) {
                    }
                });
    }

    public void showMomentInfo(@NonNull StatisticsOfPersonModel statisticsOfPersonModel) {

        mPicAdapter.setNewData(statisticsOfPersonModel.getPics());
        // The achievement list is shown only when it has at least one item, and is otherwise
        // removed from the layout.
        if (!ListUtils.isEmpty(statisticsOfPersonModel.getAchieveList()) && statisticsOfPersonModel.getAchieveList().size() > 0) {
            achieve_recyclerView.setVisibility(View.VISIBLE);
        } else {
            achieve_recyclerView.setVisibility(View.GONE);
        }
        // At most three achievements are shown; for example, five give the first three. A null
        // list passes through to the adapter unchanged.
        if (!ListUtils.isEmpty(statisticsOfPersonModel.getAchieveList()) && statisticsOfPersonModel.getAchieveList().size() > 3) {
            List<PersonAchieveInfoModel> lisst = new ArrayList<>();
            lisst = statisticsOfPersonModel.getAchieveList().subList(0, 3);
            mPersonAchieveListAdapter.setNewData(lisst);
        } else {
            mPersonAchieveListAdapter.setNewData(statisticsOfPersonModel.getAchieveList());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_basic_info;
    }

    @Override
    public Object newP() {
        // No presenter is created. This fragment calls the network service directly.
        return null;
    }

    public void updateBasicInfo(String info) {

    }

}
