/*
 * Presenter for the frequent-contacts fragment: it fetches frequent contacts for the current
 * user's company, builds the sorted index letters, marks entries as selected or locked from
 * deletion according to the selection mode, sorts them, and hands both lists to the view. It also
 * chains two requests, attendance status and then employee points, before calling the view with
 * both results, and it supplies path and org values for navigation. mListData and listSortLetter
 * are reused across calls and passed to the view by reference, so each fetch clears and refills
 * the same lists.
 */
package com.sollenia.contacts.present;

import android.support.annotation.NonNull;

import com.sollenia.contacts.adapter.PinyinComparator;
import com.sollenia.contacts.data.AllEmpIntegralModel;
import com.sollenia.contacts.data.OrgListViewModel;
import com.sollenia.contacts.data.PathDto;
import com.sollenia.contacts.data.SortUserModel;
import com.sollenia.contacts.data.UserAttendanceStatusModel;
import com.sollenia.contacts.net.NetApi;
import com.sollenia.contacts.service.ContactSelectManager;
import com.sollenia.contacts.ui.ContactsFrequentFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.kit.pinyin.PinYinUtils;
import oa.library.model.UserModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

public class ContactsFrequentPresent extends BasePresent<ContactsFrequentFragment> {

    private final List<SortUserModel> mListData;
    private final List<String> listSortLetter;

    private final UserModel userModel;

    /**
     * Selection mode: modes 3 and 7, and modes 4 and 8, turn on selection marking in
     * setSelectAndNoDelete and make isSelected return true; any other value turns it off.
     */
    private final int mode;

    public ContactsFrequentPresent(int mode) {
        mListData = new ArrayList<>();
        listSortLetter = new ArrayList<>();
        // Falls back to an empty UserModel when no user is logged in, so userModel itself is never
        // null.
        UserModel userModel = BaseApplication.getInstance().getNowUser();
        this.userModel = userModel == null ? new UserModel() : userModel;
        // Values outside 0..8 are reset to 0, e.g. -1 or 9 become 0.
        this.mode = mode < 0 || mode > 8 ? 0 : mode;
    }

    /**
     * 获取员工考勤状态
     */
    public void getAttendanceStatusContacts() {
        // Attendance is fetched first and its list is handed to queryAllEmpIntegral, so the view
        // is only called after both requests succeed; a failure at either step is swallowed and
        // the view gets nothing.
        NetApi.getContactsService()
                .toDayRecordList()
                .compose(XApi.<DataResponse<List<UserAttendanceStatusModel>>>getScheduler())
                .compose(XApi.<List<UserAttendanceStatusModel>>getApiTransformer())
                .compose(getV().<DataResponse<List<UserAttendanceStatusModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<UserAttendanceStatusModel>>>() {
                    @Override
                    public void onNext(DataResponse<List<UserAttendanceStatusModel>> objectDataResponse) {
                        List<UserAttendanceStatusModel> returnData = objectDataResponse.data;
                        queryAllEmpIntegral(returnData);
                    }

                    @Override
                    public void onFailure(NetError error) {

                    }
                });
    }

    /**
     * 获取所有员工积分列表
     * @param listUserAttendance 员工考勤状态列表
     */
    public void queryAllEmpIntegral(final List<UserAttendanceStatusModel> listUserAttendance){
        NetApi.getContactsService()
                .queryAllEmpIntegral()
                .compose(XApi.<DataResponse<List<AllEmpIntegralModel>>>getScheduler())
                .compose(XApi.<List<AllEmpIntegralModel>>getApiTransformer())
                .compose(getV().<DataResponse<List<AllEmpIntegralModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<AllEmpIntegralModel>>>() {
                    @Override
                    public void onNext(DataResponse<List<AllEmpIntegralModel>> listDataResponse) {
                        List<AllEmpIntegralModel> returnData = listDataResponse.data;
                        // The view receives the attendance list captured from the first request
                        // together with this points list.
                        getV().showUserAttendance(listUserAttendance,returnData);
                    }

                    @Override
                    public void onFailure(NetError error) {

                    }
                });
    }

    public void getFrequentContacts() {
        NetApi.getContactsService()
                .getFrequentContacts(userModel.getCompanyId())
                .compose(XApi.<DataResponse<List<SortUserModel>>>getScheduler())
                .compose(XApi.<List<SortUserModel>>getApiTransformer())
                .compose(getV().<DataResponse<List<SortUserModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<SortUserModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        // On failure the shared lists are cleared and the view still gets
                        // onSuccess, with two empty lists.
                        mListData.clear();
                        listSortLetter.clear();
                        getV().onSuccess(mListData, listSortLetter);
                    }

                    @Override
                    public void onNext(DataResponse<List<SortUserModel>> data) {
                        List<SortUserModel> result = data.data;
                        mListData.clear();
                        // A null payload leaves mListData empty rather than throwing.
                        if (result != null) {
                            mListData.addAll(result);
                        }
                        // Letters are assigned to every model before selection marking and sorting
                        // run, and the index letter list is rebuilt even when the result is empty,
                        // which leaves it empty.
                        setListSortLetter();
                        if (!ListUtils.isEmpty(mListData)) {
                            setSelectAndNoDelete();
                            Collections.sort(mListData, new PinyinComparator());
                        }
                        getV().onSuccess(mListData, listSortLetter);
                    }
                });
    }

    /**
     * Marks entries in mListData as selected or not deletable from the shared ContactSelectManager
     * state; only modes 3, 4, 7 and 8 do anything, and other modes leave every flag as it came.
     */
    private void setSelectAndNoDelete(){
        ArrayList<SortUserModel> selectUserModels = ContactSelectManager.getInstance().getSelectUserModels();
        ArrayList<SortUserModel> noDeletedUserModels = ContactSelectManager.getInstance().getNoDeletedUserModels();
        switch (mode){
            // Modes 3 and 7: an entry is selected when its userId matches a selected model, and
            // the current user's own entry is locked; the current-user lock happens inside this
            // loop, so it only applies when there is at least one selected model.
            case 3:
            case 7:
                if (selectUserModels != null) {
                    for (int i = 0, size = selectUserModels.size(); i < size; i++) {
                        SortUserModel model = selectUserModels.get(i);
                        for (int j = 0, listSize = mListData.size(); j < listSize; j++) {
                            SortUserModel sortUserModel = mListData.get(j);
                            if (sortUserModel == null ||model == null) {
                                continue;
                            }
                            if (StringUtils.isEquals(sortUserModel.getUserId(), model.getUserId())) {
                                sortUserModel.setSelected(true);
                            }
                            if (StringUtils.isEquals(sortUserModel.getUserId(), userModel.getUserId())) {
                                sortUserModel.setNoDelete(true);
                            }

                        }
                    }
                }
                if (mListData != null) {
                    for (int i = 0, size = mListData.size(); i < size; i++) {
                        SortUserModel sortUserModel = mListData.get(i);
                        ArrayList<String> selectedEmpId = ContactSelectManager.getInstance().getSelectedEmpId();
                        if(!ListUtils.isEmpty(selectedEmpId)){
                            for(String employeeId : selectedEmpId){
                                // The condition locks an entry when its employeeId is in
                                // selectedEmpId, or when either id is null. Example: selectedEmpId
                                // [e1, e2] locks e1 and leaves e3 deletable.
                                if(!(sortUserModel.getEmployeeId() != null && employeeId != null && !employeeId.equals(sortUserModel.getEmployeeId()))){
                                    sortUserModel.setNoDelete(true);
                                }
                            }
                        }
                    }
                }
                break;
            case 4:
            case 8:
                // Modes 4 and 8: entries whose userId matches a no-delete model are locked, as is
                // the current user's own entry.
                if (noDeletedUserModels != null) {
                    for (int i = 0, size = noDeletedUserModels.size(); i < size; i++) {
                        SortUserModel emp = noDeletedUserModels.get(i);
                        for (int j = 0, listSize = mListData.size(); j < listSize; j++) {
                            SortUserModel sortUserModel = mListData.get(j);
                            if (sortUserModel == null || emp == null) {
                                continue;
                            }
                            if (StringUtils.isEquals(sortUserModel.getUserId(), emp.getUserId())) {
                                sortUserModel.setNoDelete(true);
                            }
                            if (StringUtils.isEquals(sortUserModel.getUserId(), userModel.getUserId())) {
                                sortUserModel.setNoDelete(true);
                            }

                        }
                    }
                }
                if (selectUserModels != null) {
                    for (int i = 0, size = selectUserModels.size(); i < size; i++) {
                        SortUserModel emp = selectUserModels.get(i);
                        for (int j = 0, listSize = mListData.size(); j < listSize; j++) {
                            SortUserModel sortUserModel = mListData.get(j);
                            if (sortUserModel == null || emp == null) {
                                continue;
                            }
                            if (StringUtils.isEquals(sortUserModel.getUserId(), emp.getUserId())) {
                                sortUserModel.setSelected(true);
                            }
                            if (StringUtils.isEquals(sortUserModel.getUserId(), userModel.getUserId())) {
                                sortUserModel.setNoDelete(true);
                            }
                            // Reverse of modes 3 and 7: when selectedEmpId is non-empty, any entry
                            // whose employeeId is absent from it, or null, gets locked. Example:
                            // selectedEmpId [e1] keeps e1 deletable and locks e3, while an empty
                            // list locks nothing here. This check runs only when there is at least
                            // one selected model.
                            ArrayList<String> empIds = ContactSelectManager.getInstance().getSelectedEmpId();
                            boolean empIdMatched = false;
                            for(String empId : empIds){
                                if(sortUserModel.getEmployeeId() != null && empId != null && empId.equals(sortUserModel.getEmployeeId())){
                                    empIdMatched = true;
                                }
                            }
                            if(!empIdMatched && !empIds.isEmpty()){
                                sortUserModel.setNoDelete(true);
                            }
                        }
                    }
                }
                break;
        }
    }

    /***
     * 将listSortLetter数据清空，再从mListData中赋值拼音首字母
     */
    private void setListSortLetter() {
        // Rebuilt from scratch on each call; each model also gets its sortLetters overwritten
        // here.
        listSortLetter.clear();
        if (!ListUtils.isEmpty(mListData)) {
            for (int i = 0; i < mListData.size(); i++) {
                SortUserModel sortUserModel = mListData.get(i);
                String sortString = "";
                String pinyin = PinYinUtils.getPinYin(sortUserModel.getName());
                if (!"".equals(pinyin)) {
                    // Only the first pinyin character is kept, upper-cased; e.g. pinyin "wang"
                    // gives W, while an empty pinyin or a first character outside A-Z, such as a
                    // digit, gives "#".
                    sortString = pinyin.substring(0, 1).toUpperCase();
                }
                if (sortString.matches("[A-Z]")) {
                    //如果字符是大写字母
                    sortUserModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortUserModel.setSortLetters("#");
                }
                // A linear duplicate check keeps each letter once; e.g. three models giving W, L,
                // W add only W and L.
                boolean canAdd = true;
                for (int j = 0; j < listSortLetter.size(); j++) {
                    if (sortUserModel.getSortLetters().equals(listSortLetter.get(j))) {
                        canAdd = false;
                    }
                }
                if (canAdd) {
                    listSortLetter.add(sortUserModel.getSortLetters());
                }
            }
        }
        if (!ListUtils.isEmpty(listSortLetter)) {
            // Letters sort alphabetically with "#" always last; e.g. [W, #, L] becomes [L, W, #].
            Collections.sort(listSortLetter, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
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
    }

    /**
     * True exactly for the modes that setSelectAndNoDelete acts on.
     */
    public boolean isSelected() {
        boolean isSelected = false;
        switch (mode) {
            case 3:
            case 4:
            case 7:
            case 8:
                isSelected = true;
                break;
            default:
                break;
        }
        return isSelected;
    }

    /***
     * 初始化前的path数据
     */
    public PathDto getPathDto(int type) {
        ArrayList<String> list = new ArrayList<>();
        if (userModel != null) {
            // Type 1 starts the path at the company name; any other type starts it at the user's
            // org name.
            if (1 == type) {
                list.add(userModel.getCompanyName());
            } else {
                list.add(userModel.getOrgName());
            }
        }
        PathDto dto = new PathDto();
        // The single name is appended to the PathDto's own list rather than replacing it.
        dto.getListPath().addAll(list);
        return dto;
    }

    public String getCurrentOrgId(int type) {
        // Type 1 returns the constant "-1000" instead of the user's org id; getCurrentOrgName
        // returns the same constant for type 1.
        if (1 == type) {
            return "-1000";
        }
        return userModel.getOrgId();
    }

    public String getCurrentOrgName(int type) {
        if (1 == type) {
            return "-1000";
        }
        return userModel.getOrgName();
    }

    public int getMode() {
        return mode;
    }

    public PathDto getOrgPathDto(@NonNull OrgListViewModel data) {
        ArrayList<String> list = new ArrayList<String>();
        // The path holds the org name only when both the org model and its name are non-null;
        // otherwise the PathDto gets an empty list.
        if (data.getOrgModel() != null && data.getOrgModel().getOrgName() != null) {
            list.add(data.getOrgModel().getOrgName());
        }
        PathDto dto = new PathDto();
        // Unlike getPathDto, this replaces the PathDto's list with a new one.
        dto.setListPath(list);
        return dto;
    }

    public UserModel getUserModel() {
        return userModel;
    }
}
