/* Part of the backend stand-in (see Backend): its data, tables of JSON rows laid from the seed files. */
package oa.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Db {

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private long nextId;

    /** Lays the tables anew from the named seed files; rows of one table in several files are joined. */
    synchronized void load(String url, String... seeds) throws IOException {
        tables.clear();
        nextId = 1000;
        for (String seed : seeds) {
            for (Map.Entry<String, JsonElement> e : Backend.readSeed(seed, url).entrySet()) {
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    table(e.getKey()).add(row.getAsJsonObject());
                }
            }
        }
    }

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (test.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    public List<JsonObject> where(String table, String field, String value) {
        return where(table, row -> value != null && value.equals(s(row, field)));
    }

    public JsonObject find(String table, String field, String value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds a row; the field named idField gets a new id when the row has none. */
    public synchronized JsonObject insert(String table, String idField, JsonObject row) {
        if (idField != null && (s(row, idField) == null || s(row, idField).isEmpty())) {
            row.addProperty(idField, newId());
        }
        table(table).add(0, row);
        return row;
    }

    public synchronized boolean delete(String table, String field, String value) {
        return table(table).removeIf(row -> value != null && value.equals(s(row, field)));
    }

    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    /** A row's field as a string, or null. */
    public static String s(JsonObject row, String field) {
        JsonElement value = row == null ? null : row.get(field);
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
