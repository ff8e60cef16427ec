/*
 * Edits a list of personal kanban entries, one EditText per row with a sequence number and a
 * delete button that is hidden while only one row exists. Typing is written back into the bound
 * item by a TextWatcher, but only for items without a task id. Each EditText keeps its current
 * watcher in its tag so a rebind can remove it before the text is replaced. getPlanInfoDatas
 * collects the rows, from the views where they exist and from the items otherwise, marks each as
 * "focus" and hands the non-null result to CreatPersonKanBanActivity.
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

public class FollowThisWeekKanbanAdapter extends BaseQuickAdapter<WorkPlanModel, AutoBaseViewHolder> {


    public FollowThisWeekKanbanAdapter() {
        super(R.layout.item_add_personal_kanban);
    }

    @Override
    protected void convert(final AutoBaseViewHolder holder, final WorkPlanModel item) {

        // Numbering follows the layout position, so the row at position 0 shows "1:".
        final int currentPosition = holder.getLayoutPosition();
        holder.setText(R.id.tv_seq, currentPosition + 1 + ":");
        // The item id is stored in the content description for getPlanInfoDatas to read back.
        holder.getView(R.id.tv_seq).setContentDescription(item.getId());
        TextView tv_grade_selection = (TextView) holder.getView(R.id.tv_grade_selection);
        ViewUtil.setGone(tv_grade_selection);
        ImageView iv_delect = holder.getView(R.id.delete_btn);
        // With a single row the delete button is gone, so the last entry cannot be removed from
        // its row.
        if (getItemCount() == 1) {
            ViewUtil.setGone(iv_delect);
        } else {
            ViewUtil.setHeightMatchVisible(iv_delect);
        }
        holder.addOnClickListener(R.id.delete_btn);
        EditText et_content = (EditText) holder.getView(R.id.et_content);
        // The watcher left by the item this recycled row showed before must go first; otherwise
        // the setText below would fire it and write this item's text into the old item.
        if (et_content.getTag() instanceof TextWatcher) {
            et_content.removeTextChangedListener((TextWatcher) et_content.getTag());
        }
        if (!TextUtils.isEmpty(item.getContent())) {
            et_content.setText(item.getContent());
        } else {
            et_content.setText("");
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


                // A cleared field stores "" and other text is stored as typed, but only while the
                // item has no task id; items with a task id keep their content whatever is typed.
                if (TextUtils.isEmpty(s)) {
                    if (TextUtils.isEmpty(item.getTaskId())) {
                        item.setContent("");
                    }
                } else {
                    if (TextUtils.isEmpty(item.getTaskId())) {
                        item.setContent(s.toString());
                    }
                }
            }
        };


        // The new watcher is added only after setText, so loading the item's own text triggers no
        // write-back, and the tag lets the next rebind remove it.
        et_content.addTextChangedListener(textWatcher);
        et_content.setTag(textWatcher);
        // Places the cursor after the loaded text.
        et_content.setSelection(et_content.getText().length());
    }


    // 按模拟任务id查找数据位置，找不到返回-1
    public int getDataPosition(String message) {
        List<WorkPlanModel> datas = getData();
        if (!ListUtils.isEmpty(datas)) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i) != null && StringUtils.isEquals(datas.get(i).getTaskSimulationId(), message)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Each row becomes a "focus" model with its id and, when the field is visible and not empty,
     * its text. A row without a bound view is its stored model. The result goes to the activity.
     */
    public void getPlanInfoDatas(CreatPersonKanBanActivity editJobDiaryActivity, String message) {
        int dataCount = getItemCount();
        WorkPlanModel workPlanModel;
        ArrayList<WorkPlanModel> list = new ArrayList<>();
        for (int i = 0; i < dataCount; i++) {
            workPlanModel = new WorkPlanModel();
            EditText et_content = (EditText) getViewByPosition(i, R.id.et_content);
            TextView tv_seq = (TextView) getViewByPosition(i, R.id.tv_seq);
            if (tv_seq == null) {
                // A row without views (scrolled off or never laid out) is read from its item,
                // which the watcher keeps up with what was typed.
                workPlanModel = getItem(i);
            }
            // With a bound row the model is new, so it holds only the id from the content
            // description and, if present, the typed text.
            if (tv_seq != null && tv_seq.getContentDescription() != null) {
                workPlanModel.setId(String.valueOf(tv_seq.getContentDescription()));
            }
            // An empty or hidden field leaves content unset on a new model.
            if (et_content != null && et_content.getVisibility() == View.VISIBLE && et_content.getText().length() > 0) {
                workPlanModel.setContent(et_content.getText().toString());
            }
            // For a row without views this sets the type on the adapter's own item, since that
            // item was used directly.
            workPlanModel.setType("focus");
            list.add(workPlanModel);
        }
        editJobDiaryActivity.setEditNextFourWeeksContent(clearNullAndEmptyList(list));
    }


    /**
     * Returns a new list holding the non-null entries in order; a null or empty input gives an
     * empty list, and entries with empty content are kept.
     */
    public static ArrayList<WorkPlanModel> clearNullAndEmptyList(List<WorkPlanModel> datas) {
        if (ListUtils.isEmpty(datas)) {
            return new ArrayList<WorkPlanModel>();
        }
        ArrayList<WorkPlanModel> newList = new ArrayList<WorkPlanModel>();
        WorkPlanModel workPlanModel = new WorkPlanModel();
        for (int i = 0; i < datas.size(); i++) {
            workPlanModel = datas.get(i);
            if (workPlanModel != null) {
                newList.add(workPlanModel);
            }
        }
        return newList;
    }


    /**
     * Makes the field focusable, focuses it, then asks the activity's input method manager to show
     * the keyboard with no flags.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * 设置2个View的状态
     */
    private void setVisible(View currentView) {
        ViewGroup.LayoutParams layoutParams = currentView.getLayoutParams();
        currentView.setVisibility(View.VISIBLE);
        // Height wraps the content and width fills the parent.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        currentView.setLayoutParams(layoutParams);
    }

    /**
     * Hides the view and zeroes both layout dimensions so it takes no space.
     */
    private void setGone(View currentView) {
        ViewGroup.LayoutParams layoutParams = currentView.getLayoutParams();
        currentView.setVisibility(View.GONE);
        layoutParams.height = 0;
        layoutParams.width = 0;
        currentView.setLayoutParams(layoutParams);
    }
}
