/*
 * Tree of tags: each node holds its child tags in tagModelList and its courses in courseModelList,
 * nesting to any depth.
 */
package com.sollenia.train.po;

import java.io.Serializable;
import java.util.List;

/**
 * A course tag with its child tags and its courses.
 */
public class TagModelListModel implements Serializable {
    private String id;
    private String name;
    /**
     * Null on a node with no children, since the field has no default.
     */
    private List<TagModelListModel> tagModelList;
    private List<CourseTaskInfo> courseModelList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<TagModelListModel> getTagModelList() {
        return tagModelList;
    }

    public List<CourseTaskInfo> getCourseModelList() {
        return courseModelList;
    }
}
