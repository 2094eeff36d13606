/*
 * Callback interface that hands a selected float value to its listener.
 */
package minebex.com.bsoft.listeners;

public interface FloatSelectListener {
    public void onFloatSelected(float value);

}
