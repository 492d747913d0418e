// Stand-in for a JPush SDK internal used by PushActivity: a full-screen web page for a rich push message.
package cn.jpush.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

import cn.jpush.android.data.c;

/**
 * One filling WebView takes loads, back steps, pause, resume and destroy; initModule and
 * showTitleBar do nothing.
 */
public class FullScreenView extends FrameLayout {
    private final WebView web;

    public FullScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        web = new WebView(context);
        addView(web, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initModule(Context context, c message) {
    }

    public void loadUrl(String url) {
        web.loadUrl(url);
    }

    public void showTitleBar() {
    }

    public boolean webviewCanGoBack() {
        return web.canGoBack();
    }

    public void webviewGoBack() {
        web.goBack();
    }

    public void destory() {
        web.destroy();
    }

    public void pause() {
        web.onPause();
    }

    public void resume() {
        web.onResume();
    }
}
