/*
 * Shows a bottom dialog listing task rows with checkboxes, where the caller picks one or more
 * tasks and confirms. The list given to the constructor is shown through TaskListInfoAdapter after
 * initView inserts an extra "other work" entry at position 0. Each checkbox click adds or removes
 * a copy of its row in selectListModelList, matched by key. On confirm, that list and the TextView
 * handed to setIDialogCallBack are passed to the registered callback, but only when something is
 * selected. Either button closes the dialog.
 */
package com.sollenia.workbench.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.data.ItemData;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.ListUtils;

/**
 * 选择任务弹出窗口
 *
 */
@SuppressLint("ValidFragment")
public class TargetSelectWheelDialog extends DialogFragment implements View.OnClickListener {

    /**
     * mCreatePlan is not looked up in the layout; it is only set through setIDialogCallBack and is
     * returned unchanged to the callback.
     */
    TextView mTopTipsTextView, mCancelBtn, mOkBtn, mCreatePlan;
    /**
     * The constructor keeps the caller's list object, so the entry initView inserts at index 0
     * changes that same list.
     */
    ArrayList<ItemData> dayCommentItem = new ArrayList<>();
    RecyclerView target_view;

    /**
     * Holds copies of the checked rows in the order they were checked; rows are matched by key,
     * not by object identity.
     */
    List<ItemData> selectListModelList = new ArrayList<>();

    public TargetSelectWheelDialog() {
    }

    public TargetSelectWheelDialog(ArrayList<ItemData> dayCommentItem) {
        this.dayCommentItem = dayCommentItem;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateDialog, so this fixed height replaces the full height set
        // there, and the gravity keeps the window at the bottom of the screen.
        int width = getResources().getDimensionPixelSize(R.dimen.picker_height);
        Window window = getDialog().getWindow();

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, width);
        window.setGravity(Gravity.BOTTOM);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated with no parent because setContentView on the Dialog attaches it
        // afterwards.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_workbench_wheel_view, null);
        initView(view);
        Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog_Dim);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(view);

        Window window = dialog.getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        return dialog;
    }


    @SuppressLint("InflateParams")
    private View initView(View view) {
        mTopTipsTextView = view.findViewById(R.id.top_tips);
        mCancelBtn = view.findViewById(R.id.cancel);
        mOkBtn = view.findViewById(R.id.confirm);
        target_view = view.findViewById(R.id.target_view);
        ItemData arrayBean = new ItemData();
        arrayBean.setKey("");
        arrayBean.setValue("");
        arrayBean.setTaskName("非任务型其他工作");
        // This entry has an empty key and value, and convert styles layout position 0 differently,
        // so it must stay first.
        dayCommentItem.add(0, arrayBean);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        target_view.setLayoutManager(layoutManager);
        TaskListInfoAdapter taskListInfoAdapter = new TaskListInfoAdapter();
        target_view.setAdapter(taskListInfoAdapter);
        taskListInfoAdapter.setNewData(dayCommentItem);
        mOkBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.confirm) {//确认按钮点击
            // When nothing is checked or no callback is registered, the callback is skipped but
            // the dialog still closes.
            if (mDialogCallBack != null && !ListUtils.isEmpty(selectListModelList)) {
                mDialogCallBack.onClickCallBack(selectListModelList, mCreatePlan);
            }
            dismiss();
        } else if (view.getId() == R.id.cancel) {//取消按钮点击
            dismiss();
        }
    }

    public class TaskListInfoAdapter extends BaseQuickAdapter<ItemData, AutoBaseViewHolder> {

        ItemData taskTargetsModel = new ItemData();

        public TaskListInfoAdapter() {
            super(R.layout.item_task_select);
        }

        @Override
        protected void convert(AutoBaseViewHolder viewHolder, ItemData item) {

            // convert runs on every bind, including recycled rows, so each branch below sets both
            // views' visibility, the text colour and the checked state.
            CheckBox cb_select = viewHolder.getView(R.id.cb_select);

            // Position 0 is the inserted "other work" entry; for example, with two tasks passed
            // in, positions 1 and 2 show view_task.
            if (viewHolder.getLayoutPosition() == 0) {
                cb_select.setTextColor(getResources().getColor(R.color.color_098cfc));
                viewHolder.setVisible(R.id.view_other, true);
                viewHolder.setVisible(R.id.view_task, false);
            } else {
                viewHolder.setVisible(R.id.view_other, false);
                viewHolder.setVisible(R.id.view_task, true);
                cb_select.setTextColor(getResources().getColor(R.color.color_2c3239));
            }
            cb_select.setText("任务：" + item.getTaskName());
            cb_select.setContentDescription(item.getTaskName());


            if (taskTargetsModel != null) {
                if (selectListModelList.size() > 0) {
                    // The checked state is rebuilt from the selection by key. For example, with
                    // selected keys {"a","b"}, a row with key "b" fails the first comparison and
                    // is set unchecked, then matches the second and is set checked before the loop
                    // stops.
                    for (int i = 0; i < selectListModelList.size(); i++) {
                        if (selectListModelList.get(i).getKey().equals(item.getKey())) {
                            cb_select.setChecked(true);
                            break;
                        } else {
                            cb_select.setChecked(false);
                        }
                    }
                } else {
                    cb_select.setChecked(false);
                }
            }

            cb_select.setTag(item.getKey());
            // By the time this listener runs, the CheckBox has already toggled itself, so
            // isChecked() reports the new state: checked means add, unchecked means remove.
            cb_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (cb_select.isChecked()) {


                        // The callback receives these separate copies, not the adapter's row
                        // objects.
                        ItemData modelList = new ItemData();
                        modelList.setKey(item.getKey());
                        modelList.setValue(item.getValue());
                        modelList.setTaskName(item.getTaskName());
                        modelList.setValueProgress(item.getValueProgress());
                        modelList.setTaskType(item.getTaskType());
                        modelList.setExpectedFinishTime(item.getExpectedFinishTime());
                        modelList.setWeightValue(item.getWeightValue());
                        modelList.setWeightUnit(item.getWeightUnit());
                        modelList.setFinishWeightValue(item.getFinishWeightValue());
                        modelList.setTaskProgressMeasure(item.getTaskProgressMeasure());
                        modelList.setUpdateWay(item.getUpdateWay());
                        selectListModelList.add(modelList);
                    } else {
                        // Removes the entries whose key equals this row's key.
                        for (int i = 0; i < selectListModelList.size(); i++) {
                            if (selectListModelList.get(i).getKey().equals(item.getKey())) {
                                selectListModelList.remove(i);
                            }
                        }
                    }
                }
            });
        }


    }


    /*****************************************************交互逻辑**********************************************************/

    private IDialogCallBack mDialogCallBack;

    /**
     * Implemented by the caller to receive the confirmed selection together with the TextView
     * stored through setIDialogCallBack.
     */
    public interface IDialogCallBack {
        /**
         * 确认点击
         *
         * @param textViewArrayBean 选择元素集合
         */
        void onClickCallBack(List<ItemData> textViewArrayBean, TextView createPlan);
    }

    /**
     * This must be called before the user confirms, or no callback is made; mCreatePlan is only
     * kept so it can be passed back as the second argument.
     */
    public void setIDialogCallBack(IDialogCallBack dialogCallBack, TextView mCreatePlan) {
        mDialogCallBack = dialogCallBack;
        this.mCreatePlan = mCreatePlan;
    }
}
