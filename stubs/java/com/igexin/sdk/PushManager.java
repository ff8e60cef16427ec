/*
 * Stand-in for Getui's PushManager (not served): starts the app's push service, gives the device's
 * client id (one for the life of the process) to the registered intent service, and
 * long-polls the push server for this client id, handing each message to that service. The push
 * server is the backend stand-in's "getui/pull" at the system property oa.getui_url, else
 * oa.base_url; with neither set nothing arrives.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Class<?> pushServiceClass;
    private Class<?> intentServiceClass;
    private Context context;
    private String clientId;
    private Thread listener;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> pushServiceClass) {
        this.pushServiceClass = pushServiceClass;
        this.context = context.getApplicationContext();
        context.startService(new Intent(context, pushServiceClass));
    }

    public void registerPushIntentService(Context context, Class<?> intentServiceClass) {
        this.intentServiceClass = intentServiceClass;
        this.context = context.getApplicationContext();
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        deliver(new Intent().putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_CLIENT_ID));
        listen();
    }

    /** Accepted and dropped: the stand-in's server keeps no receipts. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return pushServiceClass != null;
    }

    private void deliver(Intent intent) {
        if (intentServiceClass != null) {
            context.startService(intent.setClass(context, intentServiceClass).putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
        }
    }

    private synchronized void listen() {
        final String server = System.getProperty("oa.getui_url", System.getProperty("oa.base_url"));
        if (listener != null || server == null) {
            return;
        }
        listener = new Thread(() -> {
            OkHttpClient client = new OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).build();
            while (true) {
                try (Response response = client.newCall(new Request.Builder()
                        .url(server + "getui/pull?cid=" + clientId).build()).execute()) {
                    JSONArray messages = new JSONObject(response.body().string()).optJSONArray("data");
                    for (int i = 0; messages != null && i < messages.length(); i++) {
                        JSONObject message = messages.getJSONObject(i);
                        final Intent intent = new Intent()
                                .putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_MESSAGE)
                                .putExtra(GTIntentService.EXTRA_MESSAGE_ID, message.optString("messageId"))
                                .putExtra(GTIntentService.EXTRA_PAYLOAD, message.optString("payload"));
                        new Handler(Looper.getMainLooper()).post(() -> deliver(intent));
                    }
                } catch (Exception e) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException stop) {
                        return;
                    }
                }
            }
        }, "getui-listener");
        listener.setDaemon(true);
        listener.start();
    }
}
