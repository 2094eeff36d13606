/*
 * Callback interface that hands over selected text; TextSettingFragment treats that text as a
 * background image name.
 */
package minebex.com.bsoft.listeners;

public interface TextSelectListener {
    public void onTextSelected(String str);
}
