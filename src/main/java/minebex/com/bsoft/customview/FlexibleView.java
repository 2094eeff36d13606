/*
 * Shows one bitmap in a collage slot and lets the user move, rotate and zoom it by touch, with all
 * placement held in one Matrix that onDraw applies. onTouchEvent turns one-finger drags into
 * translations and two-finger gestures into rotation plus damped scaling around a focus point
 * between the fingers. rotate, translate and scale do the same from code, pivoting on the drawn
 * bitmap's centre. Touch acts only while the CollageView's item list is editable and enableTouch
 * is set. A tap opens an image chooser when handled is false, or broadcasts a change when it is
 * true.
 */
package minebex.com.bsoft.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import minebex.com.bsoft.settings.FontSettings;

public class FlexibleView extends ImageView {

    /**
     * Broadcast action sent after the image chooser is opened; KEY_POSITION_ITEM carries this
     * slot's position in both broadcasts.
     */
    public static final String ACTION_POSITION_ITEM = "action_postion_item";
    public static final String KEY_POSITION_ITEM = "key_position_item";
    public static final String ACTION_CHANGE = "action_change";
    /**
     * Request code passed to startActivityForResult, so the activity's result handler can tell
     * this pick apart.
     */
    public static final int REQUEST_PICK_IMAGE = 1;

    /**
     * Decides what a tap does (open the chooser or broadcast a change) and is the value
     * onTouchEvent returns.
     */
    private boolean handled;
    private boolean isDragging;
    private Bitmap bitmap;
    private Context context;
    private Matrix matrix;
    private float lastRotation;
    private float lastX;
    private float lastY;
    /**
     * Pivot for gesture rotation and scaling: the touch point on down, the finger midpoint during
     * two-finger moves, the remaining finger after one lifts, or the bitmap centre before the
     * programmatic transforms.
     */
    private PointF focusPoint;
    private PointF bottomLeft;
    private PointF bottomRight;
    private RectF rect;
    private int orientation;
    private float bitmapWidth;
    private Region region;
    private Long downTime;
    private CollageView collageView;
    private boolean active;
    /**
     * When false, onTouchEvent ignores every event but still returns handled.
     */
    private boolean enableTouch = true;
    private DisplayMetrics displayMetrics;
    private int screenWidth;
    private int screenHeight;
    private boolean isRotating;
    /**
     * Finger distance at pointer-down; every later move compares against it, not against the
     * previous move.
     */
    private float initialSpacing;
    /**
     * Damps pinch zoom: the per-move factor is 1 + (ratio - 1) * 0.09 / 3.
     */
    private final float scaleStep = 0.09f;
    /**
     * Two fingers closer than this many pixels at pointer-down do not start a rotate/zoom gesture.
     */
    private final float minZoomDistance = 15f;
    private int position;

    /**
     * All three constructors do the same setup; init reads display metrics, so the context must
     * have resources.
     */
    public FlexibleView(Context context) {
        super(context);
        this.context = context;
        matrix = new Matrix();
        bitmapWidth = 0;
        focusPoint = new PointF();
        active = true;
        init();
    }

    public FlexibleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        matrix = new Matrix();
        focusPoint = new PointF();
        active = true;
        bitmapWidth = 0;
        init();
    }

    public FlexibleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        matrix = new Matrix();
        focusPoint = new PointF();
        active = true;
        bitmapWidth = 0;
        init();
    }

    public boolean isEnableTouch() {
        return enableTouch;
    }

    public void setEnableTouch(boolean enableTouch) {
        this.enableTouch = enableTouch;
    }

    public CollageView getCollageView() {
        return collageView;
    }

    public void setCollageView(CollageView collageView) {
        this.collageView = collageView;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean getHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
    
    private void init() {
        rect = new RectF();
        initPoints();
        displayMetrics = this.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    private void initPoints() {
        bottomLeft = new PointF();
        bottomRight = new PointF();
    }

    public Matrix getmMatrix() {
        return matrix;
    }

    public void setmMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            float[] values = new float[9];
            matrix.getValues(values);
            // Maps bitmap corner (0, height) through the matrix: x' = x*scaleX + y*skewX + transX,
            // y' = x*skewY + y*scaleY + transY.
            float x2 = 0 * values[0] + bitmap.getHeight() * values[1] + values[2];
            float y2 = 0 * values[3] + bitmap.getHeight() * values[4] + values[5];
            // Same mapping for corner (width, height), the bottom-right of the drawn bitmap.
            float x3 = bitmap.getWidth() * values[0] + bitmap.getHeight() * values[1]
                    + values[2];
            float y3 = bitmap.getWidth() * values[3] + bitmap.getHeight() * values[4]
                    + values[5];
            canvas.save();
            canvas.drawBitmap(bitmap, matrix, null);
            bottomLeft.set(x2, y2);
            bottomRight.set(x3, y3);
            // Maps a copy, so the slot's rect stays as it was set however often the view draws.
            matrix.mapRect(new RectF(rect));
            canvas.restore();
        }
    }

    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // Resetting drops any earlier move, rotation or zoom, so a new bitmap starts at the
            // view's origin unscaled; a null bitmap only clears the field.
            matrix.reset();
            this.bitmap = bitmap;
            invalidate();
            bitmapWidth = this.bitmap.getWidth();
        } else {
            this.bitmap = null;
        }
    }

    public void preScale(float x, float y) {
        // preScale applies before the existing transform, so a factor such as (-1, 1) mirrors the
        // bitmap about its own x = 0 edge and the mirrored image lands on the other side of that
        // edge.
        matrix.preScale(x, y);
        float[] value = new float[9];
        matrix.getValues(value);
        for (int i = 0; i < value.length; i++) {
            Log.i("onTouchEventFlexible", "onTouchEvent: " + value[i]);
        }
        Log.i("onTouchEventFlexible", "@@@@@@@@@@@@@@@@@@@@ changFlipView");
        invalidate();
    }

    public void setmRect(RectF mRect) {
        this.rect = mRect;
    }

    /**
     * Compares the summed areas of the four triangles formed by the test point and each quad edge,
     * each computed by Heron's formula, with a*b; the point counts as inside when they differ by
     * under 0.5.
     */
    private boolean isPointInQuad(final float[] x, final float[] y, float testPtX, float testPtY) {
        double a, b, c, d, a1, b1, c1, d1, perimeter, area, a2, b2, c2, d2, perimeter1, perimeter3, a3, b3, c3, d3, perimeter2, quadArea;
        a = Math.hypot(x[0] - x[1], y[0] - y[1]);
        b = Math.hypot(x[1] - x[2], y[1] - y[2]);
        c = Math.hypot(x[3] - x[2], y[3] - y[2]);
        d = Math.hypot(x[0] - x[3], y[0] - y[3]);
        a1 = Math.hypot(testPtX - x[0], testPtY - y[0]);
        b1 = Math.hypot(testPtX - x[1], testPtY - y[1]);
        c1 = Math.hypot(testPtX - x[2], testPtY - y[2]);
        d1 = Math.hypot(testPtX - x[3], testPtY - y[3]);
        perimeter = (a + a1 + b1) / 2;
        area = Math.sqrt((perimeter - a) * perimeter * (perimeter - a1) * (perimeter - b1));
        a2 = Math.sqrt(((perimeter1 = (b + b1 + c1) / 2) - b) * perimeter1 * (perimeter1 - b1) * (perimeter1 - c1));
        b2 = Math.sqrt(((perimeter2 = (c + c1 + d1) / 2) - c) * perimeter2 * (perimeter2 - c1) * (perimeter2 - d1));
        c2 = Math.sqrt(((perimeter3 = (d + d1 + a1) / 2) - d) * perimeter3 * (perimeter3 - d1) * (perimeter3 - a1));
        // the point lies inside when the four triangle areas add up to the quad's area
        d2 = (quadArea = a * b) - (area + a2 + b2 + c2);
        return Math.abs(d2) < 0.5;
    }

    public RectF getmRect() {
        return rect;
    }

    /**
     * Returns the angle in degrees, -180 to 180, of the vector from pointer 0 to pointer 1, or 0
     * with fewer than two pointers. When the angle wraps past 180, successive deltas jump by about
     * 360, which postRotate renders the same as the small turn.
     */
    private float angleBetween(MotionEvent event) {
        float rotation = 0;
        if (event.getPointerCount() >= 2) {
            double deltaX = event.getX(1) - event.getX(0);
            double deltaY = event.getY(1) - event.getY(0);
            double radians = Math.atan2(deltaY, deltaX);
            rotation = (float) Math.toDegrees(radians);
            Log.i("rotationToStartPoint", "rotationoStartPoint: " + (float) Math.toDegrees(radians) + " " + event.getY(1) + " " + event.getY(0) + " " + event.getX(1) + " " + event.getX(0));
            return rotation;
        }
        return rotation;
    }

    /**
     * Euclidean distance between the two pointers; returns 0 unless exactly two are down, so a
     * third finger makes pointer-down treat the gesture as too close.
     */
    private float spacing(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        } else {
            return 0;
        }
    }

    /**
     * Returns false in every case.
     */
    public boolean checkListItems() {
        int size = FontSettings.sInstance.getCollageView().getListItem().size();
        for (int i = 0; i < size; i++) {
            FontSettings.sInstance.getCollageView().getListItem();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both gates wrap the whole switch; when either fails nothing moves, but handled is still
        // returned.
        if (collageView.getListItem().isEditable()) {
            if (enableTouch) {
                switch (MotionEventCompat.getActionMasked(event)) {
                    case MotionEvent.ACTION_DOWN:
                        isDragging = true;
                        lastX = event.getX(0);
                        lastY = event.getY(0);
                        focusPoint.x = lastX;
                        focusPoint.y = lastY;
                        Log.i("onTouchEventLast", "onTouchEvent: " + lastX + " " + lastY);
                        // No picture yet: the chooser opens after a 10 ms delay and rechecks
                        // editability when it runs, so a slot locked in that gap does not launch
                        // it.
                        if (!handled) {
                            final Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            if (context instanceof Activity) {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        if (collageView.getListItem().isEditable()) {
                                            ((Activity) context)
                                                    .startActivityForResult(
                                                            Intent.createChooser(intent, "Select Picture"),
                                                            REQUEST_PICK_IMAGE);
                                            broadcastPositionItem();
                                        }
                                    }
                                }, 10);

                            }
                        }
                        if (handled) {
                            broadcastChange();
                            downTime = System.currentTimeMillis();
                        }
                        Log.i("onTouchEventHandled", "onTouchEvent: " + handled);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Rotation pivots on the previous focus point, then the focus moves to the
                        // new finger midpoint, which becomes the pivot for the scale.
                        if (isRotating && event.getPointerCount() >= 2) {
                            matrix.postRotate(angleBetween(event) - lastRotation, focusPoint.x, focusPoint.y);
                            Log.i("onTouchEventLastRotate", "ACTION_MOVE: " + (angleBetween(event) - lastRotation) + " " );
                            lastRotation = angleBetween(event);
                            updateFocus(event);
                            float newDist = spacing(event);
                            // Example: fingers 200 px apart at pointer-down and now 300 px gives
                            // ratio 1.5 and scaleBy 1 + 0.5 * 0.03 = 1.015. Because initialSpacing
                            // stays fixed, that factor is applied again on every move event, so
                            // the zoom compounds while the fingers stay apart.
                            float scaleRatio = newDist / initialSpacing;
                            float scaleBy =  1 + ((scaleRatio - 1) * scaleStep / 3);
                            matrix.postScale(scaleBy, scaleBy, focusPoint.x, focusPoint.y);
                            invalidate();
                        } else if (isDragging) {
                            float x = event.getX(0);
                            float y = event.getY(0);
                            // Translation is the delta since the last event, so lastX and lastY
                            // must be updated after it or the bitmap would accelerate.
                            matrix.postTranslate(x - lastX, y - lastY);
                            //update lastX, lastY
                            lastX = x;
                            lastY = y;
                            invalidate();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        isDragging = false;
                        isRotating = false;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Also turns off dragging, so after the second finger lifts, one-finger
                        // dragging does not resume until a new ACTION_DOWN.
                        if (spacing(event) > minZoomDistance) {
                            initialSpacing = spacing(event);
                            isRotating = true;
                            // Stores the starting angle so the first move rotates only by the
                            // change, not by the fingers' absolute angle.
                            lastRotation = angleBetween(event);
                        } else {
                            isRotating = false;
                        }
                        isDragging = false;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // The lifting pointer's id picks the survivor: if id 0 lifts, focus goes
                        // to index 1, otherwise to index 0.
                        if (event.getPointerId(event.getActionIndex()) == 0) {
                            focusPoint.x = event.getX(1);
                            focusPoint.y = event.getY(1);
                        } else {
                            focusPoint.x = event.getX(0);
                            focusPoint.y = event.getY(0);
                        }
                        break;
                }
            }
        }
        // Returning false after ACTION_DOWN tells Android this view does not want the gesture, so
        // it gets no MOVE or UP for it; dragging needs handled to be true.
        return handled;
    }

    /**
     * Sets the focus to the midpoint of the two pointers: the smaller coordinate plus half the
     * gap. The gap is cast to int first, so half of it is rounded down to a whole pixel, e.g.
     * pointers at x 100 and 105 give 102.
     */
    private void updateFocus(MotionEvent event) {
        int width = (int) Math.abs(event.getX(0) - event.getX(1));
        int height = (int) Math.abs(event.getY(0) - event.getY(1));

        if (event.getX(0) > event.getX(1)) {
            focusPoint.x = event.getX(1) + width  / 2;
        } else {
            focusPoint.x = event.getX(0) + width  / 2;
        }
        if (event.getY(0) > event.getY(1))
            focusPoint.y = event.getY(1) + height  / 2;
        else
            focusPoint.y = event.getY(0) + height  / 2;
    }

    /**
     * Announces, through a context broadcast, which slot position the chooser was opened for, so
     * the result can be routed back to this slot.
     */
    public void broadcastPositionItem() {
        Intent intent = new Intent();
        intent.setAction(ACTION_POSITION_ITEM);
        intent.putExtra(KEY_POSITION_ITEM, position);
        context.sendBroadcast(intent);
    }

    public void broadcastChange() {
        Intent intent = new Intent();
        intent.setAction(ACTION_CHANGE);
        intent.putExtra(KEY_POSITION_ITEM, position);
        context.sendBroadcast(intent);
    }

    public Bitmap getmBitmap() {
        return bitmap;
    }

    /**
     * Unlike setBitmap, this keeps the current matrix and does not redraw.
     */
    public void setmBitmap(Bitmap mBitmap) {
        this.bitmap = mBitmap;
    }

    /**
     * The pivot is the bitmap's centre under the current matrix; like translate and scale it needs
     * a non-null bitmap and does not invalidate.
     */
    public void rotate(float degrees) {
        updateCenter();
        matrix.postRotate(degrees, focusPoint.x, focusPoint.y);
    }

    /**
     * Maps bitmap corner (width, height) through the matrix and hands it on, so the focus becomes
     * the midpoint of the transformed top-left and bottom-right corners, the visual centre of the
     * drawn bitmap.
     */
    protected void updateCenter() {
        float[] values = new float[9];
        matrix.getValues(values);
        float x3 = bitmap.getWidth() * values[0] + bitmap.getHeight() * values[1]
                + values[2];
        float y3 = bitmap.getWidth() * values[3] + bitmap.getHeight() * values[4]
                + values[5];
        setFocusMidpoint(x3, y3);
    }

    private void setFocusMidpoint(float rX, float rY) {
        float[] values = new float[9];
        matrix.getValues(values);
        // Maps corner (0, 0), which reduces to the translation terms.
        float x2 = 0 * values[0] + 0 * values[1] + values[2];
        float y2 = 0 * values[3] + 0 * values[4] + values[5];
        focusPoint.set((x2 + rX) / 2, (y2 + rY) / 2);
    }

    /**
     * Also refreshes focusPoint to the bitmap centre before translating.
     */
    public void translate(int id, float mPosX, float mPosY) {
        updateCenter();
        matrix.postTranslate(mPosX, mPosY);
    }

    /**
     * Returns the factor it was given.
     */
    public float scale(float mScale) {
        updateCenter();
        matrix.postScale(mScale, mScale, focusPoint.x, focusPoint.y);
        return mScale;
    }

    /**
     * Divides the larger view side by the smaller bitmap side. Example: view 1000x600 and bitmap
     * 400x800 give 1000 / 400 = 2.5, so the bitmap's short side covers the view's long side.
     */
    public void setFitScale(int viewWidth, int viewHeight, int bmpWidth,
                            int bmpHeight) {
        float scale;
        if (viewWidth > viewHeight) {
            if (bmpWidth < bmpHeight) {
                scale = (float) viewWidth / (float) bmpWidth;
            } else {
                scale = (float) viewWidth / (float) bmpHeight;
            }
        } else {
            if (bmpWidth < bmpHeight) {
                scale = (float) viewHeight / (float) bmpWidth;
            } else {
                scale = (float) viewHeight / (float) bmpHeight;
            }
        }

        // setScale replaces the whole matrix, so any earlier move or rotation is dropped, and the
        // scale pivots on the top-left corner.
        matrix.setScale(scale, scale, 0, 0);
        invalidate();
    }
}
