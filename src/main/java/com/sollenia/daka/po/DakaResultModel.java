package com.sollenia.daka.po;

public class DakaResultModel {
    private String id;
    private String attnStatus;
    private String punchsJson;

    public String getId() {
        return id;
    }

    public String getAttnStatus() {
        return attnStatus;
    }

    public String getPunchsJson() {
        return punchsJson;
    }
}
