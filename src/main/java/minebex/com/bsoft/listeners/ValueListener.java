/*
 * Callback interface that hands a changed int value to its listener through onValueChanged.
 */
package minebex.com.bsoft.listeners;

public interface ValueListener {

    public void onValueChanged(int value);
}
