/*
 * Shared keys for the course, task and tag bundle extras, and two play type strings.
 */
package com.sollenia.train;

public interface TrainConsts {

    String BUNDLE_COURSE_ID = "bundle_course_id";
    String BUNDLE_TASK_ID = "bundle_task_id";
    String BUNDLE_TAG_ID = "bundle_tag_id";

    String PLAY_TYPE_AUTHINFO = "authInfo";
    String PLAY_TYPE_SOURCE = "localSource";

}
