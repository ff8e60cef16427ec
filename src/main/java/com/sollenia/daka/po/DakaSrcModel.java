package com.sollenia.daka.po;

public class DakaSrcModel {
    private String type;
    private PhoneInfoModel phoneInfo;
    private ClockItemModel clockItem;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPhoneInfo(PhoneInfoModel phoneInfo) {
        this.phoneInfo = phoneInfo;
    }

    public ClockItemModel getClockItem() {
        return clockItem;
    }

    public void setClockItem(ClockItemModel clockItem) {
        this.clockItem = clockItem;
    }
}
