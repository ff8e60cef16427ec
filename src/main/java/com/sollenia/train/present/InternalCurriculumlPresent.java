/*
 * Loads the tag home data for the in-house course fragment as one unpaged list. The reply body is
 * a JSON string, parsed into a TagModelListModel whose nested tag list is shown. Page and page
 * size are accepted from the base class but not sent, and parse failures become a NoDataError
 * reported through the same onError path as network errors.
 */
package com.sollenia.train.present;

import com.sollenia.train.net.NetApi;
import com.sollenia.train.po.TagModelListModel;
import com.sollenia.train.ui.InternalCurriculumlFragment;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.kit.Convert;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

/**
 * 内训课程
 */

public class InternalCurriculumlPresent extends PagePresent<InternalCurriculumlFragment> {

    @Override
    public void refresh() {
        // Just calls the base refresh; no extra state is reset here.
        super.refresh();
    }

    @Override
    public void loadData(final boolean isLoadMore, int page, int pageSize) {

        NetApi.getTrainService().getCourseTagHome()
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<String>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().onError(isLoadMore, error);
                    }

                    @Override
                    public void onNext(DataResponse<String> response) {

                        try {
                            TagModelListModel tagModelListModel = Convert.fromJson(response.data, TagModelListModel.class);
                            // A null parsed model gives an empty list, so that case reaches
                            // loadSuccess with size 0 rather than the catch.
                            List<TagModelListModel> list = tagModelListModel == null ? new ArrayList<TagModelListModel>() : tagModelListModel.getTagModelList();
                            int size = ListUtils.getSize(list);
                            // Size serves as both count and total because the whole list arrives
                            // in one reply.
                            loadSuccess(isLoadMore, size, size);
                            getV().resetList(isLoadMore, isHasMore(), list);
                        } catch (Exception e) {
                            // onFailure is the subscriber's own method, so a parse error reaches
                            // the view with the same isLoadMore flag as a network error.
                            onFailure(new NetError(e, NetError.NoDataError));
                        }
                    }
                });

    }
}
