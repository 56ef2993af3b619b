/* Stand-in for the cloud backend SDK (cn.bmob.v3), which no registry here serves: only the members this project calls. */
package cn.bmob.v3.listener;

import com.google.gson.JsonElement;

import json.ResultElement;

public abstract class XListener {
    public abstract void onSuccess(ResultElement result);

    /** A single element of an answer (getTimestamp's "S"); it arrives as a ResultElement unless overridden. */
    public void onSuccess(JsonElement element) {
        onSuccess(new ResultElement(element));
    }

    public abstract void onFailure(int code, String message);
}
