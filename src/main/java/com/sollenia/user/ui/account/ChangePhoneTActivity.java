/*
 * Middle step of the phone change. It receives the current phone, encryptData and codeKey as
 * extras and starts a resend countdown on tv_getcode. It then asks for the code sent to the
 * current number and for the new number. Next verifies that code with checkValidCode using the
 * stored keys. On success, if the new number passes isPhone, getCode sends a changeAccount code to
 * it and opens ChangePhoneThActivity with the new keys. The resend link calls getOldCode, which
 * replaces the stored keys and restarts the countdown.
 */
package com.sollenia.user.ui.account;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sollenia.user.R;
import com.sollenia.user.net.NetApi;

import java.util.Map;

import oa.library.adapter.SmsCodeCount;
import oa.library.base.BaseApplication;
import oa.library.base.ui.ToolBarActivity;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.StringUtils;

public class ChangePhoneTActivity extends ToolBarActivity implements View.OnClickListener {
    @Override
    public int getContentLayoutId() {
        return R.layout.act_change_phone2;
    }

    @Override
    public Object newP() {
        return null;
    }



    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The extras are the only source of the phone and keys; if the activity starts without
        // them, these fields stay null.
        phone=getIntent().getStringExtra("phone");
        encryptData=getIntent().getStringExtra("encryptData");
        codeKey=getIntent().getStringExtra("codeKey");
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_next = (TextView) findViewById(R.id.tv_next);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        tv_next.setOnClickListener(this);
        // Watches the new-number field but only restyles the next button. The number's format is
        // checked only after the code is verified.
        et_phone.addTextChangedListener(new TextWatcher() {
            @TargetApi(16)
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    tv_next.setBackgroundResource(R.drawable.shape_oval_primaylite);
                } else {
                    tv_next.setBackgroundResource(R.drawable.shape_oval_primary);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOldCode(phone);
            }
        });

        // The countdown starts as soon as the screen opens, because the previous screen has just
        // sent a code.
        setTimer();
    }


    @Override
    public void onClick(View v) {
        // Only an empty code is caught here; whether it is correct is left to the server.
        if (TextUtils.isEmpty(et_code.getText().toString())) {
            showToast("请输入验证码");
            return;
        } else {
            checkValidCode();
        }
    }

    SmsCodeCount sms;

    /**
     * The counter is created once and reused, so a resend restarts the same SmsCodeCount instead
     * of adding another. Its arguments are a 60 000 ms span and a 1000 ms step, with tv_getcode as
     * the view it is given.
     */
    private void setTimer() {
        if (null == sms) {
            sms = new SmsCodeCount(60 * 1000, 1000, this, tv_getcode);
        }
        sms.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the countdown from running on after the screen is gone.
        if (sms != null) {
            sms.cancel();
        }
        super.onDestroy();
    }

    /**
     * 校验验证码
     */
    public  void checkValidCode() {
        // Verifies the code for the current phone with the keys from the most recent send. A
        // rejection lands in onFailure and the flow stops there.
        NetApi.getPersonService()
                .checkValidCode(
                        phone,
                        et_code.getText().toString(),
                        encryptData,
                        codeKey)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(this.<DataResponse<Map<String, String>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Map<String, String>>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(NetError error) {
                        showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Map<String, String>> response) {
                        // The new number is checked only after the old code is accepted. An
                        // invalid number shows a toast and the user stays on this screen.
                        if (StringUtils.isPhone(et_phone.getText().toString())) {
                            getCode(et_phone.getText().toString());
                        } else {
                            showToast(R.string.hint_error_phone_is_wrong);
                        }

                    }
                });
    }

    public void getOldCode(final String phone) {
        NetApi.getPersonService()
                .sendSms(phone, null, "login")
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(this.<DataResponse<Map<String, String>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Map<String, String>>>() {
                    // Both keys are emptied at start and on failure, so a stale pair is never sent
                    // with a newer code.
                    @Override
                    protected void onStart() {
                        super.onStart();
                        codeKey = "";
                        encryptData = "";
                    }

                    @Override
                    public void onFailure(NetError error) {
                        codeKey = "";
                        encryptData = "";
                        showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Map<String, String>> response) {

                        if (response.data != null) {

                            codeKey = response.data.get("codeKey");
                            encryptData = response.data.get("encryptData");
                            showToast(R.string.get_code_success);
                            encryptData = response.data.get("encryptData");
                            codeKey = response.data.get("codeKey");
                            // The countdown restarts only after a successful resend; a failed send
                            // does not restart it.
                            setTimer();
                        } else {
                            showError(new NetError("获取验证码失败", NetError.NoDataError));
                        }
                    }
                });
    }

    /**
     * Sends the confirmation code to the new number with the account id and the changeAccount
     * type. The sends to the current number use the login type and no account id.
     */
    public void getCode(final String phone) {
        NetApi.getPersonService()
                .sendSms(phone, BaseApplication.getInstance().getNowUser().getAccountId(), "changeAccount")
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(this.<DataResponse<Map<String, String>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Map<String, String>>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();

                        showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onFailure(NetError error) {
                        hideLoading();
                        showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Map<String, String>> response) {
                        hideLoading();
                        if (response.data == null) {
                            showError(new NetError("获取验证码失败", NetError.NoDataError));
                            return;
                        }
                        // These locals shadow the fields, so the keys kept for the current phone
                        // stay as they were; the new pair goes only to the next screen.
                        String encryptData = response.data.get("encryptData");
                        String codeKey = response.data.get("codeKey");
                        Intent intent = new Intent(context, ChangePhoneThActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("phone", phone);
                        intent.putExtra("encryptData", encryptData);
                        intent.putExtra("codeKey", codeKey);
                        startActivity(intent);

                    }
                });
    }

    private TextView tv_next;
    EditText et_code;
    private EditText et_phone;
    TextView tv_getcode;
    /**
     * Holds the current number from the extras, not the new one typed into et_phone.
     */
    private String phone;
    private String encryptData;
    private  String codeKey;

}
