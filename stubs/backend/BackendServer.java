// Stand-in for the app's backend server, which can't be had here: a small HTTP server on this
// machine (JDK's com.sun.net.httpserver) that keeps its users, their verification steps, the config
// and the articles in a JSON data file, answers the app's calls from them in the shape
// {code, msg, data} and writes every change back to that file.
// Run on its own: java backend.BackendServer FILE (the README has the command).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;

public class BackendServer {
    /** Where the app's Config.BASE_URL points. */
    public static final int PORT = 18089;

    final File file;
    public final JsonObject db;
    /** The headers of the last API call, for a look at what the app sends. */
    public volatile Headers lastHeaders;
    HttpServer server;

    public BackendServer(File file) throws IOException {
        this.file = file;
        db = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static void main(String[] args) throws IOException {
        new BackendServer(new File(args[0])).start();
        System.out.println("backend listening on 127.0.0.1:" + PORT);
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized JsonObject user(String phone) {
        return find(db.getAsJsonArray("users"), "phone", phone);
    }

    /** The first object in the list whose field has this value, or null. */
    static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        byte[] out;
        synchronized (this) {
            Map<String, String> p = params(ex.getRequestURI().getRawQuery());
            p.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (path.startsWith("/cdn/")) {
                out = icon(path);
                type = "image/png";
            } else if (path.startsWith("/pub/article/") || path.startsWith("/pub/auth/")) {
                out = page(path).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                lastHeaders = ex.getRequestHeaders();
                out = new Gson().toJson(answer(path, p, ex.getRequestHeaders())).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    JsonObject answer(String path, Map<String, String> p, Headers h) throws IOException {
        String appId = db.get("app_id").getAsString();
        if (path.startsWith("/pub/lmzx/")) {
            if (!appId.equals(p.get("app_id"))) {
                return reply(401, "app_id 错误", null);
            }
            db.getAsJsonArray(path.endsWith("/token") ? "lmzx_tokens" : "mobile_results").add(new Gson().toJsonTree(p));
            save();
            return reply(0, null, null);
        }
        if (!appId.equals(h.getFirst("X-APP-ID"))) {
            return reply(401, "X-APP-ID 错误", null);
        }
        if (older(h.getFirst("X-App-Version"), db.get("min_version").getAsString())) {
            return reply(503, "当前应用版本太低", null);
        }
        String sign = p.remove("sign");
        if ((sign != null || !p.isEmpty()) && !sign(p).equals(sign)) {
            return reply(402, "签名错误", null);
        }
        if (path.equals("/pub/config")) {
            return reply(0, null, db.get("config"));
        }
        if (path.equals("/pub/articles")) {
            return reply(0, null, db.get("articles"));
        }
        if (path.equals("/pub/login")) {
            JsonObject u = user(p.get("phone"));
            if (u == null || !u.get("password").getAsString().equals(p.get("password"))) {
                return reply(1, "手机号或密码错误", null);
            }
            if (u.get("blocked").getAsBoolean()) {
                return reply(400, "该账户已被封锁", null);
            }
            u.addProperty("token", UUID.randomUUID().toString());
            save();
            JsonObject data = new JsonObject();
            for (String key : new String[]{"token", "result", "credit_money", "has_new_message", "qq"}) {
                data.add(key, u.get(key));
            }
            return reply(0, null, data);
        }
        // Everything else is the user's own: the token of the latest login names the user.
        String token = h.getFirst("X-Token");
        JsonObject u = token == null || token.isEmpty() ? null : find(db.getAsJsonArray("users"), "token", token);
        if (u == null) {
            return reply(300, "检测到该账户异地登陆", null);
        }
        if (u.get("blocked").getAsBoolean()) {
            return reply(400, "该账户已被封锁", null);
        }
        switch (path) {
            case "/user/config":
                return reply(0, null, u.get("steps"));
            case "/user/money/config":
                return reply(0, null, db.get("money"));
            case "/user/commit":
                for (JsonElement step : u.getAsJsonArray("steps")) {
                    int result = step.getAsJsonObject().get("result").getAsInt();
                    if (result != 1 && result != 2) {
                        return reply(1, "请先完成所有认证", null);
                    }
                }
                u.addProperty("result", 110);
                save();
                return reply(0, null, null);
            case "/user/info/fill":
                return fill(u, p, h.getFirst("Host"));
            default:
                return reply(404, "未知接口", null);
        }
    }

    /**
     * The fill endpoint, by its "type": none asks for a face token; an auth type alone asks for
     * the auth page; with fields, they are saved and the step INFO_TYPE_X names (VERIFY_X) is
     * marked as sent. A face check must carry the token it was given.
     */
    JsonObject fill(JsonObject u, Map<String, String> p, String host) throws IOException {
        String type = p.remove("type");
        if (type == null) {
            u.addProperty("face_token", UUID.randomUUID().toString());
            save();
            return reply(0, null, u.get("face_token"));
        }
        String name = type.replace("INFO_TYPE_", "");
        JsonObject step = find(u.getAsJsonArray("steps"), "name", "VERIFY_" + name);
        if (step == null) {
            return reply(1, "无此认证", null);
        }
        if (p.isEmpty()) {
            return reply(0, null, new JsonPrimitive(
                    "http://" + host + "/pub/auth/" + name.toLowerCase() + "?token=" + u.get("token").getAsString()));
        }
        if (name.equals("FACE") && (!u.has("face_token") || !u.get("face_token").getAsString().equals(p.get("face_token")))) {
            return reply(1, "人脸验证失败", null);
        }
        u.getAsJsonObject("info").add(step.get("name").getAsString(), new Gson().toJsonTree(p));
        step.addProperty("result", 1);
        save();
        return reply(0, null, new JsonPrimitive(name.equals("FACE") ? "验证通过" : "已保存"));
    }

    static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    void save() throws IOException {
        Files.write(file.toPath(), new Gson().toJson(db).getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, String> params(String text) {
        Map<String, String> p = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return p;
    }

    /** The app's SendCode signature: MD5 of the fields sorted by name, "name=value" joined by "&". */
    static String sign(Map<String, String> p) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean older(String version, String min) {
        String[] a = (version == null ? "0" : version).split("\\."), b = min.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    /** An article's detail page, or an auth type's page. */
    String page(String path) {
        String title = "授权", content = path;
        for (JsonElement e : db.getAsJsonArray("articles")) {
            if (path.equals("/pub/article/" + e.getAsJsonObject().get("ID").getAsString())) {
                title = e.getAsJsonObject().get("title").getAsString();
                content = e.getAsJsonObject().get("content").getAsString();
            }
        }
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + content + "</p></body></html>";
    }

    /** A plain square icon whose colour comes from its name. */
    static byte[] icon(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(path.hashCode() & 0x7f7f7f | 0x404040);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
