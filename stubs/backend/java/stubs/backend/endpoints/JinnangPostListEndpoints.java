package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;
import stubs.backend.Store;

/**
 * Stand-in for the jinnang post detail list API (data jinnang-post-list.json): one note as the detail list shows it
 * (/qyer/fugc/post/detail), the notes after it in the list it was opened from, newest first, paged
 * (/qyer/fugc/post/getlist for the first page, /qyer/ugc/detail_list for the later ones; a user's notes with uid, a home
 * tab's tags with isfromhometab=1 and fromhometab_tagids) and the list's feed ads (/qyer/fugc/post/detailfeedad).
 * The detail list's first page comes through /app/api/fetch with the first three as sub-calls.
 */
public class JinnangPostListEndpoints implements Endpoints {

    private static final int PAGE_SIZE = 10;

    @Override
    public void register(BackendServer server) {
        server.route(this::detail, "/qyer/fugc/post/detail");
        server.route(r -> r.page(following(r), PAGE_SIZE), "/qyer/fugc/post/getlist", "/qyer/ugc/detail_list");
        server.route(r -> r.store().list("ugc_feed_ads"), "/qyer/fugc/post/detailfeedad");
    }

    /** No note for no id: a tag's list (CityBiuPostGroupActivity) opens without one. */
    private Object detail(Request r) {
        if (r.param("id").isEmpty()) {
            return null;
        }
        JSONObject post = r.store().byId("posts", r.param("id"));
        if (post == null) {
            throw new ApiException(ApiException.FAILED, "内容不存在");
        }
        return ugcDetail(r, post);
    }

    /** The notes of the list the note id was opened from, newest first, the note itself left out. */
    private List<JSONObject> following(Request r) {
        String id = r.param("id");
        String uid = r.param("uid");
        List<String> tagIds = "1".equals(r.param("isfromhometab"))
                ? Arrays.asList(r.param("fromhometab_tagids").split(",")) : new ArrayList<>();
        List<JSONObject> posts = new ArrayList<>();
        for (JSONObject post : r.store().list("posts")) {
            if (post.getString("id").equals(id) || (!uid.isEmpty() && !uid.equals(post.getString("uid")))
                    || (!tagIds.isEmpty() && !tagIds.contains(post.getString("tag_id")))) {
                continue;
            }
            posts.add(post);
        }
        posts.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        List<JSONObject> details = new ArrayList<>();
        for (JSONObject post : posts) {
            details.add(ugcDetail(r, post));
        }
        return details;
    }

    /**
     * A stored note in the detail list's shape: author, pictures, counts, and the signed-in user's like and collect marks;
     * the signed-in author's own note is editable.
     */
    static JSONObject ugcDetail(Request r, JSONObject post) {
        Store store = r.store();
        String id = post.getString("id");
        JSONObject author = store.find("users", "uid", post.getString("uid"));
        JSONObject viewer = r.userOrNull();
        String viewerId = viewer == null ? "" : viewer.getString("uid");
        JSONArray images = post.getJSONArray("img_info");
        if (images == null || images.isEmpty()) {
            images = new JSONArray();
            if (post.getString("cover") != null && !post.getString("cover").isEmpty()) {
                JSONObject image = new JSONObject(true);
                image.put("id", id + "-1");
                image.put("url", post.getString("cover"));
                image.put("list_url", post.getString("cover"));
                image.put("ori_url", post.getString("cover"));
                image.put("width", 750);
                image.put("height", 750);
                images.add(image);
            }
        }
        int comments = 0;
        for (JSONObject comment : store.list("comments")) {
            if (id.equals(comment.getString("post_id"))) {
                comments++;
            }
        }
        boolean collected = false;
        for (JSONObject collect : store.list("collects")) {
            collected |= viewerId.equals(collect.getString("uid")) && "ugc".equals(collect.getString("type"))
                    && id.equals(collect.getString("id"));
        }
        JSONArray likers = post.getJSONArray("likers");
        JSONArray tags = post.getJSONArray("tags");
        JSONObject item = new JSONObject(true);
        item.put("id", id);
        item.put("type", "1");
        item.put("title", post.getString("title"));
        item.put("content", post.getString("desc"));
        item.put("cover", post.getString("cover"));
        item.put("img_info", images);
        item.put("uid", post.getString("uid"));
        item.put("editable", viewerId.equals(post.getString("uid")) ? "1" : "0");
        item.put("username", author == null ? "" : author.getString("username"));
        item.put("avator", author == null ? "" : author.getString("avatar"));
        item.put("create_time", post.getLongValue("time"));
        item.put("views", post.getString("views"));
        item.put("likes", likers == null ? post.getString("likes") == null ? "0" : post.getString("likes") : String.valueOf(likers.size()));
        item.put("islike", likers != null && likers.contains(viewerId) ? "1" : "0");
        item.put("comments", String.valueOf(comments));
        item.put("collects", post.getString("ncollects"));
        item.put("iscollect", collected ? "1" : "0");
        item.put("tags", tags);
        item.put("tag_info", post.get("tag_info"));
        item.put("is_together", post.get("together") != null || (tags != null && tags.contains("结伴")) ? 1 : 0);
        item.put("together_info", post.get("together"));
        item.put("url", r.baseUrl() + "/qyer/fugc/post/detail?id=" + id);
        item.put("share_url", item.getString("url"));
        return item;
    }
}
