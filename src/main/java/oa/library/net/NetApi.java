/*
 * Holds configuration key names and a lazily built Retrofit service for the base URL that uses the
 * JSON converter factory.
 */
package oa.library.net;

import oa.library.base.ProConfig;

/**
 * Api
 */

public class NetApi {

    public static final String CONFIG_TODAY_PLAN = "todayPlan";
    public static final String CONFIG_MEETING = "meeting";
    public static final String CONFIG_BACKLOG = "backlog";
    public static final String CONFIG_NEW_EMP = "newEmp";
    public static final String CONFIG_HOME_CONFIG = "homeConfig";

    private static volatile OssPolicyService ossPolicyService;

    public static OssPolicyService getCircleService() {
        // Double-checked locking on the volatile field builds the service once, even when several
        // threads make the first call together.
        if (ossPolicyService == null) {
            synchronized (NetApi.class) {
                if (ossPolicyService == null) {
                    ossPolicyService = XApi.getInstance().getRetrofit(ProConfig.BASE_URL
                            , JsonConvertFactory.create(), true).create(OssPolicyService.class);
                }
            }
        }
        return ossPolicyService;
    }

}
