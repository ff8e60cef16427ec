/*
 * Fragment version of ListActivity built on BaseFragment. bindUI finds the list views in the root
 * view, and initData creates the adapter, wires pull-to-refresh and load-more to the PagePresent
 * and starts the first refresh. The presenter answers through resetList or onError, which update
 * the spinners, adapter, footer and the state controller's views. Unlike the activity version,
 * resetList skips adapter updates while the adapter is null.
 */
package oa.library.base.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

import oa.library.R;
import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.present.PagePresent;
import oa.library.net.NetError;
import oa.library.utils.ListUtils;
import oa.library.view.CustomXStateController;
import oa.library.view.refresh.CustomTwinklingRefreshLayout;
import oa.library.widget.WrapContentLinearLayoutManager;

/**
 * ListFragment
 */
public abstract class ListFragment<T, P extends PagePresent> extends BaseFragment<P> {

    protected LinearLayout mOutsideLayout;
    protected CustomXStateController mXStateController;
    protected CustomTwinklingRefreshLayout mSwipeLayout;
    protected RecyclerView mRecyclerView;
    protected FrameLayout mInsideLayout;

    /**
     * Set in initData from getBaseAdapter; before that, resetList skips its adapter calls but
     * still updates the spinners and the state view.
     */
    protected BaseQuickAdapter<T, AutoBaseViewHolder> mInfoAdapter;

    @Override
    public void bindUI(View rootView) {
        // The parent's bindUI runs first; the views found here are used by initData, so bindUI
        // must run before it.
        super.bindUI(rootView);
        mOutsideLayout = $(R.id.outside_ll);
        mXStateController = $(R.id.xStateController);
        mSwipeLayout = $(R.id.swipeLayout);
        mRecyclerView = $(R.id.recyclerView);
        mInsideLayout = $(R.id.inside_fl);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        if (mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public final int getLayoutId() {
        // Declared final because bindUI expects ids that exist only in this layout.
        return R.layout.common_list_view;
    }

    public abstract BaseQuickAdapter<T, AutoBaseViewHolder> getBaseAdapter();

    @Override
    public void initData(Bundle savedInstanceState) {
        // getBaseAdapter is called once here; mRecyclerView comes from bindUI.
        mInfoAdapter = getBaseAdapter();
        mRecyclerView.setAdapter(mInfoAdapter);
        mSwipeLayout.setRefreshListener(new CustomTwinklingRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                getP().refresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                getP().loadMore();
            }
        });
        mXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mXStateController.showLoadingView();
                getP().refresh();
            }
        });
        // If initExc returns false, the subclass must start the first refresh itself, and no
        // loading view is shown.
        if (initExc()) {
            mXStateController.showLoadingView();
            getP().refresh();
        }
    }

    /**
     * @param isLoadMore 是否加载更多
     * @param hasMore    是否还有更多数据
     * @param items      新取回的数据
     */
    public void resetList(boolean isLoadMore, boolean hasMore, List<T> items) {
        // A refresh replaces the data, while a load-more appends only non-empty pages. hasMore
        // decides whether a further load-more is allowed.
        if (!isLoadMore) {
            if (mInfoAdapter != null) {
                mInfoAdapter.setNewData(items);
            }
            mSwipeLayout.finishRefreshing();
            mSwipeLayout.setEnableLoadmore(hasMore);
        } else {
            if (mInfoAdapter != null && !ListUtils.isEmpty(items)) {
                mInfoAdapter.addData(items);
            }
            mSwipeLayout.finishLoadmore();
            mSwipeLayout.setEnableLoadmore(hasMore);
        }
        if (showFooterMoreView()) {
            setFooterView(hasMore);
        }
        // Example: a refresh returning 0 items with the default hooks shows the empty view, while
        // a load-more always shows content.
        if (!isLoadMore) {
            if (ListUtils.getSize(items) == 0) {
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
     * 设置底部Footer view
     *
     * @param hasMore 是否可以上拉加载更多
     */
    public void setFooterView(boolean hasMore) {
        // hasMore true removes all footers; false inflates the end-of-list footer with no parent
        // view.
        if (hasMore) {
            mInfoAdapter.removeAllFooterView();
        } else {
            View footerView = LayoutInflater.from(context).inflate(R.layout.view_listview_footer, null);
            mInfoAdapter.setFooterView(footerView);
        }
    }

    /**
     * Going by the branches, false is handled as a first-page failure and shows the state
     * controller's error view. True is handled as a load-more failure: a toast, the load-more
     * spinner stops, and the list is kept. error must be non-null in the first branch when the
     * error view is used.
     */
    public void onError(boolean isRefresh, NetError error) {
        if (!isRefresh) {
            mSwipeLayout.finishRefreshing();
            if (useXStateErrorView()) {
                // NetworkError gets the dedicated network-error view, and every other type shows
                // its API message.
                if (error.getType() == NetError.NetworkError) {
                    mXStateController.showNetErrorView();
                } else {
                    mXStateController.showErrorView(error.getApiErrorMessage());
                }
            } else {
                super.showError(error);
            }
        } else {
            super.showError(error);
            mSwipeLayout.finishLoadmore();
        }
    }

    /**
     * 是否需要首次加载数据 子类可以选择复写
     *
     * @return
     */
    public boolean initExc() {
        // Defaults to true, meaning initData shows loading and refreshes immediately.
        return true;
    }

    /**
     * 是否显示底部View 子类可以选择复写
     *
     * @return
     */
    public boolean showFooterMoreView() {
        return true;
    }

    /**
     * 是否使用自定义空视图 子类可以选择复写
     *
     * @return
     */
    public boolean useXStateEmptyView() {
        // When false, an empty refresh shows the content view instead of the empty view.
        return true;
    }

    /**
     * 是否使用自定义错误视图 子类可以选择复写
     *
     * @return
     */
    public boolean useXStateErrorView() {
        // When false, first-page errors appear only as a toast.
        return true;
    }

}
