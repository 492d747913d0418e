/*
 * Shows the local agreement.html asset in a WebView under a toolbar, with a progress bar and a
 * no-network view. The WebView is built in code and added to the container. AboutClient switches
 * between the page and commonNoNetwork when a page starts and when a load fails, while
 * AboutChromeClient drives the progress bar. delayRunnable hides the bar shortly after loading
 * reaches 100, and onDestroy cancels it and tears the WebView down. Back walks the WebView's
 * history before closing, and the toolbar refresh button reloads the page.
 */
package com.velnenex.servicestewardsimple.activity.about;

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
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.common_no_network)
    LinearLayout commonNoNetwork;
    private WebView aboutWebview;
    @BindView(R.id.about_progressbar)
    ProgressBar aboutProgressbar;
    /**
     * Posted by AboutChromeClient when progress reaches 100; the null check covers the bound bar
     * being null when it runs.
     */
    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            if (aboutProgressbar != null) {
                aboutProgressbar.setVisibility(View.INVISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The WebView is created here rather than bound, so onDestroy has to detach it from
        // container and destroy it.
        aboutWebview = new WebView(getApplicationContext());
        container.addView(aboutWebview);

        // Tints the bar's progress drawable green; SRC_IN keeps the drawable's shape and replaces
        // its colour.
        aboutProgressbar.getProgressDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN);
        aboutWebview.setWebViewClient(new AboutClient());
        aboutWebview.setWebChromeClient(new AboutChromeClient());

        WebSettings webSettings = aboutWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        aboutWebview.loadUrl("file:///android_asset/agreement.html");
    }

    private class AboutClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each new page load clears an earlier error state, showing the WebView again and
            // hiding the no-network view.
            if (null != commonNoNetwork && null != aboutWebview) {
                commonNoNetwork.setVisibility(View.GONE);
                aboutWebview.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (null != commonNoNetwork && null != aboutWebview) {
                commonNoNetwork.setVisibility(View.VISIBLE);
                aboutWebview.setVisibility(View.GONE);
                // Stops the failed load while the error view is shown in place of the page.
                aboutWebview.stopLoading();
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The newer-API overload forwards to the older one, so both report errors through the
            // same view switch.
            onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
        }
    }

    private class AboutChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden after 100 ms rather than at once; below 100 it is made
            // visible again in case a reload starts after it was hidden.
            if (newProgress == 100) {
                aboutProgressbar.postDelayed(delayRunnable, 100);

            } else {
                if (aboutProgressbar.getVisibility() == View.INVISIBLE) {
                    aboutProgressbar.setVisibility(View.VISIBLE);
                }
            }
            // Runs for every value including 100, so the bar shows full before delayRunnable hides
            // it.
            aboutProgressbar.setProgress(newProgress);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            // The load is stopped only when the activity is finishing; a plain pause leaves it
            // running.
            aboutWebview.stopLoading();
        }
    }

    @Override
    protected void onDestroy() {
        if (aboutProgressbar != null) {
            // Drops a pending hide so delayRunnable does not run after the activity is destroyed.
            aboutProgressbar.removeCallbacks(delayRunnable);
        }
        if (null != aboutWebview) {
            aboutWebview.removeAllViews();
            ((ViewGroup) aboutWebview.getParent()).removeView(aboutWebview);
            aboutWebview.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back steps through pages visited in the WebView before it closes the activity.
        if (aboutWebview.canGoBack()) {
            aboutWebview.goBack();
        } else {
            finish();
        }
    }

    @OnClick(R.id.toolbar_refresh)
    public void onClick() {
        aboutWebview.reload();
    }
}
