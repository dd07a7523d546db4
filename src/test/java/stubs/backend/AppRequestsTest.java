package stubs.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.jinnang.bean.post.HomePost;
import com.torbelio.android.jinnang.httptask.HttpApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;

/** The apps' own request classes reach the back-end replacement through the base-URL setting and parse its answers. */
@RunWith(RobolectricTestRunner.class)
public class AppRequestsTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T> T await(Observable<T> observable) {
        final List<T> results = new ArrayList<>();
        final List<Throwable> errors = new ArrayList<>();
        observable.subscribe(results::add, errors::add);
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && errors.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("errors: " + errors, errors.isEmpty() && !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void homeFeedRequestComesBackAsTheAppsBean() {
        Map<String, String> params = QyerReqFactory.getDefaultParams();
        params.put("tag_id", "126043");
        QyerRequest<HomePost> request = QyerReqFactory.newGet(HttpApi.URL_GET_HOME_POST, HomePost.class, params);

        HomePost homePost = await(JoyHttp.getLauncher().launchRefreshOnly(request));

        assertEquals(2, homePost.getList().size());
        assertEquals(server.store().list("cities").size(), homePost.getSearchSpecialExtras().size());
    }
}
