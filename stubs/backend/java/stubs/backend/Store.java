package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The state of the back-end replacement (stand-in for the apps' API server): the data files under "backend/" on the class
 * path (stubs/backend/data/backend/*.json, merged: lists of the same name are joined, objects merged), changed in memory
 * by the calls, plus the issued tokens and the sent SMS codes.
 */
public final class Store {

    private final JSONObject data = new JSONObject(true);
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Set<String> revoked = ConcurrentHashMap.newKeySet();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** Loads the data files; "{base}" in them stands for the server's base URL (images and pages it serves). */
    Store(String baseUrl) {
        for (String name : BackendServer.resourcesUnder("backend", ".json")) {
            try (InputStream in = Store.class.getClassLoader().getResourceAsStream(name)) {
                merge(JSON.parseObject(new String(Request.readAll(in), "UTF-8").replace("{base}", baseUrl), Feature.OrderedField));
            } catch (Exception e) {
                throw new IllegalStateException("bad data file " + name, e);
            }
        }
    }

    private synchronized void merge(JSONObject part) {
        for (Map.Entry<String, Object> entry : part.entrySet()) {
            Object old = data.get(entry.getKey());
            if (old instanceof JSONArray && entry.getValue() instanceof JSONArray) {
                ((JSONArray) old).addAll((JSONArray) entry.getValue());
            } else if (old instanceof JSONObject && entry.getValue() instanceof JSONObject) {
                ((JSONObject) old).putAll((JSONObject) entry.getValue());
            } else {
                data.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /** The list of that name (users, deals, cities...), created empty when no data file has it. Callers change it in place. */
    public synchronized List<JSONObject> list(String name) {
        JSONArray array = data.getJSONArray(name);
        if (array == null) {
            array = new JSONArray();
            data.put(name, array);
        }
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }

    public synchronized JSONObject object(String name) {
        JSONObject object = data.getJSONObject(name);
        return object == null ? new JSONObject() : object;
    }

    public synchronized void add(String name, JSONObject item) {
        list(name);
        data.getJSONArray(name).add(item);
    }

    public synchronized boolean remove(String name, JSONObject item) {
        return data.getJSONArray(name) != null && data.getJSONArray(name).remove(item);
    }

    /** The item whose "id" (or the given key) equals id, compared as text; null when none. */
    public synchronized JSONObject find(String name, String key, Object id) {
        for (JSONObject item : list(name)) {
            if (String.valueOf(id).equals(item.getString(key))) {
                return item;
            }
        }
        return null;
    }

    public JSONObject byId(String name, Object id) {
        return find(name, "id", id);
    }

    /** The items whose value under key is one of ids; all items when ids is empty. */
    public synchronized List<JSONObject> withIds(String name, String key, List<String> ids) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : list(name)) {
            if (ids.isEmpty() || ids.contains(item.getString(key))) {
                found.add(item);
            }
        }
        return found;
    }

    /** The items any of whose fields contains the keyword; all items for an empty keyword. */
    public static List<JSONObject> matching(List<JSONObject> items, String keyword, String... fields) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : items) {
            boolean hit = keyword.isEmpty();
            for (String field : fields) {
                hit |= item.getString(field) != null && item.getString(field).contains(keyword);
            }
            if (hit) {
                found.add(item);
            }
        }
        return found;
    }

    /** A new id, one above the largest "id" in that list. */
    public synchronized int nextId(String name) {
        int max = 0;
        for (JSONObject item : list(name)) {
            max = Math.max(max, item.getIntValue("id"));
        }
        return max + 1;
    }

    // ---- sessions ----

    public String issueToken(JSONObject user) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, user.getString("uid"));
        return token;
    }

    public void revoke(String token) {
        if (tokens.remove(token) != null) {
            revoked.add(token);
        }
    }

    boolean isRevoked(String token) {
        return revoked.contains(token);
    }

    public JSONObject userByToken(String token) {
        String uid = tokens.get(token);
        return uid == null ? null : find("users", "uid", uid);
    }

    /** Sends (here: records and logs) a new six-digit SMS code for the phone number. */
    public String sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return code;
    }

    /** True once for the code last sent to the phone. */
    public boolean checkSmsCode(String phone, String code) {
        return !code.isEmpty() && smsCodes.remove(phone, code);
    }

    /** The code last sent to the phone and not used yet (what the user reads on the phone). */
    public String sentSmsCode(String phone) {
        return smsCodes.get(phone);
    }
}
