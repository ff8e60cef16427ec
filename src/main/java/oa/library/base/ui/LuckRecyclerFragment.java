/*
 * Paged-list base fragment built on LucklyRecyclerView, which the fragment listens to directly
 * through its refresh and load-more interfaces. The hasMore field is set on every resetList and
 * gates load-more. While it is true, onLoadMore shows the loading row and asks the presenter for
 * the next page 2000 ms later through a Handler. onDestroyView drops any request that is still
 * pending. The presenter answers through resetList or onError. Each answer ends the refresh or
 * loading indicator and chooses what the CustomXStateController shows: empty, error or content.
 */
package oa.library.base.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.lang.reflect.Field;
import java.util.List;

import oa.library.R;
import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.luckrecyclerview.LucklyRecyclerView;
import oa.library.base.ui.present.PagePresent;
import oa.library.net.NetError;
import oa.library.utils.ListUtils;
import oa.library.view.CustomXStateController;
import oa.library.widget.WrapContentLinearLayoutManager;

public abstract class LuckRecyclerFragment<T, P extends PagePresent> extends BaseFragment<P> implements LucklyRecyclerView.OnLoadMoreListener, LucklyRecyclerView.OnRefreshListener {

    protected RelativeLayout mOutsideLayout;
    protected LucklyRecyclerView mLRecyclerView;
    protected CustomXStateController mXStateController;
    protected BaseQuickAdapter<T, AutoBaseViewHolder> mInfoAdapter;
    /**
     * True while the presenter's last reply said further pages exist; it starts false, so no
     * load-more runs before the first resetList.
     */
    protected boolean hasMore;
    private Handler mLoadMoreHandler;

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mOutsideLayout = $(R.id.outside_ll);
        mXStateController = $(R.id.xStateController);
        mLRecyclerView = $(R.id.yRecyclerView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mLRecyclerView.setRefreshColor(getResources().getColor(R.color.text_loding));
        mLRecyclerView.setLoadingTextColor(getResources().getColor(R.color.text_loding));
        mLRecyclerView.setLoadMoreListener(this);
        mLRecyclerView.setOnRefreshListener(this);
        mLRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mInfoAdapter = getBaseAdapter();
        mLRecyclerView.setAdapter(mInfoAdapter);

        //异常重置
        mXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mXStateController.showLoadingView();
                getP().refresh();
            }
        });

        //判断是否初始执行网络异常
        if (initExc()) {
            // With initExc at its default of true, the first page is requested right away behind
            // the loading view.
            mXStateController.showLoadingView();
            getP().refresh();
        }
    }


    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // When hasMore is false the gesture is ignored, and setLoading is never called.
        if (hasMore) {
            mLRecyclerView.setLoading();
            if (mLoadMoreHandler == null) {
                // Created on first use, bound to the looper of the thread that delivers the
                // load-more event.
                mLoadMoreHandler = new Handler();
            }
            // Each gesture that arrives while hasMore is true posts its own request, run 2000 ms
            // later.
            mLoadMoreHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getP().loadMore();
                }
            }, 2000);
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        //下拉刷新
        getP().refresh();
    }


    /**
     * 重置列表
     */
    public void resetList(boolean isLoadMore, boolean hasMore, List<T> data) {
        // The adapter and recycler view are null-checked, so a reply that arrives without them
        // still updates hasMore and the state view.
        if (!isLoadMore) {
            if (mInfoAdapter != null) {
                mInfoAdapter.setNewData(data);
            }
            if (mLRecyclerView != null) {
                mLRecyclerView.setRefreshComplete();
            }
            // Kept for onLoadMore. Example: a reply with hasMore false makes every later pull-up a
            // no-op until a refresh reports more pages.
            this.hasMore = hasMore;
        } else {
            if (mInfoAdapter != null && !ListUtils.isEmpty(data)) {
                mInfoAdapter.addData(data);
            }
            if (mLRecyclerView != null) {
                mLRecyclerView.setLoadingComplete();
            }
            this.hasMore = hasMore;
        }
        //处理底部布局
        if (showFooterMoreView()) {
            setFooterView(hasMore);
        }

        //展示视图
        if (!isLoadMore) {
            // A first page with 0 rows shows the empty view unless useXStateEmptyView returns
            // false; a load-more always shows content.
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
        // With more pages the footer is removed; on the last page an end-of-list footer is set.
        // Both branches skip a null adapter.
        if (hasMore) {
            if (mInfoAdapter != null) {
                mInfoAdapter.removeAllFooterView();
            }
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.view_listview_footer, null);
            if (mInfoAdapter != null) {
                mInfoAdapter.setFooterView(view);
            }
        }
    }


    public void onError(boolean isMoreOperation, NetError error) {
        // A failed refresh ends the refresh indicator and swaps to the error views; a failed
        // load-more keeps the rows, reports through the base class and ends the loading row.
        if (!isMoreOperation) {
            mLRecyclerView.setRefreshComplete();
            if (useXStateErrorView()) {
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
            mLRecyclerView.setLoadingComplete();
        }
    }

    /**
     * Hooks returning true by default; override them to turn off footer handling, the empty view
     * or the state error views.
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

    @Override
    public final int getLayoutId() {
        // Final, so every subclass gets the layout that provides outside_ll, xStateController and
        // yRecyclerView.
        return R.layout.luck_recycler_loading;
    }

    @Override
    public P newP() {
        return null;
    }

    @Override
    public void onDestroyView() {
        // Clearing all callbacks cancels a delayed loadMore posted by onLoadMore, so the presenter
        // is not called after the view is gone.
        if (mLoadMoreHandler != null) {
            mLoadMoreHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private mChildFragmentManager field by reflection
            // after detaching. A missing or inaccessible field is rethrown as RuntimeException, so
            // detach fails loudly.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
