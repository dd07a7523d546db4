package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;

/**
 * Stand-in for the jinnang private chat's calls (data: jinnang-chat.json): the messages between the signed-in user and
 * another user before or after a time (seconds), newest first; sending one (it becomes the last message of both
 * users' sessions), reporting one, and marking a session read.
 */
public class JinnangChatEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route(this::messages, "/qyer/user/session_msg");
        server.route(this::send, "/qyer/send/msg");
        server.route(this::report, "/qyer/report/msg");
        server.route(this::readed, "/qyer/set/msg_readed");
    }

    private static boolean between(JSONObject msg, String a, String b) {
        return a.equals(msg.getString("from")) && b.equals(msg.getString("to"))
                || b.equals(msg.getString("from")) && a.equals(msg.getString("to"));
    }

    private Object messages(Request r) {
        String me = r.user().getString("uid");
        String peer = r.param("uid");
        long time = (long) r.doubleParam("time", System.currentTimeMillis() / 1000);
        boolean after = "after".equals(r.param("type"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject msg : r.store().list("chat_messages")) {
            long second = msg.getLongValue("dateline") / 1000;
            if (between(msg, me, peer) && (after ? second > time : second < time)) {
                found.add(msg);
            }
        }
        // The count nearest to the time, newest first.
        found.sort((a, b) -> Long.compare(a.getLongValue("dateline"), b.getLongValue("dateline")));
        if (!after) {
            Collections.reverse(found);
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject msg : found.subList(0, Math.min(r.intParam("count", 15), found.size()))) {
            JSONObject from = r.store().find("users", "uid", msg.getString("from"));
            JSONObject to = r.store().find("users", "uid", msg.getString("to"));
            JSONObject entity = new JSONObject(true);
            entity.put("pmid", msg.getString("id"));
            entity.put("msgfromid", from.getString("uid"));
            entity.put("msgfrom_uname", from.getString("username"));
            entity.put("msgfrom_avatar", from.getString("avatar"));
            entity.put("msgtoid", to.getString("uid"));
            entity.put("msgto_uname", to.getString("username"));
            entity.put("msgto_avatar", to.getString("avatar"));
            entity.put("type", msg.getString("type"));
            entity.put("message", msg.getString("message"));
            entity.put("src", msg.getString("src"));
            entity.put("w", msg.getIntValue("w"));
            entity.put("h", msg.getIntValue("h"));
            entity.put("dateline", msg.getLongValue("dateline"));
            list.add(entity);
        }
        if (after) {
            Collections.reverse(list);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return data;
    }

    private Object send(Request r) {
        JSONObject user = r.user();
        JSONObject peer = r.store().find("users", "uid", r.param("uid"));
        if (peer == null) {
            throw new ApiException(40004, "no such user");
        }
        boolean img = "img".equals(r.param("type"));
        JSONObject msg = new JSONObject(true);
        msg.put("id", String.valueOf(r.store().nextId("chat_messages")));
        msg.put("from", user.getString("uid"));
        msg.put("to", peer.getString("uid"));
        msg.put("type", img ? "img" : "text");
        msg.put("message", img ? "" : r.param("message"));
        msg.put("src", img ? r.param("message") : "");
        msg.put("w", r.intParam("w", 0));
        msg.put("h", r.intParam("h", 0));
        msg.put("dateline", System.currentTimeMillis());
        r.store().add("chat_messages", msg);
        lastMessage(r, user.getString("uid"), peer, msg, "0");
        lastMessage(r, peer.getString("uid"), user, msg, "1");
        JSONObject data = new JSONObject(true);
        data.put("id", msg.getString("id"));
        return data;
    }

    /** The owner's session with the other user shows the message (as the session list shows its last one). */
    private static void lastMessage(Request r, String owner, JSONObject other, JSONObject msg, String isnew) {
        JSONObject session = null;
        for (JSONObject s : r.store().list("sessions")) {
            if (owner.equals(s.getString("uid")) && other.getString("uid").equals(s.getString("msgfromid"))) {
                session = s;
            }
        }
        if (session == null) {
            session = new JSONObject(true);
            session.put("uid", owner);
            session.put("msgfromid", other.getString("uid"));
            session.put("msgfrom_uname", other.getString("username"));
            session.put("msgfrom_avatar", other.getString("avatar"));
            r.store().add("sessions", session);
        }
        session.put("message", msg.getString("message"));
        session.put("type", msg.getString("type"));
        session.put("dateline", msg.getLongValue("dateline") / 1000);
        session.put("isnew", isnew);
    }

    private Object report(Request r) {
        String me = r.user().getString("uid");
        JSONObject msg = r.store().byId("chat_messages", r.param("pmid"));
        if (msg == null || !me.equals(msg.getString("from")) && !me.equals(msg.getString("to"))) {
            throw new ApiException(40004, "no such message");
        }
        JSONObject report = new JSONObject(true);
        report.put("pmid", msg.getString("id"));
        report.put("uid", me);
        report.put("reason", r.param("reason"));
        r.store().add("chat_reports", report);
        return null;
    }

    private Object readed(Request r) {
        String me = r.user().getString("uid");
        for (JSONObject s : r.store().list("sessions")) {
            if (me.equals(s.getString("uid")) && r.param("uid").equals(s.getString("msgfromid"))) {
                s.put("isnew", "0");
            }
        }
        return null;
    }
}
