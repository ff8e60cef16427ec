/*
 * Fills one category fragment. The tag id given at construction selects the server's tag data,
 * which comes back as a JSON string holding both child tags and courses. The two lists are merged
 * into one list of multi-type items and handed to the fragment in a single reset, since the whole
 * category arrives at once.
 */
package com.sollenia.train.present;

import com.sollenia.train.net.NetApi;
import com.sollenia.train.po.CourseCateMultiItemModel;
import com.sollenia.train.po.CourseTaskInfo;
import com.sollenia.train.po.TagModelListModel;
import com.sollenia.train.ui.course.CourseCateListFragment;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.kit.Convert;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class CourseCateListPresent extends PagePresent<CourseCateListFragment> {

    /**
     * Fixed for the presenter's lifetime; every load requests this tag.
     */
    private String tagId;

    public CourseCateListPresent(String tagId) {
        this.tagId = tagId;
    }

    @Override
    public void loadData(final boolean isLoadMore, int start, int offset) {
        NetApi.getTrainService().getAppTagList(tagId)
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        // Failures go to showError rather than onError, so isLoadMore does not
                        // reach the fragment on the error path.
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> data) {
                        try {
                            TagModelListModel tagModel = Convert.fromJson(data.data, TagModelListModel.class);
                            List<CourseCateMultiItemModel> models = new ArrayList<>();
                            if (tagModel != null) {
                                List<TagModelListModel> tagModelList = tagModel.getTagModelList();
                                if (!ListUtils.isEmpty(tagModelList)) {
                                    // Child tags are added first and courses after them, so every
                                    // tag entry in the merged list comes before any course entry.
                                    for (TagModelListModel model : tagModelList) {
                                        models.add(new CourseCateMultiItemModel(model));
                                    }
                                }
                                List<CourseTaskInfo> courseList = tagModel.getCourseModelList();
                                if (!ListUtils.isEmpty(courseList)) {
                                    for (CourseTaskInfo model : courseList) {
                                        models.add(new CourseCateMultiItemModel(model));
                                    }
                                }

                            }

                            int size = ListUtils.getSize(models);
                            loadSuccess(isLoadMore, size, size);

                            getV().resetList(isLoadMore, isHasMore(), models);

                        } catch (Exception e) {
                            // A JSON parse error or any exception while building the items is
                            // routed to onFailure as NoDataError.
                            onFailure(new NetError(e, NetError.NoDataError));
                        }
                    }
                });
    }
}
