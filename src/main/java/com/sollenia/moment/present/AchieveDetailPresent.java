/*
 * Presenter for one achievement's detail screen, which loads the record with achievementDetail and
 * sends likes, unlikes, comments and deletions. After a like, unlike or comment succeeds,
 * achievementDetail runs again so the screen shows the server's state. Deleting a comment or the
 * achievement only reports the id to the view and does not reload. Failures go to showError,
 * except when deleting a comment, where a toast with the API message is shown once a view is
 * attached.
 */
package com.sollenia.moment.present;

import com.sollenia.moment.net.NetApi;
import com.sollenia.moment.po.AchieveInfoModel;
import com.sollenia.moment.ui.achievement.AchieveDetailActivity;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class AchieveDetailPresent extends BasePresent<AchieveDetailActivity> {

    /**
     * Scene value passed to the like, unlike and comment calls in this class.
     */
    private static final String SCENE_ACHIEVE = "achieve";
    /**
     * Set once in the constructor and used by achievementDetail and addDiscuss; the like calls
     * take their target id as a parameter instead.
     */
    String id;

    public AchieveDetailPresent(String id) {
        this.id = id;
    }

    public void achievementDetail() {
        // The view receives response.data as it is; this is also the reload step after each
        // successful like, unlike or comment.
        NetApi.getCircleService().achievementDetail(id)
                .compose(XApi.<DataResponse<AchieveInfoModel>>getScheduler())
                .compose(XApi.<DataResponse<AchieveInfoModel>>getApiTransformer())
                .subscribe(new ApiSubcriber<DataResponse<AchieveInfoModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<AchieveInfoModel> response) {
                        getV().showInfoView(response.data);
                    }
                });
    }

    public void momentLike(String targetId) {
        String accountId=   BaseApplication.getInstance().getAccountId();
         String  accountName= BaseApplication.getInstance().getNowUser().getName();
        // Sends the current account id with the target and scene, then shows a toast and reloads
        // the detail so the like state comes from the server.
        NetApi.getCircleService().LikeMoment(targetId, accountId,SCENE_ACHIEVE)
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> response) {
                        getV().showToast("点赞成功");
                        achievementDetail();
                    }
                });
    }

    public void cancelLike(String targetId, String accountId) {
        BaseApplication.getInstance().getAccountId();
        // The unlike request sends only the target id and the scene.
        NetApi.getCircleService().delMomentLike(targetId, SCENE_ACHIEVE)
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        getV().showToast("点赞已取消");
                        achievementDetail();
                    }
                });
    }


    public void addDiscuss(final String content, String replayedDiscussId, String replayedName) {
        // Here the transformer is applied before the scheduler, and the call is bound to the
        // view's lifecycle.
        NetApi.getCircleService().addMomentDiscuss(id, replayedDiscussId, replayedName,
                content, SCENE_ACHIEVE)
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
                        getV().showToast("评论成功");
                        // The view is told that the comment succeeded before the detail is
                        // reloaded.
                        getV().commontSuccess();
                        achievementDetail();
                    }
                });
    }

    public void deleteComment(final String delectId){
        NetApi.getCircleService().deleteDiscuss(delectId)
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError error) {
                        // Returns early when no view is attached, so no toast is shown then.
                        if (getV() == null) {
                            return;
                        }
                        getV().showToast(error.getApiErrorMessage());
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        // Only the deleted id is passed back, so the view removes the comment
                        // itself with no reload.
                        getV().onDelCommentSuccess(delectId);


                    }
                });
    }

    public void deleteAchieve(final String achieveId){
        // Deletion goes through modifyAchievement with false, and on success the view receives the
        // same id it was given.
        NetApi.getCircleService().modifyAchievement(achieveId, false)
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> response) {
                        getV().onDelSuccess(achieveId);
                    }
                });
    }

}
