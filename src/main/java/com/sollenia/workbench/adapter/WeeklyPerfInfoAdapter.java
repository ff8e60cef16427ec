/*
 * Binds performance entries into rows, each showing a name, a progress bar and a "进度 N%" label.
 */
package com.sollenia.workbench.adapter;

import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.model.CreateWeeklyModel;

import oa.library.adapter.AutoBaseViewHolder;

public class WeeklyPerfInfoAdapter extends BaseQuickAdapter<CreateWeeklyModel.PerfInfoListModel, AutoBaseViewHolder> {
    public WeeklyPerfInfoAdapter() {
        super(R.layout.item_perf_info);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, CreateWeeklyModel.PerfInfoListModel item) {
        helper.setText(R.id.tv_name, item.getName());
        ProgressBar progressBar = helper.getView(R.id.progressBar);
        // The same int cast feeds both the bar and the label, so any fraction is dropped from both
        // alike, e.g. 62.9 fills the bar to 62 and reads "进度 62%".
        progressBar.setProgress((int)item.getProgressValue());
        helper.setText(R.id.tv_progress,"进度 " + (int)item.getProgressValue() + "%");
    }

}
