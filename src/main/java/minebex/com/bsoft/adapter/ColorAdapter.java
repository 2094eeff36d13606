/*
 * The caller passes the colour array and may attach a listener through the chainable setListener.
 * Each swatch's background is the colour at its position, and a tap reports that same array value.
 */
package minebex.com.bsoft.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.picture.photoframe.R;

import minebex.com.bsoft.listeners.ColorTextListener;

/**
 * A strip of colour swatches; tapping one reports its colour through ColorTextListener.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    private Context context;
    private int[] colors;
    /**
     * May stay null, in which case taps are ignored.
     */
    private ColorTextListener listener;

    public ColorAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    public ColorAdapter setListener(ColorTextListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(context).inflate(R.layout.item_color, parent, false));
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, final int position) {
        // Each bind sets both the colour and a fresh click listener, so a recycled holder reports
        // the colour it now shows.
        holder.colorView.setBackgroundColor(colors[position]);
        holder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onColorChanged(colors[position]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One swatch per array entry; an empty array shows none.
        return colors.length;
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        View colorView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.vColor);
        }
    }
}
