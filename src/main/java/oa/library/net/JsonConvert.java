/*
 * Reads an OkHttp response body as JSON into the type given at construction, returning null when
 * there is no body.
 */
package oa.library.net;

import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

import oa.library.kit.Convert;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns an OkGo/OkHttp response body into T with Gson.
 */
public class JsonConvert<T> {

    private Type type;

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.type = clazz;
    }

    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        // The reader closes first, then the finally closes the response even when parsing throws.
        try (JsonReader reader = new JsonReader(body.charStream())) {
            return Convert.fromJson(reader, type);
        } finally {
            response.close();
        }
    }
}
