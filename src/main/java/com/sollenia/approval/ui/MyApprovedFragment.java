/*
 * Shows the current user's approval items, filtered by a finish flag given at creation, and lets
 * the user approve or refuse each item from its row. Approval calls the presenter straight away
 * with "true". Refusal first opens ReasonActivity, which returns the item and a reason text, and
 * the presenter is then called with "false" and that text. The finish flag goes into the presenter
 * in newP, and the adapter and the detail launch both read it back from there. After each list
 * load the presenter's total is written into the host tab bar, and agree or refuse events from the
 * event bus reload the list.
 */
package com.sollenia.approval.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.approval.R;
import com.sollenia.approval.adapter.ApprovalProgressAdapter;
import com.sollenia.approval.net.ApprovalOperationEvent;
import com.sollenia.approval.net.NetApi;
import com.sollenia.approval.po.ApproverModel;
import com.sollenia.approval.present.MyApprovalPresent;
import com.sollenia.approval.ui.base.Constants;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListFragment;
import oa.library.base.ui.scrollable.ScrollableHelper;
import oa.library.base.ui.tabs.TitleTabBarActivity;
import oa.library.utils.ViewUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyApprovedFragment extends ListFragment<ApproverModel, MyApprovalPresent> implements ScrollableHelper.ScrollableContainer {

    /**
     * The finish flag is stored under Constants.QUERY_TYPE and the tab index under "position".
     * newP and resetList read these same keys back.
     */
    public static MyApprovedFragment newInstance(boolean finish, int position) {
        MyApprovedFragment fragment = new MyApprovedFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(Constants.QUERY_TYPE, finish);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        mXStateController.setEmptyView(R.drawable.empty_approval, "暂无审批~", null);
        mXStateController.getEmptyView().setTipTextColor(ContextCompat.getColor(context, R.color.empty_data_msg_color));
        mXStateController.getEmptyView().setMessageTextColor(ContextCompat.getColor(context, R.color.empty_data_msg_color));
        mXStateController.getErrorView().setTipTextColor(ContextCompat.getColor(context, R.color.empty_data_msg_color));
        mXStateController.getErrorView().setMessageTextColor(ContextCompat.getColor(context, R.color.empty_data_msg_color));
        // 155 dp is converted to pixels for the empty view's height.
        mXStateController.getEmptyView().getLayoutParams().height = ViewUtils.dip2pxInt(context, 155);
        mXStateController.getEmptyView().setBackgroundColor(Color.WHITE);

        mInfoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The null check on the model happens only in the adjustment branch below. The
                // refuse branch passes the model to ReasonActivity as it is.
                ApproverModel model = mInfoAdapter.getItem(position);
                // Refusing needs a reason, so this only opens ReasonActivity. The operation itself
                // runs in onActivityResult once that screen returns RESULT_OK for
                // REFUSE_REQUEST_CODE.
                if (view.getId() == R.id.tv_refuse) {
                    Intent intent = new Intent(context, ReasonActivity.class);
                    intent.putExtra("model", model);
                    startActivityForResult(intent, REFUSE_REQUEST_CODE);
                } else if (view.getId() == R.id.tv_adjustment) {
                    // The adjustment button approves at once with "true" and a null reason.
                    if (model != null)
                        getP().approvalOperation(model.getTaskId(), model.getProcessInstanceId(), "true", null, model.getScene());
                }
            }
        });

        mInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ApproverModel model = mInfoAdapter.getItem(position);
                // The detail screen's approved flag is the inverse of the presenter's finish flag.
                // Finish true gives isApproved false.
                boolean isApproved = !getP().isFinish();
                ApprovalDetailsActivity.launch(context, model.getStartEmpId(), model.getTaskId(), model.getProcessInstanceId(), model.getScene(), false, false, isApproved);
            }
        });


    }

    /**
     * Shows the same fixed success toast whatever tag and msg are passed.
     */
    public void approvalOperationSuccess(String tag, String msg) {
        showToast("审批成功");
    }

    @Override
    public boolean useEventBus() {
        // Returning true opts this fragment into event bus delivery, which
        // onApprovalOperationEvent needs.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApprovalOperationEvent(ApprovalOperationEvent event) {
        // The event tag is an int compared against enum ordinals, so the sender must post the
        // ordinal of the same Event enum. isInitReady stops a refresh before the list is set up.
        if (isInitReady && (event.getTag() == ApprovalOperationEvent.Event.agree.ordinal() || event.getTag() == ApprovalOperationEvent.Event.refuse.ordinal())) {
            getP().refresh();
        }
    }

    /**
     * Links the ReasonActivity result back to the refuse flow.
     */
    private static final int REFUSE_REQUEST_CODE = 1000;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or any other request code is ignored, so the item is left as it was.
        if (requestCode == REFUSE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            ApproverModel model = (ApproverModel) data.getSerializableExtra("model");
            String content = data.getStringExtra("content");
            if (model != null)
                getP().approvalOperation(model.getTaskId(), model.getProcessInstanceId(), "false", content, model.getScene());
        }
    }

    @Override
    public void resetList(boolean isRefresh, boolean isHasMore, List<ApproverModel> list) {
        super.resetList(isRefresh, isHasMore, list);
        // The count is pushed only when the host is a TitleTabBarActivity and arguments exist.
        if (getActivity() instanceof TitleTabBarActivity && getArguments() != null) {
            // If "position" is missing, the index defaults to -1.
            int position = getArguments().getInt("position", -1);
            ((TitleTabBarActivity) getActivity()).setCount(getP().getTotal(), position);
        }
    }

    @Override
    public BaseQuickAdapter<ApproverModel, AutoBaseViewHolder> getBaseAdapter() {
        // getP() is called here, so the presenter from newP must already exist. The adapter takes
        // a fixed my_approval query type plus the presenter's finish flag.
        ApprovalProgressAdapter adapter = new ApprovalProgressAdapter();
        adapter.setQueryType(NetApi.QueryType.my_approval.getType());
        adapter.setFinish(getP().isFinish());
        return adapter;
    }

    @Override
    public MyApprovalPresent newP() {
        MyApprovalPresent present = new MyApprovalPresent();
        // If the flag is missing it falls back to false.
        boolean isFinish = getArguments().getBoolean(Constants.QUERY_TYPE, false);
        present.setFinish(isFinish);
        return present;
    }


    @Override
    public View getScrollableView() {
        // Hands the RecyclerView to ScrollableHelper as the view that scrolls.
        return mRecyclerView;
    }
}
