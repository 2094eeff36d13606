/*
 * Callback interface that hands a changed int value to its listener.
 */
package minebex.com.bsoft.listeners;

public interface IntChangeListener {
    public void onIntChanged(int value);
}
