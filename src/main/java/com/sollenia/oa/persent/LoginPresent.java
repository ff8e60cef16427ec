/*
 * Drives the login screen's network calls: SMS code request and code login, password login, WeChat
 * login and WeChat account binding. Each method builds a request from NetApi's person service,
 * passes it through the shared transformer, scheduler and view lifecycle binding, and reports back
 * to LoginActivity. getCode comes first for SMS login, since its codeKey and encryptData go to the
 * view and are then passed back into userCodeLogin. Login responses may carry a user list or some
 * other value; a list is converted into UserModel objects before the view gets both.
 */
package com.sollenia.oa.persent;

import com.google.gson.Gson;
import com.sollenia.oa.ui.LoginActivity;
import com.sollenia.user.net.NetApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.kit.Codec;
import oa.library.model.UserModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.utils.PreferencesUtils;

public class LoginPresent extends BasePresent<LoginActivity> {

    /**
     * Requests a login SMS for phone without showing a loading indicator. A response without data
     * is turned into a NoDataError for the view.
     */
    public void  getCode(final String phone){
        NetApi.getPersonService().sendSms(phone,null,"login")
                .compose(XApi.<DataResponse<Map<String, String>>>getApiTransformer())
                .compose(XApi.<DataResponse<Map<String, String>>>getScheduler())
                .compose(getV().<DataResponse<Map<String, String>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Map<String, String>>>() {
                    @Override protected void onStart() {
                        super.onStart();
                    }

                    @Override public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Map<String, String>> o) {
                        if (o.data != null) {
                            // codeKey and encryptData are read by key from the response map;
                            // either is null if the map lacks it.
                            getV().isGetCode(o.data.get("codeKey"), o.data.get("encryptData"));
                        } else {
                            getV().showError(new NetError("获取验证码失败", NetError.NoDataError));
                        }
                    }
                });
    }


    /**
     * Logs in with the SMS code plus the codeKey and encryptData from getCode; the two trailing
     * arguments are sent as empty strings.
     */
    public void userCodeLogin(final String phone,final String codeKey,String smsCode,String encryptData) {
        NetApi.getPersonService().loginBySmsCode(phone, codeKey, smsCode, encryptData,"","")
                .compose(XApi.<DataResponse<Object>>getApiTransformer())
                .compose(XApi.<DataResponse<Object>>getScheduler())
                .compose(getV().<DataResponse<Object>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Object>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        getV().showLoading();
                    }

                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Object> temResponse) {
                        getV().hideLoading();
                        // The phone is saved as last_phone only after a successful login.
                        PreferencesUtils.putString(getV(), "last_phone", phone);
                        List<UserModel> userModelList = new ArrayList<>();
                        // data is typed Object because it may be a String or a list. Only a List
                        // is converted: Gson serializes it back to JSON and ListUtils parses that
                        // into UserModel items; a String or null leaves the list empty. The view
                        // receives the converted list and the raw data.
                        if (temResponse.data != null && !(temResponse.data instanceof String)) {
                            if (temResponse.data instanceof List) {
                                String json = new Gson().toJson(temResponse.data);
                                userModelList = ListUtils.getObjectList(json, UserModel.class);
                            }
                        }
                        getV().loginSuccess(userModelList, temResponse.data);
                    }

                    // Opts out of ApiSubcriber's common error handler, so errors reach only this
                    // onFailure.
                    @Override
                    protected boolean useCommonErrorHandler() {
                        return false;
                    }
                });
    }


    /**
     * Binds a WeChat account with openId, unionId and bindCode; the token is added as a header
     * through BaseApplication before bindWx is built. The response is already typed as a UserModel
     * list, so no conversion is needed.
     */
    public void userBindWeinXinLogin(String openId,String unionId,String token,String bindCode) {
        BaseApplication.getInstance().addHeader("token", token);
        NetApi.getPersonService().bindWx(openId,unionId,bindCode)
                .compose(XApi.<DataResponse<List<UserModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<List<UserModel>>>getScheduler())
                .compose(getV().<DataResponse<List<UserModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<UserModel>>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        getV().showLoading();
                    }

                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<List<UserModel>> temResponse) {
                        getV().hideLoading();
                        getV().loginBindSuccess(temResponse.data);
                    }

                    @Override
                    protected boolean useCommonErrorHandler() {
                        return false;
                    }
                });
    }


    /**
     * Exchanges a WeChat authorization code and state for a login result, converted like the SMS
     * login but without saving a phone.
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
                        if (temResponse.data != null && !(temResponse.data instanceof String)) {
                            if (temResponse.data instanceof List) {
                                String json = new Gson().toJson(temResponse.data);
                                userModelList = ListUtils.getObjectList(json, UserModel.class);
                            }
                        }
                        getV().loginWeiXinSuccess(userModelList, temResponse.data);
                    }

                    @Override
                    protected boolean useCommonErrorHandler() {
                        return false;
                    }
                });
    }


    /**
     * Password login: the password is MD5-hashed with Codec.MD5 before it is sent, and the result
     * is handled the same way as in userCodeLogin.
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
                        PreferencesUtils.putString(getV(), "last_phone", phone);
                        List<UserModel> userModelList = new ArrayList<>();
                        if (temResponse.data != null && !(temResponse.data instanceof String)) {
                            if (temResponse.data instanceof List) {
                                String json = new Gson().toJson(temResponse.data);
                                userModelList = ListUtils.getObjectList(json, UserModel.class);
                            }
                        }
                        getV().loginSuccess(userModelList, temResponse.data);
                    }

                    @Override
                    protected boolean useCommonErrorHandler() {
                        return false;
                    }
                });
    }

}
