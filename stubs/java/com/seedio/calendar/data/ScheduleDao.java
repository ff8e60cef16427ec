/* Stand-in for com.seedio.calendar's ScheduleDao (not served): the marked days, kept in memory for the app's run; watchers are told of changes on the main thread. */
package com.seedio.calendar.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScheduleDao {

    private static ScheduleDao instance;
    private final List<Schedule> schedules = new ArrayList<>();
    private final List<Runnable> watchers = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private ScheduleDao() {
    }

    public static synchronized ScheduleDao getInstance(Context context) {
        if (instance == null) {
            instance = new ScheduleDao();
        }
        return instance;
    }

    /** Returns the new schedule's id (its number in the store). */
    public synchronized int addSchedule(Schedule schedule) {
        schedules.add(schedule);
        changed();
        return schedules.size();
    }

    public synchronized void clearSchedule() {
        schedules.clear();
        changed();
    }

    /** Days of the month (0-11) that have a schedule. */
    public synchronized Set<Integer> getTaskHintByMonth(int year, int month) {
        Set<Integer> days = new HashSet<>();
        for (Schedule schedule : schedules) {
            if (schedule.getYear() == year && schedule.getMonth() == month) {
                days.add(schedule.getDay());
            }
        }
        return days;
    }

    public synchronized void watch(Runnable watcher) {
        watchers.add(watcher);
    }

    public synchronized void unwatch(Runnable watcher) {
        watchers.remove(watcher);
    }

    private void changed() {
        for (final Runnable watcher : new ArrayList<>(watchers)) {
            main.post(watcher);
        }
    }
}
