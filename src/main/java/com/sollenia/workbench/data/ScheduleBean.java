package com.sollenia.workbench.data;

/**
 * A schedule as sent to updateSchedule (Retrofit type only).
 */
public class ScheduleBean {
}
