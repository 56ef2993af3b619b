/* Stand-in for the Weibo sign-in SDK, which no registry here serves; the sign-in service itself is not rebuilt. */
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * No one signs in here: anthorize answers onCancel, unless a test has handed over the outcome
 * of the next sign-in with finishNextSignIn or failNextSignIn.
 */
public class WeiboAuth {
    private static Bundle nextResult;
    private static WeiboException nextError;

    /**
     * The arguments are ignored here, while the real SDK builds its sign-in request from the app
     * key, redirect URL and scope.
     */
    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
    }

    /** For tests: the values a finished sign-in gives (uid, access_token, expires_in). */
    public static void finishNextSignIn(Bundle values) {
        nextResult = values;
    }

    /** For tests: the next sign-in fails with this error. */
    public static void failNextSignIn(WeiboException error) {
        nextError = error;
    }

    public void anthorize(WeiboAuthListener listener) {
        Bundle result = nextResult;
        WeiboException error = nextError;
        nextResult = null;
        nextError = null;
        if (result != null) {
            listener.onComplete(result);
        } else if (error != null) {
            listener.onWeiboException(error);
        } else {
            listener.onCancel();
        }
    }
}
