/*
 * Drives the new-employee care screen: loading one new employee's detail, posting a comment on it,
 * and deleting a comment. Detail loading and commenting both use the id given at construction,
 * while deletion takes a comment id. After a comment is posted, the whole detail is fetched again.
 * After a deletion, the view is told the removed id and no reload happens.
 */
package com.sollenia.user.present;

import com.sollenia.user.net.NetApi;
import com.sollenia.user.po.EmpBaseInfoModel;
import com.sollenia.user.ui.care.CareNewPersonActivity;

import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class CareNewPersonPresent extends BasePresent<CareNewPersonActivity> {
    /**
     * id selects the new employee's record. It is both the key for the detail request and the
     * target of addDiscuss.
     */
    String id;

    public CareNewPersonPresent(String id) {
        this.id = id;
    }

    /**
     * 获取全部详情信息
     */
    public void appCareNewPersonDetail() {
        // The loading indicator shown here is hidden on both the failure and the success path
        // below.
        getV().showLoading();
        NetApi.getPersonService()
                .getNewEmpDetail(id)
                .compose(XApi.<DataResponse<EmpBaseInfoModel>>getApiTransformer())
                .compose(XApi.<DataResponse<EmpBaseInfoModel>>getScheduler())
                .compose(getV().<DataResponse<EmpBaseInfoModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<EmpBaseInfoModel>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().hideLoading();
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<EmpBaseInfoModel> basicInfoModelDataResponse) {
                        getV().hideLoading();
                        // The data is handed to the view as received, with no null check.
                        getV().getPersonInfo(basicInfoModelDataResponse.data);
                    }
                });
    }
    /**
     * 添加评论
     */
    public void addDiscuss(String content) {
        // Only content comes from the caller. The two empty strings and the literal newEmp are
        // fixed values sent with every comment.
        NetApi.getPersonService()
                .addMomentDiscuss(id, "", "", content, "newEmp")
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<String> dataResponse) {
                        // The toast text 评论成功 appears before the detail reload starts.
                        getV().showToast("评论成功");
                        // Re-fetching the detail shows the loading indicator again and brings the
                        // new comment onto the screen.
                        appCareNewPersonDetail();
                    }
                });
    }
    /**
     * delectId is final so the success callback can report which comment was removed.
     */
    public void deleteComment(final String delectId) {
        NetApi.getPersonService().
                deleteDiscuss(delectId).
                compose(XApi.<DataResponse<Boolean>>getScheduler()).
                compose(XApi.<DataResponse<Boolean>>getApiTransformer()).
                compose(getV().<DataResponse<Boolean>>bindToLifecycle()).
                subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError e) {
                        // The view is checked for null here before the toast, and the message
                        // comes from e.getApiErrorMessage() rather than showError.
                        if (getV() != null)
                            getV().showToast(e.getApiErrorMessage());
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> booleanDataResponse) {
                        // Unlike addDiscuss, deletion does not reload the detail. The view
                        // receives the deleted id and updates itself.
                        getV().onDelCommentSuccess(delectId);
                    }
                });
    }

}
