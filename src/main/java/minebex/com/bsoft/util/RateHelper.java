/*
 * Starts other apps through intents: either a mail draft to one address with the app name as
 * subject, or a web share page. The share page's query carries this app's store listing address,
 * built from the package name.
 */
package minebex.com.bsoft.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the feedback mail and the share pages of Facebook and Twitter in other apps.
 */
public class RateHelper {

    public static void sendFeedback(Activity activity, String appName, String email) {
        // SENDTO with a mailto URI limits the choice to mail apps; the address is also put in
        // EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        activity.startActivity(Intent.createChooser(intent, appName));
    }

    public static void openFacebook(Activity activity) {
        // The store address is URL-encoded because it is a query value containing its own ':',
        // '/', '?' and '=' characters.
        openPage(activity, "https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(storeUrl(activity)));
    }

    public static void openTwitter(Activity activity) {
        openPage(activity, "https://twitter.com/intent/tweet?url=" + Uri.encode(storeUrl(activity)));
    }

    private static String storeUrl(Activity activity) {
        return "http://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }

    private static void openPage(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
