/*
 * Saves an edited daily log in stages. First it compresses the chosen photos one at a time with
 * Luban. Then it fetches an OSS upload policy and uploads each compressed file in turn. Last, it
 * posts the log as JSON with the collected image URLs. Each stage is a recursive method that takes
 * the head of a list and calls itself again from the async callback, so files are handled strictly
 * in sequence and the next stage starts only when the list is empty. The loading dialog is shown
 * once in saveLog and hidden at each failure exit and on final success, while loadEmpDaily
 * separately fills the editor with the previous task list.
 */
package com.sollenia.workbench.present;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.sollenia.workbench.model.CreatLogUpdateTaskModel;
import com.sollenia.workbench.model.LogDetailsModel;
import com.sollenia.workbench.model.ModifyDailyUpdateTaskModel;
import com.sollenia.workbench.net.NetApi;
import com.sollenia.workbench.ui.journal.EditJobDiaryNewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oa.library.base.ProConfig;
import oa.library.base.ui.present.BasePresent;
import oa.library.kit.Convert;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class EditJobDiaryPresent extends BasePresent<EditJobDiaryNewActivity> {

    /**
     * 获取上次修改的数据
     */
    public void loadEmpDaily(String day) {
        // Fetches the log already stored for the given day; only its task list is handed to the
        // view through setEditUpdate.
        NetApi.getScheduleService().loadEmpDaily(day)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<CreatLogUpdateTaskModel>>() {

                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<CreatLogUpdateTaskModel> entity) {
                        getV().setEditUpdate(entity.data.getTaskList());
                    }
                });
    }

    /**
     * 保存日志
     */
    public void saveLog(String day, String content, String nextContent, String question,
                        String memo, ArrayList<ModifyDailyUpdateTaskModel.TaskPassItemModel> detailList,
                        ArrayList<String> selectedPhotos, ArrayList<WorkPlanModel> workPlanList) {
        getV().showLoading();
        // The photo list is copied because the compression loop removes entries from the list it
        // receives, which keeps the caller's selection intact; the fresh empty list collects the
        // compressed output paths.
        compressImage(day, content, nextContent, question, memo, detailList,
                new ArrayList<>(selectedPhotos), new ArrayList<>(), workPlanList);
    }

    /**
     * 压缩图片
     */
    private void compressImage(final String day, final String content, final String nextContent,
                               final String question, final String memo, final ArrayList<ModifyDailyUpdateTaskModel.TaskPassItemModel> detailList,
                               final ArrayList<String> srcPathList, ArrayList<String> compressedList,
                               final ArrayList<WorkPlanModel> workPlanList) {
        // Recursive calls always pass the same list back in, so this only replaces a null supplied
        // by an outside caller.
        if (compressedList == null) {
            compressedList = new ArrayList<>();
        }

        // srcPathList works as a queue: each pass handles element 0 and removes it before
        // recursing. With three photos the method runs four times, and the last run, with an empty
        // list, moves on to uploading or saving.
        if (!ListUtils.isEmpty(srcPathList)) {
            final File srcFile = new File(srcPathList.get(0));/* 文件不存在则跳过，处理下一张 */
            if (!srcFile.exists()) {
                srcPathList.remove(0);
                compressImage(day, content, nextContent, question, memo, detailList, srcPathList,
                        compressedList, workPlanList);
                return;
            }
            // The listener needs an effectively final reference, and the compressedList parameter
            // may have been reassigned above.
            final ArrayList<String> finalCompressedList = compressedList;
            // Images smaller than the ignoreBy threshold of 100 KB are not compressed, and
            // compressed output is written into the app's image directory.
            Luban.with(getV())
                    .load(srcFile)
                    .ignoreBy(100)
                    .setTargetDir(ProConfig.getInstance().getImgPath())
                    .setFocusAlpha(true)
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // Returns false for an empty path or any path ending in .gif in any
                            // letter case, such as PHOTO.GIF, so those files skip compression.
                            return !TextUtils.isEmpty(path) && !(path.toLowerCase().endsWith(".gif"));/* 判断这张图片需不需要进行压缩，true是需要，false是不需要 */
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            String fsFile = FileUtils.GetFileSize(srcFile);
                            Logger.d("compressImage onStart,srcFile:" + srcFile + ", 压缩前的文件size:" + fsFile);
                        }

                        @Override
                        public void onSuccess(final File file) {
                            String fsFile = FileUtils.GetFileSize(file);
                            Logger.d("compressImage onSuccess,file:" + file + ", 压缩后的文件size:" + fsFile);
                            // Removing the head is what advances the loop; without it the same
                            // image would be compressed again on every pass.
                            srcPathList.remove(0);/* 移除已经完成了的path，进行下一个图片的压缩 */
                            finalCompressedList.add(file.getPath());
                            compressImage(day, content, nextContent, question, memo, detailList, srcPathList,
                                    finalCompressedList, workPlanList);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.e("compressImage onError...", e);/* 压缩出错则跳过这张图片，继续下一张 */
                            // A failed image is dropped and not retried, so the saved log can
                            // carry fewer pictures than were selected.
                            srcPathList.remove(0);
                            compressImage(day, content, nextContent, question, memo, detailList, srcPathList,
                                    finalCompressedList, workPlanList);
                        }
                    }).launch();
        } else {/* 循环完成，压缩结束，如果有本地图片，则先上传图片 */
            Logger.d("全部压缩完成，压缩了几张图片：" + compressedList.size());
            // The upload policy is requested only when at least one compressed path exists;
            // otherwise the log is saved at once with an empty picture list.
            if (!ListUtils.isEmpty(compressedList)) {
                getOssPolicy(day, content, nextContent, question, memo, detailList, compressedList,
                        workPlanList);
            } else {/* 直接保存 */
                editModifyDaily(day, content, nextContent, question, memo, detailList, compressedList,
                        workPlanList);
            }
        }
    }

    /**
     * 获取上传的政策
     */
    public void getOssPolicy(final String day, final String content, final String nextContent,
                             final String question, final String memo, final ArrayList<ModifyDailyUpdateTaskModel.TaskPassItemModel> detailList,
                             final ArrayList<String> compressedList, final ArrayList<WorkPlanModel> workPlanList) {
        // Requests the credentials that OSSManager needs for the uploads; a failure here ends the
        // save, and no later stage runs.
        NetApi.getScheduleService().getOssPolicy()
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PolicyModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                        /* 获取失败，删除压缩后的图片 */
                        for (String path : compressedList) {
                            // Only files inside the compression target directory are deleted, so
                            // any path in the list that lies elsewhere is left on disk.
                            if (path.startsWith(ProConfig.getInstance().getImgPath())) {
                                FileUtils.deleteFile(path);
                            }
                        }
                    }

                    @Override
                    public void onNext(DataResponse<PolicyModel> entity) {
                        PolicyModel model = entity.data;
                        // A success response with no policy is turned into a business error and
                        // sent through onFailure, so the same error display and file cleanup run.
                        if (model != null) {
                            // Starts the upload loop with a new, empty list to gather the returned
                            // URLs.
                            asyncPutObjectFromLocalFile(model, day, content, nextContent, question, memo,
                                    detailList, compressedList, new ArrayList<String>(), workPlanList);
                            return;
                        }
                        onFailure(new NetError("上传图片失败", NetError.BusinessError));
                    }
                });
    }

    /**
     * 异步上传文件
     */
    public void asyncPutObjectFromLocalFile(@NonNull final PolicyModel model, final String day,
                                            final String content, final String nextContent, final String question,
                                            final String memo, final ArrayList<ModifyDailyUpdateTaskModel.TaskPassItemModel> detailList,
                                            final ArrayList<String> compressedList, ArrayList<String> uploadUrlList,
                                            final ArrayList<WorkPlanModel> workPlanList) {
        if (uploadUrlList == null) {
            uploadUrlList = new ArrayList<>();
        }
        // This is the same queue pattern as the compression step, now on compressedList, so URLs
        // are collected in upload order, which follows photo order minus any skipped files.
        if (!ListUtils.isEmpty(compressedList)) {/* 需要上传的文件 */
            final File file = new File(compressedList.get(0));
            // A compressed file that has disappeared is skipped rather than failing the whole
            // save.
            if (!file.exists()) {
                compressedList.remove(0);
                asyncPutObjectFromLocalFile(model, day, content, nextContent, question, memo,
                        detailList, compressedList, uploadUrlList, workPlanList);
                return;
            }
            final ArrayList<String> tempUploadUrlList = uploadUrlList;
            OSSManager.asyncPutObjectFromLocalFile(getV(), model, file.getAbsolutePath(),
                    new IOSSUploadListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String url) {
                            // Dropping the uploaded head and recording its URL before recursing
                            // moves the loop to the next file.
                            compressedList.remove(0);
                            tempUploadUrlList.add(url);
                            asyncPutObjectFromLocalFile(model, day, content, nextContent, question, memo,
                                    detailList, compressedList, tempUploadUrlList, workPlanList);
                        }

                        @Override
                        public void onFailed(String url) {
                            try {
                                // A failed upload ends the chain: the remaining files are not
                                // uploaded and editModifyDaily never runs. The view calls are
                                // posted to the UI thread whatever thread delivers this callback,
                                // and any exception thrown while posting is swallowed.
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
            // Reached once every file has been uploaded or skipped, so uploadUrlList holds all the
            // URLs obtained.
            editModifyDaily(day, content, nextContent, question, memo, detailList, uploadUrlList,
                    workPlanList);
        }
    }



    /**
     * 修改日志
     */
    public void editModifyDaily(String day, String content, String nextContent, String question,
                                String memo, ArrayList<ModifyDailyUpdateTaskModel.TaskPassItemModel> detailList,
                                List<String> pics, ArrayList<WorkPlanModel> workPlanList) {
        // Builds the JSON body. pics holds either uploaded URLs or, when there were no usable
        // images, an empty list.
        LogDetailsModel logDetailsModel = new LogDetailsModel();
        logDetailsModel.setDay(day);
        logDetailsModel.setType("day");
        logDetailsModel.setQuestion(question);
        logDetailsModel.setMemo(memo);
        logDetailsModel.setNextContent(nextContent);
        logDetailsModel.setContent(content);
        logDetailsModel.setPics(pics);

        // Both inputs are copied into new item objects so the type can be set without touching the
        // caller's lists. Finished tasks come first and plans follow, so two tasks and one plan
        // give three entries in that order.
        ArrayList<ModifyDailyUpdateTaskModel.TaskPassItemModel> addList = new ArrayList<>();
        if (!ListUtils.isEmpty(detailList)) {
            for (int i = 0; i < detailList.size(); i++) {
                ModifyDailyUpdateTaskModel.TaskPassItemModel temp = new ModifyDailyUpdateTaskModel.TaskPassItemModel();
                temp.setTaskId(detailList.get(i).getTaskId());
                temp.setContent(detailList.get(i).getContent());
                // Items for today's tasks are typed "task" and keep their endTask flag.
                temp.setType("task");
                temp.setProgress(detailList.get(i).getProgress());
                temp.setEndTask(detailList.get(i).getEndTask());
                addList.add(temp);
            }
        }

        if (!ListUtils.isEmpty(workPlanList)) {
            for (int i = 0; i < workPlanList.size(); i++) {
                ModifyDailyUpdateTaskModel.TaskPassItemModel temp = new ModifyDailyUpdateTaskModel.TaskPassItemModel();
                temp.setTaskId(workPlanList.get(i).getTaskId());
                temp.setContent(workPlanList.get(i).getContent());
                // Items for planned work are typed "nextTask" and get no endTask value.
                temp.setType("nextTask");
                temp.setProgress(workPlanList.get(i).getProgress());
                addList.add(temp);
            }
        }

        logDetailsModel.setDetailList(addList);
        String datas = Convert.toJson(logDetailsModel);
        Logger.d("datas-->" + datas);
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), datas);
        NetApi.getScheduleService().setModifyDaily(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> entity) {
                        // This is the only path that ends the save successfully, and the view is
                        // told through saveSuccess.
                        getV().hideLoading();
                        getV().saveSuccess();
                    }
                });
    }
}
