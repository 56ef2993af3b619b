/*
 * Builds one signed API request. It resolves the full URL, collects headers, and adds session, app
 * signature, client and timestamp fields to the caller's params object. It signs the params only
 * after all of them are in place. The signature must be computed last, because signParams and
 * signWithAgent serialize params as they stand at that moment, and a field added later would not
 * be reflected in it.
 */
package request;

import android.content.Context;
import android.os.Build;

import util.RequestHelper;
import util.SpUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest
{
    public String prefix;
    public Map<String, Object> paramMap;
    public int requestType;
    public String url;
    public String signature;
    public Map<String, String> headers;
    public JSONObject params;
    public ApiRequest()
    {
    }

    public ApiRequest(Context context, int requestType, String prefix, String url, Map<String, Object> paramMap)
    {
        this.requestType = requestType;
        this.prefix = prefix;
        this.paramMap = paramMap;
        SpUtil spUtil = new SpUtil(context);
        if (prefix.equals("api") || prefix.equals("file"))
        {
            String apiHost = spUtil.getValue("api", "http://open.bmob.cn");
            if (!url.contains("http://"))
                this.url = apiHost + url;
            else
                this.url = url;
        }
        else
            this.url = url;

        // Headers and all later path checks use the url argument, not this.url, so the full-URL
        // comparisons below match only when the caller passed an absolute URL.
        this.headers = RequestHelper.getHeaders(context, url);
        // paramMap must hold a JSONObject under "params"; the fields below are added to that
        // object itself.
        params = (JSONObject) paramMap.get("params");

        try {
            if (url.equals("http://open.bmob.cn/8/secret"))
            {
                params.put("appKey", RequestHelper.getAppKey(context));
            }
            // These four paths carry the sessionToken stored at login, or an empty string when
            // none is stored.
            if (url.equals("/8/update")||url.equals("/8/delete")|| url.equals("/8/find")||url.equals("/8/push"))
            {
                String userSession = new SpUtil(context).getValue("sessionToken", "");
                params.put("sessionToken", userSession);
            }
            String appSign = RequestHelper.getAppSign(context);
            params.put("appSign", appSign);
            JSONObject clientJObject = new JSONObject();
            clientJObject.put("caller", "Android");
            JSONObject extension = new JSONObject();
            extension.put("version", Build.VERSION.RELEASE);
            extension.put("package", context.getPackageName());
            extension.put("uuid", RequestHelper.getUuid(context));
            clientJObject.put("ex", extension);
            params.put("client", clientJObject);
            params.put("v", "v3.3.7");
            // Every request except the secret and init URLs gets a timestamp.
            if ((!url.equals("http://open.bmob.cn/8/secret")) && (!url.equals("http://open.bmob.cn/8/init")))
            {
                String timeStamp = RequestHelper.getTimeStamp();
                params.put("timestamp", timeStamp);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Secret requests are signed with the User-Agent header; paths containing /8/files,
        // /8/bput or /8/mkfile append "&&" and the map's "file" value to the plain signature, for
        // example "<sig>&&name".
        if (url.contains("http://open.bmob.cn/8/secret"))
        {
            String secretAgent = this.headers.get("User-Agent");
            this.signature = signWithAgent(context, secretAgent);
        }else if ((url.contains("/8/files")) || (url.contains("/8/bput")) || (url.contains("/8/mkfile")))
        {
            String file = (String) paramMap.get("file");
            this.signature = signParams(context) + "&&" + file;
        }
        else
        {
            this.signature = signParams(context);
        }
    }
    public static byte[] toBytes(String str, String charsetname) {
        try {
            // A null string gives null, and an unknown charset name becomes an
            // IllegalStateException.
            return str == null ? null : str.getBytes(charsetname);
        }
        catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(charsetname + ": " + e);
        }
    }
    public String signWithAgent(Context context, String secretAgent)
    {
        return RequestHelper.encodeWithAgent(context, secretAgent, this.params.toString());
    }
    public String signParams(Context context)
    {
        return RequestHelper.encode(this.params.toString());
    }
}
