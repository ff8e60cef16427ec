/*
 * Collects feedback on a resume: a result picked from a wheel dialog and, for some results, a date
 * and time. Picking a result whose key is "1" hides the time row and its divider, and any other
 * key shows them again. The time row opens a picker from years down to minutes, seeded from
 * dateTime. The picker callback replaces dateTime, so the next opening starts at the last chosen
 * moment. The toolbar's submit action only shows a toast.
 */
package com.sollenia.recruitment.ui.resume;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.sollenia.recruitment.R;
import com.sollenia.recruitment.dialog.post.CustomDialogUtils;
import com.sollenia.recruitment.dialog.post.CustomWheelDialog;
import com.sollenia.recruitment.model.ItemData;

import oa.library.base.ui.ToolBarActivity;
import oa.library.kit.TimeDialogUtils;
import oa.library.utils.JodaTimeUtils;

import org.joda.time.DateTime;

public class ResumeFeedbackActivity extends ToolBarActivity implements View.OnClickListener {
    LinearLayout mLayoutResult;
    LinearLayout mLayoutTime;
    TextView mTxtResult;
    TextView mTxtTime;
    View mViewLine;
    /**
     * The chosen feedback time. It starts as the current moment in initData and is replaced on
     * each pick.
     */
    DateTime dateTime;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, ResumeFeedbackActivity.class));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        dateTime = new DateTime();
        mLayoutResult = (LinearLayout) findViewById(R.id.layout_result);
        mLayoutTime = (LinearLayout) findViewById(R.id.layout_time);
        mTxtResult = (TextView) findViewById(R.id.txt_result);
        mTxtTime = (TextView) findViewById(R.id.txt_time);
        mViewLine = findViewById(R.id.view_line);
        mLayoutResult.setOnClickListener(this);
        mLayoutTime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both dialogs are shown through the support fragment manager fetched here.
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        if (v.getId() == R.id.layout_result) {
            // The first argument is passed as null. The callback's status value is not read; only
            // the chosen item is used.
            CustomDialogUtils.showFeedbackDialog(null, fragmentManager, new CustomWheelDialog.IDialogCallBack() {
                @Override
                public void onClickCallBack(ItemData item, int status) {
                    mTxtResult.setText(item.getValue());
                    // A key of "1" hides the time row and divider, and any other key, such as "2",
                    // makes both visible again. Switching between results therefore toggles them
                    // back and forth.
                    if (item.getKey().equals("1")) {
                        mLayoutTime.setVisibility(View.GONE);
                        mViewLine.setVisibility(View.GONE);
                    } else {
                        mLayoutTime.setVisibility(View.VISIBLE);
                        mViewLine.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else if (v.getId() == R.id.layout_time) {
            // Passing dateTime.getMillis() opens the picker at the stored moment, so the first
            // opening starts at the time initData ran.
            TimeDialogUtils.showYMDHMTimeDialog(context, fragmentManager, dateTime.getMillis(), new OnDateSetListener() {
                @Override
                public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                    dateTime = new DateTime(millseconds);
                    // The label uses the yyyy-MM-dd HH:mm pattern, so it drops seconds, while
                    // dateTime keeps the full millisecond value the picker returned.
                    mTxtTime.setText(JodaTimeUtils.formatMillsecondsTime(millseconds, "yyyy-MM-dd HH:mm"));
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_simple and retitles its action_submit item. Returning true makes the menu
        // display.
        getMenuInflater().inflate(R.menu.menu_simple, menu);
        MenuItem item = menu.findItem(R.id.action_submit);
        item.setTitle("提交");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the submit item is handled here; any other item goes to the superclass.
        if (item.getItemId() == R.id.action_submit) {
            showToast("提交");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_resume_feedback;
    }

    @Override
    public Object newP() {
        return null;
    }
}
