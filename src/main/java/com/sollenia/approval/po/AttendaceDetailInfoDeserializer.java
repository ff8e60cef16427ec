/*
 * Custom Gson deserializer that builds an AttendaceDetailInfoModel by reading only the totalInfo
 * member and keeping it as raw JSON text.
 */
package com.sollenia.approval.po;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class AttendaceDetailInfoDeserializer implements JsonDeserializer<AttendaceDetailInfoModel> {
    @Override
    public AttendaceDetailInfoModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        AttendaceDetailInfoModel attendaceDetailInfoModel = new AttendaceDetailInfoModel();
        // A root that is not a JSON object makes getAsJsonObject throw.
        JsonObject jsonObject = json.getAsJsonObject();
        // A missing totalInfo, or one that is an array, primitive or JSON null, leaves totalInfo
        // null; every other model field stays null because nothing else is read.
        if (jsonObject.has("totalInfo")) {
            JsonElement jsonElement = jsonObject.get("totalInfo");
            if (jsonElement.isJsonObject()) {
                attendaceDetailInfoModel.setTotalInfo(jsonElement.getAsJsonObject().toString());
            }
        }

        return attendaceDetailInfoModel;
    }
}
