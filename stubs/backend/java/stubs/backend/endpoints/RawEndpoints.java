package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Raw;
import stubs.backend.Request;

/**
 * Stand-in for the answers of the apps' servers that come outside the envelope: the photo upload token and the upload
 * sink (the storage service's {key}), the uploads served back, the avatar upload, images, file downloads with Content-Length and Range, GeoJSON for the map
 * layers, and small HTML pages for the web-page URLs the WebViews open.
 */
public class RawEndpoints implements Endpoints {

    /** Metres a 15-minute walk reaches. */
    private static final double WALK15_METRES = 1200;

    @Override
    public void register(BackendServer server) {
        server.route(this::uploadToken, "/app/picupload/bbs", "/qyer/picupload/bbs");
        server.route(this::uploadSink, "/", "/upload");
        server.route(this::avatar, "/qyer/user/update_avatar");
        server.routePrefix("/uploads/", this::uploaded);
        server.routePrefix("/img/", this::image);
        server.routePrefix("/files/", this::download);
        server.route(this::countryArea, "/qyer/fugc/post/getgeoinfo");
        server.route(this::walkArea, "/qyer/walk15/area");
        server.route(this::loginCookie, "/user/setuserlogincookie");
        for (String prefix : new String[]{"/z/", "/u/", "/zt/", "/ask/", "/open/", "/lastminute/orderform.php", "/login.php",
                "/getpass.php", "/m/"}) {
            server.routePrefix(prefix, this::page);
        }
    }

    /** The form that photo uploads fill: one key per photo (count) and a token the sink accepts. */
    private Object uploadToken(Request r) {
        r.user();
        String token = UUID.randomUUID().toString();
        JSONObject issued = new JSONObject();
        issued.put("token", token);
        r.store().add("upload_tokens", issued);
        JSONArray keys = new JSONArray();
        for (int i = 0; i < Math.max(r.intParam("count", 1), 1); i++) {
            keys.add("photo/" + UUID.randomUUID());
        }
        JSONObject params = new JSONObject(true);
        params.put("file", "file");
        params.put("key", keys);
        params.put("token", token);
        JSONObject data = new JSONObject(true);
        data.put("action", "http://" + r.headers.get("host") + "/upload");
        data.put("method", "POST");
        data.put("enctype", "multipart/form-data");
        data.put("returnType", "json");
        data.put("params", params);
        return data;
    }

    /** The storage service's upload: a multipart form with key, token and file, answered by {key} (and {data} when the token asks for it). */
    private Object uploadSink(Request r) {
        if (!"POST".equals(r.method) || r.files.isEmpty()) {
            return new Raw(400, "text/plain; charset=utf-8", "expected a multipart upload".getBytes(StandardCharsets.UTF_8));
        }
        JSONObject issued = r.store().find("upload_tokens", "token", r.param("token"));
        if (issued == null) {
            JSONObject error = new JSONObject();
            error.put("error", "bad token");
            return new Raw(401, "application/json; charset=utf-8", error.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        String key = keep(r, r.param("key").isEmpty() ? "photo/" + UUID.randomUUID() : r.param("key"));
        JSONObject answer = new JSONObject();
        answer.put("key", key);
        if (issued.getBooleanValue("return_data")) { // the notes' uploads answer where the file is and its size
            JSONObject data = new JSONObject();
            data.put("url", r.baseUrl() + "/uploads/" + key);
            data.put("fsize", String.valueOf(r.files.values().iterator().next().length));
            answer.put("data", data);
        }
        return Raw.json(answer);
    }

    /** Keeps the request's (first) file under key, served back at /uploads/KEY. */
    private static String keep(Request r, String key) {
        JSONObject stored = new JSONObject(true);
        stored.put("key", key);
        stored.put("bytes", r.files.values().iterator().next());
        r.store().add("uploads", stored);
        return key;
    }

    private Object uploaded(Request r) {
        JSONObject stored = r.store().find("uploads", "key", r.path.substring("/uploads/".length()));
        return stored == null ? new Raw(404, "text/plain; charset=utf-8", new byte[0])
                : new Raw(200, "application/octet-stream", (byte[]) stored.get("bytes"));
    }

    /** A new avatar for the signed-in user (a multipart upload): kept, and the user's avatar points at it. */
    private Object avatar(Request r) {
        JSONObject user = r.user();
        if (r.files.isEmpty()) {
            throw new ApiException(ApiException.FAILED, "请选择头像图片");
        }
        String url = r.baseUrl() + "/uploads/" + keep(r, "avatar/" + user.getString("uid") + "-" + UUID.randomUUID());
        user.put("avatar", url);
        JSONObject data = new JSONObject();
        data.put("avatar", url);
        return data;
    }

    /** A small PNG of one colour, picked from the image's name. */
    private Object image(Request r) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((r.path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Raw(200, "image/png", out.toByteArray());
    }

    /** A file from backend/files on the class path, whole or the byte range that a Range header asks for. */
    private Object download(Request r) throws IOException {
        String name = r.path.substring("/files/".length());
        InputStream in = name.contains("..") ? null : getClass().getClassLoader().getResourceAsStream("backend/files/" + name);
        if (in == null) {
            return new Raw(404, "text/plain; charset=utf-8", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
        }
        byte[] bytes;
        try {
            bytes = Request.readAll(in);
        } finally {
            in.close();
        }
        String range = r.headers.getOrDefault("range", "");
        if (!range.startsWith("bytes=")) {
            return new Raw(200, "application/octet-stream", bytes).header("Accept-Ranges", "bytes");
        }
        String[] bounds = range.substring(6).split("-", -1);
        int from = bounds[0].isEmpty() ? Math.max(bytes.length - Integer.parseInt(bounds[1]), 0) : Integer.parseInt(bounds[0]);
        int to = bounds[0].isEmpty() || bounds[1].isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(bounds[1]), bytes.length - 1);
        if (from >= bytes.length || from > to) {
            return new Raw(416, "application/octet-stream", new byte[0]).header("Content-Range", "bytes */" + bytes.length);
        }
        byte[] part = new byte[to - from + 1];
        System.arraycopy(bytes, from, part, 0, part.length);
        return new Raw(206, "application/octet-stream", part)
                .header("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length).header("Accept-Ranges", "bytes");
    }

    /** GeoJSON of a country's area (country_id): a box of its span around its centre. */
    private Object countryArea(Request r) {
        JSONObject country = r.store().byId("countries", r.param("country_id"));
        JSONArray features = new JSONArray();
        if (country != null) {
            double lat = country.getDoubleValue("lat");
            double lng = country.getDoubleValue("lng");
            double half = country.getDoubleValue("span") / 2;
            JSONArray ring = new JSONArray();
            double[][] corners = {{lng - half, lat - half}, {lng + half, lat - half}, {lng + half, lat + half}, {lng - half, lat + half},
                    {lng - half, lat - half}};
            for (double[] corner : corners) {
                ring.add(new JSONArray(java.util.Arrays.<Object>asList(corner[0], corner[1])));
            }
            features.add(feature(ring, country.getString("id"), country.getString("name")));
        }
        return Raw.json(collection(features));
    }

    /** GeoJSON of what a 15-minute walk from lat/lng reaches: a 32-sided circle. */
    private Object walkArea(Request r) {
        double lat = r.doubleParam("lat", 0);
        double lng = r.doubleParam(r.param("lng").isEmpty() ? "lon" : "lng", 0);
        JSONArray ring = new JSONArray();
        for (int i = 0; i <= 32; i++) {
            double angle = 2 * Math.PI * (i % 32) / 32;
            double dLat = WALK15_METRES * Math.sin(angle) / 111320;
            double dLng = WALK15_METRES * Math.cos(angle) / (111320 * Math.cos(Math.toRadians(lat)));
            ring.add(new JSONArray(java.util.Arrays.<Object>asList(lng + dLng, lat + dLat)));
        }
        JSONArray features = new JSONArray();
        features.add(feature(ring, "walk15", "步行15分钟"));
        return Raw.json(collection(features));
    }

    private static JSONObject feature(JSONArray ring, String id, String name) {
        JSONObject geometry = new JSONObject(true);
        geometry.put("type", "Polygon");
        JSONArray rings = new JSONArray();
        rings.add(ring);
        geometry.put("coordinates", rings);
        JSONObject properties = new JSONObject(true);
        properties.put("id", id);
        properties.put("name", name);
        JSONObject feature = new JSONObject(true);
        feature.put("type", "Feature");
        feature.put("geometry", geometry);
        feature.put("properties", properties);
        return feature;
    }

    private static JSONObject collection(JSONArray features) {
        JSONObject collection = new JSONObject(true);
        collection.put("type", "FeatureCollection");
        collection.put("features", features);
        return collection;
    }

    /** The WebView's sign-in: a valid oauth_token becomes a session cookie. */
    private Object loginCookie(Request r) {
        JSONObject user = r.user();
        return Raw.html("<html><head><meta charset=\"utf-8\"><title>登录</title></head><body><p>"
                + escape(user.getString("username")) + " 已登录</p></body></html>")
                .header("Set-Cookie", "oauth_token=" + r.param("oauth_token") + "; Path=/");
    }

    /** A small page naming what was asked for: the path and its parameters. */
    private Object page(Request r) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(escape(r.path)).append("</title></head><body><h1>").append(escape(r.path)).append("</h1><ul>");
        for (Map.Entry<String, String> param : r.params.entrySet()) {
            html.append("<li>").append(escape(param.getKey())).append(" = ").append(escape(param.getValue())).append("</li>");
        }
        return Raw.html(html.append("</ul></body></html>").toString());
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
