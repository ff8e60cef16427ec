/*
 * Presenter for the notice and announcement list. It maps the page type given at construction to a
 * server category list, loads pages of CircleInfoModel, and handles deleting items, posting
 * comments and deleting comments. Each action changes the local model only after the server call
 * succeeds. It then notifies the activity with the affected item or layout position.
 */
package com.sollenia.oa.persent;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sollenia.moment.net.NetApi;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.oa.ui.NoticeAnnouncementListActivity;

import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.view.commentView.NewMomentDiscuss;

/**
 * 描述:消息公告列表页面
 */
public class NoticeAnnouncementListPresent extends PagePresent<NoticeAnnouncementListActivity> {
    /**
     * Page type fixed at construction and read again on every loadData.
     */
    String type;

    /**
     * Category list derived from type on each load. Any type other than the two known ones keeps
     * its earlier value, which is null before any match.
     */
    String requestType;

    public NoticeAnnouncementListPresent(String type) {
        this.type = type;
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void loadData(final boolean isLoadMore, int pageIndex, int pageSize) {

        // "company-event" asks for event and activity items, and "company-notice" asks for notice
        // and msg items, each as a comma-separated category list.
        if (type.equals("company-event")) {
            requestType = "event,activity";
        } else if (type.equals("company-notice")) {
            requestType = "notice,msg";
        }

        // The empty first and third arguments are passed as given, and pageIndex and pageSize go
        // straight through to the server.
        NetApi.getEventService().queryCompanyEventList("", requestType, "", pageIndex, pageSize)
                .compose(XApi.<DataResponse<List<CircleInfoModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<List<CircleInfoModel>>>getScheduler())
                .compose(getV().<DataResponse<List<CircleInfoModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<CircleInfoModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().onError(isLoadMore, error);
                    }

                    @Override
                    public void onNext(DataResponse<List<CircleInfoModel>> listDataResponse) {
                        List<CircleInfoModel> data = listDataResponse.data;
                        int count = ListUtils.getSize(data);
                        // Unlike the dynamic lists, the server's totalRow is passed as the total,
                        // so paging state follows the server count rather than the page size.
                        loadSuccess(isLoadMore, count, listDataResponse.totalRow);
                        getV().resetList(isLoadMore, isHasMore(), data);
                    }
                });
    }

    /**
     * 删除消息动态
     *
     * @param circleInfoModel
     */
    public void eventDelete(String momentId, final CircleInfoModel circleInfoModel) {
        // Deletes on the server by momentId. The view receives the separately passed model to
        // remove, not an item looked up by that id.
        NetApi.getCircleService().delCompanyEvent(momentId)
                .compose(XApi.<DataResponse<CircleInfoModel>>getScheduler())
                .compose(XApi.<DataResponse<CircleInfoModel>>getApiTransformer())
                .compose(getV().<DataResponse<CircleInfoModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<CircleInfoModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        if (getV() != null) {
                            getV().showError(error);
                        }
                    }

                    @Override
                    public void onNext(DataResponse<CircleInfoModel> boolResponse) {
                        if (getV() != null) {
                            getV().onDelSuccess(circleInfoModel);
                        }
                    }
                });
    }

    public void circleMoment(@NonNull final CircleInfoModel circleModel, final int layoutPosition, final String above, final String belowId, final String belowName, final String content) {
        // amtype copies the item type only for event, notice, msg and activity; any other type
        // sends an empty string.
        String amtype = "";
        if (circleModel.getType().equals("event")) {
            amtype = circleModel.getType();
        } else if (circleModel.getType().equals("notice")) {
            amtype = circleModel.getType();
        } else if (circleModel.getType().equals("msg")) {
            amtype = circleModel.getType();
        } else if (circleModel.getType().equals("activity")) {
            amtype = circleModel.getType();
        }
        // above and belowId are forwarded as the reply target, and content is the comment text.
        NetApi.getCircleService().addMomentDiscuss(circleModel.getId(), above, belowId, content, amtype)
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> boolResponse) {
                        // The server returns the new comment's id as data. A local
                        // NewMomentDiscuss is built from that id, the comment text and the current
                        // user's details, and added to the item without fetching it again.
                        NewMomentDiscuss newMomentDiscuss = new NewMomentDiscuss();
                        newMomentDiscuss.setId(boolResponse.data);
                        newMomentDiscuss.setMomentId(circleModel.getId());
                        newMomentDiscuss.setCompanyId(BaseApplication.getInstance().getNowUserCompanyId());
                        newMomentDiscuss.setCreatedBy(BaseApplication.getInstance().getAccountId());
                        newMomentDiscuss.setCreatedByName(BaseApplication.getInstance().getNowUseName());
                        newMomentDiscuss.setContent(content);
                        newMomentDiscuss.setScene("moment");
                        newMomentDiscuss.setCreatedTime(System.currentTimeMillis());
                        // Reply fields are set only when belowId is non-empty; a top-level comment
                        // leaves them unset.
                        if (!TextUtils.isEmpty(belowId)) {
                            newMomentDiscuss.setReplayedAccountId(belowId);
                            newMomentDiscuss.setReplayedDiscussId(above);
                            newMomentDiscuss.setReplayedName(belowName);
                        }
                        // The comment is added before onCommentSuccess, so the item at
                        // layoutPosition already holds it when the view is notified.
                        circleModel.addDiscuss(newMomentDiscuss);
                        getV().onCommentSuccess(layoutPosition);
                    }
                });
    }

    /**
     * 删除公告评论
     *
     * @param circleInfoModel
     * @param commentId
     */
    public void deleteComment(@NonNull final CircleInfoModel circleInfoModel, final String commentId, final int layoutPosition) {
        // On failure, only the API error message is shown as a toast, rather than through
        // showError as the other actions do.
        NetApi.getCircleService().deleteDiscuss(commentId)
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
                    public void onNext(DataResponse<Boolean> boolResponse) {
                        // The comment is removed from the local model by its id before the view is
                        // told which position changed.
                        circleInfoModel.delDiscuss(commentId);
                        getV().onDelCommentSuccess(layoutPosition);
                    }
                });
    }


}
