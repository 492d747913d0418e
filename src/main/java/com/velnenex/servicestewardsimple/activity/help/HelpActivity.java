/*
 * Hosts a help web page in a WebView created in code and placed into a container. A green-tinted
 * progress bar follows the load, and a no-network panel replaces the WebView when the main page
 * fails to load. HelpChromeClient drives the progress bar and hides it 100 ms after progress
 * reaches 100, using a shared runnable. HelpClient switches between the panel and the WebView on
 * page start and on error. Back walks the web history before finishing, tapping the no-network
 * image reloads, and onDestroy cancels the pending hide before detaching and destroying the
 * WebView.
 */
package com.velnenex.servicestewardsimple.activity.help;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.base.BaseActivity;

public class HelpActivity extends BaseActivity {
    @BindView(R.id.common_iv_nonet)
    ImageView commonIvNonet;
    @BindView(R.id.common_no_network)
    LinearLayout commonNoNetwork;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.help_progressbar)
    ProgressBar helpProgressbar;
    @BindView(R.id.container)
    FrameLayout container;
    private WebView helpWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        unbinder = ButterKnife.bind(this);

        //Toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Built with the application context rather than this activity, so the WebView holds no
        // reference to the activity itself; it is added to the container by hand.
        helpWebview = new WebView(getApplicationContext());
        container.addView(helpWebview);

        // SRC_IN recolours the progress drawable's drawn pixels to green while keeping its shape.
        helpProgressbar.getProgressDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN);

        helpWebview.setWebViewClient(new HelpClient());
        helpWebview.setWebChromeClient(new HelpChromeClient());

        WebSettings webSettings = helpWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        helpWebview.loadUrl("http://www.help-site.example/");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Loading is stopped only when the activity is finishing; an ordinary pause leaves the
        // page loading.
        if (isFinishing()) {
            helpWebview.stopLoading();
        }
    }

    @Override
    public void onBackPressed() {
        // Consumes back while there is web history, so the activity closes only from the first
        // page.
        if (helpWebview.canGoBack()) {
            helpWebview.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (helpProgressbar != null){
            // Removes any pending delayRunnable so the hide does not run against a view that is
            // being torn down.
            helpProgressbar.removeCallbacks(delayRunnable);
        }
        if (helpWebview != null) {
            // Order matters: child views are cleared and the WebView is detached from its
            // container before destroy() is called on it.
            helpWebview.removeAllViews();
            ((ViewGroup) helpWebview.getParent()).removeView(helpWebview);

            helpWebview.destroy();
        }
        super.onDestroy();
    }

    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            if (helpProgressbar != null) {
                helpProgressbar.setVisibility(View.INVISIBLE);
            }
        }
    };

    private class HelpChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden after a 100 ms delay. Any lower value makes it visible
            // again if hidden, so a new load after a finished one brings the bar back. The
            // progress value is set in both cases.
            if (newProgress == 100) {
                helpProgressbar.postDelayed(delayRunnable, 100);
            } else {
                if (helpProgressbar.getVisibility() == View.INVISIBLE) {
                    helpProgressbar.setVisibility(View.VISIBLE);
                }
            }
            helpProgressbar.setProgress(newProgress);
        }
    }

    private class HelpClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Falls through to the default, which lets the WebView load the URL itself instead of
            // handing it to another app.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start hides the no-network panel, so a reload after an error shows the
            // WebView again unless a new error follows.
            if (commonNoNetwork != null && helpWebview != null) {
                commonNoNetwork.setVisibility(View.GONE);
                helpWebview.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Shows the panel, hides the WebView and stops the load. The null checks cover
            // callbacks that arrive before binding or after teardown.
            if (commonNoNetwork != null && helpWebview != null) {
                commonNoNetwork.setVisibility(View.VISIBLE);
                helpWebview.setVisibility(View.GONE);
                helpWebview.stopLoading();
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // From M on this comes for every resource; only the page itself failing means no network.
            if (request.isForMainFrame()) {
                // Forwards to the four-argument overload so both API levels share one panel
                // switch.
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }
        }
    }

    @OnClick(R.id.common_iv_nonet)
    public void onClick() {
        // Reloads the current URL; onPageStarted then hides the panel again.
        helpWebview.reload();
    }
}
