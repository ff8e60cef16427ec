package com.sollenia.recruitment.model.post;

/**
 * A work address: its district ids and the street address.
 */
public class WorkAddrModel {

    private String id;
    private String provinceId;
    private String cityId;
    private String quId;
    private String address;

    public String getId() {
        return id;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getQuId() {
        return quId;
    }

    public String getAddress() {
        return address;
    }
}
