/*
 * Lists font entries in a RecyclerView, each row previewing its label in its own typeface and
 * passing a tapped font to the static listener held in FontSettings. onCreateViewHolder and
 * onBindViewHolder hand off to createFontViewHolder and bindViewHolder, which cast the generic
 * holder to FontViewHolder. Row 0 stands for Typeface.DEFAULT; every other row loads its typeface
 * from the asset path of its FontItem.
 */
package minebex.com.bsoft.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.picture.photoframe.R;

import java.util.List;

import minebex.com.bsoft.f.FontItem;
import minebex.com.bsoft.settings.FontSettings;

public class FontAdapter extends RecyclerView.Adapter {
    private List<FontItem> fonts;
    private int defaultPosition = 0;
    /**
     * Scratch field overwritten on every bind, so it holds the typeface of whichever row was bound
     * last, not of any particular row.
     */
    private Typeface currentTypeface;
    private Context context = null;

    public class FontViewHolder extends RecyclerView.ViewHolder {
        LinearLayoutCompat buttonLayout;
        TextView previewView;

        public FontViewHolder(View itemView) {
            super(itemView);
            buttonLayout = (LinearLayoutCompat) itemView.findViewById(R.id.btn_font);
            previewView = (TextView) itemView.findViewById(R.id.preview_font);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((FontViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFontViewHolder(parent, viewType);
    }

    public FontAdapter(final Context context, final List<FontItem> fonts, final int defaultPosition) {
        this.context = context;
        this.fonts = fonts;
    }

    public FontViewHolder createFontViewHolder(final ViewGroup parent, final int viewType) {
        // Inflated with no parent, so layout attributes on the row's root view are not resolved
        // against the RecyclerView.
        final View itemView = LayoutInflater.from(context).inflate(R.layout.text_font_item, null, false);
        return new FontViewHolder(itemView);
    }

    public void bindViewHolder(final FontViewHolder holder, final int position) {
        final FontItem item = fonts.get(position);
        holder.previewView.setText(item.getLabel());

        // Position 0 is reserved for the system default font; any other position loads from
        // assets, e.g. position 2 reads fonts.get(2).getPath().
        if (position == 0)
            currentTypeface = Typeface.DEFAULT;
        else
            currentTypeface = Typeface.createFromAsset(this.context.getAssets(), item.getPath());
        holder.previewView.setTypeface(currentTypeface);

        holder.buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built again on click rather than read from currentTypeface, because that field
                // may by then hold another row's font.
                Typeface typeface=null;
                if (position == 0) {
                    typeface = Typeface.DEFAULT;
                } else {
                    typeface = Typeface.createFromAsset(context.getAssets(), item.getPath());
                }
                // FontSettings.typefaceListener must be set before any row is tapped, since it is
                // called without a check.
                FontSettings.typefaceListener.onTypefaceChosen(typeface);
                Log.i("onClick", "onClick: "+position+" "+item.getLabel()+" "+item.getPath());
                Log.i("onClick", "onClick: "+holder.previewView.getText()+" "+typeface);
            }
        });
    }


    public interface TypefaceListener {
        public void onTypefaceChosen(Typeface typeface);
    }

    @Override
    public int getItemCount() {
        return this.fonts.size();
    }
}
