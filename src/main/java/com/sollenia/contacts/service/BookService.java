/*
 * A started and bound service that opens the local contacts database for the logged-in user and
 * runs contact updates through IMContactManager. onStartCommand registers on the event bus, then
 * opens the database for the current user and company. onBind and the connector call checkUpdate,
 * which does nothing until the database is open. A USER_INFO_FAILED event retries the update while
 * user data is not ready. unregister handles logout: it leaves the foreground, resets the manager,
 * clears sticky events, closes the database and sets the flag that makes onDestroy start the
 * service again.
 */
package com.sollenia.contacts.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.orhanobut.logger.Logger;
import com.sollenia.contacts.db.DBInterface;

import oa.library.base.BaseApplication;
import oa.library.event.BusProvider;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookService extends Service {

    private BookServiceBinder binder = new BookServiceBinder();
    /**
     * Set only by unregister and cleared by onStartCommand; when it is true, onDestroy starts this
     * service again.
     */
    private boolean isUnRegister = false;
    private IMContactManager contactMgr = IMContactManager.instance();
    private DBInterface dbInterface = DBInterface.instance();

    @Override
    public IBinder onBind(Intent intent) {
        Logger.d("BookService onBind");
        checkUpdate();
        return binder;
    }

    @Override
    public void onCreate() {
        Logger.d("BookService onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d("BookService onStartCommand");
        isUnRegister = false;
        getApplicationContext();
        BusProvider.getEventBus3().register(this);

        onLocalLoginOk();
        // START_STICKY asks the system to recreate the service after its process is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Logger.d("BookService onDestroy");
        super.onDestroy();
        BusProvider.getEventBus3().unregister(this);

        if (isUnRegister) {
            Intent serviceIntent = new Intent();
            serviceIntent.setClass(this, BookService.class);
            startService(serviceIntent);
        }
    }

    public class BookServiceBinder extends Binder {
        public BookService getService() {
            return BookService.this;
        }
    }

    public void checkUpdate() {
        if (dbInterface.isInitOk()) {
            contactMgr.checkUpdate();
        }
    }

    /**
     * 先从本地加载数据
     */
    private void onLocalLoginOk() {
        long start = System.currentTimeMillis();
        Logger.d("onLocalLoginOk start");

        Context ctx = this.getApplicationContext();
        String loginID = BaseApplication.getInstance().getNowUserId();
        String nowUserCompanyId = BaseApplication.getInstance().getNowUserCompanyId();
        // The database is scoped to the current user and company; the manager loads local data
        // only if opening it succeeded.
        dbInterface.initDbHelp(ctx, loginID, nowUserCompanyId);
        if (dbInterface.isInitOk()) {
            contactMgr.onLocalLoginOk();
        }

        long cost = System.currentTimeMillis() - start;
        Logger.d("onLocalLoginOk  end " + cost);
    }

    /**
     * 退出登录时的处理
     */
    private void handleLoginOut() {
        Logger.d("handleLoginout");
        if (dbInterface.isInitOk()) {
            contactMgr.reset();
        }

        BusProvider.getEventBus3().removeAllStickyEvents(this);

        // The database closes last, after the manager reset that depends on isInitOk.
        dbInterface.close();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactsInfoEvent(ContactsInfoEvent eventType) {
        switch (eventType.getEvent()) {
            case USER_INFO_FAILED:
                if (!contactMgr.isUserDataReady()) {
                    contactMgr.checkUpdate();
                }
                break;
        }
    }

    public void unregister() {
        isUnRegister = true;
        stopForeground(true);// 停止前台服务--参数：表示是否移除之前的通知

        handleLoginOut();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger.d("onTaskRemoved");
        stopSelf();
    }

    public IMContactManager getContactManager() {
        return contactMgr;
    }

    public DBInterface getDbInterface() {
        return dbInterface;
    }
}
