package minebex.com.bsoft.listeners;

/**
 * Actions of the slot photo editor strip, one per EditorSelectAdapter position.
 */
public interface EditorActionListener {
    public void onReplaceImage();

    public void onRotateImageClockwise();

    public void onRotateImageCounterClockwise();

    public void onDeleteImage();

    public void onMoveImageUp();

    public void onMoveImageDown();

    public void onMoveImageLeft();

    public void onMoveImageRight();

    public void onZoomImageIn();

    public void onZoomImageOut();
}
