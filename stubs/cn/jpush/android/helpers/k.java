// Stand-in for a JPush SDK internal called by PushActivity: reports a message action to the push server (none here).
package cn.jpush.android.helpers;

import android.content.Context;

public final class k {
    private k() {
    }

    public static void a(String messageId, int action, Context context) {
    }
}
