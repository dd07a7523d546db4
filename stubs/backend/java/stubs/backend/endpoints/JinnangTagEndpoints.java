package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;
import stubs.backend.Store;

/**
 * Stand-in for the tag page's call on the apps' API server: /qyer/tag/detail, a tag (data jinnang-tag.json, "tags")
 * with its posts. A topic or place tag's posts are the posts under its id or named by it; a hotel tag's are the guests'
 * posts of the hotel's city. type 0 gives them by views, 1 newest first, 2 those of the related tags, newest first.
 * /qyer/ugc/topic_tag_suggest: the topic tags (type 0) that a note can take, in one tab, 热门话题 (SearchTopicTagRecommend);
 * /qyer/post/activity_award: the activity a tag runs (its tag id as key, its title), empty when none runs.
 */
public class JinnangTagEndpoints implements Endpoints {

    private static final int PAGE_SIZE = 10;

    @Override
    public void register(BackendServer server) {
        server.route(this::tagDetail, "/qyer/tag/detail");
        server.route(this::topicTags, "/qyer/ugc/topic_tag_suggest");
        server.route(this::activityAward, "/qyer/post/activity_award");
    }

    private Object activityAward(Request r) {
        JSONObject award = new JSONObject(true);
        award.put("key", "");
        award.put("title", "");
        for (JSONObject tag : r.store().list("tags")) {
            if (tag.getJSONObject("activity") != null && award.getString("key").isEmpty()) {
                award.put("key", tag.getString("tag_id"));
                award.put("title", tag.getJSONObject("activity").getString("r_title"));
            }
        }
        return award;
    }

    private Object topicTags(Request r) {
        JSONArray topics = new JSONArray();
        for (JSONObject tag : r.store().list("tags")) {
            if ("0".equals(tag.getString("type"))) {
                JSONObject item = new JSONObject(true);
                item.put("id", tag.getString("tag_id"));
                item.put("tag_name", tag.getString("tag_name"));
                item.put("cover", tag.getString("cover"));
                item.put("has_activity", tag.containsKey("activity"));
                topics.add(item);
            }
        }
        JSONObject tab = new JSONObject(true);
        tab.put("tab_name", "热门话题");
        tab.put("sub_tag", topics);
        JSONArray tabs = new JSONArray();
        tabs.add(tab);
        return tabs;
    }

    private Object tagDetail(Request r) {
        Store store = r.store();
        String tagId = r.anyParam("tag_id", "tagid");
        JSONObject tag = store.find("tags", "tag_id", tagId);
        JSONObject city = tagId.startsWith("city") ? store.byId("cities", tagId.substring(4)) : null;
        if (tag == null && city != null) { // a city's own tag ("city"+id, as /qyer/city/home names it): the notes that name the city
            tag = new JSONObject(true).fluentPut("tag_id", tagId).fluentPut("tag_name", city.getString("name")).fluentPut("type", "1");
        }
        if (tag == null) {
            throw new ApiException(ApiException.FAILED, "标签不存在");
        }
        List<JSONObject> posts = new ArrayList<>();
        if ("2".equals(r.param("type"))) {
            JSONArray related = tag.getJSONArray("related");
            for (int i = 0; related != null && i < related.size(); i++) {
                JSONObject other = store.find("tags", "tag_id", related.getString(i));
                if (other != null) {
                    posts.addAll(posts(r, other));
                }
            }
        } else {
            posts.addAll(posts(r, tag));
        }
        Comparator<JSONObject> newest = (a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time"));
        posts.sort("0".equals(r.param("type")) ? (a, b) -> Integer.compare(b.getIntValue("views"), a.getIntValue("views")) : newest);
        List<String> sharers = new ArrayList<>();
        for (JSONObject post : posts(r, tag)) {
            if (!sharers.contains(post.getString("uid") + post.getString("username"))) {
                sharers.add(post.getString("uid") + post.getString("username"));
            }
        }
        JSONObject data = new JSONObject(true);
        data.putAll(tag);
        data.remove("related");
        data.put("shared", String.valueOf(sharers.size()));
        data.put("has_related", tag.getJSONArray("related") == null || tag.getJSONArray("related").isEmpty() ? "0" : "1");
        // The tag page's own call asks for no count (0): it gets the first page of the default size.
        data.put("list", r.intParam("count", 0) > 0 ? r.page(posts, PAGE_SIZE) : posts.subList(0, Math.min(PAGE_SIZE, posts.size())));
        data.put("entry", data.get("list")); // as a city page's list (PostListBean) reads them
        return data;
    }

    /** The tag's posts as the post lists (PostItem, the hotel card's PostBase) read them. */
    private static List<JSONObject> posts(Request r, JSONObject tag) {
        Store store = r.store();
        List<JSONObject> found = new ArrayList<>();
        if ("2".equals(tag.getString("type"))) {
            JSONObject hotel = store.byId("hotels", tag.getString("hotel_id"));
            for (JSONObject post : store.list("hotel_posts")) {
                if (hotel != null && hotel.getString("city_id").equals(post.getString("city_id"))) {
                    found.add(item(r, post));
                }
            }
            return found;
        }
        for (JSONObject post : store.list("posts")) {
            JSONArray names = post.getJSONArray("tags");
            if (tag.getString("tag_id").equals(post.getString("tag_id"))
                    || names != null && names.contains(tag.getString("tag_name"))) {
                found.add(item(r, post));
            }
        }
        return found;
    }

    private static JSONObject item(Request r, JSONObject post) {
        JSONObject item = new JSONObject(true);
        item.putAll(post);
        item.put("photo", post.getString("cover"));
        item.put("url", r.baseUrl() + "/qyer/fugc/post/detail?id=" + post.getString("id"));
        item.put("link", item.getString("url"));
        JSONObject user = r.store().find("users", "uid", post.getString("uid"));
        if (user != null) {
            item.put("user_info", AccountEndpoints.publicUser(user));
            item.put("username", user.getString("username"));
            item.put("avator", user.getString("avatar"));
        }
        return item;
    }
}
