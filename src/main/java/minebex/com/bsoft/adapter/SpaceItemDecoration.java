/*
 * Gives every RecyclerView item a fixed 5-pixel gap on each side, so neighbouring items end up 10
 * pixels apart.
 */
package minebex.com.bsoft.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(5,5,5,5);
    }
}
