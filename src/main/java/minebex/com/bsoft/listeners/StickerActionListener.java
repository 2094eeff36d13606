package minebex.com.bsoft.listeners;

/**
 * Actions of the sticker editor strip, one per StickerEditorAdapter position.
 */
public interface StickerActionListener {
    public void onOpacityRequested();

    public void onRotateForward();

    public void onRotateBackward();

    public void onMoveUp();

    public void onMoveDown();

    public void onMoveLeft();

    public void onMoveRight();

    public void onZoomIn();

    public void onZoomOut();
}
