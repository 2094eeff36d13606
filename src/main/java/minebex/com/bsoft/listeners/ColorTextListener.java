/*
 * Callback interface reporting a changed text string or a newly picked packed color int.
 */
package minebex.com.bsoft.listeners;

import android.support.annotation.ColorInt;

public interface ColorTextListener {
    public void onTextChanged(String str);

    public void onColorChanged(@ColorInt int color);
}
