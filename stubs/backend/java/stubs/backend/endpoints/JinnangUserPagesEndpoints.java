package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;

/**
 * Stand-in for the jinnang user pages' calls (data: jinnang-user-pages.json): the message center's parts (unread
 * counts by kind, the app's broadcasts, the user's chat sessions, deleting one), a user's questions, the accounts
 * bound to the user, travellers to follow, a user's moments and the countries of them, the notes of the users one
 * follows (or travellers to follow), the guide server's record of who is signed in, and the user's favourite folders
 * with the notes collected in them (a note collected with no folder_id lies in the default folder, with the collected
 * threads and columns), collecting a thread or not, profile edits,
 * the user's push switches and whether strangers may write to the user, the countries, cities and places a user has
 * been to, the column articles the user collects and the user's hotel orders.
 */
public class JinnangUserPagesEndpoints implements Endpoints {

    private static final String[] MESSAGE_KINDS = {"comments", "likes", "fans", "pays", "notices"};

    @Override
    public void register(BackendServer server) {
        server.route(this::unread, "/qyer/user/message_unread");
        server.route(r -> r.store().list("activity_messages"), "/qyer/user/activity_message");
        server.route(this::sessions, "/qyer/user/session_list");
        server.route(this::deleteSession, "/qyer/del/session");
        server.route(this::userAsks, "/qyer/ask/question_person_submit_list");
        server.route(this::accounts, "/qyer/user/account_list");
        server.route(this::recommendFollow, "/qyer/user/recommend_follow");
        server.route(r -> r.page(moments(r), 10), "/qyer/user/moment");
        server.route(r -> r.page(beenCountries(r), 10), "/qyer/user/been_country");
        server.route(this::beenCities, "/qyer/user/been_city");
        server.route(this::beenPois, "/qyer/user/been_poi");
        server.route(this::addColumnCollect, "/qyer/user/zhuanlian_fav_add");
        server.route(this::hotelOrders, "/qyer/user/order_list");
        server.route(this::deleteColumnCollect, "/qyer/user/zhuanlian_fav_delete");
        server.route(this::followPosts, "/qyer/follow/user_post_list");
        server.route(this::guideLogin, "/guide/user/login");
        server.route(this::guideLogout, "/guide/user/logout");
        server.route(this::folders, "/qyer/user/collect_folder_list");
        server.route(this::updateFolder, "/qyer/update/collect_folder");
        server.route(this::deleteFolder, "/qyer/delete/collect_folder");
        server.route(this::folderItems, "/qyer/user/collect_list");
        server.route(this::folderTags, "/qyer/folder/tag_list");
        server.route(this::threadCollect, "/qyer/user/tripbbs_fav_update");
        server.route(this::editUser, "/qyer/user/edit");
        server.route(this::pushStatus, "/qyer/user/push_status");
        server.route(this::setPushStatus, "/qyer/set/user_push_status");
        server.route(this::contactSet, "/qyer/setting/get_contact_set");
        server.route(this::setContactSet, "/qyer/setting/set_contact_set");
    }

    /**
     * The notes of user uid (type biu) or only those with a together call (type together), narrowed to country_id or
     * city_id when given, newest first, in the shape of the note lists.
     */
    private List<JSONObject> moments(Request r) {
        List<JSONObject> posts = new ArrayList<>();
        for (JSONObject post : r.store().list("posts")) {
            if (r.param("uid").equals(post.getString("uid"))
                    && (r.param("country_id").isEmpty() || r.param("country_id").equals(post.getString("country_id")))
                    && (r.param("city_id").isEmpty() || r.param("city_id").equals(post.getString("city_id")))) {
                posts.add(post);
            }
        }
        posts.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        List<JSONObject> moments = new ArrayList<>();
        for (JSONObject post : posts) {
            JSONObject moment = JinnangPostListEndpoints.ugcDetail(r, post);
            if (!"together".equals(r.param("type")) || moment.getIntValue("is_together") == 1) {
                moments.add(moment);
            }
        }
        return moments;
    }

    /**
     * The countries that user uid has been to: those of the user's notes (with how many notes were written there) and
     * those the user marked as been to (a country, a city or a place of it), each with its cities.
     */
    private List<JSONObject> beenCountries(Request r) {
        Map<String, JSONObject> countries = new LinkedHashMap<>();
        for (JSONObject post : r.store().list("posts")) {
            JSONObject country = r.store().byId("countries", post.getString("country_id"));
            if (!r.param("uid").equals(post.getString("uid")) || country == null) {
                continue;
            }
            JSONObject item = beenCountry(countries, country);
            item.put("biucounts", item.getIntValue("biucounts") + 1);
            beenCity(item, r.store().byId("cities", post.getString("city_id")), 1);
        }
        for (JSONObject mark : r.store().list("footprints")) {
            if (!r.param("uid").equals(mark.getString("uid")) || !"beento".equals(mark.getString("oper"))) {
                continue;
            }
            JSONObject poi = "poi".equals(mark.getString("type")) ? r.store().byId("pois", mark.getString("id")) : null;
            JSONObject city = r.store().byId("cities", poi != null ? poi.getString("city_id")
                    : "city".equals(mark.getString("type")) ? mark.getString("id") : null);
            JSONObject country = r.store().byId("countries", city != null ? city.getString("country_id")
                    : "country".equals(mark.getString("type")) ? mark.getString("id") : null);
            if (country != null) {
                beenCity(beenCountry(countries, country), city, 0);
            }
        }
        return new ArrayList<>(countries.values());
    }

    private static JSONObject beenCountry(Map<String, JSONObject> countries, JSONObject country) {
        return countries.computeIfAbsent(country.getString("id"), id -> {
            JSONObject c = new JSONObject(true);
            c.put("id", id);
            c.put("cnname", country.getString("name"));
            c.put("lat", country.getDoubleValue("lat"));
            c.put("lng", country.getDoubleValue("lng"));
            c.put("photo", country.getString("photo"));
            c.put("biucounts", 0);
            c.put("city_list", new ArrayList<JSONObject>());
            return c;
        });
    }

    /** Adds city (if any) to the cities of a been-to country, once; hasbiu 1 when the user wrote a note there. */
    @SuppressWarnings("unchecked")
    private static void beenCity(JSONObject country, JSONObject city, int hasbiu) {
        List<JSONObject> cities = (List<JSONObject>) country.get("city_list");
        if (city != null && cities.stream().noneMatch(c -> city.getString("id").equals(c.getString("id")))) {
            JSONObject c = new JSONObject(true);
            c.put("id", city.getString("id"));
            c.put("cnname", city.getString("name"));
            c.put("photo", city.getString("photo"));
            c.put("countryId", country.getString("id"));
            c.put("hasbiu", hasbiu);
            cities.add(c);
        }
    }

    /** The cities of country country_id that user uid has been to. */
    @SuppressWarnings("unchecked")
    private Object beenCities(Request r) {
        for (JSONObject country : beenCountries(r)) {
            if (country.getString("id").equals(r.param("country_id"))) {
                return country.get("city_list");
            }
        }
        return new ArrayList<JSONObject>();
    }

    /**
     * The places of city city_id that user uid marked as been to or reviewed, of category cate_id when given, each
     * with the user's review (text, stars) when there is one.
     */
    private Object beenPois(Request r) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject poi : r.store().withIds("pois", "city_id", Arrays.asList(r.param("city_id")))) {
            if (!r.param("cate_id").isEmpty() && !r.param("cate_id").equals(poi.getString("category_id"))) {
                continue;
            }
            JSONObject review = null;
            for (JSONObject comment : r.store().withIds("poi_comments", "poi_id", Arrays.asList(poi.getString("id")))) {
                if (r.param("uid").equals(comment.getString("user_id"))) {
                    review = comment;
                }
            }
            boolean marked = r.store().list("footprints").stream().anyMatch(m -> r.param("uid").equals(m.getString("uid"))
                    && "poi".equals(m.getString("type")) && poi.getString("id").equals(m.getString("id"))
                    && "beento".equals(m.getString("oper")));
            if (review == null && !marked) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("id", poi.getString("id"));
            item.put("cnname", poi.getString("cnname"));
            item.put("enname", poi.getString("enname"));
            item.put("photo", poi.getString("photo"));
            item.put("photos", new ArrayList<JSONObject>());
            item.put("comment_id", review == null ? "" : review.getString("comment_id"));
            item.put("my_reivew", review == null ? "" : review.getString("content"));
            item.put("my_review_ranking", review == null ? "0" : review.getString("star"));
            list.add(item);
        }
        return list;
    }

    /** How many of the signed-in user's notifications of each kind are unread. */
    private Object unread(Request r) {
        String uid = r.user().getString("uid");
        JSONObject counts = new JSONObject(true);
        for (String kind : MESSAGE_KINDS) {
            counts.put(kind, 0);
        }
        for (JSONObject n : r.store().list("notifications")) {
            String kind = n.getString("type");
            if (uid.equals(n.getString("uid")) && counts.containsKey(kind) && !n.getBooleanValue("read")) {
                counts.put(kind, counts.getIntValue(kind) + 1);
            }
        }
        return counts;
    }

    private List<JSONObject> mySessions(Request r) {
        String uid = r.user().getString("uid");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject session : r.store().list("sessions")) {
            if (uid.equals(session.getString("uid"))) {
                list.add(session);
            }
        }
        list.sort((a, b) -> Long.compare(b.getLongValue("dateline"), a.getLongValue("dateline")));
        return list;
    }

    /** The signed-in user's chat sessions, newest first, from offset, count of them. */
    private Object sessions(Request r) {
        List<JSONObject> all = mySessions(r);
        int from = Math.min(Math.max(r.intParam("offset", 0), 0), all.size());
        int to = Math.min(from + Math.max(r.intParam("count", 10), 0), all.size());
        JSONObject data = new JSONObject(true);
        data.put("list", new ArrayList<>(all.subList(from, to)));
        return data;
    }

    private Object deleteSession(Request r) {
        for (JSONObject session : mySessions(r)) {
            if (session.getString("msgfromid").equals(r.param("uid"))) {
                r.store().remove("sessions", session);
                return null;
            }
        }
        throw new ApiException(40004, "no such session");
    }

    private static JSONObject askItem(Request r, JSONObject ask) {
        JSONObject item = new JSONObject(true);
        item.putAll(ask);
        item.put("appview_url", r.baseUrl() + "/ask/question/" + ask.getString("id") + ".html");
        return item;
    }

    /** The questions that uid asked. */
    private Object userAsks(Request r) {
        List<JSONObject> asks = new ArrayList<>();
        for (JSONObject ask : r.store().list("asks")) {
            if (r.param("uid").equals(ask.getString("uid"))) {
                asks.add(askItem(r, ask));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", r.page(asks, 10));
        return data;
    }

    /** Whether each kind of account is bound to the signed-in user: phone and email from the user, the rest from bindings. */
    private Object accounts(Request r) {
        JSONObject user = r.user();
        List<JSONObject> list = new ArrayList<>();
        list.add(account("phone", isSet(user.getString("mobile"))));
        list.add(account("email", isSet(user.getString("email"))));
        for (String kind : new String[]{"weixin", "qq", "weibo", "taobao"}) {
            boolean bound = false;
            for (JSONObject binding : r.store().list("bindings")) {
                bound |= user.getString("uid").equals(binding.getString("uid")) && kind.equals(binding.getString("type"));
            }
            list.add(account(kind, bound));
        }
        return list;
    }

    private static boolean isSet(String value) {
        return value != null && !value.isEmpty();
    }

    private static JSONObject account(String type, boolean bind) {
        JSONObject account = new JSONObject(true);
        account.put("type", type);
        account.put("bind", bind);
        return account;
    }

    /**
     * Signed in (type 0): the notes of the users one follows, newest first, paged; with none of them, travellers to
     * follow. Type 1 (signed out, or the later pages of a signed-in user's recommendations): travellers to follow, less
     * the signed-in user and those they follow. The title and up to three avatars invite to the recommendations.
     */
    private Object followPosts(Request r) {
        JSONObject me = "0".equals(r.param("type")) ? r.user() : r.userOrNull();
        List<JSONObject> posts = new ArrayList<>();
        if ("0".equals(r.param("type"))) {
            for (JSONObject post : r.store().list("posts")) {
                for (JSONObject follow : r.store().list("follows")) {
                    if (me.getString("uid").equals(follow.getString("uid")) && follow.getString("follow_uid").equals(post.getString("uid"))) {
                        posts.add(post);
                    }
                }
            }
        }
        posts.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        List<JSONObject> biulist = new ArrayList<>();
        for (JSONObject post : r.page(posts, 10)) {
            biulist.add(JinnangPostListEndpoints.ugcDetail(r, post));
        }
        List<JSONObject> recommended = recommended(r, me == null ? "" : me.getString("uid"));
        List<String> avatars = new ArrayList<>();
        for (JSONObject contact : recommended.subList(0, Math.min(3, recommended.size()))) {
            avatars.add(contact.getString("avatar"));
        }
        JSONObject data = new JSONObject(true);
        data.put("biulist", biulist);
        data.put("followlist", posts.isEmpty() ? r.page(recommended, 10) : new ArrayList<>());
        data.put("title", recommended.isEmpty() ? "" : recommended.size() + "位旅行者等你关注");
        data.put("avatars", avatars);
        return data;
    }

    private static final String[] FOLDER_TAG_NAMES = {"全部", "笔记"};

    private static List<JSONObject> myFolders(Request r) {
        List<JSONObject> folders = new ArrayList<>();
        for (JSONObject folder : r.store().list("collect_folders")) {
            if (r.user().getString("uid").equals(folder.getString("uid"))) {
                folders.add(folder);
            }
        }
        return folders;
    }

    /** The signed-in user's collected notes in folder folderId ("" for the default folder), newest collect first. */
    private static List<JSONObject> collectsIn(Request r, String folderId) {
        List<JSONObject> collects = new ArrayList<>();
        for (JSONObject collect : r.store().list("collects")) {
            if (r.user().getString("uid").equals(collect.getString("uid")) && "ugc".equals(collect.getString("type"))
                    && folderId.equals(collect.getString("folder_id") == null ? "" : collect.getString("folder_id"))) {
                collects.add(0, collect);
            }
        }
        return collects;
    }

    /** The user's folders with their counts and the cover of the latest note, the default folder first (with_default=1). */
    private Object folders(Request r) {
        List<JSONObject> folders = new ArrayList<>();
        if ("1".equals(r.param("with_default"))) {
            JSONObject folder = new JSONObject(true);
            folder.put("folder_id", "");
            folder.put("name", "默认收藏夹");
            folders.add(folder);
        }
        folders.addAll(myFolders(r));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject folder : folders) {
            List<JSONObject> collects = collectsIn(r, folder.getString("folder_id"));
            JSONObject post = collects.isEmpty() ? null : r.store().byId("posts", collects.get(0).getString("id"));
            JSONObject item = new JSONObject(true);
            item.put("folder_id", folder.getString("folder_id"));
            item.put("name", folder.getString("name"));
            item.put("defaultFolder", folder.getString("folder_id").isEmpty());
            item.put("count", collects.size());
            item.put("cover", post == null ? "" : post.getString("cover"));
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", r.page(list, 10));
        return data;
    }

    /** A new folder (no folder_id) or a new name for one of the user's folders; names are unique per user. */
    private Object updateFolder(Request r) {
        String name = r.param("name").trim();
        if (name.isEmpty()) {
            throw new ApiException(ApiException.FAILED, "请输入收藏夹名称");
        }
        JSONObject target = null;
        for (JSONObject folder : myFolders(r)) {
            if (name.equals(folder.getString("name")) && !folder.getString("folder_id").equals(r.param("folder_id"))) {
                throw new ApiException(ApiException.FAILED, "收藏夹已存在");
            }
            target = folder.getString("folder_id").equals(r.param("folder_id")) ? folder : target;
        }
        if (r.param("folder_id").isEmpty()) {
            target = new JSONObject(true);
            int id = r.store().nextId("collect_folders");
            target.put("id", id);
            target.put("folder_id", String.valueOf(id));
            target.put("uid", r.user().getString("uid"));
            r.store().add("collect_folders", target);
        } else if (target == null) {
            throw new ApiException(ApiException.FAILED, "收藏夹不存在");
        }
        target.put("name", name);
        JSONObject data = new JSONObject(true);
        data.put("result", true);
        return data;
    }

    /** Deletes one of the user's folders; its notes go back to the default folder. */
    private Object deleteFolder(Request r) {
        for (JSONObject folder : myFolders(r)) {
            if (folder.getString("folder_id").equals(r.param("folder_id"))) {
                for (JSONObject collect : collectsIn(r, r.param("folder_id"))) {
                    collect.put("folder_id", "");
                }
                r.store().remove("collect_folders", folder);
                JSONObject data = new JSONObject(true);
                data.put("result", true);
                return data;
            }
        }
        throw new ApiException(ApiException.FAILED, "收藏夹不存在");
    }

    /** The notes in folder folder_id (tag 1, or all with no tag), as the folder's rows show them. */
    private Object folderItems(Request r) {
        List<JSONObject> items = new ArrayList<>();
        if (r.param("tag").isEmpty() || "1".equals(r.param("tag"))) {
            for (JSONObject collect : collectsIn(r, r.param("folder_id"))) {
                JSONObject post = r.store().byId("posts", collect.getString("id"));
                if (post == null) {
                    continue;
                }
                JSONObject author = r.store().find("users", "uid", post.getString("uid"));
                JSONObject item = new JSONObject(true);
                item.put("id", post.getString("id"));
                item.put("tag", 1);
                item.put("tag_name", FOLDER_TAG_NAMES[1]);
                item.put("title", post.getString("title"));
                item.put("cover", post.getString("cover"));
                item.put("username", author == null ? "" : author.getString("username"));
                item.put("avatar", author == null ? "" : author.getString("avatar"));
                item.put("likes", post.getString("ncollects"));
                items.add(item);
            }
        }
        if (r.param("folder_id").isEmpty() && (r.param("tag").isEmpty() || "3".equals(r.param("tag")))) {
            for (JSONObject collect : threadCollects(r)) {
                JSONObject thread = r.store().byId("threads", collect.getString("id"));
                JSONObject author = r.store().find("users", "uid", thread.getString("uid"));
                JSONObject item = new JSONObject(true);
                item.put("id", thread.getString("id"));
                item.put("tag", 3);
                item.put("tag_name", "游记");
                item.put("title", thread.getString("title"));
                item.put("cover", thread.getString("cover"));
                item.put("username", author == null ? "" : author.getString("username"));
                item.put("avatar", author == null ? "" : author.getString("avatar"));
                item.put("replies", thread.getString("replys"));
                item.put("link", r.baseUrl() + "/bbs/thread-" + thread.getString("id") + ".html");
                items.add(item);
            }
        }
        if (r.param("folder_id").isEmpty() && (r.param("tag").isEmpty() || "6".equals(r.param("tag")))) {
            for (JSONObject collect : columnCollects(r)) {
                JSONObject item = new JSONObject(true);
                item.put("id", collect.getString("id"));
                item.put("tag", 6);
                item.put("tag_name", "专栏");
                item.put("title", collect.getString("title"));
                item.put("link", collect.getString("link"));
                items.add(item);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", r.page(items, 10));
        return data;
    }

    /** The threads the signed-in user collected, the latest first. */
    private static List<JSONObject> threadCollects(Request r) {
        List<JSONObject> collects = new ArrayList<>();
        for (JSONObject collect : r.store().list("collects")) {
            if (r.user().getString("uid").equals(collect.getString("uid")) && "bbs".equals(collect.getString("type"))
                    && r.store().byId("threads", collect.getString("id")) != null) {
                collects.add(0, collect);
            }
        }
        return collects;
    }

    /** Collects (action add) or uncollects (del) the thread tid for the signed-in user. */
    private Object threadCollect(Request r) {
        String uid = r.user().getString("uid");
        if (r.store().byId("threads", r.param("tid")) == null) {
            throw new ApiException(40004, "帖子不存在");
        }
        for (JSONObject collect : threadCollects(r)) {
            if (r.param("tid").equals(collect.getString("id"))) {
                r.store().remove("collects", collect);
            }
        }
        if ("add".equals(r.param("action"))) {
            JSONObject collect = new JSONObject(true);
            collect.put("uid", uid);
            collect.put("type", "bbs");
            collect.put("id", r.param("tid"));
            r.store().add("collects", collect);
        }
        JSONObject data = new JSONObject(true);
        data.put("result", true);
        return data;
    }

    /** The column articles the signed-in user collected, the latest first. */
    private static List<JSONObject> columnCollects(Request r) {
        List<JSONObject> collects = new ArrayList<>();
        for (JSONObject collect : r.store().list("collects")) {
            if (r.user().getString("uid").equals(collect.getString("uid")) && "zl".equals(collect.getString("type"))) {
                collects.add(0, collect);
            }
        }
        return collects;
    }

    /** A page of the signed-in user's hotel orders (booked on the booking site), the latest first, with the site's manage page. */
    private Object hotelOrders(Request r) {
        List<JSONObject> orders = new ArrayList<>();
        for (JSONObject order : r.store().list("hotel_orders")) {
            if (r.user().getString("uid").equals(order.getString("uid"))) {
                orders.add(order);
            }
        }
        orders.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject order : r.page(orders, 10)) {
            JSONObject hotel = r.store().byId("hotels", order.getString("hotel_id"));
            JSONObject city = hotel == null ? null : r.store().byId("cities", hotel.getString("city_id"));
            JSONObject item = new JSONObject(true);
            item.put("order_id", order.getString("order_id"));
            item.put("orderType", order.getIntValue("orderType"));
            item.put("hotel_id", order.getString("hotel_id"));
            item.put("cn_name", hotel == null ? "" : hotel.getString("cn_name"));
            item.put("en_name", hotel == null ? "" : hotel.getString("en_name"));
            item.put("address", hotel == null ? "" : hotel.getString("address"));
            item.put("pic", hotel == null ? "" : hotel.getString("pic"));
            item.put("lat", hotel == null ? 0 : hotel.getDoubleValue("lat"));
            item.put("lon", hotel == null ? 0 : hotel.getDoubleValue("lon"));
            item.put("city_id", hotel == null ? "" : hotel.getString("city_id"));
            item.put("name", city == null ? "" : city.getString("name"));
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        data.put("manage_url", r.baseUrl() + "/booking/mybooking");
        return data;
    }

    /** Collects a column article (url, title) for the signed-in user, once; answers the collection's id. */
    private Object addColumnCollect(Request r) {
        JSONObject collect = null;
        for (JSONObject old : columnCollects(r)) {
            if (old.getString("link").equals(r.param("url"))) {
                collect = old;
            }
        }
        if (collect == null) {
            collect = new JSONObject(true);
            collect.put("uid", r.user().getString("uid"));
            collect.put("type", "zl");
            collect.put("id", String.valueOf(r.store().nextId("collects")));
            collect.put("link", r.param("url"));
            collect.put("title", r.param("title"));
            r.store().add("collects", collect);
        }
        JSONObject data = new JSONObject(true);
        data.put("id", collect.getString("id"));
        return data;
    }

    /** Drops the signed-in user's collection (id) of a column article. */
    private Object deleteColumnCollect(Request r) {
        for (JSONObject collect : columnCollects(r)) {
            if (collect.getString("id").equals(r.param("id"))) {
                r.store().remove("collects", collect);
                JSONObject data = new JSONObject(true);
                data.put("id", collect.getString("id"));
                return data;
            }
        }
        throw new ApiException(ApiException.FAILED, "收藏不存在");
    }

    /** The kinds the folders' rows can be narrowed to: all, notes. */
    private Object folderTags(Request r) {
        r.user();
        List<JSONObject> tags = new ArrayList<>();
        for (int i = 0; i < FOLDER_TAG_NAMES.length; i++) {
            JSONObject tag = new JSONObject(true);
            tag.put("tag", i == 0 ? "" : String.valueOf(i));
            tag.put("tag_name", FOLDER_TAG_NAMES[i]);
            tags.add(tag);
        }
        return tags;
    }

    /** The profile fields a user may change (bio is kept as the user's title), each sent on its own. */
    private static final String[] EDITABLE = {"username", "bio", "gender", "birthday", "city", "privacy"};

    /** Changes the signed-in user's fields that the request carries; a name must be free. Answers the new profile. */
    private Object editUser(Request r) {
        JSONObject user = r.user();
        for (String key : EDITABLE) {
            if (!r.params.containsKey(key)) {
                continue;
            }
            String value = r.param(key).trim();
            if ("username".equals(key)) {
                JSONObject other = r.store().find("users", "username", value);
                if (value.isEmpty() || (other != null && !other.getString("uid").equals(user.getString("uid")))) {
                    throw new ApiException(ApiException.FAILED, "该昵称已被使用");
                }
            }
            user.put("bio".equals(key) ? "title" : key, value);
        }
        JSONObject profile = (JSONObject) new JinnangStartEndpoints().profile(r);
        profile.put("city", user.getString("city"));
        profile.put("birthday", user.getString("birthday"));
        return profile;
    }

    /** The kinds of pushes a user can switch off; all are on until switched. */
    private static final String[] PUSH_TYPES = {"all_push", "pms_push", "newfans_push", "replay_push", "likecollect_push", "thread_push"};

    private Object pushStatus(Request r) {
        JSONObject user = r.user();
        JSONObject data = new JSONObject(true);
        for (String type : PUSH_TYPES) {
            data.put(type + "_status", !"0".equals(user.getString(type)));
        }
        return data;
    }

    private Object setPushStatus(Request r) {
        JSONObject user = r.user();
        if (!Arrays.asList(PUSH_TYPES).contains(r.param("type")) || !r.param("status").matches("[01]")) {
            throw new ApiException(ApiException.FAILED, "参数错误");
        }
        user.put(r.param("type"), r.param("status"));
        return null;
    }

    /** is_deny_contact "1" when the user refuses messages from strangers. */
    private Object contactSet(Request r) {
        JSONObject data = new JSONObject(true);
        data.put("is_deny_contact", "1".equals(r.user().getString("deny_contact")) ? "1" : "0");
        return data;
    }

    private Object setContactSet(Request r) {
        JSONObject user = r.user();
        if (!r.param("status").matches("[01]")) {
            throw new ApiException(ApiException.FAILED, "参数错误");
        }
        user.put("deny_contact", r.param("status"));
        return null;
    }

    /** The guide server keeps who signs in with which token, until that token signs out. */
    private Object guideLogin(Request r) {
        JSONObject user = r.user();
        JSONObject session = new JSONObject(true);
        session.put("uid", user.getString("uid"));
        session.put("oauth_token", r.param("oauth_token"));
        r.store().add("guide_sessions", session);
        return null;
    }

    private Object guideLogout(Request r) {
        for (JSONObject session : new ArrayList<>(r.store().list("guide_sessions"))) {
            if (r.param("oauth_token").equals(session.getString("oauth_token"))) {
                r.store().remove("guide_sessions", session);
            }
        }
        return null;
    }

    /** Users the signed-in user does not follow yet (and is not), as contact rows. */
    private Object recommendFollow(Request r) {
        return r.page(recommended(r, r.user().getString("uid")), 20);
    }

    private static List<JSONObject> recommended(Request r, String uid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject user : r.store().list("users")) {
            if (uid.equals(user.getString("uid")) || user.getBooleanValue("forbidden")) {
                continue;
            }
            boolean followed = false;
            for (JSONObject follow : r.store().list("follows")) {
                followed |= uid.equals(follow.getString("uid")) && user.getString("uid").equals(follow.getString("follow_uid"));
            }
            if (!followed) {
                JSONObject contact = new JSONObject(true);
                contact.put("uid", user.getString("uid"));
                contact.put("name", user.getString("username"));
                contact.put("avatar", user.getString("avatar"));
                contact.put("des", user.getString("title"));
                contact.put("isFollow", "0");
                contact.put("qyer", true);
                list.add(contact);
            }
        }
        return list;
    }
}
