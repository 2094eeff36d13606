/*
 * Reads a bitmap from an asset path with BitmapFactory, closing the stream on every path, and
 * scales bitmaps to an exact size.
 */
package minebex.com.bsoft.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images from the assets folder and scales bitmaps.
 */
public class BitmapLoader {

    /**
     * Returns null when the asset cannot be read or decoded.
     */
    public static Bitmap load(String assetPath, Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            // decodeStream returns null for data it cannot decode, so null can also mean a
            // readable but undecodable asset.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.i("BitmapLoader", "load: " + assetPath, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        // Filtering is on and the aspect ratio is not kept: resizing 200x100 to 50x50 squashes the
        // image.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
