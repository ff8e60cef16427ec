/* Stand-in for Baidu's LocationClient (not served): reports the position the run sets to its listeners. */
/*
 * No positioning service exists here: start() reports the position the run sets in the system
 * properties "oa.location.lat" and "oa.location.lng" (default 31.2304, 121.4737) and, if the
 * option asks for it, the address in "oa.location.addr" (default 上海市黄浦区), to every registered
 * listener on the main thread; again every scan span while started.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = new BDLocation();
            location.setLatitude(Double.parseDouble(System.getProperty("oa.location.lat", "31.2304")));
            location.setLongitude(Double.parseDouble(System.getProperty("oa.location.lng", "121.4737")));
            if (option.isNeedAddress()) {
                location.setAddrStr(System.getProperty("oa.location.addr", "上海市黄浦区"));
            }
            location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            for (BDAbstractLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
            if (started && option.getScanSpan() >= 1000) {
                main.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        main.removeCallbacks(report);
        main.post(report);
    }

    public void stop() {
        started = false;
        main.removeCallbacks(report);
    }
}
