// Stand-in for a JPush SDK internal used by PushActivity: a push message (its id and type).
package cn.jpush.android.data;

import java.io.Serializable;

public class c implements Serializable {
    public String c;
    public int o;
}
