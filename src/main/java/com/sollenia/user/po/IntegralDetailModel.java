package com.sollenia.user.po;

import com.google.gson.JsonElement;
import com.google.gson.annotations.JsonAdapter;

import java.util.Map;

/**
 * One group of queryIntegralDetailByMonth: its total score and, for every other key (a day), the
 * array of that day's point records. Read by IntegralDetailDeserializer.
 */
@JsonAdapter(IntegralDetailDeserializer.class)
public class IntegralDetailModel {

    private String score;
    private Map<String, JsonElement> map;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public Map<String, JsonElement> getMap() {
        return map;
    }

    public void setMap(Map<String, JsonElement> map) {
        this.map = map;
    }
}
