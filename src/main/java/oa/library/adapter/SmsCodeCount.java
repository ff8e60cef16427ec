/*
 * Counts down on a TextView: each tick shows the whole seconds left and keeps the view disabled,
 * and onFinish re-enables it with a resend label.
 */
package oa.library.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

public class SmsCodeCount extends CountDownTimer {

    private TextView txt_display;
    private Context context;

    public SmsCodeCount(long millisInFuture, long countDownInterval, Context context, TextView tv) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.txt_display = tv;
    }

    @Override
    public void onFinish() {
        txt_display.setEnabled(true);
        txt_display.setText("再次发送");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59500 ms left shows "59s".
        txt_display.setText(millisUntilFinished / 1000 + "s");
        txt_display.setEnabled(false);
    }

}
