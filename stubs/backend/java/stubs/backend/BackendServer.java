package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.rentalor.http.ApiBaseUrl;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the apps' own API server, which cannot be had: a small HTTP server on 127.0.0.1 that routes on the path
 * whatever the host, answers in the apps' envelope {status, info, data, extra}, serves the batch endpoint
 * /app/api/fetch, and computes its answers from the data files and the request. The endpoints live in classes of the
 * package stubs.backend.endpoints, found on the class path (see stubs/backend/README.md).
 */
public final class BackendServer {

    private static final Pattern ALIAS_PARAM = Pattern.compile("([^\\[\\]]+)\\[([^\\[\\]]+)\\]");

    private final HttpServer http;
    private final Store store;
    private final Map<String, Endpoint> routes = new LinkedHashMap<>();
    private final TreeMap<String, Endpoint> prefixes = new TreeMap<>(Collections.reverseOrder());

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        store = new Store(baseUrl());
        http.createContext("/", this::serve);
        route(this::fetch, "/app/api/fetch");
        for (String name : resourcesUnder("stubs/backend/endpoints", ".class")) {
            registerEndpoints(name.substring(0, name.length() - 6).replace('/', '.'));
        }
    }

    /** Starts a server on a free port of 127.0.0.1 and points the apps' base-URL setting at it. */
    public static BackendServer start() {
        return start(0);
    }

    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.http.start();
            ApiBaseUrl.set(server.baseUrl());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the back-end replacement", e);
        }
    }

    /** Runs the server until killed, on the port given as argument or as -Dbackend.port, else on a free one. */
    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 0));
        System.out.println("Back-end replacement on " + server.baseUrl() + " (" + server.routes.size() + " paths)");
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        if (baseUrl().equals(ApiBaseUrl.get())) {
            ApiBaseUrl.set(null);
        }
    }

    /** Serves the endpoint under each path (the code spells some paths two ways). */
    public void route(Endpoint endpoint, String... paths) {
        for (String path : paths) {
            if (routes.put(Request.normalise(path), endpoint) != null) {
                System.out.println("[backend] path registered twice, the later one serves: " + path);
            }
        }
    }

    /** Serves the endpoint under every path that starts with the prefix and has no route of its own. */
    public void routePrefix(String prefix, Endpoint endpoint) {
        prefixes.put(Request.normalise(prefix), endpoint);
    }

    private void registerEndpoints(String className) {
        try {
            Class<?> type = Class.forName(className);
            if (Endpoints.class.isAssignableFrom(type) && !type.isInterface()
                    && !java.lang.reflect.Modifier.isAbstract(type.getModifiers())) {
                ((Endpoints) type.getDeclaredConstructor().newInstance()).register(this);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot register " + className, e);
        }
    }

    /** The answer of the endpoint that serves the request's path: data, a {@link Raw}, or an {@link ApiException}. */
    public Object call(Request request) throws Exception {
        Endpoint endpoint = routes.get(request.path);
        if (endpoint == null) {
            for (Map.Entry<String, Endpoint> prefix : prefixes.entrySet()) {
                if (request.path.startsWith(prefix.getKey())) {
                    return prefix.getValue().handle(request);
                }
            }
            System.out.println("[backend] no endpoint for " + request.path);
            return new Raw(404, "text/plain; charset=utf-8", ("no such path: " + request.path).getBytes(StandardCharsets.UTF_8));
        }
        return endpoint.handle(request);
    }

    /**
     * /app/api/fetch: apis=qyer-guide-list:cityJnList,... names sub-calls (path with "/" written "-", then an alias). Each
     * sub-call gets the shared parameters, overridden by its own alias[key] ones, and is answered by the endpoint that
     * serves its path alone; data holds each answer under its alias.
     */
    private Object fetch(Request request) throws Exception {
        Map<String, String> shared = new LinkedHashMap<>();
        Map<String, Map<String, String>> own = new LinkedHashMap<>();
        for (Map.Entry<String, String> param : request.params.entrySet()) {
            Matcher matcher = ALIAS_PARAM.matcher(param.getKey());
            if (matcher.matches()) {
                own.computeIfAbsent(matcher.group(1), k -> new LinkedHashMap<>()).put(matcher.group(2), param.getValue());
            } else if (!param.getKey().equals("apis")) {
                shared.put(param.getKey(), param.getValue());
            }
        }
        JSONObject data = new JSONObject(true);
        for (String api : request.param("apis").split(",")) {
            int colon = api.lastIndexOf(':');
            if (colon <= 0) {
                continue;
            }
            String alias = api.substring(colon + 1).trim();
            Map<String, String> params = new LinkedHashMap<>(shared);
            params.putAll(own.getOrDefault(alias, Collections.<String, String>emptyMap()));
            Object answer = call(request.withParams("/" + api.substring(0, colon).trim().replace('-', '/'), params));
            if (answer instanceof Raw) {
                throw new ApiException(ApiException.FAILED, "no such api: " + api);
            }
            data.put(alias, answer);
        }
        return data;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = Request.parseQuery(exchange.getRequestURI().getRawQuery(), Request.newParams());
            Map<String, byte[]> files = new LinkedHashMap<>();
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
            }
            byte[] body = Request.readAll(exchange.getRequestBody());
            String contentType = headers.getOrDefault("content-type", "");
            if (contentType.startsWith("multipart/")) {
                Request.parseMultipart(body, contentType, params, files);
            } else if (body.length > 0 && !contentType.contains("json")) {
                Request.parseQuery(new String(body, StandardCharsets.UTF_8), params);
            }
            URI uri = exchange.getRequestURI();
            // A request line such as "GET //app/api/fetch" parses with "app" as its authority: put it back in the path.
            String path = uri.getScheme() == null && uri.getRawAuthority() != null ? uri.getRawAuthority() + "/" + uri.getPath() : uri.getPath();
            Request request = new Request(exchange.getRequestMethod(), path, params, files, headers, store);
            Raw answer;
            // One request at a time over the store, as a database keeps each change whole: the app sends several at
            // once, and an item read while another thread adds to it may be seen half-changed.
            synchronized (store) {
                try {
                    answer = envelope(1, "", call(request), request.extra());
                } catch (ApiException e) {
                    answer = envelope(e.status, e.getMessage(), "", null);
                }
            }
            send(exchange, answer);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, new Raw(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
        } finally {
            exchange.close();
        }
    }

    private static Raw envelope(int status, String info, Object data, Object extra) {
        if (data instanceof Raw) {
            return (Raw) data;
        }
        JSONObject envelope = new JSONObject(true);
        envelope.put("status", status);
        envelope.put("info", info);
        envelope.put("data", data == null ? "" : data);
        if (extra != null) {
            envelope.put("extra", extra);
        }
        return new Raw(200, "application/json; charset=utf-8",
                JSON.toJSONString(envelope, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, Raw raw) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", raw.contentType);
        for (Map.Entry<String, String> header : raw.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(raw.body.length));
            exchange.sendResponseHeaders(raw.httpStatus, -1);
            return;
        }
        exchange.sendResponseHeaders(raw.httpStatus, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(raw.body);
        }
    }

    /** The class-path resource names (sorted) directly under dir that end with suffix, from folders and jars. */
    static List<String> resourcesUnder(String dir, String suffix) {
        TreeSet<String> names = new TreeSet<>();
        try {
            Enumeration<URL> urls = BackendServer.class.getClassLoader().getResources(dir);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    String[] list = new File(URLDecoder.decode(url.getPath(), "UTF-8")).list();
                    for (String file : list == null ? new String[0] : list) {
                        names.add(dir + "/" + file);
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    for (Enumeration<JarEntry> e = ((JarURLConnection) url.openConnection()).getJarFile().entries(); e.hasMoreElements(); ) {
                        String name = e.nextElement().getName();
                        if (name.startsWith(dir + "/") && name.indexOf('/', dir.length() + 1) < 0) {
                            names.add(name);
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        List<String> found = new ArrayList<>();
        for (String name : names) {
            if (name.endsWith(suffix) && !name.contains("$")) {
                found.add(name);
            }
        }
        return found;
    }
}
