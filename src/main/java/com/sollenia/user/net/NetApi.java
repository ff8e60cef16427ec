/*
 * Lazily builds a single shared PersonService from the library's Retrofit instance for
 * ProConfig.BASE_URL, and holds the OFF (0) and ON (1) int constants.
 */
package com.sollenia.user.net;

import oa.library.base.ProConfig;
import oa.library.net.JsonConvertFactory;
import oa.library.net.XApi;

/**
 * net data interact manager.
 */
public class NetApi {
    /**
     * 关闭
     */
    public static final int OFF = 0;
    /**
     * 开启
     */
    public static final int ON = 1;

    private static volatile PersonService sAppService;

    public static PersonService getPersonService() {
        if (sAppService == null) {
            synchronized (NetApi.class) {
                // Checked again under the class lock so that two threads passing the first null
                // check build only one service; volatile on the field makes the finished reference
                // visible to other threads.
                if (sAppService == null) {
                    sAppService = XApi.getInstance()
                            .getRetrofit(ProConfig.BASE_URL, JsonConvertFactory.create(), true)
                            .create(PersonService.class);
                }
            }
        }
        return sAppService;
    }
}
