/*
 * Application delegate, marked @Keep. On create it logs its class name and sets up the database
 * helper with the given context. The other lifecycle callbacks do nothing.
 */
package com.sollenia.approval;

import android.content.Context;
import android.support.annotation.Keep;

import com.orhanobut.logger.Logger;
import com.sollenia.approval.db.DBInterface;

import oa.library.base.IApplicationDelegate;

@Keep
public class MyDelegate implements IApplicationDelegate{
    @Override
    public void onCreate(Context context) {
        Logger.d("Delegate onCreate:"+MyDelegate.class.getName());
        DBInterface.instance().initDbHelp(context);
    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onLowMemory() {

    }
}
