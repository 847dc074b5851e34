/*
 * Chains two requests through netDone. The config reply, whatever its code, starts the article
 * fetch. Any other reply, or any failure, shows the home fragment.
 */
package loan.kmmob.com.loan2.ui;

import android.os.Bundle;

import com.bralavo.altsdk.net.BackRest;

import loan.kmmob.com.loan2.dao.ArticleDao;
import loan.kmmob.com.loan2.dao.ConfigDao;
import loan.kmmob.com.loan2.module.BaseActivity;

import okhttp3.Call;

/**
 * The start: loads the config, then the articles, and then shows the home tab.
 */
public class MainActivity extends BaseActivity implements BackRest.DoInView {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigDao.getInstance().getConfig(this);
    }

    @Override
    public void netDone(String mark, int code, Object arg) {
        // Even a nonzero config code moves on to the articles; only the mark decides.
        if ("getconfig".equals(mark)) {
            ArticleDao.getInstance().getArticle(this);
        } else {
            showHome();
        }
    }

    @Override
    public void netFail(Call call) {
        // If the config fetch fails, the articles are skipped and home shows at once.
        showHome();
    }

    void showHome() {
        // The check keeps a later reply from adding a second LoanFragment on top of the first.
        if (getFragmentManager().findFragmentById(android.R.id.content) == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new LoanFragment()).commit();
        }
    }
}
