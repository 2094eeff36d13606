/*
 * Exercises the frame editor end to end through AppRobot. Each test opens the editor on a frame
 * chosen by its FrameData value and places generated pictures in slots through the image chooser.
 * It then acts with taps, touches, tool strips and menu items, and checks the slots' bitmaps,
 * orientations and matrices. A quarter turn zeroes MSCALE_X, a move shows in MTRANS_X and
 * MTRANS_Y, and the first column's length is the scale whatever the turn.
 */
package minebex.com.bsoft;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.picture.photoframe.R;

import org.junit.Test;

import java.util.ArrayList;

import minebex.com.bsoft.activitys.FrameSelectActivity;
import minebex.com.bsoft.activitys.FramesActivity;
import minebex.com.bsoft.adapter.FrameLayoutFactory;
import minebex.com.bsoft.customview.CollageView;
import minebex.com.bsoft.customview.FlexibleView;
import minebex.com.bsoft.settings.ChangeFrameFragment;
import minebex.com.bsoft.settings.ListEditorFragment;
import minebex.com.bsoft.settings.MenuFooterFragment;
import minebex.com.bsoft.util.FrameData;
import minebex.com.bsoft.util.PhotoFrameUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FrameEditorTest extends AppRobot {

    /**
     * Copies the nine matrix entries so tests can index them with Matrix.MSCALE_X, MTRANS_X and
     * the like.
     */
    protected static float[] values(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    @Test
    public void framesGalleryListsEveryFrameThreeToARowAndOpensTheTappedOne() {
        Activity main = startApp();
        main.findViewById(R.id.btnFrames).performClick();
        FramesActivity frames = follow(main, FramesActivity.class);
        RecyclerView grid = (RecyclerView) frames.findViewById(R.id.recycler);
        // One grid cell per catalogue entry, 63 in all.
        assertEquals(FrameData.frames.size(), grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Position 4 is frame 2.4, after 1.0, 2.1, 2.2 and 2.3; that same index must come back as
        // the intent extra.
        View cell = grid.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.ivItemFrames);
        // The screen width is cast to int before dividing into three columns, and the cell must be
        // square.
        assertEquals((int) PhotoFrameUtils.screenWidth / 3, cell.getWidth());
        assertEquals(cell.getWidth(), cell.getHeight());
        assertNotNull(frames.findViewById(R.id.adView));
        cell.performClick();
        FrameSelectActivity editor = follow(frames, FrameSelectActivity.class);
        assertEquals(4, editor.getIntent().getIntExtra("key_index_frame", -1));
    }

    @Test
    public void editorLaysOutOneSlotPerFactoryLayoutUnderTheFrameWithTheFooterMenu() {
        // Index 34, since the single frame and the 32 two-photo frames come before it.
        int index = FrameData.getIndexForValue(3.2f);
        FrameSelectActivity editor = openEditor(index);
        // A fresh factory given the same value must produce the same slot rects, which are
        // compared with the laid-out views position by position.
        FrameLayoutFactory factory = new FrameLayoutFactory();
        factory.createFrames(3.2f);
        ArrayList<FlexibleView> slots = slots(editor);
        assertEquals(3, slots.size());
        for (int i = 0; i < 3; i++) {
            RelativeLayout.LayoutParams expected = factory.getFrames().get(i);
            assertEquals(expected.leftMargin, slots.get(i).getLeft());
            assertEquals(expected.topMargin, slots.get(i).getTop());
            assertEquals(expected.width, slots.get(i).getWidth());
            assertEquals(expected.height, slots.get(i).getHeight());
        }
        ViewGroup layout = (ViewGroup) editor.findViewById(R.id.rlLayout);
        // The last child, drawn on top, is the overlay image and not a slot.
        assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof ImageView);
        assertFalse(layout.getChildAt(layout.getChildCount() - 1) instanceof FlexibleView);
        assertTrue(layout.getParent() instanceof CollageView);
        assertTrue(editor.getSupportFragmentManager().findFragmentById(R.id.flMenuFooter) instanceof MenuFooterFragment);
    }

    @Test
    public void chosenPictureFillsTheTappedSlotFittedAndTurnedByItsExif() throws Exception {
        FrameSelectActivity editor = openEditor(FrameData.getIndexForValue(2.1f));
        // The picture is 200 by 100 pixels with a 90 degree EXIF turn; since slot 1 is tapped,
        // slot 0 must stay empty.
        FlexibleView slot = placePhoto(editor, 1, picture("p.jpg", Color.RED, ExifInterface.ORIENTATION_ROTATE_90));
        assertFalse(slots(editor).get(0).getHandled());
        // The stored bitmap keeps its width of 200: the turn is carried by the matrix and the
        // orientation, not by rotated pixels.
        assertEquals(200, slot.getmBitmap().getWidth());
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, slot.getOrientation());
        // Fitted: the slot's longer side over the picture's shorter side, then turned a quarter.
        float fit = (float) Math.max(slot.getWidth(), slot.getHeight()) / 100f;
        float[] v = values(slot.getmMatrix());
        // A quarter turn at scale s leaves 0 on the diagonal and s, with either sign, on the
        // skews.
        assertEquals(0, v[Matrix.MSCALE_X], 1e-3);
        assertEquals(fit, Math.abs(v[Matrix.MSKEW_X]), 1e-3);
    }

    @Test
    public void draggingAFilledSlotMovesItsPhotoAndTwoFingersTurnAndScaleIt() throws Exception {
        FrameSelectActivity editor = openEditor(FrameData.getIndexForValue(1.0f));
        FlexibleView slot = placePhoto(editor, 0, picture("p.jpg", Color.BLUE, ExifInterface.ORIENTATION_NORMAL));
        float[] before = values(slot.getmMatrix());
        // touch goes through the window with slot-local offsets, so a drag of (30, 20) must move
        // the translation by exactly that.
        touch(slot, MotionEvent.ACTION_DOWN, 50, 50);
        touch(slot, MotionEvent.ACTION_MOVE, 80, 70);
        touch(slot, MotionEvent.ACTION_UP, 80, 70);
        float[] after = values(slot.getmMatrix());
        assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 1e-3);
        assertEquals(before[Matrix.MTRANS_Y] + 20, after[Matrix.MTRANS_Y], 1e-3);

        // Fingers from (0,0)-(100,0) to (0,0)-(0,200): a quarter turn, and twice the spacing
        // scales by 1 + (2 - 1) * 0.09 / 3.
        float scaleBefore = (float) Math.hypot(after[Matrix.MSCALE_X], after[Matrix.MSKEW_Y]);
        // These events are sent straight to the slot, so their coordinates are slot-local; the
        // first finger goes down alone at (0, 0).
        slot.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_DOWN, 1, 0, 0, 0, 0));
        // The pointer index 1 is shifted into the action so that the down is reported for the
        // second finger.
        slot.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 0, 0, 100, 0));
        // The second finger moves from (100, 0) to (0, 200): the vector between the fingers turns
        // from 0 to 90 degrees and its length goes from 100 to 200.
        slot.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 2, 0, 0, 0, 200));
        float[] turned = values(slot.getmMatrix());
        // Compares the angle of the first matrix column before and after the gesture; the
        // difference must be 90 degrees.
        assertEquals(90, Math.toDegrees(Math.atan2(turned[Matrix.MSKEW_Y], turned[Matrix.MSCALE_X]))
                - Math.toDegrees(Math.atan2(after[Matrix.MSKEW_Y], after[Matrix.MSCALE_X])), 1e-2);
        assertEquals(scaleBefore * 1.03f, Math.hypot(turned[Matrix.MSCALE_X], turned[Matrix.MSKEW_Y]), 1e-3);
    }

    /**
     * Builds a MotionEvent of one or two pointers, with ids 0 and 1, taken from the given points;
     * with count 1 the second point is ignored. Times, meta state and flags are 0 and both
     * precisions are 1.
     */
    private static MotionEvent twoFingers(int action, int count, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        float[][] points = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void slotToolsActOnTheTappedSlot() throws Exception {
        FrameSelectActivity editor = openEditor(FrameData.getIndexForValue(2.2f));
        placePhoto(editor, 0, picture("a.jpg", Color.RED, ExifInterface.ORIENTATION_NORMAL));
        FlexibleView slot = placePhoto(editor, 1, picture("b.jpg", Color.GREEN, ExifInterface.ORIENTATION_NORMAL));
        // Tapping a filled slot swaps the footer for the slot tools and makes that slot's index
        // the selected position.
        tap(slot, 10, 10);
        assertTrue(editor.getSupportFragmentManager().findFragmentById(R.id.flMenuFooter) instanceof ListEditorFragment);
        assertEquals(1, editor.getSelectedPosition());

        float[] start = values(slot.getmMatrix());
        // Strip position 1 must zero MSCALE_X, and position 2 must bring it back to its start
        // value.
        click(editor, R.id.rv_list_editor_view, 1, R.id.llItemEditorSelectView);
        assertEquals(0, values(slot.getmMatrix())[Matrix.MSCALE_X], 1e-3);
        click(editor, R.id.rv_list_editor_view, 2, R.id.llItemEditorSelectView);
        assertEquals(start[Matrix.MSCALE_X], values(slot.getmMatrix())[Matrix.MSCALE_X], 1e-3);
        float[][] moves = {{0, -5}, {0, 5}, {-5, 0}, {5, 0}};
        // Positions 4 to 7 move the photo 5 pixels up, down, left and right, checked as deltas
        // from the matrix just before each tap.
        for (int i = 0; i < 4; i++) {
            float[] before = values(slot.getmMatrix());
            click(editor, R.id.rv_list_editor_view, 4 + i, R.id.llItemEditorSelectView);
            float[] after = values(slot.getmMatrix());
            assertEquals(before[Matrix.MTRANS_X] + moves[i][0], after[Matrix.MTRANS_X], 1e-3);
            assertEquals(before[Matrix.MTRANS_Y] + moves[i][1], after[Matrix.MTRANS_Y], 1e-3);
        }
        click(editor, R.id.rv_list_editor_view, 8, R.id.llItemEditorSelectView);
        // Position 8 scales by 1.05 and position 9 by 0.95, so after both the scale is 0.9975 of
        // the start, not back at it.
        assertEquals(start[Matrix.MSCALE_X] * 1.05f, values(slot.getmMatrix())[Matrix.MSCALE_X], 1e-3);
        click(editor, R.id.rv_list_editor_view, 9, R.id.llItemEditorSelectView);
        assertEquals(start[Matrix.MSCALE_X] * 1.05f * 0.95f, values(slot.getmMatrix())[Matrix.MSCALE_X], 1e-3);

        Bitmap old = slot.getmBitmap();
        // Position 0 opens the chooser again; the new picture has loaded once the bitmap reference
        // changes.
        click(editor, R.id.rv_list_editor_view, 0, R.id.llItemEditorSelectView);
        answerChooser(editor, picture("c.jpg", Color.BLUE, ExifInterface.ORIENTATION_NORMAL));
        waitFor(() -> slot.getmBitmap() != old);
        int pixel = slot.getmBitmap().getPixel(5, 5);
        // JPEG output is not exact, so the colour is checked against margins.
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50);

        // Position 3 empties the slot, and the tools stay while slot 0 still holds a photo.
        click(editor, R.id.rv_list_editor_view, 3, R.id.llItemEditorSelectView);
        assertFalse(slot.getHandled());
        assertNull(slot.getmBitmap());
        assertTrue(editor.getSupportFragmentManager().findFragmentById(R.id.flMenuFooter) instanceof ListEditorFragment);
        tap(slots(editor).get(0), 10, 10);
        click(editor, R.id.rv_list_editor_view, 3, R.id.llItemEditorSelectView);
        // No slot holds a photo any more: the tools are left for the menu.
        assertTrue(editor.getSupportFragmentManager().findFragmentById(R.id.flMenuFooter) instanceof MenuFooterFragment);
        assertFalse(editor.isFinishing());
    }

    @Test
    public void changingTheFrameRelaysTheSlotsAndKeepsThePhotos() throws Exception {
        FrameSelectActivity editor = openEditor(FrameData.getIndexForValue(2.1f));
        Bitmap photo = placePhoto(editor, 1, picture("p.jpg", Color.RED, ExifInterface.ORIENTATION_ROTATE_90)).getmBitmap();
        editor.findViewById(R.id.btnFooterFrame).performClick();
        idle();
        // The frame button shows the change-frame panel with four frame types; the current
        // two-photo type, at index 1, is selected and lists its 32 frames.
        ChangeFrameFragment change = editor.getChangeFrameFragment();
        assertNotNull(change);
        RecyclerView types = (RecyclerView) editor.findViewById(R.id.rvListTypeFrames);
        RecyclerView frames = (RecyclerView) editor.findViewById(R.id.rvListFramesOfOneType);
        assertEquals(4, types.getAdapter().getItemCount());
        assertEquals(1, change.getTypeAdapter().getSelectedIndex());
        assertEquals(32, frames.getAdapter().getItemCount());

        // Type 3 lists the 15 four-photo frames. Picking its first, 4.1, gives four slots, and the
        // photo stays the same Bitmap object in slot 1.
        click(editor, R.id.rvListTypeFrames, 3, R.id.ivItemListFrames);
        assertEquals(15, frames.getAdapter().getItemCount());
        click(editor, R.id.rvListFramesOfOneType, 0, R.id.ivItemListFrames);
        assertEquals(4, slots(editor).size());
        assertSame(photo, slots(editor).get(1).getmBitmap());

        // One slot only: the photo moves to the front.
        click(editor, R.id.rvListTypeFrames, 0, R.id.ivItemListFrames);
        click(editor, R.id.rvListFramesOfOneType, 0, R.id.ivItemListFrames);
        assertEquals(1, slots(editor).size());
        assertSame(photo, slots(editor).get(0).getmBitmap());
        assertTrue(slots(editor).get(0).getHandled());
        // The packed photo keeps its turn, and the slot it left drops it.
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, slots(editor).get(0).getOrientation());
        assertEquals(0, values(slots(editor).get(0).getmMatrix())[Matrix.MSCALE_X], 1e-3);
        assertEquals(ExifInterface.ORIENTATION_UNDEFINED,
                editor.getFrameListFragment().getFrameViews().get(1).getView().getOrientation());
        // Drawing leaves the slot's rect as the frame set it.
        FlexibleView packed = slots(editor).get(0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) packed.getLayoutParams();
        // The slot is drawn twice, so the rect is checked after repeated draws; the expected RectF
        // takes the margins as left and top and the width and height as right and bottom.
        for (int i = 0; i < 2; i++) {
            packed.draw(new Canvas(Bitmap.createBitmap(params.width, params.height, Bitmap.Config.ARGB_8888)));
        }
        assertEquals(new RectF(params.leftMargin, params.topMargin, params.width, params.height), packed.getmRect());
        // After a random frame with a single slot, the matrix must still hold the quarter turn.
        shadowOf(editor).clickMenuItem(R.id.action_random);
        idle();
        assertEquals(0, values(slots(editor).get(0).getmMatrix())[Matrix.MSCALE_X], 1e-3);
    }

    @Test
    public void randomFrameKeepsThePhotoCountAndThePhotos() throws Exception {
        FrameSelectActivity editor = openEditor(FrameData.getIndexForValue(3.5f));
        Bitmap photo = placePhoto(editor, 2, picture("p.jpg", Color.RED, ExifInterface.ORIENTATION_NORMAL)).getmBitmap();
        // Child 3 is the overlay because the three slots come first.
        ImageView overlay = (ImageView) ((ViewGroup) editor.findViewById(R.id.rlLayout)).getChildAt(3);
        // After three random picks the editor must still have three slots, the photo must be the
        // same object in slot 2, and the overlay view must have been replaced.
        for (int i = 0; i < 3; i++) {
            shadowOf(editor).clickMenuItem(R.id.action_random);
            idle();
        }
        assertEquals(3, slots(editor).size());
        assertSame(photo, slots(editor).get(2).getmBitmap());
        assertNotSame(overlay, ((ViewGroup) editor.findViewById(R.id.rlLayout)).getChildAt(3));
    }
}
