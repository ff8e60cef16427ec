/*
 * Runs the WeChat and password login requests for the login selection screen, with the same
 * request pipeline and response handling as LoginPresent. A response that is a List is
 * round-tripped through Gson into UserModel objects; any other value leaves the list empty.
 */
package com.sollenia.oa.persent;

import com.google.gson.Gson;
import com.sollenia.oa.ui.LoginSelectActivity;
import com.sollenia.user.net.NetApi;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.present.BasePresent;
import oa.library.kit.Codec;
import oa.library.model.UserModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.utils.PreferencesUtils;

public class LoginWeiXinPresent extends BasePresent<LoginSelectActivity> {

    /**
     * Sends the WeChat code and state; loginWeiXinSuccess gets the converted user list and the raw
     * response data.
     */
    public void userWeinXinLogin(String code,String state) {
        NetApi.getPersonService().weiXinLogin(code,state)
                .compose(XApi.<DataResponse<Object>>getApiTransformer())
                .compose(XApi.<DataResponse<Object>>getScheduler())
                .compose(getV().<DataResponse<Object>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Object>>() {
                    @Override protected void onStart() {
                        super.onStart();
                        getV().showLoading();
                    }

                    @Override public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Object> temResponse) {
                        getV().hideLoading();
                        List<UserModel> userModelList = new ArrayList<>();
                        // A null or String result skips conversion and keeps the empty list.
                        if (temResponse.data != null && !(temResponse.data instanceof String)) {
                            if (temResponse.data instanceof List) {
                                String json = new Gson().toJson(temResponse.data);
                                userModelList = ListUtils.getObjectList(json, UserModel.class);
                            }
                        }
                        getV().loginWeiXinSuccess(userModelList, temResponse.data);
                    }

                    // Returning false keeps the common error handler out, so failures are shown
                    // only through onFailure.
                    @Override
                    protected boolean useCommonErrorHandler() {
                        return false;
                    }
                });
    }

    /**
     * Hashes the password with Codec.MD5 before sending; loading shown in onStart is hidden by
     * whichever callback runs.
     */
    public void userLogin(final String phone, String pwd) {
        NetApi.getPersonService().login(phone, Codec.MD5.getMD5Str(pwd))
                .compose(XApi.<DataResponse<Object>>getApiTransformer())
                .compose(XApi.<DataResponse<Object>>getScheduler())
                .compose(getV().<DataResponse<Object>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Object>>() {
                    @Override protected void onStart() {
                        super.onStart();
                        getV().showLoading();
                    }

                    @Override public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override public void onNext(DataResponse<Object> temResponse) {
                        getV().hideLoading();
                        // last_phone is stored only on success, before the response data is
                        // examined.
                        PreferencesUtils.putString(getV(), "last_phone", phone);
                        List<UserModel> userModelList = new ArrayList<>();
                        if (temResponse.data != null && !(temResponse.data instanceof String)) {
                            if (temResponse.data instanceof List) {
                                String json = new Gson().toJson(temResponse.data);
                                userModelList = ListUtils.getObjectList(json, UserModel.class);
                            }
                        }
                    }

                    @Override
                    protected boolean useCommonErrorHandler() {
                        return false;
                    }
                });
    }

}
