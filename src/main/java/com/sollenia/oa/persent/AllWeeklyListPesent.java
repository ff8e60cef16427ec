package com.sollenia.oa.persent;

import android.text.TextUtils;

import com.sollenia.oa.po.EmpDailyUnRead;
import com.sollenia.oa.ui.AllWeeklyListFragment;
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
 * Presenter for the weekly report list. Every request is bound to the view's lifecycle and sends
 * "week" as its scene argument.
 */
public class AllWeeklyListPesent extends PagePresent<AllWeeklyListFragment> {
    /**
     * Date key shared by the list query and the unread query. setDate writes it in the yyyy-MM-dd
     * pattern; the constructor stores its argument as given.
     */
    String day;
    /**
     * Ids of reports whose isUpdate is "Y". The list grows across load-more pages and is cleared
     * only on a first-page load.
     */
    ArrayList<String> ids=new ArrayList<>();
    public AllWeeklyListPesent( String date) {
        day=date;
    }
    /**
     * Changing the date reloads both the list and the unread summary for the new day.
     */
    public void setDate(DateTime now) {

      day=now.toString("yyyy-MM-dd");
        refresh();

    }
    @Override
    public void refresh() {
        // The page reload is left to the base class. The unread summary is requested separately
        // for the same day.
        super.refresh();
        queryEmpDailyUnRead();
    }

    @Override
    public void loadData(final boolean isLoadMore, final int start, final int limit) {
            // start and limit pass through unchanged from the paging base. The two empty strings
            // fill fixed positions in the query.
            NetApi.getScheduleService().queryEmpDaily(
                    day, "", "", start, limit,"week"
            ) .compose(XApi.<DataResponse<List<ViewLogDetailsModel>>>getApiTransformer())
                    .compose(XApi.<DataResponse<List<ViewLogDetailsModel>>>getScheduler())
                    .compose(getV().<DataResponse<List<ViewLogDetailsModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<ViewLogDetailsModel>>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().onError(isLoadMore, e);
                    }

                    @Override
                    public void onNext(DataResponse<List<ViewLogDetailsModel>> listDataResponse) {
                        List<ViewLogDetailsModel> list = listDataResponse.data;
                        int size = ListUtils.getSize(list);
                        // This runs before isHasMore() is read on the next line, so that check
                        // sees this page's size and totalRow.
                        loadSuccess(isLoadMore, size, listDataResponse.totalRow);
                        getV().resetList(isLoadMore, isHasMore(), list);
                        // A first-page load drops the old ids. Load-more appends to them, so ids
                        // covers every loaded page.
                        if(!isLoadMore) ids.clear();
                        for (int i = 0; i < size; i++) {
                              // Null or empty isUpdate values are skipped before equals. Only an
                              // exact "Y" counts.
                              if(!TextUtils.isEmpty(list.get(i).getIsUpdate())) {
                                  if (list.get(i).getIsUpdate().equals("Y"))
                                      ids.add(list.get(i).getId());
                              }
                            }
                        // The view gets the whole accumulated id list, plus this page's size, the
                        // total and the paging window.
                        getV().setIdList(ids,size,listDataResponse.totalRow,start,limit);
                    }
                });

    }


    /**
     * Loads the unread summary for the current day. A failure here shows an error and leaves the
     * list as it is.
     */
    public void queryEmpDailyUnRead() {
        com.sollenia.oa.net.NetApi.getAppService().queryEmpDailyUnRead(day).
                compose(XApi.<DataResponse<EmpDailyUnRead>>getApiTransformer())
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
                    public void onNext(DataResponse<EmpDailyUnRead> empDailyUnReadDataponse) {
                        getV().showSubInfo( empDailyUnReadDataponse .data);
                    }
                });
    }
    /**
     * Posts a comment, or a reply when accId is set. On success the comment is built locally, so
     * the item updates without a reload.
     */
    public void addDiscuss(final ViewLogDetailsModel viewLogDetailsModel, final String discussContent,
                           final String disscussId, final String accId, final String accName, final int position) {
        NetApi.getScheduleService().addDiscuss(viewLogDetailsModel.getId(),disscussId,accId, discussContent,"week").
                compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<String> listDataResponse) {
                        getV().showToast("评论成功");
                        new ArrayList<>();
                        ViewLogDetailsModel.DiscussListModel newMomentDiscuss = new
                                ViewLogDetailsModel.DiscussListModel();
                        // The response data is the new comment's server id.
                        String discussId = listDataResponse.data;
                        newMomentDiscuss.setId(discussId);
                        newMomentDiscuss.setCreatedBy(BaseApplication.getInstance().getAccountId());
                        newMomentDiscuss.setCreatedByName(BaseApplication.getInstance().getNowUseName());
                        newMomentDiscuss.setContent(discussContent);
                        newMomentDiscuss.setScene("week");
                        // createdTime comes from the device clock, because the response carries
                        // only the id.
                        newMomentDiscuss.setCreatedTime(System.currentTimeMillis());
                        // Reply fields are set only for a non-empty accId. Otherwise the entry is
                        // a top-level comment.
                        if (!TextUtils.isEmpty(accId)) {
                            newMomentDiscuss.setReplayedAccountId(accId);
                            newMomentDiscuss.setReplayedDiscussId(disscussId);
                            newMomentDiscuss.setReplayedName(accName);
                        }

                        viewLogDetailsModel.addDiscuss(newMomentDiscuss);
                        getV().onCommentSuccess(position);





                    }
                });

    }


    /**
     * The comment is removed from the local model only after the server confirms the delete.
     */
    public void deleteComment(final ViewLogDetailsModel viewLogDetailsModel, final String commentId, final int position) {
        NetApi.getScheduleService().deleteDiscuss(commentId)
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError e) {
                        if (getV() != null)
                            getV().showToast(e.getApiErrorMessage());
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        viewLogDetailsModel.delDiscuss(commentId);
                        getV().onDelCommentSuccess(position);

                    }
                });

    }
    /**
     * On success, adds the current account to the like list and marks haveLike "Y".
     */
    public void addLike(final ViewLogDetailsModel viewLogDetailsModel,final int position) {
        NetApi.getScheduleService().addLike(viewLogDetailsModel.getId(),"week").
                compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> listDataResponse) {
                        ViewLogDetailsModel.ReadListModel readListModel =  new ViewLogDetailsModel.ReadListModel(BaseApplication.getInstance().getAccountId(), BaseApplication.getInstance().getNowUseName());
                        viewLogDetailsModel.addLike(readListModel);
                        viewLogDetailsModel.setHaveLike("Y");
                        getV().onLikeSuccess(position);
                    }
                });

    }
    /**
     * On success, marks haveLike "N" and removes the current account's like.
     */
    public void delLike(final ViewLogDetailsModel viewLogDetailsModel,final int position) {
        NetApi.getScheduleService().delLike(viewLogDetailsModel.getId(),"week").
                compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> listDataResponse) {
                        viewLogDetailsModel.setHaveLike("N");
                        viewLogDetailsModel.delLike(BaseApplication.getInstance().getAccountId());
                        // Like and unlike share one view callback, which only gets the item
                        // position.
                        getV().onLikeSuccess(position);
                    }
                });

    }
}
