package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;

/**
 * Stand-in for the insurance calls of the order module (OrderApi.getInsuranceAreaList): the destinations that the
 * insurance product {@code pid} covers, from "insurance_areas" (each lists the products that cover it under "pids").
 */
public class InsuranceEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route(this::areas, "/qyer/order/insurance_area");
    }

    private Object areas(Request r) {
        String pid = r.param("pid");
        List<JSONObject> areas = new ArrayList<>();
        for (JSONObject area : r.store().list("insurance_areas")) {
            JSONArray pids = area.getJSONArray("pids");
            if (pids != null && pids.contains(pid)) {
                JSONObject answer = new JSONObject(true);
                answer.put("id", area.getString("id"));
                answer.put("name", area.getString("name"));
                answer.put("first_letter", area.getString("first_letter"));
                areas.add(answer);
            }
        }
        if (areas.isEmpty()) {
            throw new ApiException(ApiException.FAILED, "该保险没有可选的目的地");
        }
        return areas;
    }
}
