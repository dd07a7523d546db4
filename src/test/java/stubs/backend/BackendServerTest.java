package stubs.backend;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The rules the back-end replacement rests on: envelope and error codes, sessions, the batch endpoint, filters and paging. */
public class BackendServerTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signInIssuesTheTokenThatLaterCallsNeedUntilLogout() throws IOException {
        assertEquals(20003, get("/lastminute/order/unpaycount").getIntValue("status"));
        assertEquals(20003, get("/lastminute/order/unpaycount?oauth_token=nope").getIntValue("status"));
        assertEquals(20323, post("/app/user/login", "username=%E5%B0%8F%E7%8E%8B%E5%8E%BB%E6%97%85%E8%A1%8C&password=bad").getIntValue("status"));
        assertEquals(20324, post("/qyer/user/login", "username=13700000003&password=x2024").getIntValue("status"));

        JSONObject login = post("/user/login", "username=86-13800000001&password=wang2024");
        String token = login.getJSONObject("data").getJSONObject("oauth_token").getString("access_token");
        assertEquals(token, login.getJSONObject("data").getString("access_token"));
        JSONObject unpaid = get("/lastminute/order/unpaycount?oauth_token=" + token);
        assertEquals(1, unpaid.getIntValue("status"));
        assertEquals(1, unpaid.getJSONObject("data").getIntValue("count"));

        assertEquals(1, post("/app/user/logout", "oauth_token=" + token).getIntValue("status"));
        assertEquals(20004, get("/lastminute/order/unpaycount?oauth_token=" + token).getIntValue("status"));
    }

    @Test
    public void phoneSignInNeedsTheCodeLastSentToThatPhone() throws IOException {
        assertEquals(1, post("/lastminute/user/send_phone_code", "phone=13900000002").getIntValue("status"));
        String code = server.store().sentSmsCode("13900000002");
        assertEquals(0, post("/lastminute/user/login_by_phone", "phone=13900000002&activecode=x" + code).getIntValue("status"));
        JSONObject login = post("/lastminute/user/login_by_phone", "phone=13900000002&activecode=" + code);
        assertEquals("1002", login.getJSONObject("data").getString("uid"));
        assertEquals(0, post("/lastminute/user/login_by_phone", "phone=13900000002&activecode=" + code).getIntValue("status"));
    }

    @Test
    public void fetchAnswersEachAliasFromItsPathWithItsOwnParams() throws IOException {
        JSONObject data = get("//app/api/fetch?apis=lastminute-app_selected_product:first,lastminute-app_selected_product:second"
                + "&pageSize=2&first%5Bpage%5D=0&second%5Bpage%5D=1").getJSONObject("data");
        assertEquals(get("/lastminute/app_selected_product?pageSize=2&page=0").get("data"), data.get("first"));
        assertEquals(get("/lastminute/app_selected_product?pageSize=2&page=1").get("data"), data.get("second"));
        assertEquals(2, data.getJSONArray("second").size());

        assertEquals(20003, get("/app/api/fetch?apis=app-time:time,lastminute-order-unpaycount:unpaid").getIntValue("status"));
    }

    @Test
    public void dealListsAreFilteredByKeywordAndIdsAndPaged() throws IOException {
        JSONObject all = get("/lastminute/goods/lastm_list?kw=%E6%9B%BC%E8%B0%B7&sequence=priceAsc").getJSONObject("data");
        assertEquals(2, all.getIntValue("count"));
        JSONArray second = get("/lastminute/goods/lastm_list?kw=%E6%9B%BC%E8%B0%B7&sequence=priceAsc&page=2&page_size=1")
                .getJSONObject("data").getJSONArray("lastminutes");
        assertEquals(1, second.size());
        assertEquals(all.getJSONArray("lastminutes").getJSONObject(1).getString("id"), second.getJSONObject(0).getString("id"));

        JSONArray byIds = get("/lastminute/get_list_byid?id=5003,5001").getJSONArray("data");
        assertEquals(2, byIds.size());
    }

    @Test
    public void favouritesChangedAreReadBack() throws IOException {
        String token = post("/app/user/login", "username=13900000002&password=li2024").getJSONObject("data").getString("access_token");
        assertEquals(0, get("/lastminute/user/userinfo_count?oauth_token=" + token).getJSONObject("data").getIntValue("favor_count"));
        assertEquals(1, post("/lastminute/add_favor", "id=5004&oauth_token=" + token).getIntValue("status"));
        assertEquals(1, get("/lastminute/user/userinfo_count?oauth_token=" + token).getJSONObject("data").getIntValue("favor_count"));
        assertEquals("5004", get("/lastminute/favor_list?oauth_token=" + token).getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("id"));
        post("/lastminute/del_favor", "id=5004&oauth_token=" + token);
        assertEquals(0, get("/lastminute/favor_list?oauth_token=" + token).getJSONObject("data").getJSONArray("list").size());
    }

    @Test
    public void downloadsHonourRange() throws IOException {
        HttpURLConnection whole = open("/files/app-update.txt");
        whole.setRequestMethod("HEAD");
        int length = Integer.parseInt(whole.getHeaderField("Content-Length"));

        HttpURLConnection part = open("/files/app-update.txt");
        part.setRequestProperty("Range", "bytes=2-5");
        assertEquals(206, part.getResponseCode());
        assertEquals("bytes 2-5/" + length, part.getHeaderField("Content-Range"));
        assertEquals(4, Request.readAll(part.getInputStream()).length);
    }

    private HttpURLConnection open(String path) throws IOException {
        return (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
    }

    private JSONObject get(String path) throws IOException {
        return JSON.parseObject(new String(Request.readAll(open(path).getInputStream()), StandardCharsets.UTF_8));
    }

    private JSONObject post(String path, String form) throws IOException {
        HttpURLConnection connection = open(path);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return JSON.parseObject(new String(Request.readAll(connection.getInputStream()), StandardCharsets.UTF_8));
    }
}
