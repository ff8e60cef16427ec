/*
 * Picks goals from a paged library to import into an evaluation task. The presenter is built from
 * the launching intent's id and task id and pages the data: refresh asks for the first page and
 * loadMore for the next. resetList and onError take page results and errors with a loadMore flag,
 * and update the adapter, the refresh layout and the state controller. Checkbox clicks keep
 * collectionId at up to four ids. The confirm menu item sends them to importEvaluateTaskTargets.
 * Leaving always sets RESULT_OK.
 */
package com.sollenia.achievements.ui.targetmanager;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sollenia.achievements.adapter.ImportLibraryInfoAdapter;
import com.sollenia.achievements.model.ImportLibraryModel;
import com.sollenia.achievements.present.ImportLibraryPresent;

import java.util.ArrayList;
import java.util.List;

import oa.library.R;
import oa.library.base.ui.ToolBarActivity;
import oa.library.net.NetError;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.view.CustomXStateController;
import oa.library.view.refresh.CustomTwinklingRefreshLayout;
import oa.library.widget.WrapContentLinearLayoutManager;

public class ImportLibraryActivity extends ToolBarActivity<ImportLibraryPresent> implements ImportLibraryInfoAdapter.OnItemClickListener {

    @Override
    public int getContentLayoutId() {
        return com.sollenia.achievements.R.layout.activity_import_library;
    }

    private static final String SELECT_ID = "id";
    private static final String EVALUATE_USER_ID = "userId";
    private static final String EVALUATE_TASK_ID = "evaluateTaskId";
    private static final String TARGET_NAME = "targetName";

    protected CustomXStateController mXStateController;
    protected CustomTwinklingRefreshLayout mSwipeLayout;
    RecyclerView mRecyclerVeiwLibrary;

    ImportLibraryInfoAdapter mPortLibraryInfoAdapter;

    @Override
    public ImportLibraryPresent newP() {
        // The presenter is built from the id and task id extras, so the library it pages is fixed
        // for the life of this screen.
        return new ImportLibraryPresent(getIntent().getStringExtra(SELECT_ID), getIntent().getStringExtra(EVALUATE_TASK_ID));
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // R here is the library's resource class; ids belonging to this app are written with the
        // full com.sollenia.achievements.R name.
        mXStateController = findViewById(R.id.xStateController);
        mSwipeLayout = findViewById(R.id.swipeLayout);
        // Pull-to-refresh is turned off and onRefresh is empty; only load-more at the bottom asks
        // the presenter for data.
        mSwipeLayout.setEnableRefresh(false);
        mSwipeLayout.setRefreshListener(new CustomTwinklingRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout twinklingRefreshLayout) {

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout twinklingRefreshLayout) {
                getP().loadMore();
            }
        });
        mXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error view shows loading again and restarts from the first page.
                mXStateController.showLoadingView();
                getP().refresh();
            }
        });

        // The first request is sent before initOnlyOne builds the adapter; resetList skips the
        // adapter while it is still null.
        mXStateController.showLoadingView();
        getP().refresh();

        initOnlyOne();
    }

    private void initOnlyOne() {
        mRecyclerVeiwLibrary = findViewById(com.sollenia.achievements.R.id.recycler_veiw_library);


        mRecyclerVeiwLibrary.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mPortLibraryInfoAdapter = new ImportLibraryInfoAdapter();
        mPortLibraryInfoAdapter.bindToRecyclerView(mRecyclerVeiwLibrary);
        mPortLibraryInfoAdapter.setItemClickListener(this);
        mRecyclerVeiwLibrary.setAdapter(mPortLibraryInfoAdapter);

    }


    /**
     * With loadMore false, the rows are replaced and the refresh ends. With loadMore true, only a
     * non-empty page is appended and the load-more ends. Both enable load-more from canLoadMore.
     * An empty first page shows the empty view, while an empty later page keeps the content shown.
     */
    public void resetList(boolean loadMore, boolean canLoadMore, List<ImportLibraryModel> datas) {
        if (!loadMore) {
            if (mPortLibraryInfoAdapter != null) {
                mPortLibraryInfoAdapter.setNewData(datas);
            }
            mSwipeLayout.finishRefreshing();
            mSwipeLayout.setEnableLoadmore(canLoadMore);

        } else {
            if (mPortLibraryInfoAdapter != null && !ListUtils.isEmpty(datas)) {
                mPortLibraryInfoAdapter.addData(datas);
            }
            mSwipeLayout.finishLoadmore();
            mSwipeLayout.setEnableLoadmore(canLoadMore);

        }
        // showFooterMoreView is always true here, so the footer follows canLoadMore on every call;
        // setFooterView uses the adapter without a null check.
        if (showFooterMoreView()) {
            setFooterView(canLoadMore);
        }
        if (!loadMore) {
            if (ListUtils.getSize(datas) == 0) {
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

    public boolean showFooterMoreView() {
        return true;
    }

    public void setFooterView(boolean canLoadMore) {
        // While more pages exist, no footer is kept; on the last page the library's list footer is
        // added below the rows.
        if (canLoadMore) {
            mPortLibraryInfoAdapter.removeAllFooterView();
        } else {
            View footerView = LayoutInflater.from(context).inflate(R.layout.view_listview_footer, null);
            mPortLibraryInfoAdapter.setFooterView(footerView);
        }
    }

    /**
     * Always true here, so an empty first page shows the state controller's empty view.
     */
    public boolean useXStateEmptyView() {
        return true;
    }

    /**
     * Always true here, so a first-page error uses the state controller's error views instead of
     * the base showError.
     */
    public boolean useXStateErrorView() {
        return true;
    }

    /**
     * First-page errors replace the content with an error state. NetworkError shows the network
     * error view, and other types show the API message. A load-more error only reports it and keeps
     * the loaded rows.
     */
    public void onError(boolean loadMore, NetError error) {
        if (!loadMore) {
            // The refresh is ended before the error view replaces the content.
            mSwipeLayout.finishRefreshing();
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
            mSwipeLayout.finishLoadmore();
        }
    }

    public void setResult(){
        // Closes through onBackPressed, so the caller gets RESULT_OK.
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        // RESULT_OK is set on every exit, including a back press with nothing imported.
        setResult(RESULT_OK);
        super.onBackPressed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The library's save menu is reused with its title changed to 确定.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        MenuItem menuItem = menu.findItem(com.sollenia.achievements.R.id.action_save);
        menuItem.setTitle("确定");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == com.sollenia.achievements.R.id.action_save) {
            //保存请求
            saveDate();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    List<String> selectId = new ArrayList<>();
    /**
     * Ids of the checked rows in the order they were checked, without duplicates and at most four;
     * the confirm action sends these.
     */
    List<String> collectionId = new ArrayList<>();

    private void saveDate() {
        // An empty selection shows a toast and sends nothing. Otherwise the ids go through
        // StringUtils.joinStr with a comma separator into one import request.
        if (collectionId.size() == 0) {
            this.showToast("请选择导入目标项");
        } else {
            getP().importEvaluateTaskTargets(StringUtils.joinStr(collectionId,","));
        }
    }

    @Override
    public void onItemViewClick(CheckBox buttonView, boolean isChecked, String strName, String id) {
        // When four ids are already held, the box is set back to unchecked and a toast shows the
        // limit, so a fifth pick is refused. Otherwise the id is added once and the box stays
        // checked. The empty-list branch differs only by skipping the contains check.
        if (isChecked) {
            if (collectionId.size() >= 4) {
                this.showToast("最多导入4个目标");
                mPortLibraryInfoAdapter.setCbSelect(buttonView, strName, false);
            } else if (collectionId.size() > 0) {
                if (!collectionId.contains(id)) {
                    collectionId.add(id);
                    mPortLibraryInfoAdapter.setCbSelect(buttonView, strName, true);
                }
            } else {
                collectionId.add(id);
                mPortLibraryInfoAdapter.setCbSelect(buttonView, strName, true);
            }
        } else {
            // Unchecking clears the box, then removes the first matching id and returns; an id
            // that is not held leaves the list unchanged.
            mPortLibraryInfoAdapter.setCbSelect(buttonView, strName, false);
            for (int i = 0; i < collectionId.size(); i++) {
                if (collectionId.get(i).equals(id)) {
                    collectionId.remove(i);
                    return;
                }
            }
        }
    }


}
