package com.sollenia.workbench.adapter;

import android.text.Editable;
import android.text.TextWatcher;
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
    protected void convert(final AutoBaseViewHolder helper, String item) {
        int position = helper.getLayoutPosition();
        // Numbering is 1-based from the layout position, e.g. position 0 shows "1:".
        helper.setText(R.id.tv_seq,(position+1)+":");
        EditText et_content = helper.getView(R.id.et_content);
        // Row views are recycled: the watcher of the previous bind is removed before setText, so
        // it does not write this item's text into the line it was bound to.
        if (et_content.getTag() instanceof TextWatcher) {
            et_content.removeTextChangedListener((TextWatcher) et_content.getTag());
        }
        helper.setText(R.id.et_content,item);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typed text goes into the line's item, so a row without a view is read from it.
                mData.set(helper.getLayoutPosition(), s.toString());
            }
        };
        et_content.addTextChangedListener(watcher);
        et_content.setTag(watcher);
        helper.addOnClickListener(R.id.delete_btn);

    }

    /**
     * Reads the text now in each row's editor, and the item of a row with no view (which the
     * watcher keeps up with what was typed). Empty lines are skipped.
     */
    public ArrayList<String> getPlanInfoDatas()
    {
        int mLength = getItemCount();
        ArrayList<String> strLists=new ArrayList<>();
        for (int i = 0; i < mLength; i++) {
            EditText editText=(EditText) getViewByPosition(i,R.id.et_content);
            if (editText == null)
                strLists.add(getItem(i));
            if (editText != null && editText.getText().length() > 0)
                strLists.add(editText.getText().toString());
        }
        return  ListUtils.clearNullAndEmptyList(strLists);
    }
}
