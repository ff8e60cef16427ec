/*
 * Holds the string constants that the service calls send as type, scene and rank arguments, and
 * hands out the three Retrofit service interfaces as lazily created singletons. Each service is
 * built against ProConfig.BASE_URL with the shared JSON converter factory. It also supplies the
 * fixed list of achievement label texts.
 */
package com.sollenia.moment.net;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ProConfig;
import oa.library.net.JsonConvertFactory;
import oa.library.net.XApi;

public class NetApi  {
    /**
     * The comma-joined type lists are single values meant for one request field: the full set, and
     * two subsets that split it in half.
     */
    public static final String MOMENT_TYPE = "notice,msg,event,activity";
    public static final String MOMENT_EVENT_ACTIVITY_TYPE = "event,activity";
    public static final String MOMENT_NOTICE_MSG_TYPE = "notice,msg";
    public static final String RANK_TYPE_ORG = "org";
    public static final String RANK_TYPE_SELF = "self";
    /**
     * Scene values are passed as the scene field of the like, unlike, comment and like-state
     * calls.
     */
    public static final String SCENE_CIRCLE = "moment";
    public static final String SCENE_ACTIVITY = "activity";
    public static final String SCENE_ACHIEVE = "achieve";
    public static final String SCENE_EVENT = "event";
    public static final String SCENE_NOTICE = "notice";
    public static final String SCENE_MSG = "msg";
    public static final String EVENT_TYPE_ACTIVITY = "emp_activity";
    public static final String EVENT_TYPE_CORPORATE = "corporate_events";
    public static final String JOIN_TYPE_ACTIVITY = "join";
    public static final String PERF_TYPE_ACTIVITY = "perf";

    /**
     * These fields are volatile so the double-checked locking below works: a thread that sees a
     * non-null reference also sees a fully constructed service.
     */
    private static volatile CircleService sCircleService;
    private static volatile AchieveService sAchieveService;
    private static volatile EventService sEventService;
    public static CircleService getCircleService() {
        // The unlocked check keeps later calls from taking the lock once the service exists.
        if (sCircleService == null) {
            synchronized (NetApi.class) {
                // Checked again under the lock, because another thread may have created the
                // service while this one waited. All three getters lock on NetApi.class, so their
                // first creations run one at a time.
                if (sCircleService == null) {
                    sCircleService = XApi.getInstance().getRetrofit(ProConfig.BASE_URL, JsonConvertFactory.create(), true)
                            .create(CircleService.class);
                }
            }
        }
        return sCircleService;
    }

    public static AchieveService getAchieveService() {
        if (sAchieveService == null) {
            synchronized (NetApi.class) {
                if (sAchieveService == null) {
                    sAchieveService = XApi.getInstance().getRetrofit(ProConfig.BASE_URL, JsonConvertFactory.create(), true)
                            .create(AchieveService.class);
                }
            }
        }
        return sAchieveService;
    }

    public static EventService getEventService() {
        if (sEventService == null) {
            synchronized (NetApi.class) {
                if (sEventService == null) {
                    sEventService = XApi.getInstance().getRetrofit(ProConfig.BASE_URL, JsonConvertFactory.create(), true)
                            .create(EventService.class);
                }
            }
        }
        return sEventService;
    }

    /**
     * Builds a new list on each call, so a caller can change its copy without affecting others.
     */
    public static List<String> getAchieveLabelData() {
        List<String> data = new ArrayList<>();
        data.add("合力聚能");
        data.add("团队分享");
        data.add("高质量");
        data.add("高效率");
        data.add("开拓新机遇");
        data.add("创造高收益");
        data.add("创造价值");
        data.add("迎难而上");
        data.add("自我突破");
        data.add("创新");
        return data;
    }
}
