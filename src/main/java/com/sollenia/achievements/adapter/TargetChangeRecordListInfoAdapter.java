/*
 * Shows target-change-record rows, each with the target name and a nested numbered list of key
 * results, and wires a tap on the last row's tv_more to a HideOrShowCallBack. The setHideList,
 * setOpenList and setRealList methods each replace the shown list and set the isOpen and isHide
 * mode flags. onBindViewHolder reads those flags to decide whether the last row's tap is live.
 * This adapter never changes the flags on a tap and never changes tv_more's visibility, so
 * switching modes is left to the callback calling a setter.
 */
package com.sollenia.achievements.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.R;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.ActionsListModel;
import oa.library.model.TaskTargetsModel;
import oa.library.widget.WrapContentLinearLayoutManager;

/**
 * <p> 类描述：目标变更记录适配器</>
 */

public class TargetChangeRecordListInfoAdapter extends RecyclerView.Adapter<TargetChangeRecordListInfoAdapter.LuckyCodeViewHolder> {
    private Context context;
    /**
     * Null before the first setter call, in which case getItemCount returns 0.
     */
    private List<TaskTargetsModel> list;
    private List<TaskTargetsModel> discussList;
    /**
     * The setters leave these as both false, only isHide, or only isOpen.
     */
    private boolean isOpen,isHide;
    private HideOrShowCallBack hideOrShowCallBack;

    public TargetChangeRecordListInfoAdapter(Context context, List<TaskTargetsModel> discussList) {
        this.context = context;
        this.discussList = discussList;
    }

    @Override
    public LuckyCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_target_apply_change_record,parent,false);
        return new LuckyCodeViewHolder(v);

    }

    @Override
    public void onBindViewHolder(LuckyCodeViewHolder holder, int position) {
        holder.tv_target_name.setText(list.get(position).getTargetName());
        RecyclerView recyclerTasksView = holder.item_tasks_recycleView;
        // A new manager and nested adapter on each bind keep a recycled holder from showing the
        // previous target's key results.
        recyclerTasksView.setLayoutManager(new WrapContentLinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        CorporateObjectivesKeyInfoAdapter corporateTasksAdapter = new CorporateObjectivesKeyInfoAdapter();
        recyclerTasksView.setAdapter(corporateTasksAdapter);
        corporateTasksAdapter.setNewData(list.get(position).getActionsList());
        // Clearing any earlier listener first means a recycled holder that is no longer the last
        // row, or a bind in plain mode, has no live tap left over.
        holder.tv_more.setOnClickListener(null);
        if (isOpen || isHide){
            // Only the row at index list.size()-1 gets the handler.
            if (position == list.size()-1){
                if (hideOrShowCallBack != null){
                    holder.tv_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Mode and size are checked at tap time, so a tap after the list
                            // changed only acts if this row is still last.
                            if (position == list.size()-1){
                                // An expanded list asks to collapse, a collapsed one asks to
                                // expand; the flags themselves stay unchanged until a setter runs.
                                if (isOpen){//关闭
                                     hideOrShowCallBack.hide();
                                }else if (isHide){//开启
                                     hideOrShowCallBack.open();
                                }
                            }
                        }
                    });
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * 显示隐藏列表
     * @param list
     */
    public void setHideList(List<TaskTargetsModel> list) {
        this.list = list;
        // notifyDataSetChanged only schedules the rebind, so the flags assigned just after it are
        // already in place when rows are bound again.
        notifyDataSetChanged();
        isHide = true;
        isOpen = false;
    }

    /**
     * 显示展开列表
     * @param list
     */
    public void setOpenList(List<TaskTargetsModel> list) {
        this.list = list;
        isOpen = true;
        isHide = false;
        notifyDataSetChanged();
    }

    /**
     * 刷新数据
     * @param list
     */
    public void setRealList(List<TaskTargetsModel> list) {
        this.list = list;
        notifyDataSetChanged();
        isHide = false;
        isOpen = false;
    }

    public void clearData(){
        if (list != null){
            // The field is the caller's list reference, so clearing it empties that list as well.
            list.clear();
            notifyDataSetChanged();
        }
    }

    public void setHideOrShowCallBack(HideOrShowCallBack hideOrShowCallBack){
        this.hideOrShowCallBack = hideOrShowCallBack;
    }

    /**
     * Caches the toggle, the name and the nested list views found in
     * item_target_apply_change_record.
     */
    class LuckyCodeViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_more,tv_target_name;

        RecyclerView item_tasks_recycleView;
        public LuckyCodeViewHolder(View itemView) {
            super(itemView);
            tv_more = (TextView) itemView.findViewById(R.id.tv_more);
            tv_target_name = (TextView)itemView.findViewById(R.id.tv_target_name);
            item_tasks_recycleView = (RecyclerView) itemView.findViewById(R.id.item_tasks_recycleView);
        }
    }

    /**
     * Uses the item_task_corporate_record_key layout for each key-result line.
     */
    private class CorporateObjectivesKeyInfoAdapter extends BaseQuickAdapter<ActionsListModel,AutoBaseViewHolder> {

        public CorporateObjectivesKeyInfoAdapter() {
            super(R.layout.item_task_corporate_record_key);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, ActionsListModel item) {
            // The divider is hidden only on the last key result; numbering starts at "KR1:".
            helper.setVisible(R.id.bottom_line,!(helper.getLayoutPosition() == getItemCount() - 1));
            helper.setText(R.id.tv_key_results, "KR" + (helper.getLayoutPosition() + 1) + ":"+ item.getActionContent());
        }
    }

    /**
     * Both calls carry no position, because only the last row can trigger them.
     */
    public interface HideOrShowCallBack

    {
        void hide();//隐藏
        void open();//打开
    }
}
