/*
 * Loads, counts and saves the user's home-screen configuration for HomeConfigurationActivity.
 * getConfigInfo first sends a one-time click count, guarded by the "key_home_config" preference
 * that addClickConfigInfo sets only after a successful call, and then fetches the configuration,
 * splitting it into module and message entries for the view. saveConfig posts the edited list as
 * JSON and, on success, sets the "is_update_configure" preference.
 */
package com.sollenia.oa.persent;

import android.content.Context;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.sollenia.oa.net.NetApi;
import com.sollenia.oa.po.HomeConfigurationInfoModel;
import com.sollenia.oa.ui.HomeConfigurationActivity;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.PreferencesUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomeConfigurationPresent extends BasePresent<HomeConfigurationActivity>{

    /**
     * 获取配置信息
     */
    public void getConfigInfo() {
        // Because the flag is set only when addClick succeeds, a failed count is retried on the
        // next visit. The click request is not awaited and runs alongside the config fetch.
        boolean isClickFlag = PreferencesUtils.getBoolean(BaseApplication.getInstance(),"key_home_config",false);
        if(isClickFlag==false) {//  判断   第一次进入时调用接口 增加点击量
            addClickConfigInfo();
        }

        NetApi.getAppService().getConfigInfo()
                .compose(XApi.<DataResponse<List<HomeConfigurationInfoModel>>>getScheduler())
                .compose(XApi.<List<HomeConfigurationInfoModel>>getApiTransformer())
                .compose(getV().<DataResponse<List<HomeConfigurationInfoModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<HomeConfigurationInfoModel>>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }
                    @Override
                    public void onNext(DataResponse<List<HomeConfigurationInfoModel>> listDataResponse) {
                        // A null data field leaves the view untouched. Otherwise entries are split
                        // by type: for example, types module, msg, module give a module list of
                        // two and a message list of one, and entries of any other type are
                        // dropped.
                        if(listDataResponse.data!=null){
                            List<HomeConfigurationInfoModel> data = listDataResponse.data;
                            List<HomeConfigurationInfoModel> moudleList = new ArrayList<HomeConfigurationInfoModel>();
                            List<HomeConfigurationInfoModel> msgList = new ArrayList<HomeConfigurationInfoModel>();
                            for(int i=0;i<data.size();i++){
                                if(data.get(i).getType().equals("module")){
                                    moudleList.add(data.get(i));
                                }else if(data.get(i).getType().equals("msg")){
                                    msgList.add(data.get(i));
                                }
                            }
                            getV().showConfigInfo(moudleList,msgList);
                        }
                    }
                });
    }

    /**
     * 增加点击量
     */
    public void addClickConfigInfo(){
        NetApi.getAppService().addClick()
                .compose(XApi.<DataResponse<List<HomeConfigurationInfoModel>>>getScheduler())
                .compose(XApi.<List<HomeConfigurationInfoModel>>getApiTransformer())
                .compose(getV().<DataResponse<List<HomeConfigurationInfoModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<HomeConfigurationInfoModel>>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }
                    @Override
                    public void onNext(DataResponse<List<HomeConfigurationInfoModel>> listDataResponse) {
                        // Written with the view cast to Context, while getConfigInfo reads it
                        // through the application instance; both use the same key through
                        // PreferencesUtils.
                        PreferencesUtils.putBoolean((Context) getV(),"key_home_config",true);
                    }
                });
    }


    /**
     * 保存配置
     */
    public void saveConfig(ArrayList<HomeConfigurationInfoModel> datas){
        //将HomeConfigurationInfoModel List数组变成json
        String s = new Gson().toJson(datas);
        Logger.d("datas-->"+s);
        // The list is sent as a raw JSON request body with a UTF-8 charset rather than as form
        // fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),s);

        NetApi.getAppService().saveConfig(body)
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<String>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<String> response) {
                        // Only a successful save sets this flag, and nothing in this class clears
                        // it.
                        PreferencesUtils.putBoolean(BaseApplication.getInstance(),"is_update_configure",true);
                    }
                });
    }

}
