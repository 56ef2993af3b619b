/* Stand-in for the cloud backend SDK (cn.bmob.v3), which no registry here serves: only the members this project calls. */
package cn.bmob.v3.listener;

public abstract class EmailVerifyListener {
    public abstract void onSuccess();

    public abstract void onFailure(int code, String message);
}
