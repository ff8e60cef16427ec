/*
 * Pages through one employee's daily journal entries for a month, and lets the viewer add comments
 * to or delete comments from entries in the list. loadData keeps ids, a running list of entry ids
 * in load order, in step with the pages: a first page clears it, later pages append, and the whole
 * list goes to the view with the paging figures. Comment changes are applied to the in-memory
 * ViewLogDetailsModel once the server confirms them. The view is then told only which row to
 * redraw, so the list is not reloaded.
 */
package com.sollenia.workbench.present;

import android.text.TextUtils;

import com.sollenia.workbench.net.NetApi;
import com.sollenia.workbench.ui.journal.OtherJobDiaryNewFragment;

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

public class OtherJobDiaryNewPresent extends PagePresent<OtherJobDiaryNewFragment> {
    String empId;
    /**
     * Month filter sent with each request. setDate replaces it and starts the inherited refresh.
     */
    String month;
    /**
     * Ids of all entries loaded so far, in load order; the same list instance is passed to the
     * view each time.
     */
    ArrayList<String> ids = new ArrayList<>();

    public OtherJobDiaryNewPresent(String empId, String month) {
        this.empId = empId;
        this.month = month;
    }
    public void setDate(String month){
        this.month=month;
        refresh();
    }

    /**
     * Passes its two numbers on as loadData's page and pageSize, as a first-page load.
     */
    public void refresh(int lastCurrentPageNumber, int currentPageNumber) {
        loadData(false, lastCurrentPageNumber, currentPageNumber);
    }
    @Override
    public void loadData(final boolean isLoadMore, int page, final int pageSize) {
        // The first argument is sent empty, and the scene is "day".
        NetApi.getScheduleService().queryEmpDaily("", month, empId, page, pageSize,"day")
                .compose(XApi.<DataResponse<List<ViewLogDetailsModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<List<ViewLogDetailsModel>>>getScheduler())
                .compose(getV().<DataResponse<List<ViewLogDetailsModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<ViewLogDetailsModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        // A failure reports the error with the load-more flag and hides the
                        // loader.
                        getV().onError(isLoadMore,error);
                        getV().hideLoading();
                    }

                    @Override
                    public void onNext(DataResponse<List<ViewLogDetailsModel>> response) {
                        List<ViewLogDetailsModel> data = response.data;
                        int size = ListUtils.getSize(data);
                        loadSuccess(isLoadMore,size,response.totalRow);
                        getV().resetList(isLoadMore,isHasMore(),data);
                        // A first-page load restarts the id list. After two pages of 10 it holds
                        // 20 ids, and a refresh brings it back to the new first page's 10.
                        if(!isLoadMore){
                            ids.clear();
                        }
                        if (data != null) {
                            for(int i=0;i<data.size();i++){
                                ids.add(data.get(i).getId());
                            }
                        }
                        getV().hideLoading();
                        // setIdList gets this request's page and pageSize, along with the
                        // cumulative ids and totalRow.
                        getV().setIdList(isLoadMore,ids,size,response.totalRow,page,pageSize);
                    }

                });
    }

    /**
     * Posts a comment on the given entry with scene "week", while loading uses "day". On success a
     * local comment is built from the returned id, the current account id and name, the content
     * and the current time. It is added to the model, so the row at layoutPosition can be redrawn
     * without a refetch.
     */
    public void addDiscuss(final ViewLogDetailsModel model, String content, String replayedDiscussId, String replayedAccountId, final String replayedName, final int layoutPosition) {
        NetApi.getScheduleService().addDiscuss(model.getId(), replayedDiscussId, replayedAccountId,content,"week")
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> dataResponse) {
                        getV().showToast("评论成功");
                        List<ViewLogDetailsModel.DiscussListModel> temModels = new ArrayList<>();
                        ViewLogDetailsModel.DiscussListModel tempModel = new ViewLogDetailsModel.DiscussListModel();
                        tempModel.setId(dataResponse.data);
                        tempModel.setCreatedBy(BaseApplication.getInstance().getAccountId());
                        tempModel.setCreatedByName(BaseApplication.getInstance().getNowUseName());
                        tempModel.setContent(content);
                        tempModel.setScene("week");
                        tempModel.setCreatedTime(System.currentTimeMillis());
                        // Reply fields are set only when a replied-to account id is present. With
                        // a null or empty account id the comment is top-level, even if the other
                        // reply arguments are given.
                        if (!TextUtils.isEmpty(replayedAccountId)) {
                            tempModel.setReplayedAccountId(replayedAccountId);
                            tempModel.setReplayedDiscussId(replayedDiscussId);
                            tempModel.setReplayedName(replayedName);
                        }
                        model.addDiscuss(tempModel);
                        getV().onCommentSuccess(layoutPosition);
                    }

                });

    }

    /**
     * Deletes a comment by id. After the server confirms, the comment is removed from the entry
     * model and only the row at layoutPosition is refreshed. A failure shows the API error message
     * if a view is still attached.
     */
    public void deleteComment(final ViewLogDetailsModel viewLogDetailsModel, final String commentId, final int layoutPosition) {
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
                    public void onNext(DataResponse<Boolean> baseModelResponseModel) {
                        viewLogDetailsModel.delDiscuss(commentId);
                        getV().onDelCommentSuccess(layoutPosition);

                    }

                });
    }

}
