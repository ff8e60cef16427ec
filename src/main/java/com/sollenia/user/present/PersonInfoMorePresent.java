/*
 * Loads the extended profile of one employee for PersonInfoMoreActivity. It sends four independent
 * requests keyed on the same employee id: full info, education list, certificate list and language
 * list. Every request passes through the same three transformers (API transformer, scheduler, then
 * the view's bindToLifecycle) before subscribing, and its result goes to a matching view method.
 * Only the full-info request shows and hides a loading indicator and sends problems to showError;
 * the list requests pass response.data to the view as received. The methods share no state except
 * the id, so their call order does not matter.
 */
package com.sollenia.user.present;

import com.sollenia.user.net.NetApi;
import com.sollenia.user.po.CredentialsModel;
import com.sollenia.user.po.EduModel;
import com.sollenia.user.po.EmpAllInfoModel;
import com.sollenia.user.po.LanguageModel;
import com.sollenia.user.ui.profile.PersonInfoMoreActivity;
import com.sollenia.user.vo.EmpAllInfoViewModel;

import java.util.List;

import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class PersonInfoMorePresent extends BasePresent<PersonInfoMoreActivity> {
    /**
     * Set once in the constructor; it is the key for every request and is returned by getEmpId.
     */
    private String employeeId;

    public PersonInfoMorePresent(String employeeId) {
        super();
        this.employeeId = employeeId;
    }

    /**
     * Fetches the complete employee record, showing the loading indicator in onStart and hiding it
     * in onComplete around the subscription.
     */
    public void requestUserInfo() {
        NetApi.getPersonService().getEmpAllInfo(employeeId)
                .compose(XApi.<DataResponse<EmpAllInfoModel>>getApiTransformer())
                .compose(XApi.<DataResponse<EmpAllInfoModel>>getScheduler())
                .compose(getV().<DataResponse<EmpAllInfoModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<EmpAllInfoModel>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        getV().showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getV().hideLoading();
                    }

                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<EmpAllInfoModel> response) {
                        // A successful response can still carry no data.
                        EmpAllInfoModel data = response.data;
                        if (data != null) {
                            EmpAllInfoViewModel model = new EmpAllInfoViewModel(data, null);
                            getV().showUserInfo(model);
                        } else {
                            getV().showError(new NetError("获取数据失败", NetError.NoDataError));
                        }
                    }
                });
    }

    /**
     * Passes the education list to the view unchanged, which includes passing null when the
     * response has no data.
     */
    public void requestEdu() {
        NetApi.getPersonService().queryEducationalList(employeeId)
                .compose(XApi.<DataResponse<List<EduModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<List<EduModel>>>getScheduler())
                .compose(getV().<DataResponse<List<EduModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<EduModel>>>() {
                    @Override
                    public void onNext(DataResponse<List<EduModel>> response) {
                        getV().updateEduView(response.data);
                    }

                    @Override
                    public void onFailure(NetError error) {

                    }
                });
    }

    /**
     * Same pattern as requestEdu, but for certificates, which go to updateCredentialsView.
     */
    public void requestCredentials() {
        NetApi.getPersonService().queryCertificateList(employeeId)
                .compose(XApi.<DataResponse<List<CredentialsModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<List<CredentialsModel>>>getScheduler())
                .compose(getV().<DataResponse<List<CredentialsModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<CredentialsModel>>>() {
                    @Override
                    public void onNext(DataResponse<List<CredentialsModel>> response) {
                        getV().updateCredentialsView(response.data);
                    }

                    @Override
                    public void onFailure(NetError error) {

                    }
                });
    }

    /**
     * Same pattern as requestEdu, but for languages, which go to updateLanguageView.
     */
    public void requestLanguage() {
        NetApi.getPersonService().queryLanguageList(employeeId)
                .compose(XApi.<DataResponse<List<LanguageModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<List<LanguageModel>>>getScheduler())
                .compose(getV().<DataResponse<List<LanguageModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<LanguageModel>>>() {
                    @Override
                    public void onNext(DataResponse<List<LanguageModel>> response) {
                        getV().updateLanguageView(response.data);
                    }

                    @Override
                    public void onFailure(NetError error) {

                    }
                });
    }

    public String getEmpId() {
        return employeeId;
    }
}
