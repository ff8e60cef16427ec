/*
 * Lists task targets as expandable rows, each holding a nested list of the target's actions built
 * by AssignmentTaskInfoAdapter. The selection list and the target model are shared by the outer
 * adapter and every row. Tapping a row header shows or hides its nested list and records expanded
 * row ids in selectId, so a rebind keeps them open. getInfoDatas reads back which action
 * checkboxes are ticked by walking the attached row views, not the data. It then hands the results
 * and a task id to the activity.
 */
package com.sollenia.workbench.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenia.workbench.R;
import com.sollenia.workbench.model.TaskProgressListModel;
import com.sollenia.workbench.model.TaskProgressSelectListModel;
import com.sollenia.workbench.ui.task.AssignmentTypeActivity;

import java.util.ArrayList;
import java.util.List;

import oa.library.model.TaskTargetsModel;
import oa.library.utils.JodaTimeUtils;

public class TaskAssociationAdapter extends RecyclerView.Adapter<TaskAssociationAdapter.MainViewHolder>  {

    List<TaskProgressListModel> data = new ArrayList<>();
    /**
     * One list object is handed to every nested adapter at bind time and is cleared and refilled
     * by getInfoDatas.
     */
    List<TaskProgressSelectListModel> selectListModelList = new ArrayList<>();
    Context mContext;
    /**
     * Ids of rows the user has expanded by tapping; bind forces these rows open again after a
     * rebind.
     */
    List<String> selectId = new ArrayList<>();
    /**
     * While non-null, bind opens the nested list of every row not yet marked by onItemSelect;
     * onItemSelect sets it to null for the whole adapter.
     */
    TaskTargetsModel taskTargetsModel = new TaskTargetsModel();

    public TaskAssociationAdapter(Context context, List<TaskProgressListModel> dataList, TaskTargetsModel taskTargetsModel) {
        mContext = context;
        this.data = dataList;
        this.taskTargetsModel = taskTargetsModel;
        selectId.clear();
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup mainView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_title, parent, false);
        MainViewHolder mainViewHolder = new MainViewHolder(mainView);// 传递布局参数给 ViewHolder
        return mainViewHolder;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        holder.bind(position, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Only row views now attached to the RecyclerView are visited, and inside each only the
     * attached nested rows, so rows scrolled out of view add nothing.
     */
    public void getInfoDatas(AssignmentTypeActivity act, RecyclerView.LayoutManager layoutManager,RecyclerView recyclerView) {
        int totalCount = getItemCount();
        int childCount=layoutManager.getChildCount();
        long taskId=0;
        // Cleared first so the result holds only what is ticked at the moment of this call.
        selectListModelList.clear();
        for (int i = 0; i < childCount; i++)
        {
            View parentView = recyclerView.getChildAt(i);
            RecyclerView taskRecyclerView=parentView.findViewById(R.id.task_recyclerView);

            RecyclerView.LayoutManager layoutManager1= taskRecyclerView.getLayoutManager();
            int layoutCount=layoutManager1.getChildCount();
            for (int j =0; j <layoutCount; j++)
            {
                View mView=taskRecyclerView.getChildAt(j);
                LinearLayout layout_key_result =mView.findViewById(R.id.layout_content);
                CheckBox checkBox=mView.findViewById(R.id.cb_select);

                // Parsed on every nested row from the tag set in bind, so the value passed on is
                // the one from the last nested list visited. It stays 0 when no nested row is
                // attached. The tag must read as integer text or parseLong throws.
                taskId=Long.parseLong(String.valueOf(taskRecyclerView.getTag()));

                // Each ticked box yields one entry, whose ids and names come from the tags and
                // content descriptions on that nested row's layout_content and checkbox.
                if (checkBox.isChecked()){
                    TaskProgressSelectListModel model=new TaskProgressSelectListModel();
                    model.setTaskTargetsId(String.valueOf(layout_key_result.getTag()));
                    model.setTaskProgressId(String.valueOf(layout_key_result.getContentDescription()));
                    model.setActionId(String.valueOf(checkBox.getTag()));
                    model.setActionName(String.valueOf(checkBox.getContentDescription()));
                    selectListModelList.add(model);
                }
            }
        }

                // Called even when nothing is ticked, in which case the list passed is empty.
                act.setSelectData(taskId, selectListModelList);
    }

    public class MainViewHolder extends RecyclerView.ViewHolder implements  AssignmentTaskInfoAdapter.OnItemClickListener {
        public final View view_top;
        public final TextView tv_name;
        public final TextView tv_time;
        public final ImageView ivOperation;
        public final RecyclerView mTaskRecyclerView;
        /**
         * Set per holder by onItemSelect; once true, bind stops setting this row's nested list
         * visibility from taskTargetsModel.
         */
        boolean  isCheckUi = false;
        public MainViewHolder(ViewGroup view) {
            super(view);
            view_top = view.findViewById(R.id.view_top);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            ivOperation = (ImageView) view.findViewById(R.id.iv_operation);
            mTaskRecyclerView = (RecyclerView) view.findViewById(R.id.task_recyclerView);
        }


        public void bind(int pos, TaskProgressListModel model) {
            // The top view is hidden only for the first row.
            if (pos == 0)
                view_top.setVisibility(View.GONE);
            else
                view_top.setVisibility(View.VISIBLE);

            tv_name.setText(model.getTargetName());
            tv_time.setText("评分开始时间：" + JodaTimeUtils.formatMillsecondsTime(model.getEvaluateStartDate(), "yyyy/MM/dd"));


            //task list
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            mTaskRecyclerView.setLayoutManager(mLinearLayoutManager);
            mTaskRecyclerView.setNestedScrollingEnabled(false);
            // A fresh nested adapter is built on every bind and gets the adapter's
            // taskTargetsModel as it is at that moment, which may already be null.
            AssignmentTaskInfoAdapter adapter = new AssignmentTaskInfoAdapter(model,taskTargetsModel);
            adapter.setNewData(model.getActionsList());
            adapter.setItemClickListener(this,selectListModelList);
            mTaskRecyclerView.setAdapter(adapter);
            // Stored for getInfoDatas, which parses it back into the task id.
            mTaskRecyclerView.setTag(model.getScoreStartTime());
            // Until onItemSelect marks this holder, the nested list is open while taskTargetsModel
            // is set and closed once it is null.
            if(!isCheckUi) {
                if (taskTargetsModel != null) {
                    mTaskRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    mTaskRecyclerView.setVisibility(View.GONE);
                }
            }
            // Rows the user expanded stay open whatever the checks above chose.
            if (selectId.size() != 0) {
                for (int i = 0; i < selectId.size(); i++) {
                    if (selectId.get(i).equals(model.getId())) {
                        mTaskRecyclerView.setVisibility(View.VISIBLE);
                    }
                }

            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the nested list; opening records the row id and closing drops every
                    // matching entry, so later rebinds follow the user's choice.
                    if (mTaskRecyclerView.getVisibility() == View.GONE) {
                        mTaskRecyclerView.setVisibility(View.VISIBLE);
                        selectId.add(model.getId());
                        ivOperation.setImageResource(R.drawable.ic_arrow_up);
                    } else {
                        for (int i = 0; i < selectId.size(); i++) {
                            if (selectId.get(i).equals(model.getId())) {
                                selectId.remove(i);
                            }
                        }
                        mTaskRecyclerView.setVisibility(View.GONE);
                        ivOperation.setImageResource(R.drawable.ic_arrow_down);
                    }

                }
            });

        }
        @Override
        public void onItemSelect() {
            taskTargetsModel =null;
            isCheckUi = true;
            notifyDataSetChanged();
        }
    }


    /**
     * Returns the live list, not a copy, so a later getInfoDatas call changes what the caller
     * holds.
     */
    public List<TaskProgressSelectListModel> getSelectListModelList() {
        return selectListModelList;
    }

    /**
     * Only replaces the field; rows already bound keep the list that was passed to their nested
     * adapters at bind time.
     */
    public void setSelectListModelList(List<TaskProgressSelectListModel> selectListModelList) {
        this.selectListModelList = selectListModelList;
    }
}
