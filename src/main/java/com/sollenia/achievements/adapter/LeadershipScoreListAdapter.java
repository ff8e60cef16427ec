/*
 * Lets a superior score each performance target in its own row, with an editable evaluation and
 * interview record and a nested list of actions that can be opened and closed. Binding loads a
 * target's texts into the row and adds text watchers that copy edits back into that target's
 * model. Binding also keeps a shared list of weighted scores, one per target, and hands it to the
 * listener after each bind. setScoreValue and setCountScore look a target up by id, change its
 * superior score and post a rebind of that row. getInfoDatas then walks all rows, checks the
 * fields of laid-out rows in a fixed order and passes the finished list to the fragment only when
 * no checked field is empty.
 */
package com.sollenia.achievements.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.utils.TextUtils;
import com.sollenia.achievements.R;
import com.sollenia.achievements.model.KeyResultsModel;
import com.sollenia.achievements.model.PerfEvaluateTaskTargetsModel;
import com.sollenia.achievements.model.ScoreValueListModel;
import com.sollenia.achievements.ui.selfevaluation.LeadershipScoreFragment;

import java.util.ArrayList;
import java.util.List;

import oa.library.model.ActionsListModel;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.utils.ViewUtils;
import oa.library.widget.NumberUtil;

/**
 * One row per performance target, with its superior score, evaluation and interview-record fields
 * and a nested list of actions. getInfoDatas reads the entered values back from the views, or
 * from the model of a row that is not laid out.
 */
public class LeadershipScoreListAdapter extends RecyclerView.Adapter<LeadershipScoreListAdapter.MainViewHolder> {
    /**
     * Used for toasts, for the dimension resources behind the title text sizes and for the
     * input-method service.
     */
    Context mContext;
    /**
     * The constructor keeps the caller's list itself, not a copy, so score and text edits made
     * here change the caller's models.
     */
    List<PerfEvaluateTaskTargetsModel> data = new ArrayList<>();
    /**
     * Holds one entry per target id, filled in by bind with that target's weighted score; the list
     * outlives single binds and is passed whole to onScoreCountValue.
     */
    List<ScoreValueListModel> scoreValueListModels = new ArrayList<>();
    /**
     * Starts as GONE and is overwritten with the last argument of setScoreValue and setCountScore.
     */
    int visibility = View.GONE;
    ScrollView scroll_view;
    int opened = -1;
    /**
     * Working value for setScoreValue: 100 for each action of the target being scored.
     */
    int countScore;

    public LeadershipScoreListAdapter(Context mContext, List<PerfEvaluateTaskTargetsModel> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated without attaching, because RecyclerView adds it itself; the layout's
        // root must be a ViewGroup, since the holder's constructor casts to one.
        return new MainViewHolder((ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_leadership_score, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder mainViewHolder, int i) {
        mainViewHolder.bind(i, data.get(i));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Passes straight through to setScoreValue, so i also ends up in visibility.
     */
    public void setScore(int score, String actionId, String targetId, int i) {
        setScoreValue(score, actionId, targetId, i);
    }


    /**
     * Stores score on the matching action, then rebuilds the target's score from all its actions.
     * Each action adds (score / 5) × (weight / 100) × countScore, cut to an int, and the sum is
     * divided by the action count in integer division. Example: two actions scored 5 and 4 with
     * weights 60 and 40 give countScore 200. The contributions are 1.0 × 120 = 120 and 0.8 × 80 =
     * 64, the sum is 184, and 184 / 2 = 92. A targetId that matches no target changes nothing.
     */
    public void setScoreValue(int score, String actionId, String targetId, int i) {
        this.visibility = i;
        final int position = getDataPosition(targetId);
        if (position >= 0) {
            final PerfEvaluateTaskTargetsModel model = data.get(position);
            if (model != null) {
                // countScore is 100 per action. Dividing by the
                // action count later cancels that factor again, so the result is about the sum of
                // score/5 × weight, as in the 92 above.
                countScore = 100 * model.getActionsList().size();
                if (model.getActionsList().size() == 1) {
                    countScore = 100;
                }
                if (model.getActionsList().size() == 2) {
                    countScore = 200;
                }
                if (model.getActionsList().size() == 3) {
                    countScore = 300;
                }
                if (model.getActionsList().size() == 4) {
                    countScore = 400;
                }

                //改变这一项的数据
                for (int j = 0; j < model.getActionsList().size(); j++) {
                    // Every action with a matching id gets the score. If none matches, the old
                    // scores stay, but the total is still rebuilt and the row refreshed.
                    if (model.getActionsList().get(j).getId().equals(actionId)) {
                        model.getActionsList().get(j).setSuperiorScore(score);
                    }
                }

                int count = 0;
                for (int j = 0; j < model.getActionsList().size(); j++) {
                    // The score goes through its string form and must read as a plain integer, or
                    // parseInt throws NumberFormatException.
                    int v = Integer.parseInt(String.valueOf(model.getActionsList().get(j).getSuperiorScore()));

                    // v * 20 is integer math before the float division: a score of 4 gives 80 /
                    // 100 = 0.8, and a score of 5 gives 1.0.
                    float m = v * 20 / 100f;

                    // The weight is a percent string, for example "40" becomes 0.4; text that is
                    // not a number throws NumberFormatException.
                    float p = Float.parseFloat(model.getActionsList().get(j).getWeightValue()) / 100f;

                    // Each action's share is cut to an int before it is added, so fractions are
                    // dropped action by action, not once at the end.
                    count = count + (int) (m * (countScore * p));
                }

                // Integer division again; a target with no actions makes this divide by zero and
                // throw ArithmeticException.
                model.setSuperiorScore(count / model.getActionsList().size());

                // The refresh runs as a later message on the calling thread's looper, outside the
                // current callback; RecyclerView refuses change notifications while it is laying
                // out or scrolling. new Handler() needs a thread with a Looper.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemChanged(position);
                    }
                });
            }
        }
    }

    /**
     * Sets the target's superior score directly from a decimal string, such as "92.0" from the
     * nested list's sum. A string that is not a number throws NumberFormatException; an unknown
     * targetId changes nothing.
     */
    public void setCountScore(String countScore, String targetId, int i) {
        this.visibility = i;
        final int position = getDataPosition(targetId);
        if (position >= 0) {
            final PerfEvaluateTaskTargetsModel model = data.get(position);
            if (model != null) {
                model.setSuperiorScore(Double.parseDouble(countScore));
                // As in setScoreValue, the row refresh is posted, not run at once.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemChanged(position);
                    }
                });
            }
        }
    }

    /**
     * Linear scan that returns the first target whose id matches. It skips null entries and
     * returns -1 when the list is empty or nothing matches, so callers must check for a negative
     * result.
     */
    public int getDataPosition(String id) {
        List<PerfEvaluateTaskTargetsModel> data = this.data;
        if (!ListUtils.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) != null && StringUtils.isEquals(data.get(i).getId(), id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Rows bound before this call do not report to the listener, because bind checks it for null
     * each time.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener, ScrollView scroll_view) {
        this.onItemClickListener = mOnItemClickListener;
        this.scroll_view = scroll_view;
    }

    private OnItemClickListener onItemClickListener;

    /**
     * onScoreCountValue gets the shared score list after every bind. onItemKeyClick gets the id
     * reported by the nested list, the owning target's id and the nested list's visibility at the
     * time of the click.
     */
    public interface OnItemClickListener {
        void onScoreCountValue(List<ScoreValueListModel> score);

        void onItemKeyClick(String key, String actionId, int visibility);

        void onViewInfo(int visibility);

        void onViewInfo2(int visibility);
    }

    /**
     * Builds the result in adapter order. It stops at the first empty field, checking each
     * action's score, evaluation and interview record and then the target's own evaluation and
     * record. On a stop it shows a toast with one-based target and item numbers, opens the empty
     * editor and returns without calling setDateList. layoutManager must belong to this adapter's
     * list, or positions map to the wrong rows.
     */
    public void getInfoDatas(LeadershipScoreFragment leadershipScoreFragment, RecyclerView recyclerViewRoot, RecyclerView.LayoutManager layoutManager) {
        ArrayList<PerfEvaluateTaskTargetsModel> dateList = new ArrayList<>();
        // Walks every target by its adapter position. A row that is laid out is validated and
        // read from its views; each row's nested list is read the same way.
        for (int i = 0; i < getItemCount(); i++) {
            // A new object for each laid-out row, holding only the fields set below; a row with no
            // views passes its original model instead.
            PerfEvaluateTaskTargetsModel actionsListModel = new PerfEvaluateTaskTargetsModel();
            View view = layoutManager.findViewByPosition(i);
            if (view == null) {
                // A row that is not laid out has no views; its model holds its values and edits.
                dateList.add(data.get(i));
                continue;
            }
            TextView tv_score_count = view.findViewById(R.id.tv_score_count);
            EditText tv_evaluate = view.findViewById(R.id.tv_evaluate);
            EditText tv_records = view.findViewById(R.id.tv_records);
            TextView tv_name = view.findViewById(R.id.tv_name);
            TextView tv_weight = view.findViewById(R.id.tv_weight);
            TextView tv_title = view.findViewById(R.id.tv_title);
            TextView tv_title_for = view.findViewById(R.id.tv_title_for);
            TextView tv_title_records = view.findViewById(R.id.tv_title_records);
            TextView tv_title_records_for = view.findViewById(R.id.tv_title_records_for);
            RecyclerView mRecyclerViewKey = view.findViewById(R.id.item_key_results_recycleView);
            ArrayList<ActionsListModel> model = new ArrayList<>();
            RecyclerView.LayoutManager layoutManagerC = mRecyclerViewKey.getLayoutManager();
            // The nested list's adapter must be a LeadershipScoreKeyListAdapter, as bind installs
            // it, or this cast throws ClassCastException.
            LeadershipScoreKeyListAdapter keyListAdapter = (LeadershipScoreKeyListAdapter) mRecyclerViewKey.getAdapter();
            Log.e("aasdf", layoutManagerC.getChildCount() + "");
            // How many actions are read depends on the nested adapter's data size, not on how many
            // child views exist.
            for (int j = 0; j < keyListAdapter.getData().size(); j++) {
                ActionsListModel actionsListModel1 = new ActionsListModel();
                View viewC = layoutManagerC.findViewByPosition(j);
                if (viewC == null) {
                    // A collapsed nested list lays out no rows; the action's model holds its values
                    // and edits.
                    model.add(keyListAdapter.getItem(j));
                    continue;
                }
                TextView tv_score = viewC.findViewById(R.id.tv_score);
                TextView tv_non_conformity = viewC.findViewById(R.id.tv_non_conformity);
                EditText tv_evaluate1 = viewC.findViewById(R.id.tv_evaluate);
                EditText tv_records1 = viewC.findViewById(R.id.tv_records);
                TextView tv_title1 = viewC.findViewById(R.id.tv_title);
                TextView tv_title_for1 = viewC.findViewById(R.id.tv_title_for);
                TextView tv_title_records1 = viewC.findViewById(R.id.tv_title_records);
                TextView tv_title_records_for1 = viewC.findViewById(R.id.tv_title_records_for);
                TextView tv_name1 = viewC.findViewById(R.id.tv_name);
                TextView tv_weight1 = viewC.findViewById(R.id.tv_weight);
                // An empty score marks the action by showing its non-conformity view, then stops.
                // Otherwise the score comes from the text and the action id from the view's tag.
                if (tv_score != null) {
                    if (TextUtils.isEmpty(tv_score.getText().toString())) {
                        Toast.makeText(mContext, "请输入目标(" + (i + 1) + ") 第" + (j + 1) + "项的成果评分", Toast.LENGTH_LONG).show();
                        tv_non_conformity.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        actionsListModel1.setSuperiorScore(Double.parseDouble(tv_score.getText().toString()));
                        actionsListModel1.setId(String.valueOf(tv_score.getTag()));
                    }
                }
                if (tv_evaluate1 != null) {
                    if (TextUtils.isEmpty(tv_evaluate1.getText().toString())) {
                        Toast.makeText(mContext, "请输入目标(" + (i + 1) + ") 第" + (j + 1) + "项的成果评价描述", Toast.LENGTH_LONG).show();
                        // This matches the evaluation click in bind: an empty interview record is
                        // closed and its titles resized, so only the missing evaluation editor
                        // stays open.
                        if (tv_records1.getText().toString().isEmpty()) {
                            tv_records1.setVisibility(View.GONE);
                            tv_title_records1.setTextSize(ViewUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.txt_15)));
                            tv_title_records_for1.setTextSize(ViewUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.txt_12)));
                        }
                        tv_evaluate1.setVisibility(View.VISIBLE);
                        tv_title1.setTextSize(ViewUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.txt_12)));
                        tv_title_for1.setTextSize(ViewUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.txt_12)));
                        showSoftInputFromWindow(mContext, tv_evaluate1);
                        return;
                    } else
                        actionsListModel1.setSuperiorContent(tv_evaluate1.getText().toString());
                }
                if (tv_records1 != null) {
                    if (TextUtils.isEmpty(tv_records1.getText().toString())) {
                        Toast.makeText(mContext, "请输入目标(" + (i + 1) + ") 第" + (j + 1) + "项的成果面谈记录描述", Toast.LENGTH_LONG).show();
                        // Mirror case: an empty evaluation is closed so that only the missing
                        // interview-record editor is open when the keyboard appears.
                        if (tv_evaluate1.getText().toString().isEmpty()) {
                            tv_evaluate1.setVisibility(View.GONE);
                            tv_title1.setTextSize(ViewUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.txt_15)));
                            tv_title_for1.setTextSize(ViewUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.txt_12)));
                        }
                        tv_records1.setVisibility(View.VISIBLE);
                        tv_title_records1.setTextSize(ViewUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.txt_12)));
                        tv_title_records_for1.setTextSize(ViewUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.txt_12)));
                        showSoftInputFromWindow(mContext, tv_records1);
                        return;
                    } else
                        actionsListModel1.setInterviewRecords(tv_records1.getText().toString());
                }
                // Action content and weight are read from view tags, not from the shown texts.
                if (tv_name1 != null) {
                    actionsListModel1.setActionContent(String.valueOf(tv_name1.getTag()));
                }
                if (tv_weight1 != null) {
                    actionsListModel1.setWeightValue(String.valueOf(tv_weight1.getTag()));
                }
                model.add(actionsListModel1);
            }
            // The target's own fields are checked only after all its laid-out actions have passed.
            if (tv_evaluate != null && TextUtils.isEmpty(tv_evaluate.getText().toString())) {
                Toast.makeText(mContext, "请输入目标(" + (i + 1) + ") 的目标评价描述", Toast.LENGTH_LONG).show();
                // Same opening as the evaluation click in bind: the empty record editor is closed
                // and its titles resized before the evaluation editor gets focus.
                if (tv_records.getText().toString().isEmpty()) {
                    tv_records.setVisibility(View.GONE);
                    tv_title_records.setTextSize(ViewUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.txt_15)));
                    tv_title_records_for.setTextSize(ViewUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.txt_12)));
                }
                tv_evaluate.setVisibility(View.VISIBLE);
                tv_title.setTextSize(ViewUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.txt_12)));
                tv_title_for.setTextSize(ViewUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.txt_12)));
                showSoftInputFromWindow(mContext, tv_evaluate);
                return;
            } else if (tv_records != null && TextUtils.isEmpty(tv_records.getText().toString())) {
                Toast.makeText(mContext, "请输入目标(" + (i + 1) + ") 的目标面谈描述", Toast.LENGTH_LONG).show();
                // Same as the record click in bind: an empty evaluation editor is closed before
                // the record editor opens.
                if (tv_evaluate.getText().toString().isEmpty()) {
                    tv_evaluate.setVisibility(View.GONE);
                    tv_title.setTextSize(ViewUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.txt_15)));
                    tv_title_for.setTextSize(ViewUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.txt_12)));
                }
                tv_records.setVisibility(View.VISIBLE);
                tv_title_records.setTextSize(ViewUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.txt_12)));
                tv_title_records_for.setTextSize(ViewUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.txt_12)));
                showSoftInputFromWindow(mContext, tv_records);
                return;
            } else {
                if (tv_score_count != null) {
                    // bind writes this text as superiorScore + "", and setScoreValue or
                    // setCountScore change it only through a rebind, so the text reads as a
                    // double; the tag holds the target id.
                    actionsListModel.setSuperiorScore(Double.parseDouble(tv_score_count.getText().toString()));
                    actionsListModel.setId(String.valueOf(tv_score_count.getTag()));
                }
                if (tv_evaluate != null)
                    actionsListModel.setSuperiorContent(tv_evaluate.getText().toString());
                if (tv_records != null)
                    actionsListModel.setInterviewRecords(tv_records.getText().toString());
                actionsListModel.setTargetName(tv_name.getText().toString());
                // The weight is taken from the tag because the visible text has "%" appended.
                actionsListModel.setWeightValue(String.valueOf(tv_weight.getTag()));
                actionsListModel.setActionsList(model);
                dateList.add(actionsListModel);
            }
        }
        // Reached only when every laid-out row and action has passed its checks.
        leadershipScoreFragment.setDateList(dateList);
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_self_comment;
        private final TextView tv_name;
        private final TextView tv_score;
        private final EditText tv_evaluate;
        private final EditText tv_records;
        private final TextView tv_title;
        private final TextView tv_title_for;
        private final TextView tv_title_records;
        private final TextView tv_title_records_for;
        private final TextView tv_progress;
        private final TextView tv_weight;
        private final ProgressBar progressBar;
        private final LinearLayout layout_evaluate;
        private final LinearLayout layout_records;
        public final ImageView ivOperation;
        public final RecyclerView mTaskRecyclerView;
        private TextView tv_self_evaluation;

        /**
         * Looks up the row's views once for each holder; every later bind reuses them.
         */
        public MainViewHolder(ViewGroup viewGroup) {
            super(viewGroup);
            tv_self_comment = itemView.findViewById(R.id.tv_self_comment);
            progressBar = itemView.findViewById(R.id.progressBar);
            tv_progress = itemView.findViewById(R.id.tv_progress);
            tv_weight = itemView.findViewById(R.id.tv_weight);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_score = itemView.findViewById(R.id.tv_score_count);
            layout_evaluate = itemView.findViewById(R.id.layout_evaluate);
            tv_evaluate = itemView.findViewById(R.id.tv_evaluate);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_title_for = itemView.findViewById(R.id.tv_title_for);
            tv_records = itemView.findViewById(R.id.tv_records);
            layout_records = itemView.findViewById(R.id.layout_records);
            tv_title_records = itemView.findViewById(R.id.tv_title_records);
            tv_title_records_for = itemView.findViewById(R.id.tv_title_records_for);
            tv_self_evaluation = itemView.findViewById(R.id.tv_self_evaluation);
            ivOperation = itemView.findViewById(R.id.iv_operation);
            mTaskRecyclerView = itemView.findViewById(R.id.item_key_results_recycleView);

        }

        /**
         * Runs on every bind and rebind. It replaces both text watchers, the click listeners and
         * the nested adapter, so nothing from the row this holder showed before stays attached.
         */
        public void bind(int i, PerfEvaluateTaskTargetsModel model) {
            tv_self_comment.setText("员工自评（针对于该目标）：" + model.getSelfContent());
            // The bar takes the progress cut to an int, while the text and tag take the full
            // value.
            progressBar.setProgress((int) model.getProgressValue());
            tv_progress.setText(NumberUtil.stripTrailingZeros(model.getProgressValue()) + "%");
            tv_progress.setTag(NumberUtil.stripTrailingZeros(model.getProgressValue()));
            // The raw weight goes in the tag for getInfoDatas, since the text gets a "%" suffix.
            tv_weight.setTag(model.getWeightValue());
            tv_weight.setText(model.getWeightValue() + "%");
            tv_name.setText(model.getTargetName());
            // getInfoDatas reads this score text and the id in its tag back.
            tv_score.setText(model.getSuperiorScore() + "");
            tv_score.setTag(model.getId());
            tv_self_evaluation.setText("员工自评:" + model.getSelfScore());
            // Opening the evaluation closes an empty record editor and makes its title larger, so
            // at most one empty editor is open; then the evaluation gets focus and the keyboard.
            layout_evaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tv_records.getText().toString().isEmpty()) {
                        tv_records.setVisibility(View.GONE);
                        tv_title_records.setTextSize(ViewUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.txt_15)));
                        tv_title_records_for.setTextSize(ViewUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.txt_12)));
                    }
                    tv_evaluate.setVisibility(View.VISIBLE);
                    tv_title.setTextSize(ViewUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.txt_12)));
                    tv_title_for.setTextSize(ViewUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.txt_12)));
                    showSoftInputFromWindow(mContext, tv_evaluate);
                }
            });
            // Mirror of the evaluation click: an empty evaluation is closed and its title enlarged
            // before the record editor opens.
            layout_records.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tv_evaluate.getText().toString().isEmpty()) {
                        tv_evaluate.setVisibility(View.GONE);
                        tv_title.setTextSize(ViewUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.txt_15)));
                        tv_title_for.setTextSize(ViewUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.txt_12)));
                    }
                    tv_records.setVisibility(View.VISIBLE);
                    tv_title_records.setTextSize(ViewUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.txt_12)));
                    tv_title_records_for.setTextSize(ViewUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.txt_12)));
                    showSoftInputFromWindow(mContext, tv_records);
                }
            });
            // Holders are reused, so the watcher left from the previous target must go first;
            // otherwise setText below would write this target's text into the old model.
            if (tv_evaluate.getTag() instanceof TextWatcher) {
                tv_evaluate.removeTextChangedListener((TextWatcher) tv_evaluate.getTag());
            }

            // Weighted score for this target: superior score × weight / 100, cut to an int. For
            // example 92 × 40 / 100 = 36.8 gives 36. An existing entry with the same id is
            // updated; otherwise a new one is added.
            ScoreValueListModel valueListModel = new ScoreValueListModel();
            if (!ListUtils.isEmpty(scoreValueListModels) && scoreValueListModels.size() > 0) {
                boolean flag = false;
                for (int j = 0; j < scoreValueListModels.size(); j++) {
                    if (scoreValueListModels.get(j).getId().equals(model.getId())) {
                        scoreValueListModels.get(j).setScore((int) (Float.parseFloat(String.valueOf(model.getSuperiorScore())) * (Float.parseFloat(model.getWeightValue()) / 100f)));
                        flag = true;
                    }
                }
                if (!flag) {
                    valueListModel.setId(model.getId());
                    valueListModel.setScore((int) (Float.parseFloat(String.valueOf(model.getSuperiorScore())) * (Float.parseFloat(model.getWeightValue()) / 100f)));
                    scoreValueListModels.add(valueListModel);
                }
            } else {
                valueListModel.setId(model.getId());
                valueListModel.setScore((int) (Float.parseFloat(String.valueOf(model.getSuperiorScore())) * (Float.parseFloat(model.getWeightValue()) / 100f)));
                scoreValueListModels.add(valueListModel);
            }
            // The listener gets the same list instance each time, holding entries only for targets
            // bound so far.
            if (onItemClickListener != null)
                onItemClickListener.onScoreCountValue(scoreValueListModels);
            // The model's text is loaded before the new watcher is added, so loading it does not
            // write back into the model.
            tv_evaluate.setText(model.getSuperiorContent());
            if (!TextUtils.isEmpty(tv_evaluate.getText().toString()))
                tv_evaluate.setVisibility(View.VISIBLE);
            tv_evaluate.setSelection(tv_evaluate.getText().length());
            // Copies each edit into the model, so values survive scrolling and rebinds and reach
            // getInfoDatas for rows without views; cleared text is stored as "".
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (android.text.TextUtils.isEmpty(s)) {
                        model.setSuperiorContent("");
                    } else {
                        model.setSuperiorContent(s.toString());
                    }
                }
            };
            tv_evaluate.addTextChangedListener(textWatcher);
            tv_evaluate.setTag(textWatcher);
            // Same swap as for the evaluation editor: drop the old watcher, load the text, then
            // attach a new one.
            if (tv_records.getTag() instanceof TextWatcher) {
                tv_records.removeTextChangedListener((TextWatcher) tv_records.getTag());
            }
            tv_records.setText(model.getInterviewRecords());
            if (!TextUtils.isEmpty(tv_records.getText().toString()))
                tv_records.setVisibility(View.VISIBLE);
            tv_records.setSelection(tv_records.getText().length());//将光标移至文字末尾

            // Keeps the model's interview record in step with the editor, storing "" when it is
            // cleared.
            TextWatcher textWatcher2 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (android.text.TextUtils.isEmpty(s)) {
                        model.setInterviewRecords("");
                    } else {
                        model.setInterviewRecords(s.toString());
                    }
                }
            };
            tv_records.addTextChangedListener(textWatcher2);
            tv_records.setTag(textWatcher2);

            // A new layout manager and adapter are made on every bind, showing the model's own
            // actions list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            mTaskRecyclerView.setLayoutManager(layoutManager);
            final LeadershipScoreKeyListAdapter infoSubListAdapter = new LeadershipScoreKeyListAdapter();
            infoSubListAdapter.setOnItemClickListener(new LeadershipScoreKeyListAdapter.OnItemKeyClickListener() {
                @Override
                public void onItemClick(String id) {
                    if (onItemClickListener != null) {
                        // Passes the clicked id, this target's id and whether the nested list is
                        // currently shown.
                        onItemClickListener.onItemKeyClick(id, model.getId(), mTaskRecyclerView.getVisibility());
                    }
                }

                @Override
                public void onItemScoreCalculationClick(List<KeyResultsModel> keyResultsModel, String targetId) {
                    float counts = 0;
                    for (int i = 0; i < keyResultsModel.size(); i++) {
                        counts = counts + keyResultsModel.get(i).getCountScore();
                    }
                    setCountScore(counts + "", targetId, mTaskRecyclerView.getVisibility());
                }
            });
            infoSubListAdapter.setNewData(model.getActionsList());
            // With no item animator, changes in the nested rows are redrawn without the default
            // change animation.
            mTaskRecyclerView.setItemAnimator(null);
            mTaskRecyclerView.setAdapter(infoSubListAdapter);
            //给目标分组图标添加点击事件
            ivOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // bind never resets this visibility or the arrow, so a reused holder keeps the
                    // open or closed state it had last.
                    if (mTaskRecyclerView.getVisibility() == View.GONE) {
                        ivOperation.setImageResource(R.drawable.ic_arrow_up);
                        mTaskRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        ivOperation.setImageResource(R.drawable.ic_arrow_down);
                        mTaskRecyclerView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Makes the editor focusable and gives it focus before asking for the keyboard, since
     * showSoftInput acts on the view that holds focus. The context must supply the input-method
     * service.
     */
    public static void showSoftInputFromWindow(Context activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }
}
