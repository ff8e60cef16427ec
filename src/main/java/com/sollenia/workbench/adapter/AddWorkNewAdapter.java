/*
 * Binds rows of WorkPlanModel as one of two kinds: a manual entry (empty taskType) with only a
 * content field, or a task entry showing task name, expected finish date and a progress field.
 * Binding stores the values the read-back needs in view tags and content descriptions: task id,
 * task name, expected time, stored progress, task type and simulation id. The two getPlanInfoDatas
 * methods rebuild models from those views, and take a row's item when its views are not bound.
 * TextWatchers keep each item's content and typed progress current for that case. The activity
 * variant also checks required fields and a lower bound on progress before handing the list to
 * EditJobDiary2Activity.
 */
package com.sollenia.workbench.adapter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.ui.journal.EditJobDiary2Activity;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.WorkPlanModel;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.utils.ViewUtil;
import oa.library.utils.ViewUtils;
import oa.library.widget.InputFilterMinMax;

public class AddWorkNewAdapter extends BaseQuickAdapter<WorkPlanModel, AutoBaseViewHolder> {

    public AddWorkNewAdapter() {
        super(R.layout.item_create_new_weekly);
    }


    @Override
    protected void convert(final AutoBaseViewHolder helper, final WorkPlanModel item) {

        helper.getLayoutPosition();
        LinearLayout layoutTask = helper.getView(R.id.layout_task);
        TextView tvTaskName = helper.getView(R.id.tv_task_name);//任务
        EditText etContent = helper.getView(R.id.et_content);//工作内容
        EditText progress = helper.getView(R.id.ed_progress);//进度
        LinearLayout layoutGradeSelection = helper.getView(R.id.layout_grade_selection);
        // The grade row is always hidden, yet its text view's tag still carries taskSimulationId,
        // which the getPlanInfoDatas methods copy back.
        ViewUtil.setGone(layoutGradeSelection);
        TextView gradeSelection = helper.getView(R.id.tv_grade_selection);
        gradeSelection.setTag(item.getTaskSimulationId());
        LinearLayout layoutSelectProgress = helper.getView(R.id.layout_select_progress);
        LinearLayout layoutTitle=helper.getView(R.id.layout_title);
        // 11 dp left padding, converted to pixels for this screen density.
        layoutTitle.setPadding(ViewUtils.dip2pxInt(mContext, 11), 0, 0, 0);
        //限制输入
        progress.setFilters(new InputFilter[]{new InputFilterMinMax("0", "100")});
        // Removes the previous item's content watcher from a recycled view before the setText
        // calls below, so they cannot overwrite the old item's content.
        if (etContent.getTag() instanceof TextWatcher) {
            etContent.removeTextChangedListener((TextWatcher) etContent.getTag());
        }
        // The same for the progress field, whose watcher is kept under its id (its tag holds the
        // lower bound).
        if (progress.getTag(R.id.ed_progress) instanceof TextWatcher) {
            progress.removeTextChangedListener((TextWatcher) progress.getTag(R.id.ed_progress));
        }

        // 没有任务时隐藏，手动添加任务加内容；有任务时一并添加完成，含进度
        if (TextUtils.isEmpty(item.getTaskType())) {// 代表手动添加
            ViewUtil.setGone(layoutTask);
            etContent.setHint("请输入工作内容");
            //主要是去掉显示空指针
            if (item.getProgress() == 0) {
                helper.setText(R.id.ed_progress, "");
            } else {
                helper.setText(R.id.ed_progress, "" + item.getProgress());
            }
            // Plain tag holds the stored progress, the minimum that validation compares typed
            // progress against.
            progress.setTag(item.getProgress());
            helper.setText(R.id.et_content, item.getContent());
            ViewUtil.setGone(layoutSelectProgress);
            layoutTask.setTag(item.getTaskType());
            // An empty task-name tag makes the read-back store empty taskId and taskName for
            // manual rows.
            tvTaskName.setTag("");
        } else {
            ViewUtil.setVisible(layoutSelectProgress);
            ViewUtil.setVisible(layoutTask);
            tvTaskName.setText("任务：" + item.getTaskName());
            // A null id becomes "" so the read-back's String.valueOf gives "" instead of the
            // non-empty "null".
            tvTaskName.setTag(item.getTaskId() == null ? "" : item.getTaskId());
            tvTaskName.setContentDescription(item.getTaskName());
            TextView expectedTime = helper.getView(R.id.expected_time);
            // Raw milliseconds are kept in the tag; the read-back parses them with Long.parseLong,
            // since the shown text is formatted.
            expectedTime.setTag(item.getExpectedFinishTime());
            helper.setText(R.id.expected_time, "期待完成时间：" + JodaTimeUtils.formatMillsecondsTime(item.getExpectedFinishTime(),
                    "yyyy/MM/dd"));
            etContent.setHint("请输入该任务更新内容");
            helper.setText(R.id.et_content, item.getContent());
            // Task rows show finishWeightValue, not progress, in the progress field; 0 again shows
            // as empty.
            if (item.getFinishWeightValue() == 0) {
                helper.setText(R.id.ed_progress, "");
            } else {
                helper.setText(R.id.ed_progress, "" + item.getFinishWeightValue());
            }
            progress.setTag(item.getProgress());
            progress.setContentDescription(String.valueOf(item.getFinishWeightValue()));

        }
        // Puts the cursor after the bound text.
        etContent.setSelection(etContent.getText().length());

        //删除按钮加上标签，手动添加为""，其他加相应type
        ImageView deleteBtn = helper.getView(R.id.delete_btn);
        // A null taskType becomes "". Validation compares this tag with "target", and the
        // read-back uses it as the final taskType when non-empty.
        deleteBtn.setTag(item.getTaskType() == null ? "" : item.getTaskType());

        TextWatcher textWatcher_ = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every row copies typed text into the model, so getPlanInfoDatas can read a row
                // whose view is gone (scrolled off or never laid out) from its item.
                if (TextUtils.isEmpty(s)) {
                    item.setContent("");
                } else {
                    item.setContent(s.toString());
                }
            }
        };
        etContent.addTextChangedListener(textWatcher_);
        etContent.setTag(textWatcher_);
        // Typed progress goes into the item's finishWeightValue, which this field shows for task
        // rows; progress stays the stored value the lower-bound check uses.
        TextWatcher progressWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field stores 0. Any other text goes through Integer.parseInt.
                item.setFinishWeightValue(TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s.toString()));
            }
        };
        progress.addTextChangedListener(progressWatcher);
        // Kept under a key id so it does not clash with the plain tag that holds the progress
        // minimum.
        progress.setTag(R.id.ed_progress, progressWatcher);

        helper.addOnClickListener(R.id.delete_btn);
        progress.setSelection(progress.getText().length());
    }


    /**
     * Returns the index of the first non-null item whose taskSimulationId matches yid, or -1 when
     * none matches or the list is empty.
     */
    public int getDataPosition(String yid) {
        List<WorkPlanModel> data = getData();
        if (!ListUtils.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) == null) {
                    continue;
                }

                if (StringUtils.isEquals(data.get(i).getTaskSimulationId(), yid)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 获取当前填写的工作内容；
     */
    public void getPlanInfoDatas(EditJobDiary2Activity activity, boolean selected) {
        int count = getItemCount();
        //工作内容
        ArrayList<WorkPlanModel> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            WorkPlanModel model = new WorkPlanModel();
            LinearLayout progressLayout = (LinearLayout) getViewByPosition(i, R.id.layout_select_progress);
            ImageView delete = (ImageView) getViewByPosition(i, R.id.delete_btn);

            EditText etContent=((EditText) getViewByPosition(i, R.id.et_content));//工作内容
            LinearLayout layoutTask = (LinearLayout) getViewByPosition(i, R.id.layout_task);//任务
            TextView expectedTime = (TextView) getViewByPosition(i, R.id.expected_time);//期待完成日期
            TextView taskTime = (TextView) getViewByPosition(i, R.id.tv_task_name);//任务名
            EditText progress = ((EditText) getViewByPosition(i, R.id.ed_progress));//进度
            //工作等级
            TextView gradeSelect=(TextView)getViewByPosition(i, R.id.tv_grade_selection);
            if (etContent == null) {
                // A row without views (scrolled off or never laid out) is read from its item,
                // which holds the row as loaded and as typed (typed progress in finishWeightValue).
                model = getItem(i);
                // Typed progress lives in finishWeightValue; a positive value also becomes
                // progress. With finishWeightValue 40 and progress 20, progress becomes 40.
                if (model.getFinishWeightValue() > 0) {
                    model.setProgress(model.getFinishWeightValue());
                }
            }

            if (etContent != null) {
                //工作内容
                if(etContent.getVisibility() == View.VISIBLE) {
                    if (etContent.getText().length() > 0) {
                        model.setContent(etContent.getText().toString());
                    } else if (!selected) {
                        Toast.makeText(mContext,"请填写第"+(i+1)+"项今日总结内容",Toast.LENGTH_LONG).show();
                        return;
                    }

                    if(progressLayout!=null&&progressLayout.getVisibility()==View.VISIBLE) {
                        //进度
                        if (progress != null && !TextUtils.isEmpty(progress.getText().toString())) {
                            // Only positive values are stored; "0" leaves the model's defaults.
                            if (Integer.parseInt(progress.getText().toString()) > 0) {
                                model.setProgress(Integer.parseInt(progress.getText().toString()));
                                model.setFinishWeightValue(Integer.parseInt(progress.getText().toString()));
                            }
                        } else if (!selected) {
                            Toast.makeText(mContext,"请填写第"+(i+1)+"项今日总结进度",Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
            }

            // Runs again for the same visible progress field, now with the lower-bound rule for
            // rows whose delete tag is "target".
            if(progressLayout!=null&&progressLayout.getVisibility()==View.VISIBLE) {
                //进度
                if (progress != null && !TextUtils.isEmpty(progress.getText().toString())) {
                    if (Integer.parseInt(progress.getText().toString()) > 0) {
                        //目标类任务的进度不能小于已完成值
                        if (!selected && Integer.parseInt(progress.getText().toString()) < Integer.parseInt(String.valueOf(progress.getTag()))
                                && (String.valueOf(delete.getTag()).equals("target"))) {
                            Toast.makeText(mContext,"今日总结进度第"+(i+1)+"项任务更新值不能小于已完成值",Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            model.setProgress(Integer.parseInt(progress.getText().toString()));
                            model.setFinishWeightValue(Integer.parseInt(progress.getText().toString()));
                        }
                    }
                } else if (!selected) {
                    Toast.makeText(mContext,"请填写第"+(i+1)+"项今日总结进度",Toast.LENGTH_LONG).show();
                    return;
                }
            }
            //期待完成日期
            if(layoutTask!=null&&layoutTask.getVisibility()==View.VISIBLE) {
                // The date is saved only when the label has text; the value comes from the tag,
                // not the formatted label.
                if (expectedTime != null) {
                    if (expectedTime.getText().length() > 0) {
                        model.setExpectedFinishTime(Long.parseLong(String.valueOf(expectedTime.getTag())));
                    }
                }
            }
            //任务类型
            if(layoutTask!=null&&layoutTask.getVisibility()==View.VISIBLE){
                // Binding sets this tag only for manual rows, and a non-empty delete-button tag at
                // the end of the loop replaces it.
                model.setTaskType(String.valueOf(layoutTask.getTag()));
            }
            //工作等级
            if(gradeSelect!=null){
                model.setPriority(gradeSelect.getText().toString());
                // An unset tag stays null here.
                model.setTaskSimulationId((String) gradeSelect.getTag());
            }

            // Every returned model is marked "now", whether built fresh or taken from the item.
            model.setType("now");
            // A hidden task layout means a manual row, so task id and name are cleared. A row
            // whose views are missing keeps its item's values.
            if(layoutTask!=null) {
                if (layoutTask.getVisibility() == View.VISIBLE) {
                    //任务id
                    if (taskTime != null) {
                        if (!TextUtils.isEmpty(String.valueOf(taskTime.getTag()))) {
                            model.setTaskId(String.valueOf(taskTime.getTag()));
                            model.setTaskName(String.valueOf(taskTime.getContentDescription()));
                        } else {
                            model.setTaskId("");
                            model.setTaskName("");
                        }
                    }
                } else {
                    model.setTaskId("");
                    model.setTaskName("");
                }
            }
            //任务类型
            if(delete!=null){
                if(!TextUtils.isEmpty(String.valueOf(delete.getTag()))){
                    // Task rows end with their own taskType here; manual rows have "" and keep
                    // what was set above.
                    model.setTaskType(String.valueOf(delete.getTag()));
                }
            }
            list.add(model);
        }

        // Every row yields a model, its item when its views are not bound, so this passes one
        // entry per row.
        activity.setEditContent(clearNullAndEmptyList(list),selected);
    }

    /**
     * 获取当前填写的工作内容；
     *
     * @return
     */
    public ArrayList<WorkPlanModel> getPlanInfoDatas() {
        int count = getItemCount();
        //工作内容
        ArrayList<WorkPlanModel> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            WorkPlanModel model = new WorkPlanModel();
            LinearLayout progressLayout = (LinearLayout) getViewByPosition(i, R.id.layout_select_progress);
            //任务类型
            ImageView delete = (ImageView) getViewByPosition(i, R.id.delete_btn);

            EditText etContent=((EditText) getViewByPosition(i, R.id.et_content));//工作内容

            LinearLayout layoutTask = (LinearLayout) getViewByPosition(i, R.id.layout_task);//任务

            TextView expectedTime = (TextView) getViewByPosition(i, R.id.expected_time);//期待完成日期
            TextView taskTime = (TextView) getViewByPosition(i, R.id.tv_task_name);//任务名
            EditText progress = ((EditText) getViewByPosition(i, R.id.ed_progress));//进度

            //工作等级
            TextView gradeSelect=(TextView)getViewByPosition(i, R.id.tv_grade_selection);
            // Unbound rows fall back to the item, as in the activity variant, and the setters
            // below change that item too.
            if (etContent == null) {
                model = getItem(i);
                if (model.getFinishWeightValue() > 0) {
                    model.setProgress(model.getFinishWeightValue());
                }
            }

            //工作内容
            if (etContent != null && etContent.getVisibility() == View.VISIBLE
                    && etContent.getText().length() > 0) {
                model.setContent(etContent.getText().toString());
            }

            //进度
            if (progressLayout != null && progressLayout.getVisibility() == View.VISIBLE && progress != null
                    && !TextUtils.isEmpty(progress.getText().toString())
                    && Integer.parseInt(progress.getText().toString()) > 0) {
                model.setProgress(Integer.parseInt(progress.getText().toString()));
                model.setFinishWeightValue(Integer.parseInt(progress.getText().toString()));
            }
            //期待完成日期
            if(layoutTask!=null&&layoutTask.getVisibility()==View.VISIBLE) {
                if (expectedTime != null) {
                    if (expectedTime.getText().length() > 0) {
                        model.setExpectedFinishTime(Long.parseLong(String.valueOf(expectedTime.getTag())));
                    }
                }
            }
            //任务类型
            if(layoutTask!=null&&layoutTask.getVisibility()==View.VISIBLE){
                model.setTaskType(String.valueOf(layoutTask.getTag()));
            }
            //工作等级
            if(gradeSelect!=null){
                model.setPriority(gradeSelect.getText().toString());
                model.setTaskSimulationId((String) gradeSelect.getTag());
            }


            model.setType("now");
            // Unlike the activity variant, the task id is read whenever the name view exists,
            // whether or not the task layout is visible. Manual rows still get "" through the ""
            // tag set at bind.
            if (taskTime != null) {
                if (!TextUtils.isEmpty(String.valueOf(taskTime.getTag()))) {
                    model.setTaskId(String.valueOf(taskTime.getTag()));
                    model.setTaskName(String.valueOf(taskTime.getContentDescription()));
                } else {
                    model.setTaskId("");
                    model.setTaskName("");
                }
            }
            //任务类型
            if(delete!=null){
                if(!TextUtils.isEmpty(String.valueOf(delete.getTag()))){
                    model.setTaskType(String.valueOf(delete.getTag()));
                }
            }
            list.add(model);
        }

        return clearNullAndEmptyList(list);
    }


    /**
     * 过滤掉List中的null元素
     *
     * @param list
     */
    public static ArrayList<WorkPlanModel> clearNullAndEmptyList(List<WorkPlanModel> list) {
        if (ListUtils.isEmpty(list)) {
            return new ArrayList<>();
        }
        ArrayList<WorkPlanModel> newList = new ArrayList<>();
        new WorkPlanModel();
        for (int i = 0; i < list.size(); i++) {
            WorkPlanModel oldNode = list.get(i);
            if (oldNode != null) {
                newList.add(oldNode);
            }
        }
        return newList;
    }


}
