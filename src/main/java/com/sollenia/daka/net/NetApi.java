/*
 * Lazily builds one shared DaKaService from XApi's Retrofit, pointed at ProConfig.BASE_URL with
 * the JSON converter.
 */
package com.sollenia.daka.net;

import oa.library.base.ProConfig;
import oa.library.net.JsonConvertFactory;
import oa.library.net.XApi;

public class NetApi {
    // Assure the instance of DaKaService is unique
    private static volatile DaKaService sService;

    public static DaKaService getService() {
        if (null == sService) {
            synchronized (NetApi.class) {
                // The check is repeated inside the lock so that a thread that waited does not
                // build a second instance.
                if (null == sService) {
                    sService = XApi.getInstance()
                            .getRetrofit(ProConfig.BASE_URL, JsonConvertFactory.create(), true)
                            .create(DaKaService.class);
                }
            }
        }
        return sService;
    }
}
