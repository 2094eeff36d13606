/*
 * Builds a short-duration toast whose view is the custom_toast layout, inflated through the given
 * activity, with the given text put in its tvToast TextView; show() from Toast displays it.
 */
package minebex.com.bsoft.customview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.picture.photoframe.R;

public class CustomToast extends Toast {

    public CustomToast(Context context, Activity activity, String text) {
        super(context);
        View layout = activity.getLayoutInflater().inflate(R.layout.custom_toast, null);
        TextView textView = (TextView) layout.findViewById(R.id.tvToast);
        textView.setText(text);
        setDuration(Toast.LENGTH_SHORT);
        setView(layout);
    }

}
