/*
 * Collects a reason for a field-work clock-in and sends it to the presenter. The caller opens the
 * screen through launch with the record id, address and time, which initData reads from the intent
 * and shows. Submitting a non-empty reason calls the presenter with the id; addSuccess then closes
 * through onBackPressed, which sets RESULT_OK. The touch listener lets a long reason scroll inside
 * the text field rather than moving the parent.
 */
package com.sollenia.daka.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sollenia.daka.R;
import com.sollenia.daka.present.WorkOutPresent;

import oa.library.base.ui.ToolBarActivity;

/**
 * Desc:外勤打卡
 */

public class WorkOutActivity extends ToolBarActivity<WorkOutPresent> implements View.OnClickListener, View.OnTouchListener {
    public static final String WORKOUT_ID = "WORKOUT_ID";
    public static final String WORKOUT_ADDRESS = "WORKOUT_ADDRESS";
    public static final String WORKOUT_TIME = "WORKOUT_TIME";
    /**
     * Record id from the intent; sent to the presenter together with the reason.
     */
    String wordoutId;
    TextView tvTime;
    EditText etContent;
    TextView tvLocation;
    Button dakaSubmit;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        wordoutId = getIntent().getStringExtra(WORKOUT_ID);
        String address = getIntent().getStringExtra(WORKOUT_ADDRESS);
        String time = getIntent().getStringExtra(WORKOUT_TIME);
        tvTime =  findViewById(R.id.tv_time);
        etContent = findViewById(R.id.et_content);
        tvLocation = findViewById(R.id.tv_location);
        dakaSubmit =  findViewById(R.id.daka_submit);
        // The time is shown with a fixed suffix appended; a missing extra would show as null.
        tvTime.setText(time + "（外勤）");
        tvLocation.setText(address);

        etContent.setOnTouchListener(this);
        dakaSubmit.setOnClickListener(this);
    }


    public static void launch(Activity activity, String workoutId, String address, String time, int requestCode) {
        Intent intent = new Intent(activity, WorkOutActivity.class);
        intent.putExtra(WORKOUT_ID, workoutId);
        intent.putExtra(WORKOUT_ADDRESS, address);
        intent.putExtra(WORKOUT_TIME, time);
        // Started for a result, so the caller gets RESULT_OK on requestCode when this screen
        // closes.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.daka_submit) {
            // Only an empty string is rejected: spaces-only text is sent as the reason.
            if (TextUtils.isEmpty(etContent.getText().toString())) {
                showToast("请输入外勤打卡理由");
                return;
            }
            getP().addAbnoramlReason(wordoutId, etContent.getText().toString());

        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_work_out;
    }

    @Override
    public WorkOutPresent newP() {
        return new WorkOutPresent();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.et_content) {
            if (canVerticalScroll(etContent)) {
                // While the field can scroll, the parent is asked not to take the gesture, and it
                // is released on ACTION_UP.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        // Returning false leaves normal EditText handling, such as cursor placement and focus, in
        // place.
        return false;
    }

    private boolean canVerticalScroll(EditText editText) {
        int offset = editText.getScrollY();
        // Range is text layout height minus the visible content height. E.g. layout 300, view 250
        // and paddings 0 give range 50; at offset 0, 0 < 49 returns true. If the text is shorter,
        // e.g. range -20, offset 0 fails both tests and returns false.
        int range = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (range == 0) {
            return false;
        }
        if (offset > 0 || offset < range - 1) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set on every close through here, whether or not a reason was submitted.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    public void addSuccess() {
        // Closes through onBackPressed so a successful submit returns the same RESULT_OK.
        this.onBackPressed();
    }
}
