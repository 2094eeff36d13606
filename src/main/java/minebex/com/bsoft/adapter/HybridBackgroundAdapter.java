/*
 * Feeds a RecyclerView with one round thumbnail per name in BackgroundNames.backgrounds, loading
 * each image under the "bg/" path through BitmapLoader when a row is bound. A click on a thumbnail
 * passes that row's background name to the listener registered with setListener, which returns the
 * adapter for chaining. With no listener a click does nothing. The two RecyclerView callbacks only
 * cast and delegate to inflateViewHolder and bindViewHolder.
 */
package minebex.com.bsoft.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.picture.photoframe.R;

import minebex.com.bsoft.customview.CustomRoundImage;
import minebex.com.bsoft.listeners.TextSelectListener;
import minebex.com.bsoft.util.BackgroundNames;
import minebex.com.bsoft.util.BitmapLoader;

public class HybridBackgroundAdapter extends RecyclerView.Adapter {
    private Context context = null;
    private TextSelectListener listener = null;
    private String[] backgroundNames;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates HybridBackgroundViewHolder
        // instances.
        bindViewHolder((HybridBackgroundViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public HybridBackgroundAdapter(Context context) {
        this.context = context;
        backgroundNames = BackgroundNames.backgrounds;
        Log.i("HybridBackgroundAdapter", "HybridBackgroundAdapter: " + backgroundNames.length);
    }

    public HybridBackgroundViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout parameters declared on the item's root are not
        // resolved against the RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.menu_item_hybrid_bg, null, false);
        return new HybridBackgroundViewHolder(itemView);
    }

    public HybridBackgroundAdapter setListener(TextSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public void bindViewHolder(HybridBackgroundViewHolder holder, int position) {
        // A bitmap is loaded again on every bind, including when a recycled holder is rebound to a
        // new position.
        holder.imageView.setImageBitmap(BitmapLoader.load("bg/" + backgroundNames[position], context));
        // Each bind replaces the previous click listener, so a recycled holder reports the name
        // for the position it was last bound to.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so setListener may still be called
                // after rows have been bound.
                if (listener != null) {
                    Log.i("onBindViewHolderHybrid", "onBindViewHolder: " + backgroundNames[position]);
                    listener.onTextSelected(backgroundNames[position]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return backgroundNames.length;
    }

    public class HybridBackgroundViewHolder extends RecyclerView.ViewHolder {
        private CustomRoundImage imageView;

        public HybridBackgroundViewHolder(View itemView) {
            super(itemView);
            imageView = (CustomRoundImage) itemView.findViewById(R.id.iv_hybrid_bg);
        }
    }
}
