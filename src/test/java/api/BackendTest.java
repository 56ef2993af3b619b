/*
 * Exercises the app against a BackendStub started anew for each test, whose address is stored as
 * the "api" setting so app requests reach it. Tests either drive real screens through Robolectric
 * (feedback, update check) or call ServerApi directly. They then inspect the stub's stored rows
 * and the listener lines collected in heard. App.idle is called after each click or service start
 * before results are checked, and stopping the stub mid-test makes later requests fail.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selletor.dataanalyse.App;
import com.selletor.dataanalyse.R;
import com.selletor.dataanalyse.service.CheckNewVersionService;
import com.selletor.dataanalyse.ui.activity.FeedBackActivity;
import com.selletor.dataanalyse.ui.activity.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendStub;
import cn.bmob.v3.listener.EmailVerifyListener;
import cn.bmob.v3.listener.OtherLoginListener;
import cn.bmob.v3.listener.PushListener;
import cn.bmob.v3.listener.ResetPasswordListener;
import cn.bmob.v3.listener.XListener;
import crypto.AesCrypto;
import json.ResultElement;
import request.ApiRequest;
import util.SpUtil;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    private BackendStub backend;
    /**
     * The Robolectric application, used as the context for settings and for direct ServerApi
     * calls.
     */
    private Application app = RuntimeEnvironment.getApplication();
    /** What the listeners heard, one line a call. */
    private List<String> heard = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = BackendStub.start();
        // Points the app at this run's stub before anything sends a request, so each test talks to
        // its own stub.
        new SpUtil(app).putValue("api", backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Inserts a _User row holding only an email and returns what insert gives back.
     */
    private JsonObject user(String email) {
        JsonObject user = new JsonObject();
        user.addProperty("email", email);
        return backend.insert("_User", user);
    }

    /**
     * Records success as "ok " plus the result's JSON text, and failure as the code and message.
     * timestampIsTheServersClock cuts the three-character prefix off again.
     */
    private class Heard extends XListener {
        @Override
        public void onSuccess(ResultElement result) {
            heard.add("ok " + result);
        }

        @Override
        public void onFailure(int code, String message) {
            heard.add(code + " " + message);
        }
    }

    private FeedBackActivity openFeedback() {
        MainActivity main = App.start();
        App.menu(main, 0);
        // Menu entry 0 is expected to start FeedBackActivity. The activity is built from that very
        // intent, so it sees what the menu sent.
        return Robolectric.buildActivity(FeedBackActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private void send(FeedBackActivity activity, String content, String contact) {
        ((TextView) activity.findViewById(R.id.et_content)).setText(content);
        ((TextView) activity.findViewById(R.id.et_contact)).setText(contact);
        activity.findViewById(R.id.send).performClick();
        App.idle();
    }

    @Test
    public void feedbackIsStoredAndConfirmed() {
        FeedBackActivity activity = openFeedback();
        assertEquals("意见反馈", activity.getSupportActionBar().getTitle().toString());
        send(activity, "很好用", "qq 12345");
        // Feedback lands in the MXDataEncrypt table with content and contact as sent, and a
        // confirmation dialog is left showing.
        JsonObject row = backend.rows("MXDataEncrypt").get(0);
        assertEquals("很好用", row.get("content").getAsString());
        assertEquals("qq 12345", row.get("contact").getAsString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("已成功提交反馈内容,感谢您对本软件的支持!",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Revokes the phone-state permission to show that a send still stores its row without
        // access to telephony identifiers.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        send(activity, "没有设备号", "");
        assertEquals("没有设备号", backend.rows("MXDataEncrypt").get(1).get("content").getAsString());
    }

    @Test
    public void feedbackRefusesEmptyContentAndReportsAFailedSend() {
        FeedBackActivity activity = openFeedback();
        // Whitespace-only content counts as empty and is refused with a toast.
        send(activity, "  ", "me");
        assertEquals("请填写反馈内容!", ShadowToast.getTextOfLatestToast());
        // With the stub stopped the request cannot connect, and the activity reports the failure
        // by toast.
        backend.stop();
        send(activity, "内容", "");
        assertEquals("提交失败,请重试!", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the menu's update entry and runs the service it starts, as the system would. */
    private MainActivity checkForUpdate() {
        MainActivity main = App.start();
        App.menu(main, 1);
        // The toast appears as soon as the menu is tapped, before the service runs.
        assertEquals("正在检测是否有新版本...", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(main).getNextStartedService();
        // startCommand(0, 1) passes no flags and start id 1, together with the intent the menu
        // fired.
        Robolectric.buildService(CheckNewVersionService.class, started).create().startCommand(0, 1);
        App.idle();
        return main;
    }

    private void version(int code, String packageName) {
        JsonObject row = new JsonObject();
        row.addProperty("newVersionCode", code);
        row.addProperty("newVersionName", "v" + code);
        row.addProperty("packageName", packageName);
        // Each row's download path and description embed its code, so assertions can tell which
        // row was chosen.
        row.addProperty("newApkDownLoadPath", "http://127.0.0.1/app-" + code + ".apk");
        row.addProperty("newVersionDescription", "更新说明 " + code);
        backend.insert("NewVersion", row);
    }

    @Test
    public void updateCheckShowsTheNewestVersion() {
        // Rows go in out of order and one belongs to another package. The dialog must show code 5,
        // the highest for this package, and ignore the higher 9 of other.app.
        version(3, "com.selletor.dataanalyse");
        version(5, "com.selletor.dataanalyse");
        version(4, "com.selletor.dataanalyse");
        version(9, "other.app");
        MainActivity main = checkForUpdate();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("更新说明 5", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The download button belongs to MainActivity's receiver dialog, which starts ACTION_VIEW
        // on the chosen row's path.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/app-5.apk", view.getDataString());
    }

    @Test
    public void updateCheckSaysUpToDateOrNoNetwork() {
        // A row with code 1 is not treated as newer than the installed app.
        version(1, "com.selletor.dataanalyse");
        checkForUpdate();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        backend.stop();
        // The same no-network toast covers a backend that cannot be reached.
        checkForUpdate();
        assertEquals("无网络连接,请检查手机网络!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timestampIsTheServersClock() {
        new ServerApi().getTimestamp(app, new Heard());
        // substring(3) strips Heard's "ok " prefix, so the result's JSON text must be a bare
        // number of seconds. The stub's clock may differ from the device's by up to 5 seconds.
        long seconds = Long.parseLong(heard.get(0).substring(3));
        assertEquals(System.currentTimeMillis() / 1000, seconds, 5);
    }

    @Test
    public void resetPasswordAndEmailVerifyKnowOnlyStoredEmails() {
        user("known@example.com");
        ResetPasswordListener reset = new ResetPasswordListener() {
            @Override
            public void onSuccess() {
                heard.add("reset ok");
            }

            @Override
            public void onFailure(int code, String message) {
                heard.add("reset " + code);
            }
        };
        EmailVerifyListener verify = new EmailVerifyListener() {
            @Override
            public void onSuccess() {
                heard.add("verify ok");
            }

            @Override
            public void onFailure(int code, String message) {
                heard.add("verify " + code);
            }
        };
        // No idle step separates these calls from the assertion, so each callback must have run by
        // the time its call returns. 205 is the failure code for an address that is not stored.
        new ServerApi().resetPassword(app, "known@example.com", reset);
        new ServerApi().resetPassword(app, "other@example.com", reset);
        new ServerApi().requestEmailVerify(app, "known@example.com", verify);
        new ServerApi().requestEmailVerify(app, "other@example.com", verify);
        assertEquals("[reset ok, reset 205, verify ok, verify 205]", heard.toString());
    }

    @Test
    public void pushesAreRecordedWithTheirWhere() throws Exception {
        PushListener listener = new PushListener() {
            @Override
            public void onSuccess() {
                heard.add("pushed");
            }

            @Override
            public void onFailure(int code, String message) {
                heard.add(code + " " + message);
            }
        };
        JSONObject where = new JSONObject().put("deviceType", "android");
        new ServerApi().pushMessage(app, "你好", where, listener);
        new ServerApi().pushData(app, new JSONObject().put("count", 2), null, listener);
        assertEquals("[pushed, pushed]", heard.toString());
        List<JsonObject> pushes = backend.rows("_Push");
        // pushMessage wraps text as {"alert": text}, pushData stores its JSON unchanged, and a
        // null where leaves the field out of the row.
        assertEquals("{\"alert\":\"你好\"}", pushes.get(0).get("data").toString());
        assertEquals("{\"deviceType\":\"android\"}", pushes.get(0).get("where").toString());
        assertEquals("{\"count\":2}", pushes.get(1).get("data").toString());
        assertNull(pushes.get(1).get("where"));
    }

    @Test
    public void otherLoginSignsUpOnceAndSavesTheSession() throws Exception {
        final JSONObject authData = new JSONObject().put("weibo", new JSONObject().put("uid", "42").put("access_token", "t"));
        OtherLoginListener listener = new OtherLoginListener() {
            @Override
            public void onSuccess(JSONObject data) {
                // Records whether the listener got back the very authData object passed in,
                // compared by identity.
                heard.add("in " + (data == authData));
            }

            @Override
            public void onFailure(int code, String message) {
                heard.add(code + " " + message);
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }
        };
        new ServerApi().otherLogin(app, authData, listener);
        String firstToken = new SpUtil(app).getValue("sessionToken", "");
        // Logging in twice with the same auth data must reuse the one _User row but issue a new
        // session token each time.
        new ServerApi().otherLogin(app, authData, listener);
        assertEquals("[in true, in true]", heard.toString());
        assertEquals(1, backend.rows("_User").size());
        // The saved user JSON and the sessionToken setting must agree with the backend row and
        // with each other.
        JSONObject saved = new JSONObject(new SpUtil(app).getValue("user", ""));
        assertEquals(backend.rows("_User").get(0).get("objectId").getAsString(), saved.getString("objectId"));
        String token = new SpUtil(app).getValue("sessionToken", "");
        assertEquals(saved.getString("sessionToken"), token);
        assertTrue(!firstToken.equals(token));

        // A null listener is allowed here, and the request must carry the latest session token.
        new ServerApi().pushMessage(app, "hi", null, null);
        assertEquals(token, backend.lastParams("/8/push").get("sessionToken").getAsString());
    }

    @Test
    public void apiRequestBuildsUrlHeadersAndSignedParams() throws Exception {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("params", new JSONObject());
        new SpUtil(app).putValue("sessionToken", "session-1");
        // A relative path is joined to the address stored under the key named by the third
        // argument, "api".
        ApiRequest find = new ApiRequest(app, 1, "api", "/8/find", paramMap);
        assertEquals(backend.url() + "/8/find", find.url);
        assertNotNull(find.headers.get("User-Agent"));
        // Params gain the stored session token, an app signature, client info with caller and
        // package, the version string, and a timestamp in seconds within 5 of now.
        assertEquals("session-1", find.params.getString("sessionToken"));
        assertNotNull(find.params.getString("appSign"));
        assertEquals("Android", find.params.getJSONObject("client").getString("caller"));
        assertEquals(app.getPackageName(), find.params.getJSONObject("client").getJSONObject("ex").getString("package"));
        assertEquals("v3.3.7", find.params.getString("v"));
        assertEquals(System.currentTimeMillis() / 1000, find.params.getLong("timestamp"), 5);
        // The signature is the MD5 of the final params' JSON text, so any later change to params
        // would no longer match it.
        assertEquals(AesCrypto.md5(find.params.toString()), find.signature);

        // The second request gets a new params object, independent of the first.
        paramMap.put("params", new JSONObject());
        // An absolute URL is kept as it is, and the create path goes out without the stored
        // session token.
        ApiRequest create = new ApiRequest(app, 1, "api", "http://127.0.0.1:1/8/create", paramMap);
        assertEquals("http://127.0.0.1:1/8/create", create.url);
        assertTrue(!create.params.has("sessionToken"));
    }

    @Test
    public void aesCryptoDigestsAndRoundTrips() {
        // md5 returns 32 lower-case hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AesCrypto.md5("abc"));
        AesCrypto crypto = new AesCrypto("0123456789abcdef");
        byte[] cipher = crypto.encrypt("数据".getBytes());
        assertEquals("数据", new String(crypto.decrypt(cipher)));
        // A different key decrypts to null, and a 5-character key encrypts to null; Aes.check
        // turns these nulls into exceptions.
        assertNull(new AesCrypto("fedcba9876543210").decrypt(cipher));
        assertNull(new AesCrypto("short").encrypt("数据".getBytes()));
    }
}
