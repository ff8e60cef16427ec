/*
 * Binds weekly report entries (ViewLogDetailsModel). Each entry's detail list is split into "now"
 * and "next" items, which are numbered and joined into two text blocks, with task-linked items
 * marked. It also shows the like state and counts, the author's avatar, title, read count and
 * time, a likers line trimmed to fit with a count suffix, and up to three comments through the
 * inner CommontAdapter. Avatar, item, comment-count, like and comment-row taps are all forwarded
 * to the one OnItemClickListener given to setItemClickListener.
 */
package com.sollenia.workbench.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.ViewLogDetailsModel;
import oa.library.model.WorkPlanModel;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.widget.CBAlignTextView;
import oa.library.widget.UserHeadView;

/**
 * 周报详情 adapter
 */

public class WeeklyDetailsAdapter extends BaseQuickAdapter<ViewLogDetailsModel, AutoBaseViewHolder> {

    /**
     * This listener is shared by every row and by each nested CommontAdapter, which reaches it
     * through the outer instance.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * While this is null, avatar, item, like, comment and delete taps do nothing.
     */
    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public WeeklyDetailsAdapter() {
        super(R.layout.item_weekly_info);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, ViewLogDetailsModel model) {

        List<WorkPlanModel> weekInfoListNow = new ArrayList<>();
        List<WorkPlanModel> weekInfoListNext = new ArrayList<>();
        // Details whose type is neither "now" nor "next" are dropped. A null type throws
        // NullPointerException on equals, and so does a null detail list.
        for (int i = 0; i < model.getDetailList().size();i++){
            WorkPlanModel listModel=new WorkPlanModel();
            listModel.setTaskId(model.getDetailList().get(i).getTaskId());
            listModel.setContent(model.getDetailList().get(i).getContent());
            listModel.setProgress(model.getDetailList().get(i).getProgress());
            if (model.getDetailList().get(i).getType().equals("now")){
                weekInfoListNow.add(listModel);
            }else if (model.getDetailList().get(i).getType().equals("next")){
                weekInfoListNext.add(listModel);
            }
        }
        List<String> now = new ArrayList<>();
        List<String> next = new ArrayList<>();
        // Numbering restarts at 1 in each list. For example, two "now" items where only the second
        // has a task id become "1.A" and "2.B(派发任务)", joined with "；" after the prefix.
        for(int i = 0;i<weekInfoListNow.size();i++){
            if (!TextUtils.isEmpty(weekInfoListNow.get(i).getTaskId())){
                now.add((i+1)+"."+weekInfoListNow.get(i).getContent()+"(派发任务)");
            }else{
                now.add((i+1)+"."+weekInfoListNow.get(i).getContent());
            }
        }
        for(int i = 0;i<weekInfoListNext.size();i++){
            if (!TextUtils.isEmpty(weekInfoListNext.get(i).getTaskId())){
                next.add((i+1)+"."+weekInfoListNext.get(i).getContent()+"(派发任务)");
            }else{
                next.add((i+1)+"."+weekInfoListNext.get(i).getContent());
            }
        }

        CBAlignTextView tv_work_week = (CBAlignTextView) helper.getView(R.id.tv_work_week);
        // reset is called on each CBAlignTextView before its new text is set.
        tv_work_week.reset();
        tv_work_week.setText("本周完成工作：" + ListUtils.join(now, "；"));

        CBAlignTextView tv_next_week = (CBAlignTextView) helper.getView(R.id.tv_next_week);
        tv_next_week.reset();
        tv_next_week.setText("下周工作计划：" + ListUtils.join(next, "；"));

        TextView tv_like = (TextView) helper.getView(R.id.tv_week_like);
        // The heart icon and colour come from the string flag compared with "Y". Both are set on
        // every bind, so a recycled view never keeps the previous row's state.
        if (model.getHaveLike().equals("Y")) {
            tv_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
            tv_like.setTextColor(mContext.getResources().getColor(R.color.task_noging));
        } else {
            tv_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
            tv_like.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
        }

        tv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener == null) {
                    return;
                }
                // The listener receives the requested new state: true to like when isHaveLike is
                // false, false to unlike when it is true.
                if (model.isHaveLike()) {
                    onItemClickListener.onLikeBtnClick(model, helper.getLayoutPosition(), false);
                } else {
                    onItemClickListener.onLikeBtnClick(model, helper.getLayoutPosition(), true);
                }
            }
        });

        // A null comment or like list is counted as 0.
        helper.setText(R.id.tv_week_comment, (model.getDiscussList() == null ? 0 : model.getDiscussList().size()) + "");
        helper.setText(R.id.tv_week_like, (model.getLikeList() == null ? 0 : model.getLikeList().size()) + "");

        UserHeadView submitUserHead = (UserHeadView) helper.getView(R.id.submit_user_head);
        submitUserHead.setHead(model.getName(), model.getAvatar());
        submitUserHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.onAvatarClick(model.getEmpId(), model.getName(), model.getAvatar());
                }
            }
        });
        helper.setText(R.id.tv_title, model.getName() + "的周报");
        helper.setText(R.id.tv_read, model.getReadCount() + "人已读");
        helper.setText(R.id.tv_time, JodaTimeUtils.formatMillsecondsTime(model.getUpdatedTime(), "MM-dd HH:mm"));
        ImageView imvTriangle = (ImageView) helper.getView(R.id.imv_triangle);
        // The triangle is shown when there is at least one comment or at least one like.
        if ((model.getDiscussList() != null && model.getDiscussList().size() > 0) || (model.getLikeList() != null && model.getLikeList().size() > 0)) {
            imvTriangle.setVisibility(View.VISIBLE);
        } else {
            imvTriangle.setVisibility(View.GONE);
        }

        TextView favortListTv = (TextView) helper.getView(R.id.favortListTv);
        if (model.getLikeList() != null && model.getLikeList().size() > 0) {
            favortListTv.setVisibility(View.VISIBLE);
            List<String> likeArray = new ArrayList<>();
            for (int i = 0; i < model.getLikeList().size(); i++) {
                likeArray.add(model.getLikeList().get(i).getName());
            }
            final String content = ListUtils.join(likeArray, "、");
            final String suffix = "等" + model.getLikeList().size() + "人赞过";
            favortListTv.setText(content);
            // The suffix width is measured with the view's own paint, so it matches how the suffix
            // would render in this view.
            final int moreWidth = StringUtils.getTheTextNeedWidth(favortListTv.getPaint(), suffix);
            // The check runs in onPreDraw, after layout, so getLayout is available. The listener
            // removes itself first, so it runs only once per registration. Returning true lets the
            // frame draw.
            favortListTv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    favortListTv.getViewTreeObserver().removeOnPreDrawListener(this);
                    // If the right edge of the second line (index 1) plus the suffix width reaches
                    // the layout width, the text is cut at that line's end. For example, with a
                    // line end of 40 and a 6-character suffix, start is text[0,34) and end is
                    // text[0,35).
                    if (favortListTv.getLayout().getLineRight(1) + moreWidth >= favortListTv.getLayout().getWidth()) {
                        String start = (String) favortListTv.getText().subSequence(0, favortListTv.getLayout().getLineEnd(1) - suffix.length());
                        String end = (String) favortListTv.getText().subSequence(0, favortListTv.getLayout().getLineEnd(1) - (suffix.length() - 1));
                        String lastFive = end.substring(end.length() - 1);
                        // When the character at the cut is not "、", start is shortened back to its
                        // last "、" so that no partial name remains before the suffix.
                        if (!lastFive.equals("、")) {
                            start = start.substring(0, start.lastIndexOf("、"));
                        }
                        start = start + suffix;
                        favortListTv.setText(start);
                    } else {
                        favortListTv.setText(content);
                    }
                    return true;
                }
            });
        } else {
            favortListTv.setVisibility(View.GONE);
        }

        // This list is shown only when there are comments, and it gets a new layout manager and
        // adapter on every bind.
        RecyclerView commontRecycleView = (RecyclerView) helper.getView(R.id.commont_recycle_view);
        if (model.getDiscussList() != null && model.getDiscussList().size() > 0) {
            commontRecycleView.setVisibility(View.VISIBLE);
            commontRecycleView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            commontRecycleView.setNestedScrollingEnabled(false);
            // The layout position is captured at bind time and passed on to onItemDelectCommont.
            CommontAdapter commontAdapter = new CommontAdapter(model, model.getDiscussList(), helper.getLayoutPosition());
            commontRecycleView.setAdapter(commontAdapter);
        } else {
            commontRecycleView.setVisibility(View.GONE);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // A tap on the whole item passes false for isCommNeedFocus, while a tap on the
                    // comment count passes true.
                    onItemClickListener.onItemViewClick(model, false, model.getId());
                }
            }
        });
        helper.getView(R.id.tv_week_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemViewClick(model, true, model.getId());
                }
            }
        });
    }

    public interface OnItemClickListener {

        void onItemViewClick(ViewLogDetailsModel viewLogDetailsModel, boolean isCommNeedFocus, String reportId);

        /**
         * This is fired when a visible comment row other than the "..." row is tapped.
         */
        void onItemDelectCommont(ViewLogDetailsModel viewLogDetailsModel, ViewLogDetailsModel.DiscussListModel discussListModel, int itemPosition);

        /**
         * The boolean is the requested like state, true for like and false for unlike.
         */
        void onLikeBtnClick(@NonNull ViewLogDetailsModel model, int position, boolean b);

        void onAvatarClick(String empId, String name, String avater);
    }

    /**
     * Shows at most three comments, followed by a "..." row when there are more.
     */
    public class CommontAdapter extends RecyclerView.Adapter<CommontAdapter.PopItemViewHold> {

        /**
         * The constructor replaces this initial list with the model's own list by assignment, so
         * the two share one list and it is not copied.
         */
        ArrayList<ViewLogDetailsModel.DiscussListModel> discussList = new ArrayList<>();
        ViewLogDetailsModel model;
        int layoutPosition;
        public CommontAdapter(ViewLogDetailsModel model, ArrayList<ViewLogDetailsModel.DiscussListModel> discussList, int layoutPosition){
            this.discussList=discussList;
            this.model = model;
            this.layoutPosition = layoutPosition;
        }

        @Override
        public PopItemViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commont, parent, false);
            return new PopItemViewHold(view);
        }

        @Override
        public void onBindViewHolder(final PopItemViewHold holder, final int position) {
            // With more than three comments, position 3 is the "..." row in place of the fourth
            // comment. No click listener is set on that row.
            if (discussList.size() > 3 && position == getItemCount() - 1) {
                holder.tv_name.setText("...");
            }else{
                holder.tv_name.setText(discussList.get(position).getCreatedByName() + "：");
                holder.tv_content.setText(discussList.get(position).getContent());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            // The position is captured when the row is bound, and the list is read
                            // at click time.
                            onItemClickListener.onItemDelectCommont(model, discussList.get(position), layoutPosition);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // For example, 5 comments give 4 rows and 2 comments give 2 rows.
            return discussList.size() > 3 ? 4 : discussList.size();
        }

        public class PopItemViewHold extends RecyclerView.ViewHolder{
            private TextView tv_name;
            private TextView tv_content;
            public PopItemViewHold(View view) {
                super(view);
                tv_name=(TextView)view.findViewById(R.id.tv_name);
                tv_content=(TextView)view.findViewById(R.id.tv_content);
            }
        }
    }
}
