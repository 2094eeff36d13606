/*
 * Callback interface with separate notifications for a changed step and a changed offset.
 */
package minebex.com.bsoft.listeners;

public interface StepOffsetListener {
    public void onStepChanged(int step);

    public void onOffsetChanged(int offset);
}
