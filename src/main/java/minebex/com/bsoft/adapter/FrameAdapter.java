package minebex.com.bsoft.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.picture.photoframe.R;

import minebex.com.bsoft.activitys.FrameSelectActivity;
import minebex.com.bsoft.util.FrameData;
import minebex.com.bsoft.util.PhotoFrameUtils;

/**
 * Grid adapter over FrameData.frames; each cell is a square a third of the screen wide, and
 * tapping it opens FrameSelectActivity with the cell's position.
 */
public class FrameAdapter extends RecyclerView.Adapter{
    /**
     * Intent extra key under which the tapped frame's position is passed to FrameSelectActivity.
     */
    public static final String INDEX_FRAME_KEY = "key_index_frame";
    private Context context;


    private final int itemSize;
    private final c_2 displayOptions;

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
        // Integer division after the cast, so a 1080-pixel screen gives 360-pixel cells; three
        // cells fill one row.
        itemSize = (int) PhotoFrameUtils.screenWidth/3;
        // RGB_565 drops the alpha channel and halves memory per pixel compared with ARGB_8888.
        displayOptions = new c_2.a_2().a(Bitmap.Config.RGB_565).a(com.c.a.b.a.d.EXACTLY).d();

        e_2.a_2 builder = new e_2.a_2(context);

        // The shared loader is configured from every adapter constructor, so whichever adapter is
        // created last sets the configuration.
        d_2.a().a(builder.c());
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
                d_2.a().a(String.valueOf(uri), holder.imageView, displayOptions, new com.c.a.b.f.d() {
                    @Override
                    public void a(String s, View view, Bitmap bitmap) {
                        super.a(s, view, bitmap);
                        // A value of -1 is 0xFFFFFFFF, opaque white, set only once the bitmap has
                        // loaded.
                        holder.imageView.setBackgroundColor(-1);
                        Log.i("ReviewImageActivityTEST", "onLoadingComplete: " + position + " " + holder.imageView);
                    }
                });

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FrameSelectActivity.class);
                // The position is captured when the holder is bound, so a recycled holder gets a
                // new listener with its new position on the next bind.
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
            // The layout params are sized once, when the holder is created, so every recycled
            // holder keeps the square size.
            imageView.getLayoutParams().width = itemSize;
            imageView.getLayoutParams().height = itemSize;
        }
    }
}
