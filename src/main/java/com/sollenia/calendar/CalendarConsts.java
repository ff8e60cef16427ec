/*
 * Defines string key constants in one interface. As interface fields they are implicitly public,
 * static and final, and each holds a distinct value, so no two keys ever address the same entry.
 */
package com.sollenia.calendar;

public interface CalendarConsts {

    String BUNDLE_ONLY_READ      = "bundle_onlyRead";
    String BUNDLE_OPERATE        = "bundle_operate";
    String BUNDLE_SHOW_TOOLBAR   = "bundle_showToolbar";
    String BUNDLE_DATA_CHANGE    = "bundle_dataChange";
    String BUNDLE_ATTACH         = "bundle_attach";
    String BUNDLE_TIME           = "bundle_time";
    String BUNDLE_MEETING_ID     = "bundle_meetingId";
    String BUNDLE_SCHEDULE_ID    = "bundle_scheduleId";
    String BUNDLE_USER_LIST      = "bundle_user_list";
    String BUNDLE_DELETE         = "bundle_delete";
    String BUNDLE_CREATE_USER_ID = "bundle_createUserId";
    String BUNDLE_USER_ID        = "bundle_userId";
    String BUNDLE_USER_NAME      = "bundle_userName";
    String BUNDLE_COMPANY_ID     = "bundle_companyId";
    String BUNDLE_PEOPLE_IDS    = "bundle_people_ids";
}
