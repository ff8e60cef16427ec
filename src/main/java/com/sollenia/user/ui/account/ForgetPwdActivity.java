/*
 * Password reset screen. It validates the phone before asking the presenter for an SMS code. It
 * validates phone, code, new password and confirmation before asking the presenter to reset the
 * password. Results come back through two public methods: sendCodeSuccess shows a toast and starts
 * a 60000 ms SmsCodeCount tied to the get-code button, and modifySuccess shows a toast and closes
 * the screen. onDestroy cancels the counter if one was created.
 */
package com.sollenia.user.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sollenia.user.R;
import com.sollenia.user.present.ForgetPwdPresent;

import oa.library.adapter.SmsCodeCount;
import oa.library.base.ui.ToolBarActivity;
import oa.library.utils.StringUtils;

/**
 * to modify pwd of new.
 */
public class ForgetPwdActivity extends ToolBarActivity<ForgetPwdPresent> implements View.OnClickListener {

    private EditText et_phone;
    private EditText et_code;
    private TextView tv_getcode;
    private EditText et_new_pswd;
    private EditText et_pswd;
    private TextView tv_next;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        tv_getcode = findViewById(R.id.tv_getcode);
        et_new_pswd = findViewById(R.id.et_new_pswd);
        et_pswd = findViewById(R.id.et_pswd);
        tv_next = findViewById(R.id.tv_next);

        tv_getcode.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch reads fresh, trimmed input and stops at the first failed check with a toast,
        // so only one message is shown per click.
        if (v.getId() == R.id.tv_getcode) {
            String phone = et_phone.getText().toString().trim();
            if (StringUtils.isBlank(phone)) {
                showToast(getString(R.string.hint_input_phone));
                return;
            }
            if (!StringUtils.isPhone(phone)) {
                showToast(getString(R.string.hint_error_phone_is_wrong));
                return;
            }
            getP().getCode(phone);
        } else if (v.getId() == R.id.tv_next) {
            String phone = et_phone.getText().toString().trim();
            String code = et_code.getText().toString().trim();
            String password = et_new_pswd.getText().toString().trim();
            String pswd = et_pswd.getText().toString().trim();
            // Checks run in this order: phone present, phone valid, code non-empty, new password
            // present and accepted by StringUtils.isPSWD, confirmation present, then the two
            // passwords equal. For example, "abc123 " and "abc123" pass the equality check because
            // both are trimmed first.
            if (StringUtils.isBlank(phone)) {
                showToast(getString(R.string.hint_input_phone));
                return;
            }
            if (!StringUtils.isPhone(phone)) {
                showToast(getString(R.string.hint_error_phone_is_wrong));
                return;
            }
            if (StringUtils.isEmpty(code)) {
                showToast(getString(R.string.error_code_wrong));
                return;
            }
            if (StringUtils.isBlank(password)) {
                showToast(R.string.hint_input_new_pswd);
                return;
            }
            if (!StringUtils.isPSWD(password)) {
                showToast(R.string.hint_password_format);
                return;
            }
            if (StringUtils.isBlank(pswd)) {
                showToast(R.string.hint_input_new_pswd_vi);
                return;
            }
            if (!password.equals(pswd)) {
                showToast(getString(R.string.hint_error_password_is_eq));
                return;
            }
            // Only the new password goes to the presenter; the confirmation is used just for the
            // local comparison.
            getP().forgetPwd(phone, code, password);
        }
    }

    /**
     * The counter is created on the first successful send and reused, and start is called again on
     * each later send.
     */
    SmsCodeCount sms;

    private void setTimer() {
        if (sms == null) {
            // The counter is built with 60000 ms total and 1000 ms steps, bound to this activity
            // and the get-code button.
            sms = new SmsCodeCount(60000, 1000, this, tv_getcode);
        }
        sms.start();
    }

    public void sendCodeSuccess() {
        showToast(R.string.get_code_success);
        setTimer();
    }

    public void modifySuccess() {
        showToast(R.string.forget_pswd_success);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sms != null)
            sms.cancel();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_forget_pswd;
    }

    @Override
    public ForgetPwdPresent newP() {
        return new ForgetPwdPresent();
    }

    @Override
    protected boolean touchHideInput() {
        return true;
    }
}
