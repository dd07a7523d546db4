/*
 * Handlers for the signed-in user's favourite deals, coupons, orders, follows and forum replies
 * read and change lists in the request's in-memory store, then return the data objects the routes
 * answer with; feedback and trace beacons are only appended as copies of their parameters. Most
 * handlers resolve the user through r.user() and select store records by its uid, so favourites,
 * coupons, orders and follows are all tied to uid strings. Lists are paged with r.page at ten
 * items per page, and deal and order items are shaped by helpers of LastminuteStartEndpoints and
 * LastminuteOrderEndpoints, with orders first passed through expireIfLate. Most refusals are
 * thrown as ApiException with a message, while addCoupon reports its problem in status and msg
 * instead.
 */
package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;
import stubs.backend.Store;

/**
 * Stand-in for the signed-in user's own state on the apps' API server, changed in memory and read back: favourite
 * deals, coupons, orders (lastminute), follows and forum replies; feedback and trace beacons are kept.
 */
public class SocialEndpoints implements Endpoints {

    private static final int PAGE_SIZE = 10;

    @Override
    public void register(BackendServer server) {
        server.route(r -> favorite(r, true), "/lastminute/add_favor");
        server.route(r -> favorite(r, false), "/lastminute/del_favor");
        server.route(this::favorites, "/lastminute/favor_list_vtwo", "/lastminute/favor_list");
        server.route(this::coupons, "/lastminute/get_coupon_list");
        server.route(this::addCoupon, "/lastminute/add_coupon");
        server.route(this::channelCoupon, "/lastminute/activity/sendcoupon");
        server.route(this::orders, "/lastminute/order/list");
        server.route(r -> follow(r, true), "/qyer/user/follow");
        server.route(r -> follow(r, false), "/qyer/user/unfollow");
        server.route(r -> friends(r, "uid", "follow_uid"), "/qyer/user/follows");
        server.route(r -> friends(r, "follow_uid", "uid"), "/qyer/user/fans");
        server.route(this::addReply, "/post/add_post");
        server.route(this::feedback, "/app/feedback/add", "/app_feedback/add");
        server.route(r -> record(r, "traces"), "/lastminute/newtrace/index", "/qyer/ra/newtrace");
    }

    /** Keeps what was sent (a trace beacon) in the list of that name. */
    private static Object record(Request r, String list) {
        r.store().add(list, new JSONObject(new java.util.LinkedHashMap<String, Object>(r.params)));
        return null;
    }

    private Object feedback(Request r) {
        if (r.param("content").isEmpty()) {
            throw new ApiException(ApiException.FAILED, "请填写反馈内容");
        }
        return record(r, "feedback");
    }

    private static List<String> one(String id) {
        return Collections.singletonList(id);
    }

    /** Adds or removes the signed-in user's favourite deal (id); data tells whether it is a favourite now. */
    private Object favorite(Request r, boolean add) {
        String uid = r.user().getString("uid");
        String dealId = r.anyParam("id", "deal_id", "lid");
        if (r.store().byId("deals", dealId) == null) {
            throw new ApiException(ApiException.FAILED, "折扣不存在");
        }
        JSONObject existing = null;
        for (JSONObject favorite : r.store().withIds("favorites", "uid", one(uid))) {
            existing = dealId.equals(favorite.getString("deal_id")) ? favorite : existing;
        }
        if (add && existing == null) {
            JSONObject favorite = new JSONObject(true);
            favorite.put("uid", uid);
            favorite.put("deal_id", Integer.parseInt(dealId));
            r.store().add("favorites", favorite);
        } else if (!add && existing != null) {
            r.store().remove("favorites", existing);
        }
        JSONObject data = new JSONObject();
        data.put("is_favor", add ? 1 : 0);
        return data;
    }

    /** UserFavorInfo: the user's favourite deals of a category (by name; all for none), the categories, and best sellers. */
    private Object favorites(Request r) {
        List<String> ids = new ArrayList<>();
        for (JSONObject favorite : r.store().withIds("favorites", "uid", one(r.user().getString("uid")))) {
            ids.add(favorite.getString("deal_id"));
        }
        List<JSONObject> deals = new ArrayList<>();
        JSONArray selection = new JSONArray();
        for (JSONObject deal : ids.isEmpty() ? new ArrayList<JSONObject>() : r.store().withIds("deals", "id", ids)) {
            JSONObject category = r.store().byId("categories", deal.getString("category_id"));
            String name = category == null ? "" : category.getString("name");
            if (!selection.contains(name)) {
                selection.add(name);
            }
            if (r.param("category").isEmpty() || r.param("category").equals(name)) {
                deals.add(deal);
            }
        }
        List<JSONObject> others = new ArrayList<>();
        for (JSONObject deal : r.store().list("deals")) {
            if (!ids.contains(deal.getString("id"))) {
                others.add(deal);
            }
        }
        others.sort((a, b) -> b.getIntValue("sale_count") - a.getIntValue("sale_count"));
        JSONObject data = new JSONObject(true);
        data.put("list", LastminuteStartEndpoints.dealItems(r, r.page(deals, PAGE_SIZE)));
        data.put("recommend", LastminuteStartEndpoints.dealItems(r, others.subList(0, Math.min(4, others.size()))));
        data.put("selection", selection);
        return data;
    }

    /**
     * The user's coupons in a state (status: available or unused, used, expired; all for none) whose minimum the order's
     * price reaches (all for none), paged (CouponResult). No coupon of the data is limited to a product (cid).
     */
    private Object coupons(Request r) {
        String uid = r.user().getString("uid");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<JSONObject> coupons = new ArrayList<>();
        for (JSONObject coupon : r.store().withIds("coupons", "uid", one(uid))) {
            boolean expired = coupon.getString("expire").compareTo(today) < 0;
            boolean used = coupon.getBooleanValue("used");
            String state = used ? "used" : expired ? "expired" : "available";
            String status = "unused".equals(r.param("status")) ? "available" : r.param("status");
            if ((status.isEmpty() || status.equals(state)) && coupon.getDoubleValue("min_price") <= r.doubleParam("price", Double.MAX_VALUE)) {
                JSONObject item = new JSONObject(true);
                item.put("id", coupon.getString("id"));
                item.put("code", coupon.getString("code"));
                item.put("amount", coupon.getString("amount"));
                item.put("title", coupon.getString("title"));
                item.put("rule_name", "满" + coupon.getString("min_price") + "可用");
                item.put("available_time", coupon.getString("expire"));
                item.put("is_expered", expired);
                coupons.add(item);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("count", coupons.size());
        data.put("list", r.page(coupons, PAGE_SIZE));
        return data;
    }

    /** Binds the unclaimed coupon with that code (id or coupon_num) and password (pwd or coupon_pwd) to the user (CouponAddResponse). */
    private Object addCoupon(Request r) {
        String uid = r.user().getString("uid");
        JSONObject coupon = r.store().find("coupons", "code", r.anyParam("id", "coupon_num"));
        JSONObject data = new JSONObject(true);
        String problem = coupon == null ? "优惠券不存在"
                : !coupon.getString("pwd").equals(r.anyParam("pwd", "coupon_pwd")) ? "优惠券密码错误"
                : !coupon.getString("uid").isEmpty() ? "优惠券已被领取" : null;
        if (problem == null) {
            coupon.put("uid", uid);
        }
        data.put("status", problem == null ? 1 : 0);
        data.put("msg", problem == null ? "添加成功" : problem);
        return data;
    }

    /** Binds to the user an unclaimed coupon of the app's channel (a coupon's channel), once per user and channel. */
    private Object channelCoupon(Request r) {
        String uid = r.user().getString("uid");
        JSONObject free = null;
        for (JSONObject coupon : r.store().list("coupons")) {
            if (r.param("channel").equals(coupon.getString("channel"))) {
                if (uid.equals(coupon.getString("uid"))) {
                    throw new ApiException(ApiException.FAILED, "已领取过该渠道的优惠券");
                }
                free = free == null && coupon.getString("uid").isEmpty() ? coupon : free;
            }
        }
        if (free == null) {
            throw new ApiException(ApiException.FAILED, "该渠道没有可领取的优惠券");
        }
        free.put("uid", uid);
        return null;
    }

    /**
     * OrdersAll: the user's orders of a list type (unpay or unpaid, unused, toreview: paid and not commented yet,
     * extra_info: waiting for the travellers' details; apply_refund: refunding; all),
     * newest first, each with its state and page as its detail gives them, its deal as its goods and the ways to pay it.
     */
    private Object orders(Request r) {
        boolean toReview = "toreview".equals(r.param("type"));
        String wanted = "unpay".equals(r.param("type")) || "unpaid".equals(r.param("type")) ? "unpaid"
                : "unused".equals(r.param("type")) || toReview ? "paid"
                : "extra_info".equals(r.param("type")) ? "fill_info"
                : "apply_refund".equals(r.param("type")) ? "refunding"
                : "all".equals(r.param("type")) || r.param("type").isEmpty() ? null : "";
        List<JSONObject> orders = new ArrayList<>();
        for (JSONObject order : r.store().withIds("orders", "uid", one(r.user().getString("uid")))) {
            LastminuteOrderEndpoints.expireIfLate(order);
            if ((wanted == null || wanted.equals(order.getString("status"))) && !(toReview && order.containsKey("comment"))) {
                orders.add(order);
            }
        }
        orders.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        JSONArray list = new JSONArray();
        for (JSONObject order : r.page(orders, PAGE_SIZE)) {
            JSONObject deal = r.store().byId("deals", order.getString("deal_id"));
            JSONObject category = deal == null ? null : r.store().byId("categories", deal.getString("category_id"));
            JSONObject goods = new JSONObject(true);
            goods.put("lid", order.getString("deal_id"));
            goods.put("num", order.getString("num"));
            goods.put("rooms", "0");
            goods.put("total_price", order.getString("price"));
            goods.put("lastminute_title", deal == null ? "" : deal.getString("title"));
            goods.put("products_title", deal == null ? "" : deal.getString("title"));
            goods.put("lastminute_img", deal == null ? "" : deal.getString("pic"));
            goods.put("cate_short_name", category == null ? "" : category.getString("name"));
            JSONObject item = new JSONObject(true);
            item.put("id", order.getString("id"));
            item.put("order_id", order.getString("id"));
            LastminuteOrderEndpoints.putState(r, order, item);
            item.put("submit_time", order.getString("time"));
            item.put("total_price", order.getString("price"));
            item.put("available_payment_method", LastminuteOrderEndpoints.PAYMENT_METHODS);
            JSONArray goodsList = new JSONArray();
            goodsList.add(goods);
            item.put("goods", goodsList);
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("count", orders.size());
        data.put("page", r.param("page"));
        data.put("pageSize", String.valueOf(list.size()));
        data.put("server_time", String.valueOf(System.currentTimeMillis() / 1000));
        data.put("list", list);
        return data;
    }

    /** Follows or unfollows another user (uid); eachOther tells whether they follow back (FollowResult). */
    private Object follow(Request r, boolean add) {
        String me = r.user().getString("uid");
        String other = r.anyParam("uid", "user_id", "follow_uid");
        if (r.store().find("users", "uid", other) == null || other.equals(me)) {
            throw new ApiException(ApiException.FAILED, "不能关注该用户");
        }
        JSONObject existing = null;
        boolean eachOther = false;
        for (JSONObject follow : r.store().list("follows")) {
            existing = me.equals(follow.getString("uid")) && other.equals(follow.getString("follow_uid")) ? follow : existing;
            eachOther |= other.equals(follow.getString("uid")) && me.equals(follow.getString("follow_uid"));
        }
        if (add && existing == null) {
            JSONObject follow = new JSONObject(true);
            follow.put("uid", me);
            follow.put("follow_uid", other);
            r.store().add("follows", follow);
            JinnangUserEndpoints.addNotification(r, other, "fans", r.user(), r.user().getString("username") + "关注了你", null);
        } else if (!add && existing != null) {
            r.store().remove("follows", existing);
        }
        JSONObject data = new JSONObject(true);
        data.put("result", true);
        data.put("eachOther", add && eachOther);
        return data;
    }

    /** The users that uid (or the signed-in user) follows, or its fans, paged. */
    private Object friends(Request r, String key, String otherKey) {
        String uid = r.anyParam("uid", "user_id");
        uid = uid.isEmpty() ? r.user().getString("uid") : uid;
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject follow : r.store().withIds("follows", key, one(uid))) {
            JSONObject user = r.store().find("users", "uid", follow.getString(otherKey));
            if (user != null) {
                users.add(AccountEndpoints.publicUser(user));
            }
        }
        return r.page(users, PAGE_SIZE);
    }

    /** A forum reply (tid, message, photoids_str) by the signed-in user to a stored thread; data is the reply's page (ArticleReply). */
    private Object addReply(Request r) {
        JSONObject user = r.user();
        if (r.param("message").isEmpty() && r.param("photoids_str").isEmpty()) {
            throw new ApiException(ApiException.FAILED, "回复内容不能为空");
        }
        if (r.store().find("threads", "id", r.param("tid")) == null) {
            throw new ApiException(ApiException.FAILED, "帖子不存在");
        }
        JSONObject reply = new JSONObject(true);
        reply.put("id", r.store().nextId("replies"));
        reply.put("tid", r.param("tid"));
        reply.put("uid", user.getString("uid"));
        reply.put("message", r.param("message"));
        reply.put("photos", r.param("photoids_str"));
        r.store().add("replies", reply);
        JSONObject data = new JSONObject(true);
        data.put("url", r.baseUrl() + "/bbs/thread-" + r.param("tid") + ".html#pid" + reply.getString("id"));
        return data;
    }
}
