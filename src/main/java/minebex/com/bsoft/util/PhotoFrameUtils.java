/*
 * Static helpers shared across the app: they cache the screen size and a list of saved photos in
 * static fields, write and remove rows in the shared image store, ask the media scanner to index
 * files, open a store page, format sizes and check a folder path for listed characters.
 * addToLibrary tags each row it inserts with DESCRIPTION_TAG, and loadLibraryPhotos reads back
 * rows whose description equals that tag's initial value, so photos saved through the first show
 * up in photoList after the second runs. The nested DemoItem pairs a drawable id with a name for
 * setDemoImage.
 */
package minebex.com.bsoft.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.picture.photoframe.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import minebex.com.bsoft.customview.CustomToast;
import minebex.com.bsoft.f.LabelInfo;

public class PhotoFrameUtils {
    public static final String LANG_KEY = "com.bsoft.keys.LANG";
    public static final String PATH_KEY = " com.bsoft.keys.PATH";
    public static final int MAX_SIZE_DEFAULT = 50;
    public static final int DEFAULT_QUALITY = 4;
    public static final float SCALE_BIG = 2.0f;
    public static final int MAX_ZOOM_STEP = 5;
    public static final float ZOOM_IN_FACTOR = 1.05f;
    public static final float ZOOM_OUT_FACTOR = 0.95f;
    public static final int DEFAULT_PADDING = 20;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;
    public static final int RATIO_PORTRAIT = 916;
    public static final int RATIO_LANDSCAPE = 169;
    /**
     * Filled only by loadLibraryPhotos and stays null until that method has run once.
     */
    public static ArrayList<LabelInfo> photoList;
    public static int collageMargin = 0;
    public static int itemSpacing = 20;
    /**
     * Pixel sizes written by readScreenSize; both stay 0.0f until it runs, so callers must invoke
     * it before reading them.
     */
    public static float screenHeight = 0.0f;
    public static float screenWidth = 0.0f;
    public static String DESCRIPTION_TAG = "bs_photo_frame";
    public static final int MIN_ITEMS = 11;
    /**
     * Built once at class load from the external storage root, with a trailing slash so a file
     * name can be appended directly.
     */
    public static String PHOTO_FRAME_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoFrame/";

    public static void readScreenSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
    }

    /**
     * A ratio of 916 gives four portrait sizes, 169 gives the same sizes with width and height
     * swapped, and any other value gives the four labels without sizes; each array runs from best
     * to worst, so index 0 is the highest quality.
     */
    public static String[] getQualityOptions(int ratio) {
        String[] strings;
        switch (ratio) {
            case RATIO_PORTRAIT:
                strings = new String[]{"Excellent (1440x2560)", "Good (1080x1920)", "Average (720x1280)", "Poor (540x960)"};
                break;
            case RATIO_LANDSCAPE:
                strings = new String[]{"Excellent (2560x1440)", "Good (1920x1080)", "Average (1280x720)", "Poor (960x540)"};
                break;
            default:
                strings = new String[]{"Excellent ", "Good ", "Average ", "Poor "};
                break;
        }
        return strings;
    }

    public static Uri addToLibrary(ContentResolver contentResolver, Context context, String path) {
        // The capacity of 6 matches the six columns put below.
        ContentValues contentValues = new ContentValues(6);
        Log.i("addToLibrary", "addToLibrary: " + path);
        contentValues.put("title", new File(path).getName());
        contentValues.put("_size", new File(path).length());
        // The store keeps date_added in seconds.
        contentValues.put("date_added", System.currentTimeMillis() / 1000);
        contentValues.put("description", DESCRIPTION_TAG);
        contentValues.put("mime_type", "image/*");
        // The absolute path goes in _data; removeFromLibrary later matches rows by this same
        // value.
        contentValues.put("_data", path);
        Uri uri = null;
        // If the insert throws, the error is only logged, uri stays null, the scan broadcast below
        // is still sent and null is returned.
        try {
            uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            Log.i("loadImage", "insert image: " + path);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("loadImage", "error: " + path);
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        return uri;
    }

    public static void loadLibraryPhotos(ContentResolver contentResolver) {
        // The list is replaced before the query, so a null cursor leaves photoList empty rather
        // than holding earlier results.
        photoList = new ArrayList<>();
        // The selection is a literal equal to DESCRIPTION_TAG's initial value; on an empty cursor
        // moveToFirst leaves it after the last row, so the loop adds nothing.
        Cursor query = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"title", "_data", "_size", "date_added"}, "description = 'bs_photo_frame' ", null, null);
        if (query != null) {
            query.moveToFirst();
            while (!query.isAfterLast()) {
                // Each row becomes a LabelInfo with the title as label, date_added as a decimal
                // string key, the file path as value and the size in whole kilobytes as tag, e.g.
                // 52,300 bytes gives "51 KB".
                photoList.add(new LabelInfo.LabelInfoBuilder().withLabel(query.getString(query.getColumnIndex("title"))).withKey("" + query.getInt(query.getColumnIndex("date_added"))).withValue(query.getString(query.getColumnIndex("_data"))).withTag(formatFileSize((long) query.getInt(query.getColumnIndex("_size")))).build());
                query.moveToNext();
            }
            query.close();
            Log.i("loadImage", "loadImage: " + photoList.size());
            // Reverses the order the cursor returned, since no sort order is passed to the query.
            Collections.reverse(photoList);
        }
    }

    public static void openMarketPage(Context context, String packageName) {
        Uri parse = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, parse);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void scanFile(Context context, String path) {
        final File file = new File(path);
        // A missing file is ignored.
        if (file.exists()) {
            // Above API level 18 the file is handed to MediaScannerConnection and also announced
            // with a scan-file broadcast; the callback only logs the result.
            if (Build.VERSION.SDK_INT > 18) {
                MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String scannedPath, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + scannedPath + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                context.sendBroadcast(intent);
                return;
            }
            // On older levels the whole external storage root is announced as mounted rather than
            // the single file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    public static String formatFileSize(long bytes) {
        // Integer division truncates, so 1,500 bytes gives "1 KB" and anything under 1,024 bytes
        // gives "0 KB".
        return (bytes / 1024) + " KB";
    }

    public static float toKilobytes(long bytes) {
        // The division runs on longs before the cast, so the fraction is lost: 1,500 bytes gives
        // 1.0f, not about 1.46.
        return (float) (bytes / 1024);
    }

    public static void removeFromLibrary(ContentResolver contentResolver, String path) {
        // Deletes every store row whose _data equals path exactly, passed as a bound argument
        // rather than spliced into the selection.
        contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{path});
    }

    // Checks that the directory part of the path holds no special characters (the first one is skipped)
    public static boolean isValidPath(String path) {
        // The first seven characters and everything from the last slash on are dropped, so only
        // the folder part is checked; the path needs a slash at index 7 or later, otherwise
        // substring throws.
        String substring = path.substring(7, path.lastIndexOf("/"));
        // Splitting on the empty string yields one element per char.
        String[] split = substring.split("");
        int length = split.length;
        int i = 0;
        int invalidCount = 0;
        while (i < length) {
            if ("!#$%&'()*+,-.:;<=>?@[]^_`{|}~\u00a2\u00ae\u00a9\u2122\u2022 \u0662\u0660\u0661\u0667-\u0660\u0663-\u0662\u0662".contains(split[i]) && i != 0) {
                invalidCount++;
            }
            i++;
        }
        if (substring == null || invalidCount != 0) {
            return false;
        }
        return true;
    }

    public static void setDemoImage(View view, DemoItem demoItem) {
        // The view must contain ivItemViewPagerDemo, otherwise findViewById returns null and the
        // next line fails.
        ImageView imageView = (ImageView) view.findViewById(R.id.ivItemViewPagerDemo);
        imageView.setImageResource(demoItem.getResId());
    }

    public static void showMessageDialog(Context context, Activity activity, String message) {
        new CustomToast(context, activity, message).show();
    }

    /**
     * Pairs a drawable resource id, shown by setDemoImage, with a display name.
     */
    public static class DemoItem {
        private int resId;
        private String name;

        public DemoItem(int resId, String name) {
            this.resId = resId;
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getResId() {
            return this.resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }
    }
}
