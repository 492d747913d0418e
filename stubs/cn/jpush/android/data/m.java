// Stand-in for a JPush SDK internal used by PushActivity: a rich push message (page url, local copy, flags).
package cn.jpush.android.data;

public class m extends c {
    public int H;
    public int F;
    public String a;
    public String L;
    public boolean p_2;
}
