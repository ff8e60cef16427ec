/*
 * Drives the reimbursement application screen. It loads reimbursement type names, the approver and
 * copy chain, and the available outing records, compresses and uploads images for each task item,
 * and submits the whole application as JSON. Every request goes through NetApi with the same
 * transformer, scheduler and lifecycle binding and reports back to the bound
 * ReimbursementApplyActivity. Images pass through a recursive chain: compressImage consumes its
 * source list, getOssPolicy fetches an upload policy, and asyncPutObjectFromLocalFile uploads one
 * file at a time. The fields isUpload, viewcount and totalcount are shared by these chains across
 * task items, and uploadSuccess fires once viewcount equals totalcount.
 */
package com.sollenia.approval.present;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.sollenia.approval.model.ApprovalListInfoModel;
import com.sollenia.approval.model.LeaveApprovalInfoModel;
import com.sollenia.approval.model.QueryAvaOutListModel;
import com.sollenia.approval.model.QueryTypeListModel;
import com.sollenia.approval.model.ReimbursementTaskInfo;
import com.sollenia.approval.model.ReimbursementTaskParamsInfo;
import com.sollenia.approval.net.ApprovalOperationEvent;
import com.sollenia.approval.net.NetApi;
import com.sollenia.approval.po.ApprovalDetailModel;
import com.sollenia.approval.ui.leave.ReimbursementApplyActivity;
import com.sollenia.contacts.data.PeopleDto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ProConfig;
import oa.library.base.ui.present.BasePresent;
import oa.library.event.BusProvider;
import oa.library.kit.Convert;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Keeps the approver and copy lists returned by the server apart from the lists built locally for
 * the person picker, so the screen can tell preset people from people it added.
 */
public class ReimbursementPresent extends BasePresent<ReimbursementApplyActivity> {

    /**
     * Sent as the reimbursement type query parameter and as reimType on submit.
     */
    private String type ;
    /**
     * Sent as the condition id, both when loading the approval chain and on submit.
     */
    private String id ;
    private String approverId ;
    /**
     * Collects the names of valid types. It is never cleared, so each call to
     * queryReimburseTypeList appends to what earlier calls added.
     */
    private ArrayList<String> reimbursementType = new ArrayList<>();

    /**
     * Replaced by the server list in getReimApproveInfo and read by isOldApproval.
     */
    private ArrayList<ApprovalListInfoModel> approversList = new ArrayList<>();//已有的审批人列表
    /**
     * Replaced only when the approval info is loaded outside edit mode, and read by
     * isOldApprovalCC.
     */
    private ArrayList<ApprovalListInfoModel> ccList = new ArrayList<>();//已有的抄送人列表

    private boolean isOptional; //审批人是否可选

    private String operator;//依赖节点

    //本地的两组数据，选人页面赋值用
    ArrayList<ApprovalListInfoModel> selectCopyPerso = new ArrayList<>();
    /**
     * Both lists are filled by transferToApprovalDto and read back by transferToPeopleDto, keyed
     * by the type strings "copyPerson" and "approvalPerson".
     */
    ArrayList<ApprovalListInfoModel> selectApprovalPerso = new ArrayList<>();

    /**
     * The three values are stored unchanged and sent with the later requests, so they must be
     * known before any query runs.
     */
    public ReimbursementPresent(String type, String id, String approverId) {
        this.type = type;
        this.id = id;
        this.approverId = approverId;
    }

    /**
     * Fetches the reimbursement types for the stored type and hands the view only the names whose
     * status is "valid".
     */
    public void queryReimburseTypeList() {

        NetApi.getAppService()
                .queryReimburseType(type)
                .compose(XApi.<DataResponse<List<QueryTypeListModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<List<QueryTypeListModel>>>getScheduler())
                .compose(getV().<DataResponse<List<QueryTypeListModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<QueryTypeListModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<List<QueryTypeListModel>> response) {
                        if (null != response) {
                            for (int i = 0; i < response.data.size(); i++) {
                                // Filters by status and keeps server order. For example, [A valid,
                                // B invalid, C valid] yields [A, C].
                                if (response.data.get(i).getStatus().equals("valid")){
                                    reimbursementType.add(response.data.get(i).getName());
                                }
                            };
                            getV().queryListSuccess(reimbursementType);
                        }
                    }
                });
    }

    /**
     * Loads the approver chain and copy list. A non-null mApprovalDetailModel marks edit mode, in
     * which the copy list already on screen is kept.
     */
    public void getReimApproveInfo(final ApprovalDetailModel mApprovalDetailModel) {
        NetApi.getAppService()
                .getReimApproveInfo(id, approverId)
                .compose(XApi.<DataResponse<LeaveApprovalInfoModel>>getApiTransformer())
                .compose(XApi.<DataResponse<LeaveApprovalInfoModel>>getScheduler())
                .compose(getV().<DataResponse<LeaveApprovalInfoModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<LeaveApprovalInfoModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<LeaveApprovalInfoModel> response) {
                        // A response without data is sent to onFailure, which shows the error, and
                        // showSuccess is not called.
                        if (response.data == null) {
                            onFailure(new NetError("获取数据失败", NetError.NoDataError));
                        } else {
                            //保存审批人及是否可选
                            approversList = response.data.getApproversList();
                            // The optional flag and the operator are stored before the view is
                            // told, so the view can read them through the getters while it builds
                            // the approver row.
                            setOptional(response.data.isOptional());
                            setOperator(response.data.getOperator());
                            getV().initApprovalPerson(response.data.getApproversList());
                            //非编辑时才使用返回的抄送人
                            if (null == mApprovalDetailModel) {
                                ccList = response.data.getCcList();
                                getV().initCopyView(response.data.getCcList());
                            }
                            getV().showSuccess();
                        }
                    }
                });
    }

    /**
     * Passes the outing list straight to the view without filtering, even when it is null.
     */
    public void queryAvaOutList() {
        NetApi.getAppService()
                .queryAvaOutList()
                .compose(XApi.<DataResponse<List<QueryAvaOutListModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<List<QueryAvaOutListModel>>>getScheduler())
                .compose(getV().<DataResponse<List<QueryAvaOutListModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<QueryAvaOutListModel>>>() {

                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<List<QueryAvaOutListModel>> response) {
                        getV().showQueryAvaOutListSuccess(response.data);
                    }
                });
    }

    /**
     * Builds the submit payload from the screen state and posts it as a JSON body.
     */
    public void getreimApprove(List<ApprovalListInfoModel> ccleader,
                               List<ApprovalListInfoModel> approvalPersonList,
                               float totalCount, String applyType, ArrayList<String> mSelectImgList,
                               String approverMsg, List<ReimbursementTaskInfo> mTaskInfos) {

        ReimbursementTaskParamsInfo info = new ReimbursementTaskParamsInfo();
        // Both person lists become comma-joined employee id strings through getIds.
        info.setCopyList(getIds(ccleader));
        info.setApproverList(getIds(approvalPersonList));
        info.setConditionId(id);
        // The float is turned into text by string concatenation, so 12.5f becomes "12.5" and 100f
        // becomes "100.0".
        info.setTotalAmount(totalCount+"");
        info.setReimType(type);
        info.setApplyType(applyType);
        // Only the first selected outing id is sent. With no selection the field is an empty
        // string instead of null.
        if (null != mSelectImgList && mSelectImgList.size() > 0) {
            info.setOutId(mSelectImgList.get(0));
        } else {
            info.setOutId("");
        }
        info.setReason(approverMsg);
        info.setItemList(mTaskInfos);

        String json = Convert.toJson(info);
        Logger.d("datas-->" + json);

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);

        NetApi.getAppService()
                .getreimApprove(body)
                .compose(XApi.<DataResponse<LeaveApprovalInfoModel>>getApiTransformer())
                .compose(XApi.<DataResponse<LeaveApprovalInfoModel>>getScheduler())
                .compose(getV().<DataResponse<LeaveApprovalInfoModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<LeaveApprovalInfoModel>>() {

                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<LeaveApprovalInfoModel> response) {
                        getV().hideLoading();
                        // Posts a reim_apply operation event on the event bus before the view's
                        // submitSuccess runs.
                        BusProvider.getEventBus3().post(new ApprovalOperationEvent(ApprovalOperationEvent
                                .Event.reim_apply));
                        getV().submitSuccess();
                    }
                });

    }

    /**
     * 压缩图片
     * srcPathList:要上传的本地地址资源
     * compressedList:压缩后的本地地址资源
     * isUpload:添加图片后，x个图片压缩完后，状态改变
     * count：上传图片的总数
     */
    private boolean isUpload;
    /**
     * Counts the task items whose image handling has finished. It is raised only while isUpload is
     * true and reset to 0 when it reaches totalcount.
     */
    private int viewcount;
    /**
     * The number of task items expected to finish. Each call to compressImage overwrites it with
     * count.
     */
    private int totalcount;
    /**
     * Compressed files written apart from their sources, so they can be deleted when the upload
     * policy cannot be fetched.
     */
    private final ArrayList<String> tempFiles = new ArrayList<>();

    /**
     * Compresses the head of srcPathList, appends the result to the compressed list and calls
     * itself again until the source list is empty. Then it uploads the list or counts the item as
     * done. The caller's srcPathList is emptied as it goes.
     */
    public void compressImage(final ArrayList<String> srcPathList,
                              ArrayList<String> compressedList, boolean isUpload, final int count, ReimbursementTaskInfo mTaskInfo) {
        totalcount = count;
        // The flag is only ever set to true here. Recursive calls pass false, which leaves it as
        // it was, and nothing in this class sets it back to false.
        if (isUpload) {
            this.isUpload = isUpload;
        }
        if (compressedList == null) {
            compressedList = new ArrayList<>();
        }

        // A final alias of the list, so the asynchronous compress callbacks can append to the same
        // list.
        final ArrayList<String> orgList = compressedList;

        if (!ListUtils.isEmpty(srcPathList)) {

            final File srcFile = new File(srcPathList.get(0));

            if (srcFile.exists()) {
                // Luban skips files smaller than 100 KB. The filter also leaves empty paths and
                // GIFs uncompressed, so animation is kept.
                Luban.with(getV())
                        .load(srcFile)                                   //传入要压缩的图片
                        .ignoreBy(100)
                        .setTargetDir(ProConfig.getInstance().getImgPath())
                        .setFocusAlpha(true)
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                return !(TextUtils.isEmpty(path)
                                        || path.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setCompressListener(new OnCompressListener() { //设置回调

                            @Override
                            public void onStart() {
                                String str = FileUtils.GetFileSize(srcFile);
                                Logger.d("compressImage onStart,srcFile:" + srcFile + ", 压缩前的文件size:" + str);
                            }

                            @Override
                            public void onSuccess(File file) {
                                String str = FileUtils.GetFileSize(file);
                                Logger.d("compressImage onSuccess,file:" + file + ", 压缩后的文件size:" + str);
                                srcPathList.remove(0);
                                // When Luban hands back the source file itself, it is not recorded
                                // in tempFiles, so cleanup never deletes the user's original
                                // picture.
                                if (!file.getAbsolutePath().equals(srcFile.getAbsolutePath())) {
                                    tempFiles.add(file.getPath());
                                }
                                orgList.add(file.getPath());
                                compressImage(srcPathList, orgList, false, count, mTaskInfo);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.e("compressImage onError...", e);
                                srcPathList.remove(0);
                                orgList.add(srcFile.getPath());
                                compressImage(srcPathList, orgList, false, count, mTaskInfo);
                            }
                        }).launch();    //启动压缩
            } else {
                //如果不是本地文件，是网络url，则加到列表中去
                if (isNetworkUrl(srcPathList.get(0))) {
                    compressedList.add(srcPathList.get(0));
                }
                //否则不进行上传
                srcPathList.remove(0);
                compressImage(srcPathList, compressedList, false, count, mTaskInfo);
            }
        } else {
            Logger.d("全部压缩完成，压缩了几张图片：" + compressedList.size());
            // With nothing to upload, the item is counted as finished here. With totalcount 2 and
            // two image-free items, viewcount goes 1, then 2, so uploadSuccess fires and viewcount
            // returns to 0.
            if (!ListUtils.isEmpty(compressedList)) {
                getOssPolicy(compressedList, mTaskInfo);
            } else {
                if (this.isUpload) {
                    viewcount++;
                }
                if (viewcount == totalcount) {//全部处理完成
                    //通知-->完成
                    viewcount = 0;
                    getV().uploadSuccess();
                }
            }
        }
    }

    /**
     * Fetches an upload policy, then starts the one-by-one upload of orgList. Failure or an empty
     * policy ends the chain for this item without counting it as done.
     */
    public void getOssPolicy(final ArrayList<String> orgList, final ReimbursementTaskInfo mTaskInfo) {

        NetApi.getAppService()
                .getOssPolicy()
                .compose(XApi.<DataResponse<PolicyModel>>getApiTransformer())
                .compose(XApi.<DataResponse<PolicyModel>>getScheduler())
                .compose(getV().<DataResponse<PolicyModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PolicyModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                        //清空压缩文件
                        for (String s : orgList) {
                            // Only files that this presenter wrote are deleted. tempFiles.remove
                            // returns false for originals and remote URLs, so those are left
                            // alone.
                            if (tempFiles.remove(s)) {
                                FileUtils.deleteFile(s);
                            }
                        }
                    }

                    @Override
                    public void onNext(DataResponse<PolicyModel> response) {
                        PolicyModel data = response.data;
                        if (data == null) {
                            getV().hideLoading();
                            // Goes through onFailure, so loading is hidden, the error is shown and
                            // the temporary files are cleaned up.
                            onFailure(new NetError("上传图片失败", NetError.BusinessError));
                        } else {
                            //上传图片
                            asyncPutObjectFromLocalFile(data, orgList, new ArrayList<String>(), mTaskInfo);
                        }
                    }
                });
    }

    /**
     * 上传OSS文件
     */
    public void asyncPutObjectFromLocalFile(@NonNull final PolicyModel model,
                                            final ArrayList<String> orgList,
                                            ArrayList<String> uploadedUrlList,
                                            final ReimbursementTaskInfo mTaskInfo) {

        // Carries the URLs collected so far through the recursion. On each success the head of
        // orgList is removed and its URL appended, so the output order matches the input order.
        final ArrayList<String> tempUploadUrlList = uploadedUrlList == null ?
                new ArrayList<String>() : uploadedUrlList;

        if (!ListUtils.isEmpty(orgList)) {
            File file = new File(orgList.get(0));

            if (file.exists()) {
                // The next file starts only after this file's callback reports success, so uploads
                // run one at a time.
                OSSManager.asyncPutObjectFromLocalFile(getV(), model, file.getAbsolutePath(),
                        new IOSSUploadListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(String imgUrl) {
                                orgList.remove(0);
                                tempUploadUrlList.add(imgUrl);
                                asyncPutObjectFromLocalFile(model, orgList, tempUploadUrlList, mTaskInfo);
                            }

                            @Override
                            public void onFailed(String errorMessage) {
                                // The view calls are posted with runOnUiThread. Any exception from
                                // this is swallowed.
                                try {
                                    getV().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getV().hideLoading();
                                            getV().showError(new NetError("上传图片失败", NetError.BusinessError));

                                        }
                                    });
                                } catch (Exception e) {

                                }

                            }

                            @Override
                            public void onProgress(long currentSize, long totalSize) {

                            }
                        });
            } else {
                // An entry that is already a remote URL is passed through unchanged, which lets
                // edited items keep images uploaded earlier.
                if (isNetworkUrl(orgList.get(0))) {
                    tempUploadUrlList.add(orgList.get(0));
                }
                orgList.remove(0);
                asyncPutObjectFromLocalFile(model, orgList, tempUploadUrlList, mTaskInfo);

            }

        } else {//上传完成
            // Same completion rule as the empty branch of compressImage. The task item receives
            // its URL list before the shared counter is compared.
            if (isUpload) {
                viewcount++;
            }
            mTaskInfo.setImgUrl(tempUploadUrlList);
            if (totalcount == viewcount) {//全部处理完成
                //通知-->完成
                viewcount = 0;
                getV().uploadSuccess();
            }
        }
    }

    public static boolean isNetworkUrl(String url) {
        boolean isUrl = false;
        if (url != null && url.length() != 0) {
            if (url != null && url.length() > 6 && url.substring(0, 7).equalsIgnoreCase("http://")) {
                isUrl = true;
            } else if (url != null && url.length() > 7 && url.substring(0, 8).equalsIgnoreCase
                    ("https://")) {
                isUrl = true;
            }
        }
        return isUrl;
    }

    /**
     * Skips null entries and entries with an empty employee id, then joins the rest with commas.
     * Ids 12, empty and 34 give "12,34". A null or empty list gives the join of an empty list.
     */
    public String getIds(List<ApprovalListInfoModel> list) {
        ArrayList resultList = new ArrayList<String>();  //收集员工id
        if (!ListUtils.isEmpty(list)) {
            for (ApprovalListInfoModel item : list) {
                if (null != item && !TextUtils.isEmpty(item.getEmployeeId())) {
                    resultList.add(item.getEmployeeId());
                }

            }
        }
        return StringUtils.joinStr(resultList, ",");
    }


    /**
     * 将peopleDto转成approvalDto
     */
    public ArrayList<ApprovalListInfoModel> transferToApprovalDto(ArrayList<PeopleDto> peopleList, String type) {
        ArrayList<ApprovalListInfoModel> modelList = new ArrayList<>();
        if (!ListUtils.isEmpty(peopleList)) {
            for (PeopleDto item : peopleList) {
                ApprovalListInfoModel model = new ApprovalListInfoModel();
                model.setAccountId(item.getAccountId());
                model.setEmployeeId(item.getUserId());
                model.setName(item.getName());
                model.setAvatar(item.getAvatar());
                modelList.add(model);
            }
        }
        if (type.equals("copyPerson")) {
            if (!ListUtils.isEmpty(modelList)) {
                selectCopyPerso.addAll(modelList);
            }
            return selectCopyPerso;
        } else {
            if (!ListUtils.isEmpty(modelList)) {
                selectApprovalPerso.addAll(modelList);
            }
            return selectApprovalPerso;
        }
    }

    /**
     * 将ApprovalDto转为PeopleDto
     */
    public List<PeopleDto> transferToPeopleDto(String type) {
        List<PeopleDto> modelList = new ArrayList<>();
        if (type.equals("approvalPerson")) {
            if (!ListUtils.isEmpty(selectApprovalPerso)) {
                for (ApprovalListInfoModel item : selectApprovalPerso) {
                    if (!StringUtils.isEquals(item.getEmployeeId(), getCreatorId())) {
                        PeopleDto model = new PeopleDto();
                        model.setUserId(item.getEmployeeId());
                        model.setName(item.getName());
                        model.setUserName(item.getName());
                        model.setAvatar(item.getAvatar());
                        modelList.add(model);
                    }
                }
            }
        } else if (type.equals("copyPerson")) {
            if (!ListUtils.isEmpty(selectCopyPerso)) {
                for (ApprovalListInfoModel item : selectCopyPerso) {
                    if (!StringUtils.isEquals(item.getEmployeeId(), getCreatorId())) {
                        PeopleDto model = new PeopleDto();
                        model.setUserId(item.getEmployeeId());
                        model.setName(item.getName());
                        model.setUserName(item.getName());
                        model.setAvatar(item.getAvatar());
                        modelList.add(model);
                    }
                }
            }
        }
        return modelList;
    }

    /**
     * Replaces the list object. Later calls to transferToApprovalDto append to the list passed in
     * here.
     */
    public void setSelectCopyPerso(ArrayList<ApprovalListInfoModel> selectCopyPerso) {
        this.selectCopyPerso = selectCopyPerso;
    }

    public void setSelectApprovalPerso(ArrayList<ApprovalListInfoModel> selectApprovalPerso) {
        this.selectApprovalPerso = selectApprovalPerso;
    }

    /**
     * Reads the signed-in user's id. It is used to keep the applicant out of the picker lists.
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

    /**
     * 判断审批人是否是未加载前的旧审批人
     */
    public boolean isOldApproval(ApprovalListInfoModel approval) {
        if (!ListUtils.isEmpty(approversList)) {
            for (ApprovalListInfoModel approvalDto : approversList) {
                if ((null != approval && null != approvalDto) && StringUtils.isEquals
                        (approval.getEmployeeId(), approvalDto.getEmployeeId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断抄送人是否是未加载前的旧抄送人
     */
    public boolean isOldApprovalCC(ApprovalListInfoModel approval) {
        if (!ListUtils.isEmpty(ccList)) {
            for (ApprovalListInfoModel approvalDto : ccList) {
                if ((null != approval && null != approvalDto) && StringUtils.isEquals
                        (approval.getEmployeeId(), approvalDto.getEmployeeId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller affect
     * isOldApproval.
     */
    public ArrayList<ApprovalListInfoModel> getApproversList() {
        return approversList;
    }

    public void setApproversList(ArrayList<ApprovalListInfoModel> approversList) {
        this.approversList = approversList;
    }

    public ArrayList<ApprovalListInfoModel> getCcList() {
        return ccList;
    }

    public void setCcList(ArrayList<ApprovalListInfoModel> ccList) {
        this.ccList = ccList;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
