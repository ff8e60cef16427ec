/*
 * Loads the course tag home screen. The server returns the tag data as a JSON string, which is
 * parsed into TagModelListModel, and its child tags are shown as a single unpaged list.
 */
package com.sollenia.train.present;

import com.sollenia.train.net.NetApi;
import com.sollenia.train.po.TagModelListModel;
import com.sollenia.train.ui.course.CourseCateHomeActivity;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.kit.Convert;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class CourseCateHomePresent extends PagePresent<CourseCateHomeActivity> {

    @Override
    public void loadData(final boolean isLoadMore, int start, int offset) {
        NetApi.getTrainService().getCourseTagHome()
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().onError(isLoadMore, error);
                    }

                    @Override
                    public void onNext(DataResponse<String> data) {
                        try {
                            TagModelListModel model = Convert.fromJson(data.data, TagModelListModel.class);
                            List<TagModelListModel> list = null;
                            // A null parse result becomes an empty list so the view is still
                            // reset.
                            if (model == null) {
                                list = new ArrayList<>();
                            } else {
                                list = model.getTagModelList();
                            }
                            int size = ListUtils.getSize(list);
                            loadSuccess(isLoadMore, size, size);
                            getV().resetList(isLoadMore, isHasMore(), list);
                        } catch (Exception e) {
                            // Parsing failures are reported through this subscriber's own
                            // onFailure as NoDataError, so the activity sees them on the same
                            // onError path as network errors.
                            onFailure(new NetError(e, NetError.NoDataError));
                        }
                    }
                });
    }
}
