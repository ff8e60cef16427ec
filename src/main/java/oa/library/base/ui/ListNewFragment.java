/*
 * Base fragment for a paged list built on a SmartRefreshLayout and an adapter from the subclass.
 * bindUI finds the views, and initData installs the adapter. It also routes pull-to-refresh,
 * load-more and error-view taps to the presenter's refresh and loadMore. The presenter answers
 * through resetList or onError, with a flag telling whether the call was a load-more. Each answer
 * ends the matching animation, updates the load-more state and the footer, and picks the state
 * view that the CustomXStateController shows. Boolean hooks that return true by default let
 * subclasses turn off the footer, the empty view, the error view and the first load.
 */
package oa.library.base.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.List;

import oa.library.R;
import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.present.PagePresent;
import oa.library.net.NetError;
import oa.library.utils.ListUtils;
import oa.library.view.CustomXStateController;
import oa.library.widget.WrapContentLinearLayoutManager;

public abstract class ListNewFragment<T, P extends PagePresent> extends BaseFragment<P> {

    protected LinearLayout inside_fl;
    protected LinearLayout mOutsideLayout;
    protected RelativeLayout layout_data;
    protected RecyclerView mRecyclerView;
    protected SmartRefreshLayout mSwipeLayout;
    protected CustomXStateController mXStateController;
    protected BaseQuickAdapter<T, AutoBaseViewHolder> mInfoAdapter;


    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        inside_fl = $(R.id.inside_fl);
        mOutsideLayout = $(R.id.outside_ll);
        layout_data = $(R.id.layout_data);
        mXStateController = $(R.id.xStateController);
        mSwipeLayout = $(R.id.swipeLayout);

        mRecyclerView = $(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // Turning off change animations stops a row from cross-fading when it is updated in place;
        // the instanceof check skips this for any other animator or none.
        if (mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter must exist before any presenter reply, since resetList and setFooterView
        // write to it.
        mInfoAdapter = getBaseAdapter();
        mRecyclerView.setAdapter(mInfoAdapter);
        mSwipeLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                super.onStateChanged(refreshLayout, oldState, newState);
            }
        });
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //下拉刷新
                getP().refresh();
            }
        });

        mSwipeLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                //上拉加载更多
                getP().loadMore();
            }
        });

        //异常重置
        mXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A tap on the error view retries from the first page, with the loading view
                // covering the error while the request runs.
                mXStateController.showLoadingView();
                getP().refresh();
            }
        });

        //判断是否初始执行网络异常
        if (initExc()) {
            // With initExc at its default of true, the first page is requested at once behind the
            // loading view; a subclass returning false has to start loading itself.
            mXStateController.showLoadingView();
            getP().refresh();
        }
    }


    /**
     * 重置列表
     */
    public void resetList(boolean isMoreOperation, boolean hasMore, List<T> data) {
        // A refresh replaces all rows, while a load-more appends them; an empty or null load-more
        // page leaves the rows as they are.
        if (!isMoreOperation) {
            if (mInfoAdapter != null) {
                mInfoAdapter.setNewData(data);
            }
            mSwipeLayout.finishRefresh();
            // Pull-up is only enabled while more pages exist, so the last page switches the
            // gesture off.
            mSwipeLayout.setEnableLoadmore(hasMore);
        } else {
            if (mInfoAdapter != null && !ListUtils.isEmpty(data)) {
                mInfoAdapter.addData(data);
            }
            mSwipeLayout.finishLoadmore();
            mSwipeLayout.setEnableLoadmore(hasMore);
        }
        //处理底部布局
        if (showFooterMoreView()) {
            setFooterView(hasMore);
        }

        //展示视图
        if (!isMoreOperation) {
            // Example: a refresh with 0 rows shows the empty view, or the empty list if
            // useXStateEmptyView returns false; a load-more always shows content because the
            // earlier rows stay.
            if (ListUtils.getSize(data) == 0) {
                if (useXStateEmptyView()) {
                    mXStateController.showEmptyView();
                } else {
                    mXStateController.showContentView();
                }
            } else {
                mXStateController.showContentView();
            }
        } else {
            mXStateController.showContentView();
        }
    }

    /**
     * 设置底部数据
     */
    public void setFooterView(boolean hasMore) {
        // With more pages there is no footer; on the last page a newly inflated end-of-list footer
        // is set. The adapter is not null-checked, so this must run after initData.
        if (hasMore) {
            mInfoAdapter.removeAllFooterView();
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.view_listview_footer, null);
            mInfoAdapter.setFooterView(view);
        }
    }


    /**
     * A failed refresh replaces the list with the error view: NetworkError shows the network view,
     * other types show the API message. A failed load-more keeps the rows, reports the error and
     * ends the loading state.
     */
    public void onError(boolean isMoreOperation, NetError error) {
        if (!isMoreOperation) {
            mSwipeLayout.finishRefresh();
            if (useXStateErrorView()) {
                if (error.getType() == NetError.NetworkError) {
                    mXStateController.showNetErrorView();
                } else {
                    mXStateController.showErrorView(error.getApiErrorMessage());
                }
            } else {
                // With the state error view off, the base class reports the failure and the
                // current rows stay on screen.
                super.showError(error);
            }
        } else {
            super.showError(error);
            mSwipeLayout.finishLoadmore();
        }
    }

    /**
     * Hook returning whether resetList manages the end-of-list footer.
     */
    public boolean showFooterMoreView() {
        return true;
    }

    public boolean useXStateEmptyView() {
        return true;
    }

    public boolean useXStateErrorView() {
        return true;
    }

    /**
     * 获得适配器
     */
    public abstract BaseQuickAdapter<T, AutoBaseViewHolder> getBaseAdapter();

    /**
     * 是否初始化执行网络
     */
    public boolean initExc() {
        return true;
    }

    /**
     * Final, so every subclass gets the layout that holds the ids bindUI looks up.
     */
    @Override
    public final int getLayoutId() {
        return R.layout.common_new_list_view;
    }


}
