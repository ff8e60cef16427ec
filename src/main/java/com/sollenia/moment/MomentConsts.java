/*
 * Shared constants: type tags, keys for extras and bundles, and two photo size limits. They are
 * plain string and int values that callers must match exactly.
 */
package com.sollenia.moment;

public interface MomentConsts {
    String CIRVLE_TYPE = "circle";
    String EVENT_TYPE = "event";
    String NOTCE_TYPE = "notice";
    String ACTIVITIES_TYPE = "activity";
    String MSG_TYPE = "msg";

    String EXTRA_ID = "id";
    String EXTRA_TYPE = "type";
    String EXTRA_MODEL = "model";
    String EXTRA_IS_DELETE = "delete";
    String IS_COMMENT="isComment";

    int PHOTO_MAX_SIZE = 9;
    int PHOTO_MAX_PHOTO_SIZE = 60;

    String BUNDLE_ADDRESS = "address";
    String BUNDLE_USE_LOCATION = "use_location";
}
