/*
 * Lazily creates one AchievementsService from the library's Retrofit instance at
 * ProConfig.BASE_URL. It uses double-checked locking on a volatile field so that every caller
 * shares the same service.
 */
package com.sollenia.achievements.net;

import oa.library.base.ProConfig;
import oa.library.net.JsonConvertFactory;
import oa.library.net.XApi;

public class NetApi {

    private static volatile AchievementsService achievementsService;

    public static AchievementsService getAchievementsService() {
        if (achievementsService == null) {
            synchronized (NetApi.class) {
                // Checks again under the lock so that two threads which both saw null cannot each
                // build a service.
                if (achievementsService == null) {
                    achievementsService = XApi.getInstance()
                            .getRetrofit(ProConfig.BASE_URL, JsonConvertFactory.create(), true)
                            .create(AchievementsService.class);
                }
            }
        }
        return achievementsService;
    }
}
