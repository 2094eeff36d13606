/*
 * Callback interface that hands a selected string to its listener.
 */
package minebex.com.bsoft.listeners;

public interface StringSelectListener {
    public void onStringSelected(String str);
}
