/* Stand-in for com.lzy.okgo's SPCookieStore (not served): kept in memory instead of SharedPreferences. */
package com.lzy.okgo.cookie.store;

import android.content.Context;

public class SPCookieStore extends CookieStore {

    public SPCookieStore(Context context) {
    }
}
