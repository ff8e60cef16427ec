/* Stand-in for com.lzy.okgo's DBCookieStore (not served): kept in memory instead of a database. */
package com.lzy.okgo.cookie.store;

import android.content.Context;

public class DBCookieStore extends CookieStore {

    public DBCookieStore(Context context) {
    }
}
