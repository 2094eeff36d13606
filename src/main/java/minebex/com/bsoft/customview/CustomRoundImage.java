/*
 * Clips an ImageView's drawing to a rounded rectangle that matches the view's current size,
 * rebuilding the path on every draw.
 */
package minebex.com.bsoft.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomRoundImage extends ImageView {

    private Path clipPath;
    private RectF bounds;
    /**
     * Used as both the x and y corner radius, in pixels; nothing in this class changes it.
     */
    private float cornerRadius = 15f;

    public CustomRoundImage(Context context) {
        super(context);
        initPath();
    }

    public CustomRoundImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPath();
    }

    public CustomRoundImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPath();
    }

    private void initPath() {
        clipPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds = new RectF(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);

        // The clip must be set before super.onDraw so the image is painted inside the rounded
        // path; drawing first would leave square corners.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
