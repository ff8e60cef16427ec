/*
 * Publishes a moment with optional images through a chain of asynchronous stages. dealPostMoment
 * shows loading and hands a copy of the path list to compressImage, which shrinks the files one at
 * a time. When any images remain, getOssPolicy fetches an upload policy and
 * asyncPutObjectFromLocalFile uploads the files in order, collecting the remote object names;
 * otherwise compression goes straight to postMoment. Each stage removes the head of its list,
 * recurses from its callback, and calls the next stage once the list is empty. postMoment sends
 * the text, coordinates, address and names, then clears the loading state.
 */
package com.sollenia.moment.present;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.sollenia.moment.net.NetApi;
import com.sollenia.moment.ui.circle.CirclePublishActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oa.library.base.ProConfig;
import oa.library.base.ui.present.BasePresent;
import oa.library.event.BusProvider;
import oa.library.net.ApiSubcriber;
import oa.library.net.FindHomeEvent;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.service.IOSSUploadListener;
import oa.library.service.OSSManager;
import oa.library.service.PolicyModel;
import oa.library.utils.FileUtils;
import oa.library.utils.ListUtils;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CirclePublishPresent extends BasePresent<CirclePublishActivity> {
    
    
    /**
     * 提交动态
     */
    public void dealPostMoment(String message, Double latitude, Double longitude, String address, ArrayList<String> orgList) {
        // The loading indicator shown here stays up through every stage until a stopping failure
        // or the final post hides it. The list is copied because later stages call remove(0) on
        // it, and that must not empty the caller's list.
        getV().showLoading();
        //压缩图片，上传oss后再发布
        compressImage(message, latitude, longitude, address, new ArrayList<>(orgList), new ArrayList<>());
    }
    
    
    /**
     * 压缩图片
     *
     * @param message
     * @param latitude
     * @param longitude
     * @param orgList   原图list
     * @param compressedList  压缩的list
     */
    private void compressImage(String message, Double latitude, Double longitude, String address, ArrayList<String> orgList, ArrayList<String> compressedList) {
        // A null result list starts the run empty instead of failing on the first add.
        if (compressedList == null) {
            compressedList = new ArrayList<>();
        }
        // The listener below captures this variable, and Java requires captured locals to be
        // effectively final, which compressedList is not after its reassignment above.
        final ArrayList<String> compressed = compressedList;
        // Each call handles only the head of orgList, drops it, and recurses. It ends when the
        // list is empty, e.g. 3 paths means 3 rounds and then the final branch. Only one
        // compression is in flight at a time, so compressed keeps orgList's order.
        if (!ListUtils.isEmpty(orgList)) {
            File srcFile = new File(orgList.get(0));
            // Paths whose file no longer exists are skipped without compression in the else
            // branch.
            if (srcFile.exists()) {
                // Luban's ignoreBy(100) passes files of 100 KB or less through uncompressed, so
                // onSuccess can hand back the original file rather than a new copy in the image
                // directory. Compressed output is written to the configured image path, and
                // setFocusAlpha keeps transparency.
                Luban.with(getV())
                        .load(srcFile)
                        .ignoreBy(100)
                        .setTargetDir(ProConfig.getInstance().getImgPath())
                        .setFocusAlpha(true)
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                // Empty paths and GIFs are not compressed. The check is
                                // case-insensitive, so "a.GIF" lowercases to "a.gif" and is passed
                                // through, which keeps its animation.
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                // Records the size before compression so it can be compared with
                                // the onSuccess log.
                                String fileSize = FileUtils.GetFileSize(srcFile);
                                Logger.d("compressImage onStart,srcFile:" + String.valueOf(srcFile) + ", 压缩前的文件size:" + fileSize);
                                
                            }
                            
                            @Override
                            public void onSuccess(File file) {
                                String fileSize = FileUtils.GetFileSize(file);
                                Logger.d("compressImage onSuccess,file:" + file + ", 压缩后的文件size:" + fileSize);
                                // The head is removed only after its result arrives, so the next
                                // call starts on the following path.
                                orgList.remove(0);
                                compressed.add(file.getPath());
                                // Recursing from inside the callback is what keeps compressions
                                // strictly one after another.
                                compressImage(message, latitude, longitude, address, orgList, compressed);
                            }
                            
                            @Override
                            public void onError(Throwable e) {
                                Logger.e("compressImage onError...", e);
                                // A failed compression drops that image from the moment without
                                // telling the user. It is not added to compressed.
                                orgList.remove(0);
                                compressImage(message, latitude, longitude, address, orgList, compressed);
                            }
                        }).launch();
            } else {
                // A missing file is dropped without notice, so the published moment has fewer
                // images than were selected.
                orgList.remove(0);
                compressImage(message, latitude, longitude, address, orgList, compressed);
            }
            
        } else {
            
            
            Logger.d("全部压缩完成，压缩了几张图片：" + compressed.size());
            // If at least one image survived, an upload policy is needed. With none, a text-only
            // moment is posted with an empty image list and no OSS call is made.
            if (!ListUtils.isEmpty(compressed)) {
                getOssPolicy(message, latitude, longitude, address, compressed);
            } else {
                postMoment(message, latitude, longitude, address, compressed);
            }
        }
    }
    
    
    /**
     * Here orgList holds the compressed paths. The lifecycle binding ends the subscription when
     * the activity is destroyed, so no callbacks reach a dead view.
     */
    public void getOssPolicy(String message, Double latitude, Double longitude, String address, ArrayList<String> orgList) {
        NetApi.getCircleService().getOssPolicy()
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PolicyModel>>() {
                    @Override
                    public void onFailure(NetError e) {
                        // This hides the loading indicator shown in dealPostMoment.
                        getV().hideLoading();
                        getV().showError(e);
                        // When the publish fails at this stage, each compressed copy written to
                        // the image directory is deleted; original files are kept.
                        File imgDir = new File(ProConfig.getInstance().getImgPath());
                        for (String path : orgList) {
                            // Only files whose parent is the image directory are deleted. A small
                            // image that Luban passed through keeps its original location and
                            // survives; for example, /sdcard/DCIM/x.jpg is not in imgDir, so it is
                            // left alone.
                            if (imgDir.equals(new File(path).getParentFile())) {
                                FileUtils.deleteFile(path);
                            }
                        }
                    }
                    
                    @Override
                    public void onNext(DataResponse<PolicyModel> data) {
                        PolicyModel policyModel = data.data;
                        if (policyModel == null) {
                            // A missing policy goes through this subscriber's own onFailure, so
                            // the loading, error and cleanup steps run exactly as they do for a
                            // network error.
                            onFailure(new NetError("上传图片失败", NetError.BusinessError));
                            return;
                        }
                        // Uploads start with an empty list, which fills with remote object names
                        // in upload order.
                        asyncPutObjectFromLocalFile(policyModel, message, latitude, longitude, address, orgList, new ArrayList<String>());
                    }
                });
    }
    
    
    //上传至Oss
    public void asyncPutObjectFromLocalFile(@NonNull final PolicyModel model, final String message, final Double latitude, final Double longitude, String address, ArrayList<String> orgList, ArrayList<String> uploadUrlList) {
        // The list is final so the upload listener can capture it; a null input becomes an empty
        // list.
        final ArrayList<String> tempUploadUrlList = uploadUrlList == null ? new ArrayList<String>() : uploadUrlList;
        
        if (!ListUtils.isEmpty(orgList)) {
            File srcFile = new File(orgList.get(0));
            if (srcFile.exists()) {
                // OSSManager uploads the file with the fetched policy. Start and progress events
                // are ignored; only the end result moves the chain on.
                OSSManager.asyncPutObjectFromLocalFile(getV(),
                        model,
                        srcFile.getAbsolutePath(), new IOSSUploadListener() {
                            @Override
                            public void onStart() {
                            
                            }
                            
                            @Override
                            public void onProgress(long currentBytes, long totalBytes) {
                            
                            }
                            
                            @Override
                            public void onSuccess(String remoteObject) {
                                // The head is removed and its remote name appended before
                                // recursing. Because only one upload runs at a time, the names
                                // keep the order of the images.
                                orgList.remove(0);
                                tempUploadUrlList.add(remoteObject);
                                asyncPutObjectFromLocalFile(model, message, latitude, longitude, address, orgList, tempUploadUrlList);
                            }
                            
                            @Override
                            public void onFailed(final String error) {
                                // View updates are posted with runOnUiThread so they run on the
                                // main thread, whatever thread reports the failure. The remaining
                                // files are not uploaded and nothing is posted.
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
                        });
            } else {
                // A file that vanished between compression and upload is skipped, so the posted
                // list can be shorter than the compressed one.
                orgList.remove(0);
                asyncPutObjectFromLocalFile(model, message, latitude, longitude, address, orgList, tempUploadUrlList);
            }
        } else {
            
            // Every file has been handled, so the moment is posted with the collected remote
            // names.
            postMoment(message, latitude, longitude, address, tempUploadUrlList);
            
        }
        
        
    }
    
    public void postMoment(String message, Double latitude, Double longitude, String address, List<String> imgList) {
        // Absent coordinates are sent as empty strings. For example, latitude 31.2 becomes "31.2"
        // and null becomes "".
        String lat = latitude == null ? "" : String.valueOf(latitude);
        String lng = longitude == null ? "" : String.valueOf(longitude);
        
        NetApi.getCircleService().addMoment(message, lat, lng, address, imgList)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Void>>() {
                    @Override
                    public void onFailure(NetError e) {
                        // On failure the loading indicator is cleared and the error shown. Images
                        // already uploaded stay uploaded.
                        getV().hideLoading();
                        getV().showError(e);
                        
                    }
                    
                    @Override
                    public void onNext(DataResponse<Void> data) {
                        // On success the view is told before the bus event is posted, and that
                        // event lets other screens that listen for circleContent reload.
                        getV().hideLoading();
                        getV().postMomentSuccess();
                        //刷新发现首页
                        BusProvider.getEventBus3().post(new FindHomeEvent(FindHomeEvent.Event.circleContent));
                        
                        
                    }
                });
        
        
    }
    
    
}
