package stubs.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.bean.post.HomePost;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.MainHtpUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.Observable;

/** The apps' own request classes reach the back-end replacement through the base-URL setting and parse its answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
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
    public void homeFeedRequestsComeBackAsTheAppsBean() {
        QyerRequest<HomePost> together = QyerReqFactory.newGet(HttpApi.URL_GET_HOME_POST, HomePost.class,
                MainHtpUtil.getPostDataParams(1, 10, true, "126043"));
        HomePost togetherTab = await(JoyHttp.getLauncher().launchRefreshOnly(together));
        assertEquals(2, togetherTab.getList().size());
        assertEquals("9501", togetherTab.getHome_together_act().getActivity_id());

        QyerRequest<HomePost> hot = QyerReqFactory.newGet(HttpApi.URL_APP_API_FETCH, HomePost.class,
                MainHtpUtil.getPostDataWithHotParams(1, 10, true, "-1"));
        HomePost discoverTab = await(JoyHttp.getLauncher().launchRefreshOnly(hot));
        assertEquals(server.store().list("posts").size(), discoverTab.getHomePost().getList().size());
    }
}
