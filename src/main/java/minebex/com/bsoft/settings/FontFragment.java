/*
 * Shows the font choices in a horizontal RecyclerView once the view exists. loadFonts builds the
 * entries from the assets folder, and the adapter receives them together with the value 0.
 */
package minebex.com.bsoft.settings;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.picture.photoframe.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import minebex.com.bsoft.adapter.FontAdapter;
import minebex.com.bsoft.f.FontItem;

/**
 * Font tab of the text editor: the default typeface first, then every font in the assets folder
 * "fonts".
 */
public class FontFragment extends BaseSettingFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.font_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.rvFonts);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recycler.setAdapter(new FontAdapter(getActivity(), loadFonts(), 0));
    }

    private List<FontItem> loadFonts() {
        List<FontItem> fonts = new ArrayList<>();
        // The default entry has a null asset path and always sits at index 0, ahead of the asset
        // fonts.
        fonts.add(new FontItem(getString(R.string.default_font), null));
        try {
            // list returns bare names, so the folder is prefixed again, and the label drops the
            // last extension: "abc.ttf" shows as "abc" at "fonts/abc.ttf". A name with no dot
            // makes lastIndexOf return -1, and substring then throws an exception that this catch
            // does not handle.
            for (String name : getActivity().getAssets().list("fonts")) {
                fonts.add(new FontItem(name.substring(0, name.lastIndexOf('.')), "fonts/" + name));
            }
        } catch (IOException e) {
            // If the folder cannot be listed, the list holds only the default entry.
            e.printStackTrace();
        }
        return fonts;
    }
}
