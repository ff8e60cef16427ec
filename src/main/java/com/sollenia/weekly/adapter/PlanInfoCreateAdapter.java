/*
 * Backs an editable, numbered list of plan lines, where each row has a text field and a delete
 * button whose clicks go to the adapter's child-click listener. The edited text is never written
 * back into the data list. getPlanInfoDatas reads it straight from the row views instead.
 */
package com.sollenia.weekly.adapter;

import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.weekly.R;

import java.util.ArrayList;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.ListUtils;

public class PlanInfoCreateAdapter extends BaseQuickAdapter<String, AutoBaseViewHolder> {


    public PlanInfoCreateAdapter() {
        super(R.layout.item_weekly_plan_create);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, String s) {
        int position = helper.getLayoutPosition();
        // Integer addition runs before string concatenation, so position 0 shows "1:".
        helper.setText(R.id.tv_seq, position + 1 + ":");
        helper.setText(R.id.et_content, s);
        helper.addOnClickListener(R.id.delete_btn);
    }


    /**
     * Collects text from the EditText of each row that has a view. Rows with no view found, and
     * fields left empty, are skipped. The list is passed through ListUtils.clearNullAndEmptyList
     * before it is returned.
     */
    public ArrayList<String> getPlanInfoDatas() {
        int count = getItemCount();
        ArrayList<String> tempPlanInfoDatas = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            EditText editText = (EditText) getViewByPosition(i, R.id.et_content);
            if (editText != null && editText.getText().length() > 0) {
                tempPlanInfoDatas.add(editText.getText().toString());
            }
        }

        return ListUtils.clearNullAndEmptyList(tempPlanInfoDatas);
    }

}
