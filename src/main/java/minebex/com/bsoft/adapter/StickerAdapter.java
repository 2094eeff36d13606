/*
 * Shows the stickers held by StickerLoader in one of two modes fixed at construction.
 * MODE_CATEGORY lists the current category and passes the tapped sticker's asset path to
 * pickListener. MODE_ALL lists every sticker with cached, fading loads; a tap reports the position
 * to selectListener, marks only that sticker as selected and rebinds, so the selected row's
 * container is white and the others are purple. The adapter reads StickerLoader's static lists at
 * construction, so they must already be filled and non-empty.
 */
package minebex.com.bsoft.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.picture.photoframe.R;

import java.util.ArrayList;
import java.util.List;

import minebex.com.bsoft.f.ResourceKey;
import minebex.com.bsoft.listeners.IntSelectListener;
import minebex.com.bsoft.listeners.StringSelectListener;
import minebex.com.bsoft.util.StickerLoader;

public class StickerAdapter extends RecyclerView.Adapter{
    public static final int MODE_CATEGORY = 0;
    public static final int MODE_ALL = 1;

    private Context context;

    /**
     * Each inner list is one category, chosen by currentCategory in category mode.
     */
    private ArrayList<List<ResourceKey>> categories;
    private ArrayList<ResourceKey> stickers;
    /**
     * Holds one flag per sticker and is used only in MODE_ALL.
     */
    private boolean[] selectedFlags;
    private int currentCategory = 0;
    private int mode;
    private StringSelectListener pickListener;
    private View itemView;

    private final DisplayImageOptions displayOptions;

    private IntSelectListener selectListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((StickerViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public StickerAdapter(Context context, int mode) {
        this.context = context;

        this.mode = mode;
        Log.i("RecyclerViewSticke", "RecyclerViewStickerAdapter: " + mode);
        this.stickers = StickerLoader.stickers;
        this.categories = StickerLoader.stickerGroups;
        this.selectedFlags = new boolean[stickers.size()];
        // The first sticker starts selected. An empty sticker list makes this index throw.
        selectedFlags[0] = true;
        // Caches in memory and on disk and fades each bitmap in over 200 ms. Only MODE_ALL passes
        // these options; category mode uses the loader's defaults.
        this.displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(200))
                .build();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this.context);

        ImageLoader.getInstance().init(builder.build());
    }

    public StickerViewHolder createHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycle_sticker, parent, false);
        return new StickerViewHolder(itemView);
    }

    public void bindHolder(final StickerViewHolder holder, final int position) {


        if (mode == MODE_CATEGORY) {
            // A sticker whose getIndex gives 3 and whose getName gives star.png yields 3/star.png,
            // which is read from assets/stickers/3/star.png.
            final String path = categories.get(currentCategory).get(position).getIndex() + "/" + categories.get(currentCategory).get(position).getName();

            Uri uri = Uri.parse("assets://stickers/" + path);
            ImageLoader.getInstance().displayImage(String.valueOf(uri), holder.imageView);

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The path is sent without the stickers/ prefix, and the call is not
                    // null-checked, so pickListener must be set before taps in category mode.
                    pickListener.onStringSelected(path);
                }
            });
        } else if (mode == MODE_ALL) {
            final String path = stickers.get(position).getIndex() + "/" + stickers.get(position).getName();

            Uri uri = Uri.parse("assets://stickers/" + path);

            // Loaded into the holder's view, so a late load for the position it showed before is
            // dropped.
            ImageLoader.getInstance().displayImage(String.valueOf(uri), holder.imageView, displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    holder.imageView.setImageBitmap(loadedImage);
                }
            });

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The select listener is optional here, and the highlight still moves even
                    // when it is unset.
                    if (selectListener != null)
                        selectListener.onIntSelected(position);

                    selectOnly(position);
                    // Rebinds every visible row, so the previously selected container returns to
                    // purple.
                    notifyDataSetChanged();
                }
            });

            // Both backgrounds are set on every bind, so a recycled row drops the highlight it
            // carried for its old position.
            if (selectedFlags[position]) {
                holder.container.setBackgroundResource(R.drawable.bg_percentages_white);
            } else {
                holder.container.setBackgroundResource(R.drawable.bg_percentages_purple);
            }
        }

    }

    @Override
    public int getItemCount() {
        Log.i("getListSticker", "getListSticker: " + mode + " " + categories.size());
        // In category mode currentCategory must be a valid index into categories, or this lookup
        // throws.
        return mode == MODE_ALL ? stickers.size() : categories.get(currentCategory).size();
    }

    /**
     * Leaves at most one flag true; an index out of range clears them all.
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
     * Does not notify the adapter, so the caller must refresh the list for the new category's
     * count and items to appear.
     */
    public void setCategory(int index) {
        currentCategory = index;
    }

    public void setSelectListener(IntSelectListener listener) {
        this.selectListener = listener;
    }

    public void setPickListener(StringSelectListener listener) {
        this.pickListener = listener;
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView;
        public LinearLayoutCompat container;
        public StickerViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_sticker_img);
            container = (LinearLayoutCompat) itemView.findViewById(R.id.llItemSticker);
        }
    }
}
