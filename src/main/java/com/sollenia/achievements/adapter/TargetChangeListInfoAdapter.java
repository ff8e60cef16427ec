/*
 * Shows target-change rows, each with the target name and a nested numbered list of key results,
 * plus a "more" toggle for expanding or collapsing the list. The rows come from a list handed in
 * through setHideList, setOpenList or setRealList; each of these also sets the isOpen and isHide
 * mode flags. When either flag is set, only the last row shows tv_more. Tapping it sets a flag and
 * calls the registered HideOrShowCallBack, which is expected to push a new list back through one
 * of the setters.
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
import oa.library.utils.ViewUtil;
import oa.library.widget.WrapContentLinearLayoutManager;

/**
 * <p> 类描述：目标变更适配器</>
 */

public class TargetChangeListInfoAdapter extends RecyclerView.Adapter<TargetChangeListInfoAdapter.LuckyCodeViewHolder> {
    private Context context;
    /**
     * Null until a setter runs, so getItemCount reports 0 before the first data call.
     */
    private List<TaskTargetsModel> list;
    private List<TaskTargetsModel> discussList;
    /**
     * The setters keep these in three states: both false (plain list), only isHide (collapsed), or
     * only isOpen (expanded).
     */
    private boolean isOpen,isHide;
    private HideOrShowCallBack hideOrShowCallBack;

    public TargetChangeListInfoAdapter(Context context, List<TaskTargetsModel> discussList) {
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
        // A fresh manager and nested adapter per bind keep a recycled holder from showing another
        // target's key results.
        recyclerTasksView.setLayoutManager(new WrapContentLinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        CorporateObjectivesKeyInfoAdapter corporateTasksAdapter = new CorporateObjectivesKeyInfoAdapter();
        recyclerTasksView.setAdapter(corporateTasksAdapter);
        corporateTasksAdapter.setNewData(list.get(position).getActionsList());
        // With neither flag set, no row shows the toggle.
        if (isOpen || isHide){
            // Only the row at list.size()-1 gets the toggle; for a 5-item list that is position 4.
            if (position == list.size()-1){
                ViewUtil.setWarpVisible(holder.tv_more);
                // The click listener is attached only when a callback was registered before this
                // bind.
                if (hideOrShowCallBack != null){
                    holder.tv_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The flags and list size are read when the tap happens, not when the
                            // row was bound. isOpen is tested first, so it wins if both flags are
                            // true.
                            if (position == list.size()-1){
                                if (isOpen){//关闭
                                     // Setting isHide here does not clear isOpen; the flags go
                                     // back to a single mode only when the callback calls a
                                     // setter.
                                     isHide = true;
                                     hideOrShowCallBack.hide(position);
                                }else if (isHide){//开启
                                     isOpen = true;
                                     hideOrShowCallBack.open(position);
                                }

                            }
                        }
                    });
                }
            }else {
                ViewUtil.setGone(holder.tv_more);
            }
        }else {
            ViewUtil.setGone(holder.tv_more);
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
    public void setHideList(List<TaskTargetsModel> list,int position) {
        this.list = list;
        // notifyDataSetChanged only schedules a rebind for the next layout pass, so the flag
        // changes below still reach the rebound rows.
        notifyDataSetChanged();
        isHide = true;
        isOpen = false;
    }

    /**
     * 显示展开列表
     * @param list
     */
    public void setOpenList(List<TaskTargetsModel> list,int position) {
        // Here the flags are set before the notify call; the rebound rows end up with the same
        // state either way.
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
            // The adapter holds the list reference it was given, so this empties the caller's list
            // in place.
            list.clear();
            notifyDataSetChanged();
        }
    }

    public void setHideOrShowCallBack(HideOrShowCallBack hideOrShowCallBack){
        this.hideOrShowCallBack = hideOrShowCallBack;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Looks up the toggle, the name and the nested list once per inflated row so each bind skips
     * the view searches.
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
     * Nested key-result adapter using the item_task_corporate_key layout. It hides the divider on
     * its last row and numbers rows from "KR1:".
     */
    private class CorporateObjectivesKeyInfoAdapter extends BaseQuickAdapter<ActionsListModel,AutoBaseViewHolder> {

        public CorporateObjectivesKeyInfoAdapter() {
            super(R.layout.item_task_corporate_key);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, ActionsListModel item) {
            helper.setVisible(R.id.bottom_line,!(helper.getLayoutPosition() == getItemCount() - 1));
            helper.setText(R.id.tv_key_results, "KR" + (helper.getLayoutPosition() + 1) + ":"+ item.getActionContent());

        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }
    }

    /**
     * Receives the tapped row's position, which is always the last index of the list.
     */
    public interface HideOrShowCallBack

    {
        void hide(int position);//隐藏
        void open(int position);//打开
    }
}
