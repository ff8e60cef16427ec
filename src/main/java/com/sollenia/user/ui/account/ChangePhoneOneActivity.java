/*
 * Another first step of the phone change, which checks the current password before anything else.
 * The entered password is MD5-hashed and checked with verifyPwd. Only after that succeeds does
 * onTaskSuccess send a code to the user's current mobile and open ChangePhoneTActivity with the
 * phone, encryptData and codeKey. A text watcher switches the next button between a light and a
 * full background depending on whether the field is empty.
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

import oa.library.base.BaseApplication;
import oa.library.base.ui.ToolBarActivity;
import oa.library.kit.Codec;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class ChangePhoneOneActivity extends ToolBarActivity implements View.OnClickListener {
    @Override
    public int getContentLayoutId() {
        return R.layout.act_change_phone1;
    }

    @Override
    public Object newP() {
        return null;
    }

    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        et_now_pswd = (EditText) findViewById(R.id.et_now_pswd);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        // Only the background changes here; the button stays clickable when the field is empty, so
        // onClick checks for emptiness itself.
        et_now_pswd.addTextChangedListener(new TextWatcher() {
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
    }


    @Override
    public void onClick(View v) {
        // An empty password is rejected locally with a toast and no request is sent.
        // Whitespace-only input is not empty by this test and goes to the server.
        if (TextUtils.isEmpty(et_now_pswd.getText().toString())) {
            showToast(R.string.error_password_wrong);
            return;
        } else {
            verifyPwd(et_now_pswd.getText().toString());
        }
    }

    /**
     * 校验输入的密码是否正确
     */
    public void verifyPwd(String pwd) {
        // The server receives the MD5 hash, not the typed password. The returned string is never
        // read; only reaching onNext matters.
        NetApi.getPersonService()
                .verifyPwd(Codec.MD5.getMD5Str(pwd))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(this.<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onFailure(NetError error) {
                        hideLoading();
                        showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> response) {
                        hideLoading();
                        // Loading is hidden before the code request starts, and that second
                        // request shows no loading of its own.
                        onTaskSuccess();
                    }
                });
    }

    public void onTaskSuccess() {
        // The code screen checks a code sent to the current phone: send it and pass its keys.
        final String phone = BaseApplication.getInstance().getNowUser().getMobile();
        NetApi.getPersonService()
                .sendSms(phone, null, "login")
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(this.<DataResponse<Map<String, String>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Map<String, String>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Map<String, String>> response) {
                        // A missing data map is treated as a failed send and stops here, so the
                        // next screen never opens without keys.
                        if (response.data == null) {
                            showError(new NetError("获取验证码失败", NetError.NoDataError));
                            return;
                        }
                        Intent it = new Intent(ChangePhoneOneActivity.this, ChangePhoneTActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        it.putExtra("phone", phone);
                        it.putExtra("encryptData", response.data.get("encryptData"));
                        it.putExtra("codeKey", response.data.get("codeKey"));
                        startActivity(it);
                    }
                });
    }

    private EditText et_now_pswd;
    private TextView tv_next;
}
