// Stand-in for the shop app's server: HTTP routes on 127.0.0.1, JSON cmd dispatch, image upload and image serving.
package com.lx.cmg.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ShopServer {

    /** One JSON cmd of the service routes; runs while holding the store's lock. */
    public interface Cmd {
        JsonObject handle(JsonObject req, Store store, ShopServer server);
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Map<String, Cmd> cmds = new HashMap<>();

    private ShopServer(HttpServer http, ExecutorService executor, Store store) {
        this.http = http;
        this.executor = executor;
        this.store = store;
        AccountCmds.register(cmds);
        OrderCmds.register(cmds);
        Home4Cmds.register(cmds);
        PointCmds.register(cmds);
        ShopCmds.register(cmds);
        BrowseCmds.register(cmds);
        HomeCmds.register(cmds);
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port) with the seed loaded. */
    public static ShopServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        Store store = Store.load();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService executor = Executors.newCachedThreadPool();
        ShopServer server = new ShopServer(http, executor, store);
        http.createContext("/mushroom/api/service", server::service);
        http.createContext("/api/business/services", server::service);
        http.createContext("/api/addimgs", server::upload);
        http.createContext("/img/", server::image);
        http.setExecutor(executor);
        http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Address of an image name (an upload path or any name, which gets a placeholder). */
    public String imgUrl(String name) {
        return url() + "/img/" + name;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public Store store() {
        return store;
    }

    public static void main(String[] args) {
        try {
            ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
            System.out.println(server.url());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- answer helpers for cmds

    public static JsonObject ok(String note) {
        JsonObject a = new JsonObject();
        a.addProperty("result", "0");
        a.addProperty("resultNote", note);
        return a;
    }

    public static JsonObject fail(String note) {
        JsonObject a = new JsonObject();
        a.addProperty("result", "1");
        a.addProperty("resultNote", note);
        return a;
    }

    /** A request value as a string; "" when absent or null. */
    public static String str(JsonObject req, String key) {
        return Store.s(req, key);
    }

    private static String message(Exception e) {
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }

    // ---- routes

    /** POST form field json={"cmd":...} → the cmd's JSON answer. */
    private void service(HttpExchange ex) throws IOException {
        JsonObject answer;
        try {
            String json = formField(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "json");
            if (json == null) {
                throw new IllegalArgumentException("缺少参数json");
            }
            JsonObject req = JsonParser.parseString(json).getAsJsonObject();
            Cmd cmd = cmds.get(str(req, "cmd"));
            if (cmd == null) {
                answer = fail("未知接口");
            } else {
                synchronized (store) {
                    answer = cmd.handle(req, store, this);
                }
            }
            if (!answer.has("result")) {
                answer.addProperty("result", "0");
            }
            if (!answer.has("resultNote")) {
                answer.addProperty("resultNote", "");
            }
        } catch (Exception e) {
            answer = fail(message(e));
        }
        sendJson(ex, answer);
    }

    private static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (key.equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** POST multipart/form-data, every part an image → {"objects":[url,...]} in part order. */
    private void upload(HttpExchange ex) throws IOException {
        JsonObject answer;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            JsonArray urls = new JsonArray();
            for (Part part : multipart(ex.getRequestHeaders().getFirst("Content-Type"), body)) {
                urls.add(imgUrl(store.addUpload(extension(part.filename), part.data)));
            }
            if (urls.size() == 0) {
                answer = fail("没有上传文件");
            } else {
                answer = ok("上传成功");
                answer.add("objects", urls);
            }
        } catch (Exception e) {
            answer = fail(message(e));
        }
        sendJson(ex, answer);
    }

    private static final class Part {
        String filename = "";
        byte[] data;
    }

    /** Splits a multipart body; works on ISO-8859-1 text so that bytes map 1:1 to chars. */
    private static List<Part> multipart(String contentType, byte[] body) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!m.find()) {
            throw new IllegalArgumentException("不是multipart请求");
        }
        String delimiter = "--" + m.group(1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (text.startsWith("--", start)) {
                break;                                   // closing delimiter
            }
            int next = text.indexOf("\r\n" + delimiter, start);
            if (next < 0) {
                break;
            }
            String raw = text.substring(start, next);   // "\r\n" headers "\r\n\r\n" data
            int split = raw.indexOf("\r\n\r\n");
            if (split >= 0) {
                Part part = new Part();
                String headers = new String(raw.substring(0, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                Matcher f = FILENAME.matcher(headers);
                if (f.find()) {
                    part.filename = f.group(1);
                }
                part.data = raw.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
                parts.add(part);
            }
            pos = next + 2;
        }
        return parts;
    }

    /** Extension of the uploaded file name; "jpg" when it has none. */
    private static String extension(String filename) {
        int dot = filename.lastIndexOf('.');
        String ext = dot < 0 ? "" : filename.substring(dot + 1).toLowerCase(Locale.ROOT);
        return ext.matches("[a-z0-9]{1,5}") ? ext : "jpg";
    }

    /** GET /img/<path> → a stored upload, else a placeholder PNG coloured from the name. */
    private void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/img/".length());
        byte[] data = store.upload(name);
        if (data != null) {
            send(ex, contentType(name), data);
        } else {
            send(ex, "image/png", placeholder(name));
        }
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".gif")) {
            return "image/gif";
        }
        if (lower.endsWith(".webp")) {
            return "image/webp";
        }
        return "image/jpeg";
    }

    private static byte[] placeholder(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Image values kept as "{img}/name" become this server's image addresses. */
    private void sendJson(HttpExchange ex, JsonObject answer) throws IOException {
        String json = GSON.toJson(answer).replace("{img}/", url() + "/img/");
        send(ex, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String contentType, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
        ex.close();
    }
}
