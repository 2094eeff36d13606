/*
 * An ImageView that paints a brush preview over its image: a red marker around centerX and
 * centerY, whose form depends on an integer mode, plus a green stroke in path mode. startStroke
 * resets the shared path and extendStroke appends straight segments, both lifting each touch by
 * verticalOffset so the stroke sits above the finger. onDraw reads the path, the mode and the
 * public size fields on each pass. Neither the setters nor the stroke methods call invalidate, so
 * callers must request a redraw themselves.
 */
package minebex.com.bsoft.customview.photoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class BrushView extends ImageView {
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    /**
     * Every size below scales by the screen's density, for example by 1.5 on a 1.5x screen.
     */
    float density = displayMetrics.density;
    /**
     * Opacity out of 255 for the dot, the ring and the stroke; the small centre point is always
     * drawn fully opaque.
     */
    int alpha = 200;
    /**
     * Ring mode lifts its ring by this fixed amount instead of verticalOffset, for example 99
     * pixels on a 1.5x screen.
     */
    public final float lowerOffset = density * 66;
    /**
     * Lifts stroke points and the dot or path-mode ring; 100 becomes 150 pixels at density 1.5.
     */
    public float verticalOffset = density * 100;
    public float centerX = density * 166.0f;
    public float centerY = density * 200.0f;
    public float dotRadius = density * 33.0f;
    public float pointRadius = density * 3.0f;
    public float ringRadius = density * 33.0f;

    public int getMode() {
        return this.drawMode;
    }

    public void setMode(int mode) {
        drawMode = mode;
    }

    /**
     * setMode takes any int, and a value outside these four draws only the centre point, and only
     * when verticalOffset is positive.
     */
    private int modeNone = 0;
    private int modeDot = 1;
    private int modeRing = 2;
    private int modePath = 3;

    private int drawMode = modeDot;

    public Path path;

    public BrushView(Context context) {
        super(context);
        path = new Path();
    }

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        path = new Path();
    }

    public void startStroke(float touchX, float touchY) {
        path.reset();
        // Each stroke begins a new contour here, so a touch at (200, 400) with an offset of 150
        // starts at (200, 250).
        path.moveTo(touchX, touchY - verticalOffset);
    }

    public void extendStroke(float touchX, float touchY) {
        path.lineTo(touchX, touchY - verticalOffset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        if (drawMode != modeNone) {

            if (drawMode == modePath) {
                Paint paint = new Paint();
                paint.setColor(Color.argb(alpha, 0, 255, 0));
                paint.setStrokeWidth(density * 3);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path, paint);
            }

            // The opaque point marks the unlifted centre and is drawn whenever an offset is in
            // use, and in ring mode even with a zero offset.
            if ((verticalOffset > 0) || (drawMode == modeRing)) {
                Paint paint = new Paint();
                paint.setColor(Color.argb(255, 255, 0, 0));
                paint.setAntiAlias(true);
                canvas.drawCircle(centerX, centerY, pointRadius, paint);
            }

            if (drawMode == modeDot) {
                Paint paint = new Paint();
                paint.setColor(Color.argb(alpha, 255, 0, 0));
                paint.setAntiAlias(true);
                canvas.drawCircle(centerX, centerY - verticalOffset, dotRadius, paint);
            } else if (drawMode == modePath) {
                Paint paint = new Paint();
                paint.setColor(Color.argb(alpha, 255, 0, 0));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(density * 4);
                paint.setAntiAlias(true);
                canvas.drawCircle(centerX, centerY - verticalOffset, ringRadius, paint);
                paint.setStrokeWidth(density * 1);
                canvas.drawLine(centerX - ringRadius, centerY - verticalOffset, centerX + ringRadius, centerY - verticalOffset, paint);
                canvas.drawLine(centerX, centerY - ringRadius - verticalOffset, centerX, centerY + ringRadius - verticalOffset, paint);
            } else if (drawMode == modeRing) {
                Paint paint = new Paint();
                paint.setColor(Color.argb(alpha, 255, 0, 0));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(density * 4);
                paint.setAntiAlias(true);
                // The ring and crosshair sit lowerOffset above the centre, whatever verticalOffset
                // holds.
                canvas.drawCircle(centerX, centerY - lowerOffset, ringRadius, paint);
                paint.setStrokeWidth(density * 1);
                canvas.drawLine(centerX - ringRadius, centerY - lowerOffset, centerX + ringRadius, centerY - lowerOffset, paint);
                canvas.drawLine(centerX, centerY - ringRadius - lowerOffset, centerX, centerY + ringRadius - lowerOffset, paint);
            }
        } else {
            // Mode none paints neither marker nor stroke.
            canvas.drawColor(Color.TRANSPARENT);
        }
    }
}
