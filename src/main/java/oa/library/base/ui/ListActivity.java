/*
 * Base activity for a paged list screen. It uses a fixed layout holding a state controller, a
 * pull-to-refresh layout and a RecyclerView, and it takes its adapter from the subclass. Pulling
 * down calls the PagePresent's refresh, and pulling up calls its loadMore. The presenter reports
 * back through resetList on success and onError on failure. These stop the spinners, update the
 * adapter and footer, and switch the controller between its loading, empty, error and content
 * views. initData binds the views and creates the adapter before wiring listeners and firing the
 * first refresh.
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
import android.widget.RelativeLayout;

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
 * ListActivity
 */
public abstract class ListActivity<T, P extends PagePresent> extends ToolBarActivity<P> {

    protected LinearLayout mOutsideLayout;
    protected RelativeLayout mLayoutConten;
    protected CustomXStateController mXStateController;
    protected CustomTwinklingRefreshLayout mSwipeLayout;
    protected RecyclerView mRecyclerView;
    protected FrameLayout mInsideLayout;

    /**
     * Set once in initData from getBaseAdapter; resetList, setFooterView and getDataCount use it
     * directly, so they need initData to have run.
     */
    protected BaseQuickAdapter<T, AutoBaseViewHolder> mInfoAdapter;

    /**
     * 获取list view的布局ID
     */
    @Override
    public final int getContentLayoutId() {
        // Declared final because initView looks up ids that exist only in this layout.
        return R.layout.common_list_view;
    }

    public void initView() {
        mOutsideLayout = findViewById(R.id.outside_ll);
        mLayoutConten = findViewById(R.id.layout_content);
        mXStateController = findViewById(R.id.xStateController);
        mSwipeLayout = findViewById(R.id.swipeLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        mInsideLayout = findViewById(R.id.inside_fl);
        // Vertical and not reversed. Turning off change animations keeps item updates from
        // cross-fading.
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        if (mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Views must be bound before the adapter is set and before the listeners are attached to
        // them.
        initView();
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
        // Tapping the error view shows loading and fetches the first page again.
        mXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mXStateController.showLoadingView();
                getP().refresh();
            }
        });
        // If initExc returns false, no loading view is shown and the subclass has to start the
        // first refresh itself.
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
        // A refresh replaces all data. A load-more appends only non-empty pages, so a null or
        // empty page leaves the list as it is. Both paths stop their own spinner and enable
        // load-more only while hasMore is true.
        if (!isLoadMore) {
            mInfoAdapter.setNewData(items);
            mSwipeLayout.finishRefreshing();
            mSwipeLayout.setEnableLoadmore(hasMore);
        } else {
            if (!ListUtils.isEmpty(items)) {
                mInfoAdapter.addData(items);
            }
            mSwipeLayout.finishLoadmore();
            mSwipeLayout.setEnableLoadmore(hasMore);
        }
        if (showFooterMoreView()) {
            setFooterView(hasMore);
        }
        // Example: a refresh with 0 items and the default hooks shows the empty view. A load-more
        // always shows content, even when the page is empty.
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
        // hasMore true removes every footer, including any the subclass added. Otherwise the
        // end-of-list footer is inflated with no parent, so the layout params of its XML root are
        // not applied.
        if (hasMore) {
            mInfoAdapter.removeAllFooterView();
        } else {
            View footerView = LayoutInflater.from(context).inflate(R.layout.view_listview_footer, null);
            mInfoAdapter.setFooterView(footerView);
        }
    }

    /**
     * By the branches below, false means a first-page failure: the refresh spinner stops and the
     * error or net-error view replaces the list. True means a load-more failure: a toast appears,
     * the load-more spinner stops, and the list stays. In the false branch with the error view
     * enabled, error must not be null, because getType is called on it.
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
     * Counts adapter items, header and footer excluded; this is the data size, not the
     * RecyclerView item count.
     */
    public int getDataCount() {
        return ListUtils.getSize(mInfoAdapter.getData());
    }

    /**
     * Called once, from initData; the returned adapter becomes mInfoAdapter.
     */
    public abstract BaseQuickAdapter<T, AutoBaseViewHolder> getBaseAdapter();

    /**
     * 是否需要首次加载数据 子类可以选择复写
     *
     * @return
     */
    public boolean initExc() {
        // Defaults to true: initData shows loading and refreshes at once.
        return true;
    }

    /**
     * 是否显示底部View 子类可以选择复写
     *
     * @return
     */
    public boolean showFooterMoreView() {
        // When false, resetList never touches footers.
        return true;
    }

    /**
     * 是否使用自定义空视图 子类可以选择复写
     *
     * @return
     */
    public boolean useXStateEmptyView() {
        // When false, an empty refresh shows the content view, so the empty adapter itself is
        // displayed.
        return true;
    }

    /**
     * 是否使用自定义错误视图 子类可以选择复写
     *
     * @return
     */
    public boolean useXStateErrorView() {
        // When false, first-page errors are shown as a toast and the current view is kept.
        return true;
    }

}
