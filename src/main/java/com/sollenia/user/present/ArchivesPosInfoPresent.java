/*
 * Builds the employee position-info view from two requests made in sequence.
 * queryCompanyCustomAttr fetches the company's custom attributes for the employee_info scope. Only
 * on success does it call getPersonInfo, which loads the employee's full record by empId and
 * combines both into an EmpAllInfoViewModel for showUserInfo. A failure at either step goes to
 * showError and stops the chain.
 */
package com.sollenia.user.present;

import com.sollenia.user.net.NetApi;
import com.sollenia.user.po.AttrModel;
import com.sollenia.user.po.EmpAllInfoModel;
import com.sollenia.user.ui.archives.ArchivesPosInfoActivity;
import com.sollenia.user.vo.EmpAllInfoViewModel;

import java.util.List;

import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class ArchivesPosInfoPresent extends BasePresent<ArchivesPosInfoActivity> {


    /**
     * companyId scopes the attribute request, and empId picks the employee whose full record is
     * loaded.
     */
    private final String companyId;
    private final String empId;

    public ArchivesPosInfoPresent(String empId, String companyId) {
        this.empId = empId;
        this.companyId = companyId;
    }

    /**
     * Start here to get custom attributes. Calling getPersonInfo directly skips this request and
     * builds the view model from whatever list is passed in.
     */
    public void queryCompanyCustomAttr() {
        NetApi.getPersonService().queryCompanyCustomAttr("employee_info", companyId)
            .compose(XApi.<DataResponse<List<AttrModel>>>getApiTransformer())
            .compose(XApi.<DataResponse<List<AttrModel>>>getScheduler())
            .compose(getV().<DataResponse<List<AttrModel>>>bindToLifecycle())
            .subscribe(new ApiSubcriber<DataResponse<List<AttrModel>>>() {
                @Override
                public void onFailure(NetError e) {
                    getV().showError(e);
                }

                @Override
                public void onNext(DataResponse<List<AttrModel>> d) {
                    List<AttrModel> data = d.data;
                    // The second request begins only after the attributes arrive, so the two never
                    // run in parallel.
                    getPersonInfo(data);
                }
            });
    }

    /**
     * attrModels is final because the subscriber captures it. It goes unchanged into the view
     * model with the fetched record.
     */
    public void getPersonInfo(final List<AttrModel> attrModels) {
        NetApi.getPersonService()
            .getEmpAllInfo(empId)
            .compose(XApi.<DataResponse<EmpAllInfoModel>>getApiTransformer())
            .compose(XApi.<DataResponse<EmpAllInfoModel>>getScheduler())
            .compose(getV().<DataResponse<EmpAllInfoModel>>bindToLifecycle())
            .subscribe(new ApiSubcriber<DataResponse<EmpAllInfoModel>>() {
                @Override
                public void onFailure(NetError e) {
                    getV().showError(e);
                }

                @Override
                public void onNext(DataResponse<EmpAllInfoModel> basicInfoModelDataResponse) {
                    EmpAllInfoModel data = basicInfoModelDataResponse.data;
                    // A successful response with no record is turned into a NoDataError carrying
                    // the message 获取数据失败. The view then takes the same showError path as a network
                    // failure.
                    if (data != null) {
                        EmpAllInfoViewModel model = new EmpAllInfoViewModel(data, attrModels);
                        getV().showUserInfo(model);
                    } else {
                        getV().showError(new NetError("获取数据失败", NetError.NoDataError));
                    }
                }
            });
    }
}
