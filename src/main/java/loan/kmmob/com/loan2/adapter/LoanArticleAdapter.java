/*
 * Adapts a list of articles to a RecyclerView, with one TextView per row built in code. The
 * adapter keeps the list reference it is given. When ArticleDao refills that list in place, the
 * caller must notify the adapter for the rows to change.
 */
package loan.kmmob.com.loan2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import loan.kmmob.com.loan2.bean.Article;

/**
 * The home tab's article list: one row with the title of each article.
 */
public class LoanArticleAdapter extends RecyclerView.Adapter<LoanArticleAdapter.Holder> {
    Context context;
    List<Article> articles;

    public LoanArticleAdapter(Context context, List<Article> articles) {
        this.context = context;
        this.articles = articles;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView title = new TextView(context);
        // Padding is set in pixels, so the row's spacing varies with screen density.
        title.setPadding(24, 24, 24, 24);
        return new Holder(title);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Rows read the list live at bind time, so position must fall within the list's current
        // size.
        holder.title.setText(articles.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    /**
     * Keeps the row's TextView so binding need not look it up again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(TextView title) {
            super(title);
            this.title = title;
        }
    }
}
