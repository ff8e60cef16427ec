package com.sollenia.approval.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.approval.R;
import com.sollenia.approval.adapter.ToolAdapter;
import com.sollenia.approval.model.ToolModel;
import com.sollenia.approval.net.NetApi;
import com.sollenia.approval.po.ApproverFunModel;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.BaseFragment;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审批功能菜单
 */
@Route(path = "/approval/function")
public class ApprovalFunFragment extends BaseFragment {
    //审批菜单
    RecyclerView mRecyclerView;
    ToolAdapter mApprovalAdapter;
    int clickPosition;
    boolean isHome=false;
    @Override
    public int getLayoutId() {
        return R.layout.frg_approval_fun;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mRecyclerView=$(R.id.approve_recyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context,4,RecyclerView.VERTICAL,false));
        mRecyclerView.setNestedScrollingEnabled(false);
        mApprovalAdapter=new ToolAdapter(getApproveToolList());
        mRecyclerView.setAdapter(mApprovalAdapter);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                clickPosition++;
                if(clickPosition==1){
                    ToolModel model=(ToolModel)baseQuickAdapter.getItem(position);
                    NetApi.startAppTool(context,model);
                }

            }
        });
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        getToDoForApproveList();
        clickPosition=0;
    }

    /**
     * 根据流程功能的启用状态更新菜单
     */
    public void getToDoForApproveList(){
        NetApi.getAppService().queryProcessFunctions().compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(this.<DataResponse<List<ApproverFunModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<ApproverFunModel>>>() {
                    @Override
                    public void onNext(DataResponse<List<ApproverFunModel>> dataResponse) {
                        List<ApproverFunModel> modelList=dataResponse.data;
                        if(!ListUtils.isEmpty(modelList)){

                            for(ApproverFunModel funModel:modelList){
                                if(funModel==null){
                                    continue;
                                }
                                //请假
                                if(NetApi.ApproveScene.leave.getScene().equals(funModel.getScene())){
                                    mApprovalAdapter.updateEnable(NetApi.ToolMenuId.App_leave.name(),funModel.getUseStatus());
                                }
                                //加班
                                else if(NetApi.ApproveScene.overtime.getScene().equals(funModel.getScene())){
                                    mApprovalAdapter.updateEnable(NetApi.ToolMenuId.App_overtime.name(),funModel.getUseStatus());
                                }
                                //补卡
                                else if(NetApi.ApproveScene.punch.getScene().equals(funModel.getScene())){
                                    mApprovalAdapter.updateEnable(NetApi.ToolMenuId.App_Fill_clock.name(),funModel.getUseStatus());
                                }
                                //外出
                                else if(NetApi.ApproveScene.out.getScene().equals(funModel.getScene())){
                                    mApprovalAdapter.updateEnable(NetApi.ToolMenuId.App_out.name(),funModel.getUseStatus());
                                }
                            }

                        }
                    }

                    @Override
                    public void onFailure(NetError error) {
                    }
                });
    }

    /**
     * 审批功能菜单
     * @return
     */
    public List<ToolModel> getApproveToolList(){
        List<ToolModel> toolList=new ArrayList<>();
        ToolModel model=new ToolModel();
        boolean is_home=getArguments().getBoolean("is_home");
        if(is_home&&listJSONObject("attn-approval")){
            model=new ToolModel();
            model.setMenuId(NetApi.ToolMenuId.App_Approval.name());
            model.setIconDefaultRes(R.drawable.icon_app_shenpi);
            model.setMenuName("审批");
            model.setEnable(true);
            toolList.add(model);
        }

        if(listJSONObject("attn-clock")){
            model=new ToolModel();
            model.setMenuId(NetApi.ToolMenuId.App_ClockOnAndOff.name());
            model.setIconDefaultRes(R.drawable.icon_app_daka);
            model.setMenuName("打卡");
            model.setEnable(true);
            toolList.add(model);
        }

        if(listJSONObject("attn-askleave")){
            model=new ToolModel();
            model.setMenuId(NetApi.ToolMenuId.App_leave.name());
            model.setIconDefaultRes(R.drawable.icon_app_leave);
            model.setMenuName("请假");
            model.setEnable(true);
            toolList.add(model);
        }

        if(listJSONObject("attn-overtime")){

            model=new ToolModel();
            model.setMenuId(NetApi.ToolMenuId.App_overtime.name());
            model.setIconDefaultRes(R.drawable.icon_app_overtime);
            model.setMenuName("加班");
            model.setEnable(true);
            toolList.add(model);
        }

        if(listJSONObject("attn-fillclock")){

            model=new ToolModel();
            model.setMenuId(NetApi.ToolMenuId.App_Fill_clock.name());
            model.setIconDefaultRes(R.drawable.icon_app_fill_clock);
            model.setMenuName("补打卡");
            model.setEnable(true);
            toolList.add(model);
        }

        if(listJSONObject("attn-goout")){

            model=new ToolModel();
            model.setMenuId(NetApi.ToolMenuId.App_out.name());
            model.setIconDefaultRes(R.drawable.icon_app_out);
            model.setMenuName("外出");
            model.setEnable(true);
            toolList.add(model);
        }

        if(listJSONObject("attn-report")){

            model=new ToolModel();
            model.setMenuId(NetApi.ToolMenuId.App_statistics.name());
            model.setIconDefaultRes(R.drawable.icon_attendance_statistics);
            model.setMenuName("考勤统计");
            model.setEnable(true);
            toolList.add(model);
        }

        return toolList;
    }

    //如果当前用户的权限json中codeString对应的值为true，则返回true,否则返回false。
    public static  boolean listJSONObject(String codeString){
        JSONObject json = null;
        boolean  isTrue=false;
        try {
            json = new JSONObject(BaseApplication.getInstance().getNowUser().getAppPerm());
            isTrue = Boolean.parseBoolean(json.getString(codeString));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isTrue;
    }


}
