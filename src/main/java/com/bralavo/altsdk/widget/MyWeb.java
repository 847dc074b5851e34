/*
 * Wraps a single web view in a horizontal, centred LinearLayout and passes page events to an
 * optional OnPage listener. Every constructor runs initWeb, which creates the view, installs the
 * chrome and page clients, applies settings through setDefault and only then adds the view as the
 * sole child. Finished pages, loaded resources and links containing "mobile" go to the listener
 * held in onPage, and every other link is loaded again inside the same view. The public methods
 * just delegate to webView, so they rely on initWeb having already run.
 */
package com.bralavo.altsdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.bralavo.altsdk.until.Config;

public class MyWeb extends LinearLayout {


    /**
     * The page client set in initWeb calls these methods, and it skips each call while no listener
     * is set.
     */
    public interface OnPage {
        void onPageFinish(WebView view);

        void onLoadResource(WebView view, String url);

        /**
         * Receives only the text after the first "=" of an intercepted link, not the full link.
         */
        void getMobileResultUrl(String url);
    }

    /**
     * Passing null detaches the listener. The client checks onPage on every event, so the listener
     * can be swapped at any time, even during a load.
     */
    public void setOnPage(OnPage onPage) {
        this.onPage = onPage;
    }

    OnPage onPage;

    public MyWeb(Context context) {
        super(context);
        initWeb(context);

    }

    public MyWeb(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWeb(context);
    }

    public MyWeb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWeb(context);
    }

    Context context;

    /**
     * Created in initWeb and public, so callers can reach the view directly as well as through the
     * delegating methods.
     */
    public MyWebView webView;

    void initWeb(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // MATCH_PARENT in both directions plus a weight of 1 makes the web view fill the whole
        // layout.
        LinearLayout.LayoutParams ls = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ls.weight = 1;

        webView = new MyWebView(context);
        // Both overrides only call the base class, so progress and titles get no special handling.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (onPage != null) {
                    onPage.onPageFinish(view);
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Every resource URL is logged at verbose level, whatever the value of
                // Config.isDebug.
                Log.v("url",url);
                super.onLoadResource(view, url);
                if (onPage != null) {
                    onPage.onLoadResource(view, url);
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("mobile")) {
                    int start = url.indexOf("=");
                    String resultUrl = url.substring(start + 1);
                    Log.v("myweb",resultUrl);
                    if (onPage != null) {
                        onPage.getMobileResultUrl(resultUrl);
                    }
                } else {
                    // Links that do not match are loaded in this same view rather than handed to
                    // another app.
                    view.loadUrl(url);
                }
                // Returning true tells the view the client has handled the URL, so a matching link
                // is never loaded at all.
                return true;
            }
        });
        // Must run after webView is created, because it reads the view's settings.
        setDefault();
        webView.setLongClickable(false);
        //调试时支持谷歌浏览器的控制台---》设置完毕后在启动app 期间都可以打印控制台
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This setting is static, so it applies to every web view in the process and not only
            // this one.
            webView.setWebContentsDebuggingEnabled(Config.isDebug);
        }

        // 屏蔽长按复制 选择文字等功能
        webView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Added last, so the view is fully configured before it is attached.
        addView(webView, ls);
    }


    private void setDefault() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);                                 // 设置是否开启DOM存储API权限，默认false，未开启，设置为true，WebView能够使用DOM storage API
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  // 支持通过JS打开新窗口
        webSettings.setUseWideViewPort(true);                               // 将图片调整到适合WebView的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);  // 支持JS
        webSettings.setAllowFileAccess(true); // 设置可以访问文件
        webSettings.setBuiltInZoomControls(false); // 隐藏原生的缩放控件
        webSettings.setSupportZoom(false); // 不支持缩放
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // This later call replaces the SINGLE_COLUMN value set above, so NARROW_COLUMNS is the
        // layout algorithm in effect.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 支持内容重新布局
    }


    /**
     * The URL is logged only when Config.isDebug is set, and it is loaded in every case.
     */
    public void loadUrl(String url) {
        if (Config.isDebug) {
            Log.v("webView跳转------>", "" + url);
        }
        webView.loadUrl(url);
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout sr) {
        webView.setSwipeRefreshLayout(sr);
    }

    /**
     * Exposes the object to page script under the given name. From API 17 onward, only its methods
     * annotated with JavascriptInterface can be called, and setDefault has already enabled
     * JavaScript.
     */
    public void setJsBack(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    /**
     * Once destroyed, the web view must not be used again, so calling loadUrl afterwards is not
     * allowed.
     */
    public void destroy() {
        webView.destroy();
    }

}
