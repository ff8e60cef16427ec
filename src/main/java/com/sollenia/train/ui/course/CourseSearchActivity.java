/*
 * Searches courses by keyword and lists the matches under a header that repeats the keyword.
 * initView replaces the toolbar with a custom search bar placed first in the root layout. initData
 * connects the search bar to searchText, which gives the keyword to the presenter and asks it to
 * refresh. The presenter keeps the keyword, and resetList reads it back for the header when
 * results arrive.
 */
package com.sollenia.train.ui.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.train.R;
import com.sollenia.train.adapter.CourseTaskAdapter;
import com.sollenia.train.po.CourseTaskInfo;
import com.sollenia.train.present.CourseSearchPresent;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListActivity;
import oa.library.utils.StringUtils;
import oa.library.utils.ViewUtils;
import oa.library.widget.CustomSearchView;

/**
 * 搜索
 */

public class CourseSearchActivity extends ListActivity<CourseTaskInfo, CourseSearchPresent> {


    /**
     * The search input, taken from the view_course_search_head layout in initView.
     */
    CustomSearchView mEditText;
    /**
     * The header that getBaseAdapter adds to the adapter. It stays hidden until resetList runs.
     */
    View headView;
    TextView titleView;

    @Override
    public void initView() {
        super.initView();

        // The toolbar is hidden because the inflated search head takes its place.
        mToolbar.setVisibility(View.GONE);
        View customView = LayoutInflater.from(this).inflate(R.layout.view_course_search_head, null);
        mEditText = (CustomSearchView) customView.findViewById(R.id.edittext);

        // Index 0 places the search head before the root layout's other children.
        mRootLayout.addView(customView, 0);
        customView.findViewById(R.id.tv_cancel).setOnClickListener(view -> CourseSearchActivity.this.finish());

        // A 15dp top margin separates the list area from the search head.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = ViewUtils.dip2pxInt(context, 15);
        mInsideLayout.setLayoutParams(layoutParams);
        mXStateController.setEmptyView(R.drawable.img_not_found_data_3, "抱歉,没有相关的课程", null);


    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // onSearch passes the typed text on to searchText.
        mEditText.setSearchViewListener(new CustomSearchView.SearchViewListener() {
            @Override
            public void onSearch(String searchText) {
                CourseSearchActivity.this.searchText(searchText);
            }
        });


        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CourseTaskInfo item = (CourseTaskInfo) adapter.getItem(position);
                CourseDetailActivity.launch(context, item.getId());

            }
        });

        // Focus moves to the search box at once, so the user can type without tapping it first.
        requestEditFocus(mEditText);
    }

    public void searchText(String searchText) {
        // Empty text does nothing, so the previous results and header stay as they were. For a
        // non-empty keyword, the keyboard is hidden, the keyword is stored on the presenter and a
        // refresh is requested.
        if (!StringUtils.isEmpty(searchText)) {
            HideSoftInput();
            getP().setKeyword(searchText);
            getP().refresh();
        }
    }


    @Override
    public boolean initExc() {
        return false;
    }

    @Override
    public BaseQuickAdapter<CourseTaskInfo, AutoBaseViewHolder> getBaseAdapter() {
        CourseTaskAdapter courseTaskAdapter = new CourseTaskAdapter(R.layout.item_course_search);
        // The header is built here, where the adapter is created. headView and titleView are kept
        // in fields so that resetList can update them later.
        headView = LayoutInflater.from(context).inflate(R.layout.view_search_head, null);
        titleView = (TextView) headView.findViewById(R.id.tv_title);
        headView.setVisibility(View.GONE);
        courseTaskAdapter.addHeaderView(headView);
        return courseTaskAdapter;
    }

    @Override
    public void resetList(boolean reload, boolean canLoadMore, List<CourseTaskInfo> result) {
        // After the base class has applied the new results, the header is shown with the keyword
        // the presenter holds. For example, a search for java puts java in the header.
        super.resetList(reload, canLoadMore, result);

        if (headView != null) {
            headView.setVisibility(View.VISIBLE);
            titleView.setText(getP().getKeyword());
        }
    }

    @Override
    public CourseSearchPresent newP() {
        return new CourseSearchPresent();
    }


    @Override
    public boolean showFooterMoreView() {
        return false;
    }
}
