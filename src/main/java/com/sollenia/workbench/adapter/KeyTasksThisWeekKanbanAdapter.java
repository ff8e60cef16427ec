/*
 * Binds editable plan rows, each with a 1-based number, a priority badge coloured by its text, a
 * delete button and a content field. Binding writes the model's id into the number view's content
 * description and its task simulation id into the badge's tag. createOrUpdateData and
 * getPlanInfoDatas read those values back from the row views to find rows or rebuild models.
 * Typing reaches the bound model through a TextWatcher kept in the EditText's tag, so a recycled
 * view can drop the old watcher before it is bound again. Delete and grade-selection clicks go
 * through the base adapter's child-click listener.
 */
package com.sollenia.workbench.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.ui.kanban.CreatPersonKanBanActivity;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.WorkPlanModel;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.utils.ViewUtil;

public class KeyTasksThisWeekKanbanAdapter extends BaseQuickAdapter<WorkPlanModel, AutoBaseViewHolder> {

    public KeyTasksThisWeekKanbanAdapter() {
        super(R.layout.item_add_personal_kanban);
    }

    @Override
    protected void convert(final AutoBaseViewHolder helper, final WorkPlanModel workPlanModel) {
        int position = helper.getLayoutPosition();
        // The label counts from 1, so layout position 0 shows "1:".
        helper.setText(R.id.tv_seq, (position + 1) + ":");
        TextView number = helper.getView(R.id.tv_seq);
        // getPlanInfoDatas reads this description back as the model id.
        number.setContentDescription(workPlanModel.getId());

        final TextView tv_grade_selection = helper.getView(R.id.tv_grade_selection);
        // createOrUpdateData matches rows by this tag, and getPlanInfoDatas copies it back into
        // the rebuilt model.
        tv_grade_selection.setTag(workPlanModel.getTaskSimulationId());
        // An empty priority is shown as "高" in red, but the model keeps its empty value.
        if (TextUtils.isEmpty(workPlanModel.getPriority())) {
            tv_grade_selection.setText("高");
            tv_grade_selection.setBackgroundResource(R.drawable.bg_plan_red);
            tv_grade_selection.setTextColor(mContext.getResources().getColor(R.color.color_f1545));
        } else {
            tv_grade_selection.setText(workPlanModel.getPriority());
            // "高" and "极高" share the red style. Text other than the four listed values is shown
            // without a new background or colour.
            if (workPlanModel.getPriority().equals("高") || workPlanModel.getPriority().equals("极高")) {
                tv_grade_selection.setBackgroundResource(R.drawable.bg_plan_red);
                tv_grade_selection.setTextColor(mContext.getResources().getColor(R.color.color_f1545));
            } else if (workPlanModel.getPriority().equals("中")) {
                tv_grade_selection.setBackgroundResource(R.drawable.bg_plan_organer);
                tv_grade_selection.setTextColor(mContext.getResources().getColor(R.color.color_f58423));
            } else if (workPlanModel.getPriority().equals("低")) {
                tv_grade_selection.setBackgroundResource(R.drawable.bg_plan_green);
                tv_grade_selection.setTextColor(mContext.getResources().getColor(R.color.color_24bd48));
            }
        }


        final ImageView deleteBtn = helper.getView(R.id.delete_btn);
        // With a single row the button is removed from layout, so the last remaining row cannot be
        // deleted from its own button.
        if (getItemCount() == 1) {
            ViewUtil.setGone(deleteBtn);
        } else {
            ViewUtil.setHeightMatchVisible(deleteBtn);
        }
        helper.addOnClickListener(R.id.delete_btn);
        helper.addOnClickListener(R.id.layout_grade_selection);

        final EditText editText = helper.getView(R.id.et_content);
        // 复用的视图先移除上一次绑定的监听
        if (editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }

        // The text is set after the old watcher is removed and before the new one is added, so
        // loading a row does not write into any model.
        if (!TextUtils.isEmpty(workPlanModel.getContent())) {
            editText.setText(workPlanModel.getContent());
        } else {
            editText.setText("");
        }

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only models without a task id take typed text; for rows that have a task id,
                // edits stay in the view.
                if (TextUtils.isEmpty(s)) {
                    if (TextUtils.isEmpty(workPlanModel.getTaskId())) {
                        workPlanModel.setContent("");
                    }
                } else {
                    if (TextUtils.isEmpty(workPlanModel.getTaskId())) {
                        workPlanModel.setContent(s.toString());
                    }
                }

            }
        };
        editText.addTextChangedListener(textWatcher);
        // The tag lets the next bind of this recycled view find and remove this watcher.
        editText.setTag(textWatcher);
        // Places the cursor after the loaded text.
        editText.setSelection(editText.getText().length());

    }


    /**
     * Repaints the badge of any row whose tag equals the model's simulation id and leaves the data
     * list unchanged. Nothing happens for a null model, an empty id, or an id that getDataPosition
     * cannot find. Rows with no bound view return null and are skipped.
     */
    public void createOrUpdateData(WorkPlanModel workPlanModel) {
        // 仅更新已存在条目的优先级显示
        if (workPlanModel != null
                && !TextUtils.isEmpty(workPlanModel.getTaskSimulationId())) {
            int position = getDataPosition(workPlanModel.getTaskSimulationId());
            if (position >= 0) {
                int totalCount = getItemCount();
                for (int i = 0; i < totalCount; i++) {
                    TextView textView = (TextView) getViewByPosition(i, R.id.tv_grade_selection);
                    if (textView != null && workPlanModel.getTaskSimulationId().equals(textView.getTag())) {
                        textView.setText(workPlanModel.getPriority());

                        // Uses the same text-to-style mapping as convert, so a badge repainted
                        // here matches a freshly bound one.
                        if (TextUtils.isEmpty(workPlanModel.getPriority())) {
                            textView.setText("高");
                            textView.setBackgroundResource(R.drawable.bg_plan_red);
                            textView.setTextColor(mContext.getResources().getColor(R.color.color_f1545));
                        } else {
                            textView.setText(workPlanModel.getPriority());
                            if (workPlanModel.getPriority().equals("高") || workPlanModel.getPriority().equals("极高")) {
                                textView.setBackgroundResource(R.drawable.bg_plan_red);
                                textView.setTextColor(mContext.getResources().getColor(R.color.color_f1545));
                            } else if (workPlanModel.getPriority().equals("中")) {
                                textView.setBackgroundResource(R.drawable.bg_plan_organer);
                                textView.setTextColor(mContext.getResources().getColor(R.color.color_f58423));
                            } else if (workPlanModel.getPriority().equals("低")) {
                                textView.setBackgroundResource(R.drawable.bg_plan_green);
                                textView.setTextColor(mContext.getResources().getColor(R.color.color_24bd48));
                            }

                        }
                    }
                }
            }
        }
    }


    /**
     * Linear search over the data list that skips null items and returns the first index whose
     * simulation id matches, else -1. For example, ids [a, b, c] and "b" give 1, and an empty list
     * gives -1.
     */
    public int getDataPosition(String taskSimulationId) {
        List<WorkPlanModel> mDataList = getData();
        if (!ListUtils.isEmpty(mDataList)) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i) != null) {
                    if (StringUtils.isEquals(mDataList.get(i).getTaskSimulationId(), taskSimulationId)) {
                        return i;
                    }
                }
            }
            return -1;
        }
        return -1;
    }


    /**
     * Rebuilds the models from the row views, not from the stored data. A row without a bound view
     * yields its stored model, typed "now". Each other model is built fresh and does not carry the
     * stored model's other fields. The result goes to the activity.
     */
    public void getPlanInfoDatas(CreatPersonKanBanActivity activity, String completeCountString) {
        int totalCount = getItemCount();
        ArrayList<WorkPlanModel> nowDailyDatas = new ArrayList<>();
        for (int i = 0; i < totalCount; i++) {
            // Each row normally starts from a fresh model filled only from its views.
            WorkPlanModel workPlanModel = new WorkPlanModel();
            TextView textView = (TextView) getViewByPosition(i, R.id.tv_grade_selection);
            TextView tv_seq = (TextView) getViewByPosition(i, R.id.tv_seq);
            if (tv_seq == null) {
                // A row without views (scrolled off or never laid out) is read from its item,
                // which the watcher keeps up with what was typed.
                workPlanModel = getItem(i);
            }
            // A missing description leaves the id unset.
            if (tv_seq != null && tv_seq.getContentDescription() != null) {
                // This is the model id that convert placed in the description.
                workPlanModel.setId(String.valueOf(tv_seq.getContentDescription()));
            }
            if (textView != null) {
                workPlanModel.setPriority(textView.getText().toString());
                // String.valueOf turns a null tag into the text "null".
                workPlanModel.setTaskSimulationId(String.valueOf(textView.getTag()));
            }
            EditText et_content = (EditText) getViewByPosition(i, R.id.et_content);
            // Content is taken only from a visible, non-empty field. An empty field leaves the
            // content unset on a fresh model.
            if (et_content != null && et_content.getVisibility() == View.VISIBLE) {
                if (et_content.getText().length() > 0) {
                    workPlanModel.setContent(et_content.getText().toString());
                }
            }
            workPlanModel.setType("now");
            nowDailyDatas.add(workPlanModel);
        }
        // Null entries are dropped before the list reaches the activity.
        ArrayList<WorkPlanModel> currentListData = clearNullAndEmptyList(nowDailyDatas);
        activity.setEditNextContent(currentListData);
    }

    /**
     * Returns a new list holding the non-null entries in their original order. A null or empty
     * input gives an empty list.
     */
    public static ArrayList<WorkPlanModel> clearNullAndEmptyList(List<WorkPlanModel> oldList) {
        if (ListUtils.isEmpty(oldList)) {
            return new ArrayList<>();
        }
        ArrayList<WorkPlanModel> newList = new ArrayList<>();
        WorkPlanModel model = new WorkPlanModel();
        for (int i = 0; i < oldList.size(); i++) {
            model = oldList.get(i);
            if (model != null) {
                newList.add(model);
            }
        }
        return newList;
    }


    /**
     * 强制显示软键盘
     */
    public static void showSoftInputFromWindow(Activity context, EditText EditText) {
        // The field is made focusable in touch mode first, because requestFocus has no effect on a
        // view that cannot take focus.
        EditText.setFocusable(true);
        EditText.setFocusableInTouchMode(true);
        EditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A flags value of 0 asks the keyboard to show without any special flags.
        imm.showSoftInput(EditText, 0);
    }

    private void setVisible(View view) {
        // Shows the view at full width and wrapped height.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        view.setVisibility(View.VISIBLE);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
    }

    private void setGone(View view) {
        // Hides the view and also zeroes its size, so it takes no space even if its parent
        // measures it.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        view.setVisibility(View.GONE);
        params.height = 0;
        params.width = 0;
        view.setLayoutParams(params);
    }

}
