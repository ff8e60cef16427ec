/*
 * Fetches the child tags of one tag for the activity's tabs. It uses the same server call as the
 * category list but passes on only the tag entries, in a single unpaged request.
 */
package com.sollenia.train.present;

import com.sollenia.train.net.NetApi;
import com.sollenia.train.po.TagModelListModel;
import com.sollenia.train.ui.course.CourseCateTabActivity;

import java.util.List;

import oa.library.base.ui.present.BasePresent;
import oa.library.kit.Convert;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class CourseCateTabPresent extends BasePresent<CourseCateTabActivity> {

    private String tagId;

    public CourseCateTabPresent(String tagId) {
        this.tagId = tagId;
    }

    /**
     * getV() supplies the lifecycle binding, so the view must be attached when this is called.
     */
    public void loadData() {
        NetApi.getTrainService().getAppTagList(tagId)
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> data) {
                        try {
                            TagModelListModel tagModel = Convert.fromJson(data.data, TagModelListModel.class);

                            // A null parse result throws here and lands in the catch below, which
                            // reports it through onFailure as NoDataError.
                            List<TagModelListModel> list = tagModel.getTagModelList();

                            getV().showCateTabList(list);

                        } catch (Exception e) {
                            onFailure(new NetError(e, NetError.NoDataError));
                        }
                    }
                });
    }
}
