package com.sollenia.workbench.model;

import java.io.Serializable;

/**
 * A user taking part in a schedule.
 */
public class ScheduleUserModel implements Serializable {
}
