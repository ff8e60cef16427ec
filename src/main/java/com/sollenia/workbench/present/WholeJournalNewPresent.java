/*
 * Loads one day's journal records for a list screen, page by page, through queryEmpDaily, and
 * separately fetches the details of the record for that same day. It also likes, unlikes and
 * deletes comments on a record. The day string is shared by every query. The ids list builds up
 * across pages and is handed to the fragment after each page arrives. The like, unlike and delete
 * actions update the in-memory ViewLogDetailsModel only after the server succeeds, then pass the
 * row position to the fragment so it can redraw that item.
 */
package com.sollenia.workbench.present;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sollenia.workbench.net.NetApi;
import com.sollenia.workbench.ui.weekly.WholeNewFragment;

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
 * Presenter bound to WholeNewFragment. Every request is tied to the fragment's lifecycle through
 * bindToLifecycle.
 */
public class WholeJournalNewPresent extends PagePresent<WholeNewFragment> {

    /**
     * Date in yyyy-MM-dd form, sent as the day argument of both queries. It is set once in the
     * constructor and replaced by setDate.
     */
    String day;
    /**
     * Ids of loaded records whose isUpdate flag is "Y", gathered over all pages loaded since the
     * last fresh load.
     */
    ArrayList<String> ids = new ArrayList<>();

    public WholeJournalNewPresent(String day) {
        this.day = day;
    }

    /**
     * Joda formats the date with zero-padded month and day, so a date in month 3, day 5 becomes
     * "...-03-05". Then it refreshes at once, so the next requests use the new day.
     */
    public void setDate(DateTime nowDateTime) {
        this.day = nowDateTime.toString("yyyy-MM-dd");
        refresh();
    }

    /**
     * Loading is shown only when it is not already visible, which avoids stacking indicators on
     * repeated refreshes. The list page is then fetched by this presenter's loadData.
     */
    @Override
    public void refresh() {
        super.refresh();
        if (!getV().isShowingLoading()) getV().showLoading();
        getEmpDailyByDay();
    }

    /**
     * On success the paging state is updated through loadSuccess before isHasMore is read and the
     * list reset, so the fragment sees paging flags that match this page.
     */
    @Override
    public void loadData(@NonNull final boolean isLoadMore, final int page, final int pageSize) {

        NetApi.getScheduleService()
                .queryEmpDaily(day, "", "", page, pageSize, "day")
                .compose(XApi.<DataResponse<List<ViewLogDetailsModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<List<ViewLogDetailsModel>>>getScheduler())
                .compose(getV().<DataResponse<List<ViewLogDetailsModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<ViewLogDetailsModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().onError(isLoadMore, error);
                    }

                    @Override
                    public void onNext(DataResponse<List<ViewLogDetailsModel>> response) {
                        List<ViewLogDetailsModel> list = response.data;
                        int listSize = ListUtils.getSize(list);
                        loadSuccess(isLoadMore, listSize, response.totalRow);
                        getV().resetList(isLoadMore, isHasMore(), list);
                        // A fresh load drops ids from the previous date or page set. A load-more
                        // appends to them.
                        if (!isLoadMore) {
                            ids.clear();
                        }
                        // An empty isUpdate is skipped before comparing. For example, if a page
                        // has three records flagged "Y", empty and "Y", ids gains the first and
                        // third ids, while listSize stays 3.
                        for (int i = 0; i < listSize; i++) {
                            if (!TextUtils.isEmpty(list.get(i).getIsUpdate())){
                                if (list.get(i).getIsUpdate().equals("Y")) {
                                    ids.add(list.get(i).getId());
                                }
                            }
                        }
                        getV().hideLoading();
                        getV().setIdList(ids, listSize, response.totalRow, page, pageSize);

                    }
                });
    }

    /**
     * Requests the details of the day's record in "view" mode and passes its detail list to
     * isCreatDaily. A failure shows the error state instead.
     */
    public void getEmpDailyByDay(){
        NetApi.getScheduleService()
                .getEmpDailyByDay("", day, "day", "view")
                .compose(XApi.<DataResponse<ViewLogDetailsModel>>getApiTransformer())
                .compose(XApi.<DataResponse<ViewLogDetailsModel>>getScheduler())
                .compose(getV().<DataResponse<ViewLogDetailsModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<ViewLogDetailsModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<ViewLogDetailsModel> response) {
                        getV().isCreatDaily(response.data.getDetailList());
                    }
                });
    }

    /**
     * After the server confirms, the discussion is removed from dailyModel by id, and the fragment
     * redraws the row at layoutPosition.
     */
    public void deleteComment(final ViewLogDetailsModel dailyModel,
                              @NonNull ViewLogDetailsModel.DiscussListModel model,
                              final String discussId, final int layoutPosition) {
        NetApi.getScheduleService()
                .deleteDiscuss(discussId)
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {

                    @Override
                    public void onFailure(NetError error) {
                        if (getV() != null) {
                            getV().showToast(error.getApiErrorMessage());
                        }
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        dailyModel.delDiscuss(discussId);
                        getV().onDelCommentSuccess(layoutPosition);
                    }
                });
    }

    /**
     * On success it adds a like entry built from the current account id and display name, marks
     * the record as liked with "Y", and redraws the row.
     */
    public void addLike(final ViewLogDetailsModel model, final int layoutPosition) {
        NetApi.getScheduleService().addLike(model.getId(), "day")
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        ViewLogDetailsModel.ReadListModel readListModel = new ViewLogDetailsModel.ReadListModel(BaseApplication.getInstance().getAccountId(), BaseApplication.getInstance().getNowUseName());
                        model.addLike(readListModel);
                        model.setHaveLike("Y");
                        getV().onLikeSuccess(layoutPosition);
                    }
                });
    }

    /**
     * On success it sets the like flag to "N" and removes the current account's like by account
     * id. It reuses onLikeSuccess to redraw the row.
     */
    public void delLike(final ViewLogDetailsModel model, final int layoutPosition) {
        NetApi.getScheduleService().delLike(model.getId(), "day")
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        model.setHaveLike("N");
                        model.delLike(BaseApplication.getInstance().getAccountId());
                        getV().onLikeSuccess(layoutPosition);
                    }
                });
    }
}
