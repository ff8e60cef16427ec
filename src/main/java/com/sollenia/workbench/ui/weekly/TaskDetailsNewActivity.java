/*
 * Shows one task's details and lets the user post progress updates, terminate the task or delete
 * it. The launch extras pick the task and the viewing context. initData binds the views, wires a
 * 0–100 progress field and asks the presenter to load the task; showContent later fills two
 * alternate layouts, the update history list and the visibility of each action from that data.
 * Submissions and deletion go back through the presenter, and clearEmpty resets the two inputs. A
 * keyboard listener keeps a flag that onClick reads so it does not reopen a keyboard that is
 * already visible.
 */
package com.sollenia.workbench.ui.weekly;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.model.TaskDetailsListModel;
import com.sollenia.workbench.model.TaskListModel;
import com.sollenia.workbench.present.TaskDetailsPresent;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.BaseApplication;
import oa.library.base.ui.ToolBarActivity;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.SoftKeyBoardListener;
import oa.library.utils.StringUtils;
import oa.library.utils.ViewUtil;
import oa.library.widget.WrapContentLinearLayoutManager;

/**
 * Reached through this router path or through launch; either way the same three extras must be
 * supplied, because newP and initData read them from the intent.
 */
@Route(path = "/task/detail/new")
public class TaskDetailsNewActivity extends ToolBarActivity<TaskDetailsPresent> implements View.OnClickListener {

    private TextView tv_title, tv_progress_number, created_time, expected_finish_time, tv_distributor, tv_action_name;
    private LinearLayout layout_update, layout_target,layout_delect_task,layout_update_opert,layout_input_progress;
    private EditText edit_content, ed_progress;
    private TextView tv_submit;
    private CheckBox cb_select;
    private RecyclerView mUpdateProgressView;
    private UpdateProgressAdapter mUpdateProgressAdapter;
    private ProgressBar progressBar;
    String type,taskType;
    private LinearLayout layout_content;
    private LinearLayout layout_other_content;
    private TextView other_tv_title;
    private TextView other_created_time;
    private TextView other_expected_finish_time;
    private TextView other_tv_progress_number;
    /**
     * The loaded task's progress as text, set only for target-type tasks in showContent.
     */
    String progressValue;

    /**
     * True while the soft keyboard is shown, as reported by the listener registered in initData;
     * onClick checks it before requesting the keyboard.
     */
    boolean isShowWindowChange =false;

    public static final String SELECT_ID = "select_id";
    public static final String SELECT_EMPID = "select_empId";
    public static final String SELECT_NAME = "select_name";

    /**
     * Starts the screen for one task. createByEmpId is later compared with the logged-in user to
     * decide routing and which actions appear, and a non-empty createdByName switches to the
     * compact layout titled with that name.
     */
    public static void launch(Context context, String selectId, String createByEmpId,String createdByName){
        Intent intent = new Intent(context, TaskDetailsNewActivity.class);
        intent.putExtra(SELECT_ID, selectId);
        intent.putExtra(SELECT_EMPID, createByEmpId);
        intent.putExtra(SELECT_NAME, createdByName);
        context.startActivity(intent);
    }
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_new_task_details;
    }

    @Override
    public TaskDetailsPresent newP() {
        // The presenter keeps the task id and employee id taken from the launch intent, so both
        // extras must be present before the presenter is created.
        return new TaskDetailsPresent(getIntent().getStringExtra(SELECT_ID),
                getIntent().getStringExtra(SELECT_EMPID));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Registered before the views are bound; it only toggles isShowWindowChange, which onClick
        // reads when the progress row is tapped.
        SoftKeyBoardListener.setListener(TaskDetailsNewActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                isShowWindowChange = true;
            }

            @Override
            public void keyBoardHide(int height) {
                isShowWindowChange = false;
            }
        });
        tv_title = findViewById(R.id.tv_title);
        progressBar = findViewById(R.id.progressBar);
        tv_progress_number = findViewById(R.id.tv_progress_number);
        created_time = findViewById(R.id.created_time);
        expected_finish_time = findViewById(R.id.expected_finish_time);
        tv_distributor = findViewById(R.id.tv_distributor);
        layout_update = findViewById(R.id.layout_update);
        mUpdateProgressView = findViewById(R.id.update_progress_view);
        layout_target = findViewById(R.id.layout_target);
        tv_action_name = findViewById(R.id.tv_action_name);

        layout_delect_task = findViewById(R.id.layout_delect_task);
        layout_update_opert = findViewById(R.id.layout_update_opert);

        layout_input_progress =findViewById(R.id.layout_input_progress);
        edit_content = findViewById(R.id.edit_content);
        ed_progress = findViewById(R.id.ed_progress);
        tv_submit = findViewById(R.id.tv_submit);
        cb_select = findViewById(R.id.cb_select);
        layout_content = findViewById(R.id.layout_content);
        layout_other_content = findViewById(R.id.layout_other_content);
        other_tv_title = findViewById(R.id.other_tv_title);
        other_created_time = findViewById(R.id.other_created_time);
        other_expected_finish_time = findViewById(R.id.other_expected_finish_time);
        other_tv_progress_number = findViewById(R.id.other_tv_progress_number);

        // The length cap is loose; the watcher below does the real 0–100 check.
        ed_progress.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        // Three callbacks work together: beforeTextChanged remembers the last two- or three-digit
        // valid value, onTextChanged rolls an over-long invalid entry back to it, and
        // afterTextChanged blanks a zero. Example: with "10" shown, typing 5 gives "105". The
        // before step stored "10", the regex rejects "105", its length 3 exceeds 2, so the field
        // is reset to "10" with the cursor at 2.
        ed_progress.addTextChangedListener(new TextWatcher() {
            // Starts empty, so a rollback before any two-digit value has been seen leaves the
            // field empty.
            private String outStr = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String temp = s.toString();
                // Only "10"–"99" and exactly "100" are remembered; one-digit values never are, so
                // outStr can hold an older value than the current text.
                if (temp.length() == 2 && Integer.parseInt(temp) >= 10) {
                    outStr = temp;
                } else if (temp.length() == 3 && Integer.parseInt(temp) == 100) {
                    outStr = temp;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String temp = s.toString();
                // only 0-100 allowed; otherwise restore the last valid value
                if (!TextUtils.isEmpty(temp)) {
                    // Accepts 100, 10–99 or a single digit; text with a leading zero such as "05"
                    // does not match.
                    String regEx = "^(100|[1-9]\\d|\\d)$";
                    Pattern p = Pattern.compile(regEx);
                    Matcher m = p.matcher(temp);
                    if (!m.find() && !"".equals(temp)) {
                        // Rejected text of one or two characters is left as typed; only longer
                        // text is rolled back. setText re-enters this watcher with outStr, which
                        // passes the check, so the rollback does not repeat.
                        if (temp.length() > 2) {
                            ed_progress.setText(outStr);
                            // Puts the cursor at the end of the restored text: position 3 for
                            // "100", otherwise the length of the restored value.
                            if ("100".equals(outStr)) {
                                ed_progress.setSelection(3);
                            } else {
                                ed_progress.setSelection(outStr.length());
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears "0" or "00", so the smallest value that stays in the field is 1.
                if (!TextUtils.isEmpty(s.toString()) && Integer.parseInt(s.toString()) <= 0) {
                    ed_progress.setText("");
                }
            }
        });
        // A creator name in the intent means another person's task is shown, so the compact layout
        // is used and the title becomes that name plus a suffix.
        if(!StringUtils.isEmpty(getIntent().getStringExtra(SELECT_NAME))){
            setTitle(getIntent().getStringExtra(SELECT_NAME) + "的任务");
            layout_content.setVisibility(View.GONE);
            layout_other_content.setVisibility(View.VISIBLE);
        }else{
            layout_content.setVisibility(View.VISIBLE);
            layout_other_content.setVisibility(View.GONE);
        }
        // Requests the task only after every view above is bound, since showContent writes into
        // them.
        getP().getTaskDetail();

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Both clicks go to onClick, which branches on the view id.
        layout_input_progress.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    /**
     * Fills the screen from one task and its update records. Target-type tasks get a tappable link
     * to the related goal; other types hide it. Both the full and compact layouts are filled,
     * because either may be the visible one. Last, the update and delete panels are shown or
     * hidden by who created the task, whether it is still open, and whose task the intent names.
     */
    public void showContent(TaskListModel.TaskItemModel taskItemModel,List<TaskDetailsListModel> list){
        taskType = taskItemModel.getTaskType();
        // Only the exact type "target" gets the goal link and the related-result line.
        if(!TextUtils.isEmpty(taskItemModel.getTaskType())&&taskItemModel.getTaskType().equals("target")){
            layout_target.setVisibility(View.VISIBLE);
            tv_action_name.setVisibility(View.VISIBLE);
            progressValue = String.valueOf(taskItemModel.getProgressValue());
            layout_target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Values come from the item captured when showContent ran and are read at the
                    // time of the tap.
                    String targetId = taskItemModel.getTaskProgressId();
                    String empName  = taskItemModel.getCreatedByName();
                    String taskStatus = taskItemModel.getTaskStatus();
                    // Routing: no employee id in the intent, or the current user's id, opens the
                    // goal view. Another person's id opens the assessment details with belongType
                    // "other", the first tab, the creator's name and the task status.
                    if(!TextUtils.isEmpty(getIntent().getStringExtra(SELECT_EMPID))){
                        if(BaseApplication.getInstance().getNowUserId().equals(getIntent().getStringExtra(SELECT_EMPID))){
                            ARouter.getInstance().build("/goal/view")
                                    .withString("select_id", targetId)
                                    .navigation(context);
                        }else{
                            ARouter.getInstance().build("/assessment/details")
                                    .withString("select_id", targetId)
                                    .withInt("current_item", 0)
                                    .withString("belongType", "other")
                                    .withString("user_name", empName)
                                    .withString("taskStatus", taskStatus)
                                    .navigation(context);
                        }
                    }else{
                        ARouter.getInstance().build("/goal/view")
                                .withString("select_id", targetId)
                                .navigation(context);
                    }
                }
            });

            // A null progress shows 0%; a non-null value must parse as an integer, or parseInt
            // throws.
            if (taskItemModel.getProgressValue() != null) {
                progressBar.setProgress(Integer.parseInt(taskItemModel.getProgressValue()));
                tv_progress_number.setText(taskItemModel.getProgressValue() + "%");
            } else {
                progressBar.setProgress(0);
                tv_progress_number.setText("0%");
            }

            tv_action_name.setText("关联成果：" + taskItemModel.getTargetName());
        }else{
            if (taskItemModel.getProgressValue() != null) {
                progressBar.setProgress(Integer.parseInt(taskItemModel.getProgressValue()));
                tv_progress_number.setText(taskItemModel.getProgressValue() + "%");
            } else {
                progressBar.setProgress(0);
                tv_progress_number.setText("0%");
            }
            // setMax is applied only in this branch; the target branch relies on whatever maximum
            // the bar already has.
            progressBar.setMax(100);
            tv_action_name.setVisibility(View.GONE);
            layout_target.setVisibility(View.GONE);
        }

        tv_title.setText(taskItemModel.getContent());
        created_time.setText("创建时间:" + JodaTimeUtils.formatMillsecondsTime(taskItemModel.getCreatedTime(), "yyyy/MM/dd "));
        expected_finish_time.setText("预期完成:" + JodaTimeUtils.formatMillsecondsTime(taskItemModel.getExpectedFinishTime(), "yyyy/MM/dd "));

        other_tv_title.setText(taskItemModel.getContent());
        other_created_time.setText("创建时间:" + JodaTimeUtils.formatMillsecondsTime(taskItemModel.getCreatedTime(), "yyyy/MM/dd "));
        other_expected_finish_time.setText("期望完成:" + JodaTimeUtils.formatMillsecondsTime(taskItemModel.getExpectedFinishTime(), "yyyy/MM/dd "));
        if (taskItemModel.getProgressValue() != null) {
            other_tv_progress_number.setText("完成进度:" + taskItemModel.getProgressValue() + "%");
        } else {
            other_tv_progress_number.setText("完成进度:" + 0 + "%");
        }

        // A new adapter is built on each call. Nested scrolling is turned off so the list does not
        // scroll separately inside its parent.
        if(list!=null&&list.size()>0){
            layout_update.setVisibility(View.VISIBLE);
            mUpdateProgressAdapter = new UpdateProgressAdapter();
            mUpdateProgressView.setNestedScrollingEnabled(false);
            mUpdateProgressView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            mUpdateProgressAdapter.setNewData(list);
            mUpdateProgressView.setAdapter(mUpdateProgressAdapter);
        }else{
            layout_update.setVisibility(View.GONE);
        }
        // The distributor line is hidden when the current user created the task, and shown with
        // the creator's name otherwise.
        if(BaseApplication.getInstance().getNowUserId().equals(taskItemModel.getCreatedBy())){
            tv_distributor.setVisibility(View.GONE);
            tv_distributor.setText("派发人：我");

        }else{
            tv_distributor.setVisibility(View.VISIBLE);
            tv_distributor.setText("派发人：" + taskItemModel.getCreatedByName());

        }

        String createdBy = taskItemModel.getCreatedBy();

        if(BaseApplication.getInstance().getNowUserId().equals(createdBy)){//派发者为自己，有删除任务的权力
            // A task counts as open only when both finishTime and endTime are 0; for a finished or
            // terminated task both panels are hidden.
            if(taskItemModel.getFinishTime()==0&&taskItemModel.getEndTime()==0){
                // The update panel shows when the intent has no employee id or names the current
                // user; viewing someone else's open task hides it.
                if(!StringUtils.isEmpty(getIntent().getStringExtra(SELECT_EMPID))){
                    if(BaseApplication.getInstance().getNowUserId().equals(getIntent().getStringExtra(SELECT_EMPID))){
                        layout_update_opert.setVisibility(View.VISIBLE);
                    }else{
                        layout_update_opert.setVisibility(View.GONE);
                    }
                }else{
                    layout_update_opert.setVisibility(View.VISIBLE);
                }
                // Deletion is offered only for the creator's own open task that has no update
                // records yet. The click handler is attached whether or not the panel is visible.
                if(list!=null&&list.size()>0){//有更新内容
                    layout_delect_task.setVisibility(View.GONE);
                }else{//无更新内容
                    layout_delect_task.setVisibility(View.VISIBLE);
                }
                layout_delect_task.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog dialog = new Dialog(TaskDetailsNewActivity.this, R.style.DefaultDialog);
                        dialog.setContentView(R.layout.dialog_save);
                        TextView dialog_content = dialog.findViewById(R.id.dialog_content);
                        dialog_content.setText("确定是否删除该任务？");
                        TextView btn_cancel = dialog.findViewById(R.id.btn_exit);
                        btn_cancel.setText("取消");
                        TextView btn_delete = dialog.findViewById(R.id.btn_ok);
                        btn_delete.setText("删除");
                        btn_delete.setTextColor(getResources().getColor(R.color.color_f1545));
                        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                // The dialog is dismissed first, then the presenter is asked to
                                // delete; no result is handled here.
                                getP().delTask();
                            }
                        });
                        dialog.findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();

                            }
                        });
                        dialog.show();

                    }
                });
            }else{//终止、完成
                layout_update_opert.setVisibility(View.GONE);
                layout_delect_task.setVisibility(View.GONE);

            }
        }else{//派发者不为自己
            if(taskItemModel.getFinishTime()==0&&taskItemModel.getEndTime()==0){
                if(!StringUtils.isEmpty(getIntent().getStringExtra(SELECT_EMPID))){
                    if(BaseApplication.getInstance().getNowUserId().equals(getIntent().getStringExtra(SELECT_EMPID))){
                        layout_update_opert.setVisibility(View.VISIBLE);
                    }else{
                        layout_update_opert.setVisibility(View.GONE);
                    }
                }else{
                    layout_update_opert.setVisibility(View.VISIBLE);
                }
                // Someone who did not create the task never sees the delete option.
                layout_delect_task.setVisibility(View.GONE);

            }else{//终止、完成
                layout_update_opert.setVisibility(View.GONE);
                layout_delect_task.setVisibility(View.GONE);

            }


        }

    }
    @Override
    public void onClick(View view) {
        // Tapping the progress row focuses the input and opens the keyboard, unless the field is
        // focusable and the keyboard is already showing.
        if (view.getId() == R.id.layout_input_progress) {
            if (ed_progress.isFocusable()) {
                if (isShowWindowChange) {
                    return;
                }
            }

            ViewUtil.showSoftInputFromWindow(TaskDetailsNewActivity.this, ed_progress);

        } else if (R.id.tv_submit == view.getId()) {
            // When the checkbox is ticked, the typed content and progress are ignored: after
            // confirmation the presenter gets empty strings for both and the flag "Y".
            if(cb_select.isChecked()){
                Dialog dialog = new Dialog(TaskDetailsNewActivity.this, R.style.DefaultDialog);
                dialog.setContentView(R.layout.dialog_save);
                TextView dialog_content = dialog.findViewById(R.id.dialog_content);
                dialog_content.setText("确定标记任务终止？");
                TextView btn_ok = dialog.findViewById(R.id.btn_ok);
                btn_ok.setText("确定");
                dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getP().modifyDailyDetail("", "","Y");
                        dialog.dismiss();
                    }
                });
                TextView btn_cancel = dialog.findViewById(R.id.btn_exit);
                btn_cancel.setText("取消");
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }else{
                // With the box unticked, at least one of the two fields must be filled before
                // anything is sent.
                if (TextUtils.isEmpty(edit_content.getText().toString())
                        && TextUtils.isEmpty(ed_progress.getText().toString())) {
                    showToast("请输入更新内容");
                    return;
                }
                if (!TextUtils.isEmpty(ed_progress.getText().toString())) {
                    // Only exactly 100 asks for confirmation that the task is complete; any other
                    // value is sent at once with the flag "N".
                    if (Integer.parseInt(ed_progress.getText().toString()) == 100) {
                        Dialog dialog = new Dialog(TaskDetailsNewActivity.this, R.style.DefaultDialog);
                        dialog.setContentView(R.layout.dialog_save);
                        TextView dialog_content = dialog.findViewById(R.id.dialog_content);
                        dialog_content.setText("确定该任务已完成？");
                        TextView btn_ok = dialog.findViewById(R.id.btn_ok);
                        btn_ok.setText("确定");
                        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The fields are read when OK is tapped, not when the dialog
                                // opened, so edits made in between are what gets sent.
                                getP().modifyDailyDetail(edit_content.getText().toString(), ed_progress.getText().toString(),"N");
                                dialog.dismiss();
                            }
                        });
                        TextView btn_cancel = dialog.findViewById(R.id.btn_exit);
                        btn_cancel.setText("取消");
                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }else{
                        getP().modifyDailyDetail(edit_content.getText().toString(), ed_progress.getText().toString(),"N");
                    }
                } else {
                    getP().modifyDailyDetail(edit_content.getText().toString(), ed_progress.getText().toString(),"N");

                }

            }


        }
    }


    /**
     * Renders update records as a vertical timeline. Each row shows its update time, then either a
     * termination notice or the content and progress.
     */
    public class UpdateProgressAdapter extends BaseQuickAdapter<TaskDetailsListModel, AutoBaseViewHolder> {

        public UpdateProgressAdapter() {
            super(R.layout.item_task_details_new);

        }

        @Override
        protected void convert(AutoBaseViewHolder helper, TaskDetailsListModel bean) {

            // Connector lines are hidden above the first row and below the last, so a single row
            // shows neither. Example: with three rows, row 0 hides its top line, row 2 hides its
            // bottom line, and row 1 shows both.
            helper.setVisible(R.id.bottom_line, helper.getLayoutPosition() != getItemCount()-1);

            if(helper.getLayoutPosition()==0){
                helper.setVisible(R.id.top_line, false);
            }else{
                helper.setVisible(R.id.top_line, true);

            }

            helper.setText(R.id.tv_update_time,"更新时间:"+JodaTimeUtils.formatMillsecondsTime(bean.getUpdatedTime(),"yyy/MM/dd HH:mm"));
            TextView tv_finish_progress =helper.getView(R.id.tv_finish_progress);
            TextView tv_contet =helper.getView(R.id.tv_contet);
            // Records with optType "end" show only the termination notice in the alert colour. The
            // others show their content or a placeholder plus the progress percent, and set the
            // normal colour again, because RecyclerView reuses rows that may have been coloured
            // for termination.
            if(!TextUtils.isEmpty(bean.getOptType())&&bean.getOptType().equals("end")){
                tv_finish_progress.setVisibility(View.GONE);
                tv_contet.setText("任务已终止");
                tv_contet.setTextColor(getResources().getColor(R.color.color_f1545));
            }else{
                if(!TextUtils.isEmpty(bean.getContent())){
                    helper.setText(R.id.tv_contet, bean.getContent());
                }else{
                    helper.setText(R.id.tv_contet,"暂无更新说明");
                }
                tv_finish_progress.setVisibility(View.VISIBLE);
                tv_contet.setTextColor(getResources().getColor(R.color.color_2c3239));
                helper.setText(R.id.tv_finish_progress, "进度：" + bean.getProgress() + "%");
            }



        }
    }

    /**
     * Empties both inputs. The progress watcher sees empty text here, and none of its checks act
     * on it.
     */
    public void clearEmpty(){
        edit_content.getText().clear();
        ed_progress.getText().clear();
    }


    /**
     * The toolbar's back arrow also calls this method, so anything added to this override applies
     * to both ways back.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
