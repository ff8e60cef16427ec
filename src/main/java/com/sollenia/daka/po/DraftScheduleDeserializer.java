/*
 * Builds a DraftScheduleModel from the schedule response. quotations is kept only when it is a
 * string, and status only when it is an object, parsed into StatusModel. Every other top-level key
 * goes into a map with its raw JsonElement, so callers read the remaining schedule fields by key.
 */
package com.sollenia.daka.po;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oa.library.kit.Convert;

public class DraftScheduleDeserializer implements JsonDeserializer<DraftScheduleModel> {
    @Override
    public DraftScheduleModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        DraftScheduleModel scheduleModel = new DraftScheduleModel();
        JsonObject jsonObject = json.getAsJsonObject();

        if (jsonObject.has("quotations")) {
            JsonElement quotations = jsonObject.get("quotations");
            if (quotations.isJsonPrimitive() && quotations.getAsJsonPrimitive().isString()) {
                scheduleModel.setQuotations(quotations.getAsString());
            }
        }

        if (jsonObject.has("status")) {
            JsonElement statusJsonObject = jsonObject.get("status");
            if (statusJsonObject.isJsonObject()) {
                StatusModel statusModel = Convert.fromJson(statusJsonObject.toString(), StatusModel.class);
                scheduleModel.setStatus(statusModel);
            }
        }

        Set<Map.Entry<String, JsonElement>> entries = jsonObject.entrySet();//会返回一个JsonElement里所有的集合。
        Iterator<Map.Entry<String,JsonElement>> it = entries.iterator();//跟map差不多，返回一个逐一的迭代器来遍历
        // For example, {"quotations":"q","status":{…},"shift":{…}} gives a map with only "shift".
        // An empty object leaves the map null rather than empty.
        if (entries != null && !entries.isEmpty()) {
            Map<String, JsonElement> map = new HashMap<>();
            while (it.hasNext()) {

                Map.Entry<String, JsonElement> entry = it.next();
                if (!"quotations".equals(entry.getKey()) && !"status".equals(entry.getKey())) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
            scheduleModel.setMap(map);
        }

        return scheduleModel;
    }
}
