package oa.library.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Wraps one Baidu LocationClient: listeners registered here get every fix between start and stop.
 */
public class LocationService {

    private static final double EARTH_RADIUS = 6378137.0;

    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
        client.setLocOption(getDefaultLocationClientOption());
    }

    /** High accuracy, Baidu coordinates (bd09ll), with address, one fix per start. */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType(BaiduUtils.CoorType_BD09LL);
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        return option;
    }

    /** Ignored while the client is running, so it takes effect on the next start. */
    public void setLocationOption(LocationClientOption option) {
        if (option != null && !client.isStarted()) {
            client.setLocOption(option);
        }
    }

    public void registerListener(BDAbstractLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }

    /**
     * Great-circle distance in metres between two points given as longitude, latitude in
     * degrees.
     */
    public static double distance(double lon1, double lat1, double lon2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLat = radLat1 - radLat2;
        double dLon = Math.toRadians(lon1) - Math.toRadians(lon2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(dLon / 2), 2)));
        return s * EARTH_RADIUS;
    }
}
