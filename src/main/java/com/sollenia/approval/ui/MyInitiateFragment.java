/*
 * Lists approval items filtered by a query type and status given at creation. From a row the user
 * can send a reminder, or tap to open the detail screen. newP copies the query type and status
 * from the arguments into the presenter, and the adapter and the tap handler read the query type
 * back from it. The list reloads on every approval event except agree and refuse, which is the
 * opposite of MyApprovedFragment. After each load it writes the presenter's total into the host
 * tab bar at the given tab index.
 */
package com.sollenia.approval.ui;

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
import com.sollenia.approval.present.MyInitiatePresent;
import com.sollenia.approval.ui.base.Constants;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.BaseApplication;
import oa.library.base.ui.ListFragment;
import oa.library.base.ui.scrollable.ScrollableHelper;
import oa.library.base.ui.tabs.TitleTabBarActivity;
import oa.library.utils.ViewUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyInitiateFragment extends ListFragment<ApproverModel, MyInitiatePresent> implements ScrollableHelper.ScrollableContainer {

    /**
     * Query type, status and tab index go under the keys that newP and resetList read back.
     */
    public static MyInitiateFragment newInstance(String queryType, String queryStatus, int position) {
        MyInitiateFragment fragment = new MyInitiateFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.QUERY_TYPE, queryType);
        bundle.putString(Constants.QUERY_STATUS, queryStatus);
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
                ApproverModel model = mInfoAdapter.getItem(position);
                // Only the reminder button is handled. The request uses the current user's company
                // id from BaseApplication plus the approver and task details from the row.
                if (view.getId() == R.id.tv_reminder) {
                    if (model != null)
                        getP().approvalNotice(BaseApplication.getInstance().getNowUserCompanyId(), model.getApproverEmpId(), model.getTaskId(), model.getProcessInstanceId(), model.getScene());
                }
            }
        });

        mInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ApproverModel model = mInfoAdapter.getItem(position);
                // For any other query type the detail screen opens with neither the initiator view
                // nor the recall button. equals is called on the constant, so a null query type
                // just gives false.
                boolean isInitiate = false;
                boolean showReCall = false;
                //如果是我发起的需要显示撤回按钮
                if (NetApi.QueryType.my_getInitiate.getType().equals(getP().getQueryType())) {
                    isInitiate = true;
                    showReCall = true;
                }
                // The last argument, the approved flag, is always false here.
                ApprovalDetailsActivity.launch(context, model.getStartEmpId(), model.getTaskId(), model.getProcessInstanceId(), model.getScene(), isInitiate, showReCall, false);
            }
        });
    }

    /**
     * remind is the remaining reminder count, and it is shown in the success toast.
     */
    public void approvalNotice(int remind) {
        showToast("催办成功,剩余" + remind + "次");
    }


    @Override
    public void resetList(boolean isRefresh, boolean isHasMore, List<ApproverModel> list) {
        super.resetList(isRefresh, isHasMore, list);

        if (getActivity() instanceof TitleTabBarActivity && getArguments() != null && (getActivity() instanceof TitleTabBarActivity)) {
            // If "position" is missing, the index defaults to -1.
            int position = getArguments().getInt("position", -1);
            ((TitleTabBarActivity) getActivity()).setCount(getP().getTotal(), position);
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApprovalOperationEvent(ApprovalOperationEvent event) {
        // Agree and refuse events are handled by MyApprovedFragment. Any other tag reloads this
        // list, but only after isInitReady is set.
        if (isInitReady && event.getTag() != ApprovalOperationEvent.Event.agree.ordinal() && event.getTag() != ApprovalOperationEvent.Event.refuse.ordinal()) {
            getP().refresh();
        }
    }

    @Override
    public BaseQuickAdapter<ApproverModel, AutoBaseViewHolder> getBaseAdapter() {
        ApprovalProgressAdapter adapter = new ApprovalProgressAdapter();
        // The adapter takes its query type from the presenter, so newP must already have run when
        // this is called.
        adapter.setQueryType(getP().getQueryType());
        return adapter;
    }

    @Override
    public MyInitiatePresent newP() {
        // Arguments are expected to come from newInstance. A missing key leaves that value null in
        // the presenter.
        Bundle arguments = getArguments();
        MyInitiatePresent present = new MyInitiatePresent();
        String queryType = arguments.getString(Constants.QUERY_TYPE);
        present.setQueryType(queryType);
        String queryStatus = arguments.getString(Constants.QUERY_STATUS);
        present.setStatus(queryStatus);
        return present;
    }


    @Override
    public View getScrollableView() {
        // Hands the RecyclerView to ScrollableHelper as the view that scrolls.
        return mRecyclerView;
    }
}
