/*
 * Lists frame thumbnails from the app's assets in one of two modes fixed at construction. In
 * MODE_NAMED the items come from FrameData.loadFrameItems(scale), and a tap sends
 * FrameData.getFrameValue for that asset to frameListener. In MODE_INDEXED the items are the files
 * named in FrameData.frameNames under frames/. A tap there sends a one-based index to
 * selectionListener, marks that item as the only selected one, and rebinds so the selected item is
 * green and the others are white. The listener for the active mode must be set before a tap,
 * because neither call is null-checked.
 */
package minebex.com.bsoft.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.picture.photoframe.R;

import minebex.com.bsoft.listeners.FloatChangeListener;
import minebex.com.bsoft.listeners.FloatSelectListener;
import minebex.com.bsoft.util.FrameData;

public class ListFrameAdapter extends RecyclerView.Adapter {

    public static final int MODE_NAMED = 0;
    public static final int MODE_INDEXED = 1;

    private Context context;
    private View itemView;

    private int mode;
    /**
     * The constructor always loads with 1.0, since setScale can only run after it. setScale does
     * not notify the adapter, so the caller must refresh the list for a new scale to take effect.
     */
    private float scale = 1.0F;
    /**
     * Holds one flag per frame name, all false at the start. It is sized when the adapter is
     * created and is read by bind, click and both index getters.
     */
    private boolean[] selectedFlags = new boolean[FrameData.frameNames.length];
    /**
     * Set by the first tap and never cleared again, after which binds also paint the highlight
     * before the image loads.
     */
    private boolean hasSelection;

    private final DisplayImageOptions displayOptions;
    private FloatChangeListener frameListener;
    private FloatSelectListener selectionListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ListFrameViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ListFrameAdapter(Context context, int mode) {
        this.context = context;

        this.mode = mode;

        // getItemCount in named mode uses the return value of this call, computed again with the
        // current scale on each count.
        FrameData.loadFrames(scale);

        displayOptions = new DisplayImageOptions.Builder().build();

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this.context);

        // As in the other adapters, only the first init of the loader singleton takes effect.
        ImageLoader.getInstance().init(builder.build());
    }

    public ListFrameViewHolder createHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_list_frames, parent, false);
        return new ListFrameViewHolder(itemView);
    }

    public void bindHolder(final ListFrameViewHolder holder, final int position) {
        if (mode == MODE_NAMED) {
            // The count comes from loadFrames(scale) and the entry from loadFrameItems(scale), so
            // for the same scale the list must hold at least that many entries.
            final String assetPath = FrameData.loadFrameItems(scale).get(position);
            Uri uri = Uri.parse("assets://" + assetPath);

            ImageLoader.getInstance().displayImage(String.valueOf(uri), holder.imageView, displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    super.onLoadingComplete(imageUri, view, bitmap);
                    holder.imageView.setBackgroundColor(Color.WHITE);
                }
            });

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("onBindViewHolderFram", "onBindViewHolder: " + assetPath + " " + position);
                    // assetPath is captured per bind, so the value sent belongs to the item the
                    // row currently shows.
                    frameListener.onFloatChanged(FrameData.getFrameValue(assetPath));
                }
            });
        } else {
            // Every bind loads its item's image, as a recycled holder may have shown another item.
            Uri uri = Uri.parse("assets://frames/"+FrameData.frameNames[position]);

            // Loaded into the holder's view, so a late load for the item it showed before is
            // dropped; the callback applies the bitmap and the highlight.
            ImageLoader.getInstance().displayImage(String.valueOf(uri), holder.imageView, displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    holder.imageView.setImageBitmap(loadedImage);

                    // The flag is read when loading completes, not at bind, so a tap made while
                    // the image loads is reflected in the colour.
                    if (selectedFlags[position])
                        holder.imageView.setBackgroundColor(Color.GREEN);
                    else
                        holder.imageView.setBackgroundColor(Color.WHITE);
                }
            });

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After this, bind also repaints the background at once.
                    hasSelection = true;

                    Log.i("mOnListenerListFrame", "onClick: " + position);
                    // Sends a one-based index: tapping the first item, position 0, sends 1.
                    selectionListener.onFloatSelected(position + 1);
                    selectOnly(position);

                    // Rebinds every visible row, so the previously green item is repainted white.
                    notifyDataSetChanged();
                }
            });

            // Before the first tap, a bind leaves the background alone until the load callback
            // paints it. After a tap, the colour is also set at once, so a rebind does not wait
            // for the image to load.
            if (hasSelection) {
                if (selectedFlags[position]) {
                    holder.imageView.setBackgroundColor(Color.GREEN);
                    Log.i("TextClickMenuText", "onBindViewHolder: " + position);
                } else {
                    holder.imageView.setBackgroundColor(Color.WHITE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mode == MODE_NAMED ? FrameData.loadFrames(scale) : FrameData.frameNames.length;
    }

    /**
     * Clears every other flag, so at most one flag is true afterwards; an index out of range
     * clears them all. For example, index 2 on five flags gives false, false, true, false, false.
     */
    public void selectOnly(int index) {
        for (int i = 0; i < selectedFlags.length; i++) {
            if (i == index)
                selectedFlags[i] = true;
            else
                selectedFlags[i] = false;
        }
    }

    /**
     * Returns the first set flag. When no flag is set it returns 0, the same value as when the
     * first item is selected.
     */
    public int getSelectedIndex() {
        for (int i = 0; i < selectedFlags.length; i++) {
            if (selectedFlags[i])
                return i;
        }
        return 0;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setSelectionListener(FloatSelectListener listener) {
        this.selectionListener = listener;
    }

    public void setFrameListener(FloatChangeListener listener) {
        this.frameListener = listener;
    }

    /**
     * Returns the highest set index, or 0 when none is set. Because selectOnly leaves at most one
     * flag true, this matches getSelectedIndex.
     */
    public int getLastSelectedIndex() {
        int lastIndex = 0;

        for (int i = 0; i < selectedFlags.length; i++) {
            if (selectedFlags[i])
                lastIndex = i;
        }

        return lastIndex;
    }

    public class ListFrameViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ListFrameViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.ivItemListFrames);
        }
    }
}
