/*
 * Exposes push start-up as a router-provided service, so other modules can start push delivery by
 * route path without depending on the push SDK. The nested implementation registers both service
 * classes with the SDK, using the application context.
 */
package com.sollenia.oa.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.igexin.sdk.PushManager;

public interface NoticeExternalService extends IProvider {

    boolean startIgexinService(Context context);

    /**
     * The router finds this implementation by the path "/notice/service".
     */
    @Route(path = "/notice/service", name = "通知服务")
    class NoticeExternalServiceImpl implements NoticeExternalService {

        @Override
        public boolean startIgexinService(Context context) {
            // 初始化个推服务
            PushManager.getInstance().initialize(context.getApplicationContext(), NoticePushService.class);
            // 注册个推回调服务
            PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), NoticeIntentService.class);

            // Returns true in every case.
            return true;
        }

        @Override
        public void init(Context context) {

        }
    }

}
