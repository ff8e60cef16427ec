/*
 * Binds each performance target row for self-evaluation and collects the entered values back for
 * submission. Each bind fills the target's fields and creates a nested key-result list that
 * reports clicks and score totals back here. Bind also stores the summary text into the model, and
 * records the target's weighted score in scoreValueListModels, which is shared with the listener.
 * setScoreValue and setCountScore change a target's model and post a rebind. getInfoDatas walks
 * the row views, checks required fields unless clear is true, and hands the built list to
 * SelfEvaluationActivity.setDateList.
 */
package com.sollenia.achievements.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.R;
import com.sollenia.achievements.model.KeyResultsModel;
import com.sollenia.achievements.model.PerfEvaluateTaskTargetsModel;
import com.sollenia.achievements.model.ScoreValueListModel;
import com.sollenia.achievements.ui.selfevaluation.SelfEvaluationActivity;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.ActionsListModel;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.utils.ViewUtil;
import oa.library.widget.NumberUtil;

/**
 * 目标分数填写列表
 */
public class SelfEvaluationListAdapter extends BaseQuickAdapter<PerfEvaluateTaskTargetsModel, AutoBaseViewHolder> {

    /**
     * Read each time a callback fires, so it can be set after binding; while null, key clicks and
     * score-list updates are dropped.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Weighted score per target id, kept across binds and passed by reference to
     * onScoreCountValue, so the listener sees later changes to the same list.
     */
    List<ScoreValueListModel> scoreValueListModels = new ArrayList<>();

    public SelfEvaluationListAdapter() {
        super(R.layout.item_self_evaluation);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, PerfEvaluateTaskTargetsModel item) {
        // Layout position numbers the title from 1, so the first row reads 目标(1).
        final int position = helper.getLayoutPosition();
        helper.setText(R.id.tv_title, "目标(" + (position + 1) + ")");
        helper.setText(R.id.tv_name, item.getTargetName());
        ProgressBar progressBar = helper.getView(R.id.progressBar);
        TextView tv_progress = helper.getView(R.id.tv_progress);
        // The cast drops the fraction, so a progress of 45.7 fills the bar to 45.
        progressBar.setProgress((int) item.getProgressValue());
        tv_progress.setText(NumberUtil.stripTrailingZeros(item.getProgressValue()) + "%");

        // Tags carry the bare values without the "%" suffix; getInfoDatas reads the weight back
        // from this tag.
        tv_progress.setTag(NumberUtil.stripTrailingZeros(item.getProgressValue()));
        TextView tv_weight = helper.getView(R.id.tv_weight);
        tv_weight.setTag(item.getWeightValue());
        helper.setText(R.id.tv_weight, item.getWeightValue() + "%");

        TextView tv_target_name = helper.getView(R.id.tv_target_name);
        // A null ref name hides the linked-department line; an empty string still shows it with no
        // name.
        if (item.getRefName() != null) {
            ViewUtil.setVisible(tv_target_name);
            tv_target_name.setText("挂钩部门目标：" + item.getRefName());
        } else {
            ViewUtil.setGone(tv_target_name);
        }
        // 关键结果
        RecyclerView recyclerView = helper.getView(R.id.self_evaluation_recycleView);
        // Each bind makes a fresh layout manager and child adapter, so a recycled row never keeps
        // the previous target's key results.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        SelfEvaluationKeyListAdapter github_amount_adapter = new SelfEvaluationKeyListAdapter(item.getId(), item.getActionsList().size());
        github_amount_adapter.setOnItemClickListener(new SelfEvaluationKeyListAdapter.OnItemKeyClickListener() {
            @Override
            public void onItemClick(String id) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemKeyClick(id, item.getId());
                }
            }

            // Adds up countScore over all key results and writes the total as the target's self
            // score. For example, 30.5 and 40 give "70.5", which setCountScore parses back to a
            // double.
            @Override
            public void onItemScoreCalculationClick(List<KeyResultsModel> datas, String targetId) {
                float score = 0;
                for (int i = 0; i < datas.size(); i++) {
                    score += datas.get(i).getCountScore();
                }
                setCountScore(score + "", targetId);
            }
        });
        // The inner list then moves with the outer list instead of taking its own scroll gestures.
        recyclerView.setNestedScrollingEnabled(false);
        // 关键结果数据
        github_amount_adapter.setNewData(item.getActionsList());
        recyclerView.setAdapter(github_amount_adapter);
        // 分数
        TextView tv_score = helper.getView(R.id.tv_score);
        // The target id is kept on the score view; getInfoDatas uses it as the submitted target
        // id.
        tv_score.setTag(item.getId());
        helper.setText(R.id.tv_score, NumberUtil.roundingMoreMode(item.getSelfScore()) + "");
        // Weighted entry and summary editor are only set up for targets that have key
        // results.
        if (item.getActionsList().size() > 0) {
            // Weighted score = selfScore × weight / 100, rounded by roundingMode. For example, a
            // self score of 80 with weight "30" gives 24. A non-numeric weight string makes
            // Float.parseFloat throw NumberFormatException.
            ScoreValueListModel scoreValueOwnedModel = new ScoreValueListModel();
            // If entries already exist, the target's entry is updated or appended and the listener
            // is called. When the list starts empty, the first entry is only added, and the
            // listener hears nothing on that bind.
            if (!ListUtils.isEmpty(scoreValueListModels) && scoreValueListModels.size() > 0) {
                //查询数组是否存在
                boolean queryScoreValue = false;
                for (int i = 0; i < scoreValueListModels.size(); i++) {
                    if (scoreValueListModels.get(i).getId().equals(item.getId())) {
                        //如果数组中ID存在
                        queryScoreValue = true;
                        scoreValueListModels.get(i).setScore(Float.parseFloat(NumberUtil.roundingMode(Float.parseFloat(String.valueOf(item.getSelfScore())) * (Float.parseFloat(item.getWeightValue()) / 100))));
                    }
                }
                if (!queryScoreValue) {
                    //如果在数组不中存在
                    scoreValueOwnedModel.setId(item.getId());
                    scoreValueOwnedModel.setScore(Float.parseFloat(NumberUtil.roundingMode(Float.parseFloat(String.valueOf(item.getSelfScore())) * (Float.parseFloat(item.getWeightValue()) / 100))));
                    scoreValueListModels.add(scoreValueOwnedModel);
                }

                if (onItemClickListener != null) {
                    onItemClickListener.onScoreCountValue(scoreValueListModels);
                }
            } else {
                scoreValueOwnedModel.setId(item.getId());
                scoreValueOwnedModel.setScore(Float.parseFloat(NumberUtil.roundingMode(Float.parseFloat(String.valueOf(item.getSelfScore())) * (Float.parseFloat(item.getWeightValue()) / 100))));
                scoreValueListModels.add(scoreValueOwnedModel);
            }
            // 总结
            EditText et = helper.getView(R.id.tv_desc);
            // Removes the watcher left by this view's previous bind. Otherwise the setText below,
            // or later typing, would also write into the model the view showed before it was
            // recycled.
            if (et.getTag() instanceof TextWatcher) {
                et.removeTextChangedListener((TextWatcher) et.getTag());
            }
            et.setText(item.getSelfContent());
            // Puts the cursor after the restored text.
            et.setSelection(et.getText().length());
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty box stores "" rather than leaving the old summary in the model.
                    if (TextUtils.isEmpty(s)) {
                        item.setSelfContent("");
                    } else {
                        item.setSelfContent(s.toString());
                    }
                }
            };
            // The watcher is attached only after setText, so filling the box during bind does not
            // fire it. The tag keeps it for removal on the next bind.
            et.addTextChangedListener(textWatcher);
            et.setTag(textWatcher);
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * onItemKeyClick carries the clicked key-result id together with its target id.
     * onScoreCountValue gets the shared weighted-score list.
     */
    public interface OnItemClickListener {
        void onItemKeyClick(String keyId, String targetId);

        void onScoreCountValue(List<ScoreValueListModel> values);
    }

    /**
     * 设置分数
     *
     * @param score
     * @param scoreId
     * @param targetId
     */
    public void setScore(int score, String scoreId, String targetId) {
        //设置关键结果和目标分数
        setScoreValue(score, scoreId, targetId);
    }

    /**
     * 计算分数
     *
     * @param score
     * @param scoreId
     * @param targetId
     */
    public void setScoreValue(int score, String scoreId, String targetId) {
        // Finds the row by target id; an unknown id gives -1 and nothing changes.
        int position = getDataPosition(targetId);
        if (position >= 0) {
            PerfEvaluateTaskTargetsModel item = mData.get(position);
            if (item != null) {
                // Every key result whose id equals scoreId gets the new score.
                for (int i = 0; i < item.getActionsList().size(); i++) {
                    if (item.getActionsList().get(i).getId().equals(scoreId)) {
                        //关键结果计算
                        item.getActionsList().get(i).setSelfScore(score);
                    }
                }
                // Target score = sum of key score × key weight / 100. For example, keys scored 80
                // at weight "60" and 50 at weight "40" give 48 + 20 = 68.
                float countScore = 0;
                for (int i = 0; i < item.getActionsList().size(); i++) {
                    //目标计算
                    countScore += (Integer.parseInt(NumberUtil.stripTrailingZeros(item.getActionsList().get(i).getSelfScore())) * (Float.parseFloat(item.getActionsList().get(i).getWeightValue()) / 100));
                }
                // The float total is rounded through roundingMode and stored as a double.
                item.setSelfScore(Double.parseDouble(Float.parseFloat(NumberUtil.roundingMode(countScore)) + ""));
                // RecyclerView rejects change notifications made while it computes a layout, and
                // this can be reached during a bind; posting runs the rebind after the current
                // call returns. The handler uses the calling thread's looper.
                new Handler().post(new Runnable() {
                    public void run() {
                        notifyItemChanged(position);
                    }
                });
            }
        }
    }

    /**
     * 更新关键结果父分数
     *
     * @param score
     * @param targetId
     */
    public void setCountScore(String score, String targetId) {
        // Double.parseDouble throws NumberFormatException for a non-numeric score string. An
        // unknown target id leaves everything unchanged.
        int position = getDataPosition(targetId);
        if (position >= 0) {
            PerfEvaluateTaskTargetsModel item = mData.get(position);
            if (item != null) {
                item.setSelfScore(Double.parseDouble(score));
                new Handler().post(new Runnable() {
                    public void run() {
                        notifyItemChanged(position);
                    }
                });
            }
        }
    }

    /**
     * Linear search over the data by target id. It skips null entries, returns the first match,
     * and returns -1 for an empty list or no match; callers pass target ids despite the parameter
     * name.
     */
    public int getDataPosition(String scoreId) {
        List<PerfEvaluateTaskTargetsModel> data = getData();
        if (!ListUtils.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) != null) {
                    if (StringUtils.isEquals(data.get(i).getId(), scoreId)) {
                        return i;
                    }
                }
            }

        }
        return -1;
    }


    /**
     * Builds the submission from the row views, or from mData for a row that is not laid out. When
     * clear is false, any empty required field shows a toast and returns without calling
     * setDateList.
     */
    public void getInfoDatas(SelfEvaluationActivity selfEvaluationActivity, boolean clear) {
        // For each position, these lookups give the row's views, which are null when the row has
        // no view.
        int size = getItemCount();
        ArrayList<PerfEvaluateTaskTargetsModel> lists = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            PerfEvaluateTaskTargetsModel wpModule = new PerfEvaluateTaskTargetsModel();
            TextView tv_score = (TextView) getViewByPosition(i, R.id.tv_score);
            EditText tv_desc = (EditText) getViewByPosition(i, R.id.tv_desc);
            TextView tv_name = (TextView) getViewByPosition(i, R.id.tv_name);
            TextView tv_weight = (TextView) getViewByPosition(i, R.id.tv_weight);
            RecyclerView mRecyclerView = (RecyclerView) getViewByPosition(i, R.id.self_evaluation_recycleView);
            if (mRecyclerView == null) {
                // A row that is not laid out has no views; its model holds its values and edits.
                lists.add(getItem(i));
                continue;
            }
            ArrayList<ActionsListModel> wpKeyResultsModels = new ArrayList<>();
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();

            // Walks only the inner list's attached child views, so it collects only key-result
            // rows that currently have views.
            for (int j = 0; j < layoutManager.getChildCount(); j++) {
                ActionsListModel wpKeyResultsModel = new ActionsListModel();
                View vg = mRecyclerView.getChildAt(j);
                TextView tv_self_score = vg.findViewById(R.id.tv_self_score);
                TextView tv_non_conformity = vg.findViewById(R.id.tv_non_conformity);
                EditText ed_self_evaluation = vg.findViewById(R.id.ed_self_evaluation);
                TextView tv_achieve_title = vg.findViewById(R.id.tv_achieve_title);
                TextView tv_weight0 = vg.findViewById(R.id.tv_weight);
                // 重新设置单位
                TextView tv_target = vg.findViewById(R.id.tv_target);
                if (tv_target != null) {
                    // Values are read from content descriptions and tags rather than the displayed
                    // text. String.valueOf turns a missing one into "null".
                    wpKeyResultsModel.setTargetUnit(String.valueOf(tv_target.getContentDescription()));
                }
                // 重新设置目标值
                TextView tv_target_value = vg.findViewById(R.id.tv_target_value);
                if (tv_target_value != null) {
                    wpKeyResultsModel.setTargetValue(String.valueOf(tv_target_value.getContentDescription()));
                }
                // 重新设置完成值
                TextView tv_target_value_finish = vg.findViewById(R.id.tv_target_value_finish);
                if (tv_target_value_finish != null) {
                    wpKeyResultsModel.setUpdateWay(String.valueOf(tv_target_value_finish.getTag()));
                    // A missing or non-numeric content description here makes Double.parseDouble
                    // throw NumberFormatException.
                    wpKeyResultsModel.setProgressValue(Double.parseDouble(String.valueOf(tv_target_value_finish.getContentDescription())));
                }
                //设置
                TextView tv_set = vg.findViewById(R.id.tv_set);
                if (tv_set != null) {
                    wpKeyResultsModel.setFinishTargetValue(String.valueOf(tv_set.getContentDescription()));
                }
                //成果完成指数
                if (tv_self_score != null) {
                    // Checks run in row order: each key's score, then its summary, then the target
                    // summary. Toast numbers are 1-based, so i = 0, j = 1 reads 目标(1) 第2项.
                    if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(tv_self_score.getText().toString()) && !clear) {
                        //如果当前是提交状态
                        Toast.makeText(mContext, "请输入目标(" + (i + 1) + ") 第" + (j + 1) + "项的成果完成指数", Toast.LENGTH_LONG).show();
                        tv_non_conformity.setVisibility(View.VISIBLE);
                        return;
                    }
                    // With clear true, an empty score still reaches parseDouble, which throws
                    // NumberFormatException on an empty string.
                    wpKeyResultsModel.setSelfScore(Double.parseDouble(tv_self_score.getText().toString()));
                    wpKeyResultsModel.setId(String.valueOf(tv_self_score.getTag()));
                }
                //成果自我总结
                if (ed_self_evaluation != null) {
                    if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(ed_self_evaluation.getText().toString()) && !clear) {
                        Toast.makeText(mContext, "请输入目标(" + (i + 1) + ") 第" + (j + 1) + "项的成果自我总结", Toast.LENGTH_LONG).show();
                        // The cast requires the adapter's context to be an Activity.
                        showSoftInputFromWindow((Activity) mContext, ed_self_evaluation);
                        return;
                    }
                    wpKeyResultsModel.setSelfContent(ed_self_evaluation.getText().toString());
                }
                //关键内容
                if (tv_achieve_title != null) {
                    wpKeyResultsModel.setActionContent(String.valueOf(tv_achieve_title.getTag()));
                }
                //权重
                if (tv_weight0 != null) {
                    wpKeyResultsModel.setWeightValue(String.valueOf(tv_weight0.getTag()));
                }
                wpKeyResultsModels.add(wpKeyResultsModel);
            }

            //提交目标分数
            if (tv_score != null) {
                // Parses the text written at bind time (roundingMoreMode of the self score).
                wpModule.setSelfScore(Double.parseDouble(tv_score.getText().toString()));
            }

            if (tv_desc != null) {
                if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(tv_desc.getText().toString()) && !clear) {
                    Toast.makeText(mContext, "请输入目标(" + (i + 1) + ") 的目标总结", Toast.LENGTH_LONG).show();
                    showSoftInputFromWindow((Activity) mContext, tv_desc);
                    return;
                }
                wpModule.setSelfContent(tv_desc.getText().toString());
            }
            // Id, name and weight come from the tags and text set in convert.
            wpModule.setId(String.valueOf(tv_score.getTag()));
            wpModule.setTargetName(tv_name.getText().toString());
            wpModule.setWeightValue(String.valueOf(tv_weight.getTag()));
            wpModule.setActionsList(wpKeyResultsModels);
            lists.add(wpModule);
        }

        // Reached only after every row is collected; clear is passed through to the activity.
        selfEvaluationActivity.setDateList(lists, clear);
    }

    // 软键盘
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }
}
