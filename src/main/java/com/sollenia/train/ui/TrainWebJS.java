/*
 * Bridge object whose annotated methods page scripts call to open native screens. openFile stores
 * the file entry's ids, parsed progress and mustStudy in fields, then posts a navigation through
 * deliver to an image preview, a video or audio player, or a generic file preview, each started
 * with the file request code. openCourseDetail posts a course detail navigation with the course
 * request code. TrainWebActivity reads the stored fields through the getters when the file screen
 * returns and then calls clearCacheData, so between openFile and that result the fields hold the
 * latest file's data.
 */
package com.sollenia.train.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.just.agentweb.AgentWeb;
import com.orhanobut.logger.Logger;
import com.sollenia.train.net.NetApi;

import java.util.ArrayList;

import oa.library.base.ui.web.WebJSInterface;
import oa.library.utils.FileUtils;
import oa.library.utils.StringUtils;

public class TrainWebJS extends WebJSInterface {

    private String id;
    private String objectId;
    private String taskId;
    private int progress;
    private String mustStudy;

    public TrainWebJS(AgentWeb mAgentWeb, Activity context) {
        super(mAgentWeb, context);
    }

    /**
     * TrainWebActivity matches these in onActivityResult: 1000 leads to a page reload and 1001 to
     * the progress update.
     */
    public static final int TRAIN_WEB_COURSE_REQUEST_CODE = 1000;
    public static final int TRAIN_WEB_FILE_REQUEST_CODE = 1001;

    //打开文件
    @JavascriptInterface
    public void openFile(String id, String taskId, String objectId, final String progressStr,
                         final String url, String fileName, String fileType, String mustStudy) {
        Logger.d("id:" + id + ",taskId:" + taskId + ",objectId:" + objectId + ",progress:" + progressStr + ",mustStudy:" + mustStudy);
        Logger.d("fileName:" + fileName + ",fileType:" + fileType + ",url:" + url);
        // An empty url shows a toast and returns before any field is written, so earlier stored
        // values stay as they were.
        if (TextUtils.isEmpty(url)) {
            callToast("文件不存在");
            return;
        }

        final int progress;
        // Progress text that is not an integer falls back to 0, e.g. "45" gives 45 and "abc" gives
        // 0.
        if (StringUtils.isInteger(progressStr)) {
            progress = Integer.parseInt(progressStr);
        } else {
            progress = 0;
        }

        final String showName = NetApi.showName(url, fileName);
        final String localFileType = NetApi.getFileType(url, fileType);
        final String localFileName = NetApi.getFileName(url, fileName);

        // The values are stored before navigating, so they are in place when the file screen's
        // result comes back.
        this.id = id;
        this.taskId = taskId;
        this.objectId = objectId;
        this.progress = progress;
        this.mustStudy = mustStudy;
        // Navigation runs in a Runnable handed to deliver rather than directly inside the script
        // call.
        deliver.post(new Runnable() {
            @Override
            public void run() {
                // Type checks use the type from NetApi.getFileType, not the raw fileType argument;
                // images open as a one-item list holding the url, and video or audio start the
                // player at the parsed progress.
                if (FileUtils.isImage(localFileType)) {
                    //image
                    ArrayList<String> list = new ArrayList<>();
                    list.add(url);
                    ARouter.getInstance().build("/file/previewImage")
                            .withStringArrayList("image_uri", list)
                            .navigation(context, TRAIN_WEB_FILE_REQUEST_CODE);
                } else if (FileUtils.isVideo(localFileType) || FileUtils.isAudio(localFileType)) {
                    //video or audio
                    ARouter.getInstance().build("/train/videoPlay")
                            .withString("url", url)
                            .withString("title", showName)
                            .withInt("progress", progress)
                            .navigation(context, TRAIN_WEB_FILE_REQUEST_CODE);
                } else {
                    ARouter.getInstance().build("/file/previewFile")
                            .withString("url", url)
                            .withString("file_name", localFileName)
                            .withString("file_type", localFileType)
                            .withString("title", showName)
                            .navigation(context, TRAIN_WEB_FILE_REQUEST_CODE);
                }
            }
        });
    }

    @JavascriptInterface
    public void openCourseDetail(final String taskId, final String courseId) {
        Logger.d("taskId:" + taskId + ",courseId:" + courseId);
        deliver.post(new Runnable() {
            @Override
            public void run() {
                ARouter.getInstance().build("/train/courseDetail")
                        .withString("bundle_course_id", courseId)
                        .withString("bundle_task_id", taskId)
                        .navigation(context, TRAIN_WEB_COURSE_REQUEST_CODE);
            }
        });
    }

    public String getId() {
        return id;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getProgress() {
        return progress;
    }

    public String getMustStudy() {
        return mustStudy;
    }

    /**
     * Resets to the same defaults as before any openFile call: null strings and progress 0.
     */
    public void clearCacheData() {
        this.id = null;
        this.objectId = null;
        this.taskId = null;
        this.progress = 0;
        this.mustStudy = null;
    }

}
