/*
 * Third step of changing the account's phone number. It shows where the SMS code went and starts a
 * 60-second resend countdown as soon as the screen opens. It then submits the typed code, together
 * with the encryptData and codeKey tokens, to changeMobile. The three values arrive as intent
 * extras. A successful resend through getCode overwrites encryptData and codeKey with the server's
 * new pair, so the submit always uses the latest tokens. On success the stored "last_phone"
 * preference is removed and the app exits through BaseApplication.exitApp(true, null, null).
 */
package com.sollenia.user.ui.account;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.PreferencesUtils;

public class ChangePhoneThActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * encryptData and codeKey are the token pair sent with the code. They start from the intent
     * extras, are replaced by each successful getCode response, and are passed as arguments to
     * changeMobile.
     */
    private String encryptData;
    private String codeKey;
    private String phone;
    private TextView tv_phone;
    private EditText et_code;
    private TextView tv_re_send_time;
    private TextView tv_re_send_button;
    private View tv_next;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The extras are read before initViews runs because initViews formats phone into tv_phone.
        phone = getIntent().getStringExtra("phone");
        encryptData = getIntent().getStringExtra("encryptData");
        codeKey = getIntent().getStringExtra("codeKey");
        findIds();
        initViews();
    }

    public void findIds() {
        tv_phone = findViewById(R.id.tv_phone);
        et_code = findViewById(R.id.et_code);
        tv_re_send_time = findViewById(R.id.tv_re_send_time);
        tv_re_send_button = findViewById(R.id.tv_re_send_button);
        tv_next = findViewById(R.id.tv_next);
    }

    public void initViews() {
        tv_phone.setText(getString(R.string.code_send, phone));
        tv_re_send_button.setOnClickListener(this);// 重新发送验证码的点击监听
        tv_next.setOnClickListener(this);//完成的点击事件

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // This only swaps the button's background between the lighter and the normal
                // shape. tv_next stays clickable, and onClick checks for an empty code itself.
                if (charSequence.length() == 0) {
                    tv_next.setBackgroundResource(R.drawable.shape_oval_primaylite);
                } else {
                    tv_next.setBackgroundResource(R.drawable.shape_oval_primary);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Starting here hides the resend button for the first 60 seconds the screen is shown.
        mCountDownTimer.start();//倒计时开始
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_next) {
            // Only emptiness is checked before submitting, so any non-empty text is sent as the
            // code.
            if (TextUtils.isEmpty(et_code.getText().toString())) {
                showToast(R.string.error_code_wrong);
            } else {
                // 换绑新的手机号的接口
                changeMobile(phone, et_code.getText().toString(), encryptData, codeKey);
            }
        } else if (id == R.id.tv_re_send_button) {
            getCode(phone);    // 获取验证码
        }
    }

    /**
     * Runs for 60000 ms with 1000 ms ticks, and each tick shows whole seconds left; for example,
     * 42300 ms remaining gives 42300 / 1000 = 42. The timer is built with the activity and reused:
     * getCode calls start again after a successful resend.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            tv_re_send_button.setVisibility(View.GONE);//重新发送领取验证码按钮消失
            tv_re_send_time.setVisibility(View.VISIBLE);//进行倒计时时间的显示
            tv_re_send_time.setText(getString(R.string.re_send, millisUntilFinished / 1000 + ""));//设置倒计时时间的显示
        }

        @Override
        public void onFinish() {
            tv_re_send_button.setVisibility(View.VISIBLE);//重新发送验证码按钮显示
            // The label stays visible after the countdown, now showing the no_send text beside the
            // restored resend button.
            tv_re_send_time.setVisibility(View.VISIBLE);
            tv_re_send_time.setText(getResources().getString(R.string.no_send));//设置重新发送验证码按钮显示的内容
        }
    };

    public void getCode(String phone) {
        String accountId = BaseApplication.getInstance().getNowUser().getAccountId();
        // The phone is sent with the logged-in account id and the fixed "changeAccount" type. The
        // response map is expected to carry new encryptData and codeKey values.
        NetApi.getPersonService().sendSms(phone, accountId, "changeAccount").compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(bindToLifecycle()).subscribe(new ApiSubcriber<DataResponse<Map<String, String>>>() {
            @Override
            protected void onStart() {
                super.onStart();
                showLoading(); // 显示进度框
            }

            @Override
            public void onComplete() {
                super.onComplete();
                hideLoading();//隐藏进度框
            }

            @Override
            public void onFailure(NetError e) {
                showError(e);
            }

            @Override
            public void onNext(DataResponse<Map<String, String>> response) {
                // A null payload is reported as an error, so the old tokens stay in place and the
                // countdown is not restarted.
                if (response.data == null) {
                    showError(new NetError("获取验证码失败", NetError.NoDataError));
                    return;
                }
                showToast(R.string.get_code_success);
                encryptData = response.data.get("encryptData");
                codeKey = response.data.get("codeKey");
                mCountDownTimer.start();//倒计时开始
            }
        });

    }

    /**
     * 获取验证码成功后----一键换绑手机号功能
     */
    public void changeMobile(final String phone, String code, String encryptData, String codeKey) {
        // The caller's current field values are passed in, so a token pair replaced by getCode is
        // the one submitted.
        NetApi.getPersonService().changeMobile(phone, code, encryptData, codeKey).
                compose(XApi.getApiTransformer()).compose(XApi.getScheduler()).compose(bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Void>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onFailure(NetError e) {
                        hideLoading();
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<Void> response) {
                        hideLoading();
                        showToast(R.string.update_success_tips);
                        // The stored phone preference is removed before the exit call, because
                        // exitApp is the last step of a successful change.
                        PreferencesUtils.remove(context, "last_phone");
                        BaseApplication.getInstance().exitApp(true, null, null);
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching this activity's views after it is
        // destroyed.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_change_phone3;
    }

    @Override
    public Object newP() {
        return null;
    }
}
