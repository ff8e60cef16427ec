/*
 * Loads a paged list of weekly reports for the date held in `day` and tells the view whether
 * weekly entries exist for that date and for a date seven days off. It also adds and deletes
 * comments and adds and removes likes, patching the in-memory model before notifying the view by
 * row position. `refresh` runs the base page refresh and then `getEmpDailyByDay`, which on success
 * chains `getUpEmpDailyByDay`. `loadData` fetches one page and collects into `ids` the ids of
 * items whose update flag is "Y". Every request is bound to the view's lifecycle through `getV()`,
 * so the view must be attached when any method is called.
 */
package com.sollenia.workbench.present;

import android.text.TextUtils;

import com.sollenia.workbench.model.CreateWeeklyModel;
import com.sollenia.workbench.net.NetApi;
import com.sollenia.workbench.ui.weekly.WeeklyListNewActivity2;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.PagePresent;
import oa.library.model.ViewLogDetailsModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;

public class WholeWeeklyListNewPresent extends PagePresent<WeeklyListNewActivity2> {
    /**
     * Ids of listed items whose isUpdate is "Y". The list accumulates across load-more pages, is
     * cleared only when a first-page (non-load-more) response arrives, and the same instance is
     * handed to the view each time.
     */
    ArrayList<String> ids = new ArrayList<>();
    /**
     * Date string that `getUpEmpDailyByDay` parses with the pattern "yyyy-MM-dd", so it must be in
     * that format.
     */
    String day;

    public WholeWeeklyListNewPresent(String day) {
        this.day = day;
    }

    /**
     * Replacing the date and calling `refresh` reloads both the page list and the two weekly-entry
     * checks for the new date.
     */
    public void setDate(String day) {
        this.day = day;
        refresh();
    }

    @Override
    public void refresh() {
        // The base paging refresh runs first; then the header status request starts, and that
        // request chains the second weekly check itself.
        super.refresh();
        getEmpDailyByDay();
    }

    /**
     * Loads the given page as a fresh load, so `ids` is cleared and the view resets its list
     * instead of appending.
     */
    public void refresh(int pageNum, int pageSize) {
        loadData(false, pageNum, pageSize);
    }

    @Override
    public void loadData(final boolean isLoadMore, final int pageNum, final int pageSize) {
        // Two empty filters are sent, with scene "week" and the page number and size passed
        // through unchanged.
        NetApi.getScheduleService().queryEmpDaily(day, "", "", pageNum, pageSize, "week")
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<ViewLogDetailsModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().onError(isLoadMore, error);
                    }

                    @Override
                    public void onNext(DataResponse<List<ViewLogDetailsModel>> response) {
                        List<ViewLogDetailsModel> items = response.data;
                        int count = ListUtils.getSize(items);
                        // `loadSuccess` runs before `isHasMore` on the next line, so the has-more
                        // flag is read after this page's count and server total are recorded.
                        loadSuccess(isLoadMore, count, response.totalRow);
                        getV().resetList(isLoadMore, isHasMore(), items);
                        // On a fresh load the previous pages' ids are dropped before this page's
                        // ids are added.
                        if (!isLoadMore) ids.clear();
                        for (int i = 0; i < count; i++) {
                            // The empty check keeps a null flag from reaching `equals`. Only an
                            // exact "Y" counts: a page whose flags are "Y", "N" and null adds just
                            // the first item's id.
                            if (!TextUtils.isEmpty(items.get(i).getIsUpdate()) && items.get(i).getIsUpdate().equals("Y")) {
                                ids.add(items.get(i).getId());
                            }
                        }
                        // The view receives the whole accumulated id list plus this page's count,
                        // the server total and the paging arguments.
                        getV().setIdList(isLoadMore, ids, count, response.totalRow, pageNum, pageSize);
                    }
                });
    }


    public void getEmpDailyByDay() {
        NetApi.getScheduleService().getEmpDailyByDay("", day, "week", "view")
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<ViewLogDetailsModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<ViewLogDetailsModel> response) {
                        // The second check starts only after this one succeeds, so a failure here
                        // shows the error and skips the other request.
                        getV().isCreatWeekly(response.data.getDetailList());
                        getUpEmpDailyByDay();
                    }
                });
    }

    public void getUpEmpDailyByDay() {
        // Same query as `getEmpDailyByDay`, but for the date `getOldDate` derives from `day` with
        // an offset of -7.
        NetApi.getScheduleService().getEmpDailyByDay("", JodaTimeUtils.getOldDate(JodaTimeUtils.getDateTime(day,"yyyy-MM-dd"), -7), "week", "view")
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<ViewLogDetailsModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<ViewLogDetailsModel> response) {
                        getV().isCreatPlanWeekly(response.data.getDetailList());
                    }
                });
    }

    public void createWeek(String name, String remark) {
        NetApi.getScheduleService().createWeek(name, remark)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<CreateWeeklyModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<CreateWeeklyModel> response) {
                        getV().creatWeek(response.data);
                    }
                });
    }

    /**
     * On success no refetch is made: a comment record is built locally with the server-returned
     * id, the current account as author and the device clock as its time.
     */
    public void addDiscuss(final ViewLogDetailsModel bean, final String content, final String replayedDiscussId, final String replayedAccountId, final String replayedName, final int layoutPosition) {
        NetApi.getScheduleService().addDiscuss(bean.getId(), replayedDiscussId, replayedAccountId, content, "week")
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> response) {
                        getV().showToast("评论成功");
                        List<ViewLogDetailsModel.DiscussListModel> list = new ArrayList<>();
                        ViewLogDetailsModel.DiscussListModel discussListModel = new ViewLogDetailsModel.DiscussListModel();
                        discussListModel.setId(response.data);
                        discussListModel.setCreatedBy(BaseApplication.getInstance().getAccountId());
                        discussListModel.setCreatedByName(BaseApplication.getInstance().getNowUseName());
                        discussListModel.setContent(content);
                        discussListModel.setScene("week");
                        discussListModel.setCreatedTime(System.currentTimeMillis());
                        // Reply fields are set only when a replied-to account id is given, so a
                        // top-level comment leaves them unset.
                        if (!TextUtils.isEmpty(replayedAccountId)) {
                            discussListModel.setReplayedAccountId(replayedAccountId);
                            discussListModel.setReplayedDiscussId(replayedDiscussId);
                            discussListModel.setReplayedName(replayedName);
                        }
                        bean.addDiscuss((discussListModel));
                        getV().onCommentSuccess(layoutPosition);
                    }
                });
    }

    /**
     * `id` is the comment's id, and on success it is also used to remove the comment from the
     * model. A failure shows the server message as a toast, and only while the view is attached.
     */
    public void deleteComment(final ViewLogDetailsModel discussModel, final String id, final int layoutPosition) {
        NetApi.getScheduleService()
                .deleteDiscuss(id)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError error) {
                        if (getV() != null) getV().showToast(error.getApiErrorMessage());
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        discussModel.delDiscuss(id);
                        getV().onDelCommentSuccess(layoutPosition);
                    }
                });
    }

    public void addLike(final ViewLogDetailsModel bean, final int layoutPosition) {
        NetApi.getScheduleService().addLike(bean.getId(), "week")
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        // The like is recorded locally as an entry holding the current account id
                        // and display name, and the flag is set to "Y" so the row shows it as
                        // liked.
                        ViewLogDetailsModel.ReadListModel readListModel = new ViewLogDetailsModel.ReadListModel(BaseApplication.getInstance().getAccountId(), BaseApplication.getInstance().getNowUseName());
                        bean.addLike((readListModel));
                        bean.setHaveLike("Y");
                        getV().onLikeSuccess(layoutPosition);
                    }
                });
    }

    public void delLike(final ViewLogDetailsModel bean, final int layoutPosition) {
        NetApi.getScheduleService().delLike(bean.getId(), "week")
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        // Undoing a like clears the flag to "N" and removes the entry matching the
                        // current account id; the same view callback as for adding a like is used.
                        bean.setHaveLike("N");
                        bean.delLike((BaseApplication.getInstance().getAccountId()));
                        getV().onLikeSuccess(layoutPosition);
                    }
                });
    }
}
