// Stand-in for a JPush SDK internal called by PushActivity: hands a push message on for showing (no push arrives here).
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.data.c;

public final class n {
    private n() {
    }

    public static void a(Context context, c message, int flag) {
    }
}
