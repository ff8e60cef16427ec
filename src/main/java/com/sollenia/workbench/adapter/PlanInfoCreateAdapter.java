package com.sollenia.workbench.adapter;

import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;

import java.util.ArrayList;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.ListUtils;

/**
 * Adapter for the editable plan lines of a weekly plan.
 */
public class PlanInfoCreateAdapter extends BaseQuickAdapter<String, AutoBaseViewHolder> {
    public PlanInfoCreateAdapter() {
        super(R.layout.item_create_weekly_plan);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, String item) {
        int position = helper.getLayoutPosition();
        // Numbering is 1-based from the layout position, e.g. position 0 shows "1:".
        helper.setText(R.id.tv_seq,(position+1)+":");
        helper.setText(R.id.et_content,item);
        helper.addOnClickListener(R.id.delete_btn);

    }

    /**
     * Reads the text now in each row's editor, not the bound list, so typed edits are picked up.
     * Rows with no view or empty text are skipped.
     */
    public ArrayList<String> getPlanInfoDatas()
    {
        int mLength = getItemCount();
        ArrayList<String> strLists=new ArrayList<>();
        for (int i = 0; i < mLength; i++) {
            EditText editText=(EditText) getViewByPosition(i,R.id.et_content);
            if (editText != null && editText.getText().length() > 0)
                strLists.add(editText.getText().toString());
        }
        return  ListUtils.clearNullAndEmptyList(strLists);
    }
}
