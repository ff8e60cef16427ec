/*
 * Binds one target card per TargetListModel, showing its name, an optional organisation target and
 * a nested vertical list of key results rendered by UpdateInformationValueKeyResultsListAdapter.
 * The task progress id is kept as the title view's tag. getInfoDatas builds its result from the
 * views currently laid out, not from the data list. For each position it reads that tag, then
 * reads the whole-number rating and the content-description id from each child row of the nested
 * list.
 */
package com.sollenia.workbench.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.model.CreateWeeklyModel;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.ViewUtil;

public class UpdateInformationValuePassListAdapter extends BaseQuickAdapter<CreateWeeklyModel.TargetListModel, AutoBaseViewHolder> {


    private BaseQuickAdapter.OnItemClickListener onItemClickListener;
    public UpdateInformationValuePassListAdapter() {
        super(R.layout.item_task_audit_pass_new);
    }
    @Override
    protected void convert(final AutoBaseViewHolder holder, final CreateWeeklyModel.TargetListModel model) {
        int layoutPosition = holder.getLayoutPosition();
        // The operation icon is always hidden for rows of this adapter.
        View view = holder.getView(R.id.iv_operation);
        ViewUtil.setGone((ImageView) view);

        TextView tv_title_name=(TextView)holder.getView(R.id.tv_title_name);
        holder.setText(R.id.tv_title_name, model.getTargetName());
        // getInfoDatas reads this tag back, because it rebuilds targets from views rather than
        // from models.
        tv_title_name.setTag(model.getTaskProgressId());

        LinearLayout layout_target = (LinearLayout)holder.getView(R.id.layout_target);
        if (!TextUtils.isEmpty(model.getOrgTarge())){
            ViewUtil.setVisible(layout_target);
            holder.setText(R.id.tv_org_name, model.getOrgTarge());
        }else{
            // With an empty organisation target the whole layout_target block is gone, not only
            // its text.
            ViewUtil.setGone(layout_target);
        }
        android.support.v7.widget.RecyclerView recyclerView=(android.support.v7.widget.RecyclerView)holder.getView(R.id.item_key_results_recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        // Each bind creates a fresh nested adapter and fills it from getActionsList, so ratings a
        // user changed but did not collect are lost when the row is rebound.
        UpdateInformationValueKeyResultsListAdapter adapter = new UpdateInformationValueKeyResultsListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewData(model.getActionsList());
        // Nested scrolling is turned off, so the inner list does not take part in nested scroll
        // handling.
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * The result has one entry per adapter position. When getViewByPosition returns null for a
     * position, that entry stays a bare new TargetListModel with no id and no actions.
     */
    public ArrayList<CreateWeeklyModel.TargetListModel> getInfoDatas() {
        int childCount =getItemCount();
        ArrayList<CreateWeeklyModel.TargetListModel> targetListModels=new ArrayList<>();
        for (int i=0;i<childCount;i++){
            CreateWeeklyModel.TargetListModel targetListModel=new CreateWeeklyModel.TargetListModel();

            TextView tv_title_name = (TextView) getViewByPosition(i, R.id.tv_title_name);
            if (tv_title_name != null) {
                // Concatenating with "" turns a null tag into the text "null".
                targetListModel.setTaskProgressId(tv_title_name.getTag()+"");
            }
            RecyclerView recyclerView = (RecyclerView) getViewByPosition(i, R.id.item_key_results_recycleView);
            if (recyclerView != null) {
                RecyclerView.LayoutManager manager=recyclerView.getLayoutManager();
                List<CreateWeeklyModel.ActionsListModel> actionsListModels =new ArrayList<>();
                CreateWeeklyModel.ActionsListModel actionsListModel = null;
                // Only child views currently attached to the nested list are read. The rating is
                // cast to int, so 3.0 gives "3" and a fractional 4.5 would give "4".
                for (int j = 0;j<manager.getChildCount();j++){
                    actionsListModel=new CreateWeeklyModel.ActionsListModel();
                    View childView =recyclerView.getChildAt(j);
                    RatingBar ratingBar=(RatingBar)childView.findViewById(R.id.app_ratingbar);
                    if (ratingBar!=null){
                        actionsListModel.setConfidenceIndex(((int)ratingBar.getRating())+"");
                        actionsListModel.setId(ratingBar.getContentDescription()+"");
                    }
                    actionsListModels.add(actionsListModel);
                }
                targetListModel.setActionsList(actionsListModels);
            }
            targetListModels.add(targetListModel);
        }
        return targetListModels;
    }
}
