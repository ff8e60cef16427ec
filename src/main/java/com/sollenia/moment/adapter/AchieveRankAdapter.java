/*
 * Binds ranking rows: ranks 1 to 3 show a medal drawable with no text, and any other rank shows
 * its number with the drawables cleared, followed by the name and count.
 */
package com.sollenia.moment.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.moment.R;
import com.sollenia.moment.po.AchieveRankModel;

import oa.library.adapter.AutoBaseViewHolder;

/**
 * 成果排行
 */

public class AchieveRankAdapter extends BaseQuickAdapter<AchieveRankModel, AutoBaseViewHolder> {

    public AchieveRankAdapter() {
        super(R.layout.item_achievement_rank);
    }

    private String mRankType;

    @Override
    protected void convert(AutoBaseViewHolder helper, AchieveRankModel item) {
        int rank = item.getRank();

        TextView tvRank = helper.getView(R.id.iv_rank_view);

        // Each branch sets both the drawable and the text because recycled rows may have shown a
        // different rank before.
        if (rank == 1) {
            tvRank.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rank_first, 0, 0, 0);
            tvRank.setText(null);
        } else if (rank == 2) {
            tvRank.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rank_second, 0, 0, 0);
            tvRank.setText(null);
        } else if (rank == 3) {
            tvRank.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rank_three, 0, 0, 0);
            tvRank.setText(null);
        } else {
            tvRank.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            tvRank.setText(String.valueOf(rank));
        }


        helper.setText(R.id.tv_title, item.getName());
        // Appending "" turns the count into a string, so setText does not read the int as a
        // resource id.
        helper.setText(R.id.tv_count, item.getCount() + "");
    }

    public String getRankType() {
        return mRankType;
    }

    public void setRankType(String rankType) {
        this.mRankType = rankType;
    }
}
