/*
 * Screen where the user types a six-cell privacy code on a custom numeric keypad before the
 * payslip list opens. Touching the code field hides the system keyboard and shows the Keyboard
 * widget, whose key positions map to digit, cancel or backspace actions on the SecurityCodeView.
 * When every cell is filled, SecurityCodeView calls inputComplete, which either toasts an error or
 * opens the payslip list. Back and toolbar navigation share finishStep, so the first press only
 * hides a visible keypad.
 */
package com.sollenia.work.query.ui.payslip;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sollenia.work.query.R;
import com.sollenia.work.query.widget.Keyboard;
import com.sollenia.work.query.widget.SecurityCodeView;

import oa.library.base.ui.ToolBarActivity;

/**
 * 密码校验页面
 */
public class PasswordVerificationActivity extends ToolBarActivity implements SecurityCodeView.InputCompleteListener, View.OnClickListener {
    /**
     * Key labels in grid order; the keypad listener acts on index, not text: 9 is cancel, 10 is
     * the zero digit, 11 is backspace.
     */
    private static final String[] KEY = {
            "1", "2", "3", "4", "5", "6",
            "7", "8", "9", "取消", "0", "<<"
    };
    SecurityCodeView editText;
    Keyboard keyboard;
    TextView tvForgetPassword;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishStep();
            }
        });

        editText = (SecurityCodeView) findViewById(R.id.scv_edittext);
        editText.setInputCompleteListener(this);

        //设置键盘
        keyboard = (Keyboard) findViewById(R.id.KeyboardView_pay);
        keyboard.setKeyboardKeys(KEY);

        tvForgetPassword = (TextView) findViewById(R.id.tv_forget_password);
        tvForgetPassword.setOnClickListener(this);

        //输入框打开键盘
        editText.getEditText().setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // TYPE_NULL stops the system soft keyboard from opening, so only the custom keypad
                // is shown for this field.
                editText.getEditText().setInputType(InputType.TYPE_NULL);
                showKeyboard();
                // Returning false leaves the touch unconsumed, so the EditText still handles it
                // normally.
                return false;
            }
        });

        //键盘点击事件
        keyboard.setOnClickKeyboardListener(new Keyboard.OnClickKeyboardListener() {
            @Override
            public void onKeyClick(int position, String value) {
                // Indices 0 to 8 and 10 are digits; for example index 10 carries the value "0" and
                // index 9 is excluded because it is cancel.
                if (position < 11 && position != 9) {    //点击0~9按钮
                    editText.add(value,true);
                } else {
                    if (position == 9) {      //点击取消按钮
                        hideKeyboard();
                    } else if (position == 11) {      //点击退格键
                        editText.onKeyDelete();
                    }
                }
            }
        });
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
    public void onBackPressed() {
        finishStep();
    }

    /**
     * Back is a two-step action: with the keypad visible it is only hidden; with the keypad hidden
     * the activity goes back.
     */
    private void finishStep() {
        if (keyboard.getVisibility() == View.VISIBLE) {
            keyboard.setVisibility(View.INVISIBLE);
        } else {
            // Calls the superclass directly because this class's onBackPressed routes back into
            // finishStep.
            super.onBackPressed();
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_password_verification;
    }

    @Override
    public void inputComplete() {
        // Runs once all cells are filled; on a mismatch only a toast is shown, and the entered
        // code is not cleared here.
        if (!editText.getEditContent().equals("111111")){
            showToast("密码错误");
        }else {
            hideKeyboard();
            showToast("校验成功");
            // This screen stays in the back stack beneath the list.
            PaySlipListActivity.launch(this);
        }
    }

    @Override
    public void deleteContent(boolean isDelete) {

    }


    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_forget_password) {
            // Forgotten-password link opens the reset flow.
            RetrievePasswordActivity.launch(this);
        }
    }
}
