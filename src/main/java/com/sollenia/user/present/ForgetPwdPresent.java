/*
 * Runs a two-step password reset. getCode asks the server to send an SMS code for the
 * "changePassword" purpose and keeps the codeKey and encryptData it returns, and forgetPwd sends
 * both back with the reset request. forgetPwd therefore depends on a prior successful getCode;
 * without one, both values are sent as null.
 */
package com.sollenia.user.present;

import com.sollenia.user.net.NetApi;
import com.sollenia.user.ui.account.ForgetPwdActivity;

import java.util.HashMap;
import java.util.Map;

import oa.library.base.ui.present.BasePresent;
import oa.library.kit.Codec;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.MapUtils;

public class ForgetPwdPresent extends BasePresent<ForgetPwdActivity> {
    /**
     * Server-issued values that tie the reset request to the SMS just sent; only getCode writes
     * them.
     */
    private String codeKey, encryptData;

    public void getCode(String mobile) {
        NetApi.getPersonService().sendSms(mobile, null, "changePassword")
                .compose(XApi.<DataResponse<Map<String, String>>>getApiTransformer())
                .compose(XApi.<DataResponse<Map<String, String>>>getScheduler())
                .compose(getV().<DataResponse<Map<String, String>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Map<String, String>>>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                        // Cleared when a new request starts, so a failed resend never leaves
                        // values from an earlier code in place.
                        codeKey = null; encryptData = null;
                    }

                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Map<String, String>> response) {
                        if (response.data != null) {
                            encryptData = response.data.get("encryptData");
                            codeKey = response.data.get("codeKey");
                            getV().sendCodeSuccess();
                        } else {
                            // A reply without data counts as a failure and is shown as a no-data
                            // error, leaving both fields null.
                            getV().showError(new NetError("获取验证码失败", NetError.NoDataError));
                        }
                    }
                });

    }

    public void forgetPwd(String userName, String password, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("loginName", userName);
        // The JSON's "password" key holds the MD5 digest of the code argument, while the password
        // argument is passed to the service separately, not hashed here.
        map.put("password", Codec.MD5.getMD5Str(code));
        String data = MapUtils.toJson(map);
        NetApi.getPersonService().forgetPwd(data, password, codeKey, encryptData)
                .compose(XApi.<DataResponse<Void>>getApiTransformer())
                .compose(XApi.<DataResponse<Void>>getScheduler())
                .compose(getV().<DataResponse<Void>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Void>>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                        // Only the reset request shows a loading indicator; getCode runs without
                        // one.
                        getV().showLoading();
                    }

                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Void> response) {
                        getV().hideLoading();
                        getV().modifySuccess();
                    }
                });

    }
}
