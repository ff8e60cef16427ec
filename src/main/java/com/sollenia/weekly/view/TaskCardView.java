/*
 * Shows one editable task card with a sequence label, three text fields and a delete button, and
 * keeps a WeeklyTaskInfo in step with what is typed. Text watchers copy each field into mTaskInfo
 * as it changes, creating the object lazily through newJavaBean. setTaskInfo fills the fields from
 * a given object, and getTaskInfo reads all three fields back, returning null when every one is
 * blank. A click on the delete button drops the held object and reports to the TaskInfoListener,
 * which is responsible for removing the card from its parent.
 */
package com.sollenia.weekly.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenia.weekly.R;
import com.sollenia.weekly.po.WeeklyTaskInfo;

import oa.library.utils.StringUtils;

public class TaskCardView extends LinearLayout implements View.OnClickListener {

    TextView mTvTaskSeq;
    EditText mEtDescContent;
    EditText mEtProgressContent;
    EditText mEtResultContent;
    ImageView mDeleteBtn;

    private WeeklyTaskInfo mTaskInfo;

    private WeeklyTaskInfo mOldTaskInfo;

    private TaskInfoListener mTaskInfoListener;

    public TaskCardView(Context context) {
        super(context);
        initView(context);
    }

    public TaskCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TaskCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the card layout into this view itself, so the findViewById calls below resolve its
     * children; each constructor runs this once.
     */
    private void initView(Context context) {
        inflate(context, R.layout.view_task_card, this);
        mTvTaskSeq = findViewById(R.id.tv_task_seq);
        mEtDescContent = findViewById(R.id.et_desc_content);
        mEtProgressContent = findViewById(R.id.et_progress_content);
        mEtResultContent = findViewById(R.id.et_result_content);
        mDeleteBtn = findViewById(R.id.delete_btn);

        mDeleteBtn.setOnClickListener(this);

        mEtDescContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher runs after every edit, including the edits made by setText in
                // setTaskInfo, so mTaskInfo is created first if absent before the field is
                // written.
                newJavaBean();
                mTaskInfo.setDesc(s.toString());
            }
        });

        mEtProgressContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                newJavaBean();
                mTaskInfo.setProgressDesc(s.toString());
            }
        });

        mEtResultContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                newJavaBean();
                mTaskInfo.setResultDesc(s.toString());
            }
        });
    }

    /**
     * 序号
     * @param num
     */
    public void setTaskSeq(int num){
        // Prefixes the number with a fixed label, so num 2 shows "任务2"; TaskInfoView passes the
        // card's child position plus one.
        mTvTaskSeq.setText("任务"+num);
    }

    /**
     * Creates the held object only when none exists, so fields written earlier survive.
     */
    private void newJavaBean() {
        if(mTaskInfo == null){
            mTaskInfo = new WeeklyTaskInfo();
        }
    }

    /**
     * A null argument is replaced by an empty object, which clears all three fields. The setText
     * calls fire the watchers before the assignment at the end, so those writes go to the
     * previously held object (or a newly created one); the given object is adopted only
     * afterwards.
     */
    public void setTaskInfo(WeeklyTaskInfo date){
        mOldTaskInfo = date;
        if(date==null){
            date = new WeeklyTaskInfo();
        }

        mEtDescContent.setText(date.getDesc());
        mEtProgressContent.setText(date.getProgressDesc());
        mEtResultContent.setText(date.getResultDesc());

        mTaskInfo = date;
    }

    /**
     * Reads the live text rather than relying on the watcher updates, so the returned object
     * matches the fields on screen.
     */
    public WeeklyTaskInfo getTaskInfo() {
        String descText = mEtDescContent.getText().toString();
        String progessText = mEtProgressContent.getText().toString();
        String resultText = mEtResultContent.getText().toString();
        // A card counts as absent when StringUtils.isBlank holds for all three texts: null is
        // returned and mTaskInfo is left unchanged.
        if(StringUtils.isBlank(descText)&&
                StringUtils.isBlank(progessText)&&
                StringUtils.isBlank(resultText)){
            return null;
        }
        // Writes into the held object, which may be the very instance passed to setTaskInfo, so
        // whoever holds that instance sees these values.
        newJavaBean();
        mTaskInfo.setDesc(descText);
        mTaskInfo.setProgressDesc(progessText);
        mTaskInfo.setResultDesc(resultText);
        return mTaskInfo;
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.delete_btn){
            // Clearing the held object before notifying means any later getTaskInfo call on this
            // card starts from a new object.
            mTaskInfo = null;
            if(mTaskInfoListener != null){
                mTaskInfoListener.deleteTask();
            }
        }
    }

    public void setTaskInfoListener(TaskInfoListener taskInfoListener){
        mTaskInfoListener = taskInfoListener;
    }

    /**
     * Callback through which the card asks its owner to remove it; the card never detaches itself.
     */
    public interface TaskInfoListener{
        void deleteTask();
    }
}
