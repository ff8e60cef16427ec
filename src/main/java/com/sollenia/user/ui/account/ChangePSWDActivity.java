/*
 * Lets the user change their password. check validates the three fields in order and stops at the
 * first problem with a toast. onClick then sends MD5 hashes of the trimmed old, new and confirm
 * values to modifyAccountInfo. The tapped view is disabled while the request runs and re-enabled
 * on failure, and the screen closes on success.
 */
package com.sollenia.user.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sollenia.user.R;
import com.sollenia.user.net.NetApi;

import oa.library.base.ui.ToolBarActivity;
import oa.library.kit.Codec;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.StringUtils;

public class ChangePSWDActivity extends ToolBarActivity implements View.OnClickListener {
    @Override
    public int getContentLayoutId() {
        return R.layout.act_change_pswd;
    }

    @Override
    public Object newP() {
        return null;
    }

    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        et_now_pswd = (EditText) findViewById(R.id.et_now_pswd);
        et_new_pswd = (EditText) findViewById(R.id.et_new_pswd);
        et_com_pswd = (EditText) findViewById(R.id.et_com_pswd);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(ChangePSWDActivity.this);
    }

    private EditText et_now_pswd;
    private EditText et_new_pswd;
    private EditText et_com_pswd;
    private TextView tv_submit;

    /**
     * All three values are hashed on the client, so the server receives MD5 strings rather than
     * the typed text. The clicked view is captured as final so the subscriber can toggle it.
     */
    public void onClick(final View view) {
        if (check()) {
            String oldpswd = et_now_pswd.getText().toString().trim();
            String newpswd = et_new_pswd.getText().toString().trim();
            String comfirmpswd = et_com_pswd.getText().toString().trim();

            NetApi.getPersonService()
                    .modifyAccountInfo(
                            Codec.MD5.getMD5Str(oldpswd),
                            Codec.MD5.getMD5Str(newpswd),
                            Codec.MD5.getMD5Str(comfirmpswd))

                    .compose(XApi.getApiTransformer())
                    .compose(XApi.getScheduler())
                    .compose(this.<DataResponse<Void>>bindToLifecycle())
                    .subscribe(new ApiSubcriber<DataResponse<Void>>() {
                        @Override
                        protected void onStart() {
                            super.onStart();
                            showLoading();
                            // Disabling the tapped view blocks a second submit while this request
                            // is pending. onFailure re-enables it; success finishes the activity
                            // instead.
                            view.setEnabled(false);
                        }


                        @Override
                        public void onFailure(NetError error) {
                            showError(error);
                            hideLoading();
                            view.setEnabled(true);
                        }

                        @Override
                        public void onNext(DataResponse<Void> response) {
                            hideLoading();
                            showToast(R.string.change_pswd_success_tips);
                            finish();
                        }
                    });

        }
    }

    /**
     * 校验
     *
     * @return true 验证通过 false 验证不通过
     */
    private boolean check() {
        // Checks run in a fixed order and return at the first failure: blank old, blank new, new
        // not matching isPSWD, blank confirm, then new differing from confirm. For example, with
        // the old field blank only the old-password toast appears, even if the other fields are
        // also wrong.
        String oldpswd = et_now_pswd.getText().toString();
        String newpswd = et_new_pswd.getText().toString();
        String comfirmpswd = et_com_pswd.getText().toString();
        if (StringUtils.isBlank(oldpswd)) {
            showToast(R.string.input_old_pswd);
            return false;
        }
        if (StringUtils.isBlank(newpswd)) {
            showToast(R.string.hint_input_new_pswd);
            return false;
        }
        if (!StringUtils.isPSWD(newpswd)) {
            showToast(R.string.hint_password_format);
            return false;
        }
        if (StringUtils.isBlank(comfirmpswd)) {
            showToast(R.string.hint_input_new_pswd_vi);
            return false;
        }
        // The match is an exact, case-sensitive comparison of the two texts.
        if (!newpswd.equals(comfirmpswd)) {
            showToast(R.string.hint_error_password_is_eq);
            return false;
        }

        return true;
    }

    @Override
    protected boolean touchHideInput() {
        return true;
    }


}
