/*
 * Shows a fixed menu of nine sticker actions as icon-and-label rows and sends a tap on a row to
 * the matching StickerActionListener method. The row count comes from iconIds. labelIds and the
 * cases of the click switch follow the same order, so the three must be changed together.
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

import minebex.com.bsoft.listeners.StickerActionListener;

public class StickerEditorAdapter extends RecyclerView.Adapter {
    /**
     * Stays null until setListener runs, and the click handler calls it without a check, so it
     * must be set before the first tap.
     */
    private StickerActionListener listener = null;

    private View itemView;



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((StickerEditorViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    /**
     * Holds opacity at index 0, two rotations at 1 and 2, four moves at 3 to 6 and two zooms at 7
     * and 8. For example, index 1 shows the forward-5 icon with the Rotate label and calls
     * onRotateForward.
     */
    private final int[] iconIds = new int[]{R.drawable.ic_opacity_black_24dp, R.drawable.ic_forward_5_black_24dp, R.drawable.ic_replay_5_black_24dp,
            R.drawable.ic_arrow_upward_black_24dp, R.drawable.ic_arrow_downward_black_24dp,
            R.drawable.ic_arrow_back_black_24dp, R.drawable.ic_arrow_forward_black_24dp,
            R.drawable.ic_zoom_in_black_24dp, R.drawable.ic_zoom_out_black_24dp};
    private final int[] labelIds = new int[]{R.string.Opacity, R.string.Rotate, R.string.iRotate, R.string.Up, R.string.Down, R.string.Left, R.string.Right, R.string.ZoomIn, R.string.ZoomOut};

    public void setListener(StickerActionListener listener) {
        this.listener = listener;
    }

    public StickerEditorViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_sticker_editor, parent, false);
        return new StickerEditorViewHolder(itemView);
    }

    public void bindHolder(StickerEditorViewHolder holder, final int position) {

        holder.icon.setImageResource(iconIds[position]);
        holder.label.setText(labelIds[position]);

        // Each bind replaces the previous click listener, so a recycled row acts for the position
        // it now shows.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A position outside 0 to 8 would match no case, but the count of nine keeps every
                // position inside that range.
                switch (position) {
                    case 0:
                        listener.onOpacityRequested();
                        break;
                    case 1:
                        listener.onRotateForward();
                        break;
                    case 2:
                        listener.onRotateBackward();
                        break;
                    case 3:
                        listener.onMoveUp();
                        break;
                    case 4:
                        listener.onMoveDown();
                        break;
                    case 5:
                        listener.onMoveLeft();
                        break;
                    case 6:
                        listener.onMoveRight();
                        break;
                    case 7:
                        listener.onZoomIn();
                        break;
                    case 8:
                        listener.onZoomOut();
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return iconIds.length;
    }

    public class StickerEditorViewHolder extends RecyclerView.ViewHolder{
        public ImageView icon;
        public TextView label;
        public LinearLayoutCompat container;

        /**
         * Looks the three views up once per inflated row, so later binds only set their contents.
         */
        public StickerEditorViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.ivItemListStickerEditor);
            label = (TextView) itemView.findViewById(R.id.tvItemListStickerEditor);
            container = (LinearLayoutCompat) itemView.findViewById(R.id.llItemSickterEditor);
        }
    }
}
