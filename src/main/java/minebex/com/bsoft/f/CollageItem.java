/*
 * Subclasses supply the content size, drawing and control points, while this class keeps the
 * placement in imageMatrix and turns touches into moves, resizes, flips and deletion. The collage
 * view calls isTouched on ACTION_DOWN to find the item under the finger and then passes it each
 * event of that touch through handleTouch. handleTouch picks a mode on ACTION_DOWN from the corner
 * the touch starts on and acts on that mode on move or release. The listener is told of the press,
 * each move and the release.
 */
package minebex.com.bsoft.f;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import minebex.com.bsoft.customview.CollageView;

/**
 * An item drawn over the collage through imageMatrix. A touch drags it; while its controls show,
 * a touch that starts and ends on the delete corner removes it, one on the flip corner mirrors it,
 * and a drag from the resize corner scales it between minScale and maxScale.
 */
public abstract class CollageItem {
    public enum StickerType {STICKER, TEXT}

    /**
     * Told of each moment of a touch on an item.
     */
    public interface ItemListener {
        public void onItemPressed(CollageItem item);

        public void onItemMoving(CollageItem item);

        public void onItemReleased(CollageItem item);

        public void handleItemClick(CollageItem item, boolean actionForce);

        public void onItemUnselected(CollageItem item);
    }

    /**
     * The touch mode is chosen on ACTION_DOWN; drag is the default when no corner is hit.
     */
    private static final int TOUCH_DRAG = 0;
    private static final int TOUCH_DELETE = 1;
    private static final int TOUCH_RESIZE = 2;
    private static final int TOUCH_FLIP = 3;

    protected Context context;
    protected CollageView container;
    protected DisplayMetrics displayMetrics;
    protected StickerType type;
    protected Bitmap bitmap;
    protected Bitmap deleteIcon, flipIcon, rotateIcon, resizeIcon;
    protected Matrix imageMatrix = new Matrix();
    protected Paint borderPaint;
    protected Rect deleteRect = new Rect(), resizeRect = new Rect(), flipRect = new Rect(), rotateRect = new Rect();
    protected int deleteWidth, deleteHeight, resizeWidth, resizeHeight, flipWidth, flipHeight, rotateWidth, rotateHeight;
    /**
     * Bounds that scale() clamps to; with the defaults, scale is limited only from below, at zero.
     */
    protected float minScale = 0f;
    protected float maxScale = Float.MAX_VALUE;
    protected boolean hidden;
    protected boolean showControls;
    protected int baseWidth;
    protected double radius;

    private boolean active;
    private boolean locked;
    private ItemListener listener;
    private int touchMode;
    private float lastX, lastY;
    /**
     * Captured when a resize starts, so each move scales relative to the start rather than adding
     * up small steps.
     */
    private float startDistance, startScale;

    public CollageItem(CollageView container) {
        this.container = container;
        this.context = container.getContext();
    }

    public abstract void draw(Canvas canvas);

    public abstract float[] getControlPoints();

    public void recycleBitmaps() {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * Zero without a bitmap, so such an item can only be hit on its corners; TextItem measures its
     * text instead.
     */
    protected float getContentWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    protected float getContentHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public StickerType getType() {
        return type;
    }

    public void setSelected(boolean selected) {
        showControls = selected;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isLocked() {
        return locked;
    }

    public void refresh() {
        container.invalidate();
    }

    public ItemListener getListener() {
        return listener;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * True when the point lies on the item's content, or on one of its corners while they show.
     */
    public boolean isTouched(MotionEvent event) {
        if (hidden) {
            return false;
        }
        int x = (int) event.getX(), y = (int) event.getY();
        // Corners are tested in container coordinates before the content, and only the delete,
        // resize and flip corners count.
        if (showControls && (deleteRect.contains(x, y) || resizeRect.contains(x, y) || flipRect.contains(x, y))) {
            return true;
        }
        // The touch is mapped back into content coordinates: with imageMatrix a translate by (100,
        // 50), a touch at (130, 70) maps to (30, 20), which lies inside a 60 x 40 bitmap.
        Matrix inverse = new Matrix();
        float[] point = {event.getX(), event.getY()};
        // A matrix that cannot be inverted, such as one scaled to zero, can never be hit.
        if (!imageMatrix.invert(inverse)) {
            return false;
        }
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getContentWidth() && point[1] <= getContentHeight();
    }

    public boolean handleTouch(MotionEvent event) {
        int x = (int) event.getX(), y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                active = true;
                touchMode = TOUCH_DRAG;
                // When corners overlap, delete wins over resize and resize over flip.
                if (showControls && deleteRect.contains(x, y)) {
                    touchMode = TOUCH_DELETE;
                } else if (showControls && resizeRect.contains(x, y)) {
                    touchMode = TOUCH_RESIZE;
                    startDistance = distanceToCenter(event.getX(), event.getY());
                    startScale = getScale();
                } else if (showControls && flipRect.contains(x, y)) {
                    touchMode = TOUCH_FLIP;
                }
                lastX = event.getX();
                lastY = event.getY();
                if (listener != null) {
                    listener.onItemPressed(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TOUCH_DRAG) {
                    // Moves by the change since the last event, in container pixels.
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                } else if (touchMode == TOUCH_RESIZE && startDistance > 0) {
                    // With start scale 1.0 at distance 100, a move to distance 150 while the scale
                    // is 1.2 asks for 1.5 / 1.2 = 1.25, so scale() lands on 1.5. The startDistance
                    // check avoids dividing by zero when the press began exactly on the centre.
                    scale(startScale * distanceToCenter(event.getX(), event.getY()) / startDistance / getScale());
                }
                lastX = event.getX();
                lastY = event.getY();
                if (listener != null) {
                    listener.onItemMoving(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                active = false;
                // Deletion needs the release to still be inside the delete corner, so sliding off
                // cancels it; ACTION_CANCEL is checked with its own coordinates the same way.
                if (touchMode == TOUCH_DELETE && deleteRect.contains(x, y)) {
                    // Once removed, the collage view finds the item missing on release and clears
                    // its current item.
                    container.getListItem().remove(this);
                    if (listener != null) {
                        listener.onItemUnselected(this);
                    }
                } else if (touchMode == TOUCH_FLIP && flipRect.contains(x, y)) {
                    // preScale flips in content coordinates around the content centre, so the item
                    // mirrors in place along its own axis even when rotated.
                    imageMatrix.preScale(-1, 1, getContentWidth() / 2, getContentHeight() / 2);
                }
                if (listener != null) {
                    listener.onItemReleased(this);
                }
                break;
        }
        return true;
    }

    public void rotate(float degrees) {
        float[] center = getCenter();
        // Rotates around the mapped centre, so the item turns in place.
        imageMatrix.postRotate(degrees, center[0], center[1]);
    }

    /**
     * The id names the direction for callers; the offsets alone move the item.
     */
    public void translate(int id, float dx, float dy) {
        imageMatrix.postTranslate(dx, dy);
    }

    /**
     * Scales around the centre; the resulting scale is held between minScale and maxScale.
     */
    public void scale(float factor) {
        float current = getScale();
        // Current scale 2, factor 3 and maxScale 4 give target 4, so the matrix is scaled by 4 / 2
        // = 2.
        float target = Math.max(minScale, Math.min(maxScale, current * factor));
        float[] center = getCenter();
        imageMatrix.postScale(target / current, target / current, center[0], center[1]);
    }

    protected float getScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // hypot of scale-x and skew-y gives the size factor whatever the rotation or flip: scale 2
        // turned 90 degrees gives 0 and 2, so 2.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    private float[] getCenter() {
        // The content centre, mapped from content to container coordinates.
        float[] center = {getContentWidth() / 2, getContentHeight() / 2};
        imageMatrix.mapPoints(center);
        return center;
    }

    private float distanceToCenter(float x, float y) {
        float[] center = getCenter();
        return (float) Math.hypot(x - center[0], y - center[1]);
    }
}
