/*
 * Turns system Wi-Fi and connectivity broadcasts into Handler messages for the caller.
 * startListening registers one inner receiver for five actions. onReceive routes each action to
 * sendWifiStatusInfo, sendNetworkStatusInfo or sendWifiRssiChangeInfo, and each builds a Message
 * whose what is a StatusWhat ordinal; when Wi-Fi is connected, arg1 holds a signal level and obj
 * the SSID. mListening is shared by the start and stop calls and by the receiver, so broadcasts
 * that arrive after stopListening are dropped. A null Handler makes every send method do nothing.
 */
package oa.library.kit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;

import oa.library.utils.NetWorkUtils;

public class NetworkStatusManager {

    private static final String TAG = "NetworkStatusManager";
    private WifiManager mWifiManager;
    private Context mContext;
    private Handler mHandler;
    private ConnectivityBroadcastReceiver mReceiver; // network/wifi broadcast receiver
    private boolean mListening; // listening state

    /**
     * Message.what carries ordinal(), not the constant, so reordering or inserting constants
     * changes the codes that handler code compares against.
     */
    public enum StatusWhat {
        WIFI_STATE_UNKNOWN,
        WIFI_STATE_CONNECTED,
        WIFI_STATE_DISCONNECT,
        WIFI_RSSI_CHANGED,
        WIRED_STATE_UNKNOWN,
        WIRED_STATE_CONNECTED,
        WIRED_STATE_DISCONNECT
    }

    public NetworkStatusManager(Context context, Handler handler) {
        super();
        mContext = context;
        mHandler = handler;
        // Taken from the application context rather than the given one; it is used here only to
        // read the current connection's SSID.
        mWifiManager = (WifiManager) mContext.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // One receiver instance is kept for every start/stop cycle, so unregisterReceiver always
        // gets the object that was registered.
        mReceiver = new ConnectivityBroadcastReceiver();
    }

    /**
     * Reports a signal-strength change: arg1 is the level NetWorkUtils.getRssiLevel derives from
     * the raw dBm value, and obj is the quote-stripped SSID of the current connection.
     */
    private void sendWifiRssiChangeInfo(int newRssi) {
        if (mHandler != null) {
            int newRssiLevel = NetWorkUtils.getRssiLevel(newRssi);
            Message message = null;
            // obtainMessage takes a pooled Message already targeted at this handler, with what
            // set.
            message = mHandler.obtainMessage(StatusWhat.WIFI_RSSI_CHANGED.ordinal());
            Log.e(TAG, "RSSI change action,rssi: " + newRssi + ", level: " + newRssiLevel);
            message.arg1 = newRssiLevel;
            message.obj = removeDoubleQuotes(mWifiManager.getConnectionInfo().getSSID());
            mHandler.sendMessage(message);
        }
    }

    /**
     * Maps a WifiManager.WIFI_STATE_* value to a message; onReceive passes the EXTRA_WIFI_STATE
     * extra, which is -1 when missing.
     */
    private void sendWifiStatusInfo(int wifiState) {
        Log.e(TAG, "WiFi State: " + wifiState);
        if (mHandler == null) {
            return;
        }
        Message message = null;
        switch (wifiState) {

            case WifiManager.WIFI_STATE_UNKNOWN: {
                message = new Message();
                message.what = StatusWhat.WIFI_STATE_UNKNOWN.ordinal();
                break;
            }

            // Enabled alone is not enough: CONNECTED is sent only if a Wi-Fi network is actually
            // connected, otherwise message stays null and nothing is posted.
            case WifiManager.WIFI_STATE_ENABLED: {
                if (NetWorkUtils.isWifiConnected(mContext)) {
                    message = new Message();
                    message.what = StatusWhat.WIFI_STATE_CONNECTED.ordinal();
                    message.arg1 = NetWorkUtils.getRssiLevel(mContext);
                    message.obj = removeDoubleQuotes(mWifiManager.getConnectionInfo().getSSID());
                }
                break;
            }

            // Every other value, including WIFI_STATE_ENABLING and the -1 fallback, is reported as
            // a disconnect.
            case WifiManager.WIFI_STATE_DISABLING:
            case WifiManager.WIFI_STATE_DISABLED:
            default: {
                message = new Message();
                message.what = StatusWhat.WIFI_STATE_DISCONNECT.ordinal();
                break;
            }
        }
        Log.d(TAG, "WiFi Message: " + message);
        // Null only in the enabled-but-not-connected case.
        if (message != null) {
            mHandler.sendMessage(message);
        }
    }

    /**
     * Maps a NetworkInfo to a message by network type; only Wi-Fi and Ethernet produce messages,
     * and other types such as mobile reach the default branch and send nothing.
     */
    private void sendNetworkStatusInfo(NetworkInfo networkInfo) {
        // Logged before the null check because printNetworkInfo ignores null itself.
        printNetworkInfo(networkInfo);
        if (networkInfo == null || mHandler == null) {
            return;
        }
        State state = networkInfo.getState();
        int netType = networkInfo.getType();
        Message message = null;
        switch (netType) {
            case ConnectivityManager.TYPE_WIFI:
                // For Wi-Fi, CONNECTED and UNKNOWN map directly; every other state, such as
                // CONNECTING or DISCONNECTED, counts as disconnected.
                if (state == State.CONNECTED) {
                    message = new Message();
                    message.what = StatusWhat.WIFI_STATE_CONNECTED.ordinal();
                    message.arg1 = NetWorkUtils.getRssiLevel(mContext);
                    message.obj = removeDoubleQuotes(mWifiManager.getConnectionInfo().getSSID());
                } else if (state == State.UNKNOWN) {
                    message = new Message();
                    message.what = StatusWhat.WIFI_STATE_UNKNOWN.ordinal();
                } else {
                    message = new Message();
                    message.what = StatusWhat.WIFI_STATE_DISCONNECT.ordinal();
                }
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                // Ethernet counts as connected only when the network is both available and
                // CONNECTED.
                if (networkInfo.isAvailable() && state == State.CONNECTED) {
                    message = new Message();
                    message.what = StatusWhat.WIRED_STATE_CONNECTED.ordinal();
                } else {
                    message = new Message();
                    message.what = StatusWhat.WIRED_STATE_DISCONNECT.ordinal();
                }
                break;
            default:
                break;
        }
        Log.d(TAG, "NetworkInfo Message: " + message);
        if (message != null) {
            mHandler.sendMessage(message);
        }
    }

    private void printNetworkInfo(NetworkInfo info) {
        if (info == null) {
            return;
        }
        String netInfStr = "info.getTypeName() : " + info.getTypeName() + "\n" +
                "getSubtypeName() : " + info.getSubtypeName() + "\n" +
                "getState() : " + info.getState() + "\n" +
                "getDetailedState() : " + info.getDetailedState().name() + "\n" +
                "getExtraInfo() : " + info.getExtraInfo() + "\n" +
                "getType() : " + info.getType();
        Log.d(TAG, netInfStr);
    }

    /**
     * Registers on the given context, which replaces mContext so that stopListening unregisters
     * from the same context; a call while already listening is ignored and keeps the earlier
     * context.
     */
    public synchronized void startListening(Context context) {
        if (!mListening) {
            mContext = context;
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            mIntentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
            mIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            mIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            mIntentFilter.setPriority(1000);
            mContext.registerReceiver(mReceiver, mIntentFilter);
            mListening = true;
        }
    }

    /**
     * Unregisters and clears mContext; a second call does nothing because mListening is already
     * false.
     */
    public synchronized void stopListening() {
        if (mListening) {
            if (mContext != null && mReceiver != null) {
                mContext.unregisterReceiver(mReceiver);
            }

            mContext = null;
            mListening = false;
        }
    }

    private class ConnectivityBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "onReceive: " + action);
            // Drops broadcasts still queued for delivery after stopListening.
            if (!mListening) {
                Log.d(TAG, "onReceived() called with " + intent);
                return;
            }

            if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // -1 is not a WIFI_STATE_* value, so a missing extra ends in the default
                // disconnect branch.
                int wifiState = intent.getIntExtra(
                        WifiManager.EXTRA_WIFI_STATE, -1);
                sendWifiStatusInfo(wifiState);

            } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // The instanceof test also rejects a missing extra, which arrives as null.
                if (parcelableExtra instanceof NetworkInfo) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    Log.d(TAG, "WIFI NETWORK_STATE_CHANGED NetworkInfo: " + networkInfo);
                    sendNetworkStatusInfo(networkInfo);
                }
            } else if (action.equals(WifiManager.RSSI_CHANGED_ACTION)) {
                // RSSI changes are forwarded only while Wi-Fi is connected; -100 is the fallback
                // when the extra is absent.
                if (NetWorkUtils.isWifiConnected(mContext)) {
                    int newRssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, -100);
                    sendWifiRssiChangeInfo(newRssi);
                }else{
                    Log.e(TAG,"No Wi-Fi AP is connected!");
                }
            } else if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                // Do nothing
            } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Log.e(TAG, "NetworkInfo noConnectivity-->" + intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
                NetworkInfo networkInfo = intent
                        .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                Log.e(TAG, "Connectivity NetworkInfo: " + networkInfo);
                // The extra may be null, in which case sendNetworkStatusInfo sends nothing.
                sendNetworkStatusInfo(networkInfo);
            }
        }
    }

    // String removeDoubleQuotes
    public String removeDoubleQuotes(String string) {
        // Strips one pair of surrounding quotes, as Wi-Fi SSIDs are reported quoted: "\"Home\""
        // has length 6, so lengthMinusOne is 5 and substring(1, 5) gives Home. Strings shorter
        // than two characters, or not quoted at both ends, come back unchanged, so a lone quote
        // stays as it is.
        if (string == null) {
            return null;
        }
        final int lengthMinusOne = string.length() - 1;
        if (lengthMinusOne > 0 && string.charAt(0) == '"'
                && string.charAt(lengthMinusOne) == '"') {
            return string.substring(1, lengthMinusOne);
        }
        return string;
    }

    // String convertToQuotedString
    public String convertToQuotedString(String str) {
        if (str == null) {
            return null;
        }
        // Inverse of removeDoubleQuotes: Home becomes "\"Home\""; nothing checks whether the input
        // is already quoted.
        return "\"" + str + "\"";
    }
}
