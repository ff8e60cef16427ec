/*
 * Lets the user edit one weekly report: on start it asks the presenter for the report, then fills
 * a plan list, seven weekday task views and a summary field from the result. Loading goes through
 * the state controller, which shows loading first, then either the content or an error view whose
 * tap runs the same query again. The save button, the submit menu item and the save choice on back
 * all call saveOrSubmitWeekly. It gathers the plans, the tasks of all seven views in
 * Monday-to-Sunday order and the summary, and hands them to the presenter; on success RESULT_OK is
 * set and the screen closes. A voice-input bar, visible only while the keyboard is up, sends the
 * focused EditText's text to VoiceInputActivity and writes the returned text back into that same
 * field.
 */
package com.sollenia.weekly.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.sollenia.weekly.R;
import com.sollenia.weekly.adapter.PlanInfoCreateAdapter;
import com.sollenia.weekly.net.NetApi;
import com.sollenia.weekly.po.WeeklyInfoModel;
import com.sollenia.weekly.po.WeeklyTaskInfo;
import com.sollenia.weekly.present.WeeklyEditPresent;
import com.sollenia.weekly.view.TaskInfoView;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.ToolBarActivity;
import oa.library.base.ui.VoiceInputActivity;
import oa.library.net.NetError;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.view.CustomXStateController;
import oa.library.widget.KeyboardChangeListener;

import org.joda.time.DateTime;

@Route(path = "/weekly/weeklyEdit")
public class WeeklyEditActivity extends ToolBarActivity<WeeklyEditPresent> implements View.OnClickListener, KeyboardChangeListener.KeyBoardListener {
    /**
     * Intent extra keys that newP reads to build the presenter; getStringExtra gives null for a
     * key the caller did not set.
     */
    private static final String WEEKLY_ID = "weekly_id";
    private static final String START_DATE = "start_date";

    /**
     * Lets onActivityResult tell the VoiceInputActivity result apart from any other result.
     */
    private static final int VOICE_INPUT_REQUEST_CODE = 100;

    ScrollView mScrollView;

    CustomXStateController mXStateController;
    LinearLayout mTitleLl;
    TextView mTvTitle;

    RecyclerView mPlanRecyclerView;
    TextView mCreatePlanBtn;

    EditText mEtSummary;

    TextView mTvCreateTime;

    TextView mSaveBtn;

    LinearLayout voice_input_ll;

    /**
     * One task view per weekday, Monday to Sunday, matching keys 1 to 7 of arrayTaskInfos and the
     * 1 to 7 of Joda's getDayOfWeek.
     */
    TaskInfoView mTaskInfoView1;
    TaskInfoView mTaskInfoView2;
    TaskInfoView mTaskInfoView3;
    TaskInfoView mTaskInfoView4;
    TaskInfoView mTaskInfoView5;
    TaskInfoView mTaskInfoView6;
    TaskInfoView mTaskInfoView7;

    /**
     * Holds one string per plan row; it starts with a single empty row so the form opens with one
     * input.
     */
    PlanInfoCreateAdapter mPlanCreateAdapter;

    private KeyboardChangeListener mKeyboardChangeListener;

    /**
     * Target field for voice input: the EditText that had focus the last time the voice bar was
     * tapped. It stays set across taps so that onActivityResult can write the returned text into
     * it.
     */
    private EditText mEditText;

    @Override
    public int getContentLayoutId() {
        return R.layout.act_weekly_edit;
    }

    @Override
    protected boolean navigationOnBackPressed() {
        return true;
    }

    /**
     * Views must be bound and the plan adapter created before the query starts, because
     * showWeeklyDetailSuccess uses mPlanCreateAdapter and the task views.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mXStateController = (CustomXStateController) findViewById(R.id.xStateController);
        mTitleLl = (LinearLayout) findViewById(R.id.week_title_ll);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mPlanRecyclerView = (RecyclerView) findViewById(R.id.plan_recycleView);
        mCreatePlanBtn = (TextView) findViewById(R.id.create_plan_btn);
        mEtSummary = (EditText) findViewById(R.id.et_summary);
        mTvCreateTime = (TextView) findViewById(R.id.tv_create_time);
        mSaveBtn = (TextView) findViewById(R.id.save_btn);
        voice_input_ll = (LinearLayout) findViewById(R.id.voice_input_ll);
        mTaskInfoView1 = (TaskInfoView) findViewById(R.id.task_info_view_1);
        mTaskInfoView2 = (TaskInfoView) findViewById(R.id.task_info_view_2);
        mTaskInfoView3 = (TaskInfoView) findViewById(R.id.task_info_view_3);
        mTaskInfoView4 = (TaskInfoView) findViewById(R.id.task_info_view_4);
        mTaskInfoView5 = (TaskInfoView) findViewById(R.id.task_info_view_5);
        mTaskInfoView6 = (TaskInfoView) findViewById(R.id.task_info_view_6);
        mTaskInfoView7 = (TaskInfoView) findViewById(R.id.task_info_view_7);
        // A touch anywhere on the scroll view asks the scroll view itself to take focus, which
        // takes focus away from an EditText. Returning false leaves the event to the scroll view,
        // so it still scrolls.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
        initPlanListView();

        voice_input_ll.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);

        // Reports keyboard show and hide to onKeyboardChange, which toggles the voice bar.
        mKeyboardChangeListener = new KeyboardChangeListener(this);
        mKeyboardChangeListener.setKeyBoardListener(this);

        // Retry from the error view repeats the initial steps: loading view first, then the same
        // query.
        mXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mXStateController.showLoadingView();
                getP().queryEmpWeeklyDetails();
            }
        });

        mXStateController.showLoadingView();
        getP().queryEmpWeeklyDetails();
    }

    /**
     * Result handler for the detail query; it replaces every field, including the initial empty
     * plan row.
     */
    public void showWeeklyDetailSuccess(@NonNull WeeklyInfoModel bean) {
        mXStateController.showContentView();

        mTvTitle.setText(NetApi.formatWeeklyTitle(bean.getStartDate(), bean.getEndDate()));
        // The plan list is copied, so later adapter edits do not write into the model's own list.
        mPlanCreateAdapter.setNewData(bean.getPlanInfos() == null ? null : new ArrayList<>(bean.getPlanInfos()));
        mEtSummary.setText(bean.getSummary());
        // getCreateTime is treated as epoch milliseconds and shown in minute precision, for
        // example 2016-03-07 09:30.
        mTvCreateTime.setText("创建时间:  " + JodaTimeUtils.formatMillsecondsTime(bean.getCreateTime(), "yyyy-MM-dd HH:mm"));
        // SparseArray.get returns null for a missing key, so a weekday with no tasks passes null
        // to its view.
        SparseArray<ArrayList<WeeklyTaskInfo>> taskInfos = bean.arrayTaskInfos();
        mTaskInfoView1.resetTaskInfoView(taskInfos.get(1));
        mTaskInfoView2.resetTaskInfoView(taskInfos.get(2));
        mTaskInfoView3.resetTaskInfoView(taskInfos.get(3));
        mTaskInfoView4.resetTaskInfoView(taskInfos.get(4));
        mTaskInfoView5.resetTaskInfoView(taskInfos.get(5));
        mTaskInfoView6.resetTaskInfoView(taskInfos.get(6));
        mTaskInfoView7.resetTaskInfoView(taskInfos.get(7));

        // Expands today's view, based on the device clock and not on the report's dates. On a
        // Wednesday getDayOfWeek returns 3, so mTaskInfoView3 opens. If it has no tasks, an empty
        // task card is added so the user can start typing.
        TaskInfoView focusView = null;
        int dayOfWeek = DateTime.now().getDayOfWeek();
        if (dayOfWeek == 1) {
            focusView = mTaskInfoView1;
        } else if (dayOfWeek == 2) {
            focusView = mTaskInfoView2;
        } else if (dayOfWeek == 3) {
            focusView = mTaskInfoView3;
        } else if (dayOfWeek == 4) {
            focusView = mTaskInfoView4;
        } else if (dayOfWeek == 5) {
            focusView = mTaskInfoView5;
        } else if (dayOfWeek == 6) {
            focusView = mTaskInfoView6;
        } else if (dayOfWeek == 7) {
            focusView = mTaskInfoView7;
        }
        if (focusView != null) {
            focusView.showContentList(true);

            if (focusView.getTaskInfoCount() == 0) {
                focusView.createNewTaskCardView();
            }
        }
    }

    /**
     * Shows the API error message in the error view, whose tap runs the query again (set in
     * initData).
     */
    public void showWeeklyDetailError(NetError e) {
        mXStateController.showErrorView(e.getApiErrorMessage());
    }

    /**
     * Only the delete_btn child removes its own row; the create button appends an empty row at the
     * end.
     */
    private void initPlanListView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mPlanRecyclerView.setLayoutManager(layoutManager);

        mPlanCreateAdapter = new PlanInfoCreateAdapter();
        mPlanCreateAdapter.bindToRecyclerView(mPlanRecyclerView);
        mPlanRecyclerView.setAdapter(mPlanCreateAdapter);
        mPlanCreateAdapter.addData("");
        mPlanCreateAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.delete_btn) {
                    mPlanCreateAdapter.remove(position);
                }
            }
        });
        mCreatePlanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlanCreateAdapter.addData("");
            }
        });
    }

    /**
     * status picks a plain save (STATUS_UPDATABLE) or a final submit (STATUS_COMMIT). When
     * ListUtils finds the plan list from getPlanInfoDatas empty, a toast is shown and nothing is
     * sent. The result comes back through createOrUpdateWeeklySuccess.
     */
    public void saveOrSubmitWeekly(String status) {
        ArrayList<String> plans = mPlanCreateAdapter.getPlanInfoDatas();
        if (ListUtils.isEmpty(plans)) {
            showToast("请填写概要计划");
            return;
        }
        // Tasks are joined day by day, Monday first, so the presenter gets them in weekday order.
        List<WeeklyTaskInfo> allTaskList = new ArrayList<>();
        allTaskList.addAll(mTaskInfoView1.getTaskInfoDatas());
        allTaskList.addAll(mTaskInfoView2.getTaskInfoDatas());
        allTaskList.addAll(mTaskInfoView3.getTaskInfoDatas());
        allTaskList.addAll(mTaskInfoView4.getTaskInfoDatas());
        allTaskList.addAll(mTaskInfoView5.getTaskInfoDatas());
        allTaskList.addAll(mTaskInfoView6.getTaskInfoDatas());
        allTaskList.addAll(mTaskInfoView7.getTaskInfoDatas());
        String summary = mEtSummary.getText().toString();
        getP().addOrUpdateWeekly(plans, allTaskList, summary, status);
    }

    /**
     * Called after a successful save or submit; the toast wording depends on status, then
     * RESULT_OK goes back to the caller and the screen closes.
     */
    public void createOrUpdateWeeklySuccess(String status) {
        if (NetApi.STATUS_COMMIT.equals(status)) {
            showToast("提交成功");
        } else {
            showToast("更新成功");
        }

        setResult(RESULT_OK);

        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_weekly_sumbit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Submit asks for confirmation first, because the dialog says a submitted report can no
        // longer be changed. Only the positive button sends, with STATUS_COMMIT.
        if (id == R.id.submit) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("确定提交吗？");
            builder.setMessage("已创建的周报提交之后不可更改");
            builder.setPositiveButton("提交", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveOrSubmitWeekly(NetApi.STATUS_COMMIT);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("暂不提交", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Gathers the same plans, tasks and summary as saveOrSubmitWeekly and asks the presenter
     * whether they differ from what was loaded.
     */
    @Override
    public void onBackPressed() {
        String summary = mEtSummary.getText().toString();
        ArrayList<String> planInfoDatas = mPlanCreateAdapter.getPlanInfoDatas();
        ArrayList<WeeklyTaskInfo> allTaskList = new ArrayList<>();
        allTaskList.addAll(mTaskInfoView1.getTaskInfoDatas());
        allTaskList.addAll(mTaskInfoView2.getTaskInfoDatas());
        allTaskList.addAll(mTaskInfoView3.getTaskInfoDatas());
        allTaskList.addAll(mTaskInfoView4.getTaskInfoDatas());
        allTaskList.addAll(mTaskInfoView5.getTaskInfoDatas());
        allTaskList.addAll(mTaskInfoView6.getTaskInfoDatas());
        allTaskList.addAll(mTaskInfoView7.getTaskInfoDatas());

        // With changes, the user chooses between saving, which leaves only through
        // createOrUpdateWeeklySuccess once the save succeeds, and leaving at once without saving.
        // With no changes, back behaves as normal.
        if (getP().isEdit(planInfoDatas, allTaskList, summary)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("本次编辑内容尚未保存\n\n是否保存后再退出？");
            builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveOrSubmitWeekly(NetApi.STATUS_UPDATABLE);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("直接退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder.create().show();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The save button saves without submitting, so the report can still be edited later.
        if (v.getId() == R.id.save_btn) {
            saveOrSubmitWeekly(NetApi.STATUS_UPDATABLE);

        } else if (v.getId() == R.id.voice_input_ll) {
            // The focused EditText is kept as the target for the voice result, and its text is
            // sent as the starting content. When no EditText has focus, the previous target, if
            // any, is kept and its current text is sent; with no target, content stays null.
            String content = null;
            View focusView = getWindow().getDecorView().findFocus();
            Logger.d("focusView: " + focusView);
            if (focusView instanceof EditText) {
                mEditText = (EditText) focusView;
            }
            if (mEditText != null) {
                content = mEditText.getText().toString();
            }
            // The keyboard is hidden before the voice screen opens; onKeyboardChange then hides
            // the voice bar.
            HideSoftInput();

            Intent intent = new Intent(context, VoiceInputActivity.class);
            intent.putExtra("content", content);
            startActivityForResult(intent, VOICE_INPUT_REQUEST_CODE);
        }
    }

    /**
     * Results other than RESULT_OK are ignored. For voice input, the returned text replaces the
     * whole text of mEditText and the cursor moves to the end. Nothing happens when no field was
     * ever focused.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.d("requestCode: " + requestCode);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == VOICE_INPUT_REQUEST_CODE) {
            String content = intent.getStringExtra("content");
            if (mEditText != null) {
                mEditText.setText(content);
                mEditText.setSelection(mEditText.getText().length());
            }
        }
    }

    /**
     * Builds the presenter from the report id and start date extras; either may be null if the
     * launcher left it out.
     */
    @Override
    public WeeklyEditPresent newP() {
        return new WeeklyEditPresent(getIntent().getStringExtra(WEEKLY_ID), getIntent().getStringExtra(START_DATE));
    }

    /**
     * The voice bar is shown only while the soft keyboard is up.
     */
    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        Logger.d("called with: isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
        if (isShow) {
            voice_input_ll.setVisibility(View.VISIBLE);
        } else {
            voice_input_ll.setVisibility(View.GONE);
        }
    }

}
