package com.sollenia.approval.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.approval.R;
import com.sollenia.approval.adapter.ApprovalProgressAdapter;
import com.sollenia.approval.net.ApprovalOperationEvent;
import com.sollenia.approval.net.NetApi;
import com.sollenia.approval.po.ApproverModel;
import com.sollenia.approval.present.ApprovalProgressPresent;
import com.sollenia.approval.ui.base.Constants;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.BaseApplication;
import oa.library.base.ui.ListFragment;
import oa.library.base.ui.scrollable.ScrollableHelper;
import oa.library.utils.ViewUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 审批列表(待审批/我发起的)
 */
public class ApprovalProgressFragment extends ListFragment<ApproverModel, ApprovalProgressPresent>
        implements ScrollableHelper.ScrollableContainer {
    private final static int REFUSE_REQUEST_CODE = 1000;

    public static ApprovalProgressFragment newInstance(String queryType,int position) {
        ApprovalProgressFragment f = new ApprovalProgressFragment();
        Bundle args = new Bundle();
        args.putString(Constants.QUERY_TYPE, queryType);
        args.putInt("position", position);
        f.setArguments(args);
        return f;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mSwipeLayout.setPureScrollModeOn();
        mSwipeLayout.setHeaderHeight(0);

        //空页面
        if(NetApi.QueryType.my_approval.getType().equals(getP().getQueryType())){
            mXStateController.setEmptyView(R.drawable.empty_approval, "暂无待办~", null);
        }else if(NetApi.QueryType.my_getInitiate.getType().equals(getP().getQueryType())){
            mXStateController.setEmptyView(R.drawable.empty_approval, "暂无进度~", null);
        }else{
            mXStateController.setEmptyView(R.drawable.empty_approval, "暂无审批~", null);
        }

        mXStateController.getEmptyView().setTipTextColor(ContextCompat.getColor(context, R.color.empty_data_msg_color));
        mXStateController.getEmptyView().setMessageTextColor(ContextCompat.getColor(context, R.color.empty_data_msg_color));
        mXStateController.getEmptyView().getLayoutParams().height = ViewUtils.dip2pxInt(context, 155);
        mXStateController.getEmptyView().setBackgroundColor(Color.WHITE);

        mXStateController.getLoadingView().getLayoutParams().height = ViewUtils.dip2pxInt(context, 160);
        mXStateController.getErrorView().setTipTextColor(ContextCompat.getColor(context, R.color.empty_data_msg_color));
        mXStateController.getErrorView().setMessageTextColor(ContextCompat.getColor(context, R.color.empty_data_msg_color));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mXStateController.getErrorView().getLayoutParams();
        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.topMargin = ViewUtils.dip2pxInt(context, 20);

        //item事件
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                ApproverModel model= mInfoAdapter.getItem(position);

                boolean initiate=false;
                boolean initiateTab=false;
                boolean approveTab=false;
                //待审批
                if(NetApi.QueryType.my_approval.getType().equals(getP().getQueryType())){
                     approveTab=true;
                }else if(NetApi.QueryType.my_getInitiate.getType().equals(getP().getQueryType())){//我发起
                    initiate=true;
                    initiateTab=true;
                }

                ApprovalDetailsActivity.launch(context,model.getStartEmpId(),model.getTaskId(),
                        model.getProcessInstanceId(),model.getScene(),initiate,initiateTab,approveTab);
            }
        });

        mInfoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ApproverModel model = mInfoAdapter.getItem(position);
                if (view.getId() == R.id.tv_refuse) {
                    Intent intent = new Intent(context, ReasonActivity.class);
                    intent.putExtra("model", model);
                    startActivityForResult(intent, REFUSE_REQUEST_CODE);
                }else if (view.getId() == R.id.tv_adjustment) {
                    //同意
                    if (model != null) {
                        getP().approvalOperation(model.getTaskId(), model.getProcessInstanceId(),"true",null,model.getScene());
                    }
                } else if (view.getId() == R.id.tv_reminder) {
                    //催办(当前登录人公司id,审批人id)
                    if (model != null) {
                       getP().approvalNotice(BaseApplication.getInstance().getNowUserCompanyId(),
                               model.getApproverEmpId(), model.getTaskId(),model.getProcessInstanceId(),model.getScene());
                    }
                }
            }
        });

    }

    /**
     * 催办成功
     *
     * @param countNum
     */
    public void approvalNotice(int countNum) {
        showToast("催办成功,剩余" + countNum + "次");
    }

    /**
     * 审批成功
     */
    public void approvalOperationSuccess(String processInstanceId,String taskId) {
        showToast("审批成功");
    }

    @Override
    public void resetList(boolean isRefresh, boolean isLoadAll, List<ApproverModel> list) {
        super.resetList(isRefresh, isLoadAll, list);
        if(getActivity() instanceof ApprovalActivity){
            if (getArguments()!=null) {
                int position=getArguments().getInt("position",-1);
                ((ApprovalActivity)getActivity()).setCount(getP().getTotal(),position);
            }
        }
    }

    //审批操作后刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApprovalOperationEvent(ApprovalOperationEvent event) {
        if (isInitReady) {
            getP().refresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REFUSE_REQUEST_CODE && Activity.RESULT_OK == resultCode) {
            ApproverModel model = (ApproverModel) data.getSerializableExtra("model");
            String content = data.getStringExtra("content");
            if (model != null) {
                //拒绝(附拒绝理由)
                getP().approvalOperation(model.getTaskId(), model.getProcessInstanceId(),"false",content,model.getScene());
            }
        }
    }


    @Override
    public BaseQuickAdapter<ApproverModel, AutoBaseViewHolder> getBaseAdapter() {
        ApprovalProgressAdapter adapter = new ApprovalProgressAdapter();
        adapter.setQueryType(getP().getQueryType());
        return adapter;
    }

    @Override
    public ApprovalProgressPresent newP() {
        ApprovalProgressPresent present = new ApprovalProgressPresent();
        present.setQueryType(getArguments().getString(Constants.QUERY_TYPE));
        return present;
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }
}
