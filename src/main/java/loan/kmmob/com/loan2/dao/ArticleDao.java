/*
 * Fetches the article list and keeps it in one long-lived list. getArticle(view) sends a GET; on
 * code 0 it refills the list on the main thread. Either way it then reports mark "getarticle" with
 * the code to the view.
 */
package loan.kmmob.com.loan2.dao;

import com.bralavo.altsdk.net.AltRequest;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.net.GetData;
import com.bralavo.altsdk.net.MyNetCall;

import java.util.ArrayList;
import java.util.List;

import loan.kmmob.com.loan2.bean.Article;
import loan.kmmob.com.loan2.until.Config;

import okhttp3.Call;

public class ArticleDao {

    /**
     * Public and static so tests can reset it to null; the next getInstance then builds a fresh,
     * empty instance.
     */
    public static ArticleDao articleDao = null;

    /**
     * The one list that every fetch refills in place: the home tab and its adapter hold it.
     */
    final List<Article> articles = new ArrayList<>();

    /**
     * synchronized, so two threads calling at once cannot build two instances.
     */
    public static synchronized ArticleDao getInstance() {
        if (null == articleDao) {
            articleDao = new ArticleDao();
        }
        return articleDao;
    }

    public List<Article> getArticle() {
        return articles;
    }

    public void getArticle(final Object view) {
        AltRequest.getCall(Config.ARTICLE, null).enqueue(new MyNetCall<GetData<List<Article>>>() {
            @Override
            public void onResponse(int code, GetData<List<Article>> body) {
                // On a nonzero code the old articles stay, and the view still hears the code.
                if (body.getCode() == 0) {
                    // clear followed by addAll keeps the same list object, so anyone holding
                    // getArticle() sees the new rows.
                    articles.clear();
                    articles.addAll(body.getData());
                }
                BackRest.doInView(view, "getarticle", body.getCode());
            }

            @Override
            public void onFailure(Call call) {
                // A network failure leaves the list as it was.
                BackRest.doFail(view, call);
            }
        });
    }
}
