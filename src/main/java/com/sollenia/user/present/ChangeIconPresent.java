/*
 * Turns raw image bytes into an uploaded avatar. disposePic decodes the bytes, saveBitmap writes
 * them as a JPEG into the cache directory, compressImage shrinks that file with Luban, and
 * changeInfo uploads the result for the employee given at construction. Each step starts the next
 * only when the previous one produced a file. The loading indicator appears when compression
 * starts and is hidden by whichever callback ends the chain: a compression error, or the upload's
 * success or failure.
 */
package com.sollenia.user.present;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.sollenia.user.net.NetApi;
import com.sollenia.user.ui.profile.ChangeIconActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import oa.library.base.BaseApplication;
import oa.library.base.ProConfig;
import oa.library.base.ui.present.BasePresent;
import oa.library.event.BusProvider;
import oa.library.net.ApiSubcriber;
import oa.library.net.FindHomeEvent;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.FileUtils;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ChangeIconPresent extends BasePresent<ChangeIconActivity> {
    /**
     * Employee id the avatar upload is sent for; fixed at construction.
     */
    private final String empId;

    public ChangeIconPresent(String empId) {
        this.empId = empId;
    }

    public void disposePic(byte[] data) {
        if (data != null) {
            // Null bytes are skipped. The exists check is needed because saveBitmap returns the
            // File object even when writing threw, so a path alone does not mean the JPEG was
            // written.
            File file = saveBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
            if (file != null && file.exists()) {
                compressImage(file);
            }
        }
    }

    public File saveBitmap(Bitmap bitmap) {
        File file = null;
        try {
            // The name is built from the current time down to milliseconds, so two saves in the
            // same millisecond map to one file, which is why an existing file is deleted first.
            String s = new SimpleDateFormat("yyyyMMddHHmmssSS").format(new Date()) + ".jpg";
            file = new File(getCachePath(), s);
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    private void compressImage(File file) {
          /*
        文件压缩
         */
        if (null == file || !file.exists() || !file.isFile()) {
            return;
        }
        // Luban leaves files under 100 KB uncompressed (ignoreBy), writes into the configured
        // image directory and keeps alpha; the filter below also leaves GIFs and empty paths
        // uncompressed.
        Luban.with(getV())
                .load(file)
                .ignoreBy(100)
                .setTargetDir(ProConfig.getInstance().getImgPath())
                .setFocusAlpha(true)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                getV().showLoading();
            }

            @Override
            public void onSuccess(File file) {
                Logger.d("压缩后的文件size:" + FileUtils.GetFileSize(file));
                String path = file.getAbsolutePath();
                // The loading indicator stays visible here; changeInfo's callbacks hide it when
                // the upload ends.
                changeInfo(path);
            }

            @Override
            public void onError(Throwable e) {
                getV().showToast("修改头像失败");
                getV().hideLoading();
            }
        }).launch();
    }

    public void changeInfo(String filePath) {
        NetApi.getPersonService().uploadEmpAvatar(empId, createFileImage(filePath))
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> response) {
                        getV().hideLoading();
                        // The server returns the avatar key in data, and it is stored app-wide
                        // before the event tells the home circle to reload.
                        String key = response.data;
                        BaseApplication.getInstance().saveAvatar(key);
                        BusProvider.getEventBus3().post(new FindHomeEvent(FindHomeEvent.Event.circleContent));
                        // The view gets the local compressed path, not the server key.
                        getV().updateSuccess(filePath);
                    }
                });
    }


    /*
     * @Description: 获取图片本地缓存路径
     */
    public String getCachePath() {
        return ProConfig.getInstance().getCachePath();
    }

}
