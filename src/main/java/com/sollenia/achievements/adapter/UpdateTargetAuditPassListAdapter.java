/*
 * Binds each performance target to a card with its name, weight, progress, an optional
 * organisation line and a nested list of key results drawn by
 * UpdateTargetAuditPassKeyResultsListAdapter. getInfoDatas then reads the edited ratings back from
 * the nested rating bars as one JSON string for each laid-out key result.
 */
package com.sollenia.achievements.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.R;
import com.sollenia.achievements.model.PerfEvaluateTaskTargetsModel;

import java.util.ArrayList;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.ActionsListModel;
import oa.library.utils.ViewUtil;
import oa.library.widget.NumberUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateTargetAuditPassListAdapter extends BaseQuickAdapter<PerfEvaluateTaskTargetsModel, AutoBaseViewHolder> {

    private OnItemClickListener onItemClickListener;

    public UpdateTargetAuditPassListAdapter() {
        super(R.layout.item_task_audit_pass_new);
    }

    @Override
    protected void convert(final AutoBaseViewHolder helper, final PerfEvaluateTaskTargetsModel item) {
        helper.getLayoutPosition();
        ImageView iv_operation = helper.getView(R.id.iv_operation);
        // The operation icon is hidden in every row of this list.
        ViewUtil.setGone(iv_operation);

        helper.setText(R.id.tv_title_name, item.getTargetName());
        helper.setText(R.id.tv_weightValue, "目标权重 " + item.getWeightValue() + "%");
        helper.setText(R.id.tv_completion_schedule, "完成进度 " + (NumberUtil.stripTrailingZeros(item.getProgressValue())) + "%");

        TextView tv_content = helper.getView(R.id.tv_org_name);

        // The organisation line appears only when getOrgTarge is non-empty.
        if (!TextUtils.isEmpty(item.getOrgTarge())) {
            ViewUtil.setVisible(tv_content);
            helper.setText(R.id.tv_org_name, item.getOrgTarge());
        } else {
            ViewUtil.setGone(tv_content);
        }


        RecyclerView recyclerView = helper.getView(R.id.item_key_results_recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // A new inner adapter on each bind keeps every recycled row tied to the key results of the
        // item now bound to it.
        UpdateTargetAuditPassKeyResultsListAdapter keyResultsListAdapter = new UpdateTargetAuditPassKeyResultsListAdapter();
        recyclerView.setAdapter(keyResultsListAdapter);
        keyResultsListAdapter.setNewData(item.getActionsList());
        recyclerView.setNestedScrollingEnabled(false);

    }

    /**
     * Walks the outer rows whose views exist, then the laid-out children of each nested list, in
     * order. Each child yields a JSON string with the bar's content description as "id" and its
     * rating as text. A child with no rating bar, or a failed put, adds null instead, so the list
     * stays aligned with the children it read.
     */
    public ArrayList<String> getInfoDatas() {
        final int count = getItemCount();
        ArrayList<String> ratingValue = new ArrayList<>();
        for (int i = 0; i < count; i++) {

            RecyclerView recyclerView = (RecyclerView) getViewByPosition(i, R.id.item_key_results_recycleView);
            if (recyclerView != null) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                final int childCount = layoutManager.getChildCount();

                for (int j = 0; j < childCount; j++) {
                    new ActionsListModel();
                    String jsonInfo = null;
                    RatingBar ratingBar = recyclerView.getChildAt(j).findViewById(R.id.app_ratingbar);

                    if (ratingBar != null) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("id", String.valueOf(ratingBar.getContentDescription()));
                            // Appending "" to the float gives text such as "3.0", not an integer
                            // string.
                            jsonObject.put("confidenceIndex", ratingBar.getRating() + "");
                            jsonInfo = jsonObject.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    ratingValue.add(jsonInfo);
                }

            }
        }
        return ratingValue;
    }

}
