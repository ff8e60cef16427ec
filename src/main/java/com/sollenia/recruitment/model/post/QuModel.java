/*
 * Models one picked location in a province, city and district tree, where the inherited key and
 * value act as the district id and name. A level counts as present only when both its id and name
 * are non-empty. showFullName joins every present level from province down, and showName returns
 * only the deepest one. The static helpers format a list of picks as text or sort their ids by
 * level into a map for callers to read.
 */
package com.sollenia.recruitment.model.post;

import android.text.TextUtils;

import com.sollenia.recruitment.model.ItemData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import oa.library.utils.ListUtils;

public class QuModel extends ItemData {
    private String provinceId;
    /**
     * Defaults to an empty string; equals calls provinceName.equals directly, so setting it to
     * null makes comparison fail with an exception.
     */
    private String provinceName = "";

    private String cityId;
    private String cityName = "";

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Joins present levels with no separator; for province "A" with id "1", no city, and district
     * id "3" named "C", the result is "AC".
     */
    public String showFullName() {
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(provinceId) && !TextUtils.isEmpty(provinceName)) {
            buffer.append(provinceName);
        }

        if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(cityName)) {
            buffer.append(cityName);
        }

        if (!TextUtils.isEmpty(this.key) && !TextUtils.isEmpty(value)) {
            buffer.append(value);
        }

        return buffer.toString();
    }

    /**
     * Picks the deepest present level: district value first, then city, then province, and null if
     * none has both id and name.
     */
    public String showName() {

        if (!TextUtils.isEmpty(this.key) && !TextUtils.isEmpty(value)) {
            return value;
        }

        if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(cityName)) {
            return cityName;
        }


        if (!TextUtils.isEmpty(provinceId) && !TextUtils.isEmpty(provinceName)) {
            return provinceName;
        }

        return null;
    }

    /**
     * Puts each non-empty full name on its own line; for names "X", "", "Y" the result is "X\nY",
     * while for "X", "Y", "" it is "X\nY\n", since the check looks only at the current name and
     * position.
     */
    public static String getAddressInfo(ArrayList<QuModel> addressArr) {
        StringBuffer addressBuffer = new StringBuffer();
        if (!ListUtils.isEmpty(addressArr)) {
            for (int i = 0; i < addressArr.size(); i++) {
                QuModel o = addressArr.get(i);
                String showFullName = o.showFullName();
                if (!TextUtils.isEmpty(showFullName)) {
                    addressBuffer.append(showFullName);
                }
                if (!TextUtils.isEmpty(showFullName) && i != addressArr.size() - 1) {
                    addressBuffer.append("\n");
                }
            }
        }
        return addressBuffer.toString();
    }

    /**
     * Uses only the first entry's full name and ignores the rest; when ListUtils reports the list
     * empty, an empty string is returned.
     */
    public static String getAddressInfoOnlyOne(ArrayList<QuModel> addressArr) {
        StringBuffer addressBuffer = new StringBuffer();
        if (!ListUtils.isEmpty(addressArr)) {
            QuModel o = addressArr.get(0);
            addressBuffer.append(o.showFullName());

            return addressBuffer.toString();
        }
        return addressBuffer.toString();
    }

    /**
     * The map always has the three keys "Provinces", "Cites" and "Qus", each with a list that may
     * be empty, and callers must use these exact spellings. Each entry adds one id, at its deepest
     * level with a non-empty id: empty key, city "5" and province "1" puts "5" in "Cites" only.
     */
    public static Map<String, ArrayList<String>> getAddressIds(ArrayList<QuModel> addressArr) {

        Map<String, ArrayList<String>> map = new HashMap<>();

        map.put("Provinces", new ArrayList<>());
        map.put("Cites", new ArrayList<>());
        map.put("Qus", new ArrayList<>());

        if (addressArr != null && addressArr.size() > 0) {
            for (int i = 0; i < addressArr.size(); i++) {
                QuModel model = addressArr.get(i);
                if (model != null) {
                    if (!TextUtils.isEmpty(model.getKey())) {
                        map.get("Qus").add(model.getKey());
                    } else if (!TextUtils.isEmpty(model.getCityId())) {
                        map.get("Cites").add(model.getCityId());
                    } else if (!TextUtils.isEmpty(model.getProvinceId())) {
                        map.get("Provinces").add(model.getProvinceId());
                    }
                }

            }
        }

        return map;
    }

    /**
     * Adds ItemData's own string after the four location fields so key and value are shown too.
     */
    @Override
    public String toString() {
        return "QuModel{" +
                "provinceId='" + provinceId + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", cityId='" + cityId + '\'' +
                ", cityName='" + cityName + '\'' +
                "} " + super.toString();
    }

    /**
     * Compares province id, province name, city id and key (the district id). Value and city name
     * are ignored, so two entries that differ only there are equal. Objects that are not a QuModel
     * go to ItemData's equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            if (obj instanceof QuModel) {
                QuModel model = (QuModel) obj;
                // provinceId and provinceName of this object are dereferenced with no null check,
                // so both must be non-null before equals is called.
                return this.provinceId.equals(model.getProvinceId()) && this.provinceName.equals(model.getProvinceName()) &&
                        ((cityId == null && model.getCityId() == null) ||
                                cityId != null && this.cityId.equals(model.getCityId())) &&
                        ((key == null && model.getKey() == null) || key != null && key.equals(model.getKey()));
            } else {
                return super.equals(obj);
            }
        }
    }
}
