/*
 * Shows each key result of a target as a row with its text, a memo editor and a 0 to 6 confidence
 * rating bar, which the user can open or close by tapping the header. Bind puts each row's update
 * flag, raw content and id on its views as tags and content descriptions.
 * UpdateConfidenceValeTargetAdapter.getInfoDatas later reads the memo, the rounded rating and
 * these stored values straight from the views. Values the user changes live only in the views and
 * are not written back to the list items.
 */
package com.sollenia.workbench.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sollenia.workbench.R;
import com.sollenia.workbench.model.CreateWeeklyModel;

import java.util.ArrayList;
import java.util.List;

public class UpdateConfidenceValeAdapter extends RecyclerView.Adapter<UpdateConfidenceValeAdapter.MainViewHolder> {
    List<CreateWeeklyModel.ActionsListModel> data = new ArrayList<>();
    Context mContext;
    int opened = -1;

    public UpdateConfidenceValeAdapter(Context context, List<CreateWeeklyModel.ActionsListModel> mList) {
        mContext = context;
        this.data = mList;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup mainView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_update_value_task_key_result, parent, false);
        MainViewHolder mainViewHolder = new MainViewHolder(mainView);// 传递布局参数给 ViewHolder
        return mainViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        holder.bind(position, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout layout_content;
        private final TextView tv_key_results;
        private final EditText edit_tv;
        TextView tv_value;
        RatingBar app_ratingbar;
        public final ImageView ivOperation;
        LinearLayout layout_key_result;
        public MainViewHolder(ViewGroup view) {
            super(view);
            layout_key_result = (LinearLayout) view.findViewById(R.id.layout_key_result);
            tv_key_results = view.findViewById(R.id.tv_key_results);
            edit_tv = (EditText) view.findViewById(R.id.edit_tv);
            tv_value = (TextView) view.findViewById(R.id.tv_value);
            app_ratingbar = view.findViewById(R.id.app_ratingbar);
            ivOperation = (ImageView) view.findViewById(R.id.iv_operation);
            layout_content = (LinearLayout) view.findViewById(R.id.layout_content);
        }

        public void bind(int pos, CreateWeeklyModel.ActionsListModel model) {

            // The label is numbered from 1, e.g. position 0 with content "A" reads "KR1:A"; the
            // raw content is kept apart in the content description so it can be read back without
            // the prefix.
            tv_key_results.setText("KR" + (pos + 1) + ":" + model.getActionContent());
            tv_key_results.setTag(model.isUpdateFlag());
            tv_key_results.setContentDescription(model.getActionContent());
            // A recycled row would keep the previous item's memo text, so the empty case clears
            // it. The cursor is moved to the end of a restored memo.
            if (!TextUtils.isEmpty(model.getMemo())) {
                edit_tv.setText(model.getMemo());
                edit_tv.setSelection(edit_tv.getText().toString().length());
            } else {
                edit_tv.setText("");
            }

            // The index is text and must parse as an integer, e.g. "4" shows "信心值(4/6)：" and four
            // stars; a null index shows 0.
            if (model.getConfidenceIndex() != null) {
                tv_value.setText("信心值(" + model.getConfidenceIndex() + "/6)：");
                app_ratingbar.setRating(Integer.parseInt(model.getConfidenceIndex()));
            } else {
                tv_value.setText("信心值(0/6)：");
                app_ratingbar.setRating(0f);
            }

            // The item id rides on the rating bar so it can be read back together with the rating.
            app_ratingbar.setContentDescription(model.getId());
            app_ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // User changes are rounded to whole stars, e.g. 3.5 becomes 4 and 3.4 becomes
                    // 3. setRating fires this listener again with fromUser false, and this check
                    // keeps that nested call from rounding again.
                    if (fromUser) {
                        //四舍五入取整
                        rating = (int) (rating + 0.5f);
                        ratingBar.setRating(rating);
                        tv_value.setText("信心值(" + (int) rating + "/6)：");
                    }
                }
            });



            // Every bind opens the row, so a row the user closed opens again once it is rebound.
            layout_content.setVisibility(View.VISIBLE);
            ivOperation.setImageResource(R.drawable.ic_arrow_up);
            layout_key_result.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (layout_content.getVisibility() == View.GONE) {
                        layout_content.setVisibility(View.VISIBLE);
                        ivOperation.setImageResource(R.drawable.ic_arrow_up);
                    } else {
                        layout_content.setVisibility(View.GONE);
                        ivOperation.setImageResource(R.drawable.ic_arrow_down);
                    }

                }
            });


        }
    }
}
