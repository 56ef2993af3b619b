/*
 * Gathers the pieces of a backend request: fixed JSON headers with a User-Agent, the stored app
 * key and device UUID from SpUtil, a digest of the signing certificate, a timestamp in seconds,
 * and MD5 helpers from AesCrypto.
 */
package util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import crypto.AesCrypto;

/**
 * Headers, client ids and signatures of the backend requests that request.ApiRequest builds.
 */
public class RequestHelper {

    public static Map<String, String> getHeaders(Context context, String url) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        // Gives "Android/<release> <package name>", from the device's release string and the app
        // package.
        headers.put("User-Agent", "Android/" + Build.VERSION.RELEASE + " " + context.getPackageName());
        return headers;
    }

    public static String getAppKey(Context context) {
        // Empty when no appKey has been stored.
        return new SpUtil(context).getValue("appKey", "");
    }

    /** A digest of the app's signing certificate, empty when the package has none. */
    public static String getAppSign(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first signature counts, and its character form is what gets hashed.
            return signatures == null || signatures.length == 0 ? "" : AesCrypto.md5(signatures[0].toCharsString());
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Made on first use and kept in the settings. */
    public static String getUuid(Context context) {
        SpUtil spUtil = new SpUtil(context);
        String uuid = spUtil.getValue("uuid", "");
        // An empty value means none was stored yet. The new id is saved, so every later call
        // returns the same one.
        if (uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            spUtil.putValue("uuid", uuid);
        }
        return uuid;
    }

    /** Seconds since the epoch. */
    public static String getTimeStamp() {
        // Integer division drops the milliseconds, so 12345 ms gives "12".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String encode(String text) {
        return AesCrypto.md5(text);
    }

    public static String encodeWithAgent(Context context, String agent, String text) {
        // The agent is prepended with no separator before hashing.
        return AesCrypto.md5(agent + text);
    }
}
