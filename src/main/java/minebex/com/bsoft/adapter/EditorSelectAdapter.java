/*
 * Shows a fixed menu of ten photo-editing actions as icon-and-label rows and sends a tap on a row
 * to the matching method of the registered EditorActionListener. The row count comes from iconIds.
 * Each bind takes the icon and label at the same position and attaches a click handler whose
 * switch on that position picks the listener call. setListener must run before the first tap,
 * because the handler calls the listener without a null check.
 */
package minebex.com.bsoft.adapter;

import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.picture.photoframe.R;

import minebex.com.bsoft.listeners.EditorActionListener;

public class EditorSelectAdapter extends RecyclerView.Adapter {
    /**
     * Read when a row is tapped, not when it is bound, so a listener set after the rows are shown
     * still receives every tap.
     */
    private EditorActionListener listener;

    private View itemView;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns an EditorSelectViewHolder.
        bindHolder((EditorSelectViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    /**
     * Its length of ten sets getItemCount, so labelIds and the switch in bindHolder need an entry
     * for each index from 0 to 9.
     */
    private final int[] iconIds = new int[]{
            R.drawable.ic_find_replace_white_24px1,
            R.drawable.ic_mirror_90_degrees_ccw_white_24px,
            R.drawable.ic_rotate_90_degrees_ccw_white_24px1,
            R.drawable.ic_delete_white_24dp,
            R.drawable.ic_arrow_upward_black_24dp,
            R.drawable.ic_arrow_downward_black_24dp,
            R.drawable.ic_arrow_back_black_24dp,
            R.drawable.ic_arrow_forward_black_24dp,
            R.drawable.ic_zoom_in_black_24dp,
            R.drawable.ic_zoom_out_black_24dp
    };

    /**
     * Index 1 turns the photo clockwise: its icon is the counter-clockwise one mirrored. Index 2
     * turns it counter-clockwise, the mirror of index 1. Reorder icons, labels and cases together.
     */
    private final int[] labelIds = new int[]{
            R.string.editor_replace,
            R.string.editor_rotate_90,
            R.string.editor_mirror_90,
            R.string.editor_delete,
            R.string.Up,
            R.string.Down,
            R.string.Left,
            R.string.Right,
            R.string.ZoomIn,
            R.string.ZoomOut
    };

    public EditorSelectViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only so the layout's params resolve.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_editor_select_view, parent, false);
        return new EditorSelectViewHolder(itemView);
    }

    /**
     * For example, position 4 shows the upward arrow with the Up label, and a tap calls
     * onMoveImageUp.
     */
    public void bindHolder(EditorSelectViewHolder holder, final int position) {
        holder.icon.setImageResource(iconIds[position]);
        holder.label.setText(labelIds[position]);

        // Each bind replaces the holder's previous click listener, so a recycled row fires the
        // action for its new position, which the listener captures as a final value.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A position outside 0 to 9 would match no case and do nothing, but the item count
                // keeps every position inside that range.
                switch (position) {
                    case 0:
                        listener.onReplaceImage();
                        break;
                    case 1:
                        listener.onRotateImageClockwise();
                        break;
                    case 2:
                        listener.onRotateImageCounterClockwise();
                        break;
                    case 3:
                        listener.onDeleteImage();
                        break;
                    case 4:
                        listener.onMoveImageUp();
                        break;
                    case 5:
                        listener.onMoveImageDown();
                        break;
                    case 6:
                        listener.onMoveImageLeft();
                        break;
                    case 7:
                        listener.onMoveImageRight();
                        break;
                    case 8:
                        listener.onZoomImageIn();
                        break;
                    case 9:
                        listener.onZoomImageOut();
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return iconIds.length;
    }

    public void setListener(EditorActionListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the three views once per inflated row, so later binds only set their contents.
     */
    public class EditorSelectViewHolder extends RecyclerView.ViewHolder{
        public ImageView icon;
        public TextView label;
        public LinearLayoutCompat container;

        public EditorSelectViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.ivItemEditorSelectView);
            label = (TextView) itemView.findViewById(R.id.tvItemEditorSelectView);
            container = (LinearLayoutCompat) itemView.findViewById(R.id.llItemEditorSelectView);
        }
    }
}
