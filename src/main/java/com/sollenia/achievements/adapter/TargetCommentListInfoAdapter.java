/*
 * Shows target comments, each with author avatar, name, formatted time and content, and toggles
 * between a collapsed and an expanded comment list. A setter supplies the list and the mode:
 * setHideList means collapsed, setOpenList means expanded, setRealList means plain. In either
 * toggle mode the last row shows tv_more, labelled for the current mode. Tapping it calls the
 * registered HideOrShowCallBack, which is expected to supply the other list through the matching
 * setter.
 */
package com.sollenia.achievements.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenia.achievements.R;
import com.sollenia.achievements.model.TargetCommentsListModel;

import java.util.List;

import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ViewUtil;
import oa.library.widget.UserHeadView;

/**
 * <p> 类描述：目标评论列表适配器</>
 */

public class TargetCommentListInfoAdapter extends RecyclerView.Adapter<TargetCommentListInfoAdapter.LuckyCodeViewHolder> {
    private Context context;
    /**
     * Null until a setter runs, so getItemCount is 0 before any data arrives.
     */
    private List<TargetCommentsListModel.DiscussList> list;
    private List<TargetCommentsListModel.DiscussList> discussList;
    private boolean isOpen,isHide;
    private HideOrShowCallBack hideOrShowCallBack;

    public TargetCommentListInfoAdapter(Context context, List<TargetCommentsListModel.DiscussList> discussList) {
        this.context = context;
        this.discussList = discussList;
    }

    @Override
    public LuckyCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_target_comment_list,parent,false);
        return new LuckyCodeViewHolder(v);

    }

    @Override
    public void onBindViewHolder(LuckyCodeViewHolder holder, int position) {
        holder.tv_disucss_conten.setText(list.get(position).getContent());
        // The avatar view gets both the name and the avatar value from the same comment entry.
        holder.headView.setHead(list.get(position).getEmpName(), list.get(position).getAvatar());
        holder.tv_name.setText(list.get(position).getEmpName());
        // The creation time goes through JodaTimeUtils.needDisplayDayTime, which produces the
        // display text.
        holder.tv_time.setText(JodaTimeUtils.needDisplayDayTime(list.get(position).getCreatedTime()));
        holder.tv_disucss_conten.setText(list.get(position).getContent());
        if (isOpen || isHide){
            // In a toggle mode only the final row shows tv_more; every other row hides it so that
            // a recycled view does not keep a stale toggle.
            if (position == list.size()-1){
                ViewUtil.setVisible(holder.tv_more);
                // The label follows the mode: the collapse text while expanded, the see-more text
                // while collapsed.
                if (isOpen){
                    holder.tv_more.setText("收起更多");
                }else if (isHide){
                    holder.tv_more.setText("查看更多");
                }
                if (hideOrShowCallBack != null){
                    holder.tv_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The mode is read at tap time; isOpen is checked first, so an
                            // expanded list always asks to hide.
                            if (position == list.size()-1){
                                if (isOpen){//关闭
                                     hideOrShowCallBack.hide();
                                }else if (isHide){//开启
                                     hideOrShowCallBack.open();
                                }
                            }
                        }
                    });
                }
            }else {
                ViewUtil.setGone(holder.tv_more);
            }
        }else {
            // In plain mode (both flags false) the toggle is removed from every row.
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
    public void setHideList(List<TargetCommentsListModel.DiscussList> list) {
        this.list = list;
        // The rebind from notifyDataSetChanged runs on a later layout pass, after these flag
        // assignments, so the rows see the new mode.
        notifyDataSetChanged();
        isHide = true;
        isOpen = false;
    }

    /**
     * 显示展开列表
     * @param list
     */
    public void setOpenList(List<TargetCommentsListModel.DiscussList> list) {
        this.list = list;
        // isOpen and isHide are set as a pair so that exactly one mode is active.
        isOpen = true;
        isHide = false;
        notifyDataSetChanged();
    }

    /**
     * 刷新数据
     * @param list
     */
    public void setRealList(List<TargetCommentsListModel.DiscussList> list) {
        this.list = list;
        notifyDataSetChanged();
        isHide = false;
        isOpen = false;
    }

    public void clearData(){
        if (list != null){
            // This empties the list object the caller passed to a setter, not a copy.
            list.clear();
            notifyDataSetChanged();
        }
    }

    public void setHideOrShowCallBack(HideOrShowCallBack hideOrShowCallBack){
        this.hideOrShowCallBack = hideOrShowCallBack;
    }

    /**
     * Holds the views of item_target_comment_list; the avatar view is looked up by the tv_avatar
     * id.
     */
    class LuckyCodeViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout_content;
        public TextView tv_more,tv_disucss_conten;
        UserHeadView headView;
        TextView tv_name,tv_time;
        public LuckyCodeViewHolder(View itemView) {
            super(itemView);
            layout_content = (LinearLayout) itemView.findViewById(R.id.layout_content);
            tv_more = (TextView) itemView.findViewById(R.id.tv_more);
            tv_disucss_conten = (TextView) itemView.findViewById(R.id.tv_disucss_conten);
            headView = (UserHeadView) itemView.findViewById(R.id.tv_avatar);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }


    /**
     * The callback takes no arguments; the adapter only signals which way to toggle.
     */
    public interface HideOrShowCallBack

    {
        void hide();//隐藏
        void open();//打开
    }
}
