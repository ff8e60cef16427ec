/* Stand-in for com.seedio.calendar's AddScheduleTask (not served): stores a schedule off the main thread. */
package com.seedio.calendar;

import android.content.Context;
import android.os.AsyncTask;

import com.seedio.calendar.data.Schedule;
import com.seedio.calendar.data.ScheduleDao;

public class AddScheduleTask extends AsyncTask<Void, Void, Integer> {

    private final Context context;
    private final Schedule schedule;

    public AddScheduleTask(Context context, Schedule schedule) {
        this.context = context.getApplicationContext();
        this.schedule = schedule;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return ScheduleDao.getInstance(context).addSchedule(schedule);
    }
}
