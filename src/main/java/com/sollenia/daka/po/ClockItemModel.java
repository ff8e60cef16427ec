/*
 * A Serializable Gson bean for one punch location: its name, point, address and an int
 * positiveArea. The adapter shows the name for wifi punches and the address for address punches.
 */
package com.sollenia.daka.po;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClockItemModel implements Serializable{

    private String name;
    private PointModel point;
    /**
     * The server sends the address under the key "add".
     */
    @SerializedName("add")
    private String address;
    /**
     * This is a primitive, so it stays 0 when the key is missing.
     */
    private int positiveArea;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PointModel getPoint() {
        return point;
    }

    public void setPoint(PointModel point) {
        this.point = point;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPositiveArea() {
        return positiveArea;
    }

    public void setPositiveArea(int positiveArea) {
        this.positiveArea = positiveArea;
    }

    @Override
    public String toString() {
        return "ClockItemModel{" +
                "name='" + name + '\'' +
                ", point=" + point +
                ", address='" + address + '\'' +
                ", positiveArea=" + positiveArea +
                '}';
    }
}
