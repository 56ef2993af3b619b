/* Stand-in for the cloud backend SDK (cn.bmob.v3), which no registry here serves: only the members this project calls. */
package cn.bmob.v3;

import android.content.Context;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.XListener;
import cn.bmob.v3.requestmanager.thing;
import json.ResultElement;
import request.ApiRequest;

/** A row of the backend's table named after the subclass; its fields are the columns. */
public class BmobObject implements Serializable {
    private String objectId;
    private String createdAt;

    /** Stores this row through /8/create; the server's objectId and createdAt are kept. */
    public void save(Context context, final SaveListener listener) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        try {
            JSONObject params = new JSONObject();
            params.put("c", getClass().getSimpleName());
            params.put("data", new JSONObject(new Gson().toJson(this)));
            paramMap.put("params", params);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        thing.Z(context).V(new ApiRequest(context, 1, "api", "/8/create", paramMap), new XListener() {
            @Override
            public void onSuccess(ResultElement result) {
                objectId = result.getObject().get("objectId").getAsString();
                createdAt = result.getObject().get("createdAt").getAsString();
                listener.onSuccess();
            }

            @Override
            public void onFailure(int code, String message) {
                listener.onFailure(code, message);
            }
        });
    }
}
