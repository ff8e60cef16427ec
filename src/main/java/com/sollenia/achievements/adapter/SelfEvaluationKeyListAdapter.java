/*
 * Binds the key-result rows of a self evaluation. Each row shows the target, the completion as a
 * value or a percentage, the progress, the weight, the self score and an editable self-evaluation
 * text. Besides the formatted text, raw model values are stored in view tags and content
 * descriptions. Edits to the text are written back into the bound ActionsListModel by a
 * TextWatcher, which is swapped on each bind. A click on the self score passes the item id to
 * OnItemKeyClickListener.
 */
package com.sollenia.achievements.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.R;
import com.sollenia.achievements.model.KeyResultsModel;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.ActionsListModel;
import oa.library.widget.NumberUtil;

public class SelfEvaluationKeyListAdapter extends BaseQuickAdapter<ActionsListModel, AutoBaseViewHolder> {

    private OnItemKeyClickListener onItemClickListener;
    List<KeyResultsModel> asd = new ArrayList<>();
    /**
     * Set to true after a score click that reaches a listener; nothing in this adapter resets it.
     */
    boolean isEnd = false;

    /**
     * Both size and id are only stored from the constructor.
     */
    private int size;
    private String id;

    public SelfEvaluationKeyListAdapter(
            String id,
            int size
    ) {
        super(R.layout.item_self_evaluation_key);
        this.id = id;
        this.size = size;
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, ActionsListModel item) {
        int position = helper.getLayoutPosition();
        TextView targetValueView = helper.getView(R.id.tv_target_value);
        // The content description holds the raw target value, or an empty string when it is
        // missing, while the text shows the value plus its unit, or -- when missing.
        if (!TextUtils.isEmpty(item.getTargetValue())) {
            helper.setText(R.id.tv_target_value, item.getTargetValue() + item.getTargetUnit());
            targetValueView.setContentDescription(item.getTargetValue());
        } else {
            helper.setText(R.id.tv_target_value, "--");
            targetValueView.setContentDescription("");
        }
        ((TextView) helper.getView(R.id.tv_target)).setContentDescription(item.getTargetUnit());

        TextView tv_target_value_finish = helper.getView(R.id.tv_target_value_finish);
        // The tag and content descriptions store the raw update way, progress and finish value
        // next to the formatted text.
        tv_target_value_finish.setTag(item.getUpdateWay());
        tv_target_value_finish.setContentDescription(item.getProgressValue() + "");
        ((TextView) helper.getView(R.id.tv_set)).setContentDescription(item.getFinishTargetValue() + "");
        // Only updateWay "value" shows the finish value with its unit; null or any other value
        // shows the progress percentage.
        if (item.getUpdateWay() != null) {
            if (item.getUpdateWay().equals("value")) {
                helper.setText(R.id.tv_target_value_finish, "完成值:" + item.getFinishTargetValue() + item.getTargetUnit());
            } else {
                helper.setText(R.id.tv_target_value_finish, "完成度:" + NumberUtil.stripTrailingZeros(item.getProgressValue()) + "%");
            }
        } else {
            helper.setText(R.id.tv_target_value_finish, "完成度:" + NumberUtil.stripTrailingZeros(item.getProgressValue()) + "%");
        }
        ((TextView) helper.getView(R.id.tv_achieve_title)).setTag(item.getActionContent());
        // The pre-increment turns the 0-based layout position into a 1-based label, so position 0
        // shows KR1.
        helper.setText(R.id.tv_achieve_title, "KR" + ++position + ":" + item.getActionContent());

        TextView tv_self_score = helper.getView(R.id.tv_self_score);
        TextView tv_non_conformity = helper.getView(R.id.tv_non_conformity);
        // A recycled row starts with the non-conformity text hidden.
        if (tv_non_conformity.getVisibility() == View.VISIBLE) {
            tv_non_conformity.setVisibility(View.GONE);
        }
        tv_self_score.setText(NumberUtil.stripTrailingZeros(item.getSelfScore()));
        tv_self_score.setTag(item.getId());
        TextView tv_finish_value = helper.getView(R.id.tv_finish_value);
        helper.setText(R.id.tv_finish_value, "成果完成进度:   " + NumberUtil.stripTrailingZeros(item.getProgressValue()) + "%");
        ((TextView) helper.getView(R.id.tv_weight)).setTag(item.getWeightValue());
        helper.setText(R.id.tv_weight, "成果权重: " + item.getWeightValue() + "%");

        tv_self_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item.getId());
                    isEnd = true;
                }
            }
        });
        EditText ed_self_evaluation = helper.getView(R.id.ed_self_evaluation);
        // The previous item's watcher is detached before setText; otherwise setText on the
        // recycled EditText would write this item's text into the previous item's model.
        if (ed_self_evaluation.getTag() instanceof TextWatcher) {
            ed_self_evaluation.removeTextChangedListener((TextWatcher) ed_self_evaluation.getTag());
        }
        ed_self_evaluation.setText(item.getSelfContent());
        // Places the cursor at the end of the restored text.
        ed_self_evaluation.setSelection(ed_self_evaluation.getText().length());
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits go straight into the bound model, and an empty field stores an empty
                // string, not null.
                if (TextUtils.isEmpty(s)) {
                    item.setSelfContent("");
                } else {
                    item.setSelfContent(s.toString());
                }
            }
        };
        ed_self_evaluation.addTextChangedListener(textWatcher);
        // The watcher is kept in the tag so the next bind of this view can remove it.
        ed_self_evaluation.setTag(textWatcher);

    }

    public void setOnItemClickListener(OnItemKeyClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemKeyClickListener {
        void onItemClick(String id);
        void onItemScoreCalculationClick(List<KeyResultsModel> keyResultsList, String id);
    }

}
