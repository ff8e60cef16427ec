/*
 * Pages through the user's online courses. The constructor stores and logs a status that getStatus
 * returns but the request never sends. loadData passes only the page and page size, and takes the
 * total from the response envelope since the reply data is a bare list.
 */
package com.sollenia.train.present;

import android.util.Log;

import com.sollenia.train.net.NetApi;
import com.sollenia.train.po.MyCourseInfo;
import com.sollenia.train.ui.task.MyCourseTaskListFragment;

import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class MyCourseTaskListPresent extends PagePresent<MyCourseTaskListFragment> {

    String status;

    public MyCourseTaskListPresent(String status) {
        this.status = status;
        // Appending "" turns a null status into the text "null", so the log call always gets a
        // non-null message.
        Log.e("sss",status+"");
    }

    @Override
    public void loadData(final boolean isLoadMore, int page, int pageSize) {

        NetApi.getTrainService().queryUserOnlineCourse(page, pageSize)
                .compose(XApi.<DataResponse<List<MyCourseInfo>>>getScheduler())
                .compose(XApi.<List<MyCourseInfo>>getApiTransformer())
                .compose(getV().<DataResponse<List<MyCourseInfo>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<MyCourseInfo>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().onError(isLoadMore, error);
                    }

                    @Override
                    public void onNext(DataResponse<List<MyCourseInfo>> response) {
                        List<MyCourseInfo> list = response.data;
                        int size = ListUtils.getSize(list);
                        // totalRow is the overall row count, passed next to this page's size.
                        loadSuccess(isLoadMore, size, response.totalRow);
                        // The has-more flag is read after loadSuccess has this page's counts.
                        getV().resetList(isLoadMore, isHasMore(), list);
                    }
                });

    }

    public String getStatus() {
        return status;
    }
}
