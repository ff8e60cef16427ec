/*
 * Resets the payslip privacy password in two panels within one activity: an SMS code step
 * (mLayoutFister) and a new-password step (mLayoutChangePassword). The next action swaps the
 * panels. The establish action shows a CustomLoginDialog, and its login callback finishes the
 * activity. finishStep handles toolbar navigation and back presses, working out the step from
 * panel visibility. A visible custom keypad is hidden before any panel change. The SMS countdown
 * in sms is shared by setTimer, setCancelSms and onDestroy. The new code is typed on a custom
 * Keyboard widget that replaces the system keyboard.
 */
package com.sollenia.work.query.ui.payslip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenia.work.query.R;
import com.sollenia.work.query.dialog.CustomLoginDialog;
import com.sollenia.work.query.widget.Keyboard;
import com.sollenia.work.query.widget.SecurityCodeView;

import oa.library.adapter.SmsCodeCount;
import oa.library.base.ui.ToolBarActivity;

/**
 * 重设密码
 */

public class RetrievePasswordActivity extends ToolBarActivity implements View.OnClickListener, SecurityCodeView.InputCompleteListener {

    /**
     * Key labels in grid order; the listener treats index 9 as cancel, 10 as zero and 11 as
     * backspace.
     */
    private static final String[] KEY = {
            "1", "2", "3", "4", "5", "6",
            "7", "8", "9", "取消", "0", "<<"
    };

    LinearLayout mLayoutFister;
    LinearLayout mLayoutChangePassword;
    TextView mTvGetCode;
    TextView mTvNext;
    TextView mTvEstablish;
    SecurityCodeView mScvEdittext;
    Keyboard mKeyboardViewPay;
    /**
     * Null until the first get-code tap, after which the same counter is reused.
     */
    SmsCodeCount sms;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, RetrievePasswordActivity.class));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishStep();
            }
        });

        mLayoutFister = findViewById(R.id.layout_fister);
        mLayoutChangePassword = findViewById(R.id.layout_change_password);
        mTvGetCode = findViewById(R.id.tv_get_code);
        mTvNext = findViewById(R.id.tv_next);
        mTvGetCode.setOnClickListener(this);
        mTvNext.setOnClickListener(this);

        mTvEstablish = findViewById(R.id.tv_establish);
        mScvEdittext = findViewById(R.id.scv_edittext);
        mKeyboardViewPay = findViewById(R.id.KeyboardView_pay);
        mTvEstablish.setOnClickListener(this);
        mScvEdittext.setInputCompleteListener(this);

        mKeyboardViewPay.setKeyboardKeys(KEY);

        //输入框打开键盘
        mScvEdittext.getEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // TYPE_NULL stops the system soft keyboard so only the custom keypad appears;
                // returning false keeps the EditText's own touch handling.
                mScvEdittext.getEditText().setInputType(InputType.TYPE_NULL);
                showKeyboard();
                return false;
            }
        });

        //键盘点击事件
        mKeyboardViewPay.setOnClickKeyboardListener(new Keyboard.OnClickKeyboardListener() {
            @Override
            public void onKeyClick(int position, String value) {
                // Digits are indices 0 to 8 and 10, for example index 10 gives "0"; index 9 hides
                // the keypad and index 11 deletes one cell.
                if (position < 11 && position != 9) {    //点击0~9按钮
                    mScvEdittext.add(value, false);
                } else {
                    if (position == 9) {      //点击取消按钮
                        hideKeyboard();
                    } else if (position == 11) {      //点击退格键
                        mScvEdittext.onKeyDelete();
                    }
                }
            }
        });
    }

    //显示键盘
    private void showKeyboard() {
        int visibility = mKeyboardViewPay.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            mKeyboardViewPay.setVisibility(View.VISIBLE);
        }
    }

    //隐藏键盘
    private void hideKeyboard() {
        if (mKeyboardViewPay.getVisibility() == View.VISIBLE) {
            mKeyboardViewPay.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        finishStep();
    }

    private void finishStep() {
        // On the new-password step, the first back press hides a visible keypad and the next
        // returns to the code step.
        if (mLayoutFister.getVisibility() == View.GONE && mLayoutChangePassword.getVisibility() == View.VISIBLE) {
            if (mKeyboardViewPay.getVisibility() == View.VISIBLE) {
                mKeyboardViewPay.setVisibility(View.INVISIBLE);
            } else {
                mLayoutFister.setVisibility(View.VISIBLE);
                mLayoutChangePassword.setVisibility(View.GONE);
            }
            // The countdown is reset on every back press from this step, including one that only
            // hid the keypad.
            setCancelSms();
        } else if (mLayoutChangePassword.getVisibility() == View.GONE && mLayoutFister.getVisibility() == View.VISIBLE) {
            // From the code step the activity goes back, and any running countdown is then
            // cancelled.
            super.onBackPressed();
            setCancelSms();
        }
    }

    /**
     * 取消短信发送的计时
     */
    private void setCancelSms() {
        // Skipped when no code was ever requested.
        if (sms != null) {
            sms.cancel();
            mTvGetCode.setEnabled(true);
            mTvGetCode.setText("获取验证码");
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_retrieve_password;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_get_code) {
            setTimer();
        } else if (v.getId() == R.id.tv_next) {
            mLayoutFister.setVisibility(View.GONE);
            mLayoutChangePassword.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.tv_establish) {

            // A new dialog is built on each tap, with no title and a success message.
            FragmentManager fm = getSupportFragmentManager();
            CustomLoginDialog com_loginDialog = new CustomLoginDialog();
            com_loginDialog.setShowData(null, "隐私密码修改成功！");
            com_loginDialog.setLoginDialogListener(new CustomLoginDialog.LoginDialogListener() {
                @Override
                public void onLogin() {
                    // Confirming the dialog closes this activity.
                    finish();
                }
            });
            // A newly created fragment is not yet added, so it is attached through a transaction;
            // commitAllowingStateLoss does not throw if the activity state has already been saved.
            if (!com_loginDialog.isAdded()) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(com_loginDialog, com_loginDialog.getClass().getName());
                ft.commitAllowingStateLoss();
            } else {
                com_loginDialog.show(fm, com_loginDialog.getClass().getName());
            }

        }
    }

    private void setTimer() {
        if (sms == null) {
            // 60000 ms total with 1000 ms ticks, so the label counts down through 60 one-second
            // steps.
            sms = new SmsCodeCount(60000, 1000, this, mTvGetCode);
        }
        sms.start();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so it stops updating mTvGetCode once the activity is destroyed.
        if (sms != null) {
            sms.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void inputComplete() {
        // Called by SecurityCodeView when the code is fully entered; it only confirms with a toast
        // and hides the keypad.
        showToast("密码输入完成");
        hideKeyboard();
    }

    @Override
    public void deleteContent(boolean isDelete) {

    }


    @Override
    public Object newP() {
        return null;
    }
}
