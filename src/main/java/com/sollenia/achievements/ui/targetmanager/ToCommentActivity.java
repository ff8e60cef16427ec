/*
 * Shows a screen where the user scores a target and its key results, then submits the review to
 * the server. launch stores a TargetCommentsListModel in the intent. initData reads it back, fills
 * the header labels and the key-result list, and wires ten rating bars to this activity.
 * onRatingChanged snaps values the user sets to whole stars. onClick packs the two groups of five
 * ratings into two AddTargetCommentsListModel entries, serialises them with Gson and hands them,
 * with the typed comment, to addReview, which posts them and closes the screen with RESULT_OK on
 * success.
 */
package com.sollenia.achievements.ui.targetmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.sollenia.achievements.R;
import com.sollenia.achievements.model.AddTargetCommentsListModel;
import com.sollenia.achievements.model.CheckCompanyTargetsModel;
import com.sollenia.achievements.model.TargetCommentsListModel;
import com.sollenia.achievements.net.NetApi;

import java.util.ArrayList;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ToolBarActivity;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ViewUtil;
import oa.library.widget.WrapContentLinearLayoutManager;

public class ToCommentActivity extends ToolBarActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {
    /**
     * Key for the Serializable extra; launch writes it and initData reads it, so both must use
     * this same constant.
     */
    private static final String SELECT_MODEL = "select_model";

    /**
     * The model must be non-null, because initData dereferences it without a check.
     */
    public static void launch(FragmentActivity from, TargetCommentsListModel selectModel) {
        Intent intent = new Intent(from, ToCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(SELECT_MODEL, selectModel);
        intent.putExtras(bundle);
        from.startActivity(intent);
    }

    TargetCommentsListModel mTargetCommentsListModel;

    TextView tv_target_name;

    RecyclerView recycler_creat_key;

    EditText edit_text;

    TextView tv_submit;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A missing extra yields null here, and the getTargetName call below would then throw.
        mTargetCommentsListModel = (TargetCommentsListModel) getIntent().getSerializableExtra(SELECT_MODEL);

        tv_target_name = findViewById(R.id.tv_target_name);
        recycler_creat_key = findViewById(R.id.recycler_creat_key);
        edit_text = findViewById(R.id.edit_text);
        tv_submit = findViewById(R.id.tv_submit);
        tv_ref_name = findViewById(R.id.tv_ref_name);
        tv_target_name.setText("目标(O): "+mTargetCommentsListModel.getTargetName());
        // The related-target label is shown only when a ref name exists. "org" is tested before
        // "company", so a type containing both gets the department prefix, and any other type gets
        // no prefix.
        if (!TextUtils.isEmpty(mTargetCommentsListModel.getRefName())) {
            ViewUtil.setVisible(tv_ref_name);
            if (!TextUtils.isEmpty(mTargetCommentsListModel.getRefType()) && mTargetCommentsListModel.getRefType().contains("org")) {
                tv_ref_name.setText("关联的目标: (部门)"+mTargetCommentsListModel.getRefName());
            } else if (!TextUtils.isEmpty(mTargetCommentsListModel.getRefType()) && mTargetCommentsListModel.getRefType().contains("company")) {
                tv_ref_name.setText("关联的目标: (公司)"+mTargetCommentsListModel.getRefName());
            }else{
                tv_ref_name.setText("关联的目标: "+mTargetCommentsListModel.getRefName());
            }
        } else {
            ViewUtil.setGone(tv_ref_name);
        }
        // The target id is kept in the content description so that onClick can read it back as
        // refId for both entries; a null id becomes the string "null" there through
        // String.valueOf.
        tv_target_name.setContentDescription(mTargetCommentsListModel.getId());

        // A vertical, non-reversed list of the model's actions, sized by the wrap-content layout
        // manager.
        recycler_creat_key.setLayoutManager(new oa.library.widget.WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        creatTargetKeyAdapter = new TargetKeyAdapter();
        creatTargetKeyAdapter.setNewData(mTargetCommentsListModel.getActionsList());
        creatTargetKeyAdapter.bindToRecyclerView(recycler_creat_key);
        recycler_creat_key.setAdapter(creatTargetKeyAdapter);


        // onClick never checks which view was clicked, so the submit label must stay its only
        // registered source.
        tv_submit.setOnClickListener(this);

        // The first five bars score the target and the five prefixed with a_ score the actions,
        // matching how onClick reads them into the "target" and "action" entries.
        app_ratingbar_one = findViewById(R.id.app_ratingbar_one);
        app_ratingbar_two = findViewById(R.id.app_ratingbar_two);
        app_ratingbar_there = findViewById(R.id.app_ratingbar_there);
        app_ratingbar_four = findViewById(R.id.app_ratingbar_four);
        app_ratingbar_five = findViewById(R.id.app_ratingbar_five);

        a_app_ratingbar_one = findViewById(R.id.a_app_ratingbar_one);
        a_app_ratingbar_two = findViewById(R.id.a_app_ratingbar_two);
        a_app_ratingbar_there = findViewById(R.id.a_app_ratingbar_there);
        a_app_ratingbar_four = findViewById(R.id.a_app_ratingbar_four);
        a_app_ratingbar_five = findViewById(R.id.a_app_ratingbar_five);

        app_ratingbar_one.setOnRatingBarChangeListener(this);
        app_ratingbar_two.setOnRatingBarChangeListener(this);
        app_ratingbar_there.setOnRatingBarChangeListener(this);
        app_ratingbar_four.setOnRatingBarChangeListener(this);
        app_ratingbar_five.setOnRatingBarChangeListener(this);

        a_app_ratingbar_one.setOnRatingBarChangeListener(this);
        a_app_ratingbar_two.setOnRatingBarChangeListener(this);
        a_app_ratingbar_there.setOnRatingBarChangeListener(this);
        a_app_ratingbar_four.setOnRatingBarChangeListener(this);
        a_app_ratingbar_five.setOnRatingBarChangeListener(this);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Calling setRating from code fires this listener again with fromUser false, so the guard
        // stops the correction from looping. For example, 2.5 becomes 3 and 2.4 becomes 2.
        if (fromUser) {
            // Round user input to whole stars
            ratingBar.setRating((int) (rating + 0.5F));
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing first means a second tap, such as a retry after a failed request, sends exactly
        // two fresh entries and not stale ones.
        mInfoDatas.clear();
        AddTargetCommentsListModel addTargetCommentsListModel = new AddTargetCommentsListModel();
        addTargetCommentsListModel.setRefId(String.valueOf(tv_target_name.getContentDescription()));
        // Ratings go out as float strings (three stars gives "3.0"); bars one to five map in order
        // to fS, fM, fA, fR and fT.
        addTargetCommentsListModel.setfS(String.valueOf(app_ratingbar_one.getRating()));
        addTargetCommentsListModel.setfM(String.valueOf(app_ratingbar_two.getRating()));
        addTargetCommentsListModel.setfA(String.valueOf(app_ratingbar_there.getRating()));
        addTargetCommentsListModel.setfR(String.valueOf(app_ratingbar_four.getRating()));
        addTargetCommentsListModel.setfT(String.valueOf(app_ratingbar_five.getRating()));
        addTargetCommentsListModel.setType("target");
        mInfoDatas.add(addTargetCommentsListModel);
        AddTargetCommentsListModel addActionCommentsListModel = new AddTargetCommentsListModel();
        addActionCommentsListModel.setRefId(String.valueOf(tv_target_name.getContentDescription()));
        addActionCommentsListModel.setfS(String.valueOf(a_app_ratingbar_one.getRating()));
        addActionCommentsListModel.setfM(String.valueOf(a_app_ratingbar_two.getRating()));
        addActionCommentsListModel.setfA(String.valueOf(a_app_ratingbar_there.getRating()));
        addActionCommentsListModel.setfR(String.valueOf(a_app_ratingbar_four.getRating()));
        addActionCommentsListModel.setfT(String.valueOf(a_app_ratingbar_five.getRating()));
        addActionCommentsListModel.setType("action");
        mInfoDatas.add(addActionCommentsListModel);
        // Sends a JSON array of the two entries with the comment text, which may be empty; the id
        // passed here is the same value used as refId.
        addReview(new Gson().toJson(mInfoDatas), edit_text.getText().toString(), mTargetCommentsListModel.getId());
    }

    TargetKeyAdapter creatTargetKeyAdapter;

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

    /**
     * Reusable buffer filled only by onClick and serialised immediately afterwards.
     */
    ArrayList<AddTargetCommentsListModel> mInfoDatas = new ArrayList<>();

    TextView tv_ref_name;

    /**
     * The third argument is always an empty string and the last is always "perf". The chain
     * applies the library's scheduler and API transformer, and then binds the request to this
     * activity's lifecycle. The loading indicator is shown before the call and hidden on both the
     * failure path and the success path.
     */
    public void addReview(String infos, String comments, String id) {
        showLoading();
        NetApi.getAchievementsService().addReview(infos, comments, "", id,"perf")
                .compose(XApi.<DataResponse<CheckCompanyTargetsModel>>getScheduler())
                .compose(XApi.<DataResponse<CheckCompanyTargetsModel>>getApiTransformer())
                .compose(this.<DataResponse<CheckCompanyTargetsModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<CheckCompanyTargetsModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        hideLoading();
                        showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<CheckCompanyTargetsModel> checkCompanyTargetsModelDataResponse) {
                        hideLoading();
                        showToast("点评成功");
                        // The result is set before finish so that any caller expecting a result
                        // receives RESULT_OK.
                        ToCommentActivity.this.setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_to_comment;
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * Renders each action of the selected target as a numbered key-result row.
     */
    public class TargetKeyAdapter extends BaseQuickAdapter<TargetCommentsListModel.ActionsTargetCommentsListModel, AutoBaseViewHolder> {
        public TargetKeyAdapter() {
            super(R.layout.item_target_comments_key);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, TargetCommentsListModel.ActionsTargetCommentsListModel item) {
            // Hides the divider on the last row only; with three items, positions 0 and 1 keep it
            // and position 2 hides it.
            helper.setVisible(R.id.bottom_line, helper.getLayoutPosition() == getItemCount() - 1 ? false : true);
            // Numbering is one-based, so position 0 shows as "KR1: " followed by the action
            // content.
            helper.setText(R.id.key_name, "KR" + (helper.getLayoutPosition() + 1) + ": " + item.getActionContent());
        }
    }

}
