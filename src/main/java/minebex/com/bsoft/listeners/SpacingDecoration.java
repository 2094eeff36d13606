/*
 * RecyclerView decoration that gives every item the same top and bottom offset and a wider offset
 * on the left and right. Both top and bottom are set, so two neighbouring items in a vertical list
 * end up two spacings apart.
 */
package minebex.com.bsoft.listeners;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = spacing;
        // The sides get 1.5 times the spacing, truncated to an int: spacing 10 gives 15, and
        // spacing 5 gives 7.
        outRect.left = (int) (spacing * 1.5);
        outRect.right = (int) (spacing * 1.5);
        outRect.top = spacing;
    }
}
