/*
 * Flow for setting up a payslip privacy password, done as four stacked panels in one activity: set
 * immediately, SMS verification, create password, and finished. onClick moves forward by switching
 * panel visibility. finishStep moves backward, working out the current step only from which panels
 * are GONE or VISIBLE, so every forward transition must leave exactly the visibilities that
 * finishStep tests for. The SMS countdown in the sms field is shared by setTimer, setCancelSms and
 * onDestroy. Digits come from a custom Keyboard widget instead of the system keyboard.
 */
package com.sollenia.work.query.ui.payslip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sollenia.work.query.R;
import com.sollenia.work.query.widget.Keyboard;
import com.sollenia.work.query.widget.SecurityCodeView;

import oa.library.adapter.SmsCodeCount;
import oa.library.base.ui.ToolBarActivity;

/**
 * 工资条最开始未设置密码页面
 */
@Route(path = "/workQuery/paySlip")
public class PaySlipActivity extends ToolBarActivity implements View.OnClickListener, SecurityCodeView.InputCompleteListener {

    /**
     * Key labels in grid order; index 9 is cancel, 10 is zero, 11 is backspace, and the keypad
     * listener dispatches on those indices.
     */
    private static final String[] KEY = {
            "1", "2", "3", "4", "5", "6",
            "7", "8", "9", "取消", "0", "<<"
    };

    LinearLayout layoutSetImmediately;
    TextView tvSet;
    LinearLayout layoutVerification;
    TextView tvNext;
    LinearLayout layoutEstablish;
    TextView tvEstablish;
    SecurityCodeView editText;
    Keyboard keyboard;
    LinearLayout layoutFinish;
    TextView tvFinishtologin;
    TextView tv_getcode;
    Button btn_verification;
    /**
     * Created lazily on the first code request and then reused; stays null until the user asks for
     * a code.
     */
    SmsCodeCount sms;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        layoutSetImmediately = (LinearLayout) findViewById(R.id.layout_set_immediately);
        tvSet = (TextView) findViewById(R.id.tv_set);

        layoutVerification = (LinearLayout) findViewById(R.id.layout_verification);
        tvNext = (TextView) findViewById(R.id.tv_next);

        layoutEstablish = (LinearLayout) findViewById(R.id.layout_establish);
        tvEstablish = (TextView) findViewById(R.id.tv_establish);
        editText = (SecurityCodeView) findViewById(R.id.scv_edittext);
        editText.setInputCompleteListener(this);

        layoutFinish = (LinearLayout) findViewById(R.id.layout_finish);
        tvFinishtologin = (TextView) findViewById(R.id.tv_finishtologin);
        //设置键盘
        keyboard = (Keyboard) findViewById(R.id.KeyboardView_pay);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);

        keyboard.setKeyboardKeys(KEY);
        tvSet.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvEstablish.setOnClickListener(this);
        tvFinishtologin.setOnClickListener(this);
        tv_getcode.setOnClickListener(this);


        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishStep();
            }
        });
        //输入框打开键盘
        editText.getEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disables the system soft keyboard for the field so that only the custom keypad
                // appears; returning false below keeps normal touch handling.
                editText.getEditText().setInputType(InputType.TYPE_NULL);
                showKeyboard();
                return false;
            }
        });

        //键盘点击事件
        keyboard.setOnClickKeyboardListener(new Keyboard.OnClickKeyboardListener() {
            @Override
            public void onKeyClick(int position, String value) {
                // Digit keys are indices 0 to 8 and 10; cancel at 9 hides the keypad, and
                // backspace at 11 deletes the last cell.
                if (position < 11 && position != 9) {    //点击0~9按钮
                    editText.add(value,false);
                } else {
                    if (position == 9) {      //点击取消按钮
                        hideKeyboard();
                    } else if (position == 11) {      //点击退格键
                        editText.onKeyDelete();
                    }
                }
            }
        });

        //校验输入密码
        btn_verification = (Button) findViewById(R.id.btn_verification);
        btn_verification.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Step one to step two: hide the intro panel and show the SMS verification panel.
        if (v.getId() == R.id.tv_set) {
            layoutSetImmediately.setVisibility(View.GONE);
            layoutVerification.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.tv_next) {
            layoutSetImmediately.setVisibility(View.GONE);
            layoutVerification.setVisibility(View.GONE);
            // Leaving the verification step stops any running countdown and re-enables the
            // get-code label, so coming back later starts fresh.
            setCancelSms();
            layoutEstablish.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.tv_establish) {
            // All earlier panels are set GONE so that finishStep's test for the finished step
            // matches.
            layoutSetImmediately.setVisibility(View.GONE);
            layoutVerification.setVisibility(View.GONE);
            layoutEstablish.setVisibility(View.GONE);
            layoutFinish.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.tv_finishtologin) {
            finish();
        } else if (v.getId() == R.id.btn_verification) {
            // Opens the password check as a separate activity on top of this one, which stays in
            // place.
            startActivity(new Intent(this, PasswordVerificationActivity.class));
        } else if (v.getId() == R.id.tv_getcode) {
            setTimer();
        }
    }

    @Override
    public void onBackPressed() {
        finishStep();
    }

    /**
     * 返回上一步
     */
    private void finishStep() {
        // Verification panel showing: go back to the intro panel and reset the SMS countdown.
        if (layoutSetImmediately.getVisibility() == View.GONE && layoutVerification.getVisibility() == View.VISIBLE) {//返回立即设置页
            layoutSetImmediately.setVisibility(View.VISIBLE);
            layoutVerification.setVisibility(View.GONE);
            setCancelSms();
        } else if (layoutSetImmediately.getVisibility() == View.GONE && layoutVerification.getVisibility() == View.GONE && layoutEstablish.getVisibility() == View.VISIBLE) {//返回验证码页
            // On the create-password step, a visible keypad takes the first back press; only the
            // next press returns to verification.
            if (keyboard.getVisibility() == View.VISIBLE) {
                keyboard.setVisibility(View.INVISIBLE);
            } else {
                layoutEstablish.setVisibility(View.GONE);
                layoutVerification.setVisibility(View.VISIBLE);
                layoutSetImmediately.setVisibility(View.GONE);
            }

        } else if (layoutSetImmediately.getVisibility() == View.GONE && layoutVerification.getVisibility() == View.GONE && layoutEstablish.getVisibility() == View.GONE && layoutFinish.getVisibility() == View.VISIBLE) {//返回创建密码页
            layoutFinish.setVisibility(View.GONE);
            layoutEstablish.setVisibility(View.VISIBLE);
            layoutVerification.setVisibility(View.GONE);
            layoutSetImmediately.setVisibility(View.GONE);
        } else if (layoutSetImmediately.getVisibility() == View.VISIBLE) {//返回
            super.onBackPressed();
        }
    }

    /**
     * 取消短信发送的计时
     */
    private void setCancelSms() {
        // Does nothing if no code was ever requested, because sms is still null.
        if (sms != null) {
            sms.cancel();
            tv_getcode.setEnabled(true);
            tv_getcode.setText("获取验证码");
        }
    }


    //显示键盘
    private void showKeyboard() {
        int visibility = keyboard.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboard.setVisibility(View.VISIBLE);
        }
    }

    //隐藏键盘
    private void hideKeyboard() {
        if (keyboard.getVisibility() == View.VISIBLE) {
            keyboard.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void inputComplete() {
        // Called by SecurityCodeView when every cell is filled; it only confirms with a toast and
        // hides the keypad.
        showToast("密码输入完成");
        hideKeyboard();
    }

    private void setTimer() {
        if (sms == null) {
            // 60000 ms total with 1000 ms ticks gives 60 one-second steps shown on tv_getcode.
            sms = new SmsCodeCount(60000, 1000, this, tv_getcode);
        }
        sms.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep ticking against tv_getcode after the activity is
        // destroyed.
        if (sms != null) {
            sms.cancel();
        }
        super.onDestroy();
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_pay_slip;
    }

    @Override
    public void deleteContent(boolean isDelete) {

    }


    @Override
    public Object newP() {
        return null;
    }
}
