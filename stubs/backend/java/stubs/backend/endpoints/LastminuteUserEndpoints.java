package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;

/**
 * Stand-in for the lastminute user pages' calls, each for the user of the oauth_token: deal subscriptions, saved
 * travellers, the order contact, messages and consultations. What is added is kept in memory and read back.
 */
public class LastminuteUserEndpoints implements Endpoints {

    private static final String[] TRAVELLER_FIELDS = {"firstname", "lastname", "firstname_en", "lastname_en", "sex", "birthday",
            "birth_place", "nationnality", "isadult", "identity_type", "identity_num", "identity_place", "identity_validity"};
    private static final String[] CONTACT_FIELDS = {"name", "email", "phone", "comment", "weixin_id", "nationcode"};

    @Override
    public void register(BackendServer server) {
        server.route(this::subscriptions, "/lastminute/subscribe_list");
        server.route(this::addSubscription, "/lastminute/add_subscribe");
        server.route(this::deleteSubscription, "/lastminute/del_subscribe");
        server.route(this::travellers, "/lastminute/app_get_traveler_info");
        server.route(this::saveTraveller, "/lastminute/app_save_traveler");
        server.route(this::deleteTraveller, "/lastminute/app_delete_traveler");
        server.route(this::contact, "/lastminute/app_get_contact");
        server.route(this::saveContact, "/lastminute/app_post_contact");
        server.route(this::messages, "/lastminute/msg/msglist", "/lastminute/msg/msgpage");
        server.route(r -> null, "/lastminute/msg/setmsgstat");
        server.route(this::consultations, "/lastminute/user/diz_my_list");
        server.route(this::addConsultation, "/lastminute/user/diz_post");
    }

    private static List<JSONObject> mine(Request r, String list) {
        List<JSONObject> items = new ArrayList<>();
        String uid = r.user().getString("uid");
        for (JSONObject item : r.store().list(list)) {
            if (uid.equals(item.getString("uid"))) {
                items.add(item);
            }
        }
        return items;
    }

    private static JSONObject mineById(Request r, String list, String id) {
        for (JSONObject item : mine(r, list)) {
            if (id.equals(item.getString("id"))) {
                return item;
            }
        }
        return null;
    }

    /** Subscribe items: where (city and country names), since when, and the link of its deal list. */
    private Object subscriptions(Request r) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject sub : mine(r, "subscriptions")) {
            JSONObject city = r.store().byId("cities", sub.getString("city_id"));
            JSONObject country = r.store().byId("countries", city == null ? sub.getString("country_id") : city.getString("country_id"));
            JSONObject item = new JSONObject(true);
            item.put("id", sub.containsKey("id") ? sub.getString("id") : sub.getString("city_id"));
            item.put("city", city == null ? "" : city.getString("name"));
            item.put("country", country == null ? "" : country.getString("name"));
            item.put("date", sub.getString("date"));
            JSONObject category = r.store().byId("categories", sub.getString("product_type"));
            item.put("productType", category == null ? sub.getString("product_type") : category.getString("name"));
            item.put("start_pos", sub.getString("start_pos"));
            item.put("overtime", false);
            item.put("url", "lastminute://filter?city_id=" + sub.getString("city_id"));
            items.add(item);
        }
        return r.page(items, 10);
    }

    private Object addSubscription(Request r) {
        JSONObject sub = new JSONObject(true);
        sub.put("id", String.valueOf(r.store().nextId("subscriptions")));
        sub.put("uid", r.user().getString("uid"));
        sub.put("city_id", r.anyParam("city_id", "poi_id"));
        sub.put("product_type", r.anyParam("product_type", "type"));
        sub.put("start_pos", r.anyParam("start_pos", "departure", "dpt"));
        sub.put("times", r.param("times"));
        sub.put("country_id", r.param("country_id"));
        sub.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        r.store().add("subscriptions", sub);
        return sub;
    }

    private Object deleteSubscription(Request r) {
        for (JSONObject sub : mine(r, "subscriptions")) {
            if (r.param("id").equals(sub.getString("id")) || r.param("id").equals(sub.getString("city_id"))) {
                r.store().remove("subscriptions", sub);
                return null;
            }
        }
        throw new ApiException(ApiException.FAILED, "订阅不存在");
    }

    /** TravelersList of the user. */
    private Object travellers(Request r) {
        List<JSONObject> travellers = new ArrayList<>();
        for (JSONObject t : mine(r, "travellers")) {
            JSONObject copy = new JSONObject(true);
            copy.putAll(t);
            copy.remove("uid");
            travellers.add(copy);
        }
        JSONObject data = new JSONObject();
        data.put("travelers", travellers);
        return data;
    }

    /** A new traveller without id, else the user's traveller of that id changed; answers the saved one. */
    private Object saveTraveller(Request r) {
        JSONObject traveller = r.param("id").isEmpty() ? null : mineById(r, "travellers", r.param("id"));
        if (traveller == null) {
            if (!r.param("id").isEmpty()) {
                throw new ApiException(ApiException.FAILED, "常用旅客不存在");
            }
            traveller = new JSONObject(true);
            traveller.put("id", String.valueOf(r.store().nextId("travellers")));
            traveller.put("uid", r.user().getString("uid"));
            r.store().add("travellers", traveller);
        }
        for (String field : TRAVELLER_FIELDS) {
            traveller.put(field, r.param(field));
        }
        JSONObject saved = new JSONObject(true);
        saved.putAll(traveller);
        saved.remove("uid");
        return saved;
    }

    private Object deleteTraveller(Request r) {
        JSONObject traveller = mineById(r, "travellers", r.param("id"));
        if (traveller == null) {
            throw new ApiException(ApiException.FAILED, "常用旅客不存在");
        }
        r.store().remove("travellers", traveller);
        return null;
    }

    /** OrderContacts: the saved contact, else the account's own name, mobile and mail. */
    private Object contact(Request r) {
        List<JSONObject> saved = mine(r, "contacts");
        JSONObject data = new JSONObject(true);
        JSONObject user = r.user();
        if (saved.isEmpty()) {
            data.put("name", user.getString("username"));
            data.put("phone", user.getString("mobile"));
            data.put("email", user.getString("email"));
            data.put("nationcode", user.getString("nationcode"));
        } else {
            for (String field : CONTACT_FIELDS) {
                data.put(field, saved.get(0).getString(field));
            }
        }
        return data;
    }

    private Object saveContact(Request r) {
        for (JSONObject old : mine(r, "contacts")) {
            r.store().remove("contacts", old);
        }
        JSONObject contact = new JSONObject(true);
        contact.put("uid", r.user().getString("uid"));
        for (String field : CONTACT_FIELDS) {
            contact.put(field, r.param("weixin_id".equals(field) ? "weixin" : field));
        }
        r.store().add("contacts", contact);
        return "";
    }

    /**
     * PromotionMsgs: the messages of the type asked (1 promotions, the type of a message without one; 2 orders,
     * 3 notifications, 4 coupons; all for none) newer than time (seconds; all for none), newest first, paged.
     */
    private Object messages(Request r) {
        r.user();
        long since = (long) r.doubleParam("time", 0);
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject message : r.store().list("messages")) {
            String type = message.containsKey("type") ? message.getString("type") : "1";
            if (message.getLongValue("time") > since && (r.param("type").isEmpty() || r.param("type").equals(type))) {
                JSONObject item = new JSONObject(true);
                item.put("msgid", message.getString("id"));
                item.put("title", message.getString("title"));
                item.put("content", message.getString("title"));
                item.put("t", message.getString("time"));
                item.put("msgttype", type);
                items.add(item);
            }
        }
        items.sort((a, b) -> Long.compare(b.getLongValue("t"), a.getLongValue("t")));
        int size = r.intParam("pagesize", 10);
        JSONObject data = new JSONObject(true);
        data.put("msgs", r.page(items, size));
        data.put("page", r.intParam("page", 1));
        data.put("pagecount", Math.max(1, (items.size() + size - 1) / size));
        data.put("time", items.isEmpty() ? String.valueOf(since) : items.get(0).getString("t"));
        return data;
    }

    /** ConsultationInfo items of the user, newest first; an unanswered one has an empty answer. */
    private Object consultations(Request r) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject c : mine(r, "consultations")) {
            JSONObject item = new JSONObject(true);
            item.putAll(c);
            item.remove("uid");
            item.putIfAbsent("answer", new JSONObject());
            items.add(0, item);
        }
        return r.page(items, 10);
    }

    /** A question about deal pid; answers with the kept consultation. */
    private Object addConsultation(Request r) {
        if (r.param("content").trim().isEmpty()) {
            throw new ApiException(ApiException.FAILED, "请输入咨询内容");
        }
        JSONObject deal = r.store().byId("deals", r.anyParam("pid", "lid"));
        JSONObject c = new JSONObject(true);
        c.put("uid", r.user().getString("uid"));
        c.put("lid", deal == null ? r.anyParam("pid", "lid") : deal.getString("id"));
        c.put("product_title", deal == null ? "" : deal.getString("title"));
        c.put("detail_url", deal == null ? "" : r.baseUrl() + "/lastminute/deal/" + deal.getString("id"));
        c.put("content", r.param("content"));
        c.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        r.store().add("consultations", c);
        return c;
    }
}
