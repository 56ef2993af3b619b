/* Stand-in for the cloud backend SDK (cn.bmob.v3), which no registry here serves: only the members this project calls. */
package cn.bmob.v3;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.XListener;
import cn.bmob.v3.requestmanager.thing;
import json.ResultElement;
import request.ApiRequest;

/** Finds the rows of a table (the FindListener's type argument) equal on the given keys. */
public class BmobQuery<T> {
    private final JSONObject where = new JSONObject();

    public void addWhereEqualTo(String key, Object value) {
        try {
            where.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void findObjects(Context context, final FindListener<T> listener) {
        final Type rowType = ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        Map<String, Object> paramMap = new HashMap<String, Object>();
        try {
            JSONObject params = new JSONObject();
            params.put("c", ((Class<?>) rowType).getSimpleName());
            params.put("where", where);
            paramMap.put("params", params);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        thing.Z(context).V(new ApiRequest(context, 1, "api", "/8/find", paramMap), new XListener() {
            @Override
            public void onSuccess(ResultElement result) {
                List<T> rows = new ArrayList<T>();
                Gson gson = new Gson();
                for (JsonElement row : result.getObject().getAsJsonArray("results")) {
                    rows.add(gson.<T>fromJson(row, rowType));
                }
                listener.onSuccess(rows);
            }

            @Override
            public void onFailure(int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    /** This stand-in keeps no cache, so there is nothing to clear. */
    public static void clearAllCachedResults(Context context) {
    }
}
