/*
 * Gives every row a one-pixel bottom offset, leaving a line where the RecyclerView's background
 * shows through between rows.
 */
package loan.kmmob.com.loan2.module;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A one-pixel gap under each row of a list.
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 1);
    }
}
