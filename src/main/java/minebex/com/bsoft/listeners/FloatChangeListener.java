/*
 * Callback interface that hands a changed float value to its listener.
 */
package minebex.com.bsoft.listeners;

public interface FloatChangeListener {
    public void onFloatChanged(float value);
}
