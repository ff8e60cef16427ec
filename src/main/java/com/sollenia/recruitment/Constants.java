package com.sollenia.recruitment;

/**
 * Shared key strings. Writer and reader must use the same constant, so changing a value breaks
 * data stored or sent under the old key.
 */
public interface Constants {
    String KEY_MODEL = "Model";

    String KEY_ID = "ID";
    String KEY_IDS = "IDS";
    String KEY_QUID = "quId";
    String KEY_STATUS = "status";
    String KEY_CONTENT = "content";

    String KEY_SELECTEDIDS = "selectedIds";

    String KEY_TITLE = "title";

    String KEY_KICK = "isKick";

    String KEY_COUNT = "count";

    String KEY_CITYID = "cityId";
    String KEY_PROVINCEID = "provinceId";

    String KEY_EVALUABLE = "bundle_evaluable";
}
