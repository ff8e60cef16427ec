/*
 * Coordinate-type string constants plus EARTH_WEIGHT, five ascending floats in a public, non-final
 * array whose elements callers can change.
 */
package oa.library.service;

public class BaiduUtils {


    // 百度坐标类型  bd09ll(百度经纬度坐标) bd09 gcj02
    public static final String CoorType_BD09LL = "bd09ll";
    public static final String CoorType_BD09MC = "bd09";
    public static final String CoorType_GCJ02 = "gcj02";

    public static float[] EARTH_WEIGHT = {
            0.1f,
            0.2f,
            0.4f,
            0.6f,
            0.8f
    };

}
