/*
 * Runs NetworkClient requests against the local platform server held by the base class. It also
 * checks how ApiResponse reads replies, how a failed request moves the API URL to a spare, and how
 * failed reports are kept in RequestCacheStore and resent. closedUrl supplies an address on which
 * connections should fail. call turns the callback pair into a returned string so each test reads
 * as straight-line code. retries reads the retry count of the oldest cached row, which is how the
 * cache tests observe resending.
 */
package org.cocos2dx.TerransForce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.s.core.common.ParamMap;
import com.s.core.common.SDataCenter;
import com.s.core.entity.ApiResponse;
import com.s.core.net.CachedRequest;
import com.s.core.net.NetworkClient;
import com.s.core.net.RequestCacheStore;
import com.s.core.net.RequestCallback;
import com.s.core.notification.SNotificationCenter;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NetworkTest extends GameTestBase {

    /**
     * Binding to port 0 lets the system pick a free loopback port. The socket closes when the try
     * block ends, so the returned URL names a port that no longer has a listener.
     */
    private static String closedUrl() throws Exception {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return "http://127.0.0.1:" + s.getLocalPort() + "/";
        }
    }

    /** The reply of one request, or "fail:errorType". */
    private static String call(int method, String action, Map<String, String> params) {
        // A one-element array, because the anonymous callback cannot assign a local. Null means no
        // reply yet.
        String[] reply = new String[1];
        NetworkClient.request(RuntimeEnvironment.getApplication(), method, action, params, new RequestCallback() {
            public void onSuccess(String r) { reply[0] = r; }
            public void onFailure(int type, String msg) { reply[0] = "fail:" + type; }
        });
        // Both callbacks fill the slot, so a success or a failure ends the wait.
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    private static int retries() {
        List<CachedRequest> rows = RequestCacheStore.getInstance().loadAll();
        // -1 stands for an empty cache, which keeps it apart from a freshly cached row whose count
        // is 0. The loop in failedReportsAreCachedAndResent waits for -1 to see a row dropped.
        return rows.isEmpty() ? -1 : rows.get(0).retryCount;
    }

    @Test
    public void requestsReachTheServerAndRepliesTheCallback() throws Exception {
        // The uid returned by login is reused for antiaddiction, so both calls refer to the same
        // server-side account.
        ApiResponse login = new ApiResponse(call(2, "login", Map.of("account", "player1")));
        assertTrue(login.success);
        String uid = login.data.getString("userId");
        assertEquals("player1", server.received("login").get(0).get("account"));
        ApiResponse status = new ApiResponse(call(1, "antiaddiction", Map.of("uid", uid)));
        // A new account on the platform server starts with real-name status "0".
        assertEquals("0", status.data.getString("real_name_status"));
        assertEquals(uid, server.received("antiaddiction").get(0).get("uid"));
        // The server has no handler for "nosuch", so it answers 404. That status comes back
        // through onFailure as the type.
        assertEquals("fail:404", call(2, "nosuch", Map.of()));
        // Reserved characters are percent-encoded, and a space is expected as %20 rather than "+".
        // For example "a&b=c d" becomes a%26b%3Dc%20d.
        assertEquals("n=a%26b%3Dc%20d", new ParamMap<>(Map.of("n", "a&b=c d")).toQueryString());
    }

    @Test
    public void apiResponseRules() throws Exception {
        // Code 0 marks success. msg becomes message, and an object under data is exposed as data.
        ApiResponse ok = new ApiResponse("{\"code\":0,\"msg\":\"ok\",\"data\":{\"a\":1}}");
        assertTrue(ok.success);
        assertEquals("ok", ok.message);
        assertEquals(1, ok.data.getInt("a"));
        // A non-zero code is a failure, but its msg is still read. Here data is the string "x"
        // rather than an object, and the check at the end of the test expects data to be empty in
        // that case.
        ApiResponse err = new ApiResponse("{\"code\":10001,\"msg\":\"bad\",\"data\":\"x\"}");
        assertFalse(err.success);
        assertEquals("bad", err.message);
        // A reply with no code, a non-JSON body and a null body must each give a failed response
        // whose data is an empty object rather than null. The input itself serves as the assertion
        // message.
        for (String s : new String[] {"{\"msg\":\"no code\"}", "<html>", null}) {
            ApiResponse r = new ApiResponse(s);
            assertFalse(s, r.success);
            assertEquals(0, r.data.length());
        }
        assertEquals(0, err.data.length());
    }

    @Test
    public void failedRequestSwitchesToTheSpareUrlAndReportsIt() throws Exception {
        startGame();
        SDataCenter dc = SDataCenter.getInstance();
        dc.setApiURL(closedUrl());
        dc.setSpareURLs(new String[] {server.url()});
        dc.setUseSpareURL(true);
        List<Object> posted = new ArrayList<>();
        // Records every value posted when the spare URL takes over. The test expects exactly one
        // notification, carrying 0.
        SNotificationCenter.getInstance().addObserver(dc.KEY_SPARE_URL_CHANGED, (k, v) -> posted.add(v));
        // The first login goes to the closed port and fails.
        assertTrue(call(2, "login", Map.of("account", "player1")).startsWith("fail:"));
        // After that failure the API URL is the spare server.
        assertEquals(server.url(), dc.getApiURL());
        assertEquals(List.of(0), posted);
        // The retried login succeeds on the spare. Its success is followed by one netreport naming
        // the URL now in use.
        assertTrue(new ApiResponse(call(2, "login", Map.of("account", "player1"))).success);
        waitFor(() -> server.received("netreport").size() == 1);
        assertEquals(server.url(), server.received("netreport").get(0).get("url"));
        // A 404 from the spare is an HTTP error reply, and the URL assertion after it shows that
        // such a reply does not switch the URL again.
        assertEquals("fail:404", call(2, "nosuch", Map.of()));
        assertEquals(server.url(), dc.getApiURL());
        // Only one login reached the server, so the request that failed on the closed port was not
        // replayed to the spare.
        assertEquals(1, server.received("login").size());
    }

    @Test
    public void failedReportsAreCachedAndResent() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        RequestCacheStore store = RequestCacheStore.getInstance();
        store.init(ctx);
        String closed = closedUrl();
        SDataCenter.getInstance().setApiURL(closed);
        // The comma, the "=" and the empty value check that cached params come back exactly as
        // given.
        Map<String, String> params = Map.of("roleName", "A, B=C", "serverName", "");
        NetworkClient.report(ctx, "role", params);
        waitFor(() -> retries() == 0);
        // The cached row keeps the full URL, base plus action, that was used when the report was
        // made.
        assertEquals(closed + "role", store.loadAll().get(0).url);
        assertEquals(params, store.loadAll().get(0).params);
        // A second row, saved directly, that points at the live server's netreport action.
        store.save(2, server.url() + "netreport", Map.of("url", "u1"));
        SDataCenter.getInstance().setApiURL(server.url());
        startGame();
        // Starting the game resends the cache. The netreport row is delivered and removed. The
        // role row stays, because its stored URL still points at the closed port, and its count
        // rises to 1.
        waitFor(() -> server.received("netreport").size() == 1 && store.loadAll().size() == 1 && retries() == 1);
        assertEquals("u1", server.received("netreport").get(0).get("url"));
        // Each retryAll adds one to the count: n=2, 3 and 4 expect counts 2, 3 and 4. At n=5 the
        // expected value is -1, meaning the row is dropped after the fifth failed attempt.
        for (int n = 2; n <= 5; n++) {
            int want = n < 5 ? n : -1;
            store.retryAll();
            waitFor(() -> retries() == want);
        }
        // The role report never reaches the server, even though setApiURL now names it, because
        // the cached row resends to its stored URL.
        assertTrue(server.received("role").isEmpty());
    }
}
