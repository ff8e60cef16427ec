/*
 * Lists a colleague's weekly reports for one month in a ListFragment paged by
 * OtherWeeklyNewPresent, which is built from "emp_id" and "month". The presenter reports the
 * loaded ids and paging state through setIdList. Tapping a row hands that state to
 * WeeklyDetailViewpagerActivity, so the pager works on the same list. Likes, comments and
 * deletions go to the presenter, which calls back with a position so that only that row is
 * re-bound.
 */
package com.sollenia.workbench.ui.weekly;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.adapter.WholeWeeklyNewAdapter;
import com.sollenia.workbench.present.OtherWeeklyNewPresent;

import java.util.ArrayList;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.BaseApplication;
import oa.library.base.ui.ListFragment;
import oa.library.model.ViewLogDetailsModel;
import oa.library.view.commentView.CircleCommentModel;

/**
 * A colleague's weekly reports of one month: like, comment (reply, delete own), open in the pager.
 */
public class OtherWeeklyNewFragment extends ListFragment<ViewLogDetailsModel, OtherWeeklyNewPresent> implements WholeWeeklyNewAdapter.OnItemClickListener {

    /**
     * Starts empty, so a tap before the first setIdList sends an empty id list to the pager.
     */
    private ArrayList<String> ids = new ArrayList<>();
    /**
     * page and pageSize start at 1 and 20 and are overwritten by the presenter's values.
     */
    private int dataSize, totalRow, page = 1, pageSize = 20;

    public static OtherWeeklyNewFragment newInstance(String empId, String month) {
        OtherWeeklyNewFragment fragment = new OtherWeeklyNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("emp_id", empId);
        bundle.putString("month", month);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public OtherWeeklyNewPresent newP() {
        return new OtherWeeklyNewPresent(getArguments().getString("emp_id"), getArguments().getString("month"));
    }

    @Override
    public BaseQuickAdapter<ViewLogDetailsModel, AutoBaseViewHolder> getBaseAdapter() {
        WholeWeeklyNewAdapter adapter = new WholeWeeklyNewAdapter();
        adapter.setItemClickListener(this);
        return adapter;
    }

    public void setIdList(boolean isLoadMore, ArrayList<String> ids, int size, int totalRow, int page, int pageSize) {
        // The id list is replaced, not merged, so the presenter must pass the full list loaded so
        // far.
        this.ids = ids;
        this.totalRow = totalRow;
        // Load-more adds the new page size, and a refresh starts over. For example, 20 rows and
        // then a load-more of 20 give 40, and a later refresh of 20 gives 20.
        this.dataSize = isLoadMore ? dataSize + size : size;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public void onItemViewClick(ViewLogDetailsModel model, boolean isComment, String id) {
        // Passes the tapped report's id and name and the comment flag, together with the ids,
        // counts and month held here.
        WeeklyDetailViewpagerActivity.launch(getActivity(), model.getId(), model.getName(), isComment, true, ids, model.getId(),
                dataSize, totalRow, page, pageSize, getArguments().getString("month"));
    }

    /**
     * Avatar taps are ignored on this page.
     */
    @Override
    public void onAvatarClick(String empId, String name, String avatar) {
    }

    @Override
    public void onLikeBtnClick(@NonNull ViewLogDetailsModel model, int position, boolean like) {
        // like true adds a like and false removes it. The position lets the presenter refresh just
        // that row.
        if (like) {
            getP().addLike(model, position);
        } else {
            getP().delLike(model, position);
        }
    }

    /** No comment: new comment; own comment: delete it; someone else's: reply. */
    @Override
    public void onItemCommentReply(@NonNull ViewLogDetailsModel model, int position, CircleCommentModel comment) {
        // Comparing the account id with the comment's author deletes the user's own comment at
        // once, with no dialog. A null comment skips this check and opens the dialog for a new
        // comment.
        if (comment != null && BaseApplication.getInstance().getAccountId().equals(comment.getUserid())) {
            getP().deleteComment(model, comment.getId(), position);
            return;
        }
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_input, null);
        dialog.setContentView(view);
        EditText etContent = view.findViewById(R.id.et_content);
        // Only a reply gets the "回复name：" hint.
        if (comment != null) {
            etContent.setHint("回复" + comment.getName() + "：");
        }
        view.findViewById(R.id.tv_send).setOnClickListener(v -> {
            String content = etContent.getText().toString();
            // Empty text keeps the dialog open and shows a toast.
            if (TextUtils.isEmpty(content)) {
                showToast("请输入评论内容");
                return;
            }
            dialog.dismiss();
            // A top-level comment sends empty strings for the reply target's id, user id and name.
            getP().addDiscuss(model, content, comment == null ? "" : comment.getId(), comment == null ? "" : comment.getUserid(),
                    comment == null ? "" : comment.getName(), position);
        });
        dialog.show();
    }

    /**
     * Each of the three callbacks re-binds only the row at the given position.
     */
    public void onCommentSuccess(int position) {
        mInfoAdapter.notifyItemChanged(position);
    }

    public void onDelCommentSuccess(int position) {
        mInfoAdapter.notifyItemChanged(position);
    }

    public void onLikeSuccess(int position) {
        mInfoAdapter.notifyItemChanged(position);
    }
}
