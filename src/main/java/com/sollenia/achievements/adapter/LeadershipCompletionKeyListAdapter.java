/*
 * Shows a list of key results (ActionsListModel) with one row per item. Each row shows the target
 * value, weight, a numbered name, progress, the self and superior scores and the comment texts,
 * and has a detail section that the user can expand. The adapter only reads the list given to its
 * constructor and leaves all view filling to MainViewHolder.bind. bind collapses the detail
 * section every time it runs, so a recycled row never carries an expanded state over from another
 * item.
 */
package com.sollenia.achievements.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenia.achievements.R;

import java.util.ArrayList;
import java.util.List;

import oa.library.model.ActionsListModel;
import oa.library.widget.NumberUtil;

public class LeadershipCompletionKeyListAdapter extends RecyclerView.Adapter<LeadershipCompletionKeyListAdapter.MainViewHolder> {

    Context mContext;
    List<ActionsListModel> data = new ArrayList<>();
    int opened = -1;


    /**
     * The list is kept by reference, so the caller's later changes appear only after the caller
     * notifies the adapter; a null list is allowed because getItemCount treats it as empty.
     */
    public LeadershipCompletionKeyListAdapter(Context context, List<ActionsListModel> list) {
        this.mContext = context;
        this.data = list;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false so that RecyclerView attaches the row itself; the cast assumes the
        // layout root is a ViewGroup, which the holder constructor requires.
        return new MainViewHolder((ViewGroup) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_score_completed_key, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        // The position is passed on so bind can number the row.
        holder.bind(position, data.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder, and with it data.get, is never
        // reached for a null list.
        return data == null ? 0 : data.size();
    }


    public class MainViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_weight;
        private final TextView tv_name;
        private final TextView tv_pragress;
        private final TextView tv_self_score;
        private final TextView tv_leader_score;
        private final TextView tv_self_dec;
        private final TextView tv_leader_dec;
        public final LinearLayout layout_content;

        public final ImageView ivOperation;
        private final TextView tv_lesder_recore;
        private final TextView tv_target_value;
        private final TextView tv_target_value_finish;

        /**
         * Every child view is looked up once per created holder, and bind reuses those lookups
         * each time the holder is recycled.
         */
        public MainViewHolder(ViewGroup viewGroup) {
            super(viewGroup);
            tv_weight = viewGroup.findViewById(R.id.tv_weight);
            tv_name = viewGroup.findViewById(R.id.tv_name);
            tv_pragress = viewGroup.findViewById(R.id.tv_pragress);
            tv_self_score = viewGroup.findViewById(R.id.tv_self_score);
            tv_leader_score = viewGroup.findViewById(R.id.tv_leader_score);
            tv_self_dec = viewGroup.findViewById(R.id.tv_self_dec);
            tv_leader_dec = viewGroup.findViewById(R.id.tv_leader_dec);
            tv_lesder_recore = viewGroup.findViewById(R.id.tv_lesder_recore);
            tv_target_value = viewGroup.findViewById(R.id.tv_target_value);
            tv_target_value_finish = viewGroup.findViewById(R.id.tv_target_value_finish);
            ivOperation = viewGroup.findViewById(R.id.iv_operation);
            layout_content = viewGroup.findViewById(R.id.layout_content);
        }

        public void bind(int i, ActionsListModel actionsListModel) {
            // Value and unit are joined with no separator, e.g. "100" and "kg" give "100kg"; both
            // target labels get the same text.
            tv_target_value.setText(actionsListModel.getTargetValue()+actionsListModel.getTargetUnit());
            tv_target_value_finish.setText(actionsListModel.getTargetValue()+actionsListModel.getTargetUnit());
            tv_weight.setText("成果权重: " + actionsListModel.getWeightValue() + "%");
            // Numbering is 1-based from the adapter position, so position 0 shows "KR1:" followed
            // by the action content.
            tv_name.setText("KR" + (i + 1) + ":" + actionsListModel.getActionContent());
            tv_pragress.setText("成果完成进度:   "+ NumberUtil.stripTrailingZeros(actionsListModel.getProgressValue()));
            tv_self_score.setText("员工自评:" + actionsListModel.getSelfScore());
            tv_leader_score.setText("主管评分:" + actionsListModel.getSuperiorScore());
            tv_self_dec.setText("员工自评（针对于该成果）：" + actionsListModel.getSelfContent());
            tv_leader_dec.setText("主管评价（针对于该成果）：" + actionsListModel.getSuperiorContent());
            tv_lesder_recore.setText("面谈记录（针对于该成果）：" + actionsListModel.getInterviewRecords());
            // Collapsing on every bind means expansion is not remembered per item, so scrolling a
            // row away and back shows it collapsed again.
            layout_content.setVisibility(View.GONE);
            ivOperation.setImageResource( R.drawable.ic_arrow_down);
            // The listener is replaced on each bind and toggles based on the current visibility,
            // which keeps the arrow (down when hidden, up when shown) in step with the section.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(layout_content.getVisibility()==View.GONE){
                        layout_content.setVisibility(View.VISIBLE);
                        ivOperation.setImageResource( R.drawable.ic_arrow_up);
                    }else {
                        layout_content.setVisibility(View.GONE);
                        ivOperation.setImageResource( R.drawable.ic_arrow_down);
                    }
                }
            });

        }




    }



}
