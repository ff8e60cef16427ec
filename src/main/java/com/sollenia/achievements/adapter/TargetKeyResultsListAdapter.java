/*
 * Lists key results as numbered "KR" lines with a progress percentage, hiding the divider on the
 * last row.
 */
package com.sollenia.achievements.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.R;
import com.sollenia.achievements.model.KeyResultsModel;

import oa.library.adapter.AutoBaseViewHolder;

/**
 * <p> 类描述：关键结果列表</>
 */

public class TargetKeyResultsListAdapter extends BaseQuickAdapter<KeyResultsModel,AutoBaseViewHolder> {

    public TargetKeyResultsListAdapter() {
        super(R.layout.item_key_results_view);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, KeyResultsModel item) {
        int position = helper.getLayoutPosition();
        // The divider is compared against the data size: with 3 results, position 2 hides it.
        if (position== getData().size() -1){
            helper.setVisible(R.id.bottom_line,false);
        }else {
            helper.setVisible(R.id.bottom_line,true);
        }
        // The label numbers from one: position 2 gives "KR3: " followed by the content.
        helper.setText(R.id.key_name,"KR"+(position+1)+": "+ item.getContent());
        helper.setText(R.id.key_progress,item.getProgress()+"%");
    }
}
