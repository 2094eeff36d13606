/*
 * Converts dp to rounded pixels: 10 dp at density 1.5 gives 15.
 */
package minebex.com.bsoft.util;

import android.content.Context;

public class DpUtils {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
