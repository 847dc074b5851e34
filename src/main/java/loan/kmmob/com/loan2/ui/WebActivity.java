/*
 * Puts a refresh layout around a MyWeb view, wires the pull gesture to a reload and loads the url
 * extra. The web view is destroyed along with the activity.
 */
package loan.kmmob.com.loan2.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralavo.altsdk.widget.MyWeb;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.module.BaseActivity;

/**
 * Shows the page of the "url" extra under the "title" extra; pulling down at the top reloads it.
 */
public class WebActivity extends BaseActivity {
    @BindView(R.id.sr_web)
    SwipeRefreshLayout srWeb;
    @BindView(R.id.web)
    MyWeb web;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        // A missing extra gives a null title.
        setTitle(getIntent().getStringExtra("title"));
        web.setSwipeRefreshLayout(srWeb);
        srWeb.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops as soon as the reload starts, not when the page has finished
                // loading.
                web.webView.reload();
                srWeb.setRefreshing(false);
            }
        });
        web.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // Releases the web view before the activity itself goes.
        web.destroy();
        super.onDestroy();
    }
}
