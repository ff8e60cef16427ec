/*
 * Lists the courses under one category tag as a mixed list. Each item either wraps a sub-category
 * with up to three courses or holds a single course. newInstance stores the tag id in the fragment
 * arguments, and newP reads it back to build the presenter. The ListFragment base then uses that
 * presenter and the adapter from getBaseAdapter to fill mInfoAdapter. Child clicks go to
 * CourseListActivity for a sub-category's more view, or to CourseDetailActivity for a course.
 */
package com.sollenia.train.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.train.R;
import com.sollenia.train.adapter.CourseCategoryAdapter;
import com.sollenia.train.po.CourseCateMultiItemModel;
import com.sollenia.train.po.CourseTaskInfo;
import com.sollenia.train.po.TagModelListModel;
import com.sollenia.train.present.CourseCateListPresent;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListFragment;
import oa.library.utils.ListUtils;

/**
 *  课程展示列表
 */

public class CourseCateListFragment extends ListFragment<CourseCateMultiItemModel, CourseCateListPresent> {

    /**
     * The tag id travels in the fragment arguments under bundle_tag_id rather than through a
     * constructor, so it is kept when Android recreates the fragment. A null id is stored as it
     * is.
     */
    public static CourseCateListFragment newInstance(String tagId) {
        CourseCateListFragment fragment = new CourseCateListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_tag_id", tagId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        mInfoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CourseCateMultiItemModel item = (CourseCateMultiItemModel) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                // Only the sub-category branches use info. The course_ll branch reads the item's
                // own CourseTaskInfo instead.
                TagModelListModel info = item.getTagModelListModel();
                // The more view opens CourseListActivity with the title and bundle_tag_id extras,
                // which that activity reads for its title and its presenter.
                if (view.getId() == R.id.more) {
                    Intent intent = new Intent(context, CourseListActivity.class);
                    intent.putExtra("title", info.getName());
                    intent.putExtra("bundle_tag_id", info.getId());
                    startActivity(intent);
                } else if (view.getId() == R.id.course_1) {
                    // The course_1 to course_3 slots pick indices 0 to 2 of the sub-category's
                    // course list.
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
                } else if (view.getId() ==R.id.course_ll){
                    CourseTaskInfo courseTaskInfo = item.getCourseTaskInfo();
                    CourseDetailActivity.launch(context, courseTaskInfo.getId());
                }
            }
        });

    }

    @Override
    public BaseQuickAdapter<CourseCateMultiItemModel, AutoBaseViewHolder> getBaseAdapter() {
        return new CourseCategoryAdapter();
    }

    @Override
    public CourseCateListPresent newP() {
        // The empty default applies only when no arguments are set. If the arguments hold a null
        // id, as newInstance(null) stores, getString returns null and the presenter receives null.
        String tagId = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            tagId = bundle.getString("bundle_tag_id");
        }
        return new CourseCateListPresent(tagId);
    }

    @Override
    public boolean showFooterMoreView() {
        return false;
    }
}
