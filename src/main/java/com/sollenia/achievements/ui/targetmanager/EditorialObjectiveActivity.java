/*
 * Edits an existing goal using the same layout as goal creation. The goal model arrives as a
 * Serializable extra; its name fills the title field and its key results fill the list, padded
 * with blank rows up to four. The save menu item validates the title and hands this activity to
 * the adapter. setDateList then sends modifyEvaluateTaskTargets with false as the last argument.
 * The delete button asks for confirmation and sends the same call with true. Leaving always sets
 * RESULT_OK.
 */
package com.sollenia.achievements.ui.targetmanager;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sollenia.achievements.R;
import com.sollenia.achievements.adapter.KeyResultsItemAdapter;
import com.sollenia.achievements.model.PerfEvaluateTaskTargetsModel;
import com.sollenia.achievements.present.EditEvaluateTaskTargetsPresent;

import java.util.ArrayList;

import oa.library.base.ProConfig;
import oa.library.base.ui.ToolBarActivity;
import oa.library.base.ui.web.sonic.VasSonicWebViewActivity;
import oa.library.model.ActionsListModel;
import oa.library.utils.ListUtils;
import oa.library.widget.WrapContentLinearLayoutManager;

public class EditorialObjectiveActivity extends ToolBarActivity<EditEvaluateTaskTargetsPresent> implements View.OnClickListener {

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_create_goals;
    }

    /**
     * BUNDLE_MODEL must hold a PerfEvaluateTaskTargetsModel, because initData casts and
     * dereferences it without a null check. The user and task id extras are read only when a
     * request is sent.
     */
    private static final String BUNDLE_MODEL = "model";
    private static final String EVALUATE_USER_ID = "userId";
    private static final String EVALUATE_TASK_ID = "evaluateTaskId";


    private RecyclerView mKeyResultsRecyclerView;

    ArrayList<ActionsListModel> keyResultListData = new ArrayList<>();
    private KeyResultsItemAdapter mKeyResultsItemAdapter;
    private Button btn_delect;
    private EditText ed_target_title;
    boolean isShare = true;
    private LinearLayout layout_target_case;

    int keyResultProportion;

    /**
     * Goal being edited; its id and taskProgressId go into both the save and the delete request.
     */
    private PerfEvaluateTaskTargetsModel model;

    @Override
    public EditEvaluateTaskTargetsPresent newP() {
        return new EditEvaluateTaskTargetsPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The model is read first because the title field and initKeyResultsListView both depend
        // on it.
        model = (PerfEvaluateTaskTargetsModel) getIntent().getSerializableExtra(BUNDLE_MODEL);
        mKeyResultsRecyclerView = findViewById(R.id.key_results_recycleView);

        ed_target_title = findViewById(R.id.ed_target_title);
        ed_target_title.setText(model.getTargetName());
        // Moves the cursor to the end of the prefilled name.
        ed_target_title.setSelection(ed_target_title.getText().length());

        btn_delect = findViewById(R.id.btn_delect);
        // The delete button of the shared layout is shown here and routed to onClick below.
        btn_delect.setVisibility(View.VISIBLE);
        btn_delect.setOnClickListener(this);

        initKeyResultsListView();

        layout_target_case = findViewById(R.id.layout_target_case);
        layout_target_case.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ProConfig.BASE_H5_URL + "#/targetDemo";
                VasSonicWebViewActivity.launch(context,url, "目标案例",true);

            }
        });
    }

    private void initKeyResultsListView() {
        mKeyResultsRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mKeyResultsItemAdapter = new KeyResultsItemAdapter();
        mKeyResultsItemAdapter.bindToRecyclerView(mKeyResultsRecyclerView);
        mKeyResultsRecyclerView.setAdapter(mKeyResultsItemAdapter);
        // Existing key results are added in the order the model holds them; getActionsList() must
        // not be null.
        for (int i = 0; i <  model.getActionsList().size(); i++) {
            mKeyResultsItemAdapter.addData(model.getActionsList().get(i));
        }
        // pad the list with empty entries up to four key results
        if (model.getActionsList().size()<4) {
            // For example, one existing key result gets three blank rows, while five or more get
            // none and all are kept.
            for (int i = 0; i < 4-model.getActionsList().size(); i++) {
                mKeyResultsItemAdapter.addData(new ActionsListModel());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(oa.library.R.menu.menu_save, menu);
        MenuItem menuItem = menu.findItem(R.id.action_save);
        menuItem.setTitle("保存");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            savePlan();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void savePlan() {
        // Same check as on creation: an empty title shows a toast, focuses the field with the
        // keyboard and sends nothing.
        if (TextUtils.isEmpty(ed_target_title.getText().toString())) {
            this.showToast("请输入目标名称");
            showSoftInputFromWindow(this, ed_target_title);
            return;
        }
        if (mKeyResultsItemAdapter != null) {
            mKeyResultsItemAdapter.getInfoDatas(this);
        }
    }

    public void setDateList(ArrayList<ActionsListModel> dateListData) {
        keyResultListData = dateListData;
        // An empty list stops with a toast. Otherwise modifyEvaluateTaskTargets gets the user id,
        // goal id, task id, title, key results, taskProgressId and false as its last argument.
        if (ListUtils.isEmpty(keyResultListData)) {
            this.showToast("请填写关键成果");
            return;
        }
        getP().modifyEvaluateTaskTargets(getIntent().getStringExtra(EVALUATE_USER_ID),model.getId(),getIntent().getStringExtra(EVALUATE_TASK_ID),ed_target_title.getText().toString(),keyResultListData,model.getTaskProgressId(),false);
    }


    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    public void setResult(){
        // Closes through onBackPressed, so callers get RESULT_OK.
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        // The result is set before finishing, so it is RESULT_OK whether or not anything was saved
        // or deleted.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_delect) {
            if (mKeyResultsItemAdapter != null) {
                // Rows are taken from the adapter when the button is pressed, before the dialog
                // opens; the title is read only when the user confirms.
                keyResultListData = mKeyResultsItemAdapter.getPlanInfoDatas();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("确定删除该目标？");
            builder.setPositiveButton(
                    "确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Same request as saving but with true as the last argument; the
                            // current title and the snapshot rows are sent along with it.
                            getP().modifyEvaluateTaskTargets(getIntent().getStringExtra(EVALUATE_USER_ID), model.getId(), getIntent().getStringExtra(EVALUATE_TASK_ID), ed_target_title.getText().toString(), keyResultListData, model.getTaskProgressId(),true);

                        }
                    });
            builder.setNegativeButton(
                    "取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel only closes the dialog; no request is sent and the snapshot
                            // stays in keyResultListData.
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    }
}
