/*
 * Drives the out-apply form: getStartForm loads the form and its earlier approver and cc lists,
 * checkTime has the server check a start and end and keeps the returned day count, and
 * submitOverTime sends the form through submitOutApply. The day count and temp flag from the last
 * checkTime are stored in fields that getContentJson and the view read later, so a successful
 * checkTime must come before submit. The picker helpers convert between PeopleDto and
 * ApprovalListInfoModel and fill the selected approver and cc lists. getIds turns those lists into
 * the comma-joined id strings the submit call sends.
 */
package com.sollenia.approval.present;

import android.text.TextUtils;

import com.sollenia.approval.model.ApprovalListInfoModel;
import com.sollenia.approval.model.LeaveApprovalInfoModel;
import com.sollenia.approval.model.LeaveCheckTimeModel;
import com.sollenia.approval.net.ApprovalOperationEvent;
import com.sollenia.approval.net.NetApi;
import com.sollenia.approval.ui.leave.OutApplyActivity;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutApplyPresent extends BasePresent<OutApplyActivity> {

    private ArrayList<ApprovalListInfoModel> approversList = new ArrayList<>();// 老审批人数据
    private ArrayList<ApprovalListInfoModel> ccList = new ArrayList<>();// 老抄送人数据
    /**
     * Chosen cc people; setSelectCopyPerso replaces this by reference and transferToApprovalDto
     * appends to it.
     */
    ArrayList<ApprovalListInfoModel> selectCopyPerso = new ArrayList<>();
    /**
     * Chosen approvers; setSelectApprovalPerso replaces this by reference and
     * transferToApprovalDto appends to it.
     */
    ArrayList<ApprovalListInfoModel> selectApprovalPerso = new ArrayList<>();

    private boolean isOptional; //是否可选
    private String days; //使用天数
    /**
     * Form id, fixed at construction and sent with every NetApi request.
     */
    private final String id;

    /**
     * Set from each successful checkTime response, before the view's checkTimeSuccess runs.
     */
    boolean isTempResult;

    public OutApplyPresent(String id) {
        this.id = id;
    }

    public void getStartForm(){
      // The request is run through the API transformer and scheduler and bound to the view
      // lifecycle, then the view gets showFormSuccess or showFormError.
      NetApi.getAppService().getStartForm(id)
              .compose(XApi.getApiTransformer())
              .compose(XApi.getScheduler())
              .compose(getV().bindToLifecycle())
              .subscribe(new ApiSubcriber<DataResponse<LeaveApprovalInfoModel>>() {
                  @Override
                  public void onFailure(NetError e) {
                      getV().showFormError(e);
                  }

                  @Override
                  public void onNext(DataResponse<LeaveApprovalInfoModel> dataResponse) {
                      // A response with no data becomes a NoDataError and goes through onFailure,
                      // so the view handles it like any other failed load.
                      if (dataResponse.data==null){
                          onFailure(new NetError("获取数据失败", NetError.NoDataError));
                      }else {
                          // The server's lists replace the empty defaults; isOldApproval and
                          // isOldApprovalCC compare against them.
                          approversList = dataResponse.data.getApproversList();
                          ccList = dataResponse.data.getCcList();
                          setOptional(dataResponse.data.isOptional());
                          getV().showFormSuccess(dataResponse.data);
                      }
                  }
              });
    }

    public void checkTime(String start, String end){
        NetApi.getAppService().outCheckTime(id,start,end)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<LeaveCheckTimeModel>>() {
                    @Override
                    public void onFailure(NetError e) {
                        days = null;
                        getV().showError(e);
                    }

                    // The temp result and days are stored before checkTimeSuccess, so the view
                    // reads the new values. getContentJson later sends the days from the last
                    // check, and none when that check failed.
                    @Override
                    public void onNext(DataResponse<LeaveCheckTimeModel> dataResponse) {
                        setTempResult(dataResponse.data.isTempResult());
                        days = dataResponse.data.getDays();
                        getV().checkTimeSuccess(dataResponse.data);
                    }
                });
    }

    public void submitOverTime(String applyType,String startTime,String endTime,String site,
                               String reason,String remark,List<ApprovalListInfoModel> selectApproval,
                               List<ApprovalListInfoModel> selectCCPerson){
        // Content is built from the days stored by the last checkTime, so that call has to finish
        // first.
        String content = getContentJson(applyType, startTime,endTime,site,reason,remark);
        getV().showLoading();

        // The request takes cc ids before approver ids, the opposite of this method's parameter
        // order.
        NetApi.getAppService().submitOutApply(id,content,getIds(selectCCPerson),getIds(selectApproval))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<LeaveApprovalInfoModel>>() {

                    @Override
                    public void onFailure(NetError e) {
                        getV().hideLoading();
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<LeaveApprovalInfoModel> o) {
                        getV().hideLoading();
                        // An out_apply ApprovalOperationEvent goes out on the shared bus before
                        // the view is told the submit succeeded.
                        BusProvider.getEventBus3().post(new ApprovalOperationEvent(ApprovalOperationEvent.Event.out_apply));
                        getV().submitSuccess();
                    }
                });
    }

    private String getContentJson(String applyType,String startTime,String endTime,String site,
                                  String reason,String remark){
        // Entries are {id, value} objects in the order timeInterval, outType, days, site, reason,
        // remark; start "s" and end "e" give the timeInterval value "s,e".
        JSONArray contentArray = new JSONArray();
        try {
            JSONObject a1 = new JSONObject();
            a1.put("id", "timeInterval");
            a1.put("value", startTime+","+endTime);
            contentArray.put(a1);

            JSONObject a2 = new JSONObject();
            a2.put("id", "outType");
            a2.put("value",""+applyType);
            contentArray.put(a2);

            JSONObject a3 = new JSONObject();
            a3.put("id", "days");
            // When days is null, org.json's put removes the key, so this entry carries only its
            // id.
            a3.put("value",days);
            contentArray.put(a3);

            JSONObject a4 = new JSONObject();
            a4.put("id", "site");
            a4.put("value", site);
            contentArray.put(a4);

            JSONObject a5 = new JSONObject();
            a5.put("id", "reason");
            a5.put("value", ""+reason);
            contentArray.put(a5);

            JSONObject a7 = new JSONObject();
            a7.put("id", "remark");
            a7.put("value", ""+remark);
            contentArray.put(a7);

        } catch (JSONException e) {
            // A JSONException is only logged; entries added before it stay in the returned array.
            e.printStackTrace();
        }

        return contentArray.toString();
    }
    //选人控件转换
    public List<PeopleDto> transferToPeopleDto(String type){
        // "approvalPerson" maps chosen approvers and "copyPerson" maps chosen cc people into
        // picker DTOs; any other type returns an empty list, and a null type throws
        // NullPointerException.
        List<PeopleDto> peopleDtoList = new ArrayList<>();
        if (type.equals("approvalPerson")){
            if (!ListUtils.isEmpty(selectApprovalPerso)){
                for (ApprovalListInfoModel approvalListInfoModel : selectApprovalPerso){
                    // Anyone whose employee id equals the logged-in user's id is left out, so the
                    // creator is not preset in the picker.
                    if (StringUtils.isEquals(approvalListInfoModel.getEmployeeId(),getCreatorId()))
                        continue;
                    PeopleDto dto =new PeopleDto();
                    dto.setUserId(approvalListInfoModel.getEmployeeId());
                    dto.setName(approvalListInfoModel.getName());
                    // The model has one name, so it fills both name and userName.
                    dto.setUserName(approvalListInfoModel.getName());
                    dto.setAvatar(approvalListInfoModel.getAvatar());
                    peopleDtoList.add(dto);
                }
            }

        }else if(type.equals("copyPerson")){
            if (!ListUtils.isEmpty(selectCopyPerso)){
                for (ApprovalListInfoModel approvalListInfoModel : selectCopyPerso){
                    if (StringUtils.isEquals(approvalListInfoModel.getEmployeeId(),getCreatorId()))
                        continue;
                    PeopleDto dto =new PeopleDto();
                    dto.setUserId(approvalListInfoModel.getEmployeeId());
                    dto.setName(approvalListInfoModel.getName());
                    dto.setUserName(approvalListInfoModel.getName());
                    dto.setAvatar(approvalListInfoModel.getAvatar());
                    peopleDtoList.add(dto);
                }
            }
        }
        return peopleDtoList;
    }

    public void setSelectCopyPerso(ArrayList<ApprovalListInfoModel> selectCopyPerso) {
        // The caller's list itself is stored, so later appends in transferToApprovalDto also show
        // in that list.
        this.selectCopyPerso = selectCopyPerso;
    }

    public void setSelectApprovalPerso(ArrayList<ApprovalListInfoModel> selectApprovalPerso) {
        this.selectApprovalPerso = selectApprovalPerso;
    }

    //选人控件转换
    public ArrayList<ApprovalListInfoModel> transferToApprovalDto(ArrayList<PeopleDto> peopleDtoList,String type){

        // People become models with userId as employeeId and are appended to the cc list for
        // "copyPerson", or to the approver list for any other type; the method returns that field
        // list itself. Duplicates are not filtered, so picking A while A is already chosen leaves
        // two A entries.
        ArrayList<ApprovalListInfoModel> approvalListInfoModelList = new ArrayList<>();
        if (!ListUtils.isEmpty(peopleDtoList)){
            for (PeopleDto peopleDto : peopleDtoList){
                ApprovalListInfoModel approvalListInfoModel = new ApprovalListInfoModel();
                approvalListInfoModel.setAccountId(peopleDto.getAccountId());
                approvalListInfoModel.setEmployeeId(peopleDto.getUserId());
                approvalListInfoModel.setName(peopleDto.getName());
                approvalListInfoModel.setAvatar(peopleDto.getAvatar());
                approvalListInfoModelList.add(approvalListInfoModel);
            }
        }


        if (type.equals("copyPerson")){
            if (!ListUtils.isEmpty(approvalListInfoModelList)) {

                this.selectCopyPerso.addAll(approvalListInfoModelList);
            }
            return this.selectCopyPerso;
        }else {


            if (!ListUtils.isEmpty(approvalListInfoModelList)) {

                this.selectApprovalPerso.addAll(approvalListInfoModelList);
            }
            return this.selectApprovalPerso;
        }
    }

    public boolean isOldApproval(ApprovalListInfoModel model){
        // True when the model's employee id matches an approver loaded by getStartForm; false for
        // a null model or before the form has loaded.
        if (!ListUtils.isEmpty(approversList)){
            for (ApprovalListInfoModel old : approversList){
                if (model==null || old==null)
                    continue;
                if (StringUtils.isEquals(model.getEmployeeId(),old.getEmployeeId())){
                    return true;
                }
            }
        }
        return false;
    }
    public boolean isOldApprovalCC(ApprovalListInfoModel model){
        // Same match as isOldApproval, but checked against the cc list from getStartForm.
        if (!ListUtils.isEmpty(ccList)){
            for (ApprovalListInfoModel old : ccList){
                if (model==null || old==null){
                    continue;
                }
                if (StringUtils.isEquals(model.getEmployeeId(),old.getEmployeeId())){
                    return true;
                }
            }
        }
        return false;
    }

    public String getIds(List<ApprovalListInfoModel> selectApprovalPerson){
        ArrayList<String> ids = new ArrayList<>();
        // Null models and empty employee ids are skipped; models with ids "7", "" and "9" give ids
        // "7" and "9", joined with a comma.
        if (!ListUtils.isEmpty(selectApprovalPerson)){
            for (ApprovalListInfoModel model: selectApprovalPerson){
                if (model == null || TextUtils.isEmpty(model.getEmployeeId()))
                    continue;
                ids.add(model.getEmployeeId());
            }
        }
        return StringUtils.joinStr(ids,",");
    }

    public String getCreatorId() {
        // Reads the logged-in user's id from the application instance; the picker conversion uses
        // it to leave the creator out.
        return BaseApplication.getInstance().getNowUserId();
    }

    public boolean isOptional() {
        return isOptional;
    }

    public void setOptional(boolean optional) {
        isOptional = optional;
    }

    public void setTempResult(boolean tempResult) {
        isTempResult = tempResult;
    }

    public boolean isTempResult() {
        return isTempResult;
    }
}
