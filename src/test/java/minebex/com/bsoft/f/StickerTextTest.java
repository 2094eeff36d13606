/*
 * Robolectric tests that drive the collage editor through its footer, item editors and synthetic
 * touches, then check the collage's item list, the footer fragment and each item's image matrix.
 * Every test first calls openCollage, which sets the shared editor and collage fields that all
 * helpers read. Native graphics mode lets render() produce real pixels. Long presses are told from
 * taps by the wall clock's second, so press and touch wait on the clock to keep each gesture on
 * the intended side of a second boundary.
 */
package minebex.com.bsoft.f;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.picture.photoframe.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import minebex.com.bsoft.AppRobot;
import minebex.com.bsoft.activitys.FrameSelectActivity;
import minebex.com.bsoft.customview.CollageView;
import minebex.com.bsoft.model.TextItem;
import minebex.com.bsoft.settings.MenuFooterFragment;
import minebex.com.bsoft.settings.OpacityStickerFragment;
import minebex.com.bsoft.settings.StickerEditFragment;
import minebex.com.bsoft.settings.StickerSelectFragment;
import minebex.com.bsoft.settings.TextFragment2;
import minebex.com.bsoft.util.FrameData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTextTest extends AppRobot {
    private FrameSelectActivity editor;
    private CollageView collage;

    private void openCollage() {
        // Opens the editor at the index FrameData gives for the value 1.0f, then takes the collage
        // view that the frame list fragment holds.
        editor = openEditor(FrameData.getIndexForValue(1.0f));
        collage = editor.getFrameListFragment().getCollageView();
    }

    private Bitmap render() {
        // The bitmap takes the collage's laid-out size, so this must run after layout; a width or
        // height of zero makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(collage.getWidth(), collage.getHeight(), Bitmap.Config.ARGB_8888);
        collage.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Footer sticker button, a category, then a sticker of it. */
    private StickerItem addSticker() {
        // The footer button is clicked only when the sticker picker is not already showing, so
        // repeated calls, as in the fifteen-sticker loop, reuse the open lists.
        if (!(editor.getSupportFragmentManager().findFragmentById(R.id.flMenuFooter) instanceof StickerSelectFragment)) {
            editor.findViewById(R.id.btnFooterSticker).performClick();
            idle();
        }
        // Category at position 2 of the lower list, then the sticker at position 1 of the upper
        // list that the category fills.
        click(editor, R.id.rv_sub_sticker_below, 2, R.id.item_sticker_img);
        click(editor, R.id.rv_sub_sticker_above, 1, R.id.item_sticker_img);
        // The new sticker is read as the last entry, so the list is expected to append each added
        // item.
        return (StickerItem) collage.getListItem().get(collage.getListItem().size() - 1);
    }

    private static float[] center(CollageItem item) {
        // Centre of the content in the item's own coordinates, mapped into collage coordinates by
        // the item's matrix; a 200x100 content translated by (30, 40) gives (130, 90).
        float[] point = {item.getContentWidth() / 2, item.getContentHeight() / 2};
        item.imageMatrix.mapPoints(point);
        return point;
    }

    /** A press waits for the first half of a second, so a quick gesture ends in the same second as a tap. */
    private void touch(int action, float x, float y) {
        // Only a press waits; moves and releases go out at once, in 20 ms steps of sleep while the
        // clock's milliseconds exceed 500.
        while (action == MotionEvent.ACTION_DOWN && Calendar.getInstance().get(Calendar.MILLISECOND) > 500) {
            SystemClock.sleep(20);
        }
        touch(collage, action, x, y);
        idle();
    }

    /** Presses the item and lets go in another second of the clock, or in the same one. */
    private void press(CollageItem item, boolean hold) {
        float[] c = center(item);
        touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
        // With hold, this spins until the clock's second changes, so the release lands in a later
        // second; that can take up to about one second.
        int second = Calendar.getInstance().get(Calendar.SECOND);
        while (hold && Calendar.getInstance().get(Calendar.SECOND) == second) {
            SystemClock.sleep(20);
        }
        touch(MotionEvent.ACTION_UP, c[0], c[1]);
        idle();
    }

    private Object footer() {
        return editor.getSupportFragmentManager().findFragmentById(R.id.flMenuFooter);
    }

    private static float[] values(CollageItem item) {
        float[] values = new float[9];
        item.imageMatrix.getValues(values);
        return values;
    }

    @Test
    public void stickerPickedFromACategoryIsPlacedOverTheCollageUpToFifteen() {
        openCollage();
        editor.findViewById(R.id.btnFooterSticker).performClick();
        idle();
        assertTrue(footer() instanceof StickerSelectFragment);
        // Eight categories are expected in the lower list.
        assertEquals(8, ((RecyclerView) editor.findViewById(R.id.rv_sub_sticker_below)).getAdapter().getItemCount());
        StickerItem sticker = addSticker();
        assertEquals(3, ((RecyclerView) editor.findViewById(R.id.rv_sub_sticker_above)).getAdapter().getItemCount());
        assertSame(sticker, collage.getCurrentItem());
        // Placed a quarter in from the left, halfway down, and drawn over the slot and frame.
        float[] c = center(sticker);
        // Expected x is a quarter of the collage width plus a quarter of the sticker bitmap width:
        // a 720 px collage and a 200 px bitmap give 180 + 50 = 230, within 1 px.
        assertEquals(collage.getWidth() / 4f + sticker.bitmap.getWidth() / 4f, c[0], 1);
        assertEquals(collage.getWidth() / 2f, c[1], 1);
        // The collage pixel under the sticker's centre must equal the bitmap's own centre pixel,
        // which holds only if the sticker is drawn over the slot and frame beneath it.
        assertEquals(sticker.bitmap.getPixel(sticker.bitmap.getWidth() / 2, sticker.bitmap.getHeight() / 2),
                render().getPixel((int) c[0], (int) c[1]));
        // Once a sticker is placed, the first frame view no longer takes touches.
        assertFalse(editor.getFrameListFragment().getFrameViews().get(0).getView().isEnableTouch());

        // Fourteen more picks bring the list to fifteen items.
        for (int i = 1; i < 15; i++) {
            addSticker();
        }
        assertEquals(15, collage.getListItem().size());
        // A sixteenth pick is refused: the count stays at 15 and the toast's custom view carries
        // the too_much_item text.
        click(editor, R.id.rv_sub_sticker_above, 0, R.id.item_sticker_img);
        assertEquals(15, collage.getListItem().size());
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast);
        assertEquals(editor.getString(R.string.too_much_item), toast.getText().toString());
    }

    @Test
    public void holdingAStickerOpensItsToolsAndAQuickTapOnlyDeselectsIt() {
        openCollage();
        StickerItem sticker = addSticker();
        // A tap that ends in the same second returns the footer to the main menu and hides the
        // controls.
        press(sticker, false);
        assertTrue(footer() instanceof MenuFooterFragment);
        assertFalse(sticker.showControls);
        press(sticker, true);
        assertTrue(footer() instanceof StickerEditFragment);
        assertTrue(sticker.showControls);

        float[] start = values(sticker);
        click(editor, R.id.rv_list_stickter_editor, 1, R.id.llItemSickterEditor);
        // For a matrix that rotates by t and scales by s, MSKEW_Y is s·sin t and MSCALE_X is s·cos
        // t, so atan2 yields t whatever the scale; editor item 1 turns the sticker by 2 degrees.
        assertEquals(2, Math.toDegrees(Math.atan2(values(sticker)[Matrix.MSKEW_Y], values(sticker)[Matrix.MSCALE_X])), 1e-3);
        // Item 2 turns it back by 2 degrees, bringing the skew to zero.
        click(editor, R.id.rv_list_stickter_editor, 2, R.id.llItemSickterEditor);
        assertEquals(0, values(sticker)[Matrix.MSKEW_Y], 1e-4);
        // Items 3 to 6 shift the translation by 5 px up, down, left and right, in that order.
        float[][] moves = {{0, -5}, {0, 5}, {-5, 0}, {5, 0}};
        for (int i = 0; i < 4; i++) {
            float[] before = values(sticker);
            click(editor, R.id.rv_list_stickter_editor, 3 + i, R.id.llItemSickterEditor);
            assertEquals(before[Matrix.MTRANS_X] + moves[i][0], values(sticker)[Matrix.MTRANS_X], 1e-3);
            assertEquals(before[Matrix.MTRANS_Y] + moves[i][1], values(sticker)[Matrix.MTRANS_Y], 1e-3);
        }
        // The rotation is zero again here, so MSCALE_X is the plain scale: item 7 multiplies it by
        // 1.05 and item 8 then by 0.95.
        click(editor, R.id.rv_list_stickter_editor, 7, R.id.llItemSickterEditor);
        assertEquals(start[Matrix.MSCALE_X] * 1.05f, values(sticker)[Matrix.MSCALE_X], 1e-3);
        click(editor, R.id.rv_list_stickter_editor, 8, R.id.llItemSickterEditor);
        assertEquals(start[Matrix.MSCALE_X] * 1.05f * 0.95f, values(sticker)[Matrix.MSCALE_X], 1e-3);

        click(editor, R.id.rv_list_stickter_editor, 0, R.id.llItemSickterEditor);
        assertTrue(footer() instanceof OpacityStickerFragment);
        ((DiscreteSeekBar) editor.findViewById(R.id.sb_opacity_sticker)).setProgress(100);
        // Progress 100 gives alpha 120 and later 105 gives 125, so alpha is progress plus 20.
        assertEquals(120, sticker.getAlpha());

        // Reopened, the bar stands where the sticker's alpha puts it.
        editor.onBackPressed();
        press(sticker, true);
        click(editor, R.id.rv_list_stickter_editor, 0, R.id.llItemSickterEditor);
        DiscreteSeekBar bar = (DiscreteSeekBar) editor.findViewById(R.id.sb_opacity_sticker);
        // Reopened, the bar reads 100, which is the alpha of 120 less 20.
        assertEquals(100, bar.getProgress());
        bar.setProgress(105);
        assertEquals(125, sticker.getAlpha());
    }

    @Test
    public void stickerIsDraggedAndItsCornersFlipResizeAndDeleteIt() {
        openCollage();
        StickerItem sticker = addSticker();
        float[] before = values(sticker);
        float[] c = center(sticker);
        touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(MotionEvent.ACTION_MOVE, c[0] + 40, c[1] + 30);
        touch(MotionEvent.ACTION_UP, c[0] + 40, c[1] + 30);
        // A drag of (40, 30) from the centre moves the translation by exactly that amount.
        assertEquals(before[Matrix.MTRANS_X] + 40, values(sticker)[Matrix.MTRANS_X], 1e-3);
        assertEquals(before[Matrix.MTRANS_Y] + 30, values(sticker)[Matrix.MTRANS_Y], 1e-3);

        sticker = addSticker();
        // The sticker is drawn once before its flip, resize and delete rects are read, since the
        // test takes them as valid only after drawing.
        render();
        float scale = values(sticker)[Matrix.MSCALE_X];
        touch(MotionEvent.ACTION_DOWN, sticker.flipRect.centerX(), sticker.flipRect.centerY());
        touch(MotionEvent.ACTION_UP, sticker.flipRect.centerX(), sticker.flipRect.centerY());
        // A tap on the flip corner negates the horizontal scale.
        assertEquals(-scale, values(sticker)[Matrix.MSCALE_X], 1e-3);

        sticker = addSticker();
        render();
        touch(MotionEvent.ACTION_DOWN, sticker.resizeRect.centerX(), sticker.resizeRect.centerY());
        // Dragging the resize handle to twenty times its coordinates clamps the scale at maxScale.
        touch(MotionEvent.ACTION_MOVE, sticker.resizeRect.centerX() * 20, sticker.resizeRect.centerY() * 20);
        assertEquals(sticker.maxScale, values(sticker)[Matrix.MSCALE_X], 1e-3);
        float[] middle = center(sticker);
        // Dragging it to a point 1 px right of the centre shrinks it as far as it goes, clamping
        // at minScale.
        touch(MotionEvent.ACTION_MOVE, middle[0] + 1, middle[1]);
        assertEquals(sticker.minScale, values(sticker)[Matrix.MSCALE_X], 1e-3);
        touch(MotionEvent.ACTION_UP, middle[0] + 1, middle[1]);

        sticker = addSticker();
        render();
        int count = collage.getListItem().size();
        touch(MotionEvent.ACTION_DOWN, sticker.deleteRect.centerX(), sticker.deleteRect.centerY());
        touch(MotionEvent.ACTION_UP, sticker.deleteRect.centerX(), sticker.deleteRect.centerY());
        assertEquals(count - 1, collage.getListItem().size());
        assertFalse(collage.getListItem().contains(sticker));
    }

    @Test
    public void layerTouchSelectsTheTopmostItemAndATouchOnNothingClearsIt() {
        openCollage();
        StickerItem lower = addSticker();
        StickerItem upper = addSticker();
        float[] c = center(upper);
        // An UP event sent straight to the item list, with down and event times of 0, at the
        // centre both stickers share.
        MotionEvent on = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, c[0], c[1], 0);
        // The list reports the touch as taken and selects the sticker added last, which lies on
        // top, while the lower one stays without controls.
        assertTrue(collage.getListItem().dispatchTouch(on));
        assertSame(upper, collage.getListItem().getSelected());
        assertFalse(lower.showControls);
        MotionEvent off = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0);
        // A touch at (1, 1), off every item, is reported as not taken and clears the selection.
        assertFalse(collage.getListItem().dispatchTouch(off));
        assertNull(collage.getListItem().getSelected());
        assertFalse(upper.showControls);
    }

    @Test
    public void textItemIsEditedThroughItsTabs() {
        openCollage();
        editor.findViewById(R.id.btnFooterText).performClick();
        idle();
        TextItem text = (TextItem) collage.getCurrentItem();
        // A new text item starts in red.
        assertEquals(Color.RED, text.getPaint().getColor());
        press(text, true);
        assertTrue(footer() instanceof TextFragment2);
        ViewGroup tabs = (ViewGroup) editor.findViewById(R.id.tabs);
        // The text editor's tab strip holds three tabs.
        assertEquals(3, tabs.getChildCount());

        ((EditText) editor.findViewById(R.id.etText)).setText("Hello");
        assertEquals("Hello", text.getText());

        tabs.getChildAt(1).performClick();
        idle();
        float width = ((CollageItem) text).getContentWidth();
        click(editor, R.id.rvFonts, 2, R.id.btn_font);
        // Picking the font at position 2 must change the measured content width.
        assertTrue(width != ((CollageItem) text).getContentWidth());

        tabs.getChildAt(2).performClick();
        idle();
        assertEquals(2, ((ViewPager) editor.findViewById(R.id.pager)).getCurrentItem());
        click(editor, R.id.recycle_view_below, 0, R.id.iv_hybrid_bg);
        // The hybrid background at position 0 paints through a shader; picking plain colour 2 then
        // removes the shader and takes the colour from the color_picker array.
        assertNotNull(text.getPaint().getShader());
        click(editor, R.id.recycle_view_setting, 2, R.id.vColor);
        assertNull(text.getPaint().getShader());
        assertEquals(editor.getResources().getIntArray(R.array.color_picker)[2], text.getPaint().getColor());
        ((DiscreteSeekBar) editor.findViewById(R.id.sb_size_text)).setProgress(30);
        // Size progress 30 gives a text size of 44, so size is progress plus 14; padding progress
        // 10 gives padding 10.
        assertEquals(44, text.getTextSize(), 0);
        ((DiscreteSeekBar) editor.findViewById(R.id.sb_padding_text)).setProgress(10);
        assertEquals(10, text.getPadding(), 0);
        float scale = values(text)[Matrix.MSCALE_X];
        editor.findViewById(R.id.ivZoomIn).performClick();
        // Zoom in scales by 1.05 and forward rotate turns by 2 degrees, as in the sticker editor.
        assertEquals(scale * 1.05f, values(text)[Matrix.MSCALE_X], 1e-3);
        editor.findViewById(R.id.ivForwardRotate).performClick();
        assertEquals(2, Math.toDegrees(Math.atan2(values(text)[Matrix.MSKEW_Y], values(text)[Matrix.MSCALE_X])), 1e-3);
    }
}
