/*
 * Reads and changes the user's notification settings. Both calls end the same way: a non-null
 * AppSetupModel from the server is handed to updateView, so the screen shows what the server
 * returned rather than the local toggle state. Failures and empty replies leave the view
 * unchanged.
 */
package com.sollenia.user.present;

import com.sollenia.user.net.NetApi;
import com.sollenia.user.po.AppSetupModel;
import com.sollenia.user.ui.account.NoticeSettingActivity;

import java.util.HashMap;
import java.util.Map;

import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class NoticeSettingPresent extends BasePresent<NoticeSettingActivity> {


    public void getUserAppSetup(){
        NetApi.getPersonService().getUserAppSetup()
                .compose(XApi.<DataResponse<AppSetupModel>>getApiTransformer())
                .compose(XApi.<DataResponse<AppSetupModel>>getScheduler())
                .compose(getV().<DataResponse<AppSetupModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<AppSetupModel>>() {
                    // Errors are not reported to the user; the view keeps its current state.
                    @Override
                    public void onFailure(NetError error) {

                    }

                    @Override
                    public void onNext(DataResponse<AppSetupModel> data) {
                        if(data.data!=null){
                            getV().updateView(data.data);
                        }
                    }
                });
    }

    public void updateSwitchSetMsg(String id,String key,int switchSetMsg) {
         // The setting name is the map key itself, so one method serves every switch. For example,
         // key k with switchSetMsg 1 and id r sends {k: 1, id: r}. If key is "id", the id put
         // below replaces the switch value.
         Map<String,Object> params = new HashMap<>();
        params.put(key,switchSetMsg);
        params.put("id",id);
        NetApi.getPersonService().updateSwitchSetMsg(params)
                .compose(XApi.<DataResponse<AppSetupModel>>getApiTransformer())
                .compose(XApi.<DataResponse<AppSetupModel>>getScheduler())
                .compose(getV().<DataResponse<AppSetupModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<AppSetupModel>>() {
                    // As in getUserAppSetup, a failed update is silent, so a toggle the user
                    // flipped is not reverted by this code.
                    @Override
                    public void onFailure(NetError error) {

                    }

                    @Override
                    public void onNext(DataResponse<AppSetupModel> data) {
                        if(data.data!=null){
                            getV().updateView(data.data);
                        }
                    }
                });
    }
}
