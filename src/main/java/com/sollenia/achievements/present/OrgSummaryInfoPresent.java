/*
 * Fetches the operate log for one objective and superior organisation code and hands the entries
 * to the org summary fragment. There is a single request and no loading indicator: on success the
 * list goes to showLogInfo, and on failure the NetError goes to showError.
 */
package com.sollenia.achievements.present;

import com.sollenia.achievements.model.PerOperateLogModel;
import com.sollenia.achievements.net.NetApi;
import com.sollenia.achievements.ui.org.OrgSummaryInfoFragment;

import java.util.List;

import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

/**
 * Description：组织汇总
 */
public class OrgSummaryInfoPresent extends BasePresent<OrgSummaryInfoFragment> {

    /**
     * 获取组织操作日志
     * @param objective_id
     * @param superior_org_code
     */
    public void getOrgOperateLog(String objective_id,String superior_org_code){
        // The objective id and superior organisation code go to the service in that order, with
        // nothing added or defaulted.
        NetApi.getAchievementsService().getOrgOperateLog(objective_id,superior_org_code)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<PerOperateLogModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<List<PerOperateLogModel>> infoDesListModelDataResponse) {
                        getV().showLogInfo(infoDesListModelDataResponse.data);
                    }
                });
    }
}
