/*
 * Runs the frame editor: the collage fragment fills the container while the footer is swapped
 * between the menu, frame chooser, sticker chooser and slot editor. A receiver that is registered
 * in onCreate and removed in onDestroy stores the slot position from each slot broadcast.
 * onActivityResult later reads that stored position to choose the slot that gets the picked image.
 * The image's file path comes from the returned Uri; ImageLoadTask decodes it off the main thread,
 * and FontSettings then fits and turns it.
 */
package minebex.com.bsoft.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.picture.photoframe.R;

import java.io.IOException;

import minebex.com.bsoft.customview.FlexibleView;
import minebex.com.bsoft.settings.ChangeFrameFragment;
import minebex.com.bsoft.settings.FontSettings;
import minebex.com.bsoft.settings.ListEditorFragment;
import minebex.com.bsoft.settings.MenuFooterFragment;
import minebex.com.bsoft.settings.StickerSelectFragment;
import minebex.com.bsoft.settings.TextSettingFragment;
import minebex.com.bsoft.task.ImageLoadTask;

/**
 * The frame editor: the collage (FontSettings) above the footer, which starts as the menu. Slots
 * report their position by broadcast; a tap on a filled slot opens its photo tools, and the
 * chooser's picture is decoded into the selected slot.
 */
public class FrameSelectActivity extends BaseActivity {
    private FontSettings frameListFragment;
    /**
     * Updated by every slot broadcast, whatever its action, and stays 0 until the first one
     * arrives.
     */
    private int selectedPosition;

    private final BroadcastReceiver slotReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra selects slot 0.
            selectedPosition = intent.getIntExtra(FlexibleView.KEY_POSITION_ITEM, 0);
            // Only ACTION_CHANGE also swaps the footer; ACTION_POSITION_ITEM just records the
            // slot.
            if (FlexibleView.ACTION_CHANGE.equals(intent.getAction())) {
                showFooter(ListEditorFragment.newInstance());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // On recreation the fragment manager has already restored both fragments, so a second
        // replace would only rebuild them; the else branch just looks the collage fragment up
        // again.
        if (savedInstanceState == null) {
            frameListFragment = (FontSettings) FontSettings.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, frameListFragment)
                    .replace(R.id.flMenuFooter, MenuFooterFragment.newInstance())
                    .commit();
        } else {
            frameListFragment = (FontSettings) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        IntentFilter filter = new IntentFilter(FlexibleView.ACTION_POSITION_ITEM);
        filter.addAction(FlexibleView.ACTION_CHANGE);
        // From API 33 a runtime receiver must say whether other apps may reach it;
        // RECEIVER_NOT_EXPORTED limits it to this app's own broadcasts.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(slotReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(slotReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it the receiver would keep the
        // destroyed activity reachable.
        unregisterReceiver(slotReceiver);
        super.onDestroy();
    }

    public FontSettings getFrameListFragment() {
        return frameListFragment;
    }

    /**
     * The change-frame footer while it is shown, else null.
     */
    public ChangeFrameFragment getChangeFrameFragment() {
        Fragment footer = getSupportFragmentManager().findFragmentById(R.id.flMenuFooter);
        // The menu, sticker chooser or slot editor footer all give null here.
        return footer instanceof ChangeFrameFragment ? (ChangeFrameFragment) footer : null;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public TextSettingFragment.TextEditor getCurrentEditor() {
        // The collage fragment is also the target of the text settings, as the declared return
        // type requires.
        return frameListFragment;
    }

    /**
     * The footer menu's buttons (android:onClick in menu_footer_fragment).
     */
    public void onMenuFooterClick(View view) {
        // Other ids are ignored; the text button adds a text item and leaves the menu footer in
        // place.
        switch (view.getId()) {
            case R.id.btnFooterFrame:
                showFooter(ChangeFrameFragment.newInstance());
                break;
            case R.id.btnFooterSticker:
                showFooter(StickerSelectFragment.newInstance());
                break;
            case R.id.btnFooterText:
                frameListFragment.addText();
                break;
        }
    }

    private void showFooter(Fragment fragment) {
        // Not added to the back stack, so the system never pops footers; onBackPressed returns to
        // the menu itself.
        getSupportFragmentManager().beginTransaction().replace(R.id.flMenuFooter, fragment).commit();
    }

    /**
     * Any other footer goes back to the menu, ending the item being edited; from the menu, back
     * leaves the editor.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().findFragmentById(R.id.flMenuFooter) instanceof MenuFooterFragment) {
            super.onBackPressed();
            return;
        }
        // The selection is cleared and slot touches are enabled again before the menu returns.
        frameListFragment.getCollageView().cancelSelection();
        frameListFragment.setFramesTouchable(true);
        showFooter(MenuFooterFragment.newInstance());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a Uri are dropped.
        if (requestCode == FlexibleView.REQUEST_PICK_IMAGE && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            // Uses the slot recorded by the last broadcast, read now, when the result arrives.
            loadIntoSlot(getFilePath(data.getData()), selectedPosition);
        }
    }

    /**
     * Decodes the picture in the background, then fits it into the slot and turns it as its EXIF
     * orientation says.
     */
    private void loadIntoSlot(final String path, final int position) {
        new ImageLoadTask(this, path, new BitmapFactory.Options()) {
            @Override
            protected void showResult(Bitmap result) {
                super.showResult(result);
                // A failed decode leaves the slot unchanged.
                if (result == null) {
                    return;
                }
                // The same position indexes the frame views and their layout params, so both lists
                // must stay in the same slot order.
                FlexibleView view = frameListFragment.getFrameViews().get(position).getView();
                RelativeLayout.LayoutParams params = frameListFragment.getLayoutParamsList().get(position);
                view.setBitmap(result);
                view.setHandled(true);
                // The slot's laid-out size and the bitmap's pixel size are passed so the view can
                // scale the picture to its slot.
                view.setFitScale(params.width, params.height, result.getWidth(), result.getHeight());
                // The EXIF turn is applied after fitting, on the view that now holds the bitmap.
                frameListFragment.applyOrientation(readOrientation(path), view);
                view.invalidate();
            }
        }.execute(path);
    }

    private static int readOrientation(String path) {
        try {
            // A file without the orientation tag counts as upright.
            return new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            // A file whose EXIF cannot be read is also treated as upright.
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    /**
     * A file Uri's path, or the file a media Uri points at.
     */
    private String getFilePath(Uri uri) {
        // A file Uri already holds the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other Uris are looked up in the DATA column; a null cursor or an empty result gives a
        // null path.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closed in finally, so the cursor is released whether or not a row was read.
            cursor.close();
        }
    }
}
