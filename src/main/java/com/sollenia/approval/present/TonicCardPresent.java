/*
 * Backs a screen for applying to make up a missed clock punch. getStartForm loads the form and
 * keeps the original approvers, CC list and optional flag. getRepairPunchDateData loads the shift
 * times and clock records for a chosen date. checkAttnStatus then checks each make-up time the
 * user picks and stores its status. submitRepairPunch packs all these stored fields, filled in by
 * earlier callbacks, into id/value JSON entries and posts them with the chosen approver and CC
 * ids. The selected-person lists start empty, grow through transferToApprovalDto and feed
 * transferToPeopleDto for the person picker.
 */
package com.sollenia.approval.present;

import android.text.TextUtils;

import com.sollenia.approval.model.ApprovalListInfoModel;
import com.sollenia.approval.model.LeaveApprovalInfoModel;
import com.sollenia.approval.model.TonicCardDateModel;
import com.sollenia.approval.net.ApprovalOperationEvent;
import com.sollenia.approval.net.NetApi;
import com.sollenia.approval.ui.leave.TonicCardApplyActivity;
import com.sollenia.contacts.data.PeopleDto;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.event.BusProvider;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补卡申请
 */

public class TonicCardPresent extends BasePresent<TonicCardApplyActivity> {

    /**
     * Form id sent both when loading the start form and when submitting, so one presenter serves
     * one application.
     */
    private final String id;

    /**
     * Set only by getStartForm's success callback; isOldApproval and the no-argument getIds read
     * approversList, and isOldCopy reads ccList, so before the form loads they act as if nobody
     * was preselected.
     */
    private ArrayList<ApprovalListInfoModel> approversList; // 原始审批人
    private ArrayList<ApprovalListInfoModel> ccList; // 原始抄送人
    private boolean isOptional;
    /**
     * Shift on- and off-duty times from the date response, echoed back unchanged in the submitted
     * content.
     */
    String onDutyTime;
    String OffDutyTime;
    String rpStartTime;
    String rpEndTime;

    /**
     * Clock records for the chosen date, overwritten on every successful getRepairPunchDateData
     * call.
     */
    String endClockStatus;
    String endClockTime;
    /**
     * Statuses returned by checkAttnStatus for the make-up start and end times; they stay null
     * until a check succeeds and are then sent as empty strings.
     */
    String rpEndStatus;
    String rpStartStatus;
    String startClockStatus;
    String startClockTime;

    /**
     * Kept for reference only; the submitted date comes from submitRepairPunch's dateTime
     * argument.
     */
    String repairPunchDate;

    public TonicCardPresent(String id) {
        this.id = id;
    }

    /**
     * Picker selections, appended to by transferToApprovalDto and replaceable through the setters;
     * transferToPeopleDto reads them to rebuild the picker's people.
     */
    ArrayList<ApprovalListInfoModel> selectCopyPerso = new ArrayList<>();
    ArrayList<ApprovalListInfoModel> selectApprovalPerso = new ArrayList<>();

    // 获取补卡申请表单
    public void getStartForm() {
        // Each request runs through the shared API transformer and scheduler and is bound to the
        // view's lifecycle before subscribing.
        NetApi.getAppService()
                .getRepairPunchStartForm(id)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<LeaveApprovalInfoModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showFormError(error);
                    }

                    @Override
                    public void onNext(DataResponse<LeaveApprovalInfoModel> approvalInfoModelDataResponse) {
                        // A response without data takes the same path as a network error, so the
                        // view shows its form error either way.
                        if(approvalInfoModelDataResponse.data == null) {
                            onFailure(new NetError("获取数据失败", NetError.NoDataError));
                            return;
                        }
                        // The state is stored before showSuccess so the view can already call
                        // isOldApproval, isOldCopy or isOptional while it renders.
                        approversList = approvalInfoModelDataResponse.data.getApproversList();
                        ccList = approvalInfoModelDataResponse.data.getCcList();
                        setOptional(approvalInfoModelDataResponse.data.isOptional());
                        getV().showSuccess(approvalInfoModelDataResponse.data);
                    }
                });
    }

    public void getRepairPunchDateData(String repairPunchDate) {
        // The date is stored before the request is sent, so it holds the last requested date even
        // if that request fails.
        this.repairPunchDate = repairPunchDate;
        NetApi.getAppService()
                .getRepairPunchDateData(repairPunchDate)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<TonicCardDateModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<TonicCardDateModel> tonicCardDateModelDataResponse) {
                        // On empty data nothing is overwritten, so values from a previously chosen
                        // date remain.
                        if(tonicCardDateModelDataResponse.data == null) {
                            onFailure(new NetError("获取数据失败", NetError.NoDataError));
                            return;
                        }
                        // Each field is replaced together, so choosing another date refreshes all
                        // shift and clock values used by getContentJson.
                        onDutyTime = tonicCardDateModelDataResponse.data.getOnDutyTime();
                        OffDutyTime = tonicCardDateModelDataResponse.data.getOffDutyTime();
                        endClockStatus = tonicCardDateModelDataResponse.data.getEndClockStatus();
                        endClockTime = tonicCardDateModelDataResponse.data.getEndClockTime();
                        startClockStatus = tonicCardDateModelDataResponse.data.getStartClockStatus();
                        startClockTime = tonicCardDateModelDataResponse.data.getStartClockTime();
                        getV().showDateInfoSuccess(tonicCardDateModelDataResponse.data);
                    }
                });
    }

    /**
     * isWork picks which end is being checked: true means the make-up start, false the make-up
     * end; the rpStartTime parameter carries the chosen time in both cases, and the current user's
     * id is sent with it.
     */
    public void checkAttnStatus(boolean isWork, String date, String rpStartTime) {
        NetApi.getAppService()
                .checkAttnStatus(BaseApplication.getInstance().getNowUserId(),date, rpStartTime)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String>  checkAttnStatusDataDataResponse) {
                        // For example, isWork true with time 09:00 sets rpStartTime to 09:00 and
                        // rpStartStatus to the returned text; with isWork false the same time goes
                        // to rpEndTime and rpEndStatus. The status is stored as returned, even if
                        // it is null.
                        if(isWork) {
                            setRpStartTime(rpStartTime);
                            rpStartStatus = checkAttnStatusDataDataResponse.data;
                        }else{
                            setRpEndTime(rpStartTime);
                            rpEndStatus = checkAttnStatusDataDataResponse.data;
                        }
                        getV().showTimeInfoSuccess(isWork,rpStartTime,checkAttnStatusDataDataResponse.data);
                    }
                });
    }


    /* 提交补打卡 */
    public void submitRepairPunch(String dateTime, String remark, List<ApprovalListInfoModel> approvalPersons, List<ApprovalListInfoModel> copyPersons) {
        // Loading is shown before the call, and both the failure and success paths hide it.
        getV().showLoading();
        // The combined content string is split on commas, and the resulting list is sent through
        // its string form.
        List<String> list = StringUtils.splitToList(getContentJson(dateTime, remark), ",");
        NetApi.getAppService().submitRepairPunch(id,""+list,getIds(copyPersons),getIds(approvalPersons))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<LeaveApprovalInfoModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<LeaveApprovalInfoModel> dataResponse) {
                        getV().hideLoading();
                        // The approval event is posted on the event bus before submitSuccess, so
                        // listeners on the bus get it before the view's success handling.
                        BusProvider.getEventBus3().post(new ApprovalOperationEvent(ApprovalOperationEvent.Event.punch_apply));
                        getV().submitSuccess();

                    }
                });
    }

    /**
     * Joins employee ids with commas and skips null entries and empty ids. For example, [A with id
     * 7, null, B with an empty id] gives the list [7].
     */
    public String getIds(List<ApprovalListInfoModel> dataList) {
        ArrayList<String> list = new ArrayList<>();
        if(!ListUtils.isEmpty(dataList)) {
            for (ApprovalListInfoModel item : dataList) {
                if(item != null && !TextUtils.isEmpty(item.getEmployeeId())) {
                    list.add(item.getEmployeeId());
                }
            }
        }
        return StringUtils.joinStr(list, ",");
    }

    /*
    补卡申请表单内容整合
     */
    private String getContentJson(String dateTime, String remark) {

        // Entries are added in a fixed order, each as a separate JSON object string holding an id
        // and a value.
        ArrayList<String> jsonArrayList = new ArrayList<String>();

        try {
            JSONObject rpStartDateJO = new JSONObject();
            rpStartDateJO.put("id", "repairPunchDate");
            rpStartDateJO.put("value", "" + dateTime);
            jsonArrayList.add(rpStartDateJO.toString());

            // The local variables share the field names, so this is needed to read the stored
            // values.
            JSONObject onDutyTime = new JSONObject();
            onDutyTime.put("id", "onDutyTime");
            // String concatenation turns an unset field into the text null here, while the fields
            // checked against null below become an empty string.
            onDutyTime.put("value", "" + this.onDutyTime);
            jsonArrayList.add(onDutyTime.toString());

            JSONObject offDutyTime = new JSONObject();
            offDutyTime.put("id", "offDutyTime");
            offDutyTime.put("value", "" + this.OffDutyTime);
            jsonArrayList.add(offDutyTime.toString());

            JSONObject startClockTime = new JSONObject();
            startClockTime.put("id", "startClockTime");
            startClockTime.put("value", "" + this.startClockTime);
            jsonArrayList.add(startClockTime.toString());

            JSONObject startClockStatus = new JSONObject();
            startClockStatus.put("id", "startClockStatus");
            startClockStatus.put("value", "" + this.startClockStatus);
            jsonArrayList.add(startClockStatus.toString());

            JSONObject endClockTime = new JSONObject();
            endClockTime.put("id", "endClockTime");
            endClockTime.put("value", this.endClockTime == null?"":this.endClockTime);
            jsonArrayList.add(endClockTime.toString());

            JSONObject endClockStatus = new JSONObject();
            endClockStatus.put("id", "endClockStatus");
            endClockStatus.put("value", "" + this.endClockStatus);
            jsonArrayList.add(endClockStatus.toString());

            // The make-up start and end times and statuses are set only by checkAttnStatus, so an
            // end that was never checked is sent as empty values.
            JSONObject rpStartTime = new JSONObject();
            rpStartTime.put("id", "rpStartTime");
            rpStartTime.put("value", getRpStartTime() == null?"":getRpStartTime());
            jsonArrayList.add(rpStartTime.toString());

            JSONObject rpStartStatus = new JSONObject();
            rpStartStatus.put("id", "rpStartStatus");
            rpStartStatus.put("value", this.rpStartStatus == null?"":this.rpStartStatus);
            jsonArrayList.add(rpStartStatus.toString());

            JSONObject rpEndTime = new JSONObject();
            rpEndTime.put("id", "rpEndTime");
            rpEndTime.put("value", getRpEndTime() == null?"":getRpEndTime());
            jsonArrayList.add(rpEndTime.toString());

            JSONObject rpEndStatus = new JSONObject();
            rpEndStatus.put("id", "rpEndStatus");
            rpEndStatus.put("value", this.rpEndStatus == null?"":this.rpEndStatus);
            jsonArrayList.add(rpEndStatus.toString());

            /*
             * 补卡原因
             */
            JSONObject resignReason = new JSONObject();
            // The user's remark is stored under the id reason.
            resignReason.put("id", "reason");
            resignReason.put("value", "" + remark);
            jsonArrayList.add(resignReason.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The objects are joined with commas and not wrapped in array brackets.
        return ListUtils.join(jsonArrayList, ",");
    }

    /**
     * Returns the original approvers' employee ids in list order; unlike the overload, it does not
     * filter out null or empty ids.
     */
    public ArrayList<String> getIds() {
        ArrayList<String> list = new ArrayList<>();
        if(!ListUtils.isEmpty(approversList)) {
            for (ApprovalListInfoModel item: approversList) {
                list.add(item.getEmployeeId());
            }
        }
        return list;
    }


    /**
     * type "approvalPerson" reads the selected approvers and "copyPerson" the selected CC people;
     * any other value gives an empty list. Entries whose employee id equals the current user's id
     * are left out, so the creator never appears in the picker.
     */
    public List<PeopleDto> transferToPeopleDto(String type) {
        List<PeopleDto> peoples = new ArrayList<>();
        if(type.equals("approvalPerson")) {
            if(!ListUtils.isEmpty(selectApprovalPerso)) {
                for (ApprovalListInfoModel item: selectApprovalPerso) {
                    if(!StringUtils.isEquals(item.getEmployeeId(), getCreatorId())) {
                        PeopleDto peopleDto = new PeopleDto();
                        peopleDto.setUserId(item.getEmployeeId());
                        peopleDto.setName(item.getName());
                        peopleDto.setUserName(item.getName());
                        peopleDto.setAvatar(item.getAvatar());
                        peoples.add(peopleDto);
                    }
                }
            }
        }else {
            if(type.equals("copyPerson") && !ListUtils.isEmpty(selectCopyPerso)) {
                for (ApprovalListInfoModel item: selectCopyPerso) {
                    if(!StringUtils.isEquals(item.getEmployeeId(), getCreatorId())) {
                        PeopleDto peopleDto = new PeopleDto();
                        peopleDto.setUserId(item.getEmployeeId());
                        peopleDto.setName(item.getName());
                        peopleDto.setUserName(item.getName());
                        peopleDto.setAvatar(item.getAvatar());
                        peoples.add(peopleDto);
                    }
                }
            }
        }
        return peoples;
    }

    /**
     * Converts picked people into approval models and appends them to the CC list when type is
     * "copyPerson", otherwise to the approver list. The field itself is returned, so the caller
     * shares it. addAll does no duplicate check, so picking the same person twice adds them twice.
     */
    public ArrayList<ApprovalListInfoModel> transferToApprovalDto(ArrayList<PeopleDto> dataList, String type) {
        ArrayList<ApprovalListInfoModel> peoples = new ArrayList<>();
        if(!ListUtils.isEmpty(dataList)) {
            for (PeopleDto item: dataList) {
                ApprovalListInfoModel approvalListInfoModel = new ApprovalListInfoModel();
                approvalListInfoModel.setAccountId(item.getAccountId());
                approvalListInfoModel.setEmployeeId(item.getUserId());
                approvalListInfoModel.setName(item.getName());
                approvalListInfoModel.setAvatar(item.getAvatar());
                peoples.add(approvalListInfoModel);
            }
        }
        if(type.equals("copyPerson")) {
            if(!ListUtils.isEmpty(peoples)) {
                selectCopyPerso.addAll(peoples);
            }
            return selectCopyPerso;
        }
        if(!ListUtils.isEmpty(peoples)) {
            selectApprovalPerso.addAll(peoples);
        }
        return selectApprovalPerso;
    }

    /**
     * Matches only by employee id against the approvers from the start form; a null argument or an
     * empty original list gives false.
     */
    public boolean isOldApproval(ApprovalListInfoModel peopleDto) {
        if(!ListUtils.isEmpty(approversList)) {
            for (ApprovalListInfoModel item: approversList) {
                if(peopleDto != null && item != null && StringUtils.isEquals(peopleDto.getEmployeeId(), item.getEmployeeId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does the same check as isOldApproval against the CC list from the start form.
     */
    public boolean isOldCopy(ApprovalListInfoModel peopleDto) {
        if(!ListUtils.isEmpty(ccList)) {
            for (ApprovalListInfoModel item: ccList) {
                if(peopleDto != null && item != null && StringUtils.isEquals(peopleDto.getEmployeeId(), item.getEmployeeId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Replaces the list reference, so later transferToApprovalDto calls append to the caller's
     * list.
     */
    public void setSelectCopyPerso(ArrayList<ApprovalListInfoModel> selectCopyPerso) {
        this.selectCopyPerso = selectCopyPerso;
    }

    public void setSelectApprovalPerso(ArrayList<ApprovalListInfoModel> selectApprovalPerso) {
        this.selectApprovalPerso = selectApprovalPerso;
    }


    /**
     * The id of the logged-in user, the same id sent by checkAttnStatus, used to keep the creator
     * out of the picker results.
     */
    public String getCreatorId() {
        return BaseApplication.getInstance().getNowUserId();
    }

    public boolean isOptional() {
        return isOptional;
    }

    public void setOptional(boolean optional) {
        isOptional = optional;
    }

    public String getOnDutyTime() {
        return onDutyTime;
    }

    public String getOffDutyTime() {
        return OffDutyTime;
    }

    /**
     * Filled only by checkAttnStatus with isWork true; getContentJson sends an empty string while
     * it is null.
     */
    public String getRpStartTime() {
        return rpStartTime;
    }

    public void setRpStartTime(String rpStartTime) {
        this.rpStartTime = rpStartTime;
    }

    public String getRpEndTime() {
        return rpEndTime;
    }

    public void setRpEndTime(String rpEndTime) {
        this.rpEndTime = rpEndTime;
    }
}
