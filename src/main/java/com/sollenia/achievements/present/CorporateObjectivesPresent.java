/*
 * Loads company-level targets and the company banner for the corporate objectives fragment, using
 * the two getCompanyTargets overloads. getCompanyTargets starts the banner request and then the
 * targets request without chaining them. Only the targets request drives the loading indicator,
 * and either request can report an error to the view.
 */
package com.sollenia.achievements.present;

import com.sollenia.achievements.model.CompanyTargetsModel;
import com.sollenia.achievements.net.NetApi;
import com.sollenia.achievements.ui.targetmanager.CorporateObjectivesFragment;

import java.util.List;

import oa.library.base.ui.present.BasePresent;
import oa.library.model.CorporateObjectTargetsModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class CorporateObjectivesPresent extends BasePresent<CorporateObjectivesFragment> {

    public void getCompanyTargets() {
        if (!getV().isShowingLoading()) {
            getV().showLoading();
        }
        // The banner call's callbacks never touch the loader, so the indicator tracks only the
        // targets request. If both requests fail, showError is called twice.
        getCompanyBanner();
        // The type company, with empty evaluateTaskId, orgId and status, selects the four-field
        // overload, which returns a list of targets.
        NetApi.getAchievementsService().getCompanyTargets("company","","","")
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<CorporateObjectTargetsModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<List<CorporateObjectTargetsModel>> pageModelDataListResponse) {
                        getV().hideLoading();
                        getV().showCorporateObjectTargets(pageModelDataListResponse.data);
                    }
                });
    }

    public void getCompanyBanner() {
        // The one-argument overload with type tactic returns a single CompanyTargetsModel rather
        // than a list.
        NetApi.getAchievementsService().getCompanyTargets("tactic")
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<CompanyTargetsModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<CompanyTargetsModel> companyTargetsModelDataListResponse) {
                        getV().showScuess(companyTargetsModelDataListResponse.data);
                    }
                });
    }

}
