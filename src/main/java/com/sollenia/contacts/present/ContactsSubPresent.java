/*
 * Builds the row list for one level of the organization tree on the contacts screen and hands it
 * to the fragment. A load starts at getAttendanceStatusContacts, whose result (or an empty list on
 * failure) feeds getOrgData. getOrgData reads the departments and employees of the org from
 * IMContactManager, sets selection flags through setMemberData and setOrgData from the shared
 * ContactSelectManager state, puts departments before employees, and collects the index letters.
 * queryAllEmpIntegral then passes everything to the view's onSuccess. The mode given to the
 * constructor decides which selection rules apply and whether checkboxes show.
 */
package com.sollenia.contacts.present;

import android.support.annotation.NonNull;

import com.sollenia.contacts.adapter.PinyinComparator;
import com.sollenia.contacts.adapter.PinyinOrgComparator;
import com.sollenia.contacts.data.AllEmpIntegralModel;
import com.sollenia.contacts.data.OrgListViewModel;
import com.sollenia.contacts.data.PathDto;
import com.sollenia.contacts.data.SortOrgModel;
import com.sollenia.contacts.data.SortUserModel;
import com.sollenia.contacts.data.UserAttendanceStatusModel;
import com.sollenia.contacts.db.entity.DepartmentEntity;
import com.sollenia.contacts.db.entity.EmployeeEntity;
import com.sollenia.contacts.net.NetApi;
import com.sollenia.contacts.service.ContactSelectManager;
import com.sollenia.contacts.service.IMContactManager;
import com.sollenia.contacts.ui.ContactSubFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

public class ContactsSubPresent extends BasePresent<ContactSubFragment> {

    /**
     * Rows for the view: departments (type 2) first, then employees (type 1). The same list object
     * is passed to the view on every load, and the next getOrgData clears and refills it.
     */
    private final List<OrgListViewModel> mListDataNew = new ArrayList<>();
    /**
     * Distinct sort letters of the employees in this level, ordered with "#" last; like the rows,
     * this one list object is reused across loads.
     */
    private final List<String> listSortLetter = new ArrayList<>();
    private final String orgId;
    private final String orgName;
    /**
     * Names handed down from the parent level; getOrgPathDto copies them and appends a child
     * department's name.
     */
    private final PathDto pathDto;
    /**
     * Selection mode; only 3, 4, 7 and 8 turn on checkboxes and the selection rules in
     * setMemberData and setOrgData.
     */
    private final int mode;

    public ContactsSubPresent(String orgId, String orgName, PathDto pathDto, int mode) {
        this.orgId = orgId;
        this.orgName = orgName;
        this.pathDto = pathDto;
        this.mode = mode;
    }

    /**
     * Entry point for a load. Attendance comes first and chains into getOrgData. A failed request
     * still builds the list, with no attendance data.
     */
    public void getAttendanceStatusContacts() {
        NetApi.getContactsService()
                .toDayRecordList()
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<UserAttendanceStatusModel>>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getOrgData(new ArrayList<UserAttendanceStatusModel>());
                    }

                    @Override
                    public void onNext(DataResponse<List<UserAttendanceStatusModel>> data) {
                        List<UserAttendanceStatusModel> attendanceList = data.data;
                        getOrgData(attendanceList);
                    }
                });
    }


    /**
     * Builds the rows synchronously from local data and only then starts the integral request; the
     * attendance list end is not read here and is passed on to the view unchanged.
     */
    public void getOrgData(List<UserAttendanceStatusModel> end) {
        // This local orgId shadows the field: the field value is first resolved through
        // IMContactManager, and both lookups below use the resolved id.
        String orgId = IMContactManager.instance().getCurrentOrgId(this.orgId);
        List<EmployeeEntity> list = IMContactManager.instance().getContactModelByorgId(orgId);
        List<DepartmentEntity> listOrg = IMContactManager.instance().getOrgModelByOrgId(orgId);

        List<SortUserModel> SortList = ContactUtils.contactEntityTransfromSortUserModel(list);
        List<SortOrgModel> SortListOrg = ContactUtils.contactEntityTransfromSortOrgModel(listOrg);

        // Both helpers set selected and no-delete flags on the models in place, before sorting,
        // and return the same list they were given.
        SortList = setMemberData(SortList);
        SortListOrg = setOrgData(SortListOrg);

        // Clearing first makes each load rebuild both lists from scratch rather than append to the
        // previous result.
        mListDataNew.clear();
        listSortLetter.clear();

        // Departments are added first so they sit above all employees; each group is sorted on its
        // own by its pinyin comparator.
        if (SortListOrg != null) {
            Collections.sort(SortListOrg, new PinyinOrgComparator());
            for (SortOrgModel orgModel : SortListOrg) {
                OrgListViewModel model = new OrgListViewModel();
                model.setType(2);
                model.setOrgModel(orgModel);
                mListDataNew.add(model);
            }
        }
        // Employees come after every department; setType(1) is what tells them apart from
        // department rows.
        if (SortList != null) {
            Collections.sort(SortList, new PinyinComparator());
            for (SortUserModel userModel : SortList) {
                OrgListViewModel model = new OrgListViewModel();
                model.setType(1);
                model.setUserModel(userModel);
                mListDataNew.add(model);
            }
        }

        // Gathers each distinct sort letter once by scanning the letters found so far; employees
        // with letters A, B, A, # give [A, B, #].
        if (SortList != null) {
            for (int i = 0; i < SortList.size(); i++) {
                SortUserModel userModel = SortList.get(i);
                boolean isLetter = false;
                for (int j = 0; j < listSortLetter.size(); j++) {
                    if (userModel.getSortLetters().equals(listSortLetter.get(j))) {
                        isLetter = true;
                    }
                }
                if (!isLetter) {
                    listSortLetter.add(userModel.getSortLetters());
                }
            }
            // The letters are sorted again on their own, so for example [#, B, A] becomes [A, B,
            // #].
            Collections.sort(listSortLetter, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    // "#" sorts last. All other pairs use plain String order.
                    if ("#".equals(o1)) {
                        return "#".equals(o2) ? 0 : 1;
                    }
                    if ("#".equals(o2)) {
                        return -1;
                    }
                    return o1.compareTo(o2);
                }
            });
        }

        // The view receives attendance, rows and letters once the integral request completes. A
        // failure there delivers them with no integrals.
        queryAllEmpIntegral(end, mListDataNew, listSortLetter);
    }

    /**
     * The parameters shadow the fields of the same names, so the view receives the very lists this
     * presenter keeps and refills on the next load.
     */
    public void queryAllEmpIntegral(List<UserAttendanceStatusModel> end, List<OrgListViewModel> mListDataNew, List<String> listSortLetter) {
        NetApi.getContactsService()
                .queryAllEmpIntegral()
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<AllEmpIntegralModel>>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().onSuccess(end, mListDataNew, listSortLetter, new ArrayList<AllEmpIntegralModel>());
                    }

                    @Override
                    public void onNext(DataResponse<List<AllEmpIntegralModel>> data) {
                        List<AllEmpIntegralModel> allEmpIntegralModels = data.data;
                        getV().onSuccess(end, mListDataNew, listSortLetter, allEmpIntegralModels);
                    }
                });
    }

    /**
     * 设置成员复选框状态
     */
    public List<SortUserModel> setMemberData(List<SortUserModel> SortList) {
        // In modes 7 and 8 the row of the logged-in user is locked against removal; only the first
        // row carrying that user id is flagged, then the loop stops.
        if (mode == 7 || mode == 8) {
            if (SortList != null) {
                for (SortUserModel model : SortList) {
                    if (model != null && StringUtils.isEquals(BaseApplication.getInstance().getNowUserId(), model.getUserId())) {
                        model.setNoDelete(true);
                        break;
                    }
                }

            }
        }
        // Modes 3 and 7 mark rows already chosen and lock rows whose employee id matches a
        // selected one. Modes 4 and 8 lock rows found in the no-delete list and mark chosen rows.
        // Any other mode leaves the flags as they are.
        switch (mode) {
            case 3:
            case 7:

                // Every selected user is compared with every row by user id, and selected users
                // with no row here are skipped. SortList.size() is read directly, so SortList must
                // be non-null whenever the selection list exists.
                final ArrayList<SortUserModel> selectUserModels = ContactSelectManager.getInstance().getSelectUserModels();
                if (selectUserModels != null) {
                    int siz = selectUserModels.size();
                    int selsize = SortList.size();
                    for (int i = 0; i < siz; i++) {
                        SortUserModel selectUserModel = selectUserModels.get(i);
                        for (int j = 0; j < selsize; j++) {
                            SortUserModel entityModel = SortList.get(j);
                            if (selectUserModel != null && entityModel != null && StringUtils.isEquals(selectUserModel.getUserId(), entityModel.getUserId())) {
                                entityModel.setSelected(true);
                            }
                        }
                    }
                }

                if (null != SortList) {
                    int size = SortList.size();
                    for (int i = 0; i < size; i++) {

                        SortUserModel sortUserModel = SortList.get(i);
                        // The selected employee ids are fetched again for each row; an empty list
                        // locks nothing.
                        List<String> selectedEmpIdList = ContactSelectManager.getInstance().getSelectedEmpId();
                        for (String selectedEmpId : selectedEmpIdList) {
                            String employeeId = sortUserModel.getEmployeeId();
                            // The test holds when either id is null or the two are equal. So a row
                            // with no employee id is locked as soon as any selected id exists, and
                            // a row with employee id e1 is locked by the selected list [e2, e1] on
                            // its second entry.
                            if (!(null != employeeId && null != selectedEmpId && !selectedEmpId.equals(employeeId))) {
                                sortUserModel.setNoDelete(true);
                            }
                        }

                    }
                }

                break;
            case 4:
            case 8:

                // Rows that match the no-delete list by user id are locked first, then rows that
                // match the selection are marked; each lookup compares every pair.
                final ArrayList<SortUserModel> nosortUserModels = ContactSelectManager.getInstance().getNoDeletedUserModels();
                if (nosortUserModels != null) {
                    int siz = nosortUserModels.size();
                    int maxsize = SortList.size();
                    for (int i = 0; i < siz; i++) {
                        SortUserModel selectUserModel = nosortUserModels.get(i);
                        for (int j = 0; j < maxsize; j++) {
                            SortUserModel entityModel = SortList.get(j);
                            if (selectUserModel != null && entityModel != null && StringUtils.isEquals(selectUserModel.getUserId(), entityModel.getUserId())) {
                                entityModel.setNoDelete(true);
                            }
                        }
                    }
                }

                final ArrayList<SortUserModel> selectUserModels1 = ContactSelectManager.getInstance().getSelectUserModels();
                if (selectUserModels1 != null) {
                    int siz = selectUserModels1.size();
                    int selsize = SortList.size();
                    for (int i = 0; i < siz; i++) {
                        SortUserModel selectUserModel = selectUserModels1.get(i);
                        for (int j = 0; j < selsize; j++) {
                            SortUserModel entityModel = SortList.get(j);
                            if (selectUserModel != null && entityModel != null && StringUtils.isEquals(selectUserModel.getUserId(), entityModel.getUserId())) {
                                entityModel.setSelected(true);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }

        return SortList;
    }


    /**
     * Runs only in selection modes. For each selected org id, the matching department row is
     * marked selected, and it is locked with setNoDel when all of that department's employees
     * count as selected.
     */
    private List<SortOrgModel> setOrgData(List<SortOrgModel> SortListOrg) {
        ArrayList<String> orgId = ContactSelectManager.getInstance().getSelectedOrgId();
        switch (mode) {
            case 3:
            case 4:
            case 7:
            case 8:
                if (orgId != null) {
                    int siz = orgId.size();
                    int selsize = SortListOrg.size();
                    for (int i = 0; i < siz; i++) {
                        String selectId = orgId.get(i);
                        for (int j = 0; j < selsize; j++) {
                            SortOrgModel orgModel = SortListOrg.get(j);
                            if (orgModel == null) continue;
                            if (selectId != null && orgModel.getOrgId() != null && selectId.equals(orgModel.getOrgId()))
                                orgModel.setSelected(true);

                            // The employee lookup runs for every pair of selected id and row, even
                            // when the ids differ; its result is used only when the row's org id
                            // equals selectId.
                            List<EmployeeEntity> list = IMContactManager.instance().getContactModelByorgId(selectId);
                            List<String> selectedEmpIdStrings = new ArrayList<>();
                            if (null != list && selectId != null && selectId.equals(orgModel.getOrgId())) {
                                int size = list.size();
                                for (int k = 0; k < size; k++) {
                                    EmployeeEntity employeeEntity = list.get(k);
                                    List<String> selectedEmpIdList = ContactSelectManager.getInstance().getSelectedEmpId();

                                    if (!ListUtils.isEmpty(selectedEmpIdList)) {
                                        for (String selectedEmpId : selectedEmpIdList) {
                                            String employeeId = employeeEntity.getEmployeeId();
                                            // Same test as in setMemberData: a null on either side
                                            // or equal ids counts. The selected id is added once
                                            // for each selected entry that matches, so duplicates
                                            // in the selected list add to the count.
                                            if (!(null != employeeId && null != selectedEmpId && !selectedEmpId.equals(employeeId))) {
                                                selectedEmpIdStrings.add(selectedEmpId);
                                            }
                                        }
                                    }
                                }
                                // Equal counts stand for a fully selected department. Employees e1
                                // and e2 with selected ids [e1, e2, e3] collect two entries, which
                                // equals the list size 2, so the row is locked. A department with
                                // no employees gives 0 == 0 and is locked as well.
                                if (selectedEmpIdStrings.size() == list.size()) {
                                    orgModel.setNoDel(true);
                                }
                            }
                        }
                    }
                }

                break;
            default:
                break;
        }
        return SortListOrg;
    }

    /**
     * 是否可以多选
     */
    public boolean isCanCheckAll() {
        // True only for modes 3, 4, 7 and 8; the switch always overwrites the initial value.
        boolean isCanShowCheckBox = true;

        switch (mode) {
            case 3:
            case 4:
            case 7:
            case 8:
                isCanShowCheckBox = true;
                break;
            default:
                isCanShowCheckBox = false;
                break;
        }

        return isCanShowCheckBox;
    }

    public boolean isSelected() {
        // Uses the same mode set as isCanCheckAll, so the two always return the same value.
        boolean isSelected = true;
        switch (mode) {
            case 3:
            case 4:
            case 7:
            case 8:
                isSelected = true;
                break;
            default:
                isSelected = false;
                break;
        }

        return isSelected;
    }

    /**
     * 获取路径dto
     */
    public PathDto getOrgPathDto(@NonNull OrgListViewModel model) {
        // Builds a new list rather than changing pathDto, so the parent's path is left untouched.
        // For example, path [A, B] and department C give [A, B, C] for the child level; a row
        // without a department name adds nothing.
        ArrayList<String> listPath = new ArrayList<>();

        if (pathDto != null && !ListUtils.isEmpty(pathDto.getListPath()))
            listPath.addAll(pathDto.getListPath());

        if (model.getOrgModel() != null && model.getOrgModel().getOrgName() != null)
            listPath.add(model.getOrgModel().getOrgName());

        PathDto orgPathDto = new PathDto();
        orgPathDto.setListPath(listPath);
        return orgPathDto;
    }

    public String getCurrentOrgId(@NonNull OrgListViewModel model) {
        // A row with no department model gives an empty string instead of null.
        return model.getOrgModel() != null ? model.getOrgModel().getOrgId() : "";
    }

    public String getCurrentOrgName(@NonNull OrgListViewModel model) {
        return model.getOrgModel() != null ? model.getOrgModel().getOrgName() : "";
    }

    /**
     * 当前模式
     */
    public int getMode() {
        return mode;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public PathDto getPathDto() {
        return pathDto;
    }
}
