/*
 * Runs the self-evaluation form for one assessment task whose id arrives in the launch intent.
 * initData wires the list and restores any local draft, then asks the presenter for the task
 * details, which come back through showSuccess, where draft rows take precedence over fetched
 * rows. Tapping a row opens a shared score dialog whose choice is written back into the adapter,
 * and the adapter's score list drives the total label. Back saves rows and comment as a draft
 * through saveDate(true), while the toolbar submit action goes through saveDate(false) and, once a
 * comment is entered, hands everything to the presenter.
 */
package com.sollenia.achievements.ui.selfevaluation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sollenia.achievements.R;
import com.sollenia.achievements.adapter.SelfEvaluationListAdapter;
import com.sollenia.achievements.dialog.ScoreSelectDialog;
import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.model.PerfEvaluateTaskTargetsModel;
import com.sollenia.achievements.model.ScoreValueListModel;
import com.sollenia.achievements.present.SelfEvaluationPresent;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.ToolBarActivity;
import oa.library.utils.ListUtils;
import oa.library.utils.PreferencesUtils;
import oa.library.widget.NumberUtil;
import oa.library.widget.WrapContentLinearLayoutManager;

public class SelfEvaluationActivity extends ToolBarActivity<SelfEvaluationPresent> implements SelfEvaluationListAdapter.OnItemClickListener, ScoreSelectDialog.OnItemClickListener {
    /**
     * Intent extra key for the task id; the same value tags the stored draft and is sent on
     * submit.
     */
    private static final String SELECT_ID = "id";
    RecyclerView mSelfEvaluationRecycleView;
    SelfEvaluationListAdapter mSelfEvaluationListAdapter;
    private TextView mTvCountValue;
    private EditText ed_comment;
    ScoreSelectDialog mScoreSelectDialog;

    /**
     * Draft rows restored from preferences in initData, later replaced by the rows handed to
     * setDateList.
     */
    ArrayList<PerfEvaluateTaskTargetsModel> modelArrayList = new ArrayList<>();
    /**
     * Task details from the last load with non-empty rows; submission reads the task status and
     * the task model id from it.
     */
    PerfEvaluateListModel models = new PerfEvaluateListModel();

    public static void launch(Activity starter, String id) {
        Intent intent = new Intent(starter, SelfEvaluationActivity.class);
        intent.putExtra(SELECT_ID, id);
        starter.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mSelfEvaluationRecycleView = findViewById(R.id.self_evaluation_recycleView);
        mTvCountValue = findViewById(R.id.tv_count_value);
        ed_comment = findViewById(R.id.ed_comment);

        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Items are laid out from the bottom edge, so a long list opens showing its last rows.
        linearLayoutManager.setStackFromEnd(true);
        mSelfEvaluationRecycleView.setLayoutManager(linearLayoutManager);
        mSelfEvaluationListAdapter = new SelfEvaluationListAdapter();
        mSelfEvaluationListAdapter.setOnItemClickListener(this);
        mSelfEvaluationListAdapter.bindToRecyclerView(mSelfEvaluationRecycleView);
        mSelfEvaluationRecycleView.setNestedScrollingEnabled(false);
        mSelfEvaluationRecycleView.setAdapter(mSelfEvaluationListAdapter);

        // The draft is kept for the task that wrote it last; another task's draft is dropped.
        if (!TextUtils.equals(getIntent().getStringExtra(SELECT_ID), PreferencesUtils.getString(this, "key_self_evaluation_id"))) {
            PreferencesUtils.putObject(this, "key_self_evaluation", null);
            PreferencesUtils.putString(this, "key_self_evaluation_dec", null);
        }
        // Reads whatever draft survived the check above; the cast expects the ArrayList that
        // setSaveDateList or setDateList stored.
        modelArrayList = (ArrayList<PerfEvaluateTaskTargetsModel>) PreferencesUtils.getObject(this, "key_self_evaluation");
        ed_comment.setText(PreferencesUtils.getString(this,"key_self_evaluation_dec"));
        // Puts the cursor after the restored comment rather than at its start.
        ed_comment.setSelection(ed_comment.getText().length());
        // The toolbar arrow goes through onBackPressed so it saves the draft just like the back
        // key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        getP().getExamineTaskDetails(getIntent().getStringExtra(SELECT_ID));
    }

    /**
     * With non-empty fetched rows it keeps the details for submission and shows the draft if that
     * has rows, otherwise the fetched rows. With empty fetched rows, models keeps its earlier
     * value and only a non-empty draft is shown, so the list may stay as it was.
     */
    public void showSuccess(PerfEvaluateListModel model, List<PerfEvaluateTaskTargetsModel> targetModels) {
        if (targetModels.size() > 0) {
            models = model;
            if (!ListUtils.isEmpty(modelArrayList)) {
                mSelfEvaluationListAdapter.setNewData(modelArrayList);
            } else {
                mSelfEvaluationListAdapter.setNewData(targetModels);
            }
        } else {
            if (!ListUtils.isEmpty(modelArrayList)) {
                mSelfEvaluationListAdapter.setNewData(modelArrayList);
            }
        }
    }

    @Override
    public void onItemKeyClick(String key, String id) {
        showScoreDialog(key, id);
    }

    @Override
    public void onScoreCountValue(List<ScoreValueListModel> list) {
        // Adds up every entry's score: scores 3.5, 4 and 2 give 9.5, and an empty list gives 0.
        // The label text set here is what submission later sends as the total.
        float countScore = 0.0f;
        for (int i = 0; i < list.size(); i++) {
            countScore += list.get(i).getScore();
        }
        mTvCountValue.setText(NumberUtil.roundingMoreMode(countScore));
    }

    /**
     * One dialog instance is reused for every row. The listener is rebound on each call with the
     * row's key and id so the picked score goes back to the row that opened it. It is added by a
     * transaction while not yet added, and its dialog is shown again while it is still added.
     */
    private void showScoreDialog(String key, String id) {
        if (mScoreSelectDialog == null) {
            mScoreSelectDialog = new ScoreSelectDialog("self");
        }
        mScoreSelectDialog.setCancelable(true);
        mScoreSelectDialog.setOnItemClickListener(this, key, id);
        FragmentManager manager = getSupportFragmentManager();
        if (!mScoreSelectDialog.isAdded()) {
            FragmentTransaction transaction = manager.beginTransaction();
            // The dialog's class name serves as its fragment tag.
            transaction.add(mScoreSelectDialog, mScoreSelectDialog.getClass().getName());
            // commitAllowingStateLoss lets the add go through even after the activity state was
            // saved, where commit would throw; the add can then be lost on restore.
            transaction.commitAllowingStateLoss();
        } else {
            if (mScoreSelectDialog.getDialog() != null) {
                mScoreSelectDialog.getDialog().show();
            }
        }
    }

    @Override
    public void onItemClick(int position, String score, String key) {
        // The dialog reports the chosen score together with the row position and key it was bound
        // to in showScoreDialog.
        mSelfEvaluationListAdapter.setScore(position, score, key);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the library's save menu and renames its item to the submit label.
        getMenuInflater().inflate(oa.library.R.menu.menu_save, menu);
        MenuItem mSave = menu.findItem(R.id.action_save);
        mSave.setTitle("提交");
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save) {
            saveDate(false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * clear true stores a draft (back navigation), false submits; the adapter receives this
     * activity and the flag, and setDateList takes the same flag.
     */
    private void saveDate(boolean clear) {
        if (mSelfEvaluationListAdapter != null) {
            mSelfEvaluationListAdapter.getInfoDatas(SelfEvaluationActivity.this, clear);
        }

    }

    /**
     * Writes the rows and the task id as the draft. The comment is stored only when non-empty, so
     * clearing the field leaves the previously stored comment in place.
     */
    public void setSaveDateList(ArrayList<PerfEvaluateTaskTargetsModel> modelArrayList) {
        PreferencesUtils.putObject(this, "key_self_evaluation", modelArrayList);
        PreferencesUtils.putString(this, "key_self_evaluation_id", getIntent().getStringExtra(SELECT_ID));
        if (!TextUtils.isEmpty(ed_comment.getText().toString())) {
            PreferencesUtils.putString(this, "key_self_evaluation_dec", ed_comment.getText().toString());
        }
    }

    /**
     * Keeps the rows passed in. With clear set it persists the same draft as setSaveDateList;
     * otherwise it submits, and stops with a prompt and the keyboard on the comment field when the
     * comment is empty.
     */
    public void setDateList(ArrayList<PerfEvaluateTaskTargetsModel> modelArrayList, boolean clear) {
        this.modelArrayList = modelArrayList;
        if (clear) {
            PreferencesUtils.putObject(this, "key_self_evaluation", modelArrayList);
            PreferencesUtils.putString(this, "key_self_evaluation_id", getIntent().getStringExtra(SELECT_ID));
            if (!TextUtils.isEmpty(ed_comment.getText().toString())) {
                PreferencesUtils.putString(this, "key_self_evaluation_dec", ed_comment.getText().toString());
            }
        } else {
            if (TextUtils.isEmpty(ed_comment.getText().toString())) {
                showToast("请输入总结评语");
                showSoftInputFromWindow(this, ed_comment);
                return;
            }
            // Sends the total label text, the comment, the task id, the task status and task model
            // id from the loaded details, and the rows.
            getP().updateEvaluateTaskProgress(mTvCountValue.getText().toString(), ed_comment.getText().toString(), getIntent().getStringExtra(SELECT_ID), models.getPerfEvaluateTaskProgressModel().getTaskStatus(), models.getPerfEvaluateTaskModel().getId(), modelArrayList);
        }
    }

    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // The field is made focusable first because requestFocus does nothing on a view that
        // cannot take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard without forcing it.
        imm.showSoftInput(editText, 0);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_self_evaluation;
    }

    @Override
    public SelfEvaluationPresent newP() {
        return new SelfEvaluationPresent();
    }

    @Override
    public void onBackPressed() {
        // The draft is saved before super finishes the activity, while the views and adapter are
        // still in place.
        saveDate(true);
        super.onBackPressed();
    }
}
