/* Stand-in for Baidu's BDLocation (not served): a position fix; the stand-in client fills coordinates and address. */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

/**
 * Radius, country, province, city, district, street, speed, satellites, altitude, direction,
 * indoor state and operator getters return fixed values here (0, -1, false, null, an empty POI
 * list) whatever fix is set, unlike the Baidu SDK, whose BDLocation reports them from the fix.
 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeOffLineLocationNetworkFail = 68;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int locType = TypeNetWorkLocation;
    private double latitude;
    private double longitude;
    private String addrStr;
    private String time;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getLocTypeDescription() {
        return locType == TypeNetWorkLocation ? "network location" : "";
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public float getRadius() {
        return 0;
    }

    public String getCountryCode() {
        return null;
    }

    public String getCountry() {
        return null;
    }

    public String getCityCode() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public int getUserIndoorState() {
        return -1;
    }

    public float getDirection() {
        return -1;
    }

    public String getLocationDescribe() {
        return addrStr;
    }

    public List<Poi> getPoiList() {
        return new ArrayList<>();
    }

    public float getSpeed() {
        return 0;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    public boolean hasAltitude() {
        return false;
    }

    public double getAltitude() {
        return 0;
    }

    public int getGpsAccuracyStatus() {
        return 0;
    }

    public String getOperators() {
        return null;
    }
}
