/*
 * Shows one month of attendance for the current employee: summary counts from a JSON string and a
 * list of exception days. The arrows move one month at a time. The year and month fields hold the
 * chosen month, and addMonth and reduceMonth update them before each new detailByEmpId request.
 * The public callbacks detailSuccess and exceptionInfo write the results into the views.
 * exceptionInfo also saves each exception day as a Schedule through AddScheduleTask. Tapping an
 * exception row opens a select dialog, and its choice launches LeaveTemplateActivity with the
 * matching approval scene.
 */
package com.sollenia.approval.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seedio.calendar.AddScheduleTask;
import com.seedio.calendar.data.Schedule;
import com.sollenia.approval.R;
import com.sollenia.approval.adapter.UnusualListAdapter;
import com.sollenia.approval.dialog.AdjustmentReasonDialog;
import com.sollenia.approval.dialog.AdjustmentSelectDialog;
import com.sollenia.approval.dialog.DakaResultModel;
import com.sollenia.approval.net.NetApi;
import com.sollenia.approval.po.ExceptionListInfoModel;
import com.sollenia.approval.present.MyAttendacePresent;
import com.sollenia.approval.ui.leave.LeaveTemplateActivity;

import java.util.List;

import oa.library.base.ui.ToolBarActivity;
import oa.library.utils.JodaTimeUtils;
import oa.library.widget.WrapContentLinearLayoutManager;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The route path lets ARouter open this screen as well as launch.
 */
@Route(path = "/my/attendace")
public class MyAttendaceActivity extends ToolBarActivity<MyAttendacePresent> implements AdjustmentSelectDialog.OnItemClickListener,View.OnClickListener {

    TextView text_monthly_calendar;
    RecyclerView mUnusualList;
    UnusualListAdapter mUnusualListAdapter;
    private MenuItem mEditMenu;
    AdjustmentSelectDialog mAdjustmentSelectDialog;
    AdjustmentReasonDialog mAdjustmentReasonDialog;
    TextView tv_late;
    TextView tv_early_retreat;
    TextView tv_leak_card;
    TextView tv_absenteeism;
    TextView tv_leave;
    TextView tv_overtime;
    TextView tv_on_duty;
    TextView tv_actual_attendance;
    TextView tv_select_time;
    ImageView img_reduce;
    ImageView img_add;
    LinearLayout layout_unusual;
    /**
     * year and month hold the chosen month. month runs 1 to 12, matching Joda's getMonthOfYear.
     */
    int year;
    int month;
    /**
     * The last "yyyy-MM" string the arrows built. It stays null until an arrow is first tapped.
     */
    String changeDate;


    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MyAttendaceActivity.class);
        activity.startActivity(intent);
    }



    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        mUnusualList = findViewById(R.id.unusual_list);
        text_monthly_calendar = findViewById(R.id.text_monthly_calendar);
        tv_select_time=findViewById(R.id.tv_select_time);
        img_add=findViewById(R.id.img_add);
        img_reduce=findViewById(R.id.img_reduce);
        layout_unusual=findViewById(R.id.layout_unusual);
        // The month fields start at the current month, so the first arrow tap steps from there.
        year=DateTime.now().getYear();
        month=DateTime.now().getMonthOfYear();
        tv_select_time.setText(DateTime.now().toString("yyyy-MM"));


        tv_late = findViewById(R.id.tv_late);
        tv_early_retreat = findViewById(R.id.tv_early_retreat);
        tv_leak_card = findViewById(R.id.tv_leak_card);
        tv_absenteeism = findViewById(R.id.tv_absenteeism);
        tv_leave = findViewById(R.id.tv_leave);
        tv_overtime = findViewById(R.id.tv_overtime);
        tv_on_duty = findViewById(R.id.tv_on_duty);
        tv_actual_attendance = findViewById(R.id.tv_actual_attendance);



        text_monthly_calendar.setOnClickListener(this);
        img_add.setOnClickListener(this);
        img_reduce.setOnClickListener(this);

        mUnusualList.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // With nested scrolling off, the exception list does not scroll by itself and moves with
        // its scrolling parent.
        mUnusualList.setNestedScrollingEnabled(false);
        mUnusualListAdapter = new UnusualListAdapter();
        mUnusualList.setAdapter(mUnusualListAdapter);
        // An adjustment tap opens the select dialog for that row's position.
        mUnusualListAdapter.setOnItemClickListener(new UnusualListAdapter.OnItemClickListener() {
            @Override
            public void onAdjustmentClick(BaseQuickAdapter model, View view, int position) {
                showAdjustmentDialog(position);
            }
        });

        // The first request uses the same "yyyy-MM" format that the arrow buttons build.
        getP().detailByEmpId(DateTime.now().toString("yyyy-MM"));
    }



    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.text_monthly_calendar) {
            MonthlyCalendarActivity.launch(this);
        }else if(v.getId()==R.id.img_add){
            addMonth();
        }else if(v.getId()==R.id.img_reduce){
            reduceMonth();
        }
    }

    /**
     * A null summary leaves every field unchanged.
     */
    public void detailSuccess(String commuterInfo){
        if (commuterInfo != null) {
            try {
                JSONObject jsonObject = new JSONObject(commuterInfo);
                // getString throws when a key is missing. The fields above the missing key keep
                // their new text, and the ones below keep their old text. These Chinese keys are
                // the field names expected in the JSON.
                tv_late.setText(jsonObject.getString("迟到"));
                tv_early_retreat.setText(jsonObject.getString("早退"));
                tv_leak_card.setText(jsonObject.getString("补打卡"));
                tv_absenteeism.setText(jsonObject.getString("旷工"));
                tv_leave.setText(jsonObject.getString("请假"));
                tv_overtime.setText(jsonObject.getString("加班"));
                tv_on_duty.setText(jsonObject.getString("应出勤"));
                tv_actual_attendance.setText(jsonObject.getString("出勤天数"));

            } catch (JSONException e) {
                // A parse failure is only printed; nothing is shown to the user.
                e.printStackTrace();
            }
        }
    }

    public void exceptionInfo(List<ExceptionListInfoModel> list){

        // list must not be null, because size() is called on it directly.
        if(list.size()>0){
            layout_unusual.setVisibility(View.VISIBLE);
            // The adapter gets the whole list, null entries included. Nulls are skipped only when
            // building schedules.
            mUnusualListAdapter.setNewData(list);
            for (ExceptionListInfoModel model:list){
                if(model==null){
                    continue;
                }
                // Formatting the millisecond day as "yyyy-MM-dd" and parsing it back drops the
                // time of day. If parsing returns null, that entry is skipped.
                String dateString = JodaTimeUtils.formatMillsecondsTime(model.getDay(), "yyyy-MM-dd");
                DateTime dateTime = JodaTimeUtils.getDateTime(dateString, "yyyy-MM-dd");

                if(dateTime==null){
                    continue;
                }

                Schedule schedule = new Schedule();
                schedule.setYear(dateTime.getYear());
                // Schedule gets the Joda month minus one, so March (3) is stored as 2.
                schedule.setMonth(dateTime.getMonthOfYear()-1);
                schedule.setDay(dateTime.getDayOfMonth());
                schedule.setState(2);
                schedule.setDesc("0");

                // Each day gets its own task on the thread pool executor, so they run in parallel
                // rather than one after another on AsyncTask's default serial executor.
                new AddScheduleTask(this,schedule).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }

        }else {
            // An empty list only hides the section; the adapter keeps its previous data.
            layout_unusual.setVisibility(View.GONE);
        }
    }

    /**
     * Moving forward from month 12 wraps to month 1 of the next year.
     */
    private void addMonth(){
        if(month==12){
            year++;
            month=1;
        }else {
            month++;
        }
        // Turns "yyyy-M" into "yyyy-MM", which pads a one-digit month, so month 3 becomes 03. The
        // same string is both shown and sent.
        changeDate=JodaTimeUtils.formatTime(year+"-"+month,"yyyy-M","yyyy-MM");
        tv_select_time.setText(changeDate);
        getP().detailByEmpId(changeDate);
    }

    /**
     * Moving back from month 1 wraps to month 12 of the previous year.
     */
    private void reduceMonth(){
        if(month==1){
            year--;
            month=12;
        }else {
            month--;
        }
        changeDate=JodaTimeUtils.formatTime(year+"-"+month,"yyyy-M","yyyy-MM");
        tv_select_time.setText(changeDate);
        getP().detailByEmpId(changeDate);
    }

    /**
     * 显示调整选项弹窗
     */
    public void showAdjustmentDialog(int position) {
        // One dialog instance is created lazily and reused for every row. Only its item and
        // listener are reset each time.
        if (mAdjustmentSelectDialog == null) {
            mAdjustmentSelectDialog = new AdjustmentSelectDialog();
        }
        mAdjustmentSelectDialog.setAdjustmentItem(position);
        mAdjustmentSelectDialog.setCancelable(true);
        mAdjustmentSelectDialog.setOnItemClickListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // If the dialog is not added yet, it is added with commitAllowingStateLoss, which does not
        // throw after the state has been saved but may be lost on restore. If it is already added,
        // show is called instead.
        if (!mAdjustmentSelectDialog.isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(mAdjustmentSelectDialog, mAdjustmentSelectDialog.getClass().getName());
            ft.commitAllowingStateLoss();
        } else {
            mAdjustmentSelectDialog.show(fragmentManager, mAdjustmentSelectDialog.getClass().getName());
        }
    }

    /***
     * 补卡申请弹窗Item点击回调
     * @param titleType
     * @param position
     * titleType: 0:补打卡申请，1:请假申请，2：外出申请
     */
    @Override
    public void onItemClick(int titleType, int position) {
        // Each titleType maps to the punch, leave or out scene. Any other value does nothing, and
        // position is not read.
        if (titleType == 0) {
            LeaveTemplateActivity.launch(context, NetApi.ApproveScene.punch.getScene());
        } else if (titleType == 1) {
            LeaveTemplateActivity.launch(context, NetApi.ApproveScene.leave.getScene());

        } else if (titleType == 2) {
            LeaveTemplateActivity.launch(context, NetApi.ApproveScene.out.getScene());
        }
    }

    /**
     * 显示调整原因弹窗
     */
    private void showAdjustmentReasonDialog(int type) {
        // Like the select dialog, this instance is created once and reused. Its button callback
        // only shows the entered content as a toast.
        if (mAdjustmentReasonDialog == null) {
            mAdjustmentReasonDialog = new AdjustmentReasonDialog();
        }
        mAdjustmentReasonDialog.setAdjustmentItem(type);
        mAdjustmentReasonDialog.setOnBtnClickListener(new AdjustmentReasonDialog.OnBtnClickListener() {
            @Override
            public void onClick(DakaResultModel model, String content) {
                showToast(content);
            }
        });
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The transaction is started before the branch. The add path commits it directly, and the
        // show path passes it to show(FragmentTransaction, tag), which commits it.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (!mAdjustmentReasonDialog.isAdded()) {
            ft.add(mAdjustmentReasonDialog, mAdjustmentReasonDialog.getClass().getName());
            ft.commitAllowingStateLoss();
        } else {
            mAdjustmentReasonDialog.show(ft, mAdjustmentReasonDialog.getClass().getName());
        }
    }

    @Override
    public MyAttendacePresent newP() {
        return new MyAttendacePresent();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_attendace;
    }
}
