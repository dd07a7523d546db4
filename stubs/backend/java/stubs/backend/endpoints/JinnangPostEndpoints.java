package stubs.backend.endpoints;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;

/**
 * Stand-in for the jinnang notes API: the upload token of a note's files, posting a note (its text,
 * pictures, voice, video, tags and together details) and changing one, kept in the posts list the
 * feeds read.
 */
public class JinnangPostEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route(this::token, "/qyer/post/token");
        server.route(this::add, "/qyer/add");
        server.route(this::update, "/qyer/update");
    }

    /** One upload key a file (k_count) for the signed-in user, and a token that lets them upload. */
    private Object token(Request r) {
        String uid = r.user().getString("uid");
        int count = r.intParam("k_count", 1);
        if (count < 1) {
            throw new ApiException(ApiException.FAILED, "参数错误");
        }
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            keys.add(r.param("type") + "/" + uid + "/" + System.nanoTime() + "-" + i);
        }
        JSONObject data = new JSONObject(true);
        // the storage service's form: access key, signature and the upload policy (bucket and deadline) in base64
        String policy = "{\"scope\":\"notes\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        String token = "upload-" + uid + ":sign:" + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        JSONObject issued = new JSONObject();
        issued.put("token", token);
        issued.put("return_data", true);
        r.store().add("upload_tokens", issued); // the upload sink takes the files it is sent with
        data.put("token", token);
        data.put("key", keys);
        data.put("expire_at", System.currentTimeMillis() / 1000 + 3600);
        return data;
    }

    private Object add(Request r) {
        JSONObject user = r.user();
        JSONObject post = new JSONObject(true);
        post.put("id", String.valueOf(r.store().nextId("posts")));
        post.put("uid", user.getString("uid"));
        fill(r, post);
        r.store().add("posts", post);
        return result(post);
    }

    /** Only the author may change a note. */
    private Object update(Request r) {
        String uid = r.user().getString("uid");
        JSONObject post = r.store().byId("posts", r.param("id"));
        if (post == null) {
            throw new ApiException(ApiException.FAILED, "内容不存在");
        }
        if (!uid.equals(post.getString("uid"))) {
            throw new ApiException(ApiException.FAILED, "只能修改自己发布的内容");
        }
        fill(r, post);
        return result(post);
    }

    /** A note needs text or a picture; its tags come from tag_info, the first picture is its cover; a together note keeps its together details. */
    private static void fill(Request r, JSONObject post) {
        String content = r.param("content").trim();
        JSONArray images = array(r.param("img_info"));
        if (content.isEmpty() && images.isEmpty()) {
            throw new ApiException(ApiException.FAILED, "请填写内容");
        }
        post.put("desc", content);
        post.put("title", content.length() > 20 ? content.substring(0, 20) : content);
        post.put("img_info", images);
        post.put("voice_info", r.param("voice_info"));
        post.put("video_info", r.param("video_info"));
        post.put("is_panorama", r.param("is_panorama"));
        post.put("cover", images.isEmpty() ? "" : images.getJSONObject(0).getString("url"));
        List<String> tags = new ArrayList<>();
        for (Object tag : array(r.param("tag_info"))) {
            tags.add(((JSONObject) tag).getString("name"));
        }
        post.put("tags", tags);
        if (!r.param("together_info").isEmpty()) {
            post.put("together", subject(r, JSON.parseObject(r.param("together_info"))));
        }
        post.put("time", System.currentTimeMillis() / 1000);
    }

    /** A together note's subject is the tag that names one of the together subjects. */
    private static JSONObject subject(Request r, JSONObject together) {
        JSONArray subjects = r.store().object("together_config").getJSONArray("subject");
        for (Object tag : array(r.param("tag_info"))) {
            for (int i = 0; subjects != null && i < subjects.size(); i++) {
                JSONObject subject = subjects.getJSONObject(i);
                if (subject.getString("id").equals(((JSONObject) tag).getString("id"))) {
                    together.put("sj_id", subject.getString("id"));
                    together.put("sj_name", subject.getString("name"));
                    together.put("sj_cover", subject.getString("cover"));
                    return together;
                }
            }
        }
        return together;
    }

    private static JSONArray array(String json) {
        return json.isEmpty() ? new JSONArray() : JSON.parseArray(json);
    }

    private static JSONObject result(JSONObject post) {
        JSONObject data = new JSONObject(true);
        data.put("id", post.getString("id"));
        return data;
    }
}
