/*
 * Robolectric tests that drive HttpUtil against a MockWebServer started fresh for each test. Every
 * call is posted with a callback, and Await advances the paused main looper until the callback has
 * fired, so replies delivered through the main thread arrive. Recorder keeps whichever of result
 * or error came back. setUp turns retries and cache off through HttpUtil.newConfig() before each
 * test, and single tests switch them on per builder or add interceptors.
 */
package com.daltetec.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.daltetec.http.entity.ErrorInfo;
import com.daltetec.http.entity.Result;
import com.daltetec.http.impl.DefaultParamInterceptor;
import com.daltetec.http.interceptor.HttpCodeInterceptor;
import com.daltetec.http.test.TestUserApi;
import com.daltetec.http.test.TestUserCallback;
import com.daltetec.http.test.TestUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    /**
     * Target type for the "data" member of the JSON reply; only its name is checked.
     */
    static class User {
        String name;
    }

    /**
     * Records the outcome of one call; done() is the condition that post and assertCancelled wait
     * on.
     */
    static class Recorder<T> extends Callback<T> {
        Result<T> result;
        ErrorInfo error;
        /**
         * Set only on success, so it stays false for a call that failed.
         */
        boolean onMainThread;

        @Override
        public void onSuccess(Result<T> result) {
            this.result = result;
            // True only when onSuccess runs on the thread that owns the main looper.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onFail(ErrorInfo error) {
            this.error = error;
        }

        /**
         * A call counts as finished once either callback has stored its value, so a failure also
         * ends the wait.
         */
        boolean done() {
            return result != null || error != null;
        }
    }

    private MockWebServer server;

    @Before
    public void setUp() throws IOException {
        // A new server per test keeps request counts and connection sequence numbers starting from
        // zero in every test.
        server = new MockWebServer();
        server.start();
        // With no retries, each failing reply in the failure tests costs exactly one request;
        // retriesNon2xxUpToTheRetryCount raises the count per builder instead.
        HttpUtil.newConfig().retryCount(0).useCache(false);
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    /**
     * Wraps data unparsed in a code 200 "ok" envelope, so it can be an object or an array;
     * json("{}") gives {"code":200,"message":"ok","data":{}}.
     */
    private static MockResponse json(String data) {
        return new MockResponse().setBody("{\"code\":200,\"message\":\"ok\",\"data\":" + data + "}");
    }

    /**
     * Posts and then blocks in Await until the recorder is done, failing the test after about 15
     * seconds if neither callback fires.
     */
    private <T> Recorder<T> post(HttpUtil.Builder builder, Recorder<T> callback) throws Exception {
        builder.build().post(callback);
        Await.until(callback::done);
        return callback;
    }

    /**
     * Builder aimed at the given path on this test's mock server.
     */
    private HttpUtil.Builder to(String path) {
        return HttpUtil.newBuilder().url(server.url(path).toString());
    }

    private ErrorInfo fail(HttpUtil.Builder builder) throws Exception {
        // The empty braces make an anonymous subclass, whose generic superclass keeps User as a
        // type argument that reflection can read.
        Recorder<User> callback = post(builder, new Recorder<User>() {});
        // A failing call must not also deliver a result.
        assertNull(callback.result);
        return callback.error;
    }

    @Test
    public void typedPostParsesDataObjectOrArrayOnTheMainThread() throws Exception {
        // Object form: the envelope's code and message land in the Result and data is parsed into
        // one User.
        server.enqueue(json("{\"name\":\"ann\"}"));
        Recorder<User> one = post(to("/user"), new Recorder<User>() {});
        assertEquals(200, one.result.code);
        assertEquals("ok", one.result.message);
        assertEquals("ann", one.result.data.name);
        // The success callback must run on the main looper's thread, not the network thread.
        assertTrue(one.onMainThread);

        // Array form: the same envelope with a JSON array as data is parsed into User[] when the
        // recorder is typed that way.
        server.enqueue(json("[{\"name\":\"ann\"},{\"name\":\"bob\"}]"));
        Recorder<User[]> many = post(to("/users"), new Recorder<User[]>() {});
        assertEquals("bob", many.result.data[1].name);
    }

    @Test
    public void stringCallbackGetsTheRawText() throws Exception {
        // The body is not an envelope at all, yet the string callback still succeeds with code
        // 200.
        server.enqueue(new MockResponse().setBody("plain text"));
        // A one-element array lets the anonymous callback store the result while the local
        // variable stays effectively final.
        final Result[] got = new Result[1];
        to("/text").build().post(new StringCallback() {
            @Override
            public void onSuccess(Result result) {
                got[0] = result;
            }
        });
        Await.until(() -> got[0] != null);
        assertEquals(200, got[0].code);
        assertEquals("plain text", got[0].response);
    }

    @Test
    public void failuresCarryTheirCodes() throws Exception {
        // Starting and then shutting down a second server yields a URL on which nothing listens;
        // this connection failure is expected to give code -1.
        MockWebServer down = new MockWebServer();
        down.start();
        String unreachable = down.url("/user").toString();
        down.shutdown();
        assertEquals(-1, fail(HttpUtil.newBuilder().url(unreachable)).code);

        // An HTTP error status is passed on as the error code, here 404.
        server.enqueue(new MockResponse().setResponseCode(404));
        assertEquals(404, fail(to("/user")).code);

        // A 200 reply whose body is not JSON is expected to fail with -2.
        server.enqueue(new MockResponse().setBody("<html>not json</html>"));
        assertEquals(-2, fail(to("/user")).code);

        // A string that is not a URL is expected to fail with -3.
        assertEquals(-3, fail(HttpUtil.newBuilder().url("not a url")).code);
    }

    @Test
    public void codeInterceptorTurnsAReplyIntoAFailure() throws Exception {
        // This interceptor returns true for every result whose code is not 200; the test expects
        // such a result to go to onFail, with the envelope's code and message copied into
        // ErrorInfo.
        HttpUtil.newConfig().addInterceptor(new HttpCodeInterceptor() {
            @Override
            public boolean interceptCallback(Result result) {
                return result.code != 200;
            }
        });
        server.enqueue(new MockResponse().setBody("{\"code\":401,\"message\":\"token expired\",\"data\":{}}"));
        ErrorInfo error = fail(to("/user"));
        assertEquals(401, error.code);
        assertEquals("token expired", error.msg);
    }

    @Test
    public void configAddsCommonParamsHeadersUserAgentAndSignature() throws Exception {
        // Supplies one common param, one header and the User-Agent, all three of which are checked
        // on the recorded request.
        HttpUtil.newConfig().addInterceptor(new DefaultParamInterceptor() {
            @Override
            public void addCommonParams(HashMap<String, String> paramMap) {
                paramMap.put("channel", "ali");
            }

            @Override
            public void addHeader(HashMap<String, String> headers) {
                headers.put("X-Token", "t1");
            }

            @Override
            public String getUserAgent() {
                return "game/1.0";
            }
        });
        // The signature covers the url, so the request goes to a fixed host through the server.
        ProxySelector original = ProxySelector.getDefault();
        // Every URI, whatever its host, goes through the mock server acting as an HTTP proxy, so
        // the request can name sign.test and still be answered.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(server.getHostName(), server.getPort())));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        // The finally block puts the old selector back even if the post fails, so later tests
        // connect directly again.
        try {
            server.enqueue(json("{}"));
            post(HttpUtil.newBuilder().url("http://sign.test/user").addParam("uid", "u1"), new Recorder<User>() {});
        } finally {
            ProxySelector.setDefault(original);
        }
        // takeRequest returns the request the proxy route delivered, with its headers and form
        // body.
        RecordedRequest request = server.takeRequest();
        assertEquals("t1", request.getHeader("X-Token"));
        assertEquals("game/1.0", request.getHeader("User-Agent"));
        // The body is form-encoded, so the common param shows up as channel=ali next to uid=u1.
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("channel=ali"));
        // HMAC-SHA1 of "POST&http://sign.test/user&channel=ali&uid=u1" with the default key.
        assertTrue(body, body.contains("signature=" + URLEncoder.encode("PAfU4Kv+luqAdmUQbiyR1oCQa8s=", "UTF-8")));
    }

    @Test
    public void retriesNon2xxUpToTheRetryCount() throws Exception {
        // One 500 and then a good reply: with one retry the call succeeds on its second request.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("busy"));
        server.enqueue(json("{\"name\":\"ann\"}"));
        assertEquals("ann", post(to("/user").setRetryCount(1), new Recorder<User>() {}).result.data.name);
        assertEquals(2, server.getRequestCount());
        // Discards the 500's request so the next takeRequest returns the retry; a sequence number
        // counts requests on one connection from 0, so 1 means the second request on the same
        // connection.
        server.takeRequest();
        // The 500 is closed before the retry, so the retry reuses its connection.
        assertEquals(1, server.takeRequest().getSequenceNumber());

        // Both attempts fail here, and the last status, 503, is the one reported; the third queued
        // reply is never fetched, so the count reaches 4, that is 2 from the first half plus 2.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(503));
        server.enqueue(json("{\"name\":\"ann\"}"));
        assertEquals(503, fail(to("/user").setRetryCount(1)).code);
        assertEquals(4, server.getRequestCount());
    }

    @Test
    public void cachedReplyIsServedUntilItsSecondsPass() throws Exception {
        // Gives the cache a directory from the application so cached replies can be stored.
        HttpUtil.newConfig().cachePath(RuntimeEnvironment.getApplication());
        server.enqueue(json("{\"name\":\"first\"}"));
        server.enqueue(json("{\"name\":\"second\"}"));
        // The first call fetches "first" and caches it for 2 seconds.
        assertEquals("first", post(to("/cached").useCache(true).setCacheTimeSeconds(2), new Recorder<User>() {}).result.data.name);
        Thread.sleep(300);

        // After 300 ms the cached "first" is served and the server still shows a single request.
        assertEquals("first", post(to("/cached").useCache(true).setCacheTimeSeconds(2), new Recorder<User>() {}).result.data.name);
        assertEquals(1, server.getRequestCount());

        // 300 ms plus 2000 ms exceeds the 2 second lifetime, so the third call fetches "second"
        // and the count rises to 2.
        Thread.sleep(2000);
        assertEquals("second", post(to("/cached").useCache(true).setCacheTimeSeconds(2), new Recorder<User>() {}).result.data.name);
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void cancelStopsTheInstanceTheUrlOrEveryCall() throws Exception {
        // Every reply holds its headers back for 3 seconds, so each call is still in flight when
        // the test cancels it.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return json("{}").setHeadersDelay(3, TimeUnit.SECONDS);
            }
        });
        // Repeated 20 times so a cancel that only sometimes reaches a call would show up.
        for (int round = 0; round < 20; round++) {
            // Two calls to /two and one to /other; cancel by URL must end just the two /two calls.
            List<Recorder<User>> two = postAndHold("/two", "/two", "/other");
            HttpUtil.cancel(server.url("/two").toString());
            assertCancelled(two.subList(0, 2));
            // The /other call, still waiting on its delayed headers, must stay pending.
            assertFalse(two.get(2).done());

            // Two new /two calls plus the /other call left over from the step above, all expected
            // to end by cancelAll.
            List<Recorder<User>> all = postAndHold("/two", "/two");
            all.add(two.get(2));
            HttpUtil.cancelAll();
            assertCancelled(all);
        }

        // Calls that several threads post to one url at once all reach the list cancel(url) walks.
        for (int round = 0; round < 5; round++) {
            // A synchronized list because eight threads add to it at once.
            final List<Recorder<User>> racing = Collections.synchronizedList(new ArrayList<Recorder<User>>());
            List<Thread> threads = new ArrayList<>();
            // 8 threads of 16 posts make 128 calls to /race in each round.
            for (int t = 0; t < 8; t++) {
                Thread thread = new Thread(() -> {
                    for (int i = 0; i < 16; i++) {
                        Recorder<User> callback = new Recorder<User>() {};
                        to("/race").build().post(callback);
                        racing.add(callback);
                    }
                });
                thread.start();
                threads.add(thread);
            }
            // Joining every thread first means all 128 posts were issued before the cancel runs.
            for (Thread thread : threads) {
                thread.join();
            }
            HttpUtil.cancel(server.url("/race").toString());
            assertCancelled(racing);
        }

        // Cancelling through the instance ends the call that instance posted.
        HttpUtil single = to("/one").build();
        Recorder<User> one = new Recorder<User>() {};
        single.post(one);
        single.cancel();
        assertCancelled(Collections.singletonList(one));
    }

    /** Posts to each path and waits until the server holds all of them. */
    private List<Recorder<User>> postAndHold(String... paths) throws Exception {
        List<Recorder<User>> callbacks = new ArrayList<>();
        for (String path : paths) {
            Recorder<User> callback = new Recorder<User>() {};
            to(path).build().post(callback);
            callbacks.add(callback);
        }
        // takeRequest blocks until a request arrives, so after one take per path every call has
        // reached the server and is waiting on its delayed headers.
        for (int i = 0; i < paths.length; i++) {
            server.takeRequest();
        }
        return callbacks;
    }

    /**
     * A cancelled call must end in onFail with code -1 and never in onSuccess.
     */
    private static void assertCancelled(List<Recorder<User>> callbacks) throws Exception {
        for (Recorder<User> callback : callbacks) {
            Await.until(callback::done);
            assertNull("a cancelled call got its reply", callback.result);
            assertEquals(-1, callback.error.code);
        }
    }

    @Test
    public void sampleApiGetsUserInfo() throws Exception {
        // Setting up the activity applies the global config that MainActivityTest checks, before
        // the sample API runs.
        Robolectric.buildActivity(MainActivity.class).setup();
        server.enqueue(json("{\"uid\":\"7\"}"));
        final Result[] got = new Result[1];
        TestUserApi.getUserInfo(server.url("/user/info").toString(), "u1", new TestUserCallback() {
            @Override
            public void onSuccess(Result result) {
                got[0] = result;
            }

            @Override
            public void onFail(ErrorInfo error) {
            }
        });
        Await.until(() -> got[0] != null);
        assertEquals("100", ((TestUserInfo) got[0].data).uid);
        // The sample API is expected to send the uid it was given as a form param.
        assertTrue(server.takeRequest().getBody().readUtf8().contains("uid=u1"));
    }
}
