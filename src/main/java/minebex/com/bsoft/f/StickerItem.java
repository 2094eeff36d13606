/*
 * Draws one bitmap sticker on a CollageView through an image matrix, with a red border and delete,
 * resize and flip icons at its corners while controls are shown. setBitmap resets the matrix,
 * sizes the sticker to a twenty-fifth of the container's area, places it, and sets the scale
 * limits and icon hit sizes. fitToCanvas can then add a scale relative to a reference width and a
 * fixed shift. draw maps the bitmap corners through the matrix on each call and stores the icon
 * rectangles there. The matrix, rectangles, icons and flags not declared here are inherited.
 */
package minebex.com.bsoft.f;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.picture.photoframe.R;

import minebex.com.bsoft.customview.CollageView;

public class StickerItem extends CollageItem {
    private static final String TAG = StickerItem.class.getSimpleName();
    public static final float DEFAULT_SCALE = 1f;
    private static final float TRANSLATE_X = 100.0f;
    private static final float TRANSLATE_Y = 95.0f;
    private final long itemId = 0;
    /**
     * Set by setBitmap, multiplied by the width ratio in fitToCanvas; setUserScale must come
     * before fitToCanvas to change it.
     */
    private float userScale = 1.0f;
    private Paint bitmapPaint;
    /**
     * Container width treated as scale 1 in fitToCanvas.
     */
    private float referenceWidth = 720.0f;

    public StickerItem(CollageView collageView) {
        super(collageView);
        initDefaults();
    }

    @Override
    public void recycleBitmaps() {
        for (Bitmap bitmap : new Bitmap[]{this.deleteIcon, this.flipIcon, this.rotateIcon, this.resizeIcon, this.bitmap}) {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    @Override
    public float[] getControlPoints() {
        return null;
    }

    /**
     * Runs after super(collageView) because it reads this.context; the maxScale of 1.2 holds only
     * until setBitmap recomputes it.
     */
    private void initDefaults() {
        this.type = CollageItem.StickerType.STICKER;
        this.maxScale = 1.2f;
        this.deleteRect = new Rect();
        this.resizeRect = new Rect();
        this.flipRect = new Rect();
        this.rotateRect = new Rect();
        this.borderPaint = new Paint();
        this.borderPaint.setColor(Color.RED);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setDither(true);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(2.0f);
        this.bitmapPaint = new Paint();
        this.bitmapPaint.setAntiAlias(true);
        this.displayMetrics = this.context.getResources().getDisplayMetrics();
    }

    @Override
    public void draw(Canvas canvas) {
        if (canvas != null && !this.hidden && this.bitmap != null) {
            float[] values = new float[9];
            // Android stores the matrix row by row, so a point (x, y) maps to (v0·x + v1·y + v2,
            // v3·x + v4·y + v5).
            this.imageMatrix.getValues(values);
            // Corners of the bitmap mapped through the image matrix
            float topLeftX = (values[1] * 0.0f) + (values[0] * 0.0f) + values[2];
            float topLeftY = (values[4] * 0.0f) + (values[3] * 0.0f) + values[5];
            float topRightX = (values[0] * this.bitmap.getWidth()) + (values[1] * 0.0f) + values[2];
            float topRightY = (values[3] * this.bitmap.getWidth()) + (values[4] * 0.0f) + values[5];
            float bottomLeftX = (values[1] * this.bitmap.getHeight()) + (values[0] * 0.0f) + values[2];
            float bottomLeftY = (values[4] * this.bitmap.getHeight()) + (values[3] * 0.0f) + values[5];
            float bottomRightX = (values[0] * this.bitmap.getWidth()) + (values[1] * this.bitmap.getHeight()) + values[2];
            float bottomRightY = (values[4] * this.bitmap.getHeight()) + (values[3] * this.bitmap.getWidth()) + values[5];
            canvas.save();
            canvas.drawBitmap(this.bitmap, this.imageMatrix, this.bitmapPaint);
            // Each control rect is centred on a corner and refreshed on every visible draw, so it
            // holds the position from the last draw: delete at top right, resize at bottom right,
            // rotate at top left, flip at bottom left.
            this.deleteRect.left = (int) (topRightX - (this.deleteWidth / 2));
            this.deleteRect.right = (int) ((this.deleteWidth / 2) + topRightX);
            this.deleteRect.top = (int) (topRightY - (this.deleteHeight / 2));
            this.deleteRect.bottom = (int) ((this.deleteHeight / 2) + topRightY);
            this.resizeRect.left = (int) (bottomRightX - (this.resizeWidth / 2));
            this.resizeRect.right = (int) ((this.resizeWidth / 2) + bottomRightX);
            this.resizeRect.top = (int) (bottomRightY - (this.resizeHeight / 2));
            this.resizeRect.bottom = (int) ((this.resizeHeight / 2) + bottomRightY);
            this.rotateRect.left = (int) (topLeftX - (this.flipWidth / 2));
            this.rotateRect.right = (int) ((this.flipWidth / 2) + topLeftX);
            this.rotateRect.top = (int) (topLeftY - (this.flipHeight / 2));
            this.rotateRect.bottom = (int) ((this.flipHeight / 2) + topLeftY);
            this.flipRect.left = (int) (bottomLeftX - (this.rotateWidth / 2));
            this.flipRect.right = (int) ((this.rotateWidth / 2) + bottomLeftX);
            this.flipRect.top = (int) (bottomLeftY - (this.rotateHeight / 2));
            this.flipRect.bottom = (int) ((this.rotateHeight / 2) + bottomLeftY);
            // The icons drawn here are decoded in updateScaleLimits, which setBitmap calls.
            if (this.showControls) {
                canvas.drawLine(topLeftX, topLeftY, topRightX, topRightY, this.borderPaint);
                canvas.drawLine(topRightX, topRightY, bottomRightX, bottomRightY, this.borderPaint);
                canvas.drawLine(bottomLeftX, bottomLeftY, bottomRightX, bottomRightY, this.borderPaint);
                canvas.drawLine(bottomLeftX, bottomLeftY, topLeftX, topLeftY, this.borderPaint);
                canvas.drawBitmap(this.deleteIcon, null, this.deleteRect, null);
                canvas.drawBitmap(this.resizeIcon, null, this.resizeRect, null);
                canvas.drawBitmap(this.flipIcon, null, this.flipRect, null);
            }
            canvas.restore();
        }
    }

    public void setBitmapResource(int resId) {
        // decodeResource returns null for a resource it can't decode, and setBitmap then throws a
        // NullPointerException in computeRadius.
        setBitmap(BitmapFactory.decodeResource(this.context.getResources(), resId));
    }

    public void adjustResource(int resId, float value) {
    }

    public void fitToCanvas() {
        // With a 1440-wide container and the default 720 reference, ratio is 2, so userScale 0.5
        // gives a net scale of 1. The pivot is a canvas point, matching the bitmap centre only
        // while the matrix has no translation, and each call post-multiplies, so repeated calls
        // compound.
        float ratio = this.container.getWidth() / this.referenceWidth;
        int bitmapWidth = this.bitmap.getWidth();
        int bitmapHeight = this.bitmap.getHeight();
        float scaleY = ratio * this.userScale;
        this.imageMatrix.postScale(this.userScale * ratio, scaleY, bitmapWidth / 2.0f, bitmapHeight / 2.0f);
        Matrix matrix = new Matrix();
        matrix.setTranslate(TRANSLATE_X, TRANSLATE_Y);
        this.imageMatrix.postConcat(matrix);
    }

    public void setUserScale(float scale) {
        this.userScale = scale;
    }

    private void computeRadius() {
        // Half the unscaled diagonal: a 300 × 400 bitmap gives 250.
        this.radius = Math.hypot(this.bitmap.getWidth(), this.bitmap.getHeight()) / 2.0d;
    }

    private void updateScaleLimits() {
        // The longer side is compared against the container width: an 800-wide container and a 400
        // × 200 bitmap give minSize 100, minScale 0.25 and maxScale 2. A side below minSize or
        // above the width gets 1.
        float minSize = this.container.getWidth() / 8;
        if (this.bitmap.getWidth() >= this.bitmap.getHeight()) {
            if (this.bitmap.getWidth() < minSize) {
                this.minScale = 1.0f;
            } else {
                this.minScale = minSize / this.bitmap.getWidth();
            }
            if (this.bitmap.getWidth() > this.container.getWidth()) {
                this.maxScale = 1.0f;
            } else {
                this.maxScale = (float) this.container.getWidth() / this.bitmap.getWidth();
            }
        } else {
            if (this.bitmap.getHeight() < minSize) {
                this.minScale = 1.0f;
            } else {
                this.minScale = minSize / this.bitmap.getHeight();
            }
            if (this.bitmap.getHeight() > this.container.getWidth()) {
                this.maxScale = 1.0f;
            } else {
                this.maxScale = (float) this.container.getWidth() / this.bitmap.getHeight();
            }
        }
        if (this.rotateIcon == null) {
            this.rotateIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_topenable);
        }
        if (this.deleteIcon == null) {
            this.deleteIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_delete);
        }
        if (this.flipIcon == null) {
            this.flipIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_flip);
        }
        if (this.resizeIcon == null) {
            this.resizeIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_resize);
        }
        // Hit areas are 70% of each icon's pixel size.
        this.deleteWidth = (int) (this.deleteIcon.getWidth() * 0.7f);
        this.deleteHeight = (int) (this.deleteIcon.getHeight() * 0.7f);
        this.resizeWidth = (int) (this.resizeIcon.getWidth() * 0.7f);
        this.resizeHeight = (int) (this.resizeIcon.getHeight() * 0.7f);
        this.flipWidth = (int) (this.flipIcon.getWidth() * 0.7f);
        this.flipHeight = (int) (this.flipIcon.getHeight() * 0.7f);
        this.rotateWidth = (int) (this.rotateIcon.getWidth() * 0.7f);
        this.rotateHeight = (int) (this.rotateIcon.getHeight() * 0.7f);
    }

    public void setBitmap(Bitmap newBitmap) {
        // Reset first so the scale and translation below start from identity instead of stacking
        // on the previous placement.
        this.imageMatrix.reset();
        this.bitmap = newBitmap;
        computeRadius();
        updateScaleLimits();
        int width = this.bitmap.getWidth();
        int height = this.bitmap.getHeight();
        this.baseWidth = width;
        // Sticker covers a twenty-fifth of the container area: a 1000 × 1000 container and 100 ×
        // 100 bitmap give sqrt(1,000,000 / 25 / 10,000) = 2, i.e. 200 × 200. A zero-sized
        // container gives 0.
        this.userScale = (float) Math.sqrt(this.container.getWidth() * this.container.getHeight() / 25.0f / (width * height));
        float scale = this.userScale;
        // Scaling about (w/2, h/2) keeps that point fixed, so with the numbers above the
        // translation (225, 450) moves the centre to (275, 500).
        this.imageMatrix.postScale(scale, scale, width / 2.0f, height / 2.0f);
        // X offset uses quarters and Y halves of the container's height, so the sticker is centred
        // vertically.
        this.imageMatrix.postTranslate((this.container.getWidth() / 4.0f) - (width / 4.0f), (this.container.getHeight() / 2.0f) - (height / 2.0f));
    }

    public void computeCorners() {
        float[] values = new float[9];
        this.imageMatrix.getValues(values);
        // For scale 2, translation (225, 450) and a 100 × 100 bitmap the corners come out at (225,
        // 450), (425, 450), (225, 650) and (425, 650).
        float topLeftX = (values[1] * 0.0f) + (values[0] * 0.0f) + values[2];
        float topLeftY = (values[4] * 0.0f) + (values[3] * 0.0f) + values[5];
        float topRightX = (values[0] * this.bitmap.getWidth()) + (values[1] * 0.0f) + values[2];
        float topRightY = (values[3] * this.bitmap.getWidth()) + (values[4] * 0.0f) + values[5];
        float bottomLeftX = (values[1] * this.bitmap.getHeight()) + (values[0] * 0.0f) + values[2];
        float bottomLeftY = (values[4] * this.bitmap.getHeight()) + (values[3] * 0.0f) + values[5];
        float bottomRightX = (values[0] * this.bitmap.getWidth()) + (values[1] * this.bitmap.getHeight()) + values[2];
        float bottomRightYScaled = (values[3] * this.bitmap.getWidth()) + (values[4] * this.bitmap.getHeight());
        float bottomRightY = values[5] + bottomRightYScaled;
    }

    public void setReferenceWidth(float width) {
        // Takes effect only in later fitToCanvas calls.
        this.referenceWidth = width;
    }

    public void setAlpha(int alpha) {
        // Alpha 0–255 applies to the sticker bitmap only; the border uses borderPaint and the
        // icons no paint.
        this.bitmapPaint.setAlpha(alpha);
    }

    public int getAlpha() {
        return this.bitmapPaint.getAlpha();
    }
}
