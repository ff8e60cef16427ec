/*
 * Loads the courses under one tag for a course list screen. The tag id is fixed at construction;
 * loadData ignores the page and page size, fetches the whole set in one request, parses the JSON
 * string body into a TagModelListModel and hands its course list to the view. Page state goes to
 * the inherited loadSuccess before isHasMore is read for the view.
 */
package com.sollenia.train.present;

import com.sollenia.train.net.NetApi;
import com.sollenia.train.po.CourseTaskInfo;
import com.sollenia.train.po.TagModelListModel;
import com.sollenia.train.ui.course.CourseListActivity;

import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.kit.Convert;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class CourseListPresent extends PagePresent<CourseListActivity> {

    String tagId;
    public CourseListPresent(String tagId){
        this.tagId =tagId;
    }

    @Override
    public void loadData(final boolean isLoadMore, int page, int pageSize) {

        // Only tagId goes to the server, so every call, first load or load-more, asks for the same
        // full list.
        NetApi.getTrainService().getAppTagList(tagId)
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<String>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        // Errors reach the view through showError, without the isLoadMore flag
                        // that other list loaders pass on.
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> response) {

                        try {
                            // Any exception from parsing the body or from reading the parsed model
                            // is caught below and reported as a NoDataError through onFailure.
                            TagModelListModel tagModelListModel = Convert.fromJson(response.data, TagModelListModel.class);
                            List<CourseTaskInfo> list = tagModelListModel.getCourseModelList();
                            int size = ListUtils.getSize(list);
                            // The list size doubles as the total because the whole set arrives at
                            // once: with 8 courses, loadSuccess gets 8 and 8.
                            loadSuccess(isLoadMore, size, size);
                            getV().resetList(isLoadMore, isHasMore(), list);
                        } catch (Exception e) {
                            onFailure(new NetError(e, NetError.NoDataError));
                        }
                    }
                });

    }

}
