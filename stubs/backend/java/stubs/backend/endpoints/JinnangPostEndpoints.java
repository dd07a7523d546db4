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
 * pictures, voice, video, tags and together details), changing one and deleting one (/qyer/ugc/delete, the
 * signed-in author's own), kept in the posts list the feeds read; the places a note may name (/qyer/ugc/place_tagsuggest): those within 50 km of its photos'
 * locations (pic_location, [{lat, lon}]), nearest first, else those whose name its text holds (also the row of
 * suggested places over the keyboard, /qyer/ugc/top_tagsuggest); a share of a note counted (/qyer/upload/post_share).
 */
public class JinnangPostEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route(this::token, "/qyer/post/token");
        server.route(this::add, "/qyer/add");
        server.route(this::update, "/qyer/update");
        server.route(this::placeSuggest, "/qyer/ugc/place_tagsuggest");
        server.route(this::delete, "/qyer/ugc/delete");
        server.route(this::placeSuggest, "/qyer/ugc/top_tagsuggest");
        server.route(this::shared, "/qyer/upload/post_share");
    }

    private Object shared(Request r) {
        JSONObject post = r.store().byId("posts", r.param("post_id"));
        if (post == null) {
            throw new ApiException(ApiException.FAILED, "内容不存在");
        }
        post.put("shares", post.getIntValue("shares") + 1);
        return result(post);
    }

    private Object delete(Request r) {
        String uid = r.user().getString("uid");
        JSONObject post = r.store().byId("posts", r.param("post_id"));
        if (post == null) {
            throw new ApiException(ApiException.FAILED, "内容不存在");
        }
        if (!uid.equals(post.getString("uid"))) {
            throw new ApiException(ApiException.FAILED, "只能删除自己发布的内容");
        }
        r.store().remove("posts", post);
        JSONObject data = new JSONObject(true);
        data.put("result", true);
        data.put("msg", "已删除");
        return data;
    }

    private Object placeSuggest(Request r) {
        JSONArray photos = r.param("pic_location").isEmpty() ? new JSONArray() : JSON.parseArray(r.param("pic_location"));
        List<JSONObject> places = new ArrayList<>();
        List<Double> distances = new ArrayList<>();
        for (JSONObject poi : r.store().list("pois")) {
            double nearest = Double.MAX_VALUE;
            for (int i = 0; i < photos.size(); i++) {
                double dLat = photos.getJSONObject(i).getDoubleValue("lat") - poi.getDoubleValue("lat");
                double dLng = (photos.getJSONObject(i).getDoubleValue("lon") - poi.getDoubleValue("lng"))
                        * Math.cos(Math.toRadians(poi.getDoubleValue("lat")));
                nearest = Math.min(nearest, 111.2 * Math.sqrt(dLat * dLat + dLng * dLng));
            }
            String name = poi.getString("cnname") == null ? "" : poi.getString("cnname");
            boolean named = photos.isEmpty() && !name.isEmpty() && r.param("keyword").contains(name);
            if (nearest <= 50 || named) {
                JSONObject city = r.store().byId("cities", poi.getString("city_id"));
                JSONObject place = new JSONObject(true);
                place.put("id", poi.getString("id"));
                place.put("name", name);
                place.put("desc", city == null ? "" : city.getString("name"));
                place.put("type", "1");
                place.put("type_name", "地点");
                place.put("city_id", poi.getString("city_id"));
                place.put("country_id", city == null ? "" : city.getString("country_id"));
                int at = 0;
                while (at < distances.size() && distances.get(at) <= nearest) {
                    at++;
                }
                places.add(at, place);
                distances.add(at, nearest);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("place", r.page(places, 20));
        data.put("hotel", new JSONArray());
        data.put("topic", new JSONArray());
        return data;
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
        // a tag is written into the text as <!--{type#id#name}-->: the title shows it by its name
        String words = content.replaceAll("<!--\\{[^#}]*#[^#}]*#([^}]*)\\}-->", "$1");
        post.put("title", words.length() > 20 ? words.substring(0, 20) : words);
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
