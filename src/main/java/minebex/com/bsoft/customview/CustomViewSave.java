/*
 * Draws its children as a normal RelativeLayout, then paints an optional bitmap over them, scaled
 * into a destination rectangle that the caller supplies.
 */
package minebex.com.bsoft.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomViewSave extends RelativeLayout {
    private Bitmap bitmap;
    private Rect srcRect;
    /**
     * Starts as an all-zero rectangle, so a bitmap set before setDesRect is called is drawn into
     * an empty area.
     */
    private RectF desRect = new RectF();

    public CustomViewSave(Context context) {
        super(context);
    }

    public CustomViewSave(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomViewSave(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDesRect(RectF rect) {
        this.desRect = rect;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the bitmap sits on top of them; the null source rect scales
        // the whole bitmap into desRect.
        super.dispatchDraw(canvas);
        if (this.bitmap != null) {
            canvas.drawBitmap(this.bitmap, null, this.desRect, null);
        }

    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
