/*
 * Couples a WebView to a SwipeRefreshLayout, enabling the layout or not from the page's scroll
 * position.
 */
package com.bralavo.altsdk.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;

/**
 * A WebView that lets its SwipeRefreshLayout pull to refresh only while the page is at its top.
 */
public class MyWebView extends WebView {

    /**
     * Null until setSwipeRefreshLayout is called. While it is null, scrolling toggles nothing.
     */
    SwipeRefreshLayout swipeRefreshLayout;

    public MyWebView(Context context) {
        super(context);
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout sr) {
        swipeRefreshLayout = sr;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (swipeRefreshLayout != null) {
            // t is the new vertical scroll offset. At 0 the pull gesture is allowed. At any other
            // value it is off, so pulling down scrolls the page instead.
            swipeRefreshLayout.setEnabled(t == 0);
        }
    }
}
