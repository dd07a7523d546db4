/*
 * Sends the apps' own request classes through the JoyHttp launcher to the BackendServer started
 * for each test. The test then checks the parsed beans and the login token flow. await and run
 * subscribe to the returned Observable and step the main looper until a value or error arrives.
 * Teardown logs out so no user carries over between tests.
 */
package stubs.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.JoyError;
import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.manager.AccountListener;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.auth.sso.SNSBean;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.bean.post.HomePost;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.MainHtpUtil;
import com.torbelio.android.jinnang.httptask.UserHtpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
        // Logs out before stopping the server, so a user saved by the login test does not reach
        // the next test.
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
        server.stop();
    }

    /**
     * Fails unless the request produced at least one value and no error. It returns the first
     * value.
     */
    private static <T> T await(Observable<T> observable) {
        List<Throwable> errors = new ArrayList<>();
        List<T> results = run(observable, errors);
        assertTrue("errors: " + errors, errors.isEmpty() && !results.isEmpty());
        return results.get(0);
    }

    /**
     * Results can be empty if the 10 s limit passes. The loop idles the main looper, where results
     * are delivered, and yields so the network threads can run.
     */
    private static <T> List<T> run(Observable<T> observable, List<Throwable> errors) {
        final List<T> results = new ArrayList<>();
        observable.subscribe(results::add, errors::add);
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && errors.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return results;
    }

    @Test
    public void homeFeedRequestsComeBackAsTheAppsBean() {
        QyerRequest<HomePost> together = QyerReqFactory.newGet(HttpApi.URL_GET_HOME_POST, HomePost.class,
                MainHtpUtil.getPostDataParams(1, 10, true, "126043"));
        HomePost togetherTab = await(JoyHttp.getLauncher().launchRefreshOnly(together));
        // Both counts come from the data BackendServer serves for this request.
        assertEquals(2, togetherTab.getList().size());
        assertEquals("9501", togetherTab.getHome_together_act().getActivity_id());

        QyerRequest<HomePost> hot = QyerReqFactory.newGet(HttpApi.URL_APP_API_FETCH, HomePost.class,
                MainHtpUtil.getPostDataWithHotParams(1, 10, true, "-1"));
        HomePost discoverTab = await(JoyHttp.getLauncher().launchRefreshOnly(hot));
        // The hot feed returns every post in the server's store, so its size is read from the
        // store instead of hard-coded.
        assertEquals(server.store().list("posts").size(), discoverTab.getHomePost().getList().size());
    }

    @Test
    public void signedInTokenIsKeptByTheAppAndCarriedByItsLaterCalls() {
        // The default parameters are extended with credentials that BackendServer accepts for
        // login.
        Map<String, String> account = QyerReqFactory.getDefaultParams();
        account.put("username", "86-13800000001");
        account.put("password", "wang2024");
        // The URL names another host, but the request reaches BackendServer through the base-URL
        // setting.
        QyerRequest<User> login = QyerReqFactory.newPost("https://open.api.example/app/user/login", User.class, account);
        User user = await(JoyHttp.getLauncher().launchRefreshOnly(login));
        // Saving the user makes the manager's token equal to the access token from the login
        // answer.
        QyerUserManager.getInstance(QaApplication.getContext()).setUser(user);
        String token = QaApplication.getUserManager().getUserToken();
        assertEquals(user.getOauth_token().getAccess_token(), token);

        QyerRequest<String> push = QyerReqFactory.newGet(HttpApi.URL_PUSH_REST_NUM, String.class, UserHtpUtil.getPushParams());
        // The push request builds its parameters from the saved user, so this answer depends on
        // the setUser call above.
        assertEquals("1001", await(JoyHttp.getLauncher().launchRefreshOnly(push)));

        final boolean[] loggedOut = {false};
        // Logout runs asynchronously. Only success sets the flag, and the loop below waits up to
        // 10 s for it.
        QaApplication.getUserManager().loginOut(new AccountListener() {
            public void onAccountTaskPre() {
            }

            public void onAccountTaskSuccess(Object object) {
                loggedOut[0] = true;
            }

            public void onAccountTaskFailed(String message, int status, SNSBean bean) {
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (!loggedOut[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(loggedOut[0]);
        List<Throwable> errors = new ArrayList<>();
        // run is used instead of await because this call is expected to fail. The token from
        // before logout is passed explicitly.
        run(JoyHttp.getLauncher().launchRefreshOnly(QyerReqFactory.newPost(HttpApi.URL_USER_FOLLOW, String.class,
                UserHtpUtil.getFollowTaParams("1002", token))), errors);
        // After logout, BackendServer rejects the old token with the asserted status, carried in
        // the JoyError.
        assertEquals(20004, ((JoyError) errors.get(0)).getStatus());
    }
}
