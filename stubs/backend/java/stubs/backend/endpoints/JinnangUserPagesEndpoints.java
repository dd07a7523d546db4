package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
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
 * bound to the user, travellers to follow, a user's moments and the countries of them.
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

    /** The countries that user uid's notes were written in, each with its cities and how many notes were written there. */
    private List<JSONObject> beenCountries(Request r) {
        Map<String, JSONObject> countries = new LinkedHashMap<>();
        for (JSONObject post : r.store().list("posts")) {
            JSONObject country = r.store().byId("countries", post.getString("country_id"));
            if (!r.param("uid").equals(post.getString("uid")) || country == null) {
                continue;
            }
            JSONObject item = countries.computeIfAbsent(country.getString("id"), id -> {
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
            item.put("biucounts", item.getIntValue("biucounts") + 1);
            JSONObject city = r.store().byId("cities", post.getString("city_id"));
            List<JSONObject> cities = (List<JSONObject>) item.get("city_list");
            if (city != null && cities.stream().noneMatch(c -> city.getString("id").equals(c.getString("id")))) {
                JSONObject c = new JSONObject(true);
                c.put("id", city.getString("id"));
                c.put("cnname", city.getString("name"));
                c.put("photo", city.getString("photo"));
                c.put("countryId", country.getString("id"));
                c.put("hasbiu", 1);
                cities.add(c);
            }
        }
        return new ArrayList<>(countries.values());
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

    /** Users the signed-in user does not follow yet (and is not), as contact rows. */
    private Object recommendFollow(Request r) {
        String uid = r.user().getString("uid");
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
        return r.page(list, 20);
    }
}
