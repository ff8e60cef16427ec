/*
 * Publishes a company event with optional pictures as a chain of asynchronous steps started by
 * submitFrom: the pictures are compressed one after another, an OSS upload policy is fetched, the
 * compressed files are uploaded one after another, and the collected upload paths are saved with
 * the event through the circle service. Each stage starts the next from its own callback, so the
 * order is fixed and a later stage never starts before the earlier one has worked through its
 * whole list. mPeopleDtos, set from outside through setPeopleDtos, decides the contributors sent
 * for an "activity" event, and mSrcPaths keeps the original picture paths so cleanup can tell them
 * from compressed copies.
 */
package com.sollenia.oa.persent;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.sollenia.contacts.data.PeopleDto;
import com.sollenia.moment.net.NetApi;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.oa.ui.ActivityEventActivity;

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

public class ActivityEventPesent extends BasePresent<ActivityEventActivity> {

    /**
     * Chosen contributors; when empty, getContributorsJson sends the whole company instead.
     */
    List<PeopleDto> mPeopleDtos;
    /**
     * Copy of the picture paths given to submitFrom, read only by the cleanup after a failed
     * policy request.
     */
    private List<String> mSrcPaths;

    public void submitFrom(final String  selectType, final  String title, final String   content, final ArrayList<String>   srcPathList){
        getV().showLoading();
        // Two separate copies are made: mSrcPaths stays intact, while the copy passed to
        // compressImage is used up as its head is removed at each step, so the caller's list is
        // not changed. Contributors are worked out only for the "activity" type; any other type
        // sends an empty string.
        mSrcPaths = new ArrayList<>(srcPathList);
        compressImage(selectType, title, content,selectType.equals("activity")?getContributorsJson():"",new ArrayList<String>(srcPathList),new ArrayList<String>());
    }


    private void compressImage(final  String  selectType, final  String title, final  String content, final  String contributorsJson, final ArrayList<String> srcPathList, ArrayList<String> orgList) {
        // Works as a recursive loop over srcPathList: each call handles the head entry, removes
        // it, and calls itself again with the growing list of output paths, at once for a missing
        // file or from the compressor callback otherwise. With three paths where the second file
        // does not exist, the list ends with two entries and the upload path is taken.
        final ArrayList<String> list = orgList!=null?orgList:new ArrayList<String>();
        if (!ListUtils.isEmpty(srcPathList)){
            final File srcFile = new File(srcPathList.get(0));
            if (!srcFile.exists()){
                srcPathList.remove(0);
                compressImage(selectType, title, content, contributorsJson,srcPathList,list);
            }else{
                // Luban leaves files under 100 KB uncompressed, and the filter also leaves GIFs
                // and empty paths uncompressed; compressed output is written to the configured
                // image directory.
                Luban.with(getV())
                        .load(srcFile)
                        .ignoreBy(100)
                        .setTargetDir(ProConfig.getInstance().getImgPath())
                        .setFocusAlpha(true)
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                String fileSize= FileUtils.GetFileSize(srcFile);
                                Logger.d("compressImage onStart,srcFile:"+srcFile+", 压缩前的文件size:"+fileSize);
                            }

                            @Override
                            public void onSuccess(File file) {
                                String fileSize = FileUtils.GetFileSize(file);
                                Logger.d("compressImage onSuccess,file:"+file+", 压缩后的文件size:"+fileSize);
                                srcPathList.remove(0);
                                list.add(file.getPath());
                                compressImage(selectType, title, content, contributorsJson,srcPathList,list);
                            }
                            @Override
                            public void onError(Throwable e) {
                                // A picture that fails to compress is skipped rather than stopping
                                // the chain, so the event can be published with fewer pictures
                                // than were picked.
                                Logger.e("compressImage onError...",e);
                                srcPathList.remove(0);
                                compressImage(selectType, title, content, contributorsJson,srcPathList,list);
                            }
                        }).launch();
            }

        }else{
            Logger.d("全部压缩完成，压缩了几张图片："+list.size());
            // With no picture left, the OSS policy request is skipped and the event is saved with
            // an empty list.
            if(!ListUtils.isEmpty(list)){
                getOssPolicy(selectType,title,content,contributorsJson,list);
            }else{
                addEvent(selectType, title, content,contributorsJson,list);
            }
        }
    }

    public void addEvent(String  selectType, String title, String   content, String peopleDtos, ArrayList<String>   list) {
        // The picture list is sent as one Gson JSON array string, e.g. two upload paths become a
        // two-element array; for a null list lsJson stays null.
        String lsJson = null;
        if(list!=null){
            Gson gson = new Gson();
            lsJson = gson.toJson(list);
        }
        NetApi.getCircleService().saveCompanyEvent(selectType,title,peopleDtos,content,lsJson)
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
                    public void onNext(DataResponse<List<CircleInfoModel>> collectionInfoModelDataResponse) {
                        // On success the loading indicator is hidden, the screen is closed, and a
                        // FindHomeEvent of the announcement type is posted on the event bus for
                        // other listeners.
                        getV().hideLoading();
                        getV().showToast("发布成功");
                        getV().finish();
                        BusProvider.getEventBus3().post(new FindHomeEvent(FindHomeEvent.Event.announcement));
                   }
                });
    }

    public void getOssPolicy(final String  selectType, final  String title,final String   content,final String peopleDtos,final ArrayList<String>   orgList) {
        NetApi.getCircleService().getOssPolicy()
                .compose(XApi.<DataResponse<PolicyModel>>getApiTransformer())
                .compose(XApi.<DataResponse<PolicyModel>>getScheduler())
                .compose(getV().<DataResponse<PolicyModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PolicyModel>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().hideLoading();
                        getV().showError(e);
                        // On failure, the compressed copies in orgList are deleted before the event
                        // is abandoned. The user's own pictures, which the compressor passes back
                        // unchanged for a GIF or a small image, are kept.
                        for (String file : orgList) {
                            if (mSrcPaths == null || !mSrcPaths.contains(file)) FileUtils.deleteFile(file);
                        }
                    }

                    @Override
                    public void onNext(DataResponse<PolicyModel> mOssPolicyModelDataResponse) {
                        PolicyModel mPolicyModel = mOssPolicyModelDataResponse.data;
                        // A response without a policy is handled exactly like a network failure,
                        // which also hides loading and runs the cleanup of compressed copies.
                        if (mPolicyModel == null) {
                            onFailure(new NetError("上传图片失败", NetError.BusinessError));
                        } else {
                            // 上传文件
                            asyncPutObjectFromLocalFile(selectType, title,content,peopleDtos,mPolicyModel,orgList,new ArrayList<String>());
                        }
                    }
                });
    }


    public void asyncPutObjectFromLocalFile(final  String  selectType, final  String title, final String   content, final String peopleDtos, final @NonNull PolicyModel policyModel, final ArrayList<String> orgList, ArrayList<String>  orgUploadUrlList ) {
        // Same head-removal recursion as compressImage: a missing file is dropped at once, a
        // successful upload adds the returned path to tempUploadUrlList and continues, and once
        // orgList is empty the event is saved with those paths. A failed upload ends the chain
        // there, so no event is saved and the paths gathered so far are discarded.
        final ArrayList<String > tempUploadUrlList = orgUploadUrlList!=null? orgUploadUrlList: new ArrayList<String>();
        if(!ListUtils.isEmpty( orgList)){
            File srcFile = new File( orgList.get(0));
            if (!srcFile.exists()){
                orgList.remove(0);
                asyncPutObjectFromLocalFile(selectType, title, content,peopleDtos,policyModel,orgList,tempUploadUrlList);
            }else{
                OSSManager.asyncPutObjectFromLocalFile(getV(), policyModel,srcFile.getAbsolutePath(), new IOSSUploadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                    }

                    @Override
                    public void onSuccess(String path) {
                        orgList.remove(0);
                        tempUploadUrlList.add(path);
                        asyncPutObjectFromLocalFile(selectType, title, content,peopleDtos,policyModel,orgList,tempUploadUrlList);
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        try{
                            // The view updates are posted with runOnUiThread so they do not depend
                            // on the thread the OSS callback runs on; any exception from this step
                            // is ignored.
                            getV().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getV().hideLoading();
                                    getV().showError(new NetError("上传图片失败",NetError.BusinessError));
                                }
                            });
                        }catch (Exception e){}

                    }
                });
            }

        }else{
            addEvent(selectType, title, content,peopleDtos,tempUploadUrlList);
        }


    }

    public List<PeopleDto> getPeopleDtos() {
        return mPeopleDtos;
    }

    public void setPeopleDtos(List<PeopleDto> peopleDtos) {
        mPeopleDtos = peopleDtos;
    }


    private String getContributorsJson(){
        String contributorsJson = null;

        // An empty mPeopleDtos gives {"type":"company"}; otherwise the non-empty user ids of
        // non-null entries are joined by StringUtils.joinStr with a comma separator under "ids"
        // with type "custom". If no entry has a user id, or a JSONException occurs, null is
        // returned.
        if(ListUtils.isEmpty(mPeopleDtos)){
            JSONObject jsonObj = new JSONObject();
            try {
                // 按公司
                jsonObj.put("type", "company");
                contributorsJson = jsonObj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            try {
                List<String> contributorIds = new ArrayList<>();
                for(PeopleDto peopleDto: mPeopleDtos){
                    if(peopleDto!=null&&!TextUtils.isEmpty(peopleDto.getUserId())) {
                        contributorIds.add(peopleDto.getUserId());
                    }
                }
                if(contributorIds.size()>0) {
                    // 自定义
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("type", "custom");
                    jsonObj.put("ids", StringUtils.joinStr(contributorIds, ","));
                    contributorsJson = jsonObj.toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return contributorsJson;
    }

}
