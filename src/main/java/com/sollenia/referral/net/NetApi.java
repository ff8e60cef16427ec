/*
 * Lazily builds one ReferralService from a Retrofit instance for ProConfig.BASE_URL and hands the
 * same instance to every caller.
 */
package com.sollenia.referral.net;

import oa.library.base.ProConfig;
import oa.library.net.JsonConvertFactory;
import oa.library.net.XApi;

import retrofit2.Retrofit;

public class NetApi {
    private static volatile ReferralService sService;

    public static ReferralService getService() {
        // This is double-checked locking. The volatile field makes the fully created service
        // visible to other threads, and the second null check inside the lock stops two threads
        // that both passed the first check from each building a service.
        if (sService == null) {
            synchronized (NetApi.class) {
                if (sService == null) {
                    Retrofit retrofit = XApi.getInstance().getRetrofit(ProConfig.BASE_URL,
                            JsonConvertFactory.create(),
                            true);
                    sService = retrofit.create(ReferralService.class);
                }
            }
        }
        return sService;
    }
}
