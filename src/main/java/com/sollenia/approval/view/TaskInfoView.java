package com.sollenia.approval.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenia.approval.model.ReimbursementTaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The item cards of a reimbursement: a numbered list of TaskCardView with an add button below.
 * It tracks which card the last date or photo tap came from (getSelectPosition).
 */
public class TaskInfoView extends LinearLayout {

    private final LinearLayout mTaskListLl;
    private TaskInfoListener mTaskInfoListener;
    private int mSelectPosition;
    private String mSelectType;
    private String mReimType;

    public TaskInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTaskListLl = new LinearLayout(context);
        mTaskListLl.setOrientation(VERTICAL);
        addView(mTaskListLl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView addBtn = new TextView(context);
        addBtn.setText("+ 增加明细");
        addBtn.setGravity(Gravity.CENTER);
        addBtn.setPadding(0, 30, 0, 30);
        addBtn.setOnClickListener(v -> createNewTaskCardView(mSelectType, mReimType));
        addView(addBtn, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTaskInfoListener(TaskInfoListener taskInfoListener) {
        mTaskInfoListener = taskInfoListener;
    }

    /**
     * Drops every card, then adds one per item (none for null).
     */
    public void resetTaskInfoView(ArrayList<ReimbursementTaskInfo> taskInfos, String selectType, String reimType) {
        mTaskListLl.removeAllViews();
        mSelectType = selectType;
        mReimType = reimType;
        if (taskInfos != null) {
            for (ReimbursementTaskInfo info : taskInfos) {
                addCard(info);
            }
        }
        renumber();
    }

    public void createNewTaskCardView(String selectType, String reimType) {
        mSelectType = selectType;
        mReimType = reimType;
        addCard(null);
        renumber();
    }

    private void addCard(ReimbursementTaskInfo info) {
        final TaskCardView cardView = new TaskCardView(getContext(), mReimType);
        cardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cardView.setReimbursementType(mSelectType);
        cardView.setTaskInfo(info);
        cardView.setTaskInfoListener(new TaskCardView.TaskInfoListener() {
            @Override
            public void uploadPhotos(ArrayList<String> photos, ReimbursementTaskInfo taskInfo, boolean isSuccess) {
                if (mTaskInfoListener != null) {
                    mTaskInfoListener.uploadPhotos(photos, taskInfo, isSuccess);
                }
            }

            @Override
            public void deleteTask() {
                mTaskListLl.removeView(cardView);
                renumber();
                if (mTaskInfoListener != null) {
                    mTaskInfoListener.totalMoney();
                }
            }

            @Override
            public void totalMoney() {
                if (mTaskInfoListener != null) {
                    mTaskInfoListener.totalMoney();
                }
            }

            @Override
            public void selectTask(int p) {
                mSelectPosition = p;
            }

            @Override
            public void selectTime(String type, int p) {
                mSelectPosition = p;
                if (mTaskInfoListener != null) {
                    mTaskInfoListener.selectTime(type);
                }
            }
        });
        mTaskListLl.addView(cardView);
    }

    /** Numbers the cards from 1 and tags each with its position. */
    private void renumber() {
        for (int i = 0; i < mTaskListLl.getChildCount(); i++) {
            TaskCardView cardView = (TaskCardView) mTaskListLl.getChildAt(i);
            cardView.setTaskSeq(i + 1);
            cardView.setmTag(i);
        }
    }

    /**
     * The items of all cards. With isUpdata each card hands its photos to uploadPhotos instead
     * (the first one with isSuccess true, so loading shows once).
     */
    public List<ReimbursementTaskInfo> getTaskInfoDatas(boolean isUpdata) {
        List<ReimbursementTaskInfo> taskInfos = new ArrayList<>();
        for (int i = 0; i < mTaskListLl.getChildCount(); i++) {
            taskInfos.add(((TaskCardView) mTaskListLl.getChildAt(i)).getTaskInfo(isUpdata, i == 0));
        }
        return taskInfos;
    }

    public int getCount() {
        return mTaskListLl.getChildCount();
    }

    public ViewGroup getLayout() {
        return mTaskListLl;
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    public interface TaskInfoListener {
        void selectTime(String status);

        void totalMoney();

        void uploadPhotos(ArrayList<String> photos, ReimbursementTaskInfo taskInfo, boolean isSuccess);
    }
}
