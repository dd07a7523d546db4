package stubs.backend;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An answer of the back-end replacement (stand-in for the apps' API server) sent as it is, outside the envelope:
 * GeoJSON for map layers, {key} from the upload sink, file bytes, HTML pages.
 */
public final class Raw {

    public final int httpStatus;
    public final String contentType;
    public final byte[] body;
    public final Map<String, String> headers = new LinkedHashMap<>();

    public Raw(int httpStatus, String contentType, byte[] body) {
        this.httpStatus = httpStatus;
        this.contentType = contentType;
        this.body = body;
    }

    public static Raw json(Object value) {
        return new Raw(200, "application/json; charset=utf-8", JSON.toJSONString(value).getBytes(StandardCharsets.UTF_8));
    }

    public static Raw html(String html) {
        return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    public Raw header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
