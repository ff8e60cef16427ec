/* Stand-in for Getui's PushManager (not served): no push service exists here; it keeps the registered service classes and nothing ever arrives. */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Class<?> pushServiceClass;
    private Class<?> intentServiceClass;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> pushServiceClass) {
        this.pushServiceClass = pushServiceClass;
    }

    public void registerPushIntentService(Context context, Class<?> intentServiceClass) {
        this.intentServiceClass = intentServiceClass;
    }

    /** Accepted and dropped: there is no push server to tell. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return pushServiceClass != null;
    }
}
