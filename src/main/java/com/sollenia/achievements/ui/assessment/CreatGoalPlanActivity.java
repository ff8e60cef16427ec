/*
 * Screen for creating a goal plan: the user picks a period type (year, quarter, month, week or a
 * custom "defined" range), then the concrete period, a review cadence, an optional review-day
 * interval, a summary start date and one or more departments, and submits them through the
 * presenter. Each period choice recomputes evaluateStartDate and evaluateEndDate and asks the
 * presenter for the departments in that range via getAllOrgList. allOrgList replaces the
 * department list and drops any earlier department choice. Picker results come back through
 * onClickCallBack, onTimeItemClick, onDayItemClick and onItemClick, which write the shared fields
 * that saveDate checks and passes to submitFrom.
 */
package com.sollenia.achievements.ui.assessment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.sollenia.achievements.Dictionary;
import com.sollenia.achievements.R;
import com.sollenia.achievements.dialog.CustomSelectDayWheelDialog;
import com.sollenia.achievements.dialog.CustomSelectOrgDialog;
import com.sollenia.achievements.dialog.CustomSelectQuarterWheelDialog;
import com.sollenia.achievements.present.CreatGoalPlanPresent;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.ToolBarActivity;
import oa.library.dialog.CustomSelectWheelDialog;
import oa.library.kit.TimeDialogUtils;
import oa.library.model.ItemData;
import oa.library.model.OrgListModel;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

import org.joda.time.DateTime;

/**
 * 目标计划---创建目标
 */
@Route(path = "/creat/goalPlan")
public class CreatGoalPlanActivity extends ToolBarActivity<CreatGoalPlanPresent> implements View.OnClickListener, CustomSelectWheelDialog.IDialogCallBack, CustomSelectQuarterWheelDialog.OnItemClickListener, CustomSelectDayWheelDialog.OnItemClickListener, CustomSelectOrgDialog.OnItemClickListener {
    /*周期选择*/
    TextView tv_examination_cycle;
    /*日期选择*/
    TextView tv_select_date;
    /*名称*/
    EditText ed_name;
    /*周期*/
    TextView tv_cycle;
    /*目标总结开始时间*/
    TextView tv_score_start;
    /*执行对象*/
    TextView object_of_assessment;

    /**
     * layout_time holds the single period picker used by year, quarter, month and week.
     * layout_start_time and layout_end_time hold the range pickers, which onClickCallBack shows
     * only for the defined type.
     */
    LinearLayout layout_time;
    LinearLayout layout_start_time;
    LinearLayout layout_end_time;
    /*每天*/
    LinearLayout layout_day;

    /**
     * Month picked for the month type. saveDate also sends its yyyy-MM value, whatever the type.
     */
    DateTime time = new DateTime(DateTime.now());
    /**
     * Year used by both the year and the quarter types. The year picker and onTimeItemClick move
     * it, and saveDate sends its yyyy value.
     */
    DateTime yearTime = new DateTime(DateTime.now());

    /**
     * Range used by the defined type. onClickCallBack resets both ends through JodaTimeUtils on
     * every type pick, the start and end pickers move them, and getTwoTimeOfDay on the pair sizes
     * the day wheel.
     */
    DateTime startTime = new DateTime(DateTime.now());
    DateTime endTime = new DateTime(DateTime.now());
    /**
     * Seeds the summary-start picker. Joda DateTime is immutable, so later reassigning startTime
     * does not change this value.
     */
    DateTime scoreStartTime = startTime;
    DateTime scoreEndTime = startTime;
    /*目标总结开始日期*/
    String scoreStart;

    /**
     * Year label handed to the quarter dialog, kept as digits plus 年. onTimeItemClick rebuilds it
     * from the picked item, so the dialog reopens on that year.
     */
    String quarterYear = DateTime.now().getYear()+"年";

    /**
     * Evaluation range strings sent to getAllOrgList and submitFrom. They stay empty until a
     * period is chosen, and the department dialog will not open while either is empty.
     */
    String evaluateStartDate = "";
    String evaluateEndDate = "";
    /**
     * Parallel lists filled by onItemClick in the same order, so index i of the ids matches index
     * i of the names. allOrgList and onItemClick empty both before anything new is added.
     */
    List<String> selectOrgIds = new ArrayList<>();
    List<String> selectOrgNames = new ArrayList<>();
    /**
     * Departments offered by the org dialog. allOrgList replaces the whole list.
     */
    List<OrgListModel> orgListIds = new ArrayList<>();
    /*月份周期*/
    String monthSelect = "week";
    /*季度周期*/
    String quarterSelect = "week";
    /*年份周期*/
    String yesrSelect = "week";
    /*每周周期*/
    String daySelect = "week";
    /*自定义周期*/
    String definedDaySelect = "appoint";
    /*目标周期类型*/
    String selectType = "year";
    /*季度对应的位置调整*/
    int quarterPosition;
    /**
     * Last position picked in the day wheel. setSelectType passes it back so the wheel reopens on
     * that position.
     */
    int wheelDayPosition;
    /*进度辅导日期*/
    String dayData = "";
    /*标题赋值*/
    String textValue;
    private static final int SELECT_PEOPLE_REQUEST_CODE = 2001;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_goal_plan;
    }

    /**
     * Binds the views and sends every click to onClick, except the toolbar button, which calls
     * saveDate. tv_select_day and the two range TextViews are declared further down in the class
     * but are bound here with the rest.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tv_examination_cycle = (TextView) findViewById(R.id.tv_examination_cycle);
        tv_examination_cycle.setOnClickListener(this);

        layout_time = (LinearLayout) findViewById(R.id.layout_time);

        tv_select_date = (TextView) findViewById(R.id.tv_select_date);
        tv_select_date.setOnClickListener(this);

        ed_name = (EditText) findViewById(R.id.ed_name);

        tv_cycle = (TextView) findViewById(R.id.tv_cycle);
        tv_cycle.setOnClickListener(this);

        tv_score_start = (TextView) findViewById(R.id.tv_score_start);

        layout_day = (LinearLayout) findViewById(R.id.layout_day);
        tv_select_day = (TextView) findViewById(R.id.tv_select_day);

        object_of_assessment = (TextView) findViewById(R.id.object_of_assessment);

        layout_start_time = (LinearLayout) findViewById(R.id.layout_start_time);
        layout_end_time = (LinearLayout) findViewById(R.id.layout_end_time);


        tv_select_start_date = (TextView) findViewById(R.id.tv_select_start_date);
        tv_select_start_date.setOnClickListener(this);
        tv_select_end_date = (TextView) findViewById(R.id.tv_select_end_date);
        tv_select_end_date.setOnClickListener(this);
        tv_score_start.setOnClickListener(this);
        tv_select_day.setOnClickListener(this);
        object_of_assessment.setOnClickListener(this);

        // Reuses the base toolbar's submit button as this form's submit action.
        toolbar_submit.setVisibility(View.VISIBLE);
        toolbar_submit.setText("提交");
        toolbar_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDate();
            }
        });
    }

    /**
     * Replaces the department list with model and clears the current selection, its ids, names and
     * label. This keeps a choice made against an earlier period's list from being submitted
     * alongside the new list.
     */
    public void allOrgList(List<OrgListModel> model) {
        if (!ListUtils.isEmpty(orgListIds)) {
            orgListIds.clear();
        }
        object_of_assessment.setText("");
        if (!ListUtils.isEmpty(selectOrgIds)) {
            selectOrgIds.clear();
        }
        if (!ListUtils.isEmpty(selectOrgNames)) {
            selectOrgNames.clear();
        }
        // An empty model leaves the list empty, and the department click then shows 暂无可选部门 instead
        // of opening a dialog.
        orgListIds.addAll(model);
    }

    @Override

    public void onClick(View v) {
        // Dispatches on the clicked view id. The date pickers opened here report back through
        // anonymous listeners that update this activity's fields in place.
        if (v.getId() == R.id.tv_examination_cycle) {
            showCustomWheelDialog();
        } else if (v.getId() == R.id.tv_select_date) {
            // The period picker depends on selectType. week and defined have no branch here, so
            // for those types this click opens nothing.
            if (selectType.equals("month")) {
                // Month: the year-month picker starts from time. On confirm it stores the month,
                // updates the label and name, sets the range to the first and last day of that
                // month through JodaTimeUtils, and reloads departments.
                TimeDialogUtils.showYMTimeDialog(this, getSupportFragmentManager(), time.getMillis(), new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog dialog, long millseconds) {
                        time = new DateTime(millseconds);
                        tv_select_date.setText(JodaTimeUtils.formatMillsecondsTime(millseconds, "yyyy-MM"));
                        // Name rule used throughout: the name is regenerated only when none has
                        // been generated yet or the field still holds the last generated one. A
                        // name the user typed therefore survives later period changes.
                        if(TextUtils.isEmpty(textValue)|| textValue.equals(ed_name.getText().toString())){
                            textValue = JodaTimeUtils.formatMillsecondsTime(millseconds, "yyyy年MM月") + "目标计划";
                            ed_name.setText(textValue);
                        }
                        // Puts the cursor at the end of the text, which may just have been
                        // replaced.
                        ed_name.setSelection(ed_name.getText().length());
                        evaluateStartDate = JodaTimeUtils.getFirstDay(JodaTimeUtils.formatMillsecondsTime(time.getMillis(), "yyyy-MM"));
                        evaluateEndDate = JodaTimeUtils.getLastDay(JodaTimeUtils.formatMillsecondsTime(time.getMillis(), "yyyy-MM"));
                        getP().getAllOrgList(evaluateStartDate,evaluateEndDate);
                    }
                });
            } else if (selectType.equals("quarter")) {
                // Quarter: a new wheel opens on quarterYear and quarterPosition, and the pick
                // arrives in onTimeItemClick.
                CustomSelectQuarterWheelDialog wheelDialog = new CustomSelectQuarterWheelDialog(quarterYear, quarterPosition);
                wheelDialog.setCancelable(true);
                wheelDialog.setOnItemClickListener(this);
                FragmentManager fragmentManager = getSupportFragmentManager();
                // A freshly built dialog reports isAdded() false, so it is attached by a
                // transaction committed with commitAllowingStateLoss. That commit does not throw
                // if the activity state has already been saved.
                if (!wheelDialog.isAdded()) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(wheelDialog, wheelDialog.getClass().getName());
                    transaction.commitAllowingStateLoss();
                } else {
                    wheelDialog.show(fragmentManager, wheelDialog.getClass().getName());
                }
            } else if (selectType.equals("year")) {
                // Year: the range becomes the whole picked year. For example, a pick in year Y
                // gives Y-01-01 to Y-12-31.
                TimeDialogUtils.showYTimeDialog(this, getSupportFragmentManager(), yearTime.getMillis(), new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog dialog, long millseconds) {
                        yearTime = new DateTime(millseconds);
                        tv_select_date.setText(JodaTimeUtils.formatMillsecondsTime(millseconds, "yyyy年"));
                        if(TextUtils.isEmpty(textValue)|| textValue.equals(ed_name.getText().toString())){
                            textValue = JodaTimeUtils.formatMillsecondsTime(millseconds, "yyyy年") + "目标计划";
                            ed_name.setText(textValue);
                        }
                        ed_name.setSelection(ed_name.getText().length());
                        evaluateStartDate = yearTime.toString("yyyy") + "-01-01";
                        evaluateEndDate = yearTime.toString("yyyy") + "-12-31";
                        getP().getAllOrgList(evaluateStartDate,evaluateEndDate);
                    }
                });
            }
        } else if (v.getId() == R.id.tv_cycle) {
            // Opens the review-cadence wheel for the current type.
            showDialog();
        } else if (v.getId() == R.id.tv_score_start) {
            // Summary start: any date is stored and shown. A date before evaluateStartDate
            // (compare_date returning 1) only raises a warning here; saveDate is where it blocks
            // submission.
            TimeDialogUtils.showYMDTimeDialog(this, getSupportFragmentManager(), scoreStartTime.getMillis(), new OnDateSetListener() {
                @Override
                public void onDateSet(TimePickerDialog dialog, long millseconds) {
                    scoreStartTime = new DateTime(millseconds);
                    scoreStart = scoreStartTime.toString("yyyy-MM-dd");
                    if (JodaTimeUtils.compare_date(evaluateStartDate, scoreStart) == 1) {
                        showToast("目标开始时间不能早于目标评价开始时间");
                    }
                    tv_score_start.setText(JodaTimeUtils.formatMillsecondsTime(millseconds, "yyyy-MM-dd"));
                }
            });
        } else if (v.getId() == R.id.tv_select_day) {
            // Upper bound for the day wheel, taken from the length of the current period as
            // JodaTimeUtils computes it. week uses a fixed 42, and a type with no branch leaves
            // the bound at 0.
            int dayOfNumber = 0;
            if (selectType.equals("year")) {
                dayOfNumber = JodaTimeUtils.getYearOfDay(yearTime.getYear());
            } else if (selectType.equals("month")) {
                dayOfNumber = JodaTimeUtils.getMonthOfDay(time);
            } else if (selectType.equals("quarter")) {
                dayOfNumber = JodaTimeUtils.getQuarterOfDay(yearTime, quarterPosition);
            } else if (selectType.equals("week")) {
                dayOfNumber = 42;
            }else if (selectType.equals("defined")){
                dayOfNumber  = JodaTimeUtils.getTwoTimeOfDay(startTime,endTime);
            }
            CustomSelectDayWheelDialog wheelDialog = new CustomSelectDayWheelDialog(dayOfNumber);
            wheelDialog.setCancelable(true);
            wheelDialog.setOnItemClickListener(this);
            // Restores the previous pick so reopening the wheel does not lose it.
            wheelDialog.setSelectType(wheelDayPosition);
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (!wheelDialog.isAdded()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(wheelDialog, wheelDialog.getClass().getName());
                transaction.commitAllowingStateLoss();
            } else {
                wheelDialog.show(fragmentManager, wheelDialog.getClass().getName());
            }
        } else if (v.getId() == R.id.object_of_assessment) {
            // Departments are loaded per evaluation range, so both ends must be set before the
            // dialog can offer anything.
            if (TextUtils.isEmpty(evaluateStartDate)) {
                showToast("请选择开始时间");
                return;
            }
            if (TextUtils.isEmpty(evaluateEndDate)) {
                showToast("请选择结束时间");
                return;
            }
            // A list that is empty because nothing has loaded yet, or because none came back,
            // shows a toast instead of an empty dialog.
            if (orgListIds != null && orgListIds.size() > 0) {
                CustomSelectOrgDialog customSelectOrgDialog = new CustomSelectOrgDialog(orgListIds);
                customSelectOrgDialog.setCancelable(true);
                customSelectOrgDialog.setOnItemClickListener(this);
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (!customSelectOrgDialog.isAdded()) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(customSelectOrgDialog, customSelectOrgDialog.getClass().getName());
                    transaction.commitAllowingStateLoss();
                } else {
                    customSelectOrgDialog.show(fragmentManager, customSelectOrgDialog.getClass().getName());
                }
            } else {
                showToast("暂无可选部门");
            }
        }else if (v.getId() == R.id.tv_select_start_date) {
            // Defined range start: stores the date, rebuilds the name from both ends of the range,
            // and reloads departments once both range strings are non-empty. The end picker below
            // does the same for endTime.
            TimeDialogUtils.showYMDTimeDialog(this, getSupportFragmentManager(), startTime.getMillis(), new OnDateSetListener() {
                @Override
                public void onDateSet(TimePickerDialog dialog, long millseconds) {
                    startTime = new DateTime(millseconds);
                    tv_select_start_date.setText(JodaTimeUtils.formatMillsecondsTime(millseconds, "yyyy-MM-dd"));
                    if(TextUtils.isEmpty(textValue)|| textValue.equals(ed_name.getText().toString())){
                        textValue = JodaTimeUtils.formatMillsecondsTime(startTime.getMillis(), "yyyy年MM月dd日")+"-"+ JodaTimeUtils.formatMillsecondsTime(endTime.getMillis(), "yyyy年MM月dd日") + "目标计划";
                        ed_name.setText(textValue);
                    }
                    ed_name.setSelection(ed_name.getText().length());
                    evaluateStartDate = startTime.toString("yyyy-MM-dd");
                    if(!TextUtils.isEmpty(evaluateStartDate)&&!TextUtils.isEmpty(evaluateEndDate)) {
                        getP().getAllOrgList(evaluateStartDate, evaluateEndDate);
                    }
                }
            });
        }else if (v.getId() == R.id.tv_select_end_date) {
            // Defined range end: its name text uses the current startTime too, so both ends always
            // appear in the generated name.
            TimeDialogUtils.showYMDTimeDialog(this, getSupportFragmentManager(), endTime.getMillis(), new OnDateSetListener() {
                @Override
                public void onDateSet(TimePickerDialog dialog, long millseconds) {
                    endTime = new DateTime(millseconds);
                    tv_select_end_date.setText(JodaTimeUtils.formatMillsecondsTime(millseconds, "yyyy-MM-dd"));
                    if(TextUtils.isEmpty(textValue)|| textValue.equals(ed_name.getText().toString())){
                        textValue = JodaTimeUtils.formatMillsecondsTime(startTime.getMillis(), "yyyy年MM月dd日")+"-"+ JodaTimeUtils.formatMillsecondsTime(endTime.getMillis(), "yyyy年MM月dd日") + "目标计划";
                        ed_name.setText(textValue);
                    }
                    ed_name.setSelection(ed_name.getText().length());
                    evaluateEndDate = endTime.toString("yyyy-MM-dd");
                    if(!TextUtils.isEmpty(evaluateStartDate)&&!TextUtils.isEmpty(evaluateEndDate)) {
                        getP().getAllOrgList(evaluateStartDate, evaluateEndDate);
                    }
                }
            });
        }
    }

    /**
     * Builds the cadence wheel from the dictionary list for selectType, preselects that type's
     * stored choice, and tags it "cycle" so onClickCallBack sends the answer to the cadence
     * branch. month and week share getcycleOneList, year and defined share getcycleThereList, and
     * quarter uses getcycleTwoList.
     */
    private void showDialog() {
        CustomSelectWheelDialog dialog = null;
        if (selectType.equals("month")) {
            dialog = new CustomSelectWheelDialog.Builder().setListToId(Dictionary.getcycleOneList(), monthSelect, "cycle").build();
        } else if (selectType.equals("quarter")) {
            dialog = new CustomSelectWheelDialog.Builder().setListToId(Dictionary.getcycleTwoList(), quarterSelect, "cycle").build();
        } else if (selectType.equals("year")) {
            dialog = new CustomSelectWheelDialog.Builder().setListToId(Dictionary.getcycleThereList(), yesrSelect, "cycle").build();
        } else if (selectType.equals("week")) {
            dialog = new CustomSelectWheelDialog.Builder().setListToId(Dictionary.getcycleOneList(), daySelect, "cycle").build();
        }else if (selectType.equals("defined")) {
            dialog = new CustomSelectWheelDialog.Builder().setListToId(Dictionary.getcycleThereList(), daySelect, "cycle").build();
        }
        dialog.setCancelable(true);
        dialog.setIDialogCallBack(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!dialog.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(dialog, dialog.getClass().getName());
            transaction.commitAllowingStateLoss();
        } else {
            dialog.show(fragmentManager, dialog.getClass().getName());
        }
    }


    /**
     * Opens the period-type wheel, preselects selectType and tags it "selectCycle".
     * onClickCallBack uses that tag to tell this answer apart from the cadence wheel's.
     */
    private void showCustomWheelDialog() {
        CustomSelectWheelDialog customSelectWheelDialog = new CustomSelectWheelDialog.Builder().setListToId(Dictionary.getExaminationCycleNewList(), selectType, "selectCycle").build();
        customSelectWheelDialog.setCancelable(true);
        customSelectWheelDialog.setIDialogCallBack(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!customSelectWheelDialog.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(customSelectWheelDialog, customSelectWheelDialog.getClass().getName());
            transaction.commitAllowingStateLoss();
        } else {
            customSelectWheelDialog.show(fragmentManager, customSelectWheelDialog.getClass().getName());
        }

    }

    /**
     * Stores the picked interval. saveDate requires dayData while layout_day is visible and sends
     * it with the plan. For example, itemData "7" shows 7天 / 回顾一次.
     */
    @Override
    public void onDayItemClick(String itemData, int position) {
        wheelDayPosition = position;
        dayData = itemData;
        tv_select_day.setText(itemData + "天 / 回顾一次");
    }

    /**
     * Receives the quarter dialog's pick. The last character of itemData is stripped before
     * parseInt, so it must be digits followed by one suffix character. position is the quarter
     * index into Dictionary.getquarterList().
     */
    @Override
    public void onTimeItemClick(String itemData, int position) {
        yearTime = yearTime.withYear(Integer.parseInt(itemData.substring(0, itemData.length() - 1)));
        quarterPosition = position;
        // The quarter name joins the picked year label with the quarter's dictionary value, under
        // the same keep-user-edits rule.
        if(TextUtils.isEmpty(textValue)|| textValue.equals(ed_name.getText().toString())){
            textValue = itemData+Dictionary.getquarterList().get(position).getValue()+"目标计划";
            ed_name.setText(textValue);
        }
        ed_name.setSelection(ed_name.getText().length());
        tv_select_date.setText(itemData + "  " + Dictionary.getquarterList().get(position).getValue());
        // Maps the quarter index to its calendar range; for example, position 2 gives yyyy-07-01
        // to yyyy-09-30. A position outside 0 to 3 keeps the previous range, which is then
        // reloaded unchanged.
        if (position == 0) {
            evaluateStartDate = yearTime.toString("yyyy") + "-01-01";
            evaluateEndDate = yearTime.toString("yyyy") + "-03-31";
        } else if (position == 1) {
            evaluateStartDate = yearTime.toString("yyyy") + "-04-01";
            evaluateEndDate = yearTime.toString("yyyy") + "-06-30";
        } else if (position == 2) {
            evaluateStartDate = yearTime.toString("yyyy") + "-07-01";
            evaluateEndDate = yearTime.toString("yyyy") + "-09-30";
        } else if (position == 3) {
            evaluateStartDate = yearTime.toString("yyyy") + "-10-01";
            evaluateEndDate = yearTime.toString("yyyy") + "-12-31";
        }
        // Departments are reloaded for the new range, and quarterYear is rebuilt from the parsed
        // year so the next quarter dialog opens there.
        getP().getAllOrgList(evaluateStartDate,evaluateEndDate);
        quarterYear = Integer.parseInt(itemData.substring(0, itemData.length() - 1))  + "年";
    }

    /**
     * Handles both wheels built from CustomSelectWheelDialog. selectCycle is the tag given at
     * build time: "selectCycle" for the period type and "cycle" for the review cadence.
     */
    @Override
    public void onClickCallBack(ItemData itemData, int datePosition, String selectCycle) {
        // Picking a type resets the range ends and the layout, then sets that type's default
        // cadence, cadence label, name, range and department reload. time and yearTime are not
        // reset, so switching back to a type reuses its last picked period.
        if (selectCycle.equals("selectCycle")) {
            selectType = itemData.getKey();
            tv_examination_cycle.setText(itemData.getValue());
            // Both range ends are reset on every type pick, so a custom range chosen earlier is
            // replaced when defined is picked again.
            endTime = JodaTimeUtils.getLastDay();
            startTime = JodaTimeUtils.getBefoDay();
            layout_time.setVisibility(View.VISIBLE);
            layout_day.setVisibility(View.GONE);
            // defined: shows the freshly reset startTime to endTime range, fixes the cadence to
            // appoint with the label 每天, and shows the day row. saveDate then requires dayData
            // instead of scoreStart.
            if(selectType.equals("defined")){
                if(TextUtils.isEmpty(textValue)|| textValue.equals(ed_name.getText().toString())){
                    textValue = JodaTimeUtils.formatMillsecondsTime(startTime.getMillis(), "yyyy年MM月dd日")+"-"+ JodaTimeUtils.formatMillsecondsTime(endTime.getMillis(), "yyyy年MM月dd日") + "目标计划";
                    ed_name.setText(textValue);
                }
                evaluateStartDate = startTime.toString("yyyy-MM-dd");
                evaluateEndDate = endTime.toString("yyyy-MM-dd");
                tv_select_start_date.setText(evaluateStartDate);
                tv_select_end_date.setText(evaluateEndDate);
                if(!TextUtils.isEmpty(evaluateStartDate)&&!TextUtils.isEmpty(evaluateEndDate)) {
                   getP().getAllOrgList(evaluateStartDate, evaluateEndDate);
                }
                ed_name.setSelection(ed_name.getText().length());
                layout_time.setVisibility(View.GONE);
                layout_start_time.setVisibility(View.VISIBLE);
                layout_end_time.setVisibility(View.VISIBLE);
                definedDaySelect = "appoint";
                tv_cycle.setText("每天");
                layout_day.setVisibility(View.VISIBLE);
            }else if (selectType.equals("month")) {
                monthSelect = "week";
                tv_cycle.setText("每周");
                if(TextUtils.isEmpty(textValue)|| textValue.equals(ed_name.getText().toString())){
                    textValue = JodaTimeUtils.formatMillsecondsTime(time.getMillis(), "yyyy年MM月") + "目标计划";
                    ed_name.setText(textValue);
                }
                ed_name.setSelection(ed_name.getText().length());
                tv_select_date.setText(JodaTimeUtils.formatMillsecondsTime(time.getMillis(), "yyyy年MM月"));
                evaluateStartDate = JodaTimeUtils.getFirstDay(JodaTimeUtils.formatMillsecondsTime(time.getMillis(), "yyyy-MM"));
                evaluateEndDate = JodaTimeUtils.getLastDay(JodaTimeUtils.formatMillsecondsTime(time.getMillis(), "yyyy-MM"));
                layout_time.setVisibility(View.VISIBLE);
                layout_start_time.setVisibility(View.GONE);
                layout_end_time.setVisibility(View.GONE);
                getP().getAllOrgList(evaluateStartDate,evaluateEndDate);
            } else if (selectType.equals("year")) {
                yesrSelect = "quarter";
                tv_cycle.setText("每季度");
                if(TextUtils.isEmpty(textValue)|| textValue.equals(ed_name.getText().toString())){
                    textValue = JodaTimeUtils.formatMillsecondsTime(yearTime.getMillis(),"yyyy年")+"目标计划";
                    ed_name.setText(textValue);
                }
                ed_name.setSelection(ed_name.getText().length());
                tv_select_date.setText(JodaTimeUtils.formatMillsecondsTime(yearTime.getMillis(),"yyyy年"));
                layout_time.setVisibility(View.VISIBLE);
                layout_start_time.setVisibility(View.GONE);
                layout_end_time.setVisibility(View.GONE);
                evaluateStartDate = yearTime.toString("yyyy") + "-01-01";
                evaluateEndDate = yearTime.toString("yyyy") + "-12-31";
                getP().getAllOrgList(evaluateStartDate,evaluateEndDate);
            } else if (selectType.equals("quarter")) {
                quarterSelect = "month";
                tv_cycle.setText("每月");
                if(TextUtils.isEmpty(textValue)|| textValue.equals(ed_name.getText().toString())){
                    textValue = JodaTimeUtils.formatMillsecondsTime(yearTime.getMillis(),"yyyy年")+ Dictionary.getquarterList().get(quarterPosition).getValue()+"目标计划";
                    ed_name.setText(textValue);
                    ed_name.setText(textValue);
                }
                ed_name.setSelection(ed_name.getText().length());
                // Builds the period label by formatting yearTime with the quarter's dictionary
                // value added to the pattern.
                tv_select_date.setText(JodaTimeUtils.formatMillsecondsTime(yearTime.getMillis(),"yyyy年  " + Dictionary.getquarterList().get(quarterPosition).getValue()));
                if (quarterPosition == 0) {
                    evaluateStartDate = yearTime.toString("yyyy") + "-01-01";
                    evaluateEndDate = yearTime.toString("yyyy") + "-03-31";
                } else if (quarterPosition == 1) {
                    evaluateStartDate = yearTime.toString("yyyy") + "-04-01";
                    evaluateEndDate = yearTime.toString("yyyy") + "-06-30";
                } else if (quarterPosition == 2) {
                    evaluateStartDate = yearTime.toString("yyyy") + "-07-01";
                    evaluateEndDate = yearTime.toString("yyyy") + "-09-30";
                } else if (quarterPosition == 3) {
                    evaluateStartDate = yearTime.toString("yyyy") + "-10-01";
                    evaluateEndDate = yearTime.toString("yyyy") + "-12-31";
                }

                layout_time.setVisibility(View.VISIBLE);
                layout_start_time.setVisibility(View.GONE);
                layout_end_time.setVisibility(View.GONE);
                getP().getAllOrgList(evaluateStartDate,evaluateEndDate);
            } else if (selectType.equals("week")) {
                daySelect = "week";
                tv_cycle.setText("每周");
                evaluateStartDate = JodaTimeUtils.getWeekDate().getYear()+"-"+ JodaTimeUtils.getWeekDate().getMonthOfYear()+"-"+ JodaTimeUtils.getWeekDate().getDayOfMonth();
                evaluateEndDate = JodaTimeUtils.getOldDate(39);
                tv_select_date.setText(JodaTimeUtils.formatTime(evaluateStartDate, "yyyy-MM-dd", "yyyy年MM月dd日") + "-" + JodaTimeUtils.formatTime(evaluateEndDate, "yyyy-MM-dd", "yyyy年MM月dd日"));
                textValue =  JodaTimeUtils.formatTime(evaluateStartDate, "yyyy-MM-dd", "yyyy年MM月dd日") + "-" + JodaTimeUtils.formatTime(evaluateEndDate, "yyyy-MM-dd", "yyyy年MM月dd日")+"目标计划";
                ed_name.setText(textValue);
                ed_name.setSelection(ed_name.getText().length());
                layout_time.setVisibility(View.VISIBLE);
                layout_start_time.setVisibility(View.GONE);
                layout_end_time.setVisibility(View.GONE);
                getP().getAllOrgList(evaluateStartDate,evaluateEndDate);
            }
        } else if (selectCycle.equals("cycle")) {
            if (selectType.equals("month")) {
                monthSelect = itemData.getKey();
                if (monthSelect.equals("appoint")) {
                    layout_day.setVisibility(View.VISIBLE);
                } else {
                    layout_day.setVisibility(View.GONE);
                }
            } else if (selectType.equals("quarter")) {
                quarterSelect = itemData.getKey();
                if (quarterSelect.equals("appoint")) {
                    layout_day.setVisibility(View.VISIBLE);
                } else {
                    layout_day.setVisibility(View.GONE);
                }
            } else if (selectType.equals("year")) {
                yesrSelect = itemData.getKey();
                if (yesrSelect.equals("appoint")) {
                    layout_day.setVisibility(View.VISIBLE);
                } else {
                    layout_day.setVisibility(View.GONE);
                }
            } else if (selectType.equals("week")) {
                daySelect = itemData.getKey();
                if (daySelect.equals("appoint")) {
                    layout_day.setVisibility(View.VISIBLE);
                } else {
                    layout_day.setVisibility(View.GONE);
                }
            }else if (selectType.equals("defined")) {
                definedDaySelect = itemData.getKey();
                if (definedDaySelect.equals("appoint")) {
                    layout_day.setVisibility(View.VISIBLE);
                } else {
                    layout_day.setVisibility(View.GONE);
                }
            }
            // The cadence label is set from the picked item for every type.
            tv_cycle.setText(itemData.getValue());
        }
    }

    /**
     * Receives the full department selection, replacing any earlier one.
     */
    @Override
    public void onItemClick(List<ItemData> selectItem) {
        if (selectOrgIds != null) {
            selectOrgIds.clear();
        }
        if (selectOrgNames != null) {
            selectOrgNames.clear();
        }
        List<String> list = new ArrayList<>();
        if (selectItem.size() > 0) {
            // At most three names are shown. For example, five departments A to E display as A、B、C
            // 等5个部门, while exactly three display as A、B、C with no count.
            if (selectItem.size() > 3 || selectItem.size() == 3) {
                for (int i = 0; i < 3; i++) {
                    list.add(selectItem.get(i).getValue());
                }
            } else {
                for (int i = 0; i < selectItem.size(); i++) {
                    list.add(selectItem.get(i).getValue());
                }
            }
        }
        if (selectItem.size() > 3) {
            object_of_assessment.setText(StringUtils.joinStr(list, "、") + " 等" + selectItem.size() + "个部门");
        } else {
            object_of_assessment.setText(StringUtils.joinStr(list, "、"));
        }


        // Every selected department is kept in the id and name lists, not only the three shown.
        for (int i = 0; i < selectItem.size(); i++) {
            selectOrgIds.add(selectItem.get(i).getKey());
            selectOrgNames.add(selectItem.get(i).getValue());
        }
    }

    /**
     * Declared here and bound in initData with the other views.
     */
    TextView tv_select_day,tv_select_start_date,tv_select_end_date;

    /**
     * Checks the form in a fixed order and stops at the first problem with a toast: period type,
     * departments, then the day interval or the summary start depending on which row is visible,
     * then the summary start against the evaluation start.
     */
    private void saveDate() {
        if (TextUtils.isEmpty(tv_examination_cycle.getText().toString())) {
            showToast("请选择目标周期");
            return;
        }

        if (ListUtils.isEmpty(selectOrgIds)) {
            showToast("请选择执行对象");
            return;
        }

        // The two requirements are exclusive. While layout_day is shown only dayData is checked;
        // otherwise only scoreStart is.
        if (layout_day.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(dayData)) {
                showToast("请选择进度辅导周期");
                return;
            }
        } else {
            if (TextUtils.isEmpty(scoreStart)) {
                showToast("请选目标总结开始时间");
                return;
            }
        }
        // Types not listed below submit the default "week".
        String selectCycle = "week";
        if (selectType.equals("month")) {
            selectCycle = monthSelect;
        } else if (selectType.equals("quarter")) {
            selectCycle = quarterSelect;
        } else if (selectType.equals("year")) {
            selectCycle = yesrSelect;
        }else if (selectType.equals("defined")) {
            selectCycle = definedDaySelect;
        } else if (selectType.equals("week")) {
            selectCycle = daySelect;
        }
        // compare_date returning 1 is read as scoreStart falling before evaluateStartDate, which
        // matches the toast text.
        if (JodaTimeUtils.compare_date(evaluateStartDate, scoreStart) == 1) {
            showToast("目标开始时间不能早于目标评价开始时间");
            return;
        }

        // Every period field is sent whatever the type, so the presenter always gets yearTime's
        // year, quarterPosition and time's month, even for types that do not use them. The true
        // argument is a fixed flag.
        getP().submitFrom(selectType,  yearTime.toString("yyyy"), quarterPosition,time.toString("yyyy-MM"), evaluateStartDate, evaluateEndDate, ed_name.getText().toString(), selectCycle,dayData, scoreStart, true, selectOrgIds, selectOrgNames);
    }

    /**
     * Creates the presenter that getP() returns for getAllOrgList and submitFrom.
     */
    @Override
    public CreatGoalPlanPresent newP() {
        return new CreatGoalPlanPresent();
    }
}
