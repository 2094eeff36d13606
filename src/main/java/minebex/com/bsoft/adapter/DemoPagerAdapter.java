/*
 * Supplies a ViewPager with four fixed demo pages, each built from a drawable and a caption in
 * demoItems. getCount reports the array length. instantiateItem inflates a page, fills it through
 * PhotoFrameUtils.setDemoImage and attaches it to the container, and destroyItem detaches it
 * again. The page view is itself the key object, which isViewFromObject matches by equality.
 */
package minebex.com.bsoft.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.picture.photoframe.R;

import minebex.com.bsoft.util.PhotoFrameUtils;

/**
 * Demo : Simple PagerAdapter Implementation
 */

public class DemoPagerAdapter extends PagerAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Page order follows this array, and instantiateItem uses position as a direct index into it,
     * so it stays in step with getCount.
     */
    private final PhotoFrameUtils.DemoItem[] demoItems = {
            new PhotoFrameUtils.DemoItem(R.drawable.ic_demo1, "Strategy"),
            new PhotoFrameUtils.DemoItem(R.drawable.ic_demo2, "Design"),
            new PhotoFrameUtils.DemoItem(R.drawable.ic_demo3, "Development"),
            new PhotoFrameUtils.DemoItem(R.drawable.ic_demo4, "Quality Assurance"),
    };

    public DemoPagerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return demoItems.length;
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces the PagerAdapter to recreate child views
        return PagerAdapter.POSITION_NONE;
    }

    /**
     * Inflates a new page view for the given position.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, so the page's own root is returned here and is added exactly
        // once by the addView below.
        View rootView = inflater.inflate(R.layout.item_view_pager_demo, container, false);

        // Fill in demo item
        PhotoFrameUtils.setDemoImage(rootView, demoItems[position]);

        container.addView(rootView);
        return rootView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the inflated view itself as the page's key object.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
