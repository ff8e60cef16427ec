/*
 * Shows the top-level course categories as a list in which each row holds one category with up to
 * three of its courses, and sends taps to other screens. The ListActivity base builds the list
 * from the adapter returned by getBaseAdapter and the presenter from newP. initData calls super
 * first so that mInfoAdapter exists before the child-click listener is attached. A tap on the more
 * view opens CourseCateTabActivity for that category, a tap on a course slot opens
 * CourseDetailActivity, and the toolbar search item opens CourseSearchActivity.
 */
package com.sollenia.train.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.train.R;
import com.sollenia.train.adapter.CourseCateHomeAdapter;
import com.sollenia.train.po.CourseTaskInfo;
import com.sollenia.train.po.TagModelListModel;
import com.sollenia.train.present.CourseCateHomePresent;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListActivity;
import oa.library.utils.ListUtils;

/**
 * 课程分类页面
 */

public class CourseCateHomeActivity extends ListActivity<TagModelListModel, CourseCateHomePresent> {

    @Override
    public void initView() {
        super.initView();
        // This runs after super.initView so that mXStateController exists. The empty view shows an
        // image and a message, and the null argument attaches no action to it.
        mXStateController.setEmptyView(R.drawable.img_not_found_data_3, "暂无课程内容", null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // A child click carries only the row position, so the row's category model is read back
        // from the adapter instead of being stored here.
        mInfoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TagModelListModel info = (TagModelListModel) adapter.getItem(position);
                if (info == null) {
                    return;
                }

                // CourseCateTabActivity reads back the title and bundle_tag_id extras, using them
                // for its title and to build its presenter.
                if (view.getId() == R.id.more) { //点击更多,进入课程二级列表界面
                    Intent intent = new Intent(context, CourseCateTabActivity.class);
                    intent.putExtra("title", info.getName());
                    intent.putExtra("bundle_tag_id", info.getId());
                    startActivity(intent);
                } else if (view.getId() == R.id.course_1) {
                    // The course_1, course_2 and course_3 views map to indices 0, 1 and 2 of the
                    // category's course list, so a tap on the third slot opens the course at
                    // get(2).
                    if (!ListUtils.isEmpty(info.getCourseModelList())) {
                        CourseTaskInfo courseTaskInfo = info.getCourseModelList().get(0);
                        CourseDetailActivity.launch(context, courseTaskInfo.getId());
                    }
                } else if (view.getId() == R.id.course_2) {
                    if (!ListUtils.isEmpty(info.getCourseModelList())) {
                        CourseTaskInfo courseTaskInfo = info.getCourseModelList().get(1);
                        CourseDetailActivity.launch(context, courseTaskInfo.getId());
                    }

                } else if (view.getId() == R.id.course_3) {
                    if (!ListUtils.isEmpty(info.getCourseModelList())) {
                        CourseTaskInfo courseTaskInfo = info.getCourseModelList().get(2);
                        CourseDetailActivity.launch(context, courseTaskInfo.getId());
                    }
                }
            }
        });

    }

    @Override
    public BaseQuickAdapter<TagModelListModel, AutoBaseViewHolder> getBaseAdapter() {
        return new CourseCateHomeAdapter();
    }

    @Override
    public CourseCateHomePresent newP() {
        return new CourseCateHomePresent();
    }

    @Override
    public boolean showFooterMoreView() {
        return false;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the inflated search menu, and onOptionsItemSelected handles its
        // action_search item.
        getMenuInflater().inflate(R.menu.menu_course_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(context, CourseSearchActivity.class));
            return true;
        }
        // Any other item falls through to the base class handling.
        return super.onOptionsItemSelected(item);
    }
}
