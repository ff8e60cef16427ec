/*
 * Publishes an announcement in three stages. submitFrom starts a chain that compresses each chosen
 * image one at a time, then uploads the results one at a time to OSS using a policy fetched from
 * the server, then posts the announcement with the list of remote paths. Each stage recurses from
 * its own callback and removes the head of a working list until the list is empty, so files are
 * handled in order and the next stage starts only after the last callback. When no image is left
 * after compression, the upload stage is skipped and the event is saved with an empty list.
 * mSrcPaths keeps the user's original paths so that failure cleanup deletes only compressed
 * copies.
 */
package com.sollenia.oa.persent;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.sollenia.contacts.data.PeopleDto;
import com.sollenia.moment.net.NetApi;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.oa.ui.NoticeAnnouncementActivity;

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
import oa.library.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 发布公告
 */
public class NoticeAnnouncementPesent extends BasePresent<NoticeAnnouncementActivity> {

    /**
     * Selected recipients, set by the view through setPeopleDtos and read only when building the
     * recipients JSON for a notice.
     */
    List<PeopleDto> mPeopleDtos;
    /**
     * Original image paths of the current submission. When fetching the policy fails, any listed
     * path found here is kept rather than deleted.
     */
    private List<String> mSrcPaths;

    /**
     * The loading state shown here is closed by the hideLoading calls in the later failure and
     * success callbacks. compressImage removes entries as it goes, so it gets copies of imgPath
     * and the caller's list stays intact. Only the type "notice" gets recipients JSON; any other
     * type sends an empty string.
     */
    public void submitFrom(final String announcementType, final String title, final String content, ArrayList<String> imgPath) {
        getV().showLoading();
        mSrcPaths = new ArrayList<>(imgPath);
        compressImage(announcementType, title, content, announcementType.equals("notice") ? getContributorsJson() : "", new ArrayList<>(imgPath), new ArrayList<>());
    }

    /**
     * Each call takes the head of srcList, compresses it, appends the resulting path to orgList
     * and recurses on the shortened list. For ["a.jpg","b.gif"] with both files present, orgList
     * ends as [result for a, result for b] before the upload stage starts.
     */
    private void compressImage(String announcementType, String title, String content, String selectOrganizersJson, ArrayList<String> srcList, ArrayList<String> orgList) {
        if (orgList == null) orgList = new ArrayList<>();
        // orgList is reassigned above, so the anonymous listener needs this final alias to append
        // to.
        final ArrayList<String> tempList = orgList;
        if (!ListUtils.isEmpty(srcList)) {
            final File srcFile = new File(srcList.get(0));
            if (srcFile.exists()) {
                // ignoreBy(100) leaves images under 100 KB uncompressed, and the output goes to
                // the app's configured image directory.
                Luban.with(getV())
                        .load(srcFile)
                        .ignoreBy(100)
                        .setTargetDir(ProConfig.getInstance().getImgPath())
                        .setFocusAlpha(true)
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                // Empty paths and GIFs are excluded from compression.
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                String fileSize = FileUtils.GetFileSize(srcFile);
                                Logger.d("compressImage onStart,srcFile:" + srcFile + ", 压缩前的文件size:" + fileSize);
                            }

                            @Override
                            public void onSuccess(File file) {
                                String fileSize = FileUtils.GetFileSize(file);
                                Logger.d("compressImage onSuccess,file:" + file + ", 压缩后的文件size:" + fileSize);
                                //压缩成功后调用，返回压缩后的图片文件
                                srcList.remove(0);
                                tempList.add(file.getPath());
                                // Recursing only from this callback keeps compression serial: the
                                // next image starts after this one finishes.
                                compressImage(announcementType, title, content, selectOrganizersJson, srcList, tempList);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.e("compressImage onError...", e);
                                // 当压缩过程出现问题时调用，使用原图
                                srcList.remove(0);
                                // A failed compression still keeps the image, because the original
                                // file is queued for upload instead.
                                tempList.add(srcFile.getPath());
                                compressImage(announcementType, title, content, selectOrganizersJson, srcList, tempList);
                            }
                        }).launch();    //启动压缩

            } else {
                // A missing file is dropped without adding anything to orgList.
                srcList.remove(0);
                compressImage(announcementType, title, content, selectOrganizersJson, srcList, orgList);
            }
        } else {   //全部压缩完成
            Logger.d("全部压缩完成，压缩了几张图片：" + orgList.size());
            // Uploads only when at least one image is left; otherwise it posts directly with the
            // empty list.
            if (!ListUtils.isEmpty(orgList)) {
                getOssPolicy(announcementType, title, content, selectOrganizersJson, orgList);
            } else {
                addEvent(announcementType, title, content, selectOrganizersJson, orgList);
            }
        }
    }


    public void addEvent(String announcementType, String title, String content, String selectOrganizersJson, ArrayList<String> orgList) {
        // A null list sends null for the images field, while an empty list is serialized by Gson
        // as "[]". When reached through the upload stage, the list holds remote paths.
        String json = (orgList != null) ? new Gson().toJson(orgList) : null;

        NetApi.getCircleService()
                .saveCompanyEvent(announcementType, title, selectOrganizersJson, content, json)
                .compose(XApi.<DataResponse<List<CircleInfoModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<List<CircleInfoModel>>>getScheduler())
                .compose(getV().<DataResponse<List<CircleInfoModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<CircleInfoModel>>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().hideLoading();
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<List<CircleInfoModel>> listDataResponseo) {
                        // On success the screen closes and an announcement event is posted on the
                        // bus so that subscribers can refresh.
                        getV().hideLoading();
                        getV().showToast("发布成功");
                        getV().finish();
                        BusProvider.getEventBus3().post(new FindHomeEvent(FindHomeEvent.Event.announcement));
                    }
                });
    }

    public void getOssPolicy(final String announcementType, final String title, final String content, final String selectOrganizersJson, final ArrayList<String> orgList) {
        NetApi.getCircleService()
                .getOssPolicy()
                .compose(XApi.<DataResponse<PolicyModel>>getApiTransformer())
                .compose(XApi.<DataResponse<PolicyModel>>getScheduler())
                .compose(getV().<DataResponse<PolicyModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PolicyModel>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().hideLoading();
                        getV().showError(e);
                        // Deletes only files that are not among the user's original paths, that
                        // is, the compressed copies. Originals that were queued after a
                        // compression error are left alone.
                        for (String s : orgList) if (mSrcPaths == null || !mSrcPaths.contains(s)) FileUtils.deleteFile(s);
                    }

                    @Override
                    public void onNext(DataResponse<PolicyModel> modelDataResponse) {
                        PolicyModel data = modelDataResponse.data;
                        if (data != null) {
                            asyncPutObjectFromLocalFile(announcementType, title, content, selectOrganizersJson, data, orgList, new ArrayList<String>());

                        } else {
                            // A response without a policy goes through the same failure handling,
                            // including the cleanup of compressed files.
                            onFailure(new NetError("上传图片失败", NetError.BusinessError));
                        }

                    }
                });
    }

    /**
     * Uses the same head-removal recursion as compressImage. Each successful upload removes the
     * head of orgList, appends its remote path to uploadUrlList and recurses. An empty orgList
     * triggers addEvent with all collected paths.
     */
    public void asyncPutObjectFromLocalFile(final String announcementType, final String title, final String content, final String selectOrganizersJson, @NonNull final PolicyModel model, ArrayList<String> orgList, ArrayList<String> uploadUrlList) {
        if (uploadUrlList == null) uploadUrlList = new ArrayList<>();
        // Final alias so the listener can keep appending to the same list.
        final ArrayList<String> oldUploadUrls = uploadUrlList;
        if (!ListUtils.isEmpty(orgList)) {
            final File file = new File(orgList.get(0));
            if (file.exists()) {
                OSSManager.asyncPutObjectFromLocalFile(getV(), model, file.getAbsolutePath(), new IOSSUploadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String remotePath) {
                        orgList.remove(0);
                        oldUploadUrls.add(remotePath);
                        asyncPutObjectFromLocalFile(announcementType, title, content, selectOrganizersJson, model, orgList, oldUploadUrls);
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        try {
                            // The failure is moved onto the UI thread before the view is touched,
                            // and any exception from that call is swallowed. No further upload is
                            // attempted, so the announcement is not posted.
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
                    public void onProgress(long done, long total) {
                    }
                });
            } else {
                // A file that no longer exists is skipped and contributes no remote path.
                orgList.remove(0);
                asyncPutObjectFromLocalFile(announcementType, title, content, selectOrganizersJson, model, orgList, oldUploadUrls);
            }
        } else {
            addEvent(announcementType, title, content, selectOrganizersJson, oldUploadUrls);
        }
    }

    public List<PeopleDto> getPeopleDtos() {
        return mPeopleDtos;
    }

    public void setPeopleDtos(List<PeopleDto> peopleDtos) {
        mPeopleDtos = peopleDtos;
    }


    /* 未选人员时为全公司(type=company)，否则为所选人员(type=custom, ids 以逗号分隔) */
    private String getContributorsJson() {
        // People that are null or have an empty user id are skipped. If that leaves no ids, the
        // result stays null rather than falling back to the company type.
        String contributorsJson = null;
        if (!ListUtils.isEmpty(mPeopleDtos)) {
            try {
                List<String> contributorIds = new ArrayList<>();
                for (PeopleDto peopleDto : mPeopleDtos) {
                    if (peopleDto != null && !TextUtils.isEmpty(peopleDto.getUserId())) {
                        contributorIds.add(peopleDto.getUserId());
                    }
                }
                if (contributorIds.size() > 0) {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("type", "custom");
                    jsonObj.put("ids", StringUtils.joinStr(contributorIds, ","));
                    contributorsJson = jsonObj.toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("type", "company");
                contributorsJson = jsonObj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return contributorsJson;
    }

}
