/*
 * Pages the evaluation task progress requested with the self filter into the assessment fragment,
 * and on every refresh also asks for the company targets of type tactic. PagePresent supplies the
 * paging. loadData gets whether this is a load-more call plus the page size and index, reports the
 * page size and server total through loadSuccess, then hands the fragment the rows with the
 * isHasMore answer. Both kinds of failure go to the fragment, the list one tagged with isLoadMore.
 */
package com.sollenia.achievements.present;

import com.sollenia.achievements.model.CompanyTargetsModel;
import com.sollenia.achievements.model.TaskProgressListModel;
import com.sollenia.achievements.net.NetApi;
import com.sollenia.achievements.ui.targetmanager.MyAssessmentFragment;

import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.model.PageModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：我的考评
 */
public class MyAssessmentPresent extends PagePresent<MyAssessmentFragment> {
    @Override
    public void refresh() {
        // The company targets request runs beside whatever the base refresh starts, and its result
        // comes back independently of the list page.
        super.refresh();
        getCompanyTargets();
    }

    @Override
    public void loadData(boolean isLoadMore, int pageSize, int pageIndex) {
        // The service takes the page index before the page size, the reverse of this method's
        // parameter order.
        NetApi.getAchievementsService().getEvaluateTaskProgress("","self", "", "", pageIndex, pageSize)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PageModel<TaskProgressListModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().onError(isLoadMore, error);
                    }

                    @Override
                    public void onNext(DataResponse<PageModel<TaskProgressListModel>> pageModelDataResponse) {
                        List<TaskProgressListModel> targets = pageModelDataResponse.data.getList();
                        int size = ListUtils.getSize(targets);
                        loadSuccess(isLoadMore, size, pageModelDataResponse.data.getTotalCount());
                        getV().resetList(isLoadMore, isHasMore(), targets);
                    }
                });

    }

    /**
     * 获取公司战略目标
     */
    public void getCompanyTargets() {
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
                    public void onNext(DataResponse<CompanyTargetsModel> companyTargetsModelDataResponse) {
                        getV().showScuess(companyTargetsModelDataResponse.data);
                    }
                });
    }


    public String getContributorsJson() {
        String strContributors = null;
        JSONObject jsonObject = new JSONObject();
        try {
            // name holds a FIELD expression over task_status and val is empty. strContributors is
            // set only after both puts, so a JSONException makes the method return null.
            jsonObject.put("name", "FIELD(task_status,'evaluate_finish')");
            jsonObject.put("val", "");
            strContributors = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strContributors;
    }
}
