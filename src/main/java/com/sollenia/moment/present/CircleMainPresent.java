/*
 * Presenter for the main circle feed. It loads pages of notices, messages, events and activities
 * through the Rx circle service, fetches the company header, and handles likes, comments and
 * deletions. Each refresh starts the company request and then runs the base class refresh. Page
 * results go through loadSuccess and isHasMore before reaching resetList. Action methods change
 * the CircleInfoModel in memory on success and report the list position back to the fragment.
 * Unlike CircleMainNewPresent, no response is cached here, and likes and comments are always sent
 * with type "moment".
 */
package com.sollenia.moment.present;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sollenia.moment.net.NetApi;
import com.sollenia.moment.po.CircleCompanyModel;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.moment.po.NewLikes;
import com.sollenia.moment.ui.circle.CircleMainFragment;

import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.view.commentView.NewMomentDiscuss;

public class CircleMainPresent extends PagePresent<CircleMainFragment> {
    /**
     * Holds the last company info received; it is replaced only when the server returns a non-null
     * body.
     */
    private CircleCompanyModel mMomentCompany;

    @Override
    public void refresh() {
        // The company request is started, not awaited, before the base refresh runs, so the header
        // and the list are answered independently.
        initCompanyBg();
        super.refresh();
    }

    //获取公司信息接口
    public void initCompanyBg() {
        // Failures are ignored, so the header keeps whatever it showed before.
        NetApi.getCircleService().initCompanyBg()
                .compose(XApi.<DataResponse<CircleCompanyModel>>getScheduler())
                .compose(XApi.<DataResponse<CircleCompanyModel>>getApiTransformer())
                .compose(getV().<DataResponse<CircleCompanyModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<CircleCompanyModel>>() {
                    @Override
                    public void onFailure(NetError e) {

                    }

                    @Override
                    public void onNext(DataResponse<CircleCompanyModel> response) {
                        // A null body leaves both the field and the header unchanged.
                        if (response.data != null) {
                            mMomentCompany = response.data;
                            getV().showCompanyInfoView(mMomentCompany);
                        }
                    }
                });
    }

    @Override
    public void loadData(final boolean isLoadMore, final int page, int pageSize) {

        // Page number and size are sent as strings. The third argument is left empty here, while
        // CirclePersonPresent fills it with a user id. The last argument names the four feed
        // kinds.
        NetApi.getCircleService().listCircle(page + "", pageSize + "", "","notice,msg,event,activity")
                .compose(XApi.<DataResponse<List<CircleInfoModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<List<CircleInfoModel>>>getScheduler())
                .compose(getV().<DataResponse<List<CircleInfoModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<CircleInfoModel>>>() {
                    @Override
                    public void onFailure(NetError e) {
                        // isLoadMore is passed with the error so the fragment knows which kind of
                        // load failed.
                        getV().onError(isLoadMore, e);
                    }

                    @Override
                    public void onNext(DataResponse<List<CircleInfoModel>> response) {
                        List<CircleInfoModel> data = response.data;
                        int size = ListUtils.getSize(data);
                        // loadSuccess gets the item count (0 for a null list) and totalRow first;
                        // isHasMore() is read only afterwards.
                        loadSuccess(isLoadMore, size, response.totalRow);
                        getV().resetList(isLoadMore, isHasMore(), data);
                    }
                });
    }

    /**
     * 动态点赞
     *
     * @param model
     */
    public void momentLike(@NonNull final CircleInfoModel model, final int position) {
        // Every item is liked as "moment", whatever its own type; CircleMainNewPresent maps the
        // type instead.
        String type = "moment";

        final String accountId = BaseApplication.getInstance().getAccountId();
        NetApi.getCircleService().LikeMoment(model.getId(), accountId, type)
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<String> response) {
                        // The like id is the string returned by the server, and its scene is
                        // "moment".
                        NewLikes likes = new NewLikes(response.data, model.getId(), accountId,
                                BaseApplication.getInstance().getNowUser().getName(),"moment");
                        model.addLike(likes);
                        getV().onLikeSuccess(position, true);
                    }
                });
    }

    /**
     * 取消点赞
     * @param moment
     * @param position
     */
    public void momentUnLike(@NonNull final CircleInfoModel moment, final int position) {

        // Type is fixed to "moment", matching momentLike.
        NetApi.getCircleService().delMomentLike(moment.getId(),"moment")
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        // Removes the local like by item id and the current account id, read when
                        // the response arrives.
                        moment.delLike(moment.getId(), BaseApplication.getInstance().getAccountId());
                        getV().onLikeSuccess(position, false);
                    }
                });
    }

    /**
     * 删除动态
     * @param momentId
     */
    public void momentDelete(final String momentId) {
        // Only the fragment is told; the id comes back through onDelSuccess.
        NetApi.getCircleService().deleteCircle(momentId)
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        getV().onDelSuccess(momentId);
                    }
                });
    }

    /**
     * 删除通知活动消息
     * @param momentId
     */
    public void eventDelete(final String momentId) {

        // Uses a separate delete call but reports through the same onDelSuccess as momentDelete;
        // the returned model is unused.
        NetApi.getCircleService().delCompanyEvent(momentId)
                .compose(XApi.<DataResponse<CircleInfoModel>>getScheduler())
                .compose(XApi.<DataResponse<CircleInfoModel>>getApiTransformer())
                .compose(getV().<DataResponse<CircleInfoModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<CircleInfoModel>>() {
                    @Override
                    public void onFailure(NetError e) {
                        if (null!=getV()){
                            getV().showError(e);
                        }
                    }

                    @Override
                    public void onNext(DataResponse<CircleInfoModel> response) {
                        if (null!=getV()){
                            getV().onDelSuccess(momentId);
                        }
                    }
                });
    }

    /**
     * 评论或回复
     *
     * @param model
     * @param position
     * @param replayedDiscussId
     * @param replayedAccountId
     * @param replayedName
     * @param content
     */
    public void circleMoment(@NonNull final CircleInfoModel model, final int position, final String replayedDiscussId,
                             final String replayedAccountId, final String replayedName, final String content) {
        // Comments are always sent with type "moment" here.
        String type = "moment";
        NetApi.getCircleService().addMomentDiscuss(model.getId(), replayedDiscussId, replayedAccountId, content, type)
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<String> response) {
                        // The comment is built locally from the server-returned id, the session's
                        // user and the device clock.
                        NewMomentDiscuss discuss = new NewMomentDiscuss();
                        discuss.setId(response.data);
                        discuss.setMomentId(model.getId());
                        discuss.setCompanyId(BaseApplication.getInstance().getNowUserCompanyId());
                        discuss.setCreatedBy(BaseApplication.getInstance().getAccountId());
                        discuss.setCreatedByName(BaseApplication.getInstance().getNowUseName());
                        discuss.setContent(content);
                        discuss.setScene("moment");
                        discuss.setCreatedTime(System.currentTimeMillis());
                        // Reply fields are set only when a replied-to account is given; otherwise
                        // the comment is top-level.
                        if (!TextUtils.isEmpty(replayedAccountId)) {
                            discuss.setReplayedAccountId(replayedAccountId);
                            discuss.setReplayedDiscussId(replayedDiscussId);
                            discuss.setReplayedName(replayedName);
                        }
                        model.addDiscuss(discuss);
                        getV().onCommentSuccess(position);
                    }
                });
    }

    /**
     * 删除评论
     *
     * @param model
     * @param commentId
     * @param position
     */
    public void deleteComment(@NonNull final CircleInfoModel model, final String commentId, final int position) {
        NetApi.getCircleService().deleteDiscuss(commentId)
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError e) {
                        // Only the API error text is shown, as a toast.
                        if (null != getV()) {
                            getV().showToast(e.getApiErrorMessage());
                        }
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        // The comment leaves the model before the fragment redraws the position.
                        model.delDiscuss(commentId);
                        getV().onDelCommentSuccess(position);
                    }
                });
    }
}
