package com.sollenia.oa.persent;

import android.support.annotation.NonNull;

import com.sollenia.oa.po.EmpDailyUnRead;
import com.sollenia.oa.ui.AllLogsFragment;
import com.sollenia.workbench.net.NetApi;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.PagePresent;
import oa.library.model.ViewLogDetailsModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

import org.joda.time.DateTime;

/**
 * Presenter for all employees' day logs on one date. The list is paged, and each refresh also
 * fetches the unread summary.
 */
public class AllLogPesent extends PagePresent<AllLogsFragment> {

    /**
     * The date in yyyy-MM-dd form, sent to both the list and the unread query.
     */
    String day = null;

    /**
     * Ids of every log loaded so far, in list order. A first-page load resets it, and it is handed
     * to the view after each page.
     */
    ArrayList<String> ids = new ArrayList<>();


    public AllLogPesent(String day){
        this.day = day;
    }

    public void setDate(DateTime dateTime){
        // Formatting drops the time part. Any date change reloads from the first page.
        day = dateTime.toString("yyyy-MM-dd");
        refresh();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Avoids showing a second loading indicator when one is already visible.
        if(!getV().isShowingLoading()){
            getV().showLoading();
        }
        queryEmpDailyUnRead();
    }

    @Override
    public void loadData(final boolean isLoadMore,int page, final int pageSize) {
        // "day" selects the log type, and the two middle filters are left empty.
        NetApi.getScheduleService().queryEmpDaily(day,"","",page,pageSize,"day") .compose(XApi.<DataResponse<List<ViewLogDetailsModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<List<ViewLogDetailsModel>>>getScheduler())
                .compose(getV().<DataResponse<List<ViewLogDetailsModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<ViewLogDetailsModel>>>() {
                    @Override
                    public void onFailure(NetError e) {
                        // Loading is hidden on both failure and success because refresh shows it.
                        getV().hideLoading();
                        getV().onError(isLoadMore, e);
                    }

                    @Override
                    public void onNext(DataResponse<List<ViewLogDetailsModel>> data) {
                        List<ViewLogDetailsModel> dataList = data.data;

                        int length = ListUtils.getSize(dataList);
                        loadSuccess(isLoadMore, length, data.totalRow);
                        getV().resetList(isLoadMore, isHasMore(), dataList);
                        // A first-page load replaces the ids and load-more appends them. For
                        // example, pages of 10 and 5 rows give 15 ids in adapter order.
                        if(!isLoadMore) {
                            ids.clear();
                        }
                        for (int i = 0; i < length; i++) {
                            ids.add(dataList.get(i).getId());
                        }
                        getV().hideLoading();
                        // The view also gets this request's page, pageSize and totalRow alongside
                        // the ids.
                        getV().setIdList(ids,length,data.totalRow,page,pageSize);
                    }
                });
    }

    public void queryEmpDailyUnRead(){
        com.sollenia.oa.net.NetApi.getAppService().queryEmpDailyUnRead(day)
                .compose(XApi.<DataResponse<EmpDailyUnRead>>getApiTransformer())
                .compose(XApi.<DataResponse<EmpDailyUnRead>>getScheduler())
                .compose(getV().<DataResponse<EmpDailyUnRead>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<EmpDailyUnRead>>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<EmpDailyUnRead> nogAnalyticalInfoDataResponse) {
                        getV().showSubInfo(nogAnalyticalInfoDataResponse.data);
                    }
                });
    }

    // 删除评论
    public void deleteComment(final ViewLogDetailsModel viewLogDetailsModel, @NonNull final ViewLogDetailsModel.DiscussListModel mPosition, final String  discussId, final int layoutPosition) {
        NetApi.getScheduleService().deleteDiscuss(discussId)
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError e) {
                        // Only this callback checks that the view is still attached before using
                        // it.
                        if (getV() != null) {
                            getV().showToast(e.getApiErrorMessage());
                        }
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> dataDataResponse) {
                        // The local model changes only after the server confirms, and then only
                        // the row at layoutPosition is refreshed.
                        viewLogDetailsModel.delDiscuss(discussId);
                        getV().onDelCommentSuccess(layoutPosition);
                    }
                });
    }

    // 点赞
    public void addLike(final ViewLogDetailsModel viewLogDetailsModel, final int layoutPosition) {
        NetApi.getScheduleService().addLike(viewLogDetailsModel.getId(),"day")
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> data) {
                        // The like is added locally under the current account id and name, and
                        // haveLike is set to "Y", so the row updates without a reload.
                        ViewLogDetailsModel.ReadListModel mReadListModel = new ViewLogDetailsModel.ReadListModel(BaseApplication.getInstance().getAccountId(), BaseApplication.getInstance().getNowUseName());
                        viewLogDetailsModel.addLike(mReadListModel);
                        viewLogDetailsModel.setHaveLike("Y");
                        getV().onLikeSuccess(layoutPosition);
                    }
                });
    }


    public void delLike(final ViewLogDetailsModel viewLogDetailsModel, final int layoutPosition) {
                NetApi.getScheduleService().delLike(viewLogDetailsModel.getId(),"day")
                        .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                        .compose(XApi.<DataResponse<Boolean>>getScheduler())
                        .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
                        .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                            @Override
                            public void onFailure(NetError e) {
                                getV().showError(e);
                            }
                            @Override
                            public void onNext(DataResponse<Boolean> booleanDataResponse) {
                                viewLogDetailsModel.setHaveLike("N");
                                // Unliking sets haveLike to "N" and removes the entry keyed by the
                                // current account id.
                                viewLogDetailsModel.delLike(BaseApplication.getInstance().getAccountId());
                                getV().onLikeSuccess(layoutPosition);
                            }
                        });
    }

}
