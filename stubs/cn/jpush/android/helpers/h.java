// Stand-in for a JPush SDK internal called by PushActivity: checks a page url.
package cn.jpush.android.helpers;

import android.webkit.URLUtil;

public final class h {
    private h() {
    }

    public static boolean a(String url) {
        return URLUtil.isValidUrl(url);
    }
}
