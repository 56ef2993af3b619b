/*
 * Hands a third-party login to a new ServerApi on each call. Results arrive only through the
 * listener, since login returns nothing.
 */
package thirdparty;

import android.content.Context;

import org.json.JSONObject;

import api.ServerApi;
import cn.bmob.v3.listener.OtherLoginListener;

/** Logs in or signs up on the backend with third-party auth data. */
public class ThirdPartyLogin {
    public void login(Context context, JSONObject authData, OtherLoginListener listener) {
        new ServerApi().otherLogin(context, authData, listener);
    }
}
