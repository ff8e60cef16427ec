/*
 * Lets a leader score an examine task. It shows the person's self score, comment, name and avatar,
 * and opens a score-picking dialog when an item asks for one. newInstance stores the task id,
 * initData hands it to the presenter, and showSuccess fills the header only when the target list
 * is non-empty. onItemKeyClick records the item's visibility flag and shows the reused
 * ScoreSelectDialog on the child fragment manager with this fragment as its listener. Picked
 * scores come back through onScoreCountValue.
 */
package com.sollenia.achievements.ui.selfevaluation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sollenia.achievements.R;
import com.sollenia.achievements.adapter.LeadershipScoreListAdapter;
import com.sollenia.achievements.dialog.ScoreSelectDialog;
import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.model.PerfEvaluateTaskTargetsModel;
import com.sollenia.achievements.model.ScoreValueListModel;
import com.sollenia.achievements.present.LeadershipScorePresent;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.BaseFragment;
import oa.library.base.ui.scrollable.ScrollableHelper;
import oa.library.model.ActionsListModel;
import oa.library.widget.UserHeadView;

/**
 * 类描述：绩效考核打分
 */

public class LeadershipScoreFragment extends BaseFragment<LeadershipScorePresent> implements LeadershipScoreListAdapter.OnItemClickListener, ScoreSelectDialog.OnItemClickListener, View.OnClickListener, ScrollableHelper.ScrollableContainer {
    /**
     * Starts as an empty model so the field is never null; showSuccess replaces it only when the
     * target list has entries.
     */
    PerfEvaluateListModel perfEvaluateListModel = new PerfEvaluateListModel();
    TextView tv_count_vaule;
    TextView tv_comment;
    ScrollView scroll_view;
    TextView tv_self_name;
    UserHeadView tv_avatar;

    LinearLayout layout_summarize_details;//总结详情

    ScoreSelectDialog mScoreSelectDialog;
    private static final String SELECT_ID = "id";
    /**
     * Holds the visibility passed to the most recent onItemKeyClick.
     */
    int visibility;
    @Override
    public void onViewInfo(int visibility) {

    }

    public static LeadershipScoreFragment newInstance(String examineId) {
        LeadershipScoreFragment fragment = new LeadershipScoreFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SELECT_ID, examineId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        tv_count_vaule = (TextView) $(R.id.tv_count_vaule);
        tv_comment = (TextView) $(R.id.tv_comment);
        scroll_view = (ScrollView) $(R.id.scroll_view);
        tv_self_name = (TextView) $(R.id.tv_self_name);
        tv_avatar = (UserHeadView) $(R.id.tv_avatar);
        layout_summarize_details = (LinearLayout) $(R.id.layout_summarize_details);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getP().getExamineTaskDetails(getArguments().getString(SELECT_ID));
    }

    /**
     * An empty list leaves every view, the stored model and the summary row's listener untouched,
     * so the row has no click action until a non-empty result arrives. list itself must be
     * non-null.
     */
    public void showSuccess(PerfEvaluateListModel perfEvaluateListModel, List<PerfEvaluateTaskTargetsModel> list) {
        if (list.size()>0){
            this.perfEvaluateListModel = perfEvaluateListModel;
            // The score becomes text by string concatenation, with no number formatting applied.
            tv_count_vaule.setText(perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getSelfScore() + "");
            tv_comment.setText(perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getSelfContent());
            tv_self_name.setText(perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getSelfInfo().getName());
            tv_avatar.setHead(perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getSelfInfo().getName(), perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getSelfInfo().getAvatar());
            // The listener reads the id from the arguments at tap time, so it opens the same task
            // this fragment was made for.
            layout_summarize_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelfEvaluationInfoActivity.launch(getActivity(), getArguments().getString(SELECT_ID));
                }
            });
        }
    }

    @Override
    public void onItemKeyClick(String keys, String name, int visibility) {
        this.visibility = visibility;
        // The item's keys are passed on as the dialog's position argument.
        showScoreDialog(keys, name);
    }

    /**
     * One dialog instance is reused. While it is not added, it is added through a transaction
     * committed with state loss allowed, so adding it after state is saved does not throw. While it
     * is still added, its dialog is shown again.
     */
    private void showScoreDialog(String position, String name) {
        if (mScoreSelectDialog == null) {
            mScoreSelectDialog = new ScoreSelectDialog("leader");
        }
        mScoreSelectDialog.setCancelable(true);
        // The listener is rebound before either branch, so a dialog that is shown again reports
        // back with the latest keys and name, not those of the first tap.
        mScoreSelectDialog.setOnItemClickListener(this, position, name);
        FragmentManager ft = getChildFragmentManager();
        if (!mScoreSelectDialog.isAdded()) {
            FragmentTransaction fragmentTransaction = ft.beginTransaction();
            // Tagged with the dialog's class name; the child manager ties the dialog's lifetime to
            // this fragment.
            fragmentTransaction.add(mScoreSelectDialog, mScoreSelectDialog.getClass().getName());
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            // getDialog() can be null while the fragment is added but its dialog is not yet
            // created, so show() is called only when it exists.
            if (mScoreSelectDialog.getDialog() != null) {
                mScoreSelectDialog.getDialog().show();
            }
        }
    }

    @Override
    public void onItemClick(int position, String key, String content) {

    }

    @Override
    public void onScoreCountValue(List<ScoreValueListModel> countValue) {
        // Each returned score is written to the error log under "AAA" plus its index, for example
        // "AAA0" for the first entry.
        for (int i = 0; i < countValue.size(); i++) {
            countValue.get(i).getScore();
            Log.e("AAA" + i, countValue.get(i).getScore() + "");
        }
    }

    @Override
    public void onViewInfo2(int position) {
        mInfoVisibleDatas = getActionsListModelDatas();
    }

    ArrayList<ActionsListModel> mInfoGoneDatas = new ArrayList<>();
    ArrayList<PerfEvaluateTaskTargetsModel> mInfoVisibleDatas = new ArrayList<>();
    String operate = "";
    boolean isTrigger = false;

    public ArrayList<PerfEvaluateTaskTargetsModel> getInfoDatas() {
        return new ArrayList<PerfEvaluateTaskTargetsModel>();
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes made by the caller show
     * through.
     */
    public void setDateList(ArrayList<PerfEvaluateTaskTargetsModel> mInfoVisibleDatas) {
        this.modelArrayList = mInfoVisibleDatas;
    }

    ArrayList<PerfEvaluateTaskTargetsModel> modelArrayList = new ArrayList<>();

    private void submitData(ArrayList<PerfEvaluateTaskTargetsModel> mInfoVisibleDatas, String leaderCount, boolean isSave) {
    }

    /**
     * Focus is enabled and requested first because the input method shows the keyboard for the
     * focused view. Flag 0 asks for neither implicit nor forced display, and the method is static,
     * so callers pass their own context.
     */
    public static void showSoftInputFromWindow(Context mContext, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    @Override
    public void onClick(View view) {
    }

    public ArrayList<PerfEvaluateTaskTargetsModel> getActionsListModelDatas() {
        return new ArrayList<PerfEvaluateTaskTargetsModel>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_leaders_score;
    }

    @Override
    public LeadershipScorePresent newP() {
        return new LeadershipScorePresent();
    }

    /**
     * Returns the view bound in bindUI, so it is null before bindUI runs.
     */
    @Override
    public View getScrollableView() {
        return scroll_view;
    }
}
