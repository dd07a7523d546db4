package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONObject;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;

/**
 * Stand-in for the jinnang post detail API: collecting a note (or a question, thread or place) into
 * the signed-in user's collection and taking it out.
 */
public class JinnangPostDetailEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route(this::collect, "/qyer/ugc/collect_update");
    }

    /** tag 1 puts the item (type, id) into folder_id (the default folder when empty), tag 0 takes it out. */
    private Object collect(Request r) {
        String uid = r.user().getString("uid");
        String id = r.param("id");
        String type = r.param("type").isEmpty() ? "ugc" : r.param("type");
        if (id.isEmpty()) {
            throw new ApiException(ApiException.FAILED, "参数错误");
        }
        JSONObject found = null;
        for (JSONObject item : r.store().list("collects")) {
            if (uid.equals(item.getString("uid")) && type.equals(item.getString("type")) && id.equals(item.getString("id"))) {
                found = item;
            }
        }
        if ("0".equals(r.param("tag"))) {
            if (found == null) {
                throw new ApiException(ApiException.FAILED, "没有收藏过");
            }
            r.store().remove("collects", found);
        } else {
            if (found == null) {
                found = new JSONObject(true);
                found.put("uid", uid);
                found.put("type", type);
                found.put("id", id);
                r.store().add("collects", found);
            }
            found.put("folder_id", r.param("folder_id"));
            found.put("cover", r.param("cover"));
        }
        JSONObject data = new JSONObject(true);
        data.put("result", true);
        return data;
    }
}
