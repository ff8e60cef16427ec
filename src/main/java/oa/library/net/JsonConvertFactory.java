/*
 * Retrofit converter factory that writes request bodies with Gson as UTF-8 JSON and parses
 * responses according to the declared return type. Plain classes, other types and parameterised
 * types take separate paths; a DataResponse wrapper is further checked for the server's success
 * flag or code and is either returned or turned into a NetError. Because NetError is an
 * IOException, those failures flow through Retrofit to the subscriber's error path, where
 * ApiSubcriber keeps their category.
 */
package oa.library.net;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import oa.library.kit.Convert;
import oa.library.net.data.DataResponse;
import oa.library.net.data.SimpleResponse;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConvertFactory extends Converter.Factory {

    /**
     * Create an instance using a default {@link Gson} instance for conversion. Encoding to JSON and
     * decoding from JSON (when no charset is specified by a header) will use UTF-8.
     */
    public static JsonConvertFactory create() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion. Encoding to JSON and
     * decoding from JSON (when no charset is specified by a header) will use UTF-8.
     */
    public static JsonConvertFactory create(Gson gson) {
        return new JsonConvertFactory(gson);
    }

    private final Gson gson;

    private JsonConvertFactory(Gson gson) {
        // Fails fast, so a missing Gson shows up at setup rather than at the first call.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // The base URL is captured here and later stamped onto each DataResponse.
        String url = retrofit.baseUrl().url().toString();
        return new ResponseBodyConverter<>(adapter, type, url);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new RequestBodyConverter<>(gson, adapter);
    }

    public class RequestBodyConverter<T> implements Converter<T, RequestBody> {
        private final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
        private final Charset UTF_8 = Charset.forName("UTF-8");
        private final Gson gson;
        private final TypeAdapter<T> adapter;

        RequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            // Writes into an in-memory buffer, then copies it out as the body; the flush pushes
            // the writer's pending characters into the buffer before it is read.
            Buffer buffer = new Buffer();
            Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            jsonWriter.flush();
            return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
        }
    }

    public class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final TypeAdapter<T> adapter;
        private final Type type;
        private final String url;

        ResponseBodyConverter(TypeAdapter<T> adapter, Type type, String url) {
            this.adapter = adapter;
            this.type = type;
            this.url = url;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // A null type fails as ParseError before any reading.
            if(type == null){
                throw new NetError("Type error!",NetError.ParseError);
            }
            // Example: DataResponse<User> takes the parameterised path, User the class path, and a
            // wildcard or type variable the generic path.
            if (type instanceof ParameterizedType) {
                return parseParameterizedType(value, (ParameterizedType) type, url);
            } else if (type instanceof Class) {
                return parseClass(value, (Class<?>) type);
            }else{
                return parseType(value,type);
            }
        }

        private T parseClass(ResponseBody value, @NonNull Class<?> type) throws IOException {
            JsonReader jsonReader = null;
            try {
                // String, JSONObject and JSONArray skip Gson and read the whole body as text;
                // value.string() also closes the body.
                if (type == String.class) {
                    return (T) value.string();
                } else if (type == JSONObject.class) {
                    return (T) new JSONObject(value.string());
                } else if (type == JSONArray.class) {
                    return (T) new JSONArray(value.string());
                }

                // Other classes stream through Gson; any failure, including malformed JSON, is
                // rethrown as ParseError.
                jsonReader = new JsonReader(value.charStream());
                return Convert.fromJson(jsonReader,type);
            } catch (Exception e) {
                throw new NetError(e, NetError.ParseError);
            } finally {
                // Closing the reader also closes the body stream; close errors are ignored so they
                // cannot hide the result.
                if (jsonReader != null) {
                    try {
                        jsonReader.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        private T parseType(ResponseBody value, @NonNull Type type) throws IOException {
            try {
                return Convert.fromJson(new JsonReader(value.charStream()), type);
            } finally {
                // Exceptions here are not wrapped in NetError; the body is closed either way.
                value.close();
            }
        }

        private T parseParameterizedType(ResponseBody value, @NonNull ParameterizedType type, String url) throws IOException {
            Type rawType = type.getRawType();
            // Only the first type argument is used, so DataResponse<User> gives User.
            Type typeArgument = type.getActualTypeArguments()[0];

            JsonReader jsonReader = new JsonReader(value.charStream());
            try {
                // Any other generic type, such as List<User>, is parsed directly with no status
                // check.
                if (rawType != DataResponse.class) {
                    return Convert.fromJson(jsonReader, type);
                }
                // A Void payload is read as SimpleResponse and converted, so a response whose data
                // is not needed still gets the status check.
                if (typeArgument == Void.class) {
                    SimpleResponse response = Convert.fromJson(jsonReader, SimpleResponse.class);
                    // A null parse result becomes NoDataError.
                    if(response == null){
                        throw new NetError("Data Error!", NetError.NoDataError);
                    }
                    return handleDataResponse(response.toDataResponse(), url);
                }else{
                    DataResponse response = Convert.fromJson(jsonReader, type);
                    return handleDataResponse(response,url);
                }
            } finally {
                value.close();
            }
        }

        /**
         * Decides success in order: success equal to the string true wins whatever the code;
         * otherwise code 1 is success, 403 is AuthError and any other code, null included, is
         * BusinessError carrying the server message. Example: success false with code 403 throws
         * AuthError.
         */
        private T handleDataResponse(DataResponse response, String url) throws NetError {
            if(response == null){
                throw new NetError("Data Error!", NetError.NoDataError);
            }
            // The url is set before the checks, though only successful responses reach the caller.
            response.url = url;
            String code = response.code;
            String success = response.success;
            String message = response.message;

            if (("true").equals(success)) {
                return (T) response;
            }

            if ("1".equals(code)) {//成功
                return (T) response;
            } else if ("403".equals(code)) {
                throw new NetError(message, NetError.AuthError);//token失效
            } else {
                throw new NetError(message,NetError.BusinessError);
            }
        }
    }
}
