/*
 * Shows a series of journal entries as pages of a vertical pager, one per id in the list passed at
 * launch, opening on the entry whose id matches selectId. Moving forward always goes through
 * nextAdd, called from the iv_next button or from a fragment's load-more callback. When the last
 * loaded id is reached while oldSize is still below oldAll, nextAdd fetches the next page of daily
 * entries, appends their ids and advances. Fragments hand this activity their footer view and
 * refresh layout through setisLoadMore, and report read counts through setReadNumber, which
 * onBackPressed returns as the result.
 */
package com.sollenia.workbench.ui.journal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenia.workbench.R;
import com.sollenia.workbench.adapter.JournalViewpagerAdapter;
import com.sollenia.workbench.net.NetApi;
import com.sollenia.workbench.view.verticalViewPager.FixedSpeedScroller;
import com.sollenia.workbench.view.verticalViewPager.SVerticalViewPager;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.BaseActivity;
import oa.library.model.ViewLogDetailsModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.view.refresh.CustomTwinklingRefreshLayout;

public class JournalDetailViewpagerActivity extends BaseActivity implements JournalDetailViewpagerFragment.CallBackListener {
    /**
     * Extra keys shared by launch and initData; the other extras use literal keys.
     */
    public static final String SELECT_NAME = "select_name";
    public static final String IC_COMMENT = "is_comment";
    public static final String SELECT_REFRESH = "is_refresh";
    public static final String SELECT_ID = "select_id";
    public static final String SELECT_EMP_ID = "empId";
    private Toolbar mToolbar;
    private TextView toolbar_title;
    private JournalViewpagerAdapter mAdapter;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private SVerticalViewPager viewpager;
    /**
     * Ids of the entries in pager order; replaced by the launch list in initData and appended to
     * in place when later pages load.
     */
    ArrayList<String> idList = new ArrayList<>();
    private int positionA;
    private int positionSelect;
    private ImageView iv_next;
    /**
     * Set only by setisLoadMore; it stays null until a fragment calls that, which is why every use
     * below is null-checked.
     */
    CustomTwinklingRefreshLayout refreshLayout;
    View footerView;
    /**
     * Count of entries loaded so far, compared with oldAll (the total row count passed at launch)
     * to decide whether more pages exist.
     */
    private int oldSize;

    /**
     * Latest read counts and id reported by a fragment; sent back in onBackPressed, with readId
     * null and both counts 0 if nothing was reported.
     */
    private int unRead;
    private int read;
    private String readId;

    private int oldAll;
    private String selsectId;
    /**
     * Number of the last page fetched; raised before a request and lowered again on failure, so a
     * retry asks for the same page.
     */
    private int page;
    private int pageSize;

    /**
     * Packs every argument into extras that initData reads back; the empId argument is stored
     * under the key type.
     */
    public static void launch(Activity activity, String id, String post_status, boolean isComment, boolean isFresh, ArrayList<String> idList, String selectId, int size, int totalRow, int page, int pageSize, String selectDate, String empId) {
        Intent intent = new Intent(activity, JournalDetailViewpagerActivity.class);
        intent.putExtra(SELECT_ID, id);
        intent.putExtra(SELECT_NAME, post_status);
        intent.putExtra(IC_COMMENT, isComment);
        intent.putExtra(SELECT_REFRESH, isFresh);
        intent.putStringArrayListExtra("ID", idList);
        intent.putExtra("selectId", selectId);
        intent.putExtra("size", size);
        intent.putExtra("totalRow", totalRow);

        intent.putExtra("page", page);
        intent.putExtra("pageSize", pageSize);
        intent.putExtra("selectDate", selectDate);
        intent.putExtra("type", empId);
        activity.startActivity(intent);
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_journal_detail_viewpager;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Missing extras default to 0, which makes oldSize equal oldAll and so treats the list as
        // fully loaded.
        page = getIntent().getIntExtra("page", 0);
        pageSize = getIntent().getIntExtra("pageSize", 0);
        //分页后fragment的
        oldSize = getIntent().getIntExtra("size", 0);
        oldAll = getIntent().getIntExtra("totalRow", 0);
        idList = getIntent().getStringArrayListExtra("ID");
        selsectId = getIntent().getStringExtra("selectId");
        //工具栏
        mToolbar = findViewById(R.id.toolbar);
        //工具栏名字
        toolbar_title = findViewById(R.id.toolbar_title);
        //获取viewpage
        viewpager = findViewById(R.id.viewpager);
        //下一页按钮
        iv_next = findViewById(R.id.iv_next);
        viewpager.setCanScroll(false);
        // The loop keeps the last index whose id equals selectId; with no match or no selectId,
        // positionSelect stays 0 and the pager opens on the first entry.
        if (!ListUtils.isEmpty(idList)) {
            for (int i = 0; i < idList.size(); i++) {
                if (!TextUtils.isEmpty(selsectId) && idList.get(i).equals(selsectId)) {
                    positionSelect = i;
                }

            }
        }
        toolbar_title.setText(getIntent().getStringExtra(SELECT_NAME));
        mAdapter = new JournalViewpagerAdapter(getSupportFragmentManager(), idList, viewpager, getIntent().getBooleanExtra(IC_COMMENT, false), oldSize, oldAll, getIntent().getStringExtra("selectDate"), getIntent().getStringExtra("empId"), getIntent().getStringExtra("type"), page, pageSize);
        viewpager.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Called after the adapter is attached, because the pager can only move to positionSelect
        // once it has items.
        viewpager.setCurrentItem(positionSelect);
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the field, which is still null if no fragment has registered yet; nextAdd
                // null-checks both layouts.
                nextAdd(refreshLayout);

            }
        });
        // Installs a scroller on the pager and gives setmDuration a value of 1000 for page
        // changes.
        FixedSpeedScroller scroller = new FixedSpeedScroller(this);
        scroller.setmDuration(1000);
        scroller.initViewPagerScroll(viewpager);
        //返回到activity
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JournalDetailViewpagerActivity.this.onBackPressed();
            }
        });
    }


    /**
     * 点击回传当前操作
     */
    @Override
    public void onBackPressed() {
        // Reuses the launching intent, so the caller gets its own extras back with the three read
        // values added.
        Intent intent = getIntent();
        intent.putExtra("SELECT_ID", readId);
        intent.putExtra("SELECT_READ", read);
        intent.putExtra("SELECT_UNREAD", unRead);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * 下一步
     *
     * @param swipeLayout
     */
    private void nextAdd(CustomTwinklingRefreshLayout swipeLayout) {
        // All rows are already loaded, so moves stay within idList and no request is made.
        if (oldSize == oldAll) {
            //下一页
            if (viewpager.getCurrentItem() + 1 < idList.size() - 1) {
                viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
                if (refreshLayout != null) {
                    refreshLayout.finishLoadmore();
                }
                if (swipeLayout != null) {
                    swipeLayout.finishLoadmore();
                }
                if (footerView != null) {
                    footerView.setVisibility(View.GONE);
                }
            } else {
                // Target is the last id: move there, turn off further load-more and show the
                // footer, since nothing else remains.
                if (viewpager.getCurrentItem() + 1 == idList.size() - 1) {
                    viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
                    if (refreshLayout != null) {

                        refreshLayout.setEnableLoadmore(false);
                        refreshLayout.finishLoadmore();
                    }
                    if (swipeLayout != null) {
                        swipeLayout.finishLoadmore();
                    }
                    if (footerView != null) {
                        footerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Already on the last id (item 4 of 5). The toast says this is the last one,
                    // and the pager stays where it is.
                    showToast("已经是最后一个");
                    if (swipeLayout != null) {
                        swipeLayout.finishLoadmore();
                    }
                    if (footerView != null) {
                        footerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // More rows exist. Moves within the loaded ids work as above but leave the footer
            // untouched; if oldSize is greater than oldAll, neither branch runs and the call does
            // nothing.
            if (oldSize < oldAll) {
                if (viewpager.getCurrentItem() + 1 < idList.size() - 1) {
                    viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
                    if (refreshLayout != null) {
                        refreshLayout.finishLoadmore();
                    }
                    if (swipeLayout != null) {
                        swipeLayout.finishLoadmore();
                    }
                } else {
                    if (viewpager.getCurrentItem() + 1 == idList.size() - 1) {
                        viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadmore();
                        }
                        if (swipeLayout != null) {
                            swipeLayout.finishLoadmore();
                        }
                    } else {
                        // Only from the last loaded id is the next page requested; page is raised
                        // first so the request asks for it.
                        if (viewpager.getCurrentItem() + 1 > idList.size() - 1) {
                            page++;
                            // Fetches the next page of daily entries for the selectDate passed at
                            // launch with the same pageSize; the subscription is bound to this
                            // activity's lifecycle.
                            NetApi.
                                    getScheduleService()
                                    .queryEmpDaily(getIntent().getStringExtra("selectDate"), "", "", page, pageSize, "day")
                                    .compose(XApi.<DataResponse<List<ViewLogDetailsModel>>>getApiTransformer())
                                    .compose(XApi.<DataResponse<List<ViewLogDetailsModel>>>getScheduler())
                                    .compose(this.<DataResponse<List<ViewLogDetailsModel>>>bindToLifecycle())
                                    .subscribe(new ApiSubcriber<DataResponse<List<ViewLogDetailsModel>>>() {
                                        @Override
                                        public void onFailure(NetError error) {
                                            // Undo the increment so the next attempt requests the
                                            // same page again.
                                            page--;
                                            if (refreshLayout != null) {
                                                refreshLayout.finishLoadmore();
                                            }
                                            if (swipeLayout != null) {
                                                swipeLayout.finishLoadmore();
                                            }
                                            if (footerView != null) {
                                                footerView.setVisibility(View.GONE);
                                            }
                                        }

                                        @Override
                                        public void onNext(DataResponse<List<ViewLogDetailsModel>> listDataResponse) {
                                            // A null or empty result leaves idList, oldSize and
                                            // the adapter unchanged.
                                            List<ViewLogDetailsModel> newData = listDataResponse.data;
                                            int size = ListUtils.getSize(newData);
                                            if (size > 0) {
                                                for (int i = 0; i < newData.size(); i++) {
                                                    idList.add(newData.get(i).getId());
                                                }
                                                oldSize = oldSize + size;
                                                mAdapter.setDtaa(idList);
                                            }
                                            // Advances even when the response added nothing.
                                            viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
                                            // Example: with oldAll 23 and oldSize 20, a response
                                            // of 3 rows gives 23, so load-more is turned off and
                                            // the footer is shown; a full page of 10 taking
                                            // oldSize from 10 to 20 keeps the footer hidden.
                                            if (oldSize == oldAll) {
                                                if (refreshLayout != null) {

                                                    refreshLayout.finishLoadmore();
                                                    refreshLayout.setEnableLoadmore(false);
                                                }
                                                if (swipeLayout != null) {
                                                    swipeLayout.finishLoadmore();
                                                }
                                                if (footerView != null) {
                                                    footerView.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                if (refreshLayout != null) {
                                                    refreshLayout.finishLoadmore();
                                                }
                                                if (swipeLayout != null) {
                                                    swipeLayout.finishLoadmore();
                                                }
                                                if (footerView != null) {
                                                    footerView.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    });
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setLoadMore(CustomTwinklingRefreshLayout refreshLayout) {
        // A fragment's load-more steps forward exactly as the next button does, finishing the
        // layout that asked.
        nextAdd(refreshLayout);
    }

    @Override
    public void setisLoadMore(View layout, CustomTwinklingRefreshLayout refreshLayout) {
        // Keeps the registering fragment's footer and refresh layout so nextAdd can finish or
        // disable loading on them; a later call replaces the earlier pair.
        footerView = layout;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void setReadNumber(String selectId, int readNumber, int unreadNumber) {
        // Only the most recent report is kept, and onBackPressed returns it.
        readId = selectId;
        read = readNumber;
        unRead = unreadNumber;
    }
}
