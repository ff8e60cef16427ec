/*
 * Manages two permission sets for one employee on a PermissionSettingsActivity: who may view that
 * employee's journals, and whose journals that employee may view. Server calls load the current
 * settings, switch a department-level flag, grant access to chosen people and revoke single
 * grants. Each call reports back through getV() after the API transformer, scheduler and lifecycle
 * binding. Two in-memory lists hold the granted people for each direction, and helper methods
 * convert between them and PeopleDto objects. transferToPeopleDto reads those lists and
 * transferToApprovalDto merges new people into both of them, so the lists must hold the current
 * grants, for example through the setters, before either helper is used.
 */
package com.sollenia.workbench.present;

import android.text.TextUtils;

import com.sollenia.contacts.data.PeopleDto;
import com.sollenia.workbench.model.PermissionSettingModel;
import com.sollenia.workbench.net.NetApi;
import com.sollenia.workbench.ui.weekly.PermissionSettingsActivity;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.model.ShareSettingListInfoModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

public class PermissionSettingPresent extends BasePresent<PermissionSettingsActivity> {
    /**
     * Employee whose permissions are read and changed; it is sent with every request.
     */
    String empId;
    //查看自己的日志权限
    ArrayList<ShareSettingListInfoModel> journalPermissionMeView = new ArrayList<>();
    //查看别人的日志权限
    ArrayList<ShareSettingListInfoModel> journalPermissionViewMe = new ArrayList<>();

    public PermissionSettingPresent(String empId) {
        this.empId = empId;
    }

    public void getEmpPerm() {
        NetApi.getScheduleService().getEmpPerm(empId)
                .compose(XApi.<DataResponse<PermissionSettingModel>>getApiTransformer())
                .compose(XApi.<DataResponse<PermissionSettingModel>>getScheduler())
                .compose(getV().<DataResponse<PermissionSettingModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PermissionSettingModel>>() {

                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);

                    }

                    @Override
                    public void onNext(DataResponse<PermissionSettingModel> response) {
                        if (response.data != null) {
                            // The two permission lists go to the view inside the model rather than
                            // into this presenter's fields; a null payload is ignored and the view
                            // gets no callback.
                            getV().getEmpSuccess(response.data, response.data.getDailyMeViewList(), response.data.getDailyViewMeList());
                        }
                    }
                });
    }

    public void modifyEmpDeptPerm(final String type, final String isView) {
        NetApi.getScheduleService().modifyEmpDeptPerm(empId, type, isView)
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {

                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);

                    }

                    @Override
                    public void onNext(DataResponse<String> response) {
                        getV().showToast("修改成功");
                        // setEmpSuccess gets back the requested type and flag, so the view changes
                        // only after the server accepts the change.
                        getV().setEmpSuccess(type, isView);
                    }
                });
    }

    /**
     * Granting runs as two requests in sequence. This one sends the chosen ids first and empId
     * second, and on success addViewEmpPerm repeats the call with the two swapped. If the first
     * request fails, the second never runs and no success toast appears.
     */
    public void addEmpPerm(final String type, final List<PeopleDto> result) {
        // getContributorsJson returns the chosen user ids as one comma-joined string, or null when
        // none of the chosen people has a user id.
        NetApi.getScheduleService().addEmpPerm(getContributorsJson(result), empId, type)
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {

                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);

                    }

                    @Override
                    public void onNext(DataResponse<String> response) {
                        addViewEmpPerm(type, result);

                    }
                });
    }


    public void addViewEmpPerm(final String type, final List<PeopleDto> result) {
        // Same endpoint as addEmpPerm, with empId now in the first position, which covers the
        // opposite direction of access.
        NetApi.getScheduleService().addEmpPerm(empId, getContributorsJson(result), type)
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {

                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);

                    }

                    @Override
                    public void onNext(DataResponse<String> response) {
                        getV().showToast("添加成功");
                        // Only this second callback reports success, so the view hears about a
                        // grant only when both requests have succeeded.
                        getV().setSuccess(type);
                    }
                });
    }

    /**
     * type sets the argument order. For "daily" the other employee goes first and empId second,
     * and for "daily_me" the order is reversed; both send the scene "daily".
     */
    public void delEmpPerm(final String type, String employeeId, final int position) {
        (type.equals("daily") ? NetApi.getScheduleService().delEmpPerm(employeeId, empId, "daily")
                : type.equals("daily_me") ? NetApi.getScheduleService().delEmpPerm(empId, employeeId, "daily") : null)
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {

                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);

                    }

                    @Override
                    public void onNext(DataResponse<String> response) {
                        getV().showToast("删除成功");
                        // position lets the view drop just that row from the list named by type.
                        getV().detSuccess(type, position);

                    }
                });
    }

    /**
     * Collects the non-empty user ids of the given people, skipping null entries, and joins them
     * with a comma through StringUtils.joinStr. Example: people with ids u1, an empty id and u3
     * give "u1,u3"; an empty list, or one with no usable id, gives null.
     */
    private String getContributorsJson(List<PeopleDto> contributors) {
        if (ListUtils.isEmpty(contributors)) return null;
        List<String> contributorsList = new ArrayList<>();
        for (PeopleDto contributor : contributors) {
            if (contributor != null && !TextUtils.isEmpty(contributor.getUserId())) {
                contributorsList.add(contributor.getUserId());
            }
        }
        if (contributorsList.size() > 0)
            return StringUtils.joinStr(contributorsList, ",");
        return null;
    }

    public ArrayList<ShareSettingListInfoModel> getJournalPermissionMeView() {
        return journalPermissionMeView;
    }

    /**
     * The setter keeps the caller's list reference, so later merges in transferToApprovalDto
     * change the list the caller passed in; the same holds for the other setter.
     */
    public void setJournalPermissionMeView(ArrayList<ShareSettingListInfoModel> journalPermissionMeView) {
        this.journalPermissionMeView = journalPermissionMeView;
    }

    public ArrayList<ShareSettingListInfoModel> getJournalPermissionViewMe() {
        return journalPermissionViewMe;
    }

    public void setJournalPermissionViewMe(ArrayList<ShareSettingListInfoModel> journalPermissionViewMe) {
        this.journalPermissionViewMe = journalPermissionViewMe;
    }

    /**
     * Converts one of the two stored lists into PeopleDto objects and leaves out the signed-in
     * user by comparing employee ids with getCreatorId(). Any permissionType other than the two
     * known keys gives an empty list, and a null type throws on equals.
     */
    public List<PeopleDto> transferToPeopleDto(String permissionType) {
        List<PeopleDto> lists = new ArrayList<>();
        if (permissionType.equals("journal_permission_me_view")) {
            if (!ListUtils.isEmpty(journalPermissionMeView)) {
                for (ShareSettingListInfoModel approvalModel : journalPermissionMeView) {
                    if (!StringUtils.isEquals(approvalModel.getEmployeeId(), getCreatorId())) {
                        PeopleDto model = new PeopleDto();
                        // The name fills both name and userName, and only employee id, name and
                        // avatar are copied.
                        model.setUserId(approvalModel.getEmployeeId());
                        model.setName(approvalModel.getName());
                        model.setUserName(approvalModel.getName());
                        model.setAvatar(approvalModel.getAvatar());
                        lists.add(model);
                    }
                }
            }
        } else if (permissionType.equals("journal_permission_view_me")) {
            if (!ListUtils.isEmpty(journalPermissionViewMe)) {
                for (ShareSettingListInfoModel approvalModel : journalPermissionViewMe) {
                    if (!StringUtils.isEquals(approvalModel.getEmployeeId(), getCreatorId())) {
                        PeopleDto model = new PeopleDto();
                        model.setUserId(approvalModel.getEmployeeId());
                        model.setName(approvalModel.getName());
                        model.setUserName(approvalModel.getName());
                        model.setAvatar(approvalModel.getAvatar());
                        lists.add(model);
                    }
                }
            }
        }
        return lists;
    }

    /**
     * Id of the signed-in user from BaseApplication; it keeps that user out of the converted
     * lists.
     */
    public String getCreatorId() {
        return BaseApplication.getInstance().getNowUserId();
    }

    /**
     * Merges the chosen people into both permission lists at once, replacing entries that have the
     * same employee id. Example: if journalPermissionMeView holds A and B and the chosen people
     * are B and C, B is found as a duplicate, the old B is removed and the new B and C are added,
     * giving A, B, C.
     */
    public void transferToApprovalDto(ArrayList<PeopleDto> approvalList, String permissionType) {
        ArrayList<ShareSettingListInfoModel> list = new ArrayList<>();
        if (!ListUtils.isEmpty(approvalList)) {
            for (PeopleDto personModel : approvalList) {
                ShareSettingListInfoModel approvalModel = new ShareSettingListInfoModel();
                approvalModel.setAccountId(personModel.getAccountId());
                approvalModel.setEmployeeId(personModel.getUserId());
                approvalModel.setName(personModel.getName());
                approvalModel.setAvatar(personModel.getAvatar());
                list.add(approvalModel);
            }

        }
        ArrayList<ShareSettingListInfoModel> addViewMeList = new ArrayList<>();//判断是否在查看别人的权限中相同的人
        ArrayList<ShareSettingListInfoModel> addMeViewList = new ArrayList<>();//判断是否在查看自己的权限中相同的人
        if (!ListUtils.isEmpty(list)) {
            // Each list is searched for each chosen person's employee id; the matches are recorded
            // so that the old entries can be removed below. Both field lists must be non-null
            // here.
            for (int i = 0; i < list.size(); i++) {
                String id = list.get(i).getEmployeeId();
                for (ShareSettingListInfoModel model : journalPermissionMeView) {
                    if (StringUtils.isEquals(model.getEmployeeId(), id)) {
                        addMeViewList.add(list.get(i));
                    }
                }
                for (ShareSettingListInfoModel model : journalPermissionViewMe) {
                    if (StringUtils.isEquals(model.getEmployeeId(), id)) {
                        addViewMeList.add(list.get(i));
                    }
                }
            }
        }
        // With no duplicates, the chosen people are added as they are; otherwise the old matching
        // entries are removed first, so the merge does not list an id already present a second
        // time.
        if (ListUtils.isEmpty(addViewMeList)) {
            journalPermissionViewMe.addAll(list);
        } else {
            // walk backwards so removals do not skip entries
            for (int i = journalPermissionViewMe.size() - 1; i >= 0; i--) {
                // break stops after the first match, because entry i has already been removed and
                // must not be read again.
                for (ShareSettingListInfoModel model : addViewMeList) {
                    if (StringUtils.isEquals(model.getEmployeeId(), journalPermissionViewMe.get(i).getEmployeeId())) {
                        journalPermissionViewMe.remove(i);
                        break;
                    }
                }
            }
            journalPermissionViewMe.addAll(list);
        }
        if (ListUtils.isEmpty(addMeViewList)) {
            journalPermissionMeView.addAll(list);
        } else {
            // The same backward removal for the other list, matched against addMeViewList.
            for (int i = journalPermissionMeView.size() - 1; i >= 0; i--) {
                for (ShareSettingListInfoModel model : addMeViewList) {
                    if (StringUtils.isEquals(model.getEmployeeId(), journalPermissionMeView.get(i).getEmployeeId())) {
                        journalPermissionMeView.remove(i);
                        break;
                    }
                }
            }
            journalPermissionMeView.addAll(list);
        }
    }

    /**
     * Same PeopleDto-to-model conversion as the first step of transferToApprovalDto, but it
     * returns the new list and leaves both stored lists unchanged.
     */
    public ArrayList<ShareSettingListInfoModel> approvalDto(ArrayList<PeopleDto> approvalList) {
        ArrayList<ShareSettingListInfoModel> list = new ArrayList<>();

        if (!ListUtils.isEmpty(approvalList)) {
            for (PeopleDto personModel : approvalList) {
                ShareSettingListInfoModel approvalModel = new ShareSettingListInfoModel();
                approvalModel.setAccountId(personModel.getAccountId());
                approvalModel.setEmployeeId(personModel.getUserId());
                approvalModel.setName(personModel.getName());
                approvalModel.setAvatar(personModel.getAvatar());
                list.add(approvalModel);
            }

        }
        return list;
    }

}
