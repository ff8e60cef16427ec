/*
 * Collects a reason for a task re-study request and submits it after a confirmation dialog. The
 * reason is capped at 100 characters and shows a live count. The task id comes from the
 * "bundle_task_id" extra set by the launching screen. On a successful response the activity
 * finishes with RESULT_OK, which the task detail screen treats as a signal to reload.
 */
package com.sollenia.train.ui.task;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sollenia.train.R;
import com.sollenia.train.net.NetApi;

import oa.library.base.ui.ToolBarActivity;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.StringUtils;

public class ApplyTaskActivity extends ToolBarActivity {

    /**
     * Used both by the length filter and as the denominator of the counter text.
     */
    private static final int MAX_COUNT = 100;

    private EditText mEditText;

    private TextView mCounttv;

    private TextView mOkBtn;


    @Override
    public Object newP() {
        // There is no presenter, because the request is made directly in reLearn.
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        mEditText = (EditText) findViewById(R.id.edittext);

        mCounttv = (TextView) findViewById(R.id.tv_count);

        mOkBtn = (TextView) findViewById(R.id.ok_btn);


        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty reason is refused with a toast before any dialog appears.
                if (StringUtils.isEmpty(mEditText.getText().toString())) {
                    showToast("请输入申请理由");
                    return;
                }


                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("确定提交?");
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Submission happens only from the positive button. Cancel just closes the
                        // dialog and keeps the typed text for editing.
                        reLearn();
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();


            }
        });

        // The LengthFilter stops input beyond 100 characters, so the counter never goes past
        // "100/100".
        mEditText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(MAX_COUNT)
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter is refreshed only after an edit; for example, typing a 12th
                // character shows "12/100". Its text before the first edit comes from the layout.
                mCounttv.setText(editable.length() + "" + "/" +
                        MAX_COUNT);
            }
        });

    }


    public void reLearn() {
        // A missing extra yields a null id, and that null id is still sent to the server.
        String id = getIntent().getStringExtra("bundle_task_id");

        String reason = mEditText.getText().toString();

        // The scheduler, the API transformer and the lifecycle binding are applied in that order.
        // The binding ties delivery of the response to this activity's lifecycle.
        NetApi.getTrainService().reLearn(id, reason)
                .compose(XApi.<DataResponse<Void>>getScheduler())
                .compose(XApi.<DataResponse<Void>>getApiTransformer())
                .compose(this.<DataResponse<Void>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Void>>() {
                    @Override
                    public void onFailure(NetError error) {
                        // On failure the activity stays open with the reason intact, so the user
                        // can submit again.
                        showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Void> voidDataResponse) {
                        showToast("提交成功");
                        // LearnTaskDetailActivity receives this RESULT_OK under
                        // DETAIL_REQUEST_CODE and reloads the task with its loading view.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });

    }


    @Override
    public int getContentLayoutId() {
        return R.layout.act_apply_task;
    }
}
