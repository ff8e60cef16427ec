/*
 * Shows one target's review page in a fragment that newInstance builds from a serialized
 * TargetCommentsListModel and a belongType string. initData reads the model from the arguments and
 * looks up every view. It then fills, in order, the key results list, the comment count and
 * comment list, the target and related target names, and two rows of five star ratings. It
 * finishes with the review entry and the grid of other reviewers. Tapping the review entry opens
 * ToCommentActivity with the same model. A successful result is reported to the host
 * SummaryInfoActivity along with the parent TargetCommentsSwitchFragment's current page.
 */
package com.sollenia.achievements.ui.targetmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.R;
import com.sollenia.achievements.adapter.TargetCommentListInfoAdapter;
import com.sollenia.achievements.model.TargetCommentsListModel;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.BaseFragment;
import oa.library.utils.ListUtils;
import oa.library.utils.ViewUtil;
import oa.library.widget.UserHeadView;
import oa.library.widget.WrapContentLinearLayoutManager;

public class TargetCommentsFragment extends BaseFragment {

    TextView tv_target_name;

    /**
     * These five ratings are filled from the fS, fM, fA, fR and fT scores, and the five a_
     * prefixed bars below come from the matching A_ getters.
     */
    RatingBar app_ratingbar_one;

    RatingBar app_ratingbar_two;

    RatingBar app_ratingbar_there;

    RatingBar app_ratingbar_four;

    RatingBar app_ratingbar_five;

    RatingBar a_app_ratingbar_one;

    RatingBar a_app_ratingbar_two;

    RatingBar a_app_ratingbar_there;

    RatingBar a_app_ratingbar_four;

    RatingBar a_app_ratingbar_five;

    RecyclerView recycler_creat_key;

    TextView tv_comment_number;

    RecyclerView recycler_comment;

    TextView tv_other_person;

    RecyclerView other_comment_list;

    TextView tv_no_data_other;

    TextView tv_to_comment;

    TextView tv_ref_name;

    /**
     * initData replaces this with the model from the arguments; the empty instance only exists
     * before that runs.
     */
    TargetCommentsListModel targetCommentsListModel = new TargetCommentsListModel();

    /**
     * This request code matches the ToCommentActivity result in onActivityResult.
     */
    private final static int EDIT_DETAIL_REQUEST_CODE = 102;

    private static final String SELECT_MODEL = "select_model";

    @Override
    public int getLayoutId() {
        return R.layout.fg_target_comments;
    }

    /**
     * The model must be Serializable for putSerializable. belongType is stored under the literal
     * key "belongType", and initData compares it with "self".
     */
    public static TargetCommentsFragment newInstance(TargetCommentsListModel item, String belongType) {
        TargetCommentsFragment fragment = new TargetCommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SELECT_MODEL, item);
        bundle.putString("belongType", belongType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // This needs the arguments set by newInstance: without them getArguments returns null and
        // this line throws.
        targetCommentsListModel = (TargetCommentsListModel) getArguments().getSerializable(SELECT_MODEL);

        tv_target_name = $(R.id.tv_target_name);

        app_ratingbar_one = $(R.id.app_ratingbar_one);
        app_ratingbar_two = $(R.id.app_ratingbar_two);
        app_ratingbar_there = $(R.id.app_ratingbar_there);
        app_ratingbar_four = $(R.id.app_ratingbar_four);
        app_ratingbar_five = $(R.id.app_ratingbar_five);

        a_app_ratingbar_one = $(R.id.a_app_ratingbar_one);
        a_app_ratingbar_two = $(R.id.a_app_ratingbar_two);
        a_app_ratingbar_there = $(R.id.a_app_ratingbar_there);
        a_app_ratingbar_four = $(R.id.a_app_ratingbar_four);
        a_app_ratingbar_five = $(R.id.a_app_ratingbar_five);

        recycler_creat_key = $(R.id.recycler_creat_key);
        tv_comment_number = $(R.id.tv_comment_number);
        recycler_comment = $(R.id.recycler_comment);
        tv_other_person = $(R.id.tv_other_person);
        other_comment_list = $(R.id.other_comment_list);
        tv_no_data_other = $(R.id.tv_no_data_other);
        tv_to_comment = $(R.id.tv_to_comment);
        tv_ref_name = $(R.id.tv_ref_name);

        recycler_creat_key.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Key results are listed in model order and numbered by TargetKeyAdapter.
        TargetKeyAdapter mAdapter = new TargetKeyAdapter();
        mAdapter.setNewData(targetCommentsListModel.getActionsList());
        recycler_creat_key.setAdapter(mAdapter);

        // The count is appended only when there are comments; otherwise the label ends with a
        // space and no number.
        if (!ListUtils.isEmpty(targetCommentsListModel.getDiscussList()) && targetCommentsListModel.getDiscussList().size() > 0) {
            tv_comment_number.setText("评论 " + targetCommentsListModel.getDiscussList().size());
        } else {
            tv_comment_number.setText("评论 ");
        }


        recycler_comment.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        TargetCommentListInfoAdapter mCommentListAdapter = new TargetCommentListInfoAdapter(getActivity(), targetCommentsListModel.getDiscussList());

        // These are two views of the comments for collapsing: the open list holds every comment
        // and the hide list holds the first three.
        List<TargetCommentsListModel.DiscussList> luckycodehidelist = new ArrayList<>();
        List<TargetCommentsListModel.DiscussList> luckycodeopenlist = new ArrayList<>();

        if (!ListUtils.isEmpty(targetCommentsListModel.getDiscussList())) {
            // Collapsing starts only above four comments. With 6 comments the adapter starts with
            // the first 3 and can open to all 6. With 4 or fewer, the comments go straight to
            // setRealList and both local lists stay empty.
            if (targetCommentsListModel.getDiscussList().size() > 4) {
                for (int i = 0; i < targetCommentsListModel.getDiscussList().size(); i++) {
                    luckycodeopenlist.add(targetCommentsListModel.getDiscussList().get(i));
                }
                for (int i = 0; i < 3; i++) {
                    luckycodehidelist.add(targetCommentsListModel.getDiscussList().get(i));
                }

                mCommentListAdapter.setHideList(luckycodehidelist);
            } else {
                mCommentListAdapter.setRealList(targetCommentsListModel.getDiscussList());
            }
        }


        // The adapter calls back here to switch between the collapsed list and the full list built
        // above.
        mCommentListAdapter.setHideOrShowCallBack(new TargetCommentListInfoAdapter.HideOrShowCallBack() {


            @Override
            public void hide() {
                mCommentListAdapter.setHideList(luckycodehidelist);
            }


            @Override
            public void open() {
                mCommentListAdapter.setOpenList(luckycodeopenlist);
            }
        });
        recycler_comment.setAdapter(mCommentListAdapter);

        tv_target_name.setText("目标(O): " + targetCommentsListModel.getTargetName());

        // The related target line shows only when refName is set. A refType containing "org" gets
        // the (部门) prefix and one containing "company" gets (公司), checked in that order. Anything
        // else gets no prefix.
        if (!TextUtils.isEmpty(targetCommentsListModel.getRefName())) {
            ViewUtil.setVisible(tv_ref_name);
            if (!TextUtils.isEmpty(targetCommentsListModel.getRefType()) && targetCommentsListModel.getRefType().contains("org")) {
                tv_ref_name.setText("关联的目标: " + "(部门)" + targetCommentsListModel.getRefName());
            } else if (!TextUtils.isEmpty(targetCommentsListModel.getRefType()) && targetCommentsListModel.getRefType().contains("company")) {
                tv_ref_name.setText("关联的目标: " + "(公司)" + targetCommentsListModel.getRefName());
            } else {
                tv_ref_name.setText("关联的目标: " + targetCommentsListModel.getRefName());
            }
        } else {
            ViewUtil.setGone(tv_ref_name);
        }


        // Each score string must parse as a float, since Float.parseFloat throws on null or
        // non-numeric text.
        app_ratingbar_one.setRating(Float.parseFloat(targetCommentsListModel.getfS()));
        app_ratingbar_two.setRating(Float.parseFloat(targetCommentsListModel.getfM()));
        app_ratingbar_there.setRating(Float.parseFloat(targetCommentsListModel.getfA()));
        app_ratingbar_four.setRating(Float.parseFloat(targetCommentsListModel.getfR()));
        app_ratingbar_five.setRating(Float.parseFloat(targetCommentsListModel.getfT()));

        a_app_ratingbar_one.setRating(Float.parseFloat(targetCommentsListModel.getA_fS()));
        a_app_ratingbar_two.setRating(Float.parseFloat(targetCommentsListModel.getA_fM()));
        a_app_ratingbar_there.setRating(Float.parseFloat(targetCommentsListModel.getA_fA()));
        a_app_ratingbar_four.setRating(Float.parseFloat(targetCommentsListModel.getA_fR()));
        a_app_ratingbar_five.setRating(Float.parseFloat(targetCommentsListModel.getA_fT()));

        GridLayoutManager manager = new GridLayoutManager(context, 6,
                GridLayoutManager.VERTICAL, false);

        // belongType must be non-null here, since equals is called on it.
        if (getArguments().getString("belongType").equals("self")) {
            tv_to_comment.setVisibility(View.GONE);
        } else {
            tv_to_comment.setVisibility(View.VISIBLE);
        }

        // This check runs after the belongType one and sets the final visibility: a haveReview of
        // "Y" hides the review entry, and any other value shows it.
        if (!TextUtils.isEmpty(targetCommentsListModel.getHaveReview()) && targetCommentsListModel.getHaveReview().equals("Y")) {
            tv_to_comment.setVisibility(View.GONE);
        } else {
            tv_to_comment.setVisibility(View.VISIBLE);
        }

        // The full model goes to ToCommentActivity, and the result comes back to onActivityResult
        // under EDIT_DETAIL_REQUEST_CODE.
        tv_to_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ToCommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(SELECT_MODEL, targetCommentsListModel);
                intent.putExtras(bundle);
                startActivityForResult(intent, EDIT_DETAIL_REQUEST_CODE);
            }
        });

        // With other reviewers, the header shows their count and a six-column grid lists them.
        // Without any, the grid is hidden and the no-data text is shown.
        if (!ListUtils.isEmpty(targetCommentsListModel.getOtherReviewList())) {
            tv_other_person.setText("点评人员（" + targetCommentsListModel.getOtherReviewList().size() + "）");
            other_comment_list.setVisibility(View.VISIBLE);
            tv_no_data_other.setVisibility(View.GONE);

            manager = new GridLayoutManager(context, 6,
                    GridLayoutManager.VERTICAL, false);
            other_comment_list.setLayoutManager(manager);
            // Turning nested scrolling off makes the grid move with its scrolling parent instead
            // of scrolling on its own.
            other_comment_list.setNestedScrollingEnabled(false);
            LookStaffAdapter mLookStaffAdapter = new LookStaffAdapter();
            mLookStaffAdapter.setNewData(targetCommentsListModel.getOtherReviewList());
            other_comment_list.setAdapter(mLookStaffAdapter);

        } else {
            tv_other_person.setText("点评人员");
            other_comment_list.setVisibility(View.GONE);
            tv_no_data_other.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public Object newP() {
        // No presenter is used; the fragment works directly from its arguments.
        return null;
    }


    public class TargetKeyAdapter extends BaseQuickAdapter<TargetCommentsListModel.ActionsTargetCommentsListModel, AutoBaseViewHolder> {

        public TargetKeyAdapter() {
            super(R.layout.item_target_comments_key);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, TargetCommentsListModel.ActionsTargetCommentsListModel item) {
            // The divider under each key result is hidden on the last row.
            helper.setVisible(R.id.bottom_line,helper.getLayoutPosition()==getItemCount()-1?false:true);
            // Numbering is 1-based from the layout position, so the third row reads KR3.
            helper.setText(R.id.key_name, "KR" + (helper.getLayoutPosition() + 1) + ": " + item.getActionContent());
        }
    }

    public class LookStaffAdapter extends BaseQuickAdapter<TargetCommentsListModel.CommentPersonList, AutoBaseViewHolder> {

        public LookStaffAdapter() {
            super(R.layout.item_look_staff);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, TargetCommentsListModel.CommentPersonList item) {
            UserHeadView userHeadView = helper.getView(R.id.submit_user_head);
            userHeadView.setDefaultHead(item.getName(), item.getAvatar(), 9.0F, 10);
            helper.setText(R.id.tv_name, item.getName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for this fragment's own request code is handled; every result still
        // reaches the super call.
        if ((resultCode == Activity.RESULT_OK) && requestCode == EDIT_DETAIL_REQUEST_CODE) {
            // The casts need this fragment to sit in a SummaryInfoActivity under a
            // TargetCommentsSwitchFragment. The value 1 and that parent's current page index are
            // passed to commentInfo.
            SummaryInfoActivity mSummaryInfoActivity = (SummaryInfoActivity) getActivity();
            TargetCommentsSwitchFragment mPMTargetCommentsSwitchFragment = (TargetCommentsSwitchFragment) getParentFragment();
            if (mSummaryInfoActivity != null) {
                mSummaryInfoActivity.commentInfo(1, mPMTargetCommentsSwitchFragment.getCurrentItem());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
