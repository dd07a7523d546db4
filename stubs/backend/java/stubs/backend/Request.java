package stubs.backend;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One call to the back-end replacement (stand-in for the apps' own API server): the normalised path, the parameters
 * from the query string, a urlencoded form or the text parts of a multipart body, and the uploaded files.
 */
public final class Request {

    private static final String[] PAGE_SIZE_NAMES = {"count", "page_size", "pagesize", "pageSize", "rows_per_page", "limit"};

    public final String method;
    public final String path;
    public final Map<String, String> params;
    public final Map<String, byte[]> files;
    public final Map<String, String> headers;
    final Store store;
    private Object extra;

    Request(String method, String path, Map<String, String> params, Map<String, byte[]> files,
            Map<String, String> headers, Store store) {
        this.method = method;
        this.path = normalise(path);
        this.params = params;
        this.files = files;
        this.headers = headers;
        this.store = store;
    }

    /** Collapses repeated slashes and drops a trailing one: "//app/api/fetch/" is "/app/api/fetch". */
    public static String normalise(String path) {
        String p = ("/" + path).replaceAll("/{2,}", "/");
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    /** The first of the names that the request carries, or "". */
    public String anyParam(String... names) {
        for (String name : names) {
            if (!param(name).isEmpty()) {
                return param(name);
            }
        }
        return "";
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public double doubleParam(String name, double fallback) {
        try {
            return Double.parseDouble(param(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Ids sent as "1,2,3" under any of the names. */
    public List<String> ids(String... names) {
        String value = anyParam(names);
        List<String> ids = new ArrayList<>();
        for (String id : value.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** The signed-in user named by oauth_token: 20003 when the token is missing or unknown, 20004 once it is revoked. */
    public JSONObject user() {
        String token = param("oauth_token");
        if (token.isEmpty()) {
            throw new ApiException(ApiException.TOKEN_NOT_FOUND, "请先登录");
        }
        if (store.isRevoked(token)) {
            throw new ApiException(ApiException.TOKEN_EXPIRED, "登录已过期，请重新登录");
        }
        JSONObject user = store.userByToken(token);
        if (user == null) {
            throw new ApiException(ApiException.TOKEN_NOT_FOUND, "登录信息无效，请重新登录");
        }
        return user;
    }

    /** The signed-in user, or null for a guest; a bad token still fails as in {@link #user()}. */
    public JSONObject userOrNull() {
        return param("oauth_token").isEmpty() ? null : user();
    }

    /** The page that page and a page size (any of its spellings, or the given default) select; pages count from 1. */
    public <T> List<T> page(List<T> all, int defaultSize) {
        return page(all, defaultSize, 1);
    }

    /** As {@link #page(List, int)}, for endpoints whose first page is numbered firstPage. */
    public <T> List<T> page(List<T> all, int defaultSize, int firstPage) {
        int size = defaultSize;
        for (String name : PAGE_SIZE_NAMES) {
            size = intParam(name, size);
        }
        int page = Math.max(intParam("page", firstPage) - firstPage, 0);
        int from = Math.min(page * Math.max(size, 0), all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + Math.max(size, 0), all.size())));
    }

    /** The base URL the caller reached this server by, for links in answers. */
    public String baseUrl() {
        return "http://" + headers.getOrDefault("host", "127.0.0.1");
    }

    public Store store() {
        return store;
    }

    /** Sets the envelope's "extra" object (ads beside the data). */
    public void setExtra(Object extra) {
        this.extra = extra;
    }

    Object extra() {
        return extra;
    }

    Request withParams(String subPath, Map<String, String> subParams) {
        return new Request(method, subPath, subParams, Collections.<String, byte[]>emptyMap(), headers, store);
    }

    // ---- parsing ----

    static Map<String, String> parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return into;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            into.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return into;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Splits a multipart/form-data body: text parts go to params, parts with a file name to files. */
    static void parseMultipart(byte[] body, String contentType, Map<String, String> params, Map<String, byte[]> files) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = contentType.substring(at + 9).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headerEnd > 0 && headerEnd < next) {
                String head = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
                int contentEnd = next - 2; // the CRLF before the delimiter
                byte[] content = new byte[Math.max(contentEnd - (headerEnd + 4), 0)];
                System.arraycopy(body, headerEnd + 4, content, 0, content.length);
                String name = attribute(head, "name");
                if (name != null) {
                    if (attribute(head, "filename") != null) {
                        files.put(name, content);
                    } else {
                        params.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            start = next;
        }
    }

    private static String attribute(String head, String name) {
        int at = head.indexOf("; " + name + "=\"");
        if (at < 0) {
            return null;
        }
        int from = at + name.length() + 4;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static Map<String, String> newParams() {
        return new LinkedHashMap<>();
    }
}
