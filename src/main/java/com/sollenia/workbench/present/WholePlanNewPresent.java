/*
 * Drives a paged list of one day's plan records, fetched with queryEmpDaily, and also fetches the
 * details of that day's own record and the user's role type on every refresh. The day string is
 * shared by all queries. The ids list collects the id of every loaded record across pages and is
 * handed to the fragment along with the load-more flag. Like, unlike, comment and delete actions
 * call the server first. Only on success do they update the in-memory ViewLogDetailsModel and
 * notify the fragment with the row position to redraw.
 */
package com.sollenia.workbench.present;

import android.text.TextUtils;

import com.sollenia.workbench.net.NetApi;
import com.sollenia.workbench.ui.journal.WholePlanFragment;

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
 * Presenter bound to WholePlanFragment. Each request is tied to the fragment's lifecycle through
 * bindToLifecycle.
 */
public class WholePlanNewPresent extends PagePresent<WholePlanFragment> {

    /**
     * Date string in yyyy-MM-dd form, used as the day argument of the list and detail queries.
     */
    String day;
    /**
     * Ids of every record loaded since the last fresh load, with no filtering, in page order.
     */
    ArrayList<String> ids = new ArrayList<>();

    public WholePlanNewPresent(String day) {
        this.day = day;
    }

    /**
     * Replaces the day, formatted with zero-padded month and day, then refreshes so that the
     * detail and role requests use it at once.
     */
    public void setDate(DateTime nowDateTime) {
        this.day = nowDateTime.toString("yyyy-MM-dd");
        refresh();
    }

    /**
     * Loading is shown only if it is not already visible. The day's details and the role type are
     * then fetched in parallel, with no ordering between their responses.
     */
    @Override
    public void refresh() {
        super.refresh();
        if (!getV().isShowingLoading()) getV().showLoading();
        getEmpDailyByDay();
        getUserRoleType();
    }

    /**
     * Reloads a chosen page as a fresh load, not as load-more, so ids is cleared first. For
     * example, refresh(3, 10) asks for page 3 with 10 rows, and ids afterwards holds only that
     * page's ids.
     */
    public void refresh(int page,int pageSize) {
        loadData(false,page,pageSize);
    }

    /**
     * Stores the role string returned by the server in the application. A failure is ignored,
     * leaving any earlier saved role in place.
     */
    public void getUserRoleType(){
        NetApi.getScheduleService()
                .getUserRoleType()
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onNext(DataResponse<String> response) {
                        BaseApplication.getInstance().saveRoleType(response.data);
                    }

                    @Override
                    public void onFailure(NetError netError) {

                    }
                });
    }

    /**
     * The paging state is updated through loadSuccess before isHasMore is read and the list reset,
     * so the fragment gets paging flags for this page.
     */
    @Override
    public void loadData(final boolean isLoadMore, final int page, final int pageSize) {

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
                        // A fresh load starts ids from empty. A load-more appends, so two pages of
                        // 10 rows give 20 ids.
                        if (!isLoadMore) {
                            ids.clear();
                        }
                        for (int i = 0; i < listSize; i++) {
                            ids.add(list.get(i).getId());
                        }
                        getV().hideLoading();
                        // isLoadMore is passed along too, so the fragment can tell an appended id
                        // list from a replaced one.
                        getV().setIdList(isLoadMore,ids, listSize, response.totalRow, page, pageSize);

                    }
                });
    }

    /**
     * Fetches the day's record in "view" mode and hands the whole model to isCreatDaily. A failure
     * shows the error state.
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
                        getV().isCreatDaily(response.data);
                    }
                });
    }

    /**
     * After the server deletes the discussion, the same id is removed from dailyModel and the row
     * at layoutPosition is redrawn.
     */
    public void deleteComment(final ViewLogDetailsModel dailyModel,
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
     * On success it appends a like entry for the current account id and name, sets the liked flag
     * to "Y", and redraws the row.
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
     * On success it sets the flag to "N" and removes the like held by the current account id, then
     * redraws through onLikeSuccess.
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

    /**
     * Posts a comment on the record. When replayedAccountId is given, the comment is a reply to
     * that account and to the discussion replayDiscussId.
     */
    public void addDiscuss(final String content, final ViewLogDetailsModel model,
                           final String replayDiscussId, final String replayedAccountId,
                           final String replayedAccountName, final int layoutPosition) {
        NetApi.getScheduleService().addDiscuss(model.getId(), replayDiscussId, replayedAccountId, content, "day")
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> response) {
                        // The server returns the new discussion id. A local copy is built with
                        // that id, the current user, the content and the current time in
                        // milliseconds, so the row can show the comment without reloading the
                        // list.
                        List<ViewLogDetailsModel.DiscussListModel> data = new ArrayList<>();
                        ViewLogDetailsModel.DiscussListModel listModel = new ViewLogDetailsModel.DiscussListModel();
                        listModel.setId(response.data);
                        listModel.setCreatedBy(BaseApplication.getInstance().getAccountId());
                        listModel.setCreatedByName(BaseApplication.getInstance().getNowUseName());
                        listModel.setContent(content);
                        listModel.setCreatedTime(System.currentTimeMillis());
                        // reply fields are only set when answering another comment
                        if (!TextUtils.isEmpty(replayedAccountId)) {
                            listModel.setReplayedAccountId(replayedAccountId);
                            listModel.setReplayedDiscussId(replayDiscussId);
                            listModel.setReplayedName(replayedAccountName);
                        }
                        model.addDiscuss(listModel);
                        getV().onCommentSuccess(layoutPosition);
                    }
                });
    }
}
