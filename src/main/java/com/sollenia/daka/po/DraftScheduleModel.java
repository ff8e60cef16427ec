/*
 * The parsed schedule for one day: a quotations string, a status block, and a map of every other
 * top-level key. @JsonAdapter sends Gson parsing to DraftScheduleDeserializer.
 */
package com.sollenia.daka.po;

import com.google.gson.JsonElement;
import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.Map;

@JsonAdapter(DraftScheduleDeserializer.class)
public class DraftScheduleModel implements Serializable {

    private String quotations;
    private StatusModel status;

    /**
     * Holds the raw JsonElement for every key other than quotations and status. It is null when
     * the response object is empty.
     */
    private Map<String, JsonElement> map;

    public String getQuotations() {
        return quotations;
    }

    public void setQuotations(String quotations) {
        this.quotations = quotations;
    }

    public StatusModel getStatus() {
        return status;
    }

    public void setStatus(StatusModel status) {
        this.status = status;
    }

    public Map<String, JsonElement> getMap() {
        return map;
    }

    public void setMap(Map<String, JsonElement> map) {
        this.map = map;
    }
}
