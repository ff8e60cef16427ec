/*
 * Shows one weekly report per id in a vertical pager, starting at the chosen id, and steps forward
 * through them, fetching further pages of ids from the server once the end of the loaded list is
 * reached. initData reads the id list and paging state from the extras that launch writes, builds
 * the adapter and wires the next button. The hosted fragments call back through the listener
 * methods: setisLoadMore hands over their refresh layout and footer, setLoadMore and the button
 * both go through nextAdd, and setReadNumber records read counts. Comparing oldSize with oldAll
 * decides whether more ids remain, and onBackPressed returns the last reported id and counts as
 * the result.
 */
package com.sollenia.workbench.ui.weekly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenia.workbench.R;
import com.sollenia.workbench.adapter.WeeklyViewpagerAdapter;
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

public class WeeklyDetailViewpagerActivity extends BaseActivity implements WeeklyDetailNewViewpagerFragment.CallBackListener {

    public static final String SELECT_ID = "select_id";
    public static final String SELECT_NAME = "select_name";
    public static final String IC_COMMENT = "is_comment";
    private Toolbar mToolbar;
    private FragmentManager mManager;
    private WeeklyViewpagerAdapter mAdapter;
    private int positionA;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private TextView toolbar_title;
    public static final String SELECT_REFRESH = "is_refresh";
    /**
     * Page number and page size of the list query that produced idList; nextAdd requests the next
     * page with these.
     */
    private int page;
    private int pageSize;
    private String selsectId;
    private int positionSelect;
    boolean haveMore = true;
    View footer_view;
    CustomTwinklingRefreshLayout refreshLayout;
    private ImageView iv_next;
    /**
     * oldSize counts ids loaded so far and oldAll is the server's total; they are equal once every
     * id is in idList.
     */
    private int oldSize;
    private int oldAll;
    /**
     * Replaced in initData by the list from the intent, and the adapter is given this same list,
     * which nextAdd appends to.
     */
    ArrayList<String> idList = new ArrayList<>();
    /**
     * Set only by setReadNumber and sent back to the caller in onBackPressed.
     */
    private String currentId;
    private int read;
    private int unRead;

    @Override
    public void initData(Bundle savedInstanceState) {

        // The defaults of 0 apply when the caller did not use launch.
        page = getIntent().getIntExtra("page", 0);
        pageSize = getIntent().getIntExtra("pageSize", 0);
        oldSize = getIntent().getIntExtra("size", 0);
        oldAll = getIntent().getIntExtra("totalRow", 0);
        idList = getIntent().getStringArrayListExtra("ID");
        selsectId = getIntent().getStringExtra("selectId");

        if (oldSize == oldAll) {
            haveMore = false;
        }
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        viewpagerWeek = (SVerticalViewPager) findViewById(R.id.viewpager_week);
        iv_next = (ImageView) findViewById(R.id.iv_next);
        viewpagerWeek.setCanScroll(false);
        // Finds the pager index of the selected id; if it occurs twice the last match wins, and if
        // it is absent positionSelect stays 0.
        for (int i = 0; i < idList.size(); i++) {
            if (idList.get(i).equals(selsectId)) {
                positionSelect = i;
            }
        }

        toolbar_title.setText(getIntent().getStringExtra(SELECT_NAME) + "的周报");
        mManager = getSupportFragmentManager();
        // The comment flag from the intent goes to the adapter, along with the pager itself.
        mAdapter = new WeeklyViewpagerAdapter(mManager, idList, viewpagerWeek, getIntent().getBooleanExtra(IC_COMMENT, false));
        viewpagerWeek.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        viewpagerWeek.setCurrentItem(positionSelect);

        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextAdd(null);
            }
        });
        // Sets up the scroller on the pager with a duration of 1000, so the setCurrentItem moves
        // in nextAdd run at that fixed speed.
        FixedSpeedScroller scroller = new FixedSpeedScroller(WeeklyDetailViewpagerActivity.this);
        scroller.setmDuration(1000);
        scroller.initViewPagerScroll(viewpagerWeek);
        // Back in the toolbar goes through onBackPressed so the read counts are returned as the
        // result.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private SVerticalViewPager viewpagerWeek;

    @Override
    public int getLayoutId() {
        return R.layout.activity_weekly_detail_viewpager;
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * Every value initData needs is written here under the keys it reads; key is stored as
     * selectDate and reused as the date argument when more pages are fetched.
     */
    public static void launch(Activity activity, String id, String name, boolean isComment, boolean isRefresh,
                              ArrayList<String> idList, String selectId, int size, int totalRow, int page, int pageSize,String key) {
        Intent intent = new Intent(activity, WeeklyDetailViewpagerActivity.class);
        intent.putExtra(SELECT_ID, id);
        intent.putExtra(SELECT_NAME, name);
        intent.putExtra(IC_COMMENT, isComment);
        intent.putExtra(SELECT_REFRESH, isRefresh);
        intent.putStringArrayListExtra("ID", idList);
        intent.putExtra("selectId" , selectId);
        intent.putExtra("size", size);
        intent.putExtra("totalRow", totalRow);
        intent.putExtra("page", page);
        intent.putExtra("pageSize", pageSize);
        intent.putExtra("selectDate",key);
        activity.startActivity(intent);
    }

    @Override
    public void setLoadMore(CustomTwinklingRefreshLayout refreshLayout) {
        nextAdd(refreshLayout);
    }


    @Override
    public void setisLoadMore(View footer_view, CustomTwinklingRefreshLayout refreshLayout) {
        this.footer_view = footer_view;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void setReadNumber(String id, int read, int unRead) {
        this.currentId = id;
        this.read = read;
        this.unRead = unRead;
    }

    /**
     * Moves one report forward, picking the case from the current index against the last index.
     * Example with 10 ids: at index 7, 8 is below 9 so it just moves; at index 8 it moves onto the
     * last item; at index 9 it shows a toast when everything is loaded, or else fetches the next
     * page. Both the passed layout and the stored one are finished so neither keeps its loading
     * state.
     */
    private void nextAdd(final CustomTwinklingRefreshLayout refreshLayout) {
        if (oldSize == oldAll) {
            if (viewpagerWeek.getCurrentItem() + 1< idList.size() - 1) {
                viewpagerWeek.setCurrentItem(viewpagerWeek.getCurrentItem() + 1);
                if (refreshLayout != null) {
                    refreshLayout.finishLoadmore();
                }
                if (this.refreshLayout != null) {
                    this.refreshLayout.finishLoadmore();
                }
            } else if (viewpagerWeek.getCurrentItem() + 1 == idList.size() - 1) {
                viewpagerWeek.setCurrentItem(viewpagerWeek.getCurrentItem() + 1);
                if (footer_view != null) {
                    footer_view.setVisibility(View.VISIBLE);
                }

                if (this.refreshLayout != null) {
                    this.refreshLayout.finishLoadmore();
                    this.refreshLayout.setEnableLoadmore(false);
                }
                if (refreshLayout != null) {
                    refreshLayout.finishLoadmore();
                }
            } else {
                // The toast says this is already the last item; no layout is finished in this
                // case.
                showToast("已经是最后一个");
            }
        } else if (oldSize < oldAll) {//有更多数据
            //请求更多数据
            if (viewpagerWeek.getCurrentItem() + 1< idList.size() - 1) {
                viewpagerWeek.setCurrentItem(viewpagerWeek.getCurrentItem() + 1);
                if (refreshLayout != null) {
                    refreshLayout.finishLoadmore();
                }
                if (this.refreshLayout != null) {
                    this.refreshLayout.finishLoadmore();
                }
            } else if (viewpagerWeek.getCurrentItem() + 1 == idList.size() - 1) {
                //下一个滑动
                viewpagerWeek.setCurrentItem(viewpagerWeek.getCurrentItem() + 1);
                if (refreshLayout != null) {
                    refreshLayout.finishLoadmore();
                }
                if (this.refreshLayout != null) {
                    this.refreshLayout.finishLoadmore();
                }
            } else if (viewpagerWeek.getCurrentItem() + 1 > idList.size() - 1) {
                //加载数据
                page++;
                NetApi.getScheduleService().queryEmpDaily(getIntent().getStringExtra("selectDate"), "", "", page, pageSize, "week")
                        .compose(XApi.<DataResponse<List<ViewLogDetailsModel>>>getApiTransformer())
                        .compose(XApi.<DataResponse<List<ViewLogDetailsModel>>>getScheduler())
                        .compose(this.<DataResponse<List<ViewLogDetailsModel>>>bindToLifecycle())
                        .subscribe(new ApiSubcriber<DataResponse<List<ViewLogDetailsModel>>>() {
                            @Override
                            public void onFailure(NetError error) {
                                // Undoes the page increment, stops both loading indicators and
                                // hides the footer, leaving the pager where it was.
                                page--;
                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadmore();
                                }
                                if (WeeklyDetailViewpagerActivity.this.refreshLayout != null) {
                                    WeeklyDetailViewpagerActivity.this.refreshLayout.finishLoadmore();
                                }
                                if (footer_view != null) {
                                    footer_view.setVisibility(View.GONE);
                                }

                            }

                            @Override
                            public void onNext(DataResponse<List<ViewLogDetailsModel>> listDataResponse) {

                                List<ViewLogDetailsModel> listData = listDataResponse.data;
                                int size = ListUtils.getSize(listData);
                                // Counts the new ids toward oldAll; example with oldAll 25 and
                                // oldSize 20, a page of 5 brings oldSize to 25 and the all-loaded
                                // case below is taken.
                                oldSize = oldSize + size;
                                if (size > 0) {

                                    for (int i = 0; i < listData.size(); i++) {
                                        idList.add(listData.get(i).getId());
                                    }
                                    // The new ids are passed to the adapter so the pager gains
                                    // pages for them.
                                    mAdapter.setDtaa(idList);

                                }

                                // Moves onto the first id of the new page.
                                viewpagerWeek.setCurrentItem(viewpagerWeek.getCurrentItem() + 1);
                                //加载完成以后设置

                                if (oldSize == oldAll) {
                                    if (refreshLayout != null) {
                                        refreshLayout.finishLoadmore();
                                        refreshLayout.setEnableLoadmore(false);
                                    }
                                    if (WeeklyDetailViewpagerActivity.this.refreshLayout != null) {
                                        WeeklyDetailViewpagerActivity.this.refreshLayout.finishLoadmore();
                                    }
                                    if (footer_view != null) {
                                        footer_view.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (refreshLayout != null) {
                                        refreshLayout.finishLoadmore();
                                    }

                                    if (WeeklyDetailViewpagerActivity.this.refreshLayout != null) {
                                        WeeklyDetailViewpagerActivity.this.refreshLayout.finishLoadmore();
                                    }
                                    if (footer_view != null) {
                                        footer_view.setVisibility(View.GONE);
                                    }
                                }


                            }
                        });

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Reuses the launch intent as the result, so the caller gets its original extras plus the
        // last id and counts from setReadNumber; if that was never called the id is null and both
        // counts are 0.
        Intent intent = getIntent();
        intent.putExtra("SELECT_ID" , currentId);
        intent.putExtra("SELECT_READ" , read);
        intent.putExtra("SELECT_UNREAD" , unRead);
        setResult(RESULT_OK , intent);
        super.onBackPressed();
    }
}
