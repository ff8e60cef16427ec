/*
 * Drives a paged list of another employee's weekly entries for one month, plus the comment, like
 * and comment-delete actions on each entry. Each request goes through a chain of the API
 * transformer, the scheduler and the view's lifecycle binding, except in deleteComment, where the
 * first two run in the opposite order. Results go back to the OtherWeeklyNewFragment through
 * getV(). Changing the month with setDate replaces the month field that every later page request
 * sends. The entry actions do not reload the list; on success they edit the ViewLogDetailsModel
 * passed in and give the view the row position to redraw.
 */
package com.sollenia.workbench.present;

import android.text.TextUtils;

import com.sollenia.workbench.net.NetApi;
import com.sollenia.workbench.ui.weekly.OtherWeeklyNewFragment;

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

public class OtherWeeklyNewPresent extends PagePresent<OtherWeeklyNewFragment> {
    /**
     * Employee whose entries are queried; it is set once in the constructor.
     */
    String empId;
    /**
     * Month string sent with every page request; setDate replaces it before reloading.
     */
    String month;
    /**
     * Ids of loaded entries whose update flag is "Y", gathered across pages and reset on each
     * result that is not load-more.
     */
    ArrayList<String> ids = new ArrayList<>();

    public OtherWeeklyNewPresent(String empId, String month) {
        this.empId = empId;
        this.month = month;
    }

    public void setDate(String month) {
        this.month = month;
        // refresh() comes from PagePresent; the new month is stored first so that the reload
        // queries it.
        refresh();
    }

    public void refresh(int month, int year) {
        // Starts a load with isLoadMore false, passing month and year to loadData's page and
        // pageSize parameters in that order.
        loadData(false, month, year);
    }

    @Override
    public void loadData(boolean isLoadMore, int page, int pageSize) {
        // The empty first argument and the "week" scene are fixed; only month, employee, page and
        // pageSize change between calls.
        NetApi.getScheduleService().queryEmpDaily("", this.month, empId, page, pageSize, "week")
                .compose(XApi.<DataResponse<List<ViewLogDetailsModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<List<ViewLogDetailsModel>>>getScheduler())
                .compose(getV().<DataResponse<List<ViewLogDetailsModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<ViewLogDetailsModel>>>() {

                    @Override
                    public void onFailure(NetError e) {
                        // isLoadMore lets the view tell a failed first page from a failed next
                        // page.
                        getV().onError(isLoadMore, e);
                    }

                    @Override
                    public void onNext(DataResponse<List<ViewLogDetailsModel>> response) {
                        List<ViewLogDetailsModel> list = response.data;
                        // The item count from ListUtils.getSize is the bound of the loop below, so
                        // list.get is never called past it.
                        int size = ListUtils.getSize(list);
                        // loadSuccess gets this page's count and the server total before
                        // isHasMore() is read on the next line.
                        loadSuccess(isLoadMore, size, response.totalRow);
                        getV().resetList(isLoadMore, isHasMore(), list);
                        // A fresh load starts the update-id list over; on load-more, ids from
                        // earlier pages are kept and this page's ids are added after them.
                        if (!isLoadMore) {
                            ids.clear();
                        }
                        for (int i = 0; i < size; i++) {
                            // The isEmpty check keeps a null flag from reaching equals, and only
                            // the exact value "Y" counts. Example: flags Y, N and null on one page
                            // add only the first entry's id.
                            if (!TextUtils.isEmpty(list.get(i).getIsUpdate()) && list.get(i).getIsUpdate().equals("Y")) {
                                ids.add(list.get(i).getId());
                            }
                        }
                        // The field itself is passed, not a copy, together with this page's size,
                        // the total row count and the page arguments.
                        getV().setIdList(isLoadMore, ids, size, response.totalRow, page, pageSize);
                    }
                });
    }

    public void addDiscuss(final ViewLogDetailsModel mData, final String content, final String mCurrentCommentId, final String mCurrentAccountId, final String mCurrentAccountName, final int layoutPosition) {
        NetApi.getScheduleService().addDiscuss(mData.getId(), mCurrentCommentId, mCurrentAccountId, content, "week").compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(XApi.<DataResponse<String>>getScheduler()).compose(getV().<DataResponse<String>>bindToLifecycle()).subscribe(new ApiSubcriber<DataResponse<String>>() {
            @Override
            public void onFailure(NetError e) {
                getV().showError(e);
            }

            @Override
            public void onNext(DataResponse<String> response) {
                getV().showToast("评论成功");
                List<ViewLogDetailsModel.DiscussListModel> discussList = new ArrayList<>();
                ViewLogDetailsModel.DiscussListModel discussListModel = new ViewLogDetailsModel.DiscussListModel();
                // response.data is the server's id for the new comment, so this local copy can
                // later be removed by id through deleteComment.
                discussListModel.setId(response.data);
                discussListModel.setCreatedBy(BaseApplication.getInstance().getAccountId());
                discussListModel.setCreatedByName(BaseApplication.getInstance().getNowUseName());
                discussListModel.setContent(content);
                discussListModel.setScene("week");
                discussListModel.setCreatedTime(System.currentTimeMillis());
                // Reply fields are set only when a target account was given; an empty or null
                // account id makes this a top-level comment.
                if (!TextUtils.isEmpty(mCurrentAccountId)) {
                    discussListModel.setReplayedAccountId(mCurrentAccountId);
                    discussListModel.setReplayedDiscussId(mCurrentCommentId);
                    discussListModel.setReplayedName(mCurrentAccountName);
                }
                // The comment is added to the local entry instead of reloading, and the view then
                // redraws only the row at layoutPosition.
                mData.addDiscuss(discussListModel);
                getV().onCommentSuccess(layoutPosition);
            }
        });
    }
    public void deleteComment(final ViewLogDetailsModel mData, final String commentId, final int position) {
        NetApi.getScheduleService().deleteDiscuss(commentId)
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {

                    @Override
                    public void onFailure(NetError e) {
                        if (getV() != null) {
                            getV().showToast(e.getApiErrorMessage());
                        }
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        // The local entry loses the comment only after the server confirms; on
                        // failure the view shows the API error message as a toast.
                        mData.delDiscuss(commentId);
                        getV().onDelCommentSuccess(position);
                    }
                });
    }

    public void addLike(final ViewLogDetailsModel mData, final int layoutPosition) {
        NetApi.getScheduleService().addLike(mData.getId(), "week")
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {

                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        // The local like record is built from the current account's id and name,
                        // which matches the account id that delLike later removes.
                        ViewLogDetailsModel.ReadListModel readListModel = new ViewLogDetailsModel.ReadListModel(BaseApplication.getInstance().getAccountId(), BaseApplication.getInstance().getNowUseName());
                        mData.addLike(readListModel);
                        mData.setHaveLike("Y");
                        getV().onLikeSuccess(layoutPosition);
                    }
                });
    }

    public void delLike(final ViewLogDetailsModel mData, final int layoutPosition) {
        NetApi.getScheduleService().delLike(mData.getId(), "week")
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {

                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        // Unliking clears the flag and removes this account's like record; the
                        // view uses onLikeSuccess for both directions.
                        mData.setHaveLike("N");
                        mData.delLike(BaseApplication.getInstance().getAccountId());
                        getV().onLikeSuccess(layoutPosition);
                    }
                });
    }
}
