/*
 * Shows a grid of frame thumbnails from FrameData.frames, loaded from the app's assets through the
 * shared Universal Image Loader instance. Each thumbnail is a square one third of the screen width
 * wide. A tap starts FrameSelectActivity and passes the tapped position under INDEX_FRAME_KEY. The
 * constructor configures the loader singleton before any bind uses it. FrameData.frames is read on
 * each count and bind, so a change to that list is shown only after the adapter is notified.
 */
package minebex.com.bsoft.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.picture.photoframe.R;

import minebex.com.bsoft.activitys.FrameSelectActivity;
import minebex.com.bsoft.util.FrameData;
import minebex.com.bsoft.util.PhotoFrameUtils;

public class FrameAdapter extends RecyclerView.Adapter{
    /**
     * FrameSelectActivity must read the frame position with this same key.
     */
    public static final String INDEX_FRAME_KEY = "key_index_frame";
    private Context context;


    private final int itemSize;
    private final DisplayImageOptions displayOptions;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FrameViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public FrameAdapter(Context context){
        this.context = context;
        // Integer division drops the remainder: a width of 1080 gives 360 px per cell, and 1081
        // also gives 360.
        itemSize = (int) PhotoFrameUtils.screenWidth/3;
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha. EXACTLY scales each
        // decoded image down to the view's target size.
        displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);

        // The loader keeps the configuration from its first init and ignores later calls, so when
        // another adapter has already initialised it, this call changes nothing.
        ImageLoader.getInstance().init(builder.build());
    }

    @Override
    public int getItemCount() {
        return FrameData.frames.size();
    }

    public FrameViewHolder createHolder(ViewGroup parent,int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_frames,parent,false);
        return new FrameViewHolder(view);
    }

    public void bindHolder(final FrameViewHolder holder, final int position){

                Uri uri=Uri.parse("assets://"+ FrameData.frames.get(position).getAssetPath());
                ImageLoader.getInstance().displayImage(String.valueOf(uri), holder.imageView, displayOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        super.onLoadingComplete(s, view, bitmap);
                        // Opaque white, set only once the bitmap has loaded.
                        holder.imageView.setBackgroundColor(Color.WHITE);
                        Log.i("ReviewImageActivityTEST", "onLoadingComplete: " + position + " " + holder.imageView);
                    }
                });

        // The position captured at bind time is the value sent in the intent.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FrameSelectActivity.class);
                intent.putExtra(INDEX_FRAME_KEY, position);
                context.startActivity(intent);
            }
        });
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView;
        public FrameViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.ivItemFrames);
            // The size is set on the layout params when the holder is created, before the first
            // layout, so every cell is an itemSize square.
            imageView.getLayoutParams().width = itemSize;
            imageView.getLayoutParams().height = itemSize;
        }
    }
}
