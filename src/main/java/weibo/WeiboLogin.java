/*
 * Runs Weibo sign-in and forwards the result to ThirdPartyLogin, and also holds static helpers
 * that turn HTTP response headers into cache entries. login() reads the "AuthData" JSON kept
 * through SpUtil. A stored "weibo" entry is reused directly; otherwise the Weibo OAuth dialog is
 * started. WeiboAuthCallback saves a new token beside any stored "qq" entry, then logs in and
 * reports failure or cancel to the OtherLoginListener. The static helpers parse HTTP dates, read
 * the charset from Content-Type, and work out an absolute expiry time from Cache-Control, Expires
 * and Date.
 */
package weibo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.bmob.v3.listener.OtherLoginListener;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import network.HttpCache;
import network.RawResponse;

import thirdparty.ThirdPartyLogin;

import util.LogUtil;
import util.NetworkUtil;
import util.SpUtil;

import java.util.Date;
import java.util.Map;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiboLogin {
    private WeiboAuth weiboAuth;
    private Oauth2AccessToken accessToken;
    private SpUtil spUtil;
    private Context mContext;
    private OtherLoginListener loginListener;
    private String appKey;
    private String redirectUrl;

    /**
     * Leaves every field null, including spUtil, so only the static helpers can be used; login
     * needs the four-argument constructor.
     */
    public WeiboLogin() {
    }

    public WeiboLogin(Context context, String appKey, String redirectUrl, OtherLoginListener loginListener) {
        this.mContext = context;
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.loginListener = loginListener;
        spUtil = new SpUtil(mContext);
    }

    /**
     * Only the "weibo" object is copied, so other stored entries such as "qq" are not passed to
     * ThirdPartyLogin.
     */
    private void loginWithWeibo(JSONObject weiboUserInfo) throws JSONException {
        JSONObject baseInfo = new JSONObject();
        baseInfo.put("weibo", weiboUserInfo.optJSONObject("weibo"));
        new ThirdPartyLogin().login(mContext, baseInfo, loginListener);

    }

    final class WeiboAuthCallback implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            accessToken = Oauth2AccessToken.parseAccessToken(values);
            if (accessToken.isSessionValid()) {

                JSONObject authInfo = new JSONObject();
                try {
                    authInfo.put("uid", accessToken.getUid());
                    authInfo.put("access_token", accessToken.getToken());
                    authInfo.put("expires_in", accessToken.getExpiresTime());
                    String authData = spUtil.getValue("AuthData", "");
                    JSONObject saveObject = new JSONObject();
                    // 存在有其他授权信息，则把之前的授权信息保存
                    if (!TextUtils.isEmpty(authData)) {
                        JSONObject object = new JSONObject(authData);
                        if (object.has("qq")) {
                            saveObject.put("qq", object.getJSONObject("qq"));
                        }
                    }
                    saveObject.put("weibo", authInfo);
                    spUtil.putValue("AuthData", saveObject.toString());

                    JSONObject loginInfo = new JSONObject();
                    loginInfo.put("weibo", authInfo);
                    loginWithWeibo(loginInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (loginListener != null) {
                // The same code 9014 is reported for an invalid token and for an SDK exception.
                loginListener.onFailure(9014, "授权无效或已过期");
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            LogUtil.log("授权错误:" + e.getMessage());
            if (loginListener != null) {
                loginListener.onFailure(9014, e.getMessage());
            }
        }

        @Override
        public void onCancel() {
            if (loginListener != null) {
                loginListener.onCancel();
            }
        }
    }

    private void startWeiboAuth() {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            weiboAuth = new WeiboAuth(mContext, appKey, redirectUrl, "email");
            weiboAuth.anthorize(new WeiboAuthCallback());
        } else {
            // Without a network only a toast is shown; the listener is not notified.
            Toast.makeText(mContext, "无网络连接...", Toast.LENGTH_SHORT)
                    .show();
        }

    }

    public final void login() {
        String authData = spUtil.getValue("AuthData", "");


        if (TextUtils.isEmpty(authData)) {
            startWeiboAuth();
        } else {
            try {
                JSONObject object = new JSONObject(authData);
                // A stored token is reused without checking its expiry. The full stored JSON is
                // passed, but loginWithWeibo keeps only its "weibo" part.
                if (object.optJSONObject("weibo") != null) {
                    loginWithWeibo(new JSONObject(authData));
                } else {
                    startWeiboAuth();
                }

            } catch (JSONException e) {
                // Unparseable stored data stops here with no authorization and no callback.
                e.printStackTrace();
            }

        }
    }
    /**
     * Returns 0 when the date cannot be parsed, and callers treat 0 as "no date".
     */
    public static long parseHttpDate(String dateString) {
        long time = 0;
        try {
            Date date = DateUtils.parseDate(dateString);
            time = date.getTime();
        } catch (DateParseException e) {}
        return time;
    }

    /**
     * Parameters after the first ';' are scanned for an exact "charset" key: "text/html;
     * charset=UTF-8" gives "UTF-8". Without one, the HTTP default ISO-8859-1 is returned.
     */
    public static String getCharset(Map<String, String> headers) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";");
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2 && pair[0].equals("charset")) return pair[1];
            }
        }
        return "ISO-8859-1";
    }

    /**
     * Builds a cache entry from the response headers; returns null when the
     * response must not be cached.
     */
    public static HttpCache.Entry toCacheEntry(RawResponse response) {
        Map<String, String> headers = response.headers;
        long now = System.currentTimeMillis();

        String serverDate = headers.get("Date");
        long serverTimeInMillis = 0;
        if (serverDate != null) serverTimeInMillis = parseHttpDate(serverDate);


        String headerValue = headers.get("Cache-Control");
        long maxAgeInSecs = 0;
        boolean hasMaxAgeInSecs = false;
        if (headerValue != null) {
            String[] directives = headerValue.split(",");
            for (int i = 0; i < directives.length; i++) {
                String directive = directives[i].trim();
                // no-cache or no-store anywhere in the header means no entry at all.
                if ((directive.equals("no-cache")) || (directive.equals("no-store"))) return null;
                // A max-age that does not parse leaves the previous value in place.
                if (directive.startsWith("max-age="))
                    try {
                        maxAgeInSecs = Long.parseLong(directive.substring(8));
                    } catch (Exception e) {
                    }
                // This zeroes any max-age seen earlier; a max-age that appears later in the header
                // still overrides it.
                if ((directive.equals("must-revalidate")) || (directive.equals("proxy-revalidate"))) {
                    maxAgeInSecs = 0;
                }
            }
            // Set whenever Cache-Control exists, even without max-age, so Expires is then ignored.
            // For example, "public" alone gives an expiry of now.
            hasMaxAgeInSecs = true;
        }
        String serverExpires = headers.get("Expires");
        long serverExpiresInMillis = 0;
        if (serverExpires != null) serverExpiresInMillis = parseHttpDate(serverExpires);
        String serverEtag = headers.get("ETag");

        long maxAgeInMillis = 0;
        if (hasMaxAgeInSecs) {
            // max-age=60 gives now + 60000 ms, an absolute time in milliseconds.
            maxAgeInMillis = now + 1000 * maxAgeInSecs;
        } else if ((serverTimeInMillis > 0) && (serverExpiresInMillis >= serverTimeInMillis)) {
            // Taking Expires minus the server's Date keeps the client-server clock offset out of
            // the result. Date 12:00:00 with Expires 12:05:00 gives now + 300000.
            maxAgeInMillis = now + (serverExpiresInMillis - serverTimeInMillis);
        }
        HttpCache.Entry entry = new HttpCache.Entry();
        entry.data = response.data;
        entry.etag = serverEtag;
        // softTtl and ttl share the same absolute expiry; both are 0 when neither Cache-Control
        // nor a usable Expires/Date pair is present.
        entry.softTtl = maxAgeInMillis;
        entry.ttl = maxAgeInMillis;
        entry.serverDate = serverTimeInMillis;
        entry.responseHeaders = headers;
        return entry;
    }
}
