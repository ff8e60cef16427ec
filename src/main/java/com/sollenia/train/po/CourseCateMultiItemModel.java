/*
 * Wraps one entry of a course-category list so a multi-type list adapter can choose a layout
 * through getItemType. Each constructor sets the type and fills exactly one payload, leaving the
 * other null.
 */
package com.sollenia.train.po;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class CourseCateMultiItemModel implements MultiItemEntity, Serializable {
    /**
     * ITEM_HAS_SUB_CATE goes with a TagModelListModel payload and ITEM_NO_SUB_CATE with a
     * CourseTaskInfo payload; layouts are chosen from these values.
     */
    public static final int ITEM_HAS_SUB_CATE = 0;
    public static final int ITEM_NO_SUB_CATE = 1;

    private int itemType;
    private TagModelListModel mTagModelListModel;
    private CourseTaskInfo mCourseTaskInfo;

    public CourseCateMultiItemModel(TagModelListModel mTagModelListModel) {
        itemType = ITEM_HAS_SUB_CATE;
        this.mTagModelListModel = mTagModelListModel;
    }

    public CourseCateMultiItemModel(CourseTaskInfo mCourseTaskInfo) {
        itemType = ITEM_NO_SUB_CATE;
        this.mCourseTaskInfo = mCourseTaskInfo;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Changing the type does not swap the payload, so afterwards the getter matching the new type
     * may return null.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public TagModelListModel getTagModelListModel() {
        return mTagModelListModel;
    }

    public void setTagModelListModel(TagModelListModel mTagModelListModel) {
        this.mTagModelListModel = mTagModelListModel;
    }

    public CourseTaskInfo getCourseTaskInfo() {
        return mCourseTaskInfo;
    }

    public void setCourseTaskInfo(CourseTaskInfo mCourseTaskInfo) {
        this.mCourseTaskInfo = mCourseTaskInfo;
    }
}
