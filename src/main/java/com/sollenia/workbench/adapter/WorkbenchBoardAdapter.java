/*
 * Binds a one-row weekly board: a single header view showing two nested lists, the week's plan
 * items and the focus items. Each list is cut to its first four entries, with the full count shown
 * beside it. The constructor keeps references to the caller's two lists and a mode string. Every
 * bind builds fresh inner adapters from those lists, so changes the caller makes to the lists
 * appear on the next bind. Taps on the board, including touches forwarded from both inner lists,
 * reach the registered OnItemClickListener together with both full lists.
 */
package com.sollenia.workbench.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenia.workbench.R;

import java.util.ArrayList;
import java.util.List;

import oa.library.model.WorkPlanModel;
import oa.library.widget.WrapContentLinearLayoutManager;

public class WorkbenchBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference from the constructor. Only the first four items are displayed, but the
     * click listener receives the whole list.
     */
    List<WorkPlanModel> thisWeekly = new ArrayList<>();
    List<WorkPlanModel> thisFocusWeekly = new ArrayList<>();

    private Context mContext;
    private final LayoutInflater mLayoutInflater;

    /**
     * Mode string compared in onBindViewHolder to pick the operations label.
     */
    private String self;


    public WorkbenchBoardAdapter(Context mContext, List<WorkPlanModel> data, List<WorkPlanModel> data3, String self) {
        this.mContext = mContext;
        this.thisWeekly = data;
        this.self = self;
        this.thisFocusWeekly = data3;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * viewType is ignored. getItemCount is 1 and getItemViewType keeps the default, so every
     * holder is a HeaderViewHolder, which the casts in onBindViewHolder rely on.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_week_top, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // "编辑" is set for "self" and "详情" for "other". Any other value leaves the label text from
        // the layout unchanged.
        if (self.equals("self"))
            ((HeaderViewHolder) holder).tv_operations.setText("编辑");
        else if (self.equals("other"))
            ((HeaderViewHolder) holder).tv_operations.setText("详情");

        HeaderViewHolder viewHolder = ((HeaderViewHolder) holder);

        viewHolder.tv_title_type.setText("个人周看板");
        viewHolder.tv_title_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_personal_week, 0, 0, 0);



        // The click hands over the full lists, not the four-item slices shown, and does nothing
        // until setOnItemClickListener has been called.
        viewHolder.tv_emp_board.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemWorkPlanDeatilClick(thisWeekly, thisFocusWeekly);
                }
            }
        });

        /**
         *  本周计划
         */
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        viewHolder.weekly_task.setLayoutManager(layoutManager);
        // Each bind creates and attaches a new inner adapter instead of updating one made by an
        // earlier bind.
        WeeklyKanBanTopInfoAdapter taskAdapter = new WeeklyKanBanTopInfoAdapter("now");
        taskAdapter.bindToRecyclerView(viewHolder.weekly_task);
        viewHolder.weekly_task.setAdapter(taskAdapter);

        // At most four items are shown. With six plan items, indexes 0 to 3 are copied into
        // tempWeekly and the rest are left out, while the count label below still reads 共6项.
        if (thisWeekly.size() <= 4) {
            taskAdapter.addData(thisWeekly);
        } else {
            List<WorkPlanModel> tempWeekly = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                tempWeekly.add(thisWeekly.get(i));
            }
            taskAdapter.addData(tempWeekly);
        }

        // Forwards every touch on the inner list to the board layout, so a tap landing on a plan
        // row still reaches the board's click listener. The board's return value decides whether
        // the event counts as consumed.
        viewHolder.weekly_task.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return ((HeaderViewHolder) holder).tv_emp_board.onTouchEvent(event);
            }
        });

        // Counts the full list, not the four shown.
        viewHolder.tv_weekly_size.setText("共" + thisWeekly.size() + "项");

        /**
         *  重点任务
         */
        WrapContentLinearLayoutManager layoutManager1 = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        viewHolder.focus_task.setLayoutManager(layoutManager1);
        WeeklyKanBanTopInfoAdapter taskAdapters = new WeeklyKanBanTopInfoAdapter("focus");
        taskAdapters.bindToRecyclerView(viewHolder.focus_task);
        viewHolder.focus_task.setAdapter(taskAdapters);

        // Same four-item cap as the plan list, applied to the focus items.
        if (thisFocusWeekly.size() <= 4) {
            taskAdapters.addData(thisFocusWeekly);
        } else {
            List<WorkPlanModel> tempWeekly = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                tempWeekly.add(thisFocusWeekly.get(i));
            }
            taskAdapters.addData(tempWeekly);
        }

        viewHolder.tv_focus_task_size.setText("共" + thisFocusWeekly.size() + "项");
        viewHolder.focus_task.setOnTouchListener(new View.OnTouchListener() {          //触摸事件交给看板布局处理
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return ((HeaderViewHolder) holder).tv_emp_board.onTouchEvent(event);
            }
        });

    }

    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Always one row, the whole board.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Looks up the board's views once per inflated layout. The casts assume item_week_top holds
     * views of these types under these ids.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {


        TextView tv_hint;
        TextView tv_operations;
        TextView tv_title_type;
        LinearLayout layout_week_board;
        LinearLayout tv_emp_board;
        RecyclerView weekly_task;
        TextView tv_weekly_size;
        RecyclerView focus_task;
        TextView tv_focus_task_size;


        public HeaderViewHolder(View itemView) {
            super(itemView);

            tv_hint = (TextView) itemView.findViewById(R.id.tv_hint);
            tv_operations = (TextView) itemView.findViewById(R.id.tv_operations);
            tv_title_type = (TextView) itemView.findViewById(R.id.tv_title_type);
            layout_week_board = (LinearLayout) itemView.findViewById(R.id.layout_week_board);
            tv_emp_board = (LinearLayout) itemView.findViewById(R.id.tv_emp_board);
            weekly_task = (RecyclerView) itemView.findViewById(R.id.weekly_task);
            tv_weekly_size = (TextView) itemView.findViewById(R.id.tv_weekly_size);
            focus_task = (RecyclerView) itemView.findViewById(R.id.focus_task);
            tv_focus_task_size = (TextView) itemView.findViewById(R.id.tv_focus_task_size);

        }

    }

    /**
     * Receives the complete plan and focus lists when the board is tapped.
     */
    public interface OnItemClickListener {

        void onItemWorkPlanDeatilClick(List<WorkPlanModel> thisWeekly, List<WorkPlanModel> thisFocusWeekly);

    }

}
