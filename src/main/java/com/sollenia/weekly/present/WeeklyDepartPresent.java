/*
 * Drives the department weekly screen. It works out which organisations an employee manages or is
 * linked to, lists an organisation's employees from the local store, and loads one account's
 * current-week weekly and its paged history. Network calls share the transformer, scheduler and
 * lifecycle-binding chain and report to the fragment through ApiSubcriber callbacks.
 * getOrgTreeListByEmpId stores the fetched org trees for the recursive findOrgTreeModelByOrgId.
 * getWeeklyInfos stores the account that refresh and loadData read, and the current week's weekly
 * is cached for getThisWeeklyInfoModel.
 */
package com.sollenia.weekly.present;

import com.orhanobut.logger.Logger;
import com.sollenia.weekly.net.NetApi;
import com.sollenia.weekly.po.EmpOrgTreeModel;
import com.sollenia.weekly.po.WeeklyInfoModel;
import com.sollenia.weekly.service.OrgEmployeeManager;
import com.sollenia.weekly.service.OrgEmployeeService;
import com.sollenia.weekly.service.po.EmployeeInfoEntity;
import com.sollenia.weekly.service.po.OrgTreeModel;
import com.sollenia.weekly.ui.WeeklyDepartFragment;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.PagePresent;
import oa.library.model.PageModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

import org.joda.time.DateTime;

public class WeeklyDepartPresent extends PagePresent<WeeklyDepartFragment> {
    /**
     * Account queried by refresh and loadData; only getWeeklyInfos sets it.
     */
    private String queryAccountId;

    /**
     * Current week's weekly for queryAccountId, or null when none was returned or the request
     * failed.
     */
    WeeklyInfoModel mThisWeeklyInfoModel;
    /**
             * 所有部门信息
             */
    List<OrgTreeModel> orgTreeModels;

    /**
             * 查询管理的部门
             */
    public void getOrgTreeListByEmpId(final String employeeId) {
        // The employee must already be in the local store, and without that record no network
        // request is made.
        EmployeeInfoEntity entity = OrgEmployeeManager.instance().findEmployeeInfoByEmployeeId(employeeId);
        Logger.d("entity: " + entity);
        if (entity == null) {
            // A missing record starts OrgEmployeeService and reports a business error straight
            // away, without waiting for the service.
            OrgEmployeeService.launchService(getV().getActivity());
            getV().getDepartInfoError(employeeId, new NetError("获取部门员工信息失败", NetError.BusinessError));
            return;
        }

        NetApi.getService().getOrgTreeListByEmpId(employeeId)
                .compose(XApi.<DataResponse<EmpOrgTreeModel>>getApiTransformer())
                .compose(XApi.<DataResponse<EmpOrgTreeModel>>getScheduler())
                .compose(getV().<DataResponse<EmpOrgTreeModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<EmpOrgTreeModel>>() {

                    @Override
                    public void onFailure(NetError error) {
                        getV().getDepartInfoError(employeeId, error);
                    }

                    @Override
                    public void onNext(DataResponse<EmpOrgTreeModel> data) {
                        // Managed trees are added first, then the single tree from getUnderOrgTree
                        // if it is not null; a null body leaves the list empty.
                        List<OrgTreeModel> orgTreeModels = new ArrayList<>();
                        EmpOrgTreeModel empOrgTreeModel = data.data;
                        if (empOrgTreeModel != null) {
                            if (!ListUtils.isEmpty(empOrgTreeModel.getManageOrgTreeList())) {
                                orgTreeModels.addAll(empOrgTreeModel.getManageOrgTreeList());
                            }
                            if (empOrgTreeModel.getUnderOrgTree() != null) {
                                orgTreeModels.add(empOrgTreeModel.getUnderOrgTree());
                            }
                        }

                        boolean isLeader = false;
                        // The merged list replaces the stored trees even when it is empty, so
                        // later lookups only see this response.
                        WeeklyDepartPresent.this.orgTreeModels = orgTreeModels;
                        if (!ListUtils.isEmpty(WeeklyDepartPresent.this.orgTreeModels)) {
                            for (OrgTreeModel orgTreeModel1 : WeeklyDepartPresent.this.orgTreeModels) {
                                // The employee counts as leader when they are the manager of any
                                // top-level node in the merged list; nested nodes are not checked.
                                if (StringUtils.isEquals(employeeId, orgTreeModel1.getManagerId())) {
                                    isLeader = true;
                                    break;
                                }
                            }
                        }
                        // entity is the local record found before the request, and it is passed
                        // along with the leader flag.
                        getV().getDepartInfoSuccess(isLeader, entity);
                    }
                });
    }

    public void findDepartEmployeeList(String orgId) {
        Logger.d("orgId: " + orgId);
        String employeeId = BaseApplication.getInstance().getNowUserId();
        // No network call is made here: the list comes straight from the local store, queried with
        // the current user's id, and the view gets it together with the org id.
        List<EmployeeInfoEntity> entities = OrgEmployeeManager.instance().findEmployeeInfoByOrgId(orgId, true, employeeId);
        Logger.d("entities size: " + ListUtils.getSize(entities));
        getV().updateEmployeeListView(orgId, entities);
    }

    public void getTheWeeklyInfo(final String accountId) {
        // Monday of the current week as yyyy-MM-dd; for example, a Sunday maps to the date six
        // days earlier.
        String weekStartDate = DateTime.now().dayOfWeek().withMinimumValue().toString("yyyy-MM-dd");
        NetApi.getService().queryPagedWeekly(accountId, null, weekStartDate, false, true, null, null, null)
                .compose(XApi.<DataResponse<PageModel<WeeklyInfoModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<PageModel<WeeklyInfoModel>>>getScheduler())
                .compose(getV().<DataResponse<PageModel<WeeklyInfoModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PageModel<WeeklyInfoModel>>>() {

                    @Override
                    public void onFailure(NetError error) {
                        // Failure clears the cached weekly, so an earlier account's weekly isn't
                        // kept.
                        WeeklyDepartPresent.this.mThisWeeklyInfoModel = null;
                        getV().updateCurrentDateWeeklyView(null);
                    }

                    @Override
                    public void onNext(DataResponse<PageModel<WeeklyInfoModel>> data) {
                        // A null page body counts as empty, and only the first entry is kept.
                        List<WeeklyInfoModel> weeklyInfoModels = data.data != null ? data.data.getList() : null;
                        WeeklyInfoModel mWeeklyInfoModel = null;
                        if (!ListUtils.isEmpty(weeklyInfoModels)) {
                            mWeeklyInfoModel = weeklyInfoModels.get(0);
                        }
                        WeeklyDepartPresent.this.mThisWeeklyInfoModel = mWeeklyInfoModel;
                        getV().updateCurrentDateWeeklyView(mWeeklyInfoModel);

                    }
                });
    }

    public void getWeeklyInfos(String queryAccountId) {
        Logger.d("queryAccountId:" + queryAccountId);
        // Stored before refresh, because both refresh and the paged loadData read it.
        this.queryAccountId = queryAccountId;
        refresh();
    }

    @Override
    public void refresh() {
        // Unlike MyAttentionPresent, this refresh does not request the fruit-wall count, so
        // queryTotalNumOnFruitWall has to be called on its own.
        getTheWeeklyInfo(queryAccountId);
        super.refresh();
    }

    @Override
    public void loadData(final boolean more, int pageIndex, int pageSize) {
        String weekStartDate = DateTime.now().dayOfWeek().withMinimumValue().toString("yyyy-MM-dd");
        // History request: its two flags are the reverse of the current-week call, and paging goes
        // as strings, so page 1 of size 20 is sent as "1" and "20".
        NetApi.getService().queryPagedWeekly(queryAccountId, null, weekStartDate, true, false, pageIndex + "", pageSize + "", null)
                .compose(XApi.<DataResponse<PageModel<WeeklyInfoModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<PageModel<WeeklyInfoModel>>>getScheduler())
                .compose(getV().<DataResponse<PageModel<WeeklyInfoModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PageModel<WeeklyInfoModel>>>() {

                    @Override
                    public void onFailure(NetError error) {
                        getV().updateHistoryListViewError(more, error);
                    }

                    @Override
                    public void onNext(DataResponse<PageModel<WeeklyInfoModel>> data) {
                        PageModel<WeeklyInfoModel> pageModel = data.data;
                        if (pageModel != null) {
                            List<WeeklyInfoModel> weeklyInfoModels = pageModel.getList();
                            int size = ListUtils.getSize(weeklyInfoModels);
                            // loadSuccess has to run before isHasMore, so that the flag reflects
                            // this page's size and total.
                            loadSuccess(more, size, pageModel.getTotalNum());
                            getV().updateHistoryListView(more, isHasMore(), weeklyInfoModels);
                        } else {
                            // A null page still gets a callback with a null list, and isHasMore
                            // then reports the paging state PagePresent already held.
                            getV().updateHistoryListView(more, isHasMore(), null);
                        }
                    }
                });
    }

    public void queryTotalNumOnFruitWall(String accountId) {
        NetApi.getService().queryTotalNumOnFruitWall(accountId)
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {

                    // A failure is not passed to the view, so any count already shown stays
                    // unchanged.
                    @Override
                    public void onFailure(NetError error) {

                    }

                    @Override
                    public void onNext(DataResponse<String> data) {
                        // Only a string that isInteger accepts is parsed and shown.
                        if (StringUtils.isInteger(data.data)) {
                            getV().showNumOnFruitWall(Integer.parseInt(data.data));
                        }
                    }
                });
    }

    public OrgTreeModel findOrgTreeModelByOrgId(String orgId) {
        return findOrgTreeModelByOrgId(orgId, orgTreeModels);
    }

    /**
     * Depth-first search of the given trees in which the first match in list order wins. It
     * returns null when the list is null or empty or when nothing matches.
     */
    public OrgTreeModel findOrgTreeModelByOrgId(String orgId, List<OrgTreeModel> orgTreeModels) {
        OrgTreeModel orgTreeModel=null;
        if (!ListUtils.isEmpty(orgTreeModels)) {
            for (OrgTreeModel orgTreeModel1 : orgTreeModels) {
                if (StringUtils.isEquals(orgId, orgTreeModel1.getOrgId())) {
                    orgTreeModel=orgTreeModel1;
                    break;
                } else {
                    orgTreeModel=findOrgTreeModelByOrgId(orgId, orgTreeModel1.getSubEmpOrgTreeModel());
                    if (orgTreeModel!=null) {
                        break;
                    }
                }
            }
        }
        return orgTreeModel;
    }

    /**
     * Returns the cached current-week weekly, which is null before the first reply or after a
     * failure.
     */
    public WeeklyInfoModel getThisWeeklyInfoModel() {
        return mThisWeeklyInfoModel;
    }
}
