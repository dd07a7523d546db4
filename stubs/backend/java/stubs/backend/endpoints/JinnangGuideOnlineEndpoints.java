package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;

/**
 * Stand-in for the online guide call of the guide service: /qyer/guide/online?jn_id= answers the guide
 * (updateguide, a list of one) and its top-level catalogs (pagedetail) from guide_catalogs; an unknown
 * guide is an error. /guide/down_record?guide_id= counts one more download of the guide.
 */
public class JinnangGuideOnlineEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route(this::online, "/qyer/guide/online");
        server.route(this::downRecord, "/guide/down_record");
    }

    private Object downRecord(Request r) {
        JSONObject guide = r.store().byId("guides", r.param("guide_id"));
        if (guide == null) {
            throw new ApiException(404, "锦囊不存在");
        }
        guide.put("download_count", String.valueOf(Long.parseLong(guide.getString("download_count")) + 1));
        return null;
    }

    private Object online(Request r) {
        JSONObject guide = r.store().byId("guides", r.param("jn_id"));
        if (guide == null) {
            throw new ApiException(404, "锦囊不存在");
        }
        JSONObject catalogs = r.store().find("guide_catalogs", "jn_id", guide.getString("id"));
        JSONObject answer = new JSONObject();
        answer.put("updateguide", Collections.singletonList(guide));
        answer.put("pagedetail", catalogs == null ? new ArrayList<>() : catalogs.getJSONArray("pagedetail"));
        return answer;
    }
}
