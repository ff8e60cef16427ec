/*
 * Builds a DakaRankingInfoModel from one JSON object by hand. attnStatus and abnormalReason are
 * optional and type-checked. empId, empName, id, punchsJson and employeeAppModel are read
 * directly, so they must be present and non-null: Gson's JsonObject.get returns null for a missing
 * key, and the next call would then throw. Nested values are turned back into text and parsed
 * again with Convert.
 */
package com.sollenia.daka.po;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import oa.library.kit.Convert;

public class DraftRankingDeserializer implements JsonDeserializer<DakaRankingInfoModel> {
    @Override
    public DakaRankingInfoModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        DakaRankingInfoModel recordModel = new DakaRankingInfoModel();
        JsonObject jsonObject = json.getAsJsonObject();

        // A string status is stored as text. An object is parsed into WorkOutModel and leaves the
        // status null. Other forms set neither field.
        if(jsonObject.has("attnStatus")){
            JsonElement attnStatus = jsonObject.get("attnStatus");
            if(attnStatus.isJsonPrimitive() && attnStatus.getAsJsonPrimitive().isString()) {
                recordModel.setAttnStatus(attnStatus.getAsString());
            }else if(attnStatus != null && attnStatus.isJsonObject()){
                WorkOutModel workOutModel = Convert.fromJson(attnStatus.toString(), WorkOutModel.class);
                recordModel.setmWorkOutModel(workOutModel);
            }
        }

        if(jsonObject.has("abnormalReason")){
            JsonElement abnormalReason = jsonObject.get("abnormalReason");
            if(abnormalReason.isJsonPrimitive() && abnormalReason.getAsJsonPrimitive().isString()) {
                recordModel.setAbnormalReason(jsonObject.get("abnormalReason").getAsString());
            }
        }

        recordModel.setEmpId(jsonObject.get("empId").getAsString());
        recordModel.setEmpName(jsonObject.get("empName").getAsString());
        recordModel.setId(jsonObject.get("id").getAsString());

        Type type = new TypeToken<List<String>>(){}.getType();
        // punchsJson arrives as a JSON array encoded inside a string. For example,
        // "[\"08:55\",\"18:02\"]" parses to a list of two items.
        List<String> punchsJson = Convert.fromJson(jsonObject.get("punchsJson").getAsString(), type);
        recordModel.setPunchsJson(punchsJson);

        // Turning the element back into text lets Convert map it to EmployeeAppModelModel.
        String employeeAppModel = jsonObject.get("employeeAppModel").toString();
        recordModel.setEmployeeAppModel(Convert.fromJson(employeeAppModel, EmployeeAppModelModel.class));
        return recordModel;
    }
}
