/*
 * Launches the help and about screens and asks Robolectric's WebView shadow for the URL each
 * screen loaded. The about test also opens the bundled asset and checks its title.
 */
package com.velnenex.servicestewardsimple;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.velnenex.servicestewardsimple.activity.about.AboutActivity;
import com.velnenex.servicestewardsimple.activity.help.HelpActivity;

import org.junit.Test;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help (a web page) and about (the bundled agreement). */
public class HelpAboutTest extends AppTest {

    @Test
    public void helpLoadsItsWebPage() {
        HelpActivity help = launch(HelpActivity.class);
        assertEquals("http://www.help-site.example/", shadowOf(webView(help)).getLastLoadedUrl());
    }

    @Test
    public void aboutLoadsTheBundledAgreement() throws Exception {
        AboutActivity about = launch(AboutActivity.class);
        assertEquals("file:///android_asset/agreement.html", shadowOf(webView(about)).getLastLoadedUrl());
        try (InputStream page = about.getAssets().open("agreement.html")) {
            // The "\\A" delimiter makes Scanner return the whole stream as one token, so the check
            // sees the entire page.
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("<title>服务管家用户协议</title>"));
        }
    }

    /** The WebView each screen adds to its container, over the no-network view. */
    private static WebView webView(Activity activity) {
        FrameLayout container = (FrameLayout) activity.findViewById(R.id.container);
        // Takes the last child because the WebView is added after the no-network view. If that
        // order changed, this cast would fail.
        return (WebView) container.getChildAt(container.getChildCount() - 1);
    }
}
