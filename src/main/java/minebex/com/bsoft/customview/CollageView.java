package minebex.com.bsoft.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import minebex.com.bsoft.f.CollageItem;
import minebex.com.bsoft.layers.LayerList;

/**
 * The collage square: it holds the slot layout as its child and draws its stickers and texts
 * over it. A touch that starts on an item goes to that item, and its release is the click that
 * selects it; a touch elsewhere clears the selection and reaches the slots.
 */
public class CollageView extends FrameLayout {
    private final LayerList listItem = new LayerList();
    private CollageItem currentItem;
    private CollageItem pressedItem;

    public CollageView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public CollageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public LayerList getListItem() {
        return listItem;
    }

    public CollageItem getCurrentItem() {
        return currentItem;
    }

    /**
     * Adds the item on top and makes it the selected, current one.
     */
    public void addItem(CollageItem item) {
        listItem.add(item);
        listItem.setSelected(listItem.size() - 1);
        currentItem = item;
        invalidate();
    }

    public void clearCurrentItem() {
        currentItem = null;
        listItem.deselectAll();
    }

    public void cancelSelection() {
        clearCurrentItem();
        invalidate();
    }

    public boolean isEditing() {
        return currentItem != null;
    }

    public void deselectAll() {
        listItem.deselectAll();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        listItem.drawAll(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            pressedItem = null;
            for (int i = listItem.size() - 1; i >= 0 && pressedItem == null; i--) {
                CollageItem item = listItem.get(i);
                if (item != null && item.isTouched(ev)) {
                    pressedItem = item;
                }
            }
            if (pressedItem == null) {
                // Touches nothing, so this clears the selection before the slots get the touch.
                CollageItem previous = currentItem;
                listItem.dispatchTouch(ev);
                currentItem = null;
                if (previous != null && previous.getListener() != null) {
                    previous.getListener().onItemUnselected(previous);
                }
                invalidate();
            }
        }
        if (pressedItem == null) {
            return super.dispatchTouchEvent(ev);
        }
        pressedItem.handleTouch(ev);
        if (action == MotionEvent.ACTION_UP) {
            if (listItem.contains(pressedItem)) {
                listItem.dispatchTouch(ev);
                currentItem = listItem.getSelected();
            } else if (currentItem == pressedItem) {
                currentItem = null;
            }
            pressedItem = null;
        }
        invalidate();
        return true;
    }
}
