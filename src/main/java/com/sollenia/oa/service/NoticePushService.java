/*
 * Runs the app's push SDK inside this Android service by forwarding the create, start, bind,
 * destroy and low-memory callbacks to the shared GTServiceManager singleton. The create, start,
 * bind and destroy callbacks are also logged.
 */
package com.sollenia.oa.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.GTServiceManager;
import com.orhanobut.logger.Logger;

/**
 * 开启的service
 *
 */
public class NoticePushService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("onCreate");
        // 个推sdk提供了 GTServiceManager 来管理个推sdk的运行，在相应的生命周期调用 GTServiceManager 相应的方法即可
        GTServiceManager.getInstance().onCreate(this);
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Logger.d("onStartCommand");
        // The SDK's return value, not the default from super, decides how Android restarts this
        // service after killing it.
        return GTServiceManager.getInstance().onStartCommand(this, intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.d("onBind");
        return GTServiceManager.getInstance().onBind(intent);
    }

    @Override
    public void onDestroy() {
        Logger.d("onDestroy");
        super.onDestroy();
        GTServiceManager.getInstance().onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GTServiceManager.getInstance().onLowMemory();
    }
}
