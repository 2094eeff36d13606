package minebex.com.bsoft.f;

import minebex.com.bsoft.customview.FlexibleView;

/**
 * One collage slot: its view and whether it is selected (null when unknown).
 */
public class FrameItem {
    private FlexibleView view;
    private Boolean selected;

    public FrameItem(FlexibleView view, boolean selected) {
        this.view = view;
        this.selected = selected;
    }

    public FlexibleView getView() {
        return view;
    }

    public Boolean isSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
