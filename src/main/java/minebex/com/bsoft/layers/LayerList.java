/*
 * Holds collage items in drawing order, so the last one is painted on top, and tracks which one is
 * selected through selectedIndex. dispatchTouch hit-tests from the top down and moves the
 * selection. dispatchSelectedTouch then forwards events to the selected item through getSelected.
 * Null entries are skipped everywhere except logItems. Helpers report whether any item is active
 * or whether all are locked.
 */
package minebex.com.bsoft.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;

import minebex.com.bsoft.f.CollageItem;

public class LayerList extends ArrayList<CollageItem> {
    private Context context;
    /**
     * A value of -1 means nothing is selected; getSelected also returns null when a stored index
     * falls out of range after items are removed.
     */
    private int selectedIndex = -1;

    public void drawAll(Canvas canvas) {
        for (CollageItem item : this) {
            if (item != null) {
                item.draw(canvas);
            }
        }
    }

    public CollageItem getSelected() {
        int index = this.selectedIndex;
        return index < 0 || index >= this.size() ? null : this.get(index);
    }

    // Selects the item at the given index and deselects all others
    public void setSelected(int index) {
        // An out-of-range index is ignored entirely: neither selectedIndex nor any item's selected
        // flag changes.
        if (index >= 0 && index < this.size()) {
            this.selectedIndex = index;
            int i = 0;
            while (i < this.size()) {
                CollageItem item = this.get(i);
                if (i != index && item != null) {
                    item.setSelected(false);
                } else {
                    if (i == index && item != null) {
                        item.setSelected(true);
                    }
                }
                ++i;
            }
        }
    }

    public boolean hasActive() {
        for (CollageItem item : this) {
            if (item != null && item.isActive()) {
                return true;
            }
        }
        return false;
    }

    // Walks from the topmost item down; the first item hit becomes selected, all others are deselected
    public boolean dispatchTouch(MotionEvent ev) {
        boolean handled = false;
        int i;
        for (i = this.size() - 1; i >= 0; --i) {
            final CollageItem item = this.get(i);
            // Once handled is true, lower items go to the else branch and are deselected even if
            // the touch also hits them.
            if (item != null && item.isTouched(ev) && !handled) {
                this.selectedIndex = i;
                item.setSelected(true);
                handled = true;
                // The click callback is posted to run after this dispatch returns. new Handler()
                // binds to the calling thread's looper, so this must run on a thread that has one,
                // such as the UI thread.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (item.getListener() != null) {
                            item.getListener().handleItemClick(item, true);
                        }
                    }
                });
            } else {
                if (item != null) {
                    item.setSelected(false);
                }
            }
        }
        // Example: with three items and none hit, all three are deselected, selectedIndex becomes
        // -1, and getSelected returns null.
        if (!handled) {
            this.selectedIndex = -1;
        }
        return handled;
    }

    public boolean dispatchSelectedTouch(MotionEvent ev) {
        boolean handled = false;
        CollageItem selected = this.getSelected();
        // Returns false when nothing is selected, so the caller can fall back to other handling.
        if (selected != null && selected.handleTouch(ev)) {
            handled = true;
        }
        return handled;
    }

    /**
     * Gives the exact negation of hasActive.
     */
    public boolean noneActive() {
        for (CollageItem item : this) {
            if (item != null && item.isActive()) {
                return false;
            }
        }
        return true;
    }

    public boolean allLocked() {
        for (CollageItem item : this) {
            if (item != null && !item.isLocked()) {
                return false;
            }
        }
        return true;
    }

    public void deselectAll() {
        for (CollageItem item : this) {
            if (item != null) {
                item.setSelected(false);
            }
        }
    }

    public boolean isIdle() {
        boolean idle = true;
        Iterator<CollageItem> iterator = this.iterator();
        // Returns false at the first active item and true once the iterator runs out, so the
        // result matches noneActive.
        while (true) {
            if (iterator.hasNext()) {
                CollageItem item = iterator.next();
                if (item == null || (!item.isActive())) {
                    continue;
                }
                idle = false;
            }
            return idle;
        }
    }

    /**
     * Slots and text settings take input only while no item is being touched.
     */
    public boolean isEditable() {
        return isIdle();
    }

    public void refreshAll() {
        for (CollageItem item : this) {
            if (item != null) {
                item.refresh();
            }
        }
    }

    /**
     * Logs each item's active flag in list order under a fixed tag.
     */
    public void logItems() {
        Iterator<CollageItem> iterator = this.iterator();
        while (iterator.hasNext()) {
            CollageItem item = iterator.next();
            Log.i("TESTLISTADAPTIVE", "print: " + item.isActive());
        }
    }
}
