/* Stand-in for Getui's GTIntentService (not served): the service push events are delivered to; PushManager starts it with the client id and with each message. */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;

public abstract class GTIntentService extends Service {

    static final String EXTRA_ACTION = "getui_action";
    static final String EXTRA_CLIENT_ID = "getui_cid";
    static final String EXTRA_MESSAGE_ID = "getui_message_id";
    static final String EXTRA_PAYLOAD = "getui_payload";
    static final String ACTION_CLIENT_ID = "cid";
    static final String ACTION_MESSAGE = "message";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getStringExtra(EXTRA_ACTION);
        String clientId = action == null ? null : intent.getStringExtra(EXTRA_CLIENT_ID);
        // Only the client-id and message actions are dispatched here, so the pid, online-state,
        // command and notification callbacks are never called, unlike the Getui SDK, which reports
        // those events.
        if (ACTION_CLIENT_ID.equals(action)) {
            onReceiveClientId(this, clientId);
        } else if (ACTION_MESSAGE.equals(action)) {
            String messageId = intent.getStringExtra(EXTRA_MESSAGE_ID);
            byte[] payload = intent.getStringExtra(EXTRA_PAYLOAD).getBytes(StandardCharsets.UTF_8);
            onReceiveMessageData(this, new GTTransmitMessage(null, messageId, messageId, getPackageName(), clientId, payload));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage message);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage message);
}
