package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;
import stubs.backend.Store;

/**
 * Stand-in for the together (travel partner) calls of the jinnang post detail list and the together editor (data
 * jinnang-together.json): the together notes that meet the filter, with the filter's choices
 * (/qyer/together/list = /qyer/fugc/post/gettogetherlist), the holidays the date pop marks (/qyer/holidayinfo) and the
 * places found for a keyword (/qyer/serarch/tagsuggest), and the signed-in user's part in a together activity of the
 * Biu伴 tab (/qyer/together/action_status).
 */
public class JinnangTogetherEndpoints implements Endpoints {

    private static final int PAGE_SIZE = 10;
    private static final long DAY = 86400L;

    @Override
    public void register(BackendServer server) {
        server.route(this::togetherList, "/qyer/together/list", "/qyer/fugc/post/gettogetherlist");
        server.route(r -> r.store().list("holidays"), "/qyer/holidayinfo");
        server.route(this::tagSuggest, "/qyer/serarch/tagsuggest");
        server.route(this::actionStatus, "/qyer/together/action_status");
    }

    /**
     * The signed-in user's part in together activity id (TogetherActionStatus): group_count is how many together notes
     * (of the activity's tag, tagged 结伴 or with together details) the user has posted; the buttons open the
     * activity's page and a new note on its tag. An unknown activity answers dataEmpty.
     */
    private Object actionStatus(Request r) {
        String uid = r.user().getString("uid");
        JSONObject activity = r.store().find("together_activities", "activity_id", r.param("id"));
        JSONObject data = new JSONObject(true);
        if (activity == null) {
            data.put("dataEmpty", true);
            return data;
        }
        String tagId = activity.getString("tag_id");
        int count = 0;
        for (JSONObject post : r.store().list("posts")) {
            JSONArray tags = post.getJSONArray("tags");
            if (uid.equals(post.getString("uid")) && (tagId.equals(post.getString("tag_id"))
                    || (tags != null && tags.contains("结伴")) || post.containsKey("together"))) {
                count++;
            }
        }
        String title = activity.getString("title");
        data.put("group_count", count);
        data.put("content", count == 0 ? "发一篇结伴笔记，参加「" + title + "」" : "你已在「" + title + "」发起" + count + "个结伴");
        data.put("dis_str", "");
        data.put("btn1_str", "看看活动");
        data.put("btn1_url", activity.getString("url"));
        data.put("btn2_str", "发结伴");
        data.put("btn2_url", "qyer://post/new?tagid=" + tagId + "&tagname=结伴");
        return data;
    }

    /**
     * The together notes (the stored notes tagged 结伴 or posted with together details, and the together notes) other than the opened one, newest first,
     * that are in the place (city or country) and topic and overlap the time span asked for. When a filter finds none,
     * all of them are answered as a recommendation (research).
     */
    private Object togetherList(Request r) {
        Store store = r.store();
        String placeId = r.param("hot_place_id");
        String topicId = r.param("hot_topic_id");
        long start = parseLong(r.param("start_time"));
        long end = parseLong(r.param("end_time"));
        List<JSONObject> all = new ArrayList<>();
        List<JSONObject> found = new ArrayList<>();
        List<JSONObject> notes = new ArrayList<>(store.list("together_posts"));
        for (JSONObject post : store.list("posts")) {
            JSONArray tags = post.getJSONArray("tags");
            if ((tags != null && tags.contains("结伴")) || post.containsKey("together")) {
                notes.add(post);
            }
        }
        notes.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        for (JSONObject post : notes) {
            if (post.getString("id").equals(r.param("id"))) {
                continue;
            }
            all.add(post);
            JSONObject together = dated(post.getJSONObject("together"));
            boolean inPlace = placeId.isEmpty() || placeId.equals(post.getString("city_id")) || placeId.equals(post.getString("country_id"));
            boolean inTopic = topicId.isEmpty() || (together != null && topicId.equals(together.getString("sj_id")));
            boolean inTime = (start == 0 && end == 0) || (together != null
                    && (end == 0 || together.getLongValue("start_time") <= end) && together.getLongValue("end_time") >= start);
            if (inPlace && inTopic && inTime) {
                found.add(post);
            }
        }
        boolean research = found.isEmpty() && !(placeId.isEmpty() && topicId.isEmpty() && start == 0 && end == 0);
        List<JSONObject> biulist = new ArrayList<>();
        for (JSONObject post : r.page(research ? all : found, PAGE_SIZE)) {
            biulist.add(togetherDetail(r, post));
        }
        JSONObject data = new JSONObject(true);
        data.put("biulist", biulist);
        data.put("filters", filters(r, placeId, topicId, start, end));
        data.put("filterrescount", found.size());
        data.put("research", research);
        return data;
    }

    /** The filter's choices: hot places (the one asked for as param_place), topics and time spans from today, the asked ones flagged. */
    private static JSONObject filters(Request r, String placeId, String topicId, long start, long end) {
        Store store = r.store();
        JSONObject filters = new JSONObject(true);
        JSONArray places = new JSONArray();
        for (JSONObject place : store.list("together_hot_places")) {
            places.add(place);
            if (place.getString("id").equals(placeId)) {
                filters.put("param_place", place);
            }
        }
        filters.put("hot_place", places);
        JSONArray topics = new JSONArray();
        for (JSONObject topic : store.list("together_topics")) {
            JSONObject item = new JSONObject(true);
            item.putAll(topic);
            item.put("itemSelected", topic.getString("id").equals(topicId));
            topics.add(item);
        }
        filters.put("hot_topic", topics);
        long from = today();
        JSONArray slices = new JSONArray();
        for (JSONObject span : store.list("together_dateslices")) {
            long to = from + span.getIntValue("days") * DAY - 1;
            JSONObject slice = new JSONObject(true);
            slice.put("name", span.getString("name"));
            slice.put("startTime", String.valueOf(from));
            slice.put("endTime", String.valueOf(to));
            slice.put("itemSelected", start == from && end == to);
            slices.add(slice);
        }
        filters.put("dateslice", slices);
        return filters;
    }

    /** The start of today, in seconds. */
    private static long today() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        return day.getTimeInMillis() / 1000;
    }

    /** The together details with their dates: the data gives them as days from today (starts_in_days, days). */
    private static JSONObject dated(JSONObject together) {
        if (together == null || !together.containsKey("starts_in_days")) {
            return together;
        }
        long start = today() + together.getIntValue("starts_in_days") * DAY;
        JSONObject copy = new JSONObject(true);
        copy.putAll(together);
        copy.remove("starts_in_days");
        copy.remove("days");
        copy.put("start_time", start);
        copy.put("end_time", start + together.getIntValue("days") * DAY - 1);
        return copy;
    }

    /** A together note as the detail list shows it: author, pictures, counts, and its together details. */
    private static JSONObject togetherDetail(Request r, JSONObject post) {
        JSONObject author = r.store().find("users", "uid", post.getString("uid"));
        JSONArray images = new JSONArray();
        if (post.getString("cover") != null) {
            JSONObject image = new JSONObject(true);
            image.put("id", post.getString("id") + "-1");
            image.put("url", post.getString("cover"));
            image.put("list_url", post.getString("cover"));
            image.put("ori_url", post.getString("cover"));
            image.put("width", 750);
            image.put("height", 750);
            images.add(image);
        }
        JSONObject item = new JSONObject(true);
        item.put("id", post.getString("id"));
        item.put("type", "1");
        item.put("title", post.getString("title"));
        item.put("content", post.getString("desc"));
        item.put("cover", post.getString("cover"));
        item.put("img_info", images);
        item.put("uid", post.getString("uid"));
        item.put("username", author == null ? "" : author.getString("username"));
        item.put("avator", author == null ? "" : author.getString("avatar"));
        item.put("create_time", post.getLongValue("time"));
        item.put("views", post.getString("views"));
        item.put("tags", post.getJSONArray("tags"));
        item.put("is_together", 1);
        item.put("together_info", dated(post.getJSONObject("together")));
        item.put("url", r.baseUrl() + "/qyer/fugc/post/detail?id=" + post.getString("id"));
        item.put("share_url", item.getString("url"));
        return item;
    }

    /**
     * Places (cities, then countries) whose name holds the keyword, as search rows of type 1; create_flag 1 lets the
     * user create the keyword as a new place when no place has exactly that name; the topic tags (rows of type 0) and
     * hotel tags (type 2, with the hotel's city) whose name holds it.
     */
    private Object tagSuggest(Request r) {
        Store store = r.store();
        String keyword = r.param("keyword").trim();
        List<JSONObject> places = new ArrayList<>();
        boolean exact = false;
        for (JSONObject city : Store.matching(store.list("cities"), keyword, "name", "name_en")) {
            JSONObject country = store.byId("countries", city.getString("country_id"));
            places.add(place(city.getString("id"), city.getString("name"), country == null ? "" : country.getString("name"),
                    city.getString("id"), city.getString("country_id")));
            exact |= city.getString("name").equals(keyword);
        }
        for (JSONObject country : Store.matching(store.list("countries"), keyword, "name", "name_en")) {
            places.add(place(country.getString("id"), country.getString("name"), country.getString("continent"), "", country.getString("id")));
            exact |= country.getString("name").equals(keyword);
        }
        List<JSONObject> topics = new ArrayList<>();
        List<JSONObject> hotels = new ArrayList<>();
        for (JSONObject tag : Store.matching(store.list("tags"), keyword, "tag_name")) {
            JSONObject hotel = tag.containsKey("hotel_id") ? store.byId("hotels", tag.getString("hotel_id")) : null;
            if ("0".equals(tag.getString("type"))) {
                JSONObject topic = place(tag.getString("tag_id"), tag.getString("tag_name"), "", "", "");
                topic.put("type", "0");
                topic.put("type_name", "话题");
                topics.add(topic);
            } else if ("2".equals(tag.getString("type")) && hotel != null) {
                JSONObject city = store.byId("cities", hotel.getString("city_id"));
                JSONObject item = place(tag.getString("tag_id"), tag.getString("tag_name"), city == null ? "" : city.getString("name"),
                        hotel.getString("city_id"), city == null ? "" : city.getString("country_id"));
                item.put("type", "2");
                item.put("type_name", "酒店");
                item.put("hotel_id", hotel.getString("id"));
                hotels.add(item);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("topic", r.page(topics, 20));
        data.put("place", r.page(places, 20));
        data.put("hotel", r.page(hotels, 20));
        data.put("create_flag", !keyword.isEmpty() && !exact ? 1 : 0);
        data.put("filter_keyword", keyword);
        data.put("filter_keyword_key", keyword);
        return data;
    }

    private static JSONObject place(String id, String name, String desc, String cityId, String countryId) {
        JSONObject place = new JSONObject(true);
        place.put("id", id);
        place.put("name", name);
        place.put("desc", desc);
        place.put("type", "1");
        place.put("type_name", "地点");
        place.put("city_id", cityId);
        place.put("country_id", countryId);
        return place;
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
