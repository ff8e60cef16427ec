/*
 * Loads one day's work log and that day's unfinished tasks into the editing view, and saves the
 * edited log back to the server. Saving is a chain of callbacks: picture paths are compressed one
 * at a time. If any results remain, an upload policy is fetched and each file is uploaded in turn,
 * collecting the returned URLs. Finally the log and those URLs, or an empty list, are posted as
 * JSON. The old* fields are filled by editData when a log loads, and isEdit compares against
 * oldProblem, so its answer depends on a prior load. The loading indicator shown by saveLog is
 * hidden by the failure callbacks of the policy, upload and save steps.
 */
package com.sollenia.workbench.present;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.sollenia.workbench.model.LogDetailsModel;
import com.sollenia.workbench.net.NetApi;
import com.sollenia.workbench.ui.journal.EditJobDiary2Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oa.library.base.ProConfig;
import oa.library.base.ui.present.BasePresent;
import oa.library.kit.Convert;
import oa.library.model.ViewLogDetailsModel;
import oa.library.model.WorkPlanModel;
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
 * 编辑日志
 */

public class EditJobDiaryNewPresent extends BasePresent<EditJobDiary2Activity> {
    /**
     * Each response handled by editData appends its "now" items here, built as copies of the
     * detail items.
     */
    ArrayList<WorkPlanModel> oldDayPlanListData = new ArrayList<>();
    ArrayList<WorkPlanModel> oldPlanListData = new ArrayList<>();
    /**
     * Holds the loaded log's question text; it starts empty and is replaced by editData's
     * response.
     */
    String oldProblem = "";
    /**
     * Holds the loaded log's memo, set by editData.
     */
    String oldHelp = "";
    /**
     * Replaced by editData with the picture list parsed from the log, and passed on to the view.
     */
    ArrayList<String> oldPicUrl = new ArrayList<>();

    /**
     * Returns false only when problem matches oldProblem, help is empty and all three lists are
     * empty; every other combination returns true. The help text is checked only for emptiness
     * here, not against oldHelp. Example: same problem, empty help, no plans and one picture path
     * gives true.
     */
    public boolean isEdit(ArrayList<WorkPlanModel> planListData1,
                      ArrayList<WorkPlanModel> dayPlanListData, String problem,
                      String help, ArrayList<String> srcPathList) {
        if (StringUtils.isEquals(oldProblem, problem)) {
            if (TextUtils.isEmpty(help)) {
                if (ListUtils.isEmpty(planListData1)) {
                    if (ListUtils.isEmpty(dayPlanListData)) {
                        return !ListUtils.isEmpty(srcPathList);
                    }
                }
            }
        }
        return true;
    }

    /**
     * 保存日志
     */
    public void saveLog(String date, String problem, String helpContent,
                        ArrayList<WorkPlanModel> planListData, ArrayList<WorkPlanModel> nextPlanListData,
                        final ArrayList<String> srcPathList) {
        // The indicator stays up through the whole compress, upload and save chain.
        getV().showLoading();
        // compressImage removes entries from the list it is given, so it works on a copy and the
        // caller's srcPathList keeps all its paths.
        ArrayList<String> newPicUrlList = new ArrayList<>(srcPathList);
        compressImage(date, problem, helpContent, planListData, nextPlanListData,newPicUrlList, new ArrayList<String>());
    }

    /**
     * 压缩图片
     */
    private void compressImage(String date, String answer, String content,
                               ArrayList<WorkPlanModel> datas, ArrayList<WorkPlanModel> type,
                               ArrayList<String> srcPathList, final ArrayList<String> compressedPathList) {
        // A null list is replaced by a new one, so later steps can add to it without a null check.
        final ArrayList<String> successPathList = (compressedPathList == null) ? new ArrayList<String>()
                : compressedPathList;
        // Recursion ends here: each pass takes the head path, and every branch below removes it
        // before recursing, so the list shrinks by one per step.
        if (!ListUtils.isEmpty(srcPathList)) {
            final File srcFile = new File(srcPathList.get(0));
            // A path whose file is missing is dropped without adding anything to successPathList.
            if (srcFile.exists()) {
                final ArrayList<String> finalLocalPathList = successPathList;
                // Luban's ignoreBy threshold is in kilobytes; files at or under 100 KB and files
                // rejected by the filter come back as the original path. The list can therefore
                // mix originals with copies written to the image directory.
                Luban.with(getV()).load(srcFile).ignoreBy(100)
                        .setTargetDir(ProConfig.getInstance().getImgPath())
                        .setFocusAlpha(true)
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                // Empty paths and GIFs are not compressed, which keeps GIF
                                // animation.
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        }).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        String fileSize = FileUtils.GetFileSize(srcFile);
                        Logger.d("compressImage onStart,srcFile:" + srcFile + ", 压缩前的文件size:" + fileSize);
                    }

                    @Override
                    public void onSuccess(File file) {
                        String fileSize = FileUtils.GetFileSize(file);
                        Logger.d("compressImage onSuccess,file:" + file + ", 压缩后的文件size:" + fileSize);
                        // The next image starts only from inside this callback, so compressions
                        // run strictly one after another and keep the input order.
                        srcPathList.remove(0);
                        finalLocalPathList.add(file.getPath());
                        compressImage(date, answer, content, datas, type, srcPathList,
                                finalLocalPathList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed compression skips that image instead of stopping the save.
                        // Example: three paths where the second fails leave two files to upload.
                        Logger.e("compressImage onError...", e);
                        srcPathList.remove(0);
                        compressImage(date, answer, content, datas, type, srcPathList,
                                finalLocalPathList);
                    }
                }).launch();
            } else {
                srcPathList.remove(0);
                compressImage(date, answer, content, datas, type, srcPathList,
                        successPathList);
            }
        } else {
            Logger.d("全部压缩完成，压缩了几张图片：" + successPathList.size());
            // With at least one file the upload step runs; with none the log is saved directly
            // with an empty picture list.
            if (!ListUtils.isEmpty(successPathList)) {
                getOssPolicy(date, answer, content, datas, type, successPathList);
            } else {
                editModifyDaily(date, answer, content, datas, type, successPathList);
            }
        }
    }

    public void getOssPolicy(String date, String answer, String content,
                             ArrayList<WorkPlanModel> datas, ArrayList<WorkPlanModel> type,
                             final ArrayList<String> successPathList) {
        // One policy is fetched for the whole batch and reused for every file upload.
        NetApi.getScheduleService()
                .getOssPolicy()
                .compose(XApi.<DataResponse<PolicyModel>>getApiTransformer())
                .compose(XApi.<DataResponse<PolicyModel>>getScheduler())
                .compose(this.getV().<DataResponse<PolicyModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PolicyModel>>() {

                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                        // The upload will not happen, so the compressed copies collected for it
                        // are deleted here. Originals left uncompressed are kept.
                        for (String path : successPathList) {
                            if (path.startsWith(ProConfig.getInstance().getImgPath())) {
                                FileUtils.deleteFile(path);
                            }
                        }
                    }

                    @Override
                    public void onNext(DataResponse<PolicyModel> dataResponse) {
                        PolicyModel data = dataResponse.data;
                        // A response without a policy goes through this subscriber's own
                        // onFailure, which hides loading, shows the error and deletes the
                        // compressed copies.
                        if (data == null) {
                            NetError error = new NetError("上传图片失败", NetError.BusinessError);
                            onFailure(error);
                        } else {
                            // The URL list starts empty, so URLs from any earlier save cannot leak
                            // in.
                            asyncPutObjectFromLocalFile(data, date, answer, content, datas, type, successPathList, new ArrayList<String>());
                        }
                    }
                });
    }

    public void asyncPutObjectFromLocalFile(@NonNull final PolicyModel policy,
                                            final String date, final String answer, final String content,
                                            final ArrayList<WorkPlanModel> datas, final ArrayList<WorkPlanModel> type,
                                            final ArrayList<String> successPathList, final ArrayList<String> ossReturnURlList) {
        // A null list is replaced by a new one, as in compressImage.
        final ArrayList<String> finalOssReturnURlList = (ossReturnURlList == null) ? new ArrayList<String>()
                : ossReturnURlList;
        // Each pass uploads the head file and removes it before recursing, so the chain ends when
        // successPathList is empty.
        if (!ListUtils.isEmpty(successPathList)) {
            File file = new File(successPathList.get(0));
            if (file.exists()) {
                // The policy fetched once in getOssPolicy is passed to every upload in this chain.
                OSSManager.asyncPutObjectFromLocalFile(getV(), policy, file.getAbsolutePath(), new IOSSUploadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String url) {
                        // Uploads run one at a time and each URL is appended in order, so the URL
                        // list matches the order of the files.
                        successPathList.remove(0);
                        finalOssReturnURlList.add(url);
                        asyncPutObjectFromLocalFile(policy, date, answer, content, datas, type, successPathList, finalOssReturnURlList);
                    }

                    @Override
                    public void onProgress(long progress, long limit) {
                    }

                    // A failed upload stops the chain: nothing recurses, so editModifyDaily is not
                    // called and URLs collected so far are dropped.
                    @Override
                    public void onFailed(String failed) {
                        try{
                            // View updates are posted to the UI thread, and any exception thrown
                            // while posting is swallowed.
                            getV().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getV().hideLoading();
                                    NetError error = new NetError("上传图片失败", NetError.BusinessError);
                                    getV().showError(error);
                                }

                            });
                        }catch (Exception e){

                        }

                    }
                });
            } else {
                // A missing file is skipped and the next one is tried.
                successPathList.remove(0);
                asyncPutObjectFromLocalFile(policy, date, answer, content, datas, type, successPathList, finalOssReturnURlList);
            }
        } else {
            // Reached once every file is handled; the log is saved with the collected URLs.
            editModifyDaily(date, answer, content, datas, type, finalOssReturnURlList);
        }
    }


    public void editData(String day){
        // Requests the log for the given day; the first, third and fourth arguments are fixed
        // values.
        NetApi.getScheduleService()
                .getEmpDailyByDay("",day,"day","edit")
                .compose(XApi.<DataResponse<ViewLogDetailsModel>>getApiTransformer())
                .compose(XApi.<DataResponse<ViewLogDetailsModel>>getScheduler())
                .compose(this.getV().<DataResponse<ViewLogDetailsModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<ViewLogDetailsModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<ViewLogDetailsModel> dataResponse) {
                        //common 主要工作
                        //target 目标工作
                        ArrayList<WorkPlanModel> todayList = new ArrayList<>();
                        // The loop assumes the response carries a detail list; its "now" items
                        // become today's plan.
                        ArrayList<WorkPlanModel> detailList =dataResponse.data.getDetailList();
                        for (int i = 0 ;i<detailList.size();i++){
                            WorkPlanModel workModel = new WorkPlanModel();
                            //任务接口返回数据
                            if (!TextUtils.isEmpty(detailList.get(i).getTaskId())) {
                                workModel.setTaskSimulationId(detailList.get(i).getTaskId());
                            }else {
                                workModel.setTaskSimulationId(""+(i+1));
                            }
                            workModel.setTaskId(detailList.get(i).getTaskId());
                            workModel.setContent(detailList.get(i).getContent());
                            workModel.setProgress(detailList.get(i).getProgress());
                            workModel.setTaskName(detailList.get(i).getTaskName());
                            workModel.setProgressMeasure(detailList.get(i).isProgressMeasure());
                            workModel.setExpectedFinishTime(detailList.get(i).getExpectedFinishTime());
                            workModel.setTaskType(detailList.get(i).getTaskType());
                            workModel.setPriority(detailList.get(i).getPriority());
                            // Weight value and target value are both filled from the item's target
                            // value.
                            workModel.setWeightValue(detailList.get(i).getTargetValue());
                            workModel.setWeightUnit(detailList.get(i).getTargetUnit());
                            workModel.setUpdateWay(detailList.get(i).getUpdateWay());
                            workModel.setTargetValue(detailList.get(i).getTargetValue());

                            // Only items typed "now" are kept; items of any other type are dropped
                            // from both lists.
                            if (detailList.get(i).getType().equals("now")){
                                workModel.setType("now");
                                todayList.add(workModel);
                                oldDayPlanListData.add(workModel);
                            }

                        }
                        oldProblem = dataResponse.data.getQuestion();
                        oldHelp = dataResponse.data.getMemo();
                        // The list is reset first, so a log without pictures leaves an empty list
                        // rather than the pictures of an earlier load.
                        oldPicUrl = new ArrayList<>();
                        if (dataResponse.data.getPics() != null){
                            // The pictures arrive as a JSON string and are parsed into a list of
                            // URL strings.
                            oldPicUrl  = Convert.fromJson(dataResponse.data.getPics(),new TypeToken<List<String>>() {}.getType());
                        }

                        // The view is filled only after the unfinished tasks also arrive. If
                        // either request fails, an error is shown and the view is not filled.
                        getUnFinishTask(day,todayList,dataResponse.data.getQuestion(),dataResponse.data.getMemo(),oldPicUrl);
                    }
                });
    }

    /**
     * 获取未完成任务
     */
    public void getUnFinishTask(String day, final ArrayList<WorkPlanModel> plan,final String question,final String memo,final ArrayList<String> oldPicUrl) {
        // Unlike the save chain, neither failure handler here hides the loading indicator.
        NetApi.getScheduleService()
                .getUnFinishTask("",day,"day")
                .compose(XApi.<DataResponse<List<WorkPlanModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<List<WorkPlanModel>>>getScheduler())
                .compose(this.getV().<DataResponse<List<WorkPlanModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<WorkPlanModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<List<WorkPlanModel>> dataResponse) {
                        // The cast requires the response list to be an ArrayList.
                        ArrayList<WorkPlanModel> data = (ArrayList<WorkPlanModel>) dataResponse.data;
                        ArrayList<WorkPlanModel> commonData = new ArrayList<>();
                        ArrayList<WorkPlanModel> targetData = new ArrayList<>();
                        // Tasks are split by task type; any type other than "common" or "target"
                        // appears only in the full list given to the view.
                        for (int i = 0 ; i<data.size() ;i++){
                            if (data.get(i).getTaskType().equals("common")){
                                commonData.add(data.get(i));
                            }else {
                                if (data.get(i).getTaskType().equals("target")){
                                    targetData.add(data.get(i));
                                }
                            }
                        }
                        // The view receives the common and target tasks, the full list, today's
                        // plan and the loaded question, memo and pictures.
                        getV().setEditUpdate(commonData,targetData,data,plan,question ,memo,oldPicUrl);
                    }
                });
    }

    public void editModifyDaily(String date,String answer, String content,
                                ArrayList<WorkPlanModel> datas, ArrayList<WorkPlanModel> type,List<String> pics) {

        // The request body always uses "day" as its type; the question comes from answer and the
        // memo from content.
        LogDetailsModel logDetailsModel = new LogDetailsModel();
        logDetailsModel.setDay(date);
        logDetailsModel.setType("day");
        logDetailsModel.setQuestion(answer);
        logDetailsModel.setMemo(content);
        logDetailsModel.setPics(pics);
        ArrayList<WorkPlanModel> daily = new ArrayList<>();
        // Only the content, type, progress, task id, progress-measure flag and priority are
        // copied. The task name is copied only for items that have a task id.
        for (int i = 0; i < datas.size(); i++) {
            WorkPlanModel work = new WorkPlanModel();
            if (TextUtils.isEmpty(datas.get(i).getTaskId())) {
                work.setContent(datas.get(i).getContent());
            } else {
                work.setContent(datas.get(i).getContent());
                work.setTaskName(datas.get(i).getTaskName());
            }
            work.setType(datas.get(i).getType());
            work.setProgress(datas.get(i).getProgress());
            work.setTaskId(datas.get(i).getTaskId());
            work.setProgressMeasure(datas.get(i).isProgressMeasure());
            work.setPriority(datas.get(i).getPriority());
            daily.add(work);
        }

        // The second list is appended after the first, so today's items come before the next
        // plan's items in the body.
        for (int i = 0; i < type.size(); i++) {
            WorkPlanModel work = new WorkPlanModel();
            if (TextUtils.isEmpty(type.get(i).getTaskId())) {
                work.setContent(type.get(i).getContent());
            } else {
                work.setContent(type.get(i).getContent());
                work.setTaskName(type.get(i).getTaskName());

            }
            work.setType(type.get(i).getType());
            work.setProgress(type.get(i).getProgress());
            work.setTaskId(type.get(i).getTaskId());
            work.setProgressMeasure(type.get(i).isProgressMeasure());
            work.setPriority(type.get(i).getPriority());
            daily.add(work);
        }
        // This editor shows only the log's "now" items; a log without any keeps its own lines.
        if (!ListUtils.isEmpty(daily)) {
            logDetailsModel.setDetailList(daily);
        }
        // The model is serialized and sent as a UTF-8 JSON request body.
        String datalist = Convert.toJson(logDetailsModel);
        Logger.d("datas-->" + datalist);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), datalist);
        NetApi.getScheduleService()
                .setModifyDaily(body)
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(this.getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(
                            DataResponse<String> dataResponse) {
                        // A successful save is reported to the view here. A failed save shows an error.
                        getV().saveSuccess();
                    }
                });
    }

}
