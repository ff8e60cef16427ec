/*
 * Shared string key constants plus a static builder for the achievement label list.
 */
package com.sollenia.recruitment;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * Builds a new mutable list on every call, holding ten labels in fixed order, so a caller may
     * change its copy without affecting later calls.
     */
    static List<String> getAchieveLabelData() {
        List<String> labels = new ArrayList<>();
        labels.add("合力聚能");
        labels.add("团队分享");
        labels.add("高质量");
        labels.add("高效率");
        labels.add("开拓新机遇");
        labels.add("创造高收益");
        labels.add("创造价值");
        labels.add("迎难而上");
        labels.add("自我突破");
        labels.add("创新");
        return labels;
    }
}
