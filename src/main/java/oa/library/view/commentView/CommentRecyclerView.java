/*
 * Shows the first comments of a post in a vertical list and collapses any overflow behind a
 * clickable "查看全部N条评论" footer. setAdapterView converts the incoming discussion beans into display
 * models and decides between the full list and a truncated one. Item and footer clicks are relayed
 * through the view's own listener, which must be set for clicks to have any effect.
 */
package oa.library.view.commentView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import oa.library.R;
import oa.library.utils.ListUtils;
import oa.library.widget.WrapContentLinearLayoutManager;

public class CommentRecyclerView extends RecyclerView {

    /**
     * Created once in initView and reused for every data set.
     */
    private CommentAdapter mCommentAdapter;
    /**
     * Text inside the footer, which shows the total comment count.
     */
    private TextView mFooterTextView;
    /**
     * Optional and null until set. While it is null, clicks are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public CommentRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public CommentRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Runs from every constructor, so the layout manager, the adapter and the footer are always
     * ready before setAdapterView is called.
     */
    private void initView(Context context) {
        setLayoutManager(new WrapContentLinearLayoutManager(context, VERTICAL, false));
        // 关闭item变化动画
        if (getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
        }
        mCommentAdapter = new CommentAdapter();
        mCommentAdapter.setHeaderFooterEmpty(false, false);
        setAdapter(mCommentAdapter);

        // Inflated with no parent. The adapter becomes its owner when it is registered as the
        // footer.
        final View footerView = LayoutInflater.from(context).inflate(R.layout.item_moment_comment_footer, null);
        mFooterTextView = (TextView) footerView.findViewById(R.id.tv_foooter);
        mCommentAdapter.setFooterView(footerView);
        // Footer clicks pass along the footer view and the adapter, so the caller can expand the
        // list or open the full comments.
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onFooterViewClick(footerView, mCommentAdapter);
                }
            }
        });

        // Adapter item clicks are re-sent with the concrete CommentAdapter type in place of the
        // generic BaseQuickAdapter.
        mCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mCommentAdapter, view, position);
                }
            }
        });
    }

    /**
     * A footerCount of zero or less means no limit. Example: with 7 comments and footerCount 5,
     * the first 5 rows are shown and the footer reads 查看全部7条评论. With 5 comments and footerCount 5,
     * all rows show and the footer is hidden.
     */
    public void setAdapterView(List<NewMomentDiscuss> dataList, int footerCount) {
        List<CircleCommentModel> comments = transferJavaBean(dataList);
        int size = ListUtils.getSize(comments);
        if (footerCount <= 0 || size <= footerCount) {
            mCommentAdapter.setNewData(comments);
            // Both the footer container and its text are hidden, so no empty footer row takes
            // space.
            mCommentAdapter.getFooterLayout().setVisibility(GONE);
            mFooterTextView.setVisibility(GONE);
        } else {
            mCommentAdapter.setNewData(comments.subList(0, footerCount));
            mCommentAdapter.getFooterLayout().setVisibility(VISIBLE);
            mFooterTextView.setVisibility(VISIBLE);
            mFooterTextView.setText("查看全部" + size + "条评论");// 评论数超过上限时显示底部
        }
    }

    /**
     * Builds a new list on each call and returns it even when it is empty. The creator's ID and
     * name become the model's userid and name.
     */
    private List<CircleCommentModel> transferJavaBean(List<NewMomentDiscuss> dataList) {
        List<CircleCommentModel> circleCommentModels = new ArrayList<>();
        int size = ListUtils.getSize(dataList);
        for (int i = 0; i < size; i++) {
            NewMomentDiscuss newMomentDiscuss = dataList.get(i);
            CircleCommentModel circleCommentModel = new CircleCommentModel();
            circleCommentModel.setId(newMomentDiscuss.getId());
            circleCommentModel.setCompanyId(newMomentDiscuss.getCompanyId());
            circleCommentModel.setContent(newMomentDiscuss.getContent());
            circleCommentModel.setUserid(newMomentDiscuss.getCreatedBy());
            circleCommentModel.setName(newMomentDiscuss.getCreatedByName());
            circleCommentModel.setCreatedTime(newMomentDiscuss.getCreatedTime());
            circleCommentModel.setReplayedName(newMomentDiscuss.getReplayedName());
            circleCommentModel.setReplayedAccountId(newMomentDiscuss.getReplayedAccountId());
            // Rows built here are always marked as having no sub-moment.
            circleCommentModel.setHasSubMoment(false);

            circleCommentModels.add(circleCommentModel);
        }

        return circleCommentModels;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(CommentAdapter adapter, View view, int position);

        void onFooterViewClick(View view, CommentAdapter adapter);
    }
}
