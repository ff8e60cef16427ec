/*
 * Lazily builds one shared ContactsService on BASE_URL with the JSON converter.
 */
package com.sollenia.contacts.net;

import oa.library.base.ProConfig;
import oa.library.net.JsonConvertFactory;
import oa.library.net.XApi;

public class NetApi {


    private static volatile ContactsService sContactsService;

    public static ContactsService getContactsService() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built service, and the locked second check stops two threads from creating it twice.
        if (sContactsService == null) {
            synchronized (NetApi.class) {
                if (sContactsService == null) {
                    sContactsService = XApi.getInstance()
                            .getRetrofit(ProConfig.BASE_URL, JsonConvertFactory.create(), true)
                            .create(ContactsService.class);
                }
            }
        }
        return sContactsService;
    }
}
