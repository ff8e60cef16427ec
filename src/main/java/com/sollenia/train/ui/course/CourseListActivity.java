/*
 * Shows a flat list of the courses for one tag and opens the detail screen for a tapped course.
 * The launching intent supplies the title and the bundle_tag_id, and newP passes that id to the
 * presenter. The ListActivity base fills the list through a CourseTaskAdapter that uses the same
 * row layout as the search results.
 */
package com.sollenia.train.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.train.R;
import com.sollenia.train.adapter.CourseTaskAdapter;
import com.sollenia.train.po.CourseTaskInfo;
import com.sollenia.train.present.CourseListPresent;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListActivity;

/**
 * 课程展示列表
 */

public class CourseListActivity extends ListActivity<CourseTaskInfo, CourseListPresent> {

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // CourseCateListFragment puts the title and bundle_tag_id extras on the intent when its
        // more view is tapped.
        String title = getIntent().getStringExtra("title");
        setTitle(title);
        mXStateController.setEmptyView(R.drawable.img_not_found_data_3, "抱歉,没有相关的课程", null);

        // A touch listener on the RecyclerView catches whole-row taps. The item at the tapped
        // position supplies the course id for CourseDetailActivity.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CourseTaskInfo item = (CourseTaskInfo) adapter.getItem(position);
                CourseDetailActivity.launch(context, item.getId());
            }
        });
    }

    @Override
    public BaseQuickAdapter<CourseTaskInfo, AutoBaseViewHolder> getBaseAdapter() {
        // CourseSearchActivity uses the same item_course_search row layout.
        return new CourseTaskAdapter(R.layout.item_course_search);
    }

    @Override
    public CourseListPresent newP() {
        return new CourseListPresent(getIntent().getStringExtra("bundle_tag_id"));
    }

    @Override
    public boolean showFooterMoreView() {
        return false;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_course_search, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(context,CourseSearchActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
