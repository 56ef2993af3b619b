/* Stand-in for the cloud backend SDK (cn.bmob.v3), which no registry here serves: only the members this project calls. */
package cn.bmob.v3.listener;

import java.util.List;

/** Its type argument names the table and the class of the rows. */
public abstract class FindListener<T> {
    public abstract void onSuccess(List<T> rows);

    public abstract void onError(int code, String message);
}
