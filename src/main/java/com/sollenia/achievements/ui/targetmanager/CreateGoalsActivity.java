/*
 * Lets the user create a goal from a title and a list of key-result rows that starts with four
 * blank entries. Saving happens from the toolbar submit button. It requires a non-empty title and
 * then hands this activity to the adapter's getInfoDatas. setDateList takes a key-result list,
 * rejects an empty one, and sends it to the presenter's createGoals with ids read from the
 * launching intent. Leaving the screen by back or by setResult() sets RESULT_OK before finishing.
 */
package com.sollenia.achievements.ui.targetmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sollenia.achievements.R;
import com.sollenia.achievements.adapter.KeyResultsItemAdapter;
import com.sollenia.achievements.present.CreateGoalsPresent;

import java.util.ArrayList;

import oa.library.base.ProConfig;
import oa.library.base.ui.ToolBarActivity;
import oa.library.base.ui.web.sonic.VasSonicWebViewActivity;
import oa.library.model.ActionsListModel;
import oa.library.utils.ListUtils;
import oa.library.widget.WrapContentLinearLayoutManager;

public class CreateGoalsActivity extends ToolBarActivity<CreateGoalsPresent> {

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_create_goals;
    }


    /**
     * Intent extra keys. launch stores only SELECT_ID, while setDateList reads SELECT_ID,
     * EVALUATE_USER_ID and EVALUATE_TASK_ID; getStringExtra returns null for any key the caller
     * did not put.
     */
    private static final String SELECT_ID = "id";
    private static final String EVALUATE_USER_ID = "userId";
    private static final String EVALUATE_TASK_ID = "evaluateTaskId";
    private static final String TARGET_NAME = "targetName";


    /**
     * Started for a result, so the caller's onActivityResult receives requestCode with RESULT_OK
     * once this screen is left through onBackPressed.
     */
    public static void launch(Activity activity, String id, int requestCode) {
        Intent intent = new Intent(activity, CreateGoalsActivity.class);
        intent.putExtra(SELECT_ID, id);
        activity.startActivityForResult(intent, requestCode);
    }


    private RecyclerView mKeyResultsRecyclerView;

    /**
     * Overwritten by setDateList with the list it receives; that list, not the adapter's contents,
     * is what createGoals is sent.
     */
    ArrayList<ActionsListModel> keyResultListData = new ArrayList<>();
    private KeyResultsItemAdapter mKeyResultsItemAdapter;

    private EditText ed_target_title;
    boolean isShare = true;
    private LinearLayout layout_target_case;

    int keyResultProportion;

    @Override
    public CreateGoalsPresent newP() {
        return new CreateGoalsPresent();
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        mKeyResultsRecyclerView = findViewById(R.id.key_results_recycleView);
        initKeyResultsListView();

        ed_target_title = findViewById(R.id.ed_target_title);
        layout_target_case = findViewById(R.id.layout_target_case);
        layout_target_case.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the goal-example page by appending the #/targetDemo route to the H5 base
                // URL.
                String url = ProConfig.BASE_H5_URL + "#/targetDemo";
                VasSonicWebViewActivity.launch(context,url, "目标案例",true);
            }
        });

        // toolbar_submit comes from ToolBarActivity; here it is shown and labelled as the save
        // action.
        toolbar_submit.setVisibility(View.VISIBLE);
        toolbar_submit.setText("保存");

        toolbar_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePlan();
            }
        });
    }


    private void initKeyResultsListView() {
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Stacking from the end anchors the list's content at its last item instead of its first.
        layoutManager.setStackFromEnd(true);
        mKeyResultsRecyclerView.setLayoutManager(layoutManager);
        mKeyResultsItemAdapter = new KeyResultsItemAdapter();
        mKeyResultsItemAdapter.bindToRecyclerView(mKeyResultsRecyclerView);
        mKeyResultsRecyclerView.setAdapter(mKeyResultsItemAdapter);
        // Four blank models give the user four empty key-result rows to fill on a fresh goal.
        mKeyResultsItemAdapter.addData(new ActionsListModel());
        mKeyResultsItemAdapter.addData(new ActionsListModel());
        mKeyResultsItemAdapter.addData(new ActionsListModel());
        mKeyResultsItemAdapter.addData(new ActionsListModel());
    }

    private void savePlan() {
        // An empty title stops the save with a toast and puts focus and the keyboard on the title
        // field; no rows are collected.
        if (TextUtils.isEmpty(ed_target_title.getText().toString())) {
            this.showToast("请输入目标名称");
            showSoftInputFromWindow(this, ed_target_title);
            return;
        }
        if (mKeyResultsItemAdapter != null) {
            // The adapter is given this activity; setDateList is the public method here that takes
            // the collected key results.
            mKeyResultsItemAdapter.getInfoDatas(this);
        }
    }

    public void setDateList(ArrayList<ActionsListModel> dateListData) {
        keyResultListData = dateListData;
        // ListUtils.isEmpty stops an empty list with a toast. Otherwise createGoals gets the user
        // id, selected id, title, key results and task id, in that order.
        if (ListUtils.isEmpty(keyResultListData)) {
            this.showToast("请填写关键成果");
            return;
        }
        getP().createGoals(getIntent().getStringExtra(EVALUATE_USER_ID),getIntent().getStringExtra(SELECT_ID),ed_target_title.getText().toString(),keyResultListData,getIntent().getStringExtra(EVALUATE_TASK_ID));
    }


    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // The field is made focusable in touch mode before requestFocus, because showSoftInput
        // acts on the view that holds focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Lets outside code close the screen; it goes through onBackPressed, so the result is
     * RESULT_OK as on a normal back press.
     */
    public void setResult(){
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        // RESULT_OK is set before super.onBackPressed finishes the activity, so the caller sees it
        // even when the user backs out without saving.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
