/*
 * Checks the web screens. A banner click opens WebActivity, which takes its title from the article
 * and loads the article URL that the server serves. MyWeb's client passes mobile-result URLs to
 * OnPage.getMobileResultUrl with only the result value, loads other URLs itself, and forwards
 * resource and finish events. MyWeb also registers a JavaScript bridge, and its SwipeRefreshLayout
 * is enabled only at the top of the page. A custom shadow records the static debugging switch,
 * which MyWeb turns off.
 */
package loan.kmmob.com.loan2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralavo.altsdk.widget.MyWeb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import loan.kmmob.com.loan2.AppTest;
import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.until.Config;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

public class WebTest extends AppTest {

    @Test
    public void bannerOpensTheArticlePage() throws Exception {
        LoanFragment home = start();
        ((ViewGroup) home.getView().findViewById(R.id.banner)).getChildAt(0).performClick();
        // The activity is built from the exact intent the home tab started, so its url and title
        // extras are the ones the banner put there.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, shadowOf(home.getActivity()).getNextStartedActivity()).setup().get();
        assertEquals("如何提高借款额度", page.getTitle().toString());
        String url = shadowOf(page.web.webView).getLastLoadedUrl();
        assertEquals(Config.BASE_URL + "/pub/article/1", url);
        // A real HTTP fetch of that URL checks that the server's page carries the same title.
        assertTrue(new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string().contains("如何提高借款额度"));
    }

    @Test
    public void myWebHandsMobileUrlsOnAndLoadsTheOthers() {
        MyWeb myWeb = new MyWeb(RuntimeEnvironment.getApplication());
        final List<String> seen = new ArrayList<>();
        myWeb.setOnPage(new MyWeb.OnPage() {
            @Override
            public void onPageFinish(WebView view) {
                seen.add("finish");
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                seen.add("resource " + url);
            }

            @Override
            public void getMobileResultUrl(String url) {
                seen.add("mobile " + url);
            }
        });
        WebViewClient client = shadowOf(myWeb.webView).getWebViewClient();
        // Both calls return true, so the WebView never loads either URL itself. The mobile success
        // URL goes to the listener, and the article URL is loaded by MyWeb, as the next line
        // checks.
        assertTrue(client.shouldOverrideUrlLoading(myWeb.webView, Config.BASE_URL + "/pub/lmzx/mobile/success?result=ok"));
        assertTrue(client.shouldOverrideUrlLoading(myWeb.webView, Config.BASE_URL + "/pub/article/2"));
        assertEquals(Config.BASE_URL + "/pub/article/2", shadowOf(myWeb.webView).getLastLoadedUrl());
        client.onLoadResource(myWeb.webView, "a.png");
        client.onPageFinished(myWeb.webView, Config.BASE_URL + "/pub/article/2");
        // The listener gets "ok" without the URL, and the events arrive in the order they were
        // called. The article URL produced no listener call.
        assertEquals(Arrays.asList("mobile ok", "resource a.png", "finish"), seen);

        Object bridge = new Object();
        myWeb.setJsBack(bridge, "app");
        assertSame(bridge, shadowOf(myWeb.webView).getJavascriptInterface("app"));
        SwipeRefreshLayout refresh = new SwipeRefreshLayout(RuntimeEnvironment.getApplication());
        myWeb.setSwipeRefreshLayout(refresh);
        // Any scroll away from the top disables refresh, so a pull only refreshes at the top of
        // the page.
        myWeb.webView.scrollTo(0, 100);
        assertFalse(refresh.isEnabled());
        myWeb.webView.scrollTo(0, 0);
        assertTrue(refresh.isEnabled());
    }

    @Implements(WebView.class)
    public static class DebuggingShadow extends ShadowWebView {
        /**
         * A Boolean rather than a boolean, so null means the method was never called. FALSE
         * therefore shows MyWeb called it with false.
         */
        static Boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = DebuggingShadow.class)
    public void myWebKeepsDebuggingOffAndTakesMobileUrlsWithNoListener() {
        MyWeb myWeb = new MyWeb(RuntimeEnvironment.getApplication());
        assertEquals(Boolean.FALSE, DebuggingShadow.debugging);
        // A mobile URL on another host is still taken, with no OnPage listener set, and the call
        // does not throw.
        assertTrue(shadowOf(myWeb.webView).getWebViewClient().shouldOverrideUrlLoading(myWeb.webView, "http://127.0.0.1/mobile?result=ok"));
    }
}
