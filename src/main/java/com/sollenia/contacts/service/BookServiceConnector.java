/*
 * Wraps binding to BookService; callers subclass it to receive connect and disconnect callbacks.
 * connect binds with BIND_AUTO_CREATE. When the binder arrives, the service reference is cached
 * once, the subclass's onServiceConnected runs, and an update check follows. disconnect unbinds,
 * tolerating an unmatched unbind, and then calls onServiceDisconnected itself.
 */
package com.sollenia.contacts.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.orhanobut.logger.Logger;

/**
 * 方便外部的服务调用
 * 统一起来方便管理,服务的连接和断开
 */
public abstract class BookServiceConnector {

    /**
     * Set on the first connection and never cleared here, so getBookService still returns it after
     * disconnect.
     */
    private BookService mBookService;

    private ServiceConnection imServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.e("onService Disconnected");
            BookServiceConnector.this.onServiceDisconnected();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.i("onService Connected");
            if (mBookService == null) {
                // The cast works only for the local binder that BookService returns from onBind in
                // the same process.
                BookService.BookServiceBinder binder = (BookService.BookServiceBinder) service;
                mBookService = binder.getService();
                if (mBookService == null) {
                    Logger.e("get BookService failed");
                    return;
                }
                Logger.d("get BookService ok");
            }
            // The subclass callback runs before checkUpdate, on reconnects as well.
            BookServiceConnector.this.onServiceConnected();
            mBookService.checkUpdate();
        }
    };

    public BookService getBookService() {
        return mBookService;
    }

    public boolean connect(Context ctx) {
        return bindService(ctx);
    }

    public void disconnect(Context ctx) {
        unbindService(ctx);
        // The system calls onServiceDisconnected only when the connection is lost, so it is called
        // directly here after a normal unbind.
        onServiceDisconnected();
    }

    public abstract void onServiceConnected();

    public abstract void onServiceDisconnected();

    public boolean bindService(Context ctx) {
        Intent intent = new Intent();
        intent.setClass(ctx, BookService.class);
        boolean bindReuslt = ctx.bindService(intent, imServiceConnection, Context.BIND_AUTO_CREATE);
        if (!bindReuslt) {
            Logger.e("bind BookService failed");
            return false;
        } else {
            Logger.i("bind BookService ok");
            return true;
        }
    }

    private void unbindService(Context ctx) {
        try {
            ctx.unbindService(imServiceConnection);
        } catch (IllegalArgumentException e) {
            Logger.w("got exception becuase of unmatched bind/unbind, " +
                    "we sould place to onStop next version.e:%s", e.getMessage());
        }
        Logger.i("unbindservice ok");
    }
}
