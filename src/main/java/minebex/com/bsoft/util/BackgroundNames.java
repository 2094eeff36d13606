package minebex.com.bsoft.util;

import android.content.Context;

import java.io.IOException;

/**
 * File names of the text background images in the assets folder "bg".
 */
public class BackgroundNames {
    public static String[] backgrounds = new String[0];

    public static void load(Context context) {
        try {
            backgrounds = context.getAssets().list("bg");
        } catch (IOException e) {
            backgrounds = new String[0];
        }
    }
}
