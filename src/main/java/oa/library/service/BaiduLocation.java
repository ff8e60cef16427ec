/*
 * Lazily built static single instance wrapping one LocationService made from the application
 * context; the first call fixes it, and later Context arguments are ignored.
 */
package oa.library.service;

import android.content.Context;

public class BaiduLocation {

    private static BaiduLocation mBaiduLocation;
    private LocationService locationService;

    /**
     * Using the application context keeps the long-lived service from holding an Activity.
     */
    private BaiduLocation(Context context){
        // -----------location config ------------
        locationService = new LocationService(context.getApplicationContext());
    }

    public static BaiduLocation getBaiduLocation(Context context){
        if (mBaiduLocation == null) {
            mBaiduLocation = new BaiduLocation(context);
        }
        return mBaiduLocation;
    }

    public LocationService getLocationService() {
        return locationService;
    }
}
