/*
 * Shows a day-by-day breakdown of a leave request: a header with the total days and a list with
 * one row per date. launch packs the request's fields into intent extras under the key constants
 * below. newP reads all of them except the day count back to build the presenter, while initData
 * uses the day count for the header. initData sets up the list and its adapter and then asks the
 * presenter for the details, which are shown through checkDetailSuccess.
 */
package com.sollenia.approval.ui.leave;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.approval.R;
import com.sollenia.approval.model.LookDetailModel;
import com.sollenia.approval.present.LookDetailslPresent;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ToolBarActivity;
import oa.library.widget.WrapContentLinearLayoutManager;

public class LookDetailsActivity extends ToolBarActivity<LookDetailslPresent>{

    TextView tvDay;
    RecyclerView recordDetails;

    LookDetailsAdapter mLookDetailsAdapter;

    /**
     * Intent extra keys shared by launch, initData and newP; a key changed in one place must
     * change in all of them.
     */
    public static final String Id = "leaveId";
    public static final String UintType = "uintType";
    public static final String StartTimeSlot = "startTimeSlot";
    public static final String EndTimeSlot = "endTimeSlot";
    public static final String HourPerDay = "hourPerDay";
    public static final String CountType = "countType";
    public static final String Days = "days";
    public static final String LeaveType = "leaveType";

    /**
     * Note the argument order: the unit type comes before the ID, while the extras are keyed by
     * name, so order only matters to callers.
     */
    public static void launch(Activity activity,
                              String uintType,
                              String ID,
                              String startTimeSlot,
                              String endTimeSlot,
                              String hourPerDay,
                              String countType,
                              String days,
                              String leaveType) {
        Intent intent = new Intent(activity, LookDetailsActivity.class);
        intent.putExtra(Id,ID);
        intent.putExtra(UintType,uintType);
        intent.putExtra(StartTimeSlot,startTimeSlot);
        intent.putExtra(EndTimeSlot,endTimeSlot);
        intent.putExtra(HourPerDay,hourPerDay);
        intent.putExtra(CountType,countType);
        intent.putExtra(Days,days);
        intent.putExtra(LeaveType,leaveType);
        activity.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tvDay = (TextView) findViewById(R.id.tv_day);
        recordDetails = (RecyclerView) findViewById(R.id.record_details);
        // The days extra is shown as is, followed by the "天" (day) suffix; it is not checked or
        // reformatted.
        tvDay.setText(getIntent().getStringExtra(Days) + "天");
        recordDetails.setLayoutManager(new WrapContentLinearLayoutManager(context, OrientationHelper.VERTICAL, false));
        // The adapter has to exist before checkDetail is called, because checkDetailSuccess writes
        // the results into it.
        mLookDetailsAdapter = new LookDetailsAdapter();
        recordDetails.setAdapter(mLookDetailsAdapter);
        getP().checkDetail();
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_look_details;
    }

    @Override
    public LookDetailslPresent newP() {
        // The days extra is not passed on; the presenter gets the ID, unit type, start and end
        // slots, hours per day, count type and leave type.
        return new LookDetailslPresent(getIntent().getStringExtra(Id),
                getIntent().getStringExtra(UintType),
                getIntent().getStringExtra(StartTimeSlot),
                getIntent().getStringExtra(EndTimeSlot),
                getIntent().getStringExtra(HourPerDay),
                getIntent().getStringExtra(CountType),
                getIntent().getStringExtra(LeaveType));
    }

    /**
     * Binds each detail row: the date and weekday as the title and the row's total in the day
     * field.
     */
    private class LookDetailsAdapter extends BaseQuickAdapter<LookDetailModel, AutoBaseViewHolder> {
        public LookDetailsAdapter() {
            super(R.layout.look_details_list_item);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, LookDetailModel item) {
            // For example, a date text and a weekday text are joined with two spaces between them.
            helper.setText(R.id.tv_title,item.getDateTime() + "  " +item.getWeek());
            helper.setText(R.id.tv_day,item.getTotal());

        }
    }

    /**
     * Replaces all rows with the given list; it depends on initData having created the adapter
     * first.
     */
    public void checkDetailSuccess(List<LookDetailModel> lookDetailModels) {
        mLookDetailsAdapter.setNewData(lookDetailModels);
    }
}
