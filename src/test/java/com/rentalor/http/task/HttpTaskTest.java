/*
 * Runs the HttpTask layer against the stub back end, which is started before each test and stopped
 * after it. Screen tasks go through ExActivity.executeHttpTask and are reported to the Host's
 * callbacks; plain tasks go through run, which attaches an Envelope listener, executes and waits.
 * The await helper polls with short sleeps and idles the main looper, where results are delivered.
 * The tests check how envelope status, HTTP status and connection failures become failed codes,
 * how a cache-only task answers from a result that an earlier task saved, and that an aborted task
 * reports only the abort.
 */
package com.rentalor.http.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.rentalor.activity.ExActivity;
import com.rentalor.context.ExApplication;
import com.rentalor.http.ApiBaseUrl;
import com.rentalor.http.params.HttpTaskParams;
import com.rentalor.http.request.HttpTaskRequest;
import com.rentalor.http.response.HttpTaskResponse;
import com.rentalor.http.task.listener.HttpTaskStringListener;
import com.torbelio.android.lastminute.response.FeedbackResponse;
import com.torbelio.android.lib.httptask.QyerJsonListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.backend.BackendServer;

/** Layer B against the back-end replacement: screen tasks, the envelope, failed codes, the cache, abort. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExApplication.class)
public class HttpTaskTest {

    /**
     * Records each callback in order: "pre" with the task's id, then the response object or the
     * failed code.
     */
    public static class Host extends ExActivity {
        final List<Object> events = new ArrayList<>();

        @Override
        public void onHttpTaskPre(int what) {
            events.add("pre" + what);
        }

        @Override
        public void onHttpTaskSuccess(int what, HttpTaskResponse resp) {
            events.add(resp);
        }

        @Override
        public void onHttpTaskFailed(int what, int failedCode) {
            events.add(failedCode);
        }
    }

    /** Records what a QyerJsonListener reports. */
    static class Envelope extends QyerJsonListener<JSONObject> {
        /**
         * Set by onTaskResult or onTaskFailed; done is true as soon as either one arrived.
         */
        JSONObject result;
        Integer failedCode;
        String failedMsg;
        /**
         * Returned from onTaskSaveCache: the cache test sets it for the network run, so its result
         * is kept under the cache key.
         */
        boolean saveCache;
        /**
         * Abort sets neither result nor failedCode, so done stays false and run cannot wait on an
         * aborted task.
         */
        boolean aborted;

        Envelope() {
            super(JSONObject.class);
        }

        @Override
        public void onTaskResult(JSONObject result) {
            this.result = result;
        }

        @Override
        public void onTaskFailed(int code, String msg) {
            failedCode = code;
            failedMsg = msg;
        }

        @Override
        public boolean onTaskSaveCache(com.torbelio.android.lib.httptask.QyerResponse<JSONObject> result) {
            return saveCache;
        }

        @Override
        public void onTaskAbort() {
            aborted = true;
        }

        boolean done() {
            return result != null || failedCode != null;
        }
    }

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        // A test that stops the server itself sets the field to null, so it is not stopped twice.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Fails with "timed out" after 10 seconds; each pass sleeps 10 ms, then runs what the main
     * looper has queued.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * cacheOnly limits the task to the cache, and saveCache decides whether a network result is
     * kept.
     */
    private static Envelope run(HttpTaskParams params, boolean cacheOnly, boolean saveCache) throws Exception {
        Envelope listener = new Envelope();
        listener.saveCache = saveCache;
        HttpTask task = new HttpTask(params);
        task.setListener(listener);
        task.setCacheOnly(cacheOnly);
        task.execute();
        await(listener::done);
        return listener;
    }

    /**
     * A network-only run whose result is not saved.
     */
    private static Envelope run(HttpTaskParams params) throws Exception {
        return run(params, false, false);
    }

    @Test
    public void screenTaskPostsFormAndFillsTheJsonResponse() throws Exception {
        final Host host = Robolectric.buildActivity(Host.class).create().get();
        List<NameValuePair> form = new ArrayList<>();
        form.add(new BasicNameValuePair("content", "页面打不开"));
        FeedbackResponse response = new FeedbackResponse();
        host.executeHttpTask(7, HttpTaskRequest.newPost("https://open.travelapp.example/app_feedback/add", form), response);
        // The pre callback comes before the call returns, so it is already first in the list.
        assertEquals("pre7", host.events.get(0));
        await(() -> host.events.size() == 2);
        // The response object passed in is filled and handed back, not a copy.
        assertSame(response, host.events.get(1));
        assertTrue(response.isSuccess());

        // Clearing the form sends an empty post, which the back end rejects.
        form.clear();
        host.executeHttpTask(7, HttpTaskRequest.newPost("https://open.travelapp.example/app_feedback/add", form), new FeedbackResponse());
        await(() -> host.events.size() == 4);
        // The rejection still arrives through onHttpTaskSuccess, as a response whose isSuccess is
        // false with the server's info text.
        FeedbackResponse failed = (FeedbackResponse) host.events.get(3);
        assertFalse(failed.isSuccess());
        assertEquals("请填写反馈内容", failed.getInfo());
    }

    @Test
    public void envelopeStatusAndHttpErrorsBecomeFailedCodes() throws Exception {
        // Without a login token, the envelope's status and info become the failed code and
        // message.
        Envelope noToken = run(HttpTaskParams.newGet("http://open.app-backend.example/lastminute/favor_list_vtwo"));
        assertEquals(Integer.valueOf(20003), noToken.failedCode);
        assertEquals("请先登录", noToken.failedMsg);

        // An unknown path fails with the HTTP status 404 as its code.
        Envelope missing = run(HttpTaskParams.newPost("http://open.app-backend.example/no/such/path"));
        assertEquals(Integer.valueOf(404), missing.failedCode);

        server.stop();
        ApiBaseUrl.set(server.baseUrl()); // the stopped server's port on this machine, which refuses at once
        // Cleared so tearDown does not stop the server again.
        server = null;
        Envelope down = run(HttpTaskParams.newGet("http://open.app-backend.example/app/time"));
        assertEquals(Integer.valueOf(HttpTask.FAILED_NETWORK), down.failedCode);
    }

    @Test
    public void cacheOnlyTaskAnswersFromWhatASavedTaskKept() throws Exception {
        HttpTaskParams params = HttpTaskParams.newPost("http://open.app-backend.example/app/feedback/add");
        params.addParam("content", "好");
        // The cache key ties the two runs of these parameters to one cached result.
        params.setCacheKey("feedback-cache");

        // A network run with saveCache true, so its result is kept under the key.
        Envelope fromNet = run(params, false, true);
        assertTrue(fromNet.result != null);

        // With the server stopped, the cache-only run can be answered only from the cache.
        server.stop();
        server = null;
        assertEquals(fromNet.result, run(params, true, false).result);

        HttpTaskParams other = HttpTaskParams.newGet("http://open.app-backend.example/app/time");
        other.setCacheKey("never-saved");
        // A key no task has saved under gives FAILED_NO_CACHE.
        assertEquals(Integer.valueOf(HttpTask.FAILED_NO_CACHE), run(other, true, false).failedCode);
    }

    @Test
    public void abortedTaskReportsAbortAndNothingElse() throws Exception {
        Envelope listener = new Envelope();
        HttpTask task = new HttpTask(HttpTaskParams.newGet("http://open.app-backend.example/app/time"));
        task.setListener(listener);
        task.execute();
        // The task counts as running right after execute, before any answer came.
        assertTrue(task.isRunning());
        task.abort();
        // onTaskAbort is called before abort returns, and the task stops counting as running.
        assertTrue(listener.aborted);
        assertFalse(task.isRunning());
        // The wait and the looper run give a late answer time to arrive; neither result nor
        // failure is reported.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(listener.result);
        assertNull(listener.failedCode);
    }
}
