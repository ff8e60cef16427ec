/*
 * Binds key results (ActionsListModel) in a BaseQuickAdapter list where a leader writes a comment
 * and an interview record for each item. TextWatchers write the typed text straight back into the
 * bound ActionsListModel, so the caller reads the edits from the same objects. Each row also shows
 * the target and finish values, the self score and the current superior score. Tapping the score
 * passes the item id to the registered OnItemKeyClickListener. Tapping the evaluation or records
 * section reveals its EditText, resizes its titles and opens the soft keyboard, while the other
 * section collapses if it is empty.
 */
package com.sollenia.achievements.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.R;
import com.sollenia.achievements.model.KeyResultsModel;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.ActionsListModel;
import oa.library.utils.ViewUtils;

public class LeadershipScoreKeyListAdapter extends BaseQuickAdapter<ActionsListModel, AutoBaseViewHolder> {

    private OnItemKeyClickListener onItemClickListener;
    List<ActionsListModel> asd = new ArrayList<>();
    public LeadershipScoreKeyListAdapter() {
        super(R.layout.item_leadership_score_key);
    }

    @Override
    protected void convert(AutoBaseViewHolder holder, ActionsListModel item) {
        // The layout position feeds the KR number, so position 0 shows "KR1:".
        final int pos = holder.getLayoutPosition();
        TextView tv_name = holder.getView(R.id.tv_name);
        holder.setText(R.id.tv_value,item.getTargetValue()+item.getTargetUnit());
        // The finish value shows getUseWeightValue followed by the target unit.
        holder.setText(R.id.tv_finish_value,item.getUseWeightValue()+item.getTargetUnit());
        holder.setText(R.id.tv_self_evaluation,"员工自评:" + item.getSelfScore());
        TextView tv_non_conformity = holder.getView(R.id.tv_non_conformity);
        // Hides the non-conformity notice on every bind; nothing in this class shows it again.
        if(tv_non_conformity.getVisibility()==View.VISIBLE){
            tv_non_conformity.setVisibility(View.GONE);
        }
        // tv_name, tv_score and tv_weight carry the item's content, id and weight as view tags;
        // this class never reads them back.
        tv_name.setTag(item.getActionContent());
        holder.setText(R.id.tv_name, "KR" + (pos + 1) + ":" + item.getActionContent());
        holder.setText(R.id.tv_self_comment, "员工自评（针对该成果）：" + item.getSelfContent());
        TextView tv_score = holder.getView(R.id.tv_score);
        // Concatenating with "" makes the value text, because an int passed directly to setText
        // would be treated as a string resource id.
        tv_score.setText(item.getSuperiorScore()+"");
        tv_score.setTag(item.getId());
        TextView tv_weight = holder.getView(R.id.tv_weight);
        holder.setText(R.id.tv_weight, "成果权重: " + item.getWeightValue() + "%");
        tv_weight.setTag(item.getWeightValue());
        EditText tv_evaluate = holder.getView(R.id.tv_evaluate);
        // The previous watcher must be removed before setText; otherwise setText on a recycled
        // view would fire the old watcher and write this item's text into the previously bound
        // item, and watchers would pile up.
        if (tv_evaluate.getTag() instanceof TextWatcher) {
            tv_evaluate.removeTextChangedListener((TextWatcher) tv_evaluate.getTag());
        }
        tv_evaluate.setText(item.getSuperiorContent());
        // The field is made visible only when it has text; an empty field keeps whatever
        // visibility the recycled view already had.
        if (!TextUtils.isEmpty(tv_evaluate.getText().toString())) {
            tv_evaluate.setVisibility(View.VISIBLE);
        }
        // Places the cursor at the end so further typing appends to the existing text.
        tv_evaluate.setSelection(tv_evaluate.getText().length());
        TextWatcher evaluateTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field stores "" in the model rather than leaving the old comment
                // there.
                if (TextUtils.isEmpty(s)) {
                    item.setSuperiorContent("");
                } else {
                    item.setSuperiorContent(s.toString());
                }
            }
        };
        // The watcher is added after setText so the initial fill does not echo back into the
        // model, and it is tagged so the next bind can remove it.
        tv_evaluate.addTextChangedListener(evaluateTextWatcher);
        tv_evaluate.setTag(evaluateTextWatcher);

        // The interview-record field follows the same remove, set, watch and tag order as the
        // evaluation field, for the same reasons.
        EditText tv_records = holder.getView(R.id.tv_records);
        if (tv_records.getTag() instanceof TextWatcher) {
            tv_records.removeTextChangedListener((TextWatcher) tv_records.getTag());
        }
        tv_records.setText(item.getInterviewRecords());
        if (!TextUtils.isEmpty(tv_records.getText().toString())) {
            tv_records.setVisibility(View.VISIBLE);
        }
        tv_records.setSelection(tv_records.getText().length());
        TextWatcher recordsTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied records field stores "" so the model reflects the cleared text.
                if (TextUtils.isEmpty(s)) {
                    item.setInterviewRecords("");
                } else {
                    item.setInterviewRecords(s.toString());
                }
            }
        };
        tv_records.addTextChangedListener(recordsTextWatcher);
        tv_records.setTag(recordsTextWatcher);
        LinearLayout layout_evaluate = holder.getView(R.id.layout_evaluate);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_title_for = holder.getView(R.id.tv_title_for);
        LinearLayout layout_records = holder.getView(R.id.layout_records);
        TextView tv_title_records = holder.getView(R.id.tv_title_records);
        TextView tv_title_records_for = holder.getView(R.id.tv_title_records_for);
        // Before reporting the item id, collapses each empty text section back to its title, with
        // the title at txt_15 and the subtitle at txt_12; px2sp is needed because
        // getDimensionPixelSize returns pixels while setTextSize takes sp; no callback is made if
        // no listener is set.
        tv_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_records.getText().toString().isEmpty()){
                    tv_records.setVisibility(View.GONE);
                    tv_title_records.setTextSize(ViewUtils.px2sp(mContext,mContext.getResources().getDimensionPixelSize(R.dimen.txt_15)));
                    tv_title_records_for.setTextSize(ViewUtils.px2sp(mContext,mContext.getResources().getDimensionPixelSize(R.dimen.txt_12)));
                }
                if (tv_evaluate.getText().toString().isEmpty()){
                    tv_evaluate.setVisibility(View.GONE);
                    tv_title.setTextSize(ViewUtils.px2sp(mContext,mContext.getResources().getDimensionPixelSize(R.dimen.txt_15)));
                    tv_title_for.setTextSize(ViewUtils.px2sp(mContext,mContext.getResources().getDimensionPixelSize(R.dimen.txt_12)));
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item.getId());
                }
            }
        });

        // Opening the evaluation section collapses the records section only if it is empty, sets
        // both evaluation titles to the smaller txt_12 size and focuses the field with the
        // keyboard shown.
        layout_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_records.getText().toString().isEmpty()){
                    tv_records.setVisibility(View.GONE);
                    tv_title_records.setTextSize(ViewUtils.px2sp(mContext,mContext.getResources().getDimensionPixelSize(R.dimen.txt_15)));
                    tv_title_records_for.setTextSize(ViewUtils.px2sp(mContext,mContext.getResources().getDimensionPixelSize(R.dimen.txt_12)));
                }
                tv_evaluate.setVisibility(View.VISIBLE);
                tv_title.setTextSize(ViewUtils.px2sp(mContext,mContext.getResources().getDimensionPixelSize(R.dimen.txt_12)));
                tv_title_for.setTextSize(ViewUtils.px2sp(mContext,mContext.getResources().getDimensionPixelSize(R.dimen.txt_12)));
                showSoftInputFromWindow(mContext,tv_evaluate);

            }
        });

        // Mirrors the evaluation handler: an empty evaluation section collapses, and the records
        // field is shown, its titles shrink to txt_12 and it receives focus and the keyboard.
        layout_records.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_evaluate.getText().toString().isEmpty()){
                    tv_evaluate.setVisibility(View.GONE);
                    tv_title.setTextSize(ViewUtils.px2sp(mContext,mContext.getResources().getDimensionPixelSize(R.dimen.txt_15)));
                    tv_title_for.setTextSize(ViewUtils.px2sp(mContext,mContext.getResources().getDimensionPixelSize(R.dimen.txt_12)));
                }

                tv_records.setVisibility(View.VISIBLE);
                tv_title_records.setTextSize(ViewUtils.px2sp(mContext,mContext.getResources().getDimensionPixelSize(R.dimen.txt_12)));
                tv_title_records_for.setTextSize(ViewUtils.px2sp(mContext,mContext.getResources().getDimensionPixelSize(R.dimen.txt_12)));
                showSoftInputFromWindow(mContext,tv_records);
            }
        });

    }

    /**
     * Holds a single listener, so a later call replaces the earlier one.
     */
    public void setOnItemClickListener(OnItemKeyClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * onItemClick receives the tapped item's getId() value; this adapter never calls
     * onItemScoreCalculationClick.
     */
    public interface OnItemKeyClickListener {
        void onItemClick(String objectiveId);

        void onItemScoreCalculationClick(List<KeyResultsModel> actions, String objectiveId);
    }

    /**
     * The focusable flags are set before requestFocus because a view that is not focusable cannot
     * take focus, and showSoftInput acts on the focused view; it is static so any code holding a
     * Context can use it.
     */
    public static void showSoftInputFromWindow(Context mContext,EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }
}
