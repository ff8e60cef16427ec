/*
 * Stand-in for the app's REST backend, which can't be had: one HTTP server on 127.0.0.1
 * (okhttp's MockWebServer with a dispatcher). Its data starts from the seed files under
 * stubs/backend/seed and changes with what the app sends; every answer is computed from that
 * data and the request. Each part registers its endpoints in its own file (table in Parts).
 */
package oa.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class Backend {

    /** One part's endpoints. */
    public interface Part {
        void register(Backend backend);
    }

    /** Answers one endpoint: returns the envelope's data, a {@link Raw} body, or throws {@link Fail}. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** An answer the app reads as an error: success "false" with this code and message. */
    public static class Fail extends RuntimeException {
        final String code;

        public Fail(String message) {
            this("0", message);
        }

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A body sent as it is, outside the envelope (pages, files, plain JSON). */
    public static class Raw {
        final String contentType;
        final byte[] body;

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** An envelope with paging fields beside the data. */
    public static class Page {
        final Object data;
        final int pageNo, pageSize, totalRow;

        Page(Object data, int pageNo, int pageSize, int totalRow) {
            this.data = data;
            this.pageNo = pageNo;
            this.pageSize = pageSize;
            this.totalRow = totalRow;
        }
    }

    public static final Gson GSON = new Gson();
    private static Backend shared;
    private static volatile long lastAnswer;

    public final Db db = new Db();
    private final Map<String, Handler> routes = new HashMap<>();
    private final MockWebServer server = new MockWebServer();

    /** The running stand-in, started once per JVM, with its data laid anew from the seed. */
    public static synchronized Backend fresh() {
        try {
            if (shared == null) {
                shared = new Backend();
                for (Part part : Parts.ALL) {
                    part.register(shared);
                }
                shared.start();
            }
            shared.db.load(shared.url(), Parts.SEEDS);
            // every Robolectric sandbox has its own stand-in: point the app at this one
            System.setProperty("oa.base_url", shared.url());
            System.setProperty("oa.base_h5_url", shared.url() + "h5/");
            return shared;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    /**
     * Registers an endpoint by its path, without the leading slash, e.g. "v3/account/loginApp";
     * a path ending in "/*" takes every path below it. Returns the handler it replaces, if any.
     */
    public Handler on(String path, Handler handler) {
        return routes.put(path, handler);
    }

    /** When the last answer went out, so that a host can wait for the network to be quiet. */
    public static long lastAnswer() {
        return lastAnswer;
    }

    MockResponse answer(RecordedRequest request) {
        lastAnswer = System.currentTimeMillis();
        Req req = new Req(this, request);
        Handler handler = routes.get(req.path);
        for (int cut = req.path.lastIndexOf('/'); handler == null && cut > 0; cut = req.path.lastIndexOf('/', cut - 1)) {
            handler = routes.get(req.path.substring(0, cut) + "/*");
        }
        if (handler == null) {
            return new MockResponse().setResponseCode(404).setBody("no endpoint " + req.path);
        }
        JsonObject envelope = new JsonObject();
        try {
            Object result;
            synchronized (db) { // the server answers on several threads: one request at a time on the data
                result = handler.handle(req);
            }
            if (result instanceof Raw) {
                Raw raw = (Raw) result;
                return new MockResponse().setHeader("Content-Type", raw.contentType)
                        .setBody(new okio.Buffer().write(raw.body));
            }
            envelope.addProperty("success", "true");
            envelope.addProperty("code", "1");
            envelope.addProperty("message", "ok");
            if (result instanceof Page) {
                Page page = (Page) result;
                envelope.addProperty("pageNo", page.pageNo);
                envelope.addProperty("pageSize", page.pageSize);
                envelope.addProperty("totalRow", page.totalRow);
                envelope.addProperty("totalPage", page.pageSize == 0 ? 0 : (page.totalRow + page.pageSize - 1) / page.pageSize);
                result = page.data;
            }
            envelope.add("data", result == null ? JsonNull.INSTANCE : GSON.toJsonTree(result));
        } catch (Fail fail) {
            envelope.addProperty("success", "false");
            envelope.addProperty("code", fail.code);
            envelope.addProperty("message", fail.getMessage());
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=UTF-8")
                .setBody(envelope.toString());
    }

    /** Cuts one page out of rows by the request's page number and size (names as the app sends them). */
    public static Page page(Req req, List<JsonObject> rows) {
        int pageNo = Math.max(1, req.integer(1, "pageNo", "pageNum", "page", "currentPage"));
        int pageSize = Math.max(1, req.integer(20, "pageSize", "size", "rows", "limit"));
        int from = Math.min(rows.size(), (pageNo - 1) * pageSize);
        List<JsonObject> slice = new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
        return new Page(slice, pageNo, pageSize, rows.size());
    }

    /** The same page as {@link #page}, wrapped as PageModel reads it: list, totalNum, totalCount. */
    public static Page pageModel(Req req, List<JsonObject> rows) {
        Page page = page(req, rows);
        JsonObject model = new JsonObject();
        model.add("list", GSON.toJsonTree(page.data));
        model.addProperty("totalNum", rows.size());
        model.addProperty("totalCount", rows.size());
        return new Page(model, page.pageNo, page.pageSize, page.totalRow);
    }

    /** One request: its path, parameters (query, form, JSON body fields), body and caller. */
    public static class Req {
        public final Backend backend;
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public JsonElement body = JsonNull.INSTANCE;
        public final byte[] bytes;

        Req(Backend backend, RecordedRequest request) {
            this.backend = backend;
            this.method = request.getMethod();
            HttpUrl url = request.getRequestUrl();
            this.path = url.encodedPath().replaceAll("/+", "/").replaceFirst("^/", "");
            for (String name : url.queryParameterNames()) {
                params.put(name, url.queryParameter(name));
            }
            for (String name : request.getHeaders().names()) {
                headers.put(name.toLowerCase(), request.getHeader(name));
            }
            this.bytes = request.getBody().readByteArray();
            String type = String.valueOf(request.getHeader("Content-Type"));
            String text = new String(bytes, StandardCharsets.UTF_8);
            try {
                if (type.contains("x-www-form-urlencoded")) {
                    for (String pair : text.split("&")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0) {
                            params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                        }
                    }
                } else if (type.contains("json") && !text.isEmpty()) {
                    body = JsonParser.parseString(text);
                    if (body.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
                            if (e.getValue().isJsonPrimitive()) {
                                params.put(e.getKey(), e.getValue().getAsString());
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
                // a body that is neither form nor JSON stays in bytes
            }
        }

        /** The first of these parameters that is given, or null. */
        public String str(String... names) {
            for (String name : names) {
                String value = params.get(name);
                if (value != null) {
                    return value;
                }
            }
            return null;
        }

        /** A parameter that the endpoint can't do without: absent or empty is the backend's error. */
        public String need(String name) {
            String value = params.get(name);
            if (value == null || value.trim().isEmpty()) {
                throw new Fail("缺少参数 " + name);
            }
            return value;
        }

        public int integer(int fallback, String... names) {
            try {
                String value = str(names);
                return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The employee row of the signed-in caller (by the token header); "403" when there is none. */
        public JsonObject user() {
            String token = headers.get("token");
            JsonObject session = token == null ? null : backend.db.find("sessions", "token", token);
            JsonObject user = session == null ? null : backend.db.find("employees", "userId", Db.s(session, "userId"));
            if (user == null) {
                throw new Fail("403", "登录已失效，请重新登录");
            }
            return user;
        }
    }

    /** Reads a seed file from the class path (stubs/backend/seed); "{base}" there stands for url(). */
    static JsonObject readSeed(String name, String url) throws IOException {
        try (java.util.Scanner in = new java.util.Scanner(
                Backend.class.getResourceAsStream("/seed/" + name + ".json"), "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(in.next().replace("{base}", url)).getAsJsonObject();
        }
    }

    static JsonArray array(Object value) {
        return GSON.toJsonTree(value).getAsJsonArray();
    }
}
