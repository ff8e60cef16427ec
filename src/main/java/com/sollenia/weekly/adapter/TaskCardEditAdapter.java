/*
 * Binds editable task cards, each with three text fields and a delete button, and tracks whether
 * the user has typed in any of them. Typed text is not written into the models as it changes.
 * getTaskInfos copies it from the row views into the models at save time. mIsEdit is set by text
 * watchers on the fields, and convert saves and restores it around its own setText calls so that
 * filling in the data does not count as an edit.
 */
package com.sollenia.weekly.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.weekly.R;
import com.sollenia.weekly.po.WeeklyTaskInfo;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;

/**
 * 任务信息编辑适配器
 */
public class TaskCardEditAdapter extends BaseQuickAdapter<WeeklyTaskInfo, AutoBaseViewHolder> {

    public TaskCardEditAdapter() {
        super(R.layout.view_task_card);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, WeeklyTaskInfo weeklyTaskInfo) {
        int position = helper.getLayoutPosition();
        int count = getItemCount();
        helper.setText(R.id.tv_task_seq, "任务" + (position + 1));
        // Rows are recycled and still carry watchers added in earlier bindings, so the setText
        // calls below would fire them. Saving the flag here and restoring it afterward keeps
        // programmatic filling from marking the list as edited.
        boolean wasEdit = mIsEdit;
        helper.setText(R.id.et_desc_content, weeklyTaskInfo.getDesc());
        helper.setText(R.id.et_progress_content, weeklyTaskInfo.getProgressDesc());
        helper.setText(R.id.et_result_content, weeklyTaskInfo.getResultDesc());
        mIsEdit = wasEdit;

        helper.setVisible(R.id.delete_btn, true);
        helper.addOnClickListener(R.id.delete_btn);

        final EditText descEditText = helper.getView(R.id.et_desc_content);
        final EditText progressDescEditText = helper.getView(R.id.et_progress_content);
        final EditText resultDescEditText = helper.getView(R.id.et_result_content);

        // This watcher, like the two after it, only raises mIsEdit. The typed text is read later
        // by getTaskInfos.
        descEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mIsEdit = true;
            }
        });

        progressDescEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mIsEdit = true;
            }
        });

        resultDescEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mIsEdit = true;
            }
        });

    }


    /**
     * Becomes true after any text change in a bound field once convert has finished binding.
     * Nothing in this class resets it to false.
     */
    private boolean mIsEdit;

    public boolean isEdit() {
        return mIsEdit;
    }


    /**
     * Copies the current field text back into each item model in place. A task is kept when at
     * least one of its three fields is non-empty: desc "A" with the others "" is kept, and its
     * empty strings are stored. A task with all three empty is dropped. If no view is found for a
     * row, that field stays null, so an unshown row counts as empty.
     */
    public List<WeeklyTaskInfo> getTaskInfos() {
        int count = getItemCount();
        List<WeeklyTaskInfo> infos = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            WeeklyTaskInfo taskInfo = getItem(i);
            EditText descEditText = (EditText) getViewByPosition(i, R.id.et_desc_content);
            EditText progressDescEditText = (EditText) getViewByPosition(i, R.id.et_progress_content);
            EditText resultDescEditText = (EditText) getViewByPosition(i, R.id.et_result_content);

            if (taskInfo != null) {
                String desc = null;
                String progressDesc = null;
                String resultDesc = null;

                if (descEditText != null) {
                    desc = descEditText.getText().toString();
                }

                if (progressDescEditText != null) {
                    progressDesc = progressDescEditText.getText().toString();
                }

                if (resultDescEditText != null) {
                    resultDesc = resultDescEditText.getText().toString();
                }

                if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(progressDesc) || !TextUtils.isEmpty(resultDesc)) {
                    taskInfo.setDesc(desc);
                    taskInfo.setProgressDesc(progressDesc);
                    taskInfo.setResultDesc(resultDesc);
                    infos.add(taskInfo);
                }

            }
        }

        return infos;
    }

}
