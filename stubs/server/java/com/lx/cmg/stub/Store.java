// Stand-in for the shop app's server: in-memory state as named tables of JSON rows (keys as the app
// names them), plus config, SMS codes and uploads; loaded from the seed folder.
package com.lx.cmg.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Each seed file seed/NAME.json is a table (an array of rows) or, for config.json, an object.
 * Every row has an "id"; image values may start with "{img}/", which the server turns into its own
 * image address when it answers. The server runs each cmd while holding this store's lock.
 */
public final class Store {

    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final JsonObject config = new JsonObject();
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();    // phone -> latest code
    private final Map<String, byte[]> uploads = new HashMap<>();     // "up/<n>.<ext>" -> bytes
    final Random random = new Random();
    private int nextUpload = 1;

    /** Loads the seed folder: system property cmg.seed, else stubs/server/seed. */
    public static Store load() throws IOException {
        Path dir = Path.of(System.getProperty("cmg.seed", "stubs/server/seed"));
        Store store = new Store();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.json")) {
            for (Path file : files) {
                String name = file.getFileName().toString().replace(".json", "");
                JsonElement json = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        store.config.add(e.getKey(), e.getValue());
                    }
                } else {
                    List<JsonObject> rows = store.table(name);
                    for (JsonElement row : json.getAsJsonArray()) {
                        rows.add(row.getAsJsonObject());
                    }
                }
            }
        }
        return store;
    }

    /** A string value of a row or request; "" when absent or null. */
    public static String s(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public synchronized String config(String key) {
        return s(config, key);
    }

    /** The live rows of a table (created empty when new). */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row whose key has this value, or null. */
    public synchronized JsonObject find(String table, String key, String value) {
        for (JsonObject row : table(table)) {
            if (s(row, key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** Every row whose key has this value. */
    public synchronized List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (s(row, key).equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Adds the row with the next numeric id of its table (ids may be longer than a long) and returns it. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        BigInteger next = BigInteger.ONE;
        for (JsonObject r : table(table)) {
            next = next.max(new BigInteger(s(r, "id")).add(BigInteger.ONE));
        }
        row.addProperty("id", next.toString());
        table(table).add(row);
        return row;
    }

    /** One page (1-based) of rows, for the app's nowPage/pageCount lists; totalPage goes beside it. */
    public static JsonArray page(List<JsonObject> rows, JsonObject req) {
        int page = Math.max(1, Integer.parseInt(s(req, "nowPage").isEmpty() ? "1" : s(req, "nowPage")));
        int size = Integer.parseInt(s(req, "pageCount").isEmpty() ? "10" : s(req, "pageCount"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    public static int totalPage(List<JsonObject> rows, JsonObject req) {
        int size = Integer.parseInt(s(req, "pageCount").isEmpty() ? "10" : s(req, "pageCount"));
        return (rows.size() + size - 1) / size;
    }

    /** A random code of capital letters and digits, e.g. a user's invitation code. */
    public synchronized String newCode(int length) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) {
            b.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
        }
        return b.toString();
    }

    // ---- SMS codes

    /** Makes a random 6-digit code for the phone; it replaces any earlier one. */
    public synchronized String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        return code;
    }

    /** The latest code sent to the phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized void clearSmsCode(String phone) {
        smsCodes.remove(phone);
    }

    // ---- uploaded images

    /** Keeps the bytes and returns their path under /img/, e.g. "up/3.jpg". */
    public synchronized String addUpload(String ext, byte[] data) {
        String path = "up/" + (nextUpload++) + "." + ext;
        uploads.put(path, data);
        return path;
    }

    public synchronized byte[] upload(String path) {
        return uploads.get(path);
    }
}
