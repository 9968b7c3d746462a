/*
 * Sends the app's requests through MyVolley's queue to a MockWebServer on loopback and checks what
 * arrives on both ends. Each test enqueues canned responses, adds a request, and waits through
 * OfflineApp.waitFor until a listener has stored a result. The server's recorded requests are then
 * read in order. Setup binds the server and initialises MyVolley; teardown stops the queue and the
 * server in that order.
 */
package com.evtaren.app.uklottery.core;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.evtaren.app.uklottery.OfflineApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The app's requests through MyVolley's OkHttp3Stack against a MockWebServer on loopback. */
@RunWith(RobolectricTestRunner.class)
public class HttpStackTest {

    // windows-1252: '€' is 0x80, so both Volley's ISO-8859-1 default and UTF-8 would garble it.
    private static final Charset CHARSET = Charset.forName("windows-1252");
    /**
     * '£' is also a single byte in windows-1252, so a wrong charset breaks both symbols.
     */
    private static final String PAGE = "Jackpot £5 or €5";

    /**
     * JUnit makes a new instance per test, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; server.url builds URLs with it.
        server.start(InetAddress.getLoopbackAddress(), 0);
        MyVolley.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // Stopping the queue before the server keeps Volley's threads from reaching a closed port.
        MyVolley.getRequestQueue().stop();
        server.shutdown();
    }

    @Test
    public void resultQueryDecodesPlainAndGzipBodiesAndRotatesUserAgent() throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        // Closing the gzip stream writes its trailer, so the bytes are complete before
        // toByteArray.
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write(PAGE.getBytes(CHARSET));
        }
        // The server answers in enqueue order: the first fetch gets the plain body, the second
        // gets the gzip one.
        server.enqueue(page(PAGE.getBytes(CHARSET)));
        server.enqueue(page(zipped.toByteArray()).setHeader("Content-Encoding", "gzip"));

        // Both must decode to PAGE: the charset comes from Content-Type, and gzip must be undone
        // before decoding.
        assertEquals(PAGE, fetch());
        assertEquals(PAGE, fetch());

        String[] agents = new String[2];
        for (int i = 0; i < 2; i++) {
            // Waits up to five seconds per request, taking them in the order they arrived.
            RecordedRequest request = server.takeRequest(5, SECONDS);
            assertEquals("gzip", request.getHeader("Accept-Encoding"));
            assertTrue(request.getHeader("Accept").startsWith("text/html,"));
            agents[i] = request.getHeader("User-Agent");
        }
        List<String> all = Arrays.asList(ResultQueryRequest.userAgents);
        // The second agent must follow the first in userAgents, wrapping round. With three agents
        // and the first at index 2, the second is at (2 + 1) % 3 = 0.
        int first = all.indexOf(agents[0]);
        assertTrue(first >= 0);
        assertEquals(all.get((first + 1) % all.size()), agents[1]);
    }

    @Test
    public void initSessionResponseStartsSessionAndCallsListener() throws Exception {
        server.enqueue(new MockResponse().setBody("<html>home</html>"));
        // A last session time of 0 makes hasValidSession false until the response below arrives.
        InitSessionRequest.setLastSessionTime(0);
        AtomicBoolean ready = new AtomicBoolean();
        String url = server.url("/").toString();
        // Volley 1.2.1 has no setRedirectUrl, so the hard-coded site URL is replaced here.
        InitSessionRequest request = new InitSessionRequest(() -> ready.set(true)) {
            @Override
            public String getUrl() {
                return url;
            }
        };
        assertFalse(InitSessionRequest.hasValidSession());

        MyVolley.addRequestToQueue(request);

        assertTrue(OfflineApp.waitFor(ready::get));
        assertTrue(InitSessionRequest.hasValidSession());
        assertEquals("gzip", server.takeRequest(5, SECONDS).getHeader("Accept-Encoding"));
    }

    @Test
    public void postWithoutParametersSendsAnEmptyBody() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        AtomicReference<Object> result = new AtomicReference<>();
        // The same reference serves as listener and error listener, so it ends up holding either
        // the body or a VolleyError.
        MyVolley.addRequestToQueue(new StringRequest(Request.Method.POST,
                server.url("/").toString(), result::set, result::set));
        assertTrue(OfflineApp.waitFor(() -> result.get() != null));
        assertEquals("ok", result.get());
        // A POST with no parameters must still go out, with a body of zero bytes.
        assertEquals(0, server.takeRequest(5, SECONDS).getBodySize());
    }

    /**
     * The body is written as raw bytes, so the client must decode it using the charset named in
     * Content-Type.
     */
    private static MockResponse page(byte[] body) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=windows-1252")
                .setBody(new Buffer().write(body));
    }

    /** Queues a ResultQueryRequest and returns the delivered string, or the Volley error. */
    private Object fetch() {
        AtomicReference<Object> result = new AtomicReference<>();
        MyVolley.addRequestToQueue(new ResultQueryRequest(server.url("/results").toString(),
                result::set, result::set, false));
        // Fails the test if neither listener has run within OfflineApp.waitFor's limit.
        assertTrue(OfflineApp.waitFor(() -> result.get() != null));
        return result.get();
    }
}
