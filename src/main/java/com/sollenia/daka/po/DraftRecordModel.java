package com.sollenia.daka.po;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;

/**
 * Gson always builds this type through DraftRecordDeserializer.
 */
@JsonAdapter(DraftRecordDeserializer.class)
public class DraftRecordModel implements Serializable {

    /**
     * Stays null when the response has no draftRecord object.
     */
    private DakaRecordInfoModel draftRecord;
    /**
     * Set only when the JSON value is a string.
     */
    private String inOrOut;

    public DakaRecordInfoModel getDraftRecord() {
        return draftRecord;
    }

    public void setDraftRecord(DakaRecordInfoModel draftRecord) {
        this.draftRecord = draftRecord;
    }

    public String getInOrOut() {
        return inOrOut;
    }

    public void setInOrOut(String inOrOut) {
        this.inOrOut = inOrOut;
    }

}
