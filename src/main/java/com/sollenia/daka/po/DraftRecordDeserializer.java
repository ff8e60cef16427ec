/*
 * Builds a DraftRecordModel from one JSON object by hand. The flag and the nested record are
 * optional and type-checked. Inside the record, string keys use getString so that missing or null
 * values become null. punchsJson and src are read directly and must be present. If draftRecord is
 * absent or not an object, the model's draft record stays null.
 */
package com.sollenia.daka.po;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import oa.library.kit.Convert;

public class DraftRecordDeserializer implements JsonDeserializer<DraftRecordModel> {
    @Override
    public DraftRecordModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        DraftRecordModel recordModel = new DraftRecordModel();
        JsonObject jsonObject = json.getAsJsonObject();

        // inOrOut is kept only when it is a string. Otherwise it stays null, and the adapter then
        // hides the dot.
        if(jsonObject.has("inOrOut")){
            JsonElement into = jsonObject.get("inOrOut");
            if(into.isJsonPrimitive() && into.getAsJsonPrimitive().isString()) {
                recordModel.setInOrOut(into.getAsString());
            }
        }
        if(jsonObject.has("draftRecord")){
            JsonElement draftRecordJson = jsonObject.get("draftRecord");
            if(draftRecordJson.isJsonObject()) {
                DakaRecordInfoModel dakaRecordInfoModel = new DakaRecordInfoModel();
                JsonObject draftRecordJsonObject = draftRecordJson.getAsJsonObject();
                // A string status is stored as text. An object is parsed into WorkOutModel and
                // leaves the status null.
                if(draftRecordJsonObject.has("attnStatus")){
                    JsonElement attnStatus = draftRecordJsonObject.get("attnStatus");
                    if(attnStatus.isJsonPrimitive() && attnStatus.getAsJsonPrimitive().isString()) {
                        dakaRecordInfoModel.setAttnStatus(attnStatus.getAsString());
                    }else if(attnStatus != null && attnStatus.isJsonObject()){
                        WorkOutModel workOutModel = Convert.fromJson(attnStatus.toString(), WorkOutModel.class);
                        dakaRecordInfoModel.setmWorkOutModel(workOutModel);
                    }
                }

                // These keys may be missing or null; such values are stored as null.
                dakaRecordInfoModel.setAbnormalReason(getString(draftRecordJsonObject, "abnormalReason"));
                dakaRecordInfoModel.setCompanyId(getString(draftRecordJsonObject, "companyId"));
                dakaRecordInfoModel.setCreateAccId(getString(draftRecordJsonObject, "createAccId"));

                dakaRecordInfoModel.setEmpId(getString(draftRecordJsonObject, "empId"));
                dakaRecordInfoModel.setEmpName(getString(draftRecordJsonObject, "empName"));

                dakaRecordInfoModel.setId(getString(draftRecordJsonObject, "id"));
                dakaRecordInfoModel.setMobile(getString(draftRecordJsonObject, "mobile"));
                dakaRecordInfoModel.setOrgName(getString(draftRecordJsonObject, "orgName"));

                // Here the whole string becomes a one-item list and is not parsed. For example,
                // "08:55" gives ["08:55"], which the adapter shows as the first punch.
                List<String> punchsJson = Arrays.asList(draftRecordJsonObject.get("punchsJson").getAsString());
                dakaRecordInfoModel.setPunchsJson(punchsJson);

                // src is turned back into JSON text and parsed with Convert into DakaSrcModel.
                String jsonSrc = draftRecordJsonObject.get("src").toString();
                DakaSrcModel  src = Convert.fromJson(jsonSrc, DakaSrcModel.class);
                dakaRecordInfoModel.setSrc(src);

                recordModel.setDraftRecord(dakaRecordInfoModel);
            }
        }
        return recordModel;
    }

    /**
     * Returns null for a missing key or a JSON null. For any other value it calls getAsString, so
     * numbers and booleans come back as text, for example 1024 gives "1024".
     */
    private static String getString(JsonObject obj, String key) {
        JsonElement element = obj.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
