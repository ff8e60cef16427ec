/*
 * Gson deserializer that turns one JSON object into an IntegralDetailModel, keeping score apart
 * and gathering every other key into a map.
 */
package com.sollenia.user.po;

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

public class IntegralDetailDeserializer implements JsonDeserializer<IntegralDetailModel> {

    /**
     * Example: {"score":"8","a":1,"b":2} gives score "8" and map {a:1, b:2}, with the values left
     * as JsonElements. An object holding only score still gets an empty map; an empty object gets
     * neither setter called. Input that is not an object makes getAsJsonObject throw.
     */
    @Override
    public IntegralDetailModel deserialize(JsonElement json, Type typeOfT,
                                           JsonDeserializationContext context) throws JsonParseException {
        //1.获取根节点下的对象
        IntegralDetailModel entity = new IntegralDetailModel();
        JsonObject jsonObject=json.getAsJsonObject();

        if (jsonObject.has("score")) {
            entity.setScore(jsonObject.get("score").getAsString());
        }

        Set<Map.Entry<String, JsonElement>> entries = jsonObject.entrySet();//返回Set对象
        Iterator<Map.Entry<String, JsonElement>> iterator = entries.iterator();//返回迭代器
        //判断Set集合不为空，并且也有值
        if (entries != null && !entries.isEmpty()) {
            Map<String, JsonElement> hashMap = new HashMap<String, JsonElement>();
            //使用迭代器方式来遍历数据
            while (iterator.hasNext()) {
                Map.Entry<String, JsonElement> entry = iterator.next();
                if ("score".equals(entry.getKey())) {
                    continue;
                }
                hashMap.put(entry.getKey(), entry.getValue());
            }
            entity.setMap(hashMap);
        }
        return entity;
    }
}
