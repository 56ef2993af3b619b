/* Stand-in for the cloud backend SDK (cn.bmob.v3), which no registry here serves: only the members this project calls. */
package cn.bmob.v3.listener;

import org.json.JSONObject;

public abstract class OtherLoginListener {
    public abstract void onSuccess(JSONObject authData);

    public abstract void onFailure(int code, String message);

    public abstract void onCancel();
}
