package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONObject;

import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;

/**
 * Stand-in for the remaining jinnang calls (data: jinnang-rest.json): a site link that the app's link rules do not
 * know, translated into the link it stands for (site_links), or handed back as a plain page.
 */
public class JinnangRestEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route(this::translate, "/qyer/translate/url");
    }

    private Object translate(Request r) {
        JSONObject link = r.store().find("site_links", "url", r.param("url"));
        JSONObject data = new JSONObject(true);
        data.put("url", link == null ? r.param("url") : link.getString("to"));
        data.put("unknowType", link == null);
        return data;
    }
}
