/*
 * Builds the JSON bodies for the timestamp, password reset, email verification, push and
 * third-party login calls, and sends each one. Every method follows the same order: it fills a
 * fresh params object, puts it under "params" in a map and wraps the map in an ApiRequest, which
 * adds the signing and client fields. It then hands that request to requestCommand with an
 * anonymous XListener that forwards the result to the caller's typed listener. The three static
 * fields are rewritten on every call on any instance, so they only hold the latest request's
 * values. A successful third-party login stores the session token that ApiRequest later adds to
 * push calls.
 */
package api;

import json.ResultElement;

import request.ApiRequest;

import android.content.Context;
import android.util.Log;

import cn.bmob.v3.listener.EmailVerifyListener;
import cn.bmob.v3.listener.OtherLoginListener;
import cn.bmob.v3.listener.PushListener;
import cn.bmob.v3.listener.ResetPasswordListener;
import cn.bmob.v3.listener.XListener;
import cn.bmob.v3.requestmanager.thing;

import util.LogUtil;
import util.SpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerApi
{
    /**
     * Static, so a call on any instance overwrites it; its value belongs only to the most recent
     * request.
     */
    private static ApiRequest request;
    private static thing requestCommand;
    private static JSONObject params;

    public ServerApi()
    {
    }

    public final void getTimestamp(Context context, final XListener listener)
    {
        // The body starts empty; ApiRequest still adds appSign, client, v and timestamp to it.
        params = new JSONObject();
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("params", params);
        request = new ApiRequest(context, 1, "api", "/8/timestamp", paramMap);
        requestCommand = thing.Z(context);
        requestCommand.V(request, new XListener()
        {
            @Override
            public final void onFailure(int code,String message)
            {

                listener.onFailure(code, message);
            }

            @Override
            public final void onSuccess(ResultElement arg)
            {
                // Only the element under "S" of the result object reaches the caller, not the
                // whole result.
                listener.onSuccess(arg.getObject().get("S"));
            }
        });
    }
    public final void resetPassword(Context context, String email, final ResetPasswordListener resetPasswordListener)
    {
        params = new JSONObject();
        // A JSONException is only printed, and the request is still sent with whatever params held
        // before the failure.
        try
        {
            // Body shape: {"data":{"email":email}}.
            JSONObject nameEmail = new JSONObject().put("email", email);
            params.put("data", nameEmail);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("params", params);
        request = new ApiRequest(context, 1, "api", "/8/reset", paramMap);
        requestCommand = thing.Z(context);
        requestCommand.V(request, new XListener()
        {
            @Override
            public final void onSuccess(ResultElement arg)
            {
                resetPasswordListener.onSuccess();
            }

            @Override
            public final void onFailure(int code, String message)
            {
                resetPasswordListener.onFailure(code, message);
            }
        });
    }
    public final void requestEmailVerify(Context context, String email, final EmailVerifyListener listener)
    {
        params = new JSONObject();
        try
        {
            JSONObject nameEmail = new JSONObject().put("email", email);
            params.put("data", nameEmail);
            // Unlike resetPassword, this body also carries c = "_User" next to the data.
            params.put("c", "_User");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("params", params);
        request = new ApiRequest(context, 1, "api", "/8/email_verify", paramMap);
        requestCommand = thing.Z(context);
        requestCommand.V(request, new XListener()
        {
            @Override
            public final void onFailure(int code, String message)
            {
                listener.onFailure(code, message);
            }

            @Override
            public final void onSuccess(ResultElement arg)
            {
                listener.onSuccess();
            }
        });
    }
    public final void pushMessage(Context context, String message, JSONObject where, final PushListener listener)
    {
        try
        {
            // Builds {"data":{"data":{"alert":message},"where":where}}, leaving out the where key
            // when where is null.
            params = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("alert", message);
            JSONObject params1 = new JSONObject();
            params1.put("data", data);
            if (where != null)
                params1.put("where", where);
            params.put("data", params1);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("params", params);
        // The "/8/push" path makes ApiRequest add the stored sessionToken to params.
        request = new ApiRequest(context, 1, "api", "/8/push", paramMap);
        requestCommand = thing.Z(context);
        requestCommand.V(request, new XListener()
        {
            @Override
            public final void onFailure(int code, String message)
            {
                // The listener is optional: without one, failures are only logged under the
                // BmobPush tag and successes are dropped.
                if (listener != null)
                {
                    listener.onFailure(code, message);
                }
                else
                {
                    Log.e("BmobPush", "Push Message Error: " + message);
                }
            }

            @Override
            public final void onSuccess(ResultElement arg)
            {
                if (listener != null)
                    listener.onSuccess();
            }
        });
    }
    /**
     * Same flow as pushMessage, except that the caller's data object is sent unchanged as the
     * inner data instead of being wrapped as an alert.
     */
    public final void pushData(Context context, JSONObject data, JSONObject where, final PushListener listener)
    {
        try
        {
            params = new JSONObject();
            JSONObject params1 = new JSONObject();
            params1.put("data", data);
            if (where != null)
                params1.put("where", where);
            params.put("data", params1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("params", params);
        request = new ApiRequest(context, 1, "api", "/8/push", paramMap);
        requestCommand = thing.Z(context);
        requestCommand.V(request, new XListener()
        {
            @Override
            public final void onFailure(int code, String message)
            {
                if (listener != null)
                {
                    listener.onFailure(code, message);
                }
                else
                {
                    Log.e("BmobPush", "Push Message Error: " + message);
                }
            }

            @Override
            public final void onSuccess(ResultElement arg)
            {
                if (listener != null)
                    listener.onSuccess();
            }
        });
    }

    public final void otherLogin(final Context context, final JSONObject authData, final OtherLoginListener otherLoginListener)
    {
        // authData carries third-party access tokens, so its content is not logged
        LogUtil.log("otherLogin：" + (authData != null ? "[authData]" : null));
        try
        {
            params = new JSONObject();
            // Body shape: {"data":{"authData":authData},"c":"_User"}.
            JSONObject dataAuth = new JSONObject().put("authData", authData);
            params.put("data", dataAuth);
            params.put("c", "_User");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("params", params);
        request = new ApiRequest(context, 1, "api", "/8/login_or_signup", paramMap);
        requestCommand = thing.Z(context);
        requestCommand.V(request, new XListener()
        {
            @Override
            public final void onSuccess(ResultElement arg)
            {
                // The whole result is stored as a string under "user", and its sessionToken under
                // "sessionToken"; ApiRequest reads the token back for update, delete, find and
                // push calls.
                new SpUtil(context).putValue("user", arg.toString());
                new SpUtil(context).putValue("sessionToken", arg.getObject().get("sessionToken").getAsString());
                // The listener gets back the authData it passed in, not the server result.
                otherLoginListener.onSuccess(authData);
            }

            @Override
            public final void onFailure(int code, String message)
            {
                LogUtil.log("onFailure：" + message);
                otherLoginListener.onFailure(code, message);
            }
        });
    }
}
