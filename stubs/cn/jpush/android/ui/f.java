// Stand-in for a JPush SDK internal used by PushActivity: its handler, showing a message once it is posted.
package cn.jpush.android.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jpush.android.data.c;

final class f extends Handler {
    private final PushActivity activity;

    f(PushActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            PushActivity.access$4500(activity, (c) msg.obj);
        }
    }
}
