/*
 * Robolectric tests of WeiboLogin against a local BackendStub, with sign-in results scripted
 * through WeiboAuth. Every listener callback is recorded as a string in heard, so whole sequences
 * can be compared at once. Before each test the backend starts and its URL is stored under the api
 * setting; afterward it stops. The last two tests call WeiboLogin's static helpers directly: HTTP
 * date and charset parsing, and turning a response's caching headers into an HttpCache entry.
 */
package weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendStub;
import cn.bmob.v3.listener.OtherLoginListener;
import network.HttpCache;
import network.RawResponse;
import util.SpUtil;

@RunWith(RobolectricTestRunner.class)
public class WeiboLoginTest {
    private BackendStub backend;
    private Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds callbacks in order: in plus the weibo uid on success, the code and message on failure,
     * or cancel.
     */
    private List<String> heard = new ArrayList<>();
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh login and an empty
     * heard.
     */
    private WeiboLogin login = new WeiboLogin(app, "key", "http://127.0.0.1/callback", new OtherLoginListener() {
        @Override
        public void onSuccess(JSONObject authData) {
            heard.add("in " + authData.optJSONObject("weibo").optString("uid"));
        }

        @Override
        public void onFailure(int code, String message) {
            heard.add(code + " " + message);
        }

        @Override
        public void onCancel() {
            heard.add("cancel");
        }
    });

    @Before
    public void startBackend() throws Exception {
        backend = BackendStub.start();
        // Points the api setting at this test's backend, whose _User table is counted below.
        new SpUtil(app).putValue("api", backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void signInIsSavedAndLoggedInThenReused() throws Exception {
        // An existing qq entry must survive: the weibo data is added beside it, not written over
        // it.
        new SpUtil(app).putValue("AuthData", "{\"qq\":{\"openid\":\"q1\"}}");
        Bundle signIn = new Bundle();
        signIn.putString("uid", "1001");
        signIn.putString("access_token", "token-1");
        signIn.putString("expires_in", "3600");
        WeiboAuth.finishNextSignIn(signIn);
        login.login();
        JSONObject saved = new JSONObject(new SpUtil(app).getValue("AuthData", ""));
        assertEquals("q1", saved.getJSONObject("qq").getString("openid"));
        assertEquals("token-1", saved.getJSONObject("weibo").getString("access_token"));
        // expires_in is stored as an absolute time in milliseconds, so 3600 seconds become now
        // plus 3,600,000.
        assertTrue(saved.getJSONObject("weibo").getLong("expires_in") > System.currentTimeMillis());

        // The second login has no new sign-in scripted, yet reports the same uid, and the backend
        // still holds one user, so a known uid does not add a second row.
        login.login();
        assertEquals("[in 1001, in 1001]", heard.toString());
        assertEquals(1, backend.rows("_User").size());
    }

    @Test
    public void cancelErrorAndNoNetworkReachTheUser() {
        // The first login, with nothing scripted, ends in cancel.
        login.login();
        WeiboAuth.failNextSignIn(new WeiboException("denied"));
        login.login();
        Bundle expired = new Bundle();
        expired.putString("access_token", "token-1");
        // A token without expires_in gets expiresTime 0 from parseAccessToken, so isSessionValid
        // is false and the failure carries the same code as the sign-in error before it.
        WeiboAuth.finishNextSignIn(expired);
        login.login();
        assertEquals("[cancel, 9014 denied, 9014 授权无效或已过期]", heard.toString());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, the user is told by a toast.
        login.login();
        assertEquals("无网络连接...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void parsesHttpDatesAndCharsets() {
        // 784111777000 is that instant in epoch milliseconds, and unparseable text gives 0.
        assertEquals(784111777000L, WeiboLogin.parseHttpDate("Sun, 06 Nov 1994 08:49:37 GMT"));
        assertEquals(0, WeiboLogin.parseHttpDate("yesterday"));
        Map<String, String> headers = new HashMap<>();
        // Without Content-Type the charset falls back to ISO-8859-1, the HTTP/1.1 default;
        // otherwise the charset parameter is used.
        assertEquals("ISO-8859-1", WeiboLogin.getCharset(headers));
        headers.put("Content-Type", "text/html; charset=GBK");
        assertEquals("GBK", WeiboLogin.getCharset(headers));
    }

    /**
     * Arguments alternate name and value, so an odd count throws ArrayIndexOutOfBoundsException;
     * the one-byte body stands as the response data.
     */
    private static HttpCache.Entry entry(String... headers) {
        RawResponse response = new RawResponse();
        response.headers = new HashMap<>();
        for (int i = 0; i < headers.length; i += 2) {
            response.headers.put(headers[i], headers[i + 1]);
        }
        response.data = new byte[] {1};
        return WeiboLogin.toCacheEntry(response);
    }

    @Test
    public void cacheEntriesFollowTheResponseHeaders() {
        long now = System.currentTimeMillis();
        HttpCache.Entry entry = entry("Cache-Control", "max-age=60", "ETag", "e1");
        // max-age=60 puts the hard expiry 60 seconds after now, within a second of the clock read
        // above.
        assertEquals(now + 60000, entry.ttl, 1000);
        assertEquals("e1", entry.etag);
        // Adding must-revalidate drops the hard expiry to now.
        assertEquals(now, entry("Cache-Control", "max-age=60, must-revalidate").ttl, 1000);
        entry = entry("Date", "Sun, 06 Nov 1994 08:49:37 GMT", "Expires", "Sun, 06 Nov 1994 08:51:37 GMT");
        // Without max-age, freshness is Expires minus Date, here 2 minutes, added to the local
        // clock; serverDate keeps the parsed Date.
        assertEquals(now + 120000, entry.softTtl, 1000);
        assertEquals(784111777000L, entry.serverDate);
        // no-cache and no-store responses give no entry at all.
        assertNull(entry("Cache-Control", "no-cache"));
        assertNull(entry("Cache-Control", "private, no-store"));
    }
}
