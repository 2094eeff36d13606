/*
 * Callback interface that hands a selected int value to its listener.
 */
package minebex.com.bsoft.listeners;

public interface IntSelectListener {
    public void onIntSelected(int value);
}
