/*
 * Lists weekly progress titles. Each row has an update button, shown only when isOneself is true,
 * a divider below every row except the last, and a progress bar with a downward indicator. Taps on
 * the update button pass the row's title to the listener set through setOnItemClickListener, and
 * do nothing if none is set. Rows before the last show 50 on a 0–100 bar with the overdue label
 * hidden, while the last row shows 100 with the overdue label visible.
 */
package com.sollenia.workbench.adapter;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.view.SaundProgressBar;

import java.util.ArrayList;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.ListUtils;

public class WeeklyProgressAdapter extends BaseQuickAdapter<String, AutoBaseViewHolder> {
    /**
     * Decides whether the update button is visible, and it applies to every row alike.
     */
    boolean isOneself;
    private OnItemClickListener mOnItemClickListener;
    ArrayList<Integer> progressDate = new ArrayList<>();
    ArrayList<Integer> progressDate2 = new ArrayList<>();

    public WeeklyProgressAdapter(ArrayList<String> data, boolean isOneself) {
        super(R.layout.item_weekly_info_progress, data);
        this.isOneself = isOneself;

    }

    @Override
    protected void convert(AutoBaseViewHolder helper, String item) {
        helper.setText(R.id.tv_title, item);
        helper.setVisible(R.id.tv_update, isOneself);
        // A new listener is attached on each bind, so the callback gets this row's title and not
        // one captured when a recycled holder was bound earlier.
        helper.getView(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onUpdateClick(item);
                }
            }
        });
        // The last row hides its divider and takes the completed branch below; with three titles,
        // positions 0 and 1 show 50 and position 2 shows 100.
        boolean last = (helper.getLayoutPosition() == getItemCount() - 1);
        helper.setVisible(R.id.list_divider, !last);
        TextView tvOverdue = helper.getView(R.id.tv_overdue);
        SaundProgressBar progressBar = helper.getView(R.id.regularprogressbar);
        progressBar.setMax(100);
        Drawable progressIndicator = mContext.getResources().getDrawable(R.drawable.icon_downward);
        // A Drawable's bounds start empty, so they are set to its intrinsic size here or the
        // indicator would draw with no area.
        progressIndicator.setBounds(new Rect(0, 0, progressIndicator.getIntrinsicWidth(), progressIndicator.getIntrinsicHeight()));
        if (!last) {
            tvOverdue.setVisibility(View.GONE);
            if (!ListUtils.isEmpty(progressDate)) {
                progressDate.clear();
            }
            progressDate.add(0);
            progressDate.add(30);
            progressDate.add(50);
            progressBar.setProgressIndicator(progressIndicator);
            progressBar.setProgress(50);
        } else {
            tvOverdue.setVisibility(View.VISIBLE);
            if (!ListUtils.isEmpty(progressDate2)) {
                progressDate2.clear();
            }
            progressDate2.add(0);
            progressDate2.add(30);
            progressDate2.add(70);
            progressDate2.add(100);
            progressBar.setProgressIndicator(progressIndicator);
            progressBar.setProgress(100);

        }

    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    /**
     * 设置item点击事件监听
     */
    public interface OnItemClickListener {
        void onUpdateClick(String position);
    }

}
