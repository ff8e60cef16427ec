package com.sollenia.oa;

import oa.library.base.BaseApplication;
import oa.library.net.NetError;

public class MainApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public boolean handleError(NetError error) {
        // AuthError, or a message containing this text, relaunches the app and reports the error as
        // handled.
        if (error.getType() == NetError.AuthError || error.getApiErrorMessage().contains("请先登录")) {
            reLaunchApp();
            return true;
        }
        return false;
    }
}
