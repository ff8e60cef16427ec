/*
 * Shows each weekly target as an expandable row whose nested list is an
 * UpdateConfidenceValeAdapter over that target's key results. Bind stores the target's progress id
 * on the title and its id on the arrow icon. getInfoDatas rebuilds a TargetListModel list by
 * reading those tags and each nested row's memo, rating and stored values from the views on
 * screen. Nothing the user edits is written into the data list, so getInfoDatas is the way to
 * collect it.
 */
package com.sollenia.workbench.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sollenia.workbench.R;
import com.sollenia.workbench.model.CreateWeeklyModel;

import java.util.ArrayList;
import java.util.List;

public class UpdateConfidenceValeTargetAdapter extends RecyclerView.Adapter<UpdateConfidenceValeTargetAdapter.MainViewHolder> {
    List<CreateWeeklyModel.TargetListModel> data = new ArrayList<>();
    Context mContext;
    /**
     * Declared but not read by this adapter.
     */
    int opened = -1;

    public UpdateConfidenceValeTargetAdapter(Context context, List<CreateWeeklyModel.TargetListModel> mList) {
        mContext = context;
        this.data = mList;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup mainView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_update_value_task, parent, false);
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
        private final TextView tv_title_name;
        public final ImageView ivOperation;
        RecyclerView item_key_results_recycleView;

        public MainViewHolder(ViewGroup view) {
            super(view);
            item_key_results_recycleView = (RecyclerView) view.findViewById(R.id.item_key_results_recycleView);
            ivOperation = (ImageView) view.findViewById(R.id.iv_operation);
            tv_title_name = (TextView) view.findViewById(R.id.tv_title_name);

        }

        /**
         * The title tag and the arrow tag carry the progress id and target id that getInfoDatas
         * reads back.
         */
        public void bind(int pos, CreateWeeklyModel.TargetListModel model) {
            tv_title_name.setText(model.getTargetName());
            tv_title_name.setTag(model.getTaskProgressId());

            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
            item_key_results_recycleView.setLayoutManager(mLinearLayoutManager);
            // A new nested adapter is made on every bind, so a recycled row always shows the
            // actions of the target it now holds.
            UpdateConfidenceValeAdapter updateConfidenceValeAdapter=new UpdateConfidenceValeAdapter(mContext,model.getActionsList());
            item_key_results_recycleView.setAdapter(updateConfidenceValeAdapter);
            // Every bind opens the nested list, so a collapsed row opens again after it is
            // rebound.
            item_key_results_recycleView.setVisibility(View.VISIBLE);
            ivOperation.setImageResource(R.drawable.ic_arrow_up);
            ivOperation.setTag(model.getId());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item_key_results_recycleView.getVisibility() == View.GONE) {
                        item_key_results_recycleView.setVisibility(View.VISIBLE);
                        ivOperation.setImageResource(R.drawable.ic_arrow_up);
                    } else {
                        item_key_results_recycleView.setVisibility(View.GONE);
                        ivOperation.setImageResource(R.drawable.ic_arrow_down);
                    }

                }
            });


        }
    }


    /**
     * Builds one model per row view now attached to the RecyclerView, in child order, so targets
     * scrolled out of view are left out. Within each row, only the attached key result rows are
     * read.
     */
    public ArrayList<CreateWeeklyModel.TargetListModel> getInfoDatas(RecyclerView.LayoutManager layoutManager,RecyclerView recyclerView) {
        int totalCount = getItemCount();
        int childCount=layoutManager.getChildCount();
        ArrayList<CreateWeeklyModel.TargetListModel> arrayList=new ArrayList<>();
        for (int i = 0; i < childCount; i++)
        {
            CreateWeeklyModel.TargetListModel model=new CreateWeeklyModel.TargetListModel();
            View parentView = recyclerView.getChildAt(i);
            TextView tv_title_name=parentView.findViewById(R.id.tv_title_name);
            ImageView ivOperation=parentView.findViewById(R.id.iv_operation);
            // A missing view leaves that field unset. A null tag becomes the text "null" through
            // String.valueOf.
            if ( tv_title_name != null) {
                model.setTargetName(tv_title_name.getText().toString());
                model.setTaskProgressId(String.valueOf(tv_title_name.getTag()));
            }
            if (ivOperation != null) {
                model.setId(String.valueOf(ivOperation.getTag()));
            }


            RecyclerView item_key_results_recycleView=parentView.findViewById(R.id.item_key_results_recycleView);
            // Only when the nested list exists does the model get an actions list, built from its
            // attached children.
            if (item_key_results_recycleView !=null){
                RecyclerView.LayoutManager layoutManager1= item_key_results_recycleView.getLayoutManager();
                int layoutCount=layoutManager1.getChildCount();
                List<CreateWeeklyModel.ActionsListModel> actionsListModelList=new ArrayList<>();
                for (int j =0; j <layoutCount; j++)
                {
                    CreateWeeklyModel.ActionsListModel item=new CreateWeeklyModel.ActionsListModel();
                    View mView=item_key_results_recycleView.getChildAt(j);
                    TextView tv_key_results=mView.findViewById(R.id.tv_key_results);
                    EditText edit_tv=mView.findViewById(R.id.edit_tv);
                    // An empty memo is stored as "" rather than left unset.
                    if (edit_tv != null) {
                        if (!TextUtils.isEmpty(edit_tv.getText().toString())) {
                            item.setMemo(edit_tv.getText().toString());
                        } else {
                            item.setMemo("");
                        }
                    }
                    RatingBar ratingBar=mView.findViewById(R.id.app_ratingbar);
                    if ( ratingBar!= null) {
                        // The rating is truncated to a whole number, e.g. 4.0 becomes "4"; the
                        // user's input is already rounded by the nested adapter's listener. The id
                        // comes from the bar's content description.
                        item.setConfidenceIndex(String.valueOf((int) ratingBar.getRating()));
                        item.setId(String.valueOf(ratingBar.getContentDescription()));
                    }
                    if (tv_key_results != null) {
                        // Reads back the update flag and raw content that the nested adapter put
                        // on this view at bind time.
                        item.setUpdateFlag((Boolean) tv_key_results.getTag());
                        item.setActionContent(String.valueOf(tv_key_results.getContentDescription()));
                    }

                    actionsListModelList.add(item);
                }
                model.setActionsList(actionsListModelList);
            }
            // The model is added even when some of its views were missing, so the list has one
            // entry per attached row.
            arrayList.add(model);
        }
        return arrayList;
    }
}
