/*
 * Publishes a new achievement in a chain of steps. It validates the form, compresses the chosen
 * images one by one into the app's image folder, fetches an upload policy, uploads each compressed
 * file to OSS, and finally submits the achievement with the uploaded URLs. Each stage recurses
 * from its asynchronous callback and consumes the head of a shared list until the list is empty,
 * then starts the next stage. With no usable images, compression ends with an empty list and the
 * submission goes straight out without media. The loading indicator shown at the start is hidden
 * when the submission returns, or when the policy request or an upload fails.
 */
package com.sollenia.moment.present;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.sollenia.contacts.data.PeopleDto;
import com.sollenia.moment.net.NetApi;
import com.sollenia.moment.ui.achievement.AchievePublishActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oa.library.base.ProConfig;
import oa.library.base.ui.present.BasePresent;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class AchievePublishPresent extends BasePresent<AchievePublishActivity> {
    /**
     * Contributors picked in the UI through the setter; publishing needs at least one of them with
     * a non-empty user id.
     */
    List<PeopleDto> mPeopleDtos;

    public void publish(ArrayList<String> imageList) {
        // Checks run in order (title, contributors, highlights) and only the first failing one
        // shows a toast.
        if (StringUtils.isBlank(getV().getTitleContent())) {
            getV().showToast("请填写成果标题");
        } else if (StringUtils.isEmpty(this.getContributorsJson())) {
            getV().showToast("请选择贡献者");
        } else if (ListUtils.isEmpty(getV().getSpotLight())) {
            getV().showToast("请选择成果亮点");
        } else {
            getV().showLoading();
            // Copied so the compression chain's removals never change the caller's list.
            ArrayList<String> srcPathList = new ArrayList<>(imageList);
            ArrayList<String> compressedList = new ArrayList<>();
            this.compressImage(srcPathList, compressedList);
        }
    }

    public void addAchievement(List<String> imageList) {
        String title = getV().getTitleContent();
        // 贡献者
        String contributorsJson = this.getContributorsJson();
        String highLightJson = this.getHighLightJson();
        String desc = getV().getDesc();
        String coverUrl = null;
        // Stays null when there are no uploaded URLs; otherwise it holds the URL list as JSON.
        String mediaUrlList = null;
        if (!ListUtils.isEmpty(imageList)) {
            mediaUrlList = Convert.toJson(imageList);
        }

        NetApi.getAchieveService().addAchievement(title, contributorsJson, desc, coverUrl, mediaUrlList, highLightJson)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Void>>() {
                    @Override
                    public void onFailure(NetError error) {
                        AchievePublishPresent.this.getV().hideLoading();
                        AchievePublishPresent.this.getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Void> response) {
                        AchievePublishPresent.this.getV().hideLoading();
                        AchievePublishPresent.this.getV().onPublishSuccess();
                    }
                });
    }

    private String getContributorsJson() {
        String jsonArrayString = null;
        if (!ListUtils.isEmpty(mPeopleDtos)) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (PeopleDto item : mPeopleDtos) {
                    // Entries without a user id are left out of the payload.
                    if (item != null && !TextUtils.isEmpty(item.getUserId())) {
                        JSONObject dto = new JSONObject();
                        dto.put("id", item.getUserId());
                        dto.put("name", item.getUserName());
                        jsonArray.put(dto);
                    }
                }

                // The result looks like {"type":"user","ids":[{"id":...,"name":...}]}. With no
                // valid entry it stays null, which publish treats as no contributor chosen.
                if (jsonArray.length() > 0) {
                    JSONObject InviteIds = new JSONObject();
                    InviteIds.put("type", "user");
                    InviteIds.put("ids", jsonArray);
                    jsonArrayString = InviteIds.toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonArrayString;
    }

    private String getHighLightJson() {
        String highLightJson = null;
        List<String> spotLight = getV().getSpotLight();
        if (!ListUtils.isEmpty(spotLight)) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (String item : spotLight) {
                    // Blank highlights are dropped, but unlike contributors an all-blank list
                    // still yields "[]" rather than null.
                    if (!StringUtils.isBlank(item)) {
                        JSONObject dto = new JSONObject();
                        dto.put("name", item);
                        jsonArray.put(dto);
                    }
                }
                highLightJson = jsonArray.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return highLightJson;
    }

    // 逐张压缩图片，全部完成后上传
    private void compressImage(final ArrayList<String> srcPathList, ArrayList<String> compressedList) {
        if (compressedList == null) {
            compressedList = new ArrayList<>();
        }

        if (!ListUtils.isEmpty(srcPathList)) {
            final File srcFile = new File(srcPathList.get(0));
            // A source file that no longer exists is dropped without notice, and the chain moves
            // to the next path.
            if (!srcFile.exists()) {
                srcPathList.remove(0);
                this.compressImage(srcPathList, compressedList);
            } else {
                // Final alias so the anonymous listener can pass the same accumulating list on to
                // the next step.
                final ArrayList<String> orgList = compressedList;
                // ignoreBy(100) leaves files under roughly 100 KB uncompressed. Output goes to the
                // app image folder, whose files getOssPolicy deletes on failure.
                Luban.with(getV()).load(srcFile).ignoreBy(100).setTargetDir(ProConfig.getInstance().getImgPath()).setFocusAlpha(true).filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIF files are kept out of compression.
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                }).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        String srcFileSize = FileUtils.GetFileSize(srcFile);
                        Logger.d("compressImage onStart,srcFile:" + srcFile + ", 压缩前的文件size:" + srcFileSize);
                    }

                    @Override
                    public void onSuccess(File file) {
                        String fileSize = FileUtils.GetFileSize(file);
                        Logger.d("compressImage onSuccess,file:" + file + ", 压缩后的文件size:" + fileSize);
                        // The head is removed only inside the callback, so images are processed
                        // strictly one after another, each finished image starting the next.
                        srcPathList.remove(0);
                        orgList.add(file.getPath());
                        AchievePublishPresent.this.compressImage(srcPathList, orgList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("compressImage onError...", e);
                        // A failed image is dropped and is not added to the compressed list, so
                        // the achievement is published without it.
                        srcPathList.remove(0);
                        AchievePublishPresent.this.compressImage(srcPathList, orgList);
                    }
                }).launch();
            }
        } else {
            Logger.d("全部压缩完成，压缩了几张图片：" + compressedList.size());
            // If every image was missing or failed, the chain submits with an empty list, which
            // leaves mediaUrlList null.
            if (!ListUtils.isEmpty(compressedList)) {
                this.getOssPolicy(compressedList);
            } else {
                this.addAchievement(compressedList);
            }
        }

    }

    public void getOssPolicy(final ArrayList<String> orgList) {
        NetApi.getCircleService().getOssPolicy().compose(XApi.getApiTransformer()).compose(XApi.getScheduler()).compose(getV().bindToLifecycle()).subscribe(new ApiSubcriber<DataResponse<PolicyModel>>() {
            @Override
            public void onFailure(NetError error) {
                AchievePublishPresent.this.getV().hideLoading();
                AchievePublishPresent.this.getV().showError(error);
                // Only files whose parent is the app image folder (the compressed copies) are
                // deleted; paths elsewhere are kept.
                File targetDir = new File(ProConfig.getInstance().getImgPath());
                for (String path : orgList) {
                    if (targetDir.equals(new File(path).getParentFile())) {
                        FileUtils.deleteFile(path);
                    }
                }
            }

            @Override
            public void onNext(DataResponse<PolicyModel> response) {
                PolicyModel policyModel = response.data;
                if (policyModel == null) {
                    // A response without a policy goes through this listener's own onFailure,
                    // which also hides loading and deletes the compressed copies.
                    this.onFailure(new NetError("上传图片失败", NetError.BusinessError));
                } else {
                    // Starts the upload chain with a new, empty URL list.
                    AchievePublishPresent.this.asyncPutObjectFromLocalFile(policyModel, orgList, new ArrayList<>());
                }
            }
        });
    }

    // 上传OSS
    public void asyncPutObjectFromLocalFile(@NonNull final PolicyModel policyModel, final ArrayList<String> orgList, ArrayList<String> uploadUrlList) {
        if (uploadUrlList == null) {
            uploadUrlList = new ArrayList<>();
        }

        if (!ListUtils.isEmpty(orgList)) {
            File file = new File(orgList.get(0));
            // A missing compressed file is skipped rather than failing the whole publish.
            if (!file.exists()) {
                orgList.remove(0);
                this.asyncPutObjectFromLocalFile(policyModel, orgList, uploadUrlList);
            } else {
                final ArrayList<String> tempUploadUrlList = uploadUrlList;
                OSSManager.asyncPutObjectFromLocalFile(getV(), policyModel, file.getAbsolutePath(), new IOSSUploadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String url) {
                        orgList.remove(0);
                        // URLs are appended in the same order as the files that upload
                        // successfully.
                        tempUploadUrlList.add(url);
                        AchievePublishPresent.this.asyncPutObjectFromLocalFile(policyModel, orgList, tempUploadUrlList);
                    }

                    @Override
                    public void onFailed(String retCode) {
                        try {
                            AchievePublishPresent.this.getV().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AchievePublishPresent.this.getV().hideLoading();
                                    AchievePublishPresent.this.getV().showError(new NetError("上传图片失败", NetError.BusinessError));
                                }
                            });
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onProgress(long currentSize, long totalSize) {
                    }
                });
            }
        } else {
            // Every file has been consumed, so the collected URLs are submitted.
            this.addAchievement(uploadUrlList);
        }
    }

    public List<PeopleDto> getPeopleDtos() {
        return this.mPeopleDtos;
    }

    public void setPeopleDtos(List<PeopleDto> peopleDtos) {
        // Stores the caller's list reference; later changes to that list show up in the next
        // publish.
        this.mPeopleDtos = peopleDtos;
    }
}
