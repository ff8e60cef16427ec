/*
 * Shows training web pages without a toolbar and exposes a TrainWebJS bridge to page scripts under
 * the name Android. The bridge opens native course and file screens with its two request codes,
 * and onActivityResult acts on their results: a finished course screen reloads the page, and a
 * finished file screen reports raised progress back to the page through its changeProgress script
 * function, using ids the bridge stored when the file was opened. progressModify sends a progress
 * value to the training service and reloads the page whether the call succeeds or fails.
 */
package com.sollenia.train.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.orhanobut.logger.Logger;
import com.sollenia.train.net.NetApi;

import oa.library.base.ui.web.sonic.VasSonicWebViewActivity;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

@Route(path = "/train/web")
public class TrainWebActivity extends VasSonicWebViewActivity {

    public static void launch(Activity context, String url) {
        Intent intent = new Intent(context, TrainWebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void initViewData() {
        super.initViewData();
        mToolbar.setVisibility(View.GONE);
    }

    private TrainWebJS mTrainWebJSInterface;
    @Override
    protected void readyWebView() {
        super.readyWebView();

        //访问模板Js接口对应本地对象 Android
        if (mAgentWeb!=null) {
            mTrainWebJSInterface = new TrainWebJS(mAgentWeb, this);
            mAgentWeb.getJsInterfaceHolder().addJavaObject("Android", mTrainWebJSInterface);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i("requestCode: " + requestCode + ",resultCode: " + resultCode);
        if (requestCode == TrainWebJS.TRAIN_WEB_COURSE_REQUEST_CODE && resultCode == RESULT_OK) {
            //web activity result
            reload();
        } else if (requestCode == TrainWebJS.TRAIN_WEB_FILE_REQUEST_CODE && resultCode == RESULT_OK) {
            //更新课程进度
            int updateProgress = data.getIntExtra("progress", 100);
            Logger.i("updateProgress: " + updateProgress);
            if (mAgentWeb != null && mTrainWebJSInterface != null) {
                String id = mTrainWebJSInterface.getId();
                String taskId = mTrainWebJSInterface.getTaskId();
                String objectId = mTrainWebJSInterface.getObjectId();
                int orgProgress = mTrainWebJSInterface.getProgress();
                String mustStudy = mTrainWebJSInterface.getMustStudy();
                Logger.d("id:" + id + ", taskId:" + taskId + ", objectId:" + objectId + ", orgProgress:" + orgProgress + ", mustStudy:" + mustStudy);
                // Progress is pushed only for entries whose mustStudy is "0", with a non-empty id,
                // and only when it grew: stored 30 and returned 60 calls changeProgress with "60",
                // while returned 20 does nothing.
                if (TextUtils.equals("0", mustStudy) && orgProgress < updateProgress && !TextUtils.isEmpty(id)) {
                    mAgentWeb.getJsAccessEntrace().quickCallJs("changeProgress", id, taskId, objectId, "file", updateProgress+"");
                }
                if (mTrainWebJSInterface != null) {
                    // Stored ids are cleared after every file result, so a later result cannot
                    // reuse them.
                    mTrainWebJSInterface.clearCacheData();
                }
            }
        }
    }

    public void progressModify(String taskId, String objectId, String id, int updateProgress) {
        Logger.d("taskId: " + taskId + ", objectId: " + objectId + ", updateProgress: " + updateProgress);
        // Values below 1, such as 0 or -5, are sent as 1.
        if (updateProgress < 1) {
            updateProgress = 1;
        }
        NetApi.getTrainService().progressModify(taskId, objectId, id, updateProgress)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        reload();
                    }

                    @Override
                    public void onNext(DataResponse<String> childDataResponse) {
                        reload();
                    }
                });
    }

}
