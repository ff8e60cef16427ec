/*
 * Publishes a new-employee introduction: the form text plus optional images go through
 * compression, upload to OSS, then one saveCompanyEvent request. submitFrom starts a chain of
 * asynchronous callbacks. compressImage handles one image per step and calls itself again, then
 * passes the compressed paths to getOssPolicy. The policy drives asyncPutObjectFromLocalFile,
 * which also calls itself per file and ends by calling addEvent with the uploaded object keys.
 * Loading is shown in submitFrom and hidden by the step that ends the chain, and mSrcPaths lets
 * cleanup tell original files from compressed copies.
 */
package com.sollenia.oa.persent;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.oa.net.NetApi;
import com.sollenia.oa.ui.IntroductActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ProConfig;
import oa.library.base.ui.present.BasePresent;
import oa.library.model.EmpBaseDataModel;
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

public class IntroductPesent extends BasePresent<IntroductActivity> {
    /**
     * Copy of the paths given to submitFrom; getOssPolicy's failure branch skips deleting any path
     * found here, so only files the compressor wrote elsewhere are removed.
     */
    private List<String> mSrcPaths;

    /**
     * Loads the employee base data and passes only its horoscope list to the view; loading is
     * shown here and hidden in both callbacks.
     */
    public void getEmpBaseData() {
        getV().showLoading();
        NetApi.getAppService().getEmpBaseData()
                .compose(XApi.<DataResponse<EmpBaseDataModel>>getApiTransformer())
                .compose(XApi.<DataResponse<EmpBaseDataModel>>getScheduler())
                .compose(getV().<DataResponse<EmpBaseDataModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<EmpBaseDataModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<EmpBaseDataModel> empBaseDataModelDataResponse) {
                        getV().hideLoading();
                        List<EmpBaseDataModel.EmpHoroscopeModel> horoscopeModel = empBaseDataModelDataResponse.data.getEmpHoroscope();
                        getV().setEmpHoroscopeModel(horoscopeModel);
                    }
                });
    }

    // 先压缩图片，再上传并发布
    public void submitFrom(String flowerName, String constellation, String feeling,
            String hobby, String content, String hometown, final ArrayList<String> fileUrls
    ) {
        getV().showLoading();
        // Two separate copies: srcList is consumed as compression proceeds, while mSrcPaths stays
        // intact for later cleanup checks, and the caller's fileUrls is left unchanged.
        mSrcPaths = new ArrayList<>(fileUrls);
        ArrayList<String> srcList = new ArrayList<>(fileUrls);
        ArrayList<String> destList = new ArrayList<>();
        // Starts with an empty destination list; compressed paths are appended to it as each image
        // finishes.
        compressImage(flowerName,constellation,feeling,hobby,content,hometown,srcList,destList);

    }

    /**
     * Processes the head of srcPathList, removes it and calls itself from the callback, so images
     * are compressed one after another. Example with three paths where the second file is missing:
     * the first compresses and orgList becomes [c1], the second is removed without compression,
     * the third gives [c1, c3], then the empty source list sends both to getOssPolicy. If orgList
     * ends up empty, addEvent posts the text alone.
     */
    private void compressImage(final String flowerName,final String constellation, final String feeling, final String hobby,
            final String content, final String hometown,
            final ArrayList<String> srcPathList, ArrayList<String> destPathList) {
        final ArrayList<String> orgList;
        // A null destination list is replaced by a new one so later adds have a target.
        if (destPathList == null) {
            orgList = new ArrayList<>();
        } else {
            orgList = destPathList;
        }
        if (!ListUtils.isEmpty(srcPathList)) {
            final File srcFile = new File(srcPathList.get(0));
            if (srcFile.exists()) {
                Luban.with(getV())
                        .load(srcFile)                     // 传入要压缩的图片
                        .ignoreBy(100)                                  // 忽略不压缩图片的大小
                        .setTargetDir(ProConfig.getInstance().getImgPath())                        // 设置压缩后文件存储位置
                        .setFocusAlpha(true)                            // designate whether Engine's bitmap has alphaChannel.
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                return !(TextUtils.isEmpty(path) || path.toLowerCase()
                                        .endsWith(".gif"));
                            }
                        })                                  // 设置压缩条件
                        .setCompressListener(new OnCompressListener() { //设置回调
                            @Override
                            public void onStart() {
                                String srcSize = FileUtils.GetFileSize(srcFile);
                                Logger.d("compressImage onStart,srcFile:" + srcFile + ", 压缩前的文件size:" + srcSize);
                            }

                            @Override
                            public void onSuccess(File file) {
                                String orgSize = FileUtils.GetFileSize(file);
                                Logger.d("compressImage onSuccess,file:" + file + ", 压缩后的文件size:" + orgSize);

                                // Removing index 0 before recursing is what advances the loop;
                                // without it the same file would be compressed again and again.
                                srcPathList.remove(0);
                                orgList.add(file.getPath());

                                compressImage(flowerName,constellation, feeling, hobby, content, hometown,srcPathList, orgList);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.e("compressImage onError...", e);
                                srcPathList.remove(0);
                                compressImage(flowerName,constellation, feeling, hobby, content, hometown,srcPathList, orgList);
                            }
                        }).launch();
            } else {
                // Paths that no longer exist on disk are skipped the same way, without
                // compression.
                srcPathList.remove(0);
                compressImage(flowerName,constellation, feeling, hobby, content, hometown,srcPathList, orgList);
            }
        } else {
            Logger.d("全部压缩完成，压缩了几张图片：" + orgList.size());
            // Empty when there were no images or every one was skipped; then no OSS policy is
            // fetched.
            if (!ListUtils.isEmpty(orgList)) {
                getOssPolicy(flowerName,constellation, feeling, hobby, content, hometown,orgList);
            } else {
                addEvent(flowerName,constellation, feeling, hobby, content, hometown,orgList);
            }
        }
    }

    // 添加新人
    public void addEvent(String flowerName,String constellation, String feeling, String hobby, String content, String hometown,ArrayList<String> fileUrls) {
        // Posts an event of type newEmp for the current user, with content as the body, the image
        // keys joined into imgList and the other fields in a JSON string. Example: keys [k1, k2]
        // become k1,k2. On success the view finishes and shows a toast; on failure loading is
        // hidden and the error shown.
        String imgList = null;
        // imgList传值为空不可传值一个空字符串
        if(fileUrls != null && !fileUrls.isEmpty()) {
            imgList = StringUtils.joinStr(fileUrls, ",");
        }

        NetApi.getAppService().saveCompanyEvent("newEmp", "", content, imgList, BaseApplication.getInstance().getNowUserId(), getContributorsJson(flowerName, constellation, feeling, hobby, hometown))
                .compose(XApi.<DataResponse<CircleInfoModel>>getApiTransformer())
                .compose(XApi.<DataResponse<CircleInfoModel>>getScheduler())
                .compose(getV().<DataResponse<CircleInfoModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<CircleInfoModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<CircleInfoModel> temResponse) {
                        getV().hideLoading();
                        getV().finish();
                        getV().showToast("发布成功");
                    }
                });
    }

    // getJson转换
    private String getContributorsJson(String nickname,String horoscope,String feeling,String hobby,String hometown) {
        // Builds the extra JSON from the form fields: flowerName arrives as nickname and
        // constellation as horoscope. Android's JSONObject.put with a null value leaves that key
        // out. A JSONException is only printed, and the method then returns null.
        String str = null;
        try {
            JSONObject object = new JSONObject();
            object.put("nickname", nickname);
            object.put("horoscope", horoscope);
            object.put("feeling", feeling);
            object.put("hobby", hobby);
            object.put("hometown", hometown);
            str = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Fetches an upload policy before any file is sent; a null policy is turned into a business
     * error and routed through the same onFailure.
     */
    public void getOssPolicy(final String flowerName,final String constellation, final String feeling, final String hobby,
            final String content, final String hometown,final ArrayList<String> orgList) {
        com.sollenia.moment.net.NetApi.getCircleService().getOssPolicy()
                .compose(XApi.<DataResponse<PolicyModel>>getApiTransformer())
                .compose(XApi.<DataResponse<PolicyModel>>getScheduler())
                .compose(getV().<DataResponse<PolicyModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PolicyModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                        // Deletes the compressed copies, except paths also in mSrcPaths, which are
                        // the user's own files; if mSrcPaths is null every path is deleted.
                        for (String path : orgList) {
                            if (mSrcPaths == null || !mSrcPaths.contains(path)) FileUtils.deleteFile(path);
                        }
                    }

                    @Override
                    public void onNext(DataResponse<PolicyModel> temResponse) {
                        PolicyModel policyModel = temResponse.data;
                        if (policyModel == null) {
                            onFailure(new NetError("上传图片失败", NetError.BusinessError));
                        } else {
                            // A fresh list collects the object keys returned by the uploads.
                            asyncPutObjectFromLocalFile(flowerName, constellation, feeling, hobby, content, hometown, policyModel, orgList, new ArrayList<String>());
                        }
                    }
                });
    }


    /**
     * Uploads orgList one file per step like compressImage: upload the head, on success remove
     * index 0, record the returned objectKey and recurse. orgList is emptied in place, and once
     * empty addEvent gets the keys in upload order. Missing files are dropped without an upload.
     */
    public void asyncPutObjectFromLocalFile(final String flowerName, final String constellation, final String feeling, final String hobby,
            final String content, final String hometown, @NonNull final PolicyModel model, final ArrayList<String> orgList, ArrayList<String> destPathList) {
        final ArrayList<String> tempUploadUrlList;
        if (destPathList == null) {
            tempUploadUrlList = new ArrayList<>();
        } else {
            tempUploadUrlList = destPathList;
        }
        if (!ListUtils.isEmpty(orgList)) {
            File file = new File(orgList.get(0));
            if (file.exists()) {
                OSSManager.asyncPutObjectFromLocalFile(getV(), model, file.getAbsolutePath(), new IOSSUploadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(long uploaded, long total) {
                        // 暂不处理上传百分比
                    }

                    @Override
                    public void onSuccess(String objectKey) {
                        orgList.remove(0);
                        tempUploadUrlList.add(objectKey);
                        asyncPutObjectFromLocalFile(flowerName, constellation, feeling, hobby, content, hometown,model,orgList,tempUploadUrlList);
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        // A failed upload ends the chain without posting or trying later files;
                        // the view updates run through runOnUiThread, and any exception thrown
                        // while reaching the view is ignored.
                        try {
                            getV().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getV().hideLoading();
                                    getV().showError(new NetError("上传图片失败", NetError.BusinessError));
                                }
                            });
                        } catch (Exception ignore) {
                        }

                    }
                });
            } else {
                orgList.remove(0);
                asyncPutObjectFromLocalFile(flowerName, constellation, feeling, hobby, content, hometown,model,orgList,tempUploadUrlList);
            }
        } else {
            addEvent(flowerName, constellation, feeling, hobby, content, hometown, tempUploadUrlList);
        }
    }

}
