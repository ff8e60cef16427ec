/*
 * Drives the leave-application screen. It loads the default approvers and copy recipients for a
 * leave type, checks the chosen type to get balance and calculation settings, asks the server to
 * evaluate a time range, and then submits the request. Later calls read fields that earlier calls
 * fill: checkTime sends what checkLeaveType stored, and the content JSON built at submit includes
 * days only after checkTime has set it. Submission is a chain of callbacks: images are compressed
 * one at a time, an upload policy is fetched, each file is uploaded in turn, and the collected
 * URLs go into the final submit call. The person pickers convert between PeopleDto and
 * ApprovalListInfoModel and add each result to the selected lists.
 */
package com.sollenia.approval.present;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.sollenia.approval.model.ApprovalListInfoModel;
import com.sollenia.approval.model.CheckTypeModel;
import com.sollenia.approval.model.LeaveApprovalInfoModel;
import com.sollenia.approval.model.LeaveCheckTimeModel;
import com.sollenia.approval.net.ApprovalOperationEvent;
import com.sollenia.approval.net.NetApi;
import com.sollenia.approval.ui.leave.LeaveActivity;
import com.sollenia.contacts.data.PeopleDto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oa.library.base.BaseApplication;
import oa.library.base.ProConfig;
import oa.library.base.ui.present.BasePresent;
import oa.library.event.BusProvider;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.service.IOSSUploadListener;
import oa.library.service.OSSManager;
import oa.library.service.PolicyModel;
import oa.library.utils.FileUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Presenter for LeaveActivity; every view call goes through getV(), and each request is bound to
 * the activity lifecycle with bindToLifecycle().
 */
public class LeaveApproveInfoPresent extends BasePresent<LeaveActivity> {

    /**
     * Set once in the constructor and sent with every request made here: the approver query, the
     * type check, the time check and the final submit.
     */
    String leaveTypeId;
    /**
     * Replaced by the server defaults in queryLeaveApproveInfo and only read by isOldCopy.
     * setSubmitLeave uses the lists it is given, not this field.
     */
    List<ApprovalListInfoModel> ccList = new ArrayList<>();//抄送人
    /**
     * Replaced by the server defaults in queryLeaveApproveInfo and only read by isOldApproval.
     */
    List<ApprovalListInfoModel> approversList = new ArrayList<>();//默认审批
    /**
     * The picker selections. transferToApprovalDto appends to these lists, and the setters replace
     * them outright.
     */
    ArrayList<ApprovalListInfoModel> selectCopyPerso = new ArrayList<>();//抄送
    ArrayList<ApprovalListInfoModel> selectApprovalPerso = new ArrayList<>();//审批

    boolean isOptional;//是否可选
    /**
     * hourPerDay, curLeft, countType and leaveUnit are filled by checkLeaveType. isTempResult,
     * hours and days are filled by checkTime.
     */
    String hourPerDay;
    String curLeft;
    String countType;
    boolean isTempResult;
    String hours;
    String days;
    String leaveUnit;
    /**
     * Paths of compressed copies written to the image directory. They are kept so the copies can
     * be deleted if the upload policy cannot be fetched. Source photos never enter this list
     * because of the path check in compressImage.
     */
    private final ArrayList<String> tempFiles = new ArrayList<>();

    public LeaveApproveInfoPresent(String leaveTypeId) {
        this.leaveTypeId = leaveTypeId;
    }

    /**
     * If the server returns no data, the call goes through the same onFailure path with a
     * NoDataError, so the view shows a form error instead of reading a null model.
     */
    public void queryLeaveApproveInfo() {
        NetApi.getAppService().getLeaveApproveInfo(leaveTypeId)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<LeaveApprovalInfoModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showFormError(error);
                    }

                    @Override
                    public void onNext(DataResponse<LeaveApprovalInfoModel> data) {
                        if (data.data == null) {
                            onFailure(new NetError("获取数据失败", NetError.NoDataError));
                        } else {
                            approversList = data.data.getApproversList();
                            ccList = data.data.getCcList();
                            setOptional(data.data.isOptional());
                            getV().showSuccess(data.data);
                        }
                    }
                });
    }

    /**
     * showLoading is matched by hideLoading in both callbacks. The response is a map keyed by
     * type, and only the entry for selectType is used.
     */
    public void checkLeaveType(final String selectType) {
        getV().showLoading();
        NetApi.getAppService().checkLeaveType(selectType, leaveTypeId)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Map<String, CheckTypeModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Map<String, CheckTypeModel>> data) {
                        getV().hideLoading();
                        CheckTypeModel checkTypeModel = data.data.get(selectType);
                        // If there is no entry for selectType, the fields keep their earlier
                        // values. showHolidayBalance still runs, with the last stored leaveUnit,
                        // which is null if no earlier check succeeded.
                        if (checkTypeModel != null) {
                            // The detail's calcFormula is stored as hourPerDay and later sent in
                            // that argument position by checkTime.
                            setHourPerDay(checkTypeModel.getDetail().getCalcFormula());
                            setCountType(checkTypeModel.getDetail().getCountType());
                            setCurLeft(checkTypeModel.getCurLeft());
                            setLeaveUnit(checkTypeModel.getDetail().getLeaveUnit());
                        }
                        getV().showHolidayBalance(leaveUnit);
                    }
                });
    }

    /**
     * Sends the values stored by checkLeaveType together with the chosen slots. No loading
     * indicator is shown for this request.
     */
    public void checkTime(String startTimeSlot, String startHourAndMin, String endHourAndMin, String endTimeSlot){
        NetApi.getAppService().checkTime(startTimeSlot, leaveTypeId, startHourAndMin, endHourAndMin, getHourPerDay(), getCurLeft(), getCountType(), endTimeSlot)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<LeaveCheckTimeModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<LeaveCheckTimeModel> data) {
                        //是否临时结果
                        setTempResult(data.data.isTempResult());
                        //天数
                        days = data.data.getDays();
                        //用时
                        hours = data.data.getTotal();
                        getV().checkTimeSuccess(data.data);

                    }
                });
    }

    /**
     * The loading indicator shown here is hidden by whichever later step fails, or by submitLeave
     * when it completes. mPathList is copied because compressImage removes entries from the list
     * it is given, so the caller's list stays intact.
     */
    public void setSubmitLeave(final String curType, final String startTime, final String endTime, final String content, final String photoPath
            , final List<ApprovalListInfoModel> approveList, final List<ApprovalListInfoModel> copyList, final ArrayList<String> mPathList){
        getV().showLoading();
        String listDate = getContentJson(curType, startTime, endTime, content, photoPath);
        // These locals hide the fields of the same name. They hold the comma-joined employee ids
        // of the lists passed in.
        String ccList = getIds(copyList);
        String approversList = getIds(approveList);
        compressImage(listDate, ccList, approversList, new ArrayList<String>(mPathList), new ArrayList<String>());
    }


    /**
     * Compresses srcPathList one file per call, removing the head and recursing from the callback.
     * Compressed paths collect in orgList. Missing files are dropped without error, and a file that
     * fails to compress goes as it is. Example: 3 paths with one missing and one failing gives 2
     * uploads.
     */
    private void compressImage(final String listDate, final String ccList, final String approversList, final ArrayList<String> srcPathList, final ArrayList<String> compressedPaths){
        // A null accumulator is replaced by a new list, so callers may start the chain with null.
        final ArrayList<String> orgList = compressedPaths == null ? new ArrayList<String>() : compressedPaths;
        if (!ListUtils.isEmpty(srcPathList)) {
            final File srcFile = new File(srcPathList.get(0));
            if (srcFile.exists()) {
                // Files under 100 KB are not compressed (Luban's ignoreBy is in KB). Outputs go to
                // the configured image directory, and alpha is kept.
                Luban.with(getV())
                        .load(srcFile)
                        .ignoreBy(100)
                        .setTargetDir(ProConfig.getInstance().getImgPath())
                        .setFocusAlpha(true)
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                // Empty paths and names ending in .gif in any case, such as
                                // IMG.GIF, are excluded from compression and pass through as they
                                // are.
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                String srcSize = FileUtils.GetFileSize(srcFile);
                                Logger.d("compressImage onStart,srcFile:" + srcFile + ", 压缩前的文件size:" + srcSize);
                            }

                            @Override
                            public void onSuccess(File file) {
                                String size = FileUtils.GetFileSize(file);
                                Logger.d("compressImage onSuccess,file:" + file + ", 压缩后的文件size:" + size);
                                // The head is removed before recursing. This removal, one per
                                // callback, is what moves on to the next file and finally ends the
                                // chain.
                                srcPathList.remove(0);

                                // Only an output whose path differs from the source is recorded as
                                // temporary, so cleanup never deletes the user's original file.
                                if (!file.getAbsolutePath().equals(srcFile.getAbsolutePath())) {
                                    tempFiles.add(file.getPath());
                                }
                                orgList.add(file.getPath());

                                compressImage(listDate, ccList, approversList, srcPathList, orgList);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.e("compressImage onError...", e);
                                srcPathList.remove(0);
                                // The uncompressed original is used so that a failed compression
                                // still uploads the image.
                                orgList.add(srcFile.getPath());

                                compressImage(listDate, ccList, approversList, srcPathList, orgList);
                            }
                        }).launch();
            } else {
                // A missing file is dropped without any notice to the view.
                srcPathList.remove(0);
                compressImage(listDate, ccList, approversList, srcPathList, orgList);
            }
        } else {
            Logger.d("全部压缩完成，压缩了几张图片：" + orgList.size());
            // If no image survives, the policy fetch is skipped and the leave is submitted with an
            // empty image list.
            if (!ListUtils.isEmpty(orgList)) {
                getOssPolicy(listDate, ccList, approversList, orgList);
            } else {
                submitLeave(listDate, ccList, approversList, orgList);
            }
        }
    }

    /**
     * Fetches the upload policy that every file in orgList will use. On failure, tempFiles.remove
     * returns true only for recorded compressed copies, so only those are deleted and original
     * photos stay on disk.
     */
    public void getOssPolicy(final String listDate, final String ccList, final String approversList, final ArrayList<String> orgList){
        NetApi.getAppService().getOssPolicy()
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PolicyModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                        for (String path : orgList) {
                            if (tempFiles.remove(path)) {
                                FileUtils.deleteFile(path);
                            }
                        }
                    }

                    @Override
                    public void onNext(DataResponse<PolicyModel> data) {
                        PolicyModel policyModel = data.data;
                        if (policyModel == null) {
                            // A null policy is sent through onFailure, so the same cleanup and
                            // error display apply.
                            onFailure(new NetError("上传图片失败", NetError.BusinessError));
                        } else {
                            asyncPutObjectFromLocalFile(policyModel, listDate, ccList, approversList, orgList, new ArrayList<String>());
                        }
                    }
                });
    }

    /**
     * Uploads orgList one file at a time, removing the head on each success and recursing.
     * Returned URLs are appended in upload order, so for [a, b] the URLs come back as [urlA,
     * urlB]. Missing files are skipped. A failure stops the chain, and submitLeave is not called.
     */
    public void asyncPutObjectFromLocalFile(@NonNull final PolicyModel policyModel, final String listDate, final String ccList, final String approversList, final ArrayList<String> orgList, final ArrayList<String> uploadUrlList) {
        final ArrayList<String> tempUploadUrlList = uploadUrlList == null ? new ArrayList<String>() : uploadUrlList;
        if (!ListUtils.isEmpty(orgList)) {
            File file = new File(orgList.get(0));
            if (file.exists()) {
                OSSManager.asyncPutObjectFromLocalFile(getV(),
                        policyModel, file.getAbsolutePath(), new IOSSUploadListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(final String urlPath) {
                                orgList.remove(0);
                                tempUploadUrlList.add(urlPath);
                                asyncPutObjectFromLocalFile(policyModel, listDate, ccList, approversList, orgList, tempUploadUrlList);
                            }

                            @Override
                            public void onFailed(String error) {
                                try{
                                    // View updates are posted with runOnUiThread rather than made
                                    // on the listener's thread. Any exception while reaching the
                                    // view is caught and ignored.
                                    getV().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getV().hideLoading();
                                            getV().showError(new NetError("上传图片失败", NetError.BusinessError));
                                        }
                                    });
                                }catch (Exception e){}
                            }

                            @Override
                            public void onProgress(long currentSize, long totalSize) {

                            }
                        });
            } else {
                orgList.remove(0);
                asyncPutObjectFromLocalFile(policyModel, listDate, ccList, approversList, orgList, tempUploadUrlList);
            }
        } else {
            // Reached only when every file has been uploaded or skipped, and it submits the URLs
            // collected so far.
            submitLeave(listDate, ccList, approversList, tempUploadUrlList);
        }
    }

    /**
     * Joins the image list with commas, so [u1, u2] becomes "u1,u2". A null list sends a null
     * photo.
     */
    public void submitLeave(final String listDate, final String ccList, final String approversList, final ArrayList<String> imageList) {
        String photo = imageList != null ? StringUtils.joinStr(imageList, ",") : null;
        NetApi.getAppService().submitLeave(leaveTypeId, listDate, ccList, approversList, photo)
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
                    public void onNext(DataResponse<LeaveApprovalInfoModel> data) {
                        getV().hideLoading();
                        // Posts a leave_apply ApprovalOperationEvent on the event bus before the
                        // view is told the submit succeeded.
                        BusProvider.getEventBus3().post(new ApprovalOperationEvent(ApprovalOperationEvent.Event.leave_apply));
                        getV().submitSuccess();
                    }
                });
    }

    /**
     * Skips null entries and entries with an empty employee id, and keeps duplicates. For example,
     * [A with id "7", null, B with id ""] gives "7".
     */
    public String getIds(List<ApprovalListInfoModel> list){
        ArrayList<String> ids = new ArrayList<>();
        if (!ListUtils.isEmpty(list)) {
            for (ApprovalListInfoModel model : list) {
                if (model != null && !TextUtils.isEmpty(model.getEmployeeId())) {
                    ids.add(model.getEmployeeId());
                }
            }
        }
        return StringUtils.joinStr(ids, ",");
    }

    /**
     * Each entry is an {"id","value"} object serialised to a string. ArrayList.toString joins them
     * as "[{...}, {...}]", which reads as a JSON array. The order is timeInterval (only when both
     * times are non-empty, e.g. "S,E"), leaveType, days (only once checkTime has set it), reason,
     * then remark. The remark entry carries the photoPath passed to setSubmitLeave.
     */
    private String getContentJson(String leaveType, String startTime, String endTime, String content, String imageId){
        ArrayList<String> list = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                JSONObject object = new JSONObject();
                object.put("id", "timeInterval");
                object.put("value", startTime + "," + endTime);
                //拼json字段
                list.add(object.toString());
            }
            JSONObject object2 = new JSONObject();
            object2.put("id", "leaveType");
            object2.put("value", leaveType);
            //拼json字段
            list.add(object2.toString());

            if(!TextUtils.isEmpty(days)){
                JSONObject object7 = new JSONObject();
                object7.put("id", "days");
                object7.put("value", days);
                //拼json字段
                list.add(object7.toString());
            }

            JSONObject object3 = new JSONObject();
            object3.put("id", "reason");
            // Concatenating with "" turns a null content into the text "null".
            object3.put("value", "" + content);
            //拼json字段
            list.add(object3.toString());

            JSONObject object4 = new JSONObject();
            object4.put("id", "remark");
            object4.put("value", "" + imageId);
            //拼json字段
            list.add(object4.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list.toString();
    }

    /**
     * 转换为peoplesDto类型
     * @param type
     * @return
     */
    public List<PeopleDto> transferToPeopleDto(String type){
        // Only "approvalPerson" and "copyPerson" are recognised; any other type returns an empty
        // list, and a null type throws. The current user is left out, and each name is copied into
        // both name and userName.
        List<PeopleDto> dtoList = new ArrayList<>();
        if(type.equals("approvalPerson")){//审批
            if (!ListUtils.isEmpty(selectApprovalPerso)) {
                for(ApprovalListInfoModel listInfoModel : selectApprovalPerso){
                    //过滤创建者
                    if(!StringUtils.isEquals(listInfoModel.getEmployeeId(), getCreatorId())){
                        PeopleDto peopleDto = new PeopleDto();
                        peopleDto.setUserId(listInfoModel.getEmployeeId());
                        peopleDto.setName(listInfoModel.getName());
                        peopleDto.setUserName(listInfoModel.getName());
                        peopleDto.setAvatar(listInfoModel.getAvatar());
                        dtoList.add(peopleDto);
                    }
                }
            }
        }else if(type.equals("copyPerson")){//抄送
            if (!ListUtils.isEmpty(selectCopyPerso)) {
                for(ApprovalListInfoModel listInfoModel : selectCopyPerso){
                    //过滤创建者
                    if(!StringUtils.isEquals(listInfoModel.getEmployeeId(), getCreatorId())){
                        PeopleDto peopleDto = new PeopleDto();
                        peopleDto.setUserId(listInfoModel.getEmployeeId());
                        peopleDto.setName(listInfoModel.getName());
                        peopleDto.setUserName(listInfoModel.getName());
                        peopleDto.setAvatar(listInfoModel.getAvatar());
                        dtoList.add(peopleDto);
                    }
                }
            }
        }
        return dtoList;
    }

    public String getCreatorId(){
        //创建人id(过滤使用)
        return BaseApplication.getInstance().getNowUserId();
    }

    /**
     * 转换为approvalInfo类型
     * @param peoples
     * @param type
     * @return
     */
    public ArrayList<ApprovalListInfoModel> transferToApprovalDto(ArrayList<PeopleDto> peoples,String type){
        // The converted people are appended to the existing selection without clearing or removing
        // duplicates, so passing the same people twice lists them twice. The field list itself is
        // returned, so changes by the caller change the presenter's state. Any type other than
        // "copyPerson" is treated as approvers.
        ArrayList<ApprovalListInfoModel> approvalInfoModelList = new ArrayList<>();
        if (!ListUtils.isEmpty(peoples)) {
            for(PeopleDto peopleDto : peoples){
                ApprovalListInfoModel approvalInfo = new ApprovalListInfoModel();
                approvalInfo.setAccountId(peopleDto.getAccountId());
                approvalInfo.setEmployeeId(peopleDto.getUserId());
                approvalInfo.setName(peopleDto.getName());
                approvalInfo.setAvatar(peopleDto.getAvatar());
                approvalInfoModelList.add(approvalInfo);
            }
        }
        if(type.equals("copyPerson")){//抄送
            if (!ListUtils.isEmpty(approvalInfoModelList)) {
                selectCopyPerso.addAll(approvalInfoModelList);
            }
            return selectCopyPerso;
        }else {//审批
            if (!ListUtils.isEmpty(approvalInfoModelList)) {
                selectApprovalPerso.addAll(approvalInfoModelList);
            }
            return selectApprovalPerso;
        }
    }

    //判断是否默认预选(审批人)
    public boolean isOldApproval(ApprovalListInfoModel infoModel) {
        // Matches by employee id against the server's default approvers. A null infoModel returns
        // false.
        if (!ListUtils.isEmpty(approversList)) {
            for (ApprovalListInfoModel oldModel : approversList) {
                if (infoModel != null && oldModel != null && StringUtils.isEquals(infoModel.getEmployeeId(), oldModel.getEmployeeId())) {
                    return true;
                }
            }
        }
        return false;
    }

    //判断是否默认预选(抄送人)
    public boolean isOldCopy(ApprovalListInfoModel infoModel) {
        // Same id match as isOldApproval, against the default copy recipients.
        if (!ListUtils.isEmpty(ccList)) {
            for (ApprovalListInfoModel oldModel : ccList) {
                if (infoModel != null && oldModel != null && StringUtils.isEquals(infoModel.getEmployeeId(), oldModel.getEmployeeId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setSelectCopyPerso(ArrayList<ApprovalListInfoModel> selectCopyPerso) {
        // After this, transferToApprovalDto appends into the list the caller passed here.
        this.selectCopyPerso = selectCopyPerso;
    }

    public void setSelectApprovalPerso(ArrayList<ApprovalListInfoModel> selectApprovalPerso) {
        // After this, transferToApprovalDto appends into the list the caller passed here.
        this.selectApprovalPerso = selectApprovalPerso;
    }

    public boolean isOptional() {
        return isOptional;
    }

    public void setOptional(boolean optional) {
        isOptional = optional;
    }

    public String getHourPerDay() {
        return hourPerDay;
    }

    public void setHourPerDay(String hourPerDay) {
        this.hourPerDay = hourPerDay;
    }

    public String getCurLeft() {
        return curLeft;
    }

    public void setCurLeft(String curLeft) {
        this.curLeft = curLeft;
    }

    public String getCountType() {
        return countType;
    }

    public void setCountType(String countType) {
        this.countType = countType;
    }

    public boolean isTempResult() {
        return isTempResult;
    }

    public void setTempResult(boolean tempResult) {
        isTempResult = tempResult;
    }

    public String getDays() {
        return days;
    }

    public String getHours() {
        return hours;
    }

    public String getLeaveUnit() {
        return leaveUnit;
    }

    public void setLeaveUnit(String leaveUnit) {
        this.leaveUnit = leaveUnit;
    }
}
