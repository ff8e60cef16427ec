package com.sollenia.recruitment;

import java.util.ArrayList;
import java.util.List;

public abstract class Constants$$CC {
    /**
     * Builds a new list on each call, always in this fixed order, so a caller may change its copy
     * without affecting others.
     */
    public static List<String> getAchieveLabelData$$STATIC$$() {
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
