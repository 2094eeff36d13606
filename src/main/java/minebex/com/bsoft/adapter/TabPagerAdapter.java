/*
 * Backs a three-tab pager whose pages are TextFragment, FontFragment and TextSettingFragment, with
 * tab headers drawn as icons. getCount follows the icon array. getItem creates a new fragment for
 * each position and hands the constructor's Bundle only to the third one. getCustomTabView
 * inflates an icon-only tab view for MaterialTabs.
 */
package minebex.com.bsoft.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.picture.photoframe.R;

import io.karim.MaterialTabs;

import minebex.com.bsoft.settings.BaseSettingFragment;
import minebex.com.bsoft.settings.FontFragment;
import minebex.com.bsoft.settings.TextFragment;
import minebex.com.bsoft.settings.TextSettingFragment;

public class TabPagerAdapter extends FragmentPagerAdapter implements MaterialTabs.CustomTabProvider {
    private final int[] tabIcons = new int[]{
            R.drawable.ic_keyboard_white_24px,
            R.drawable.ic_font_download_white_24px,
            R.drawable.ic_settings_black_24dp
    };
    /**
     * Holds only the fragment most recently created by getItem, which need not be the page
     * currently on screen.
     */
    private BaseSettingFragment currentFragment = null;
    private Bundle arguments = null;

    public TabPagerAdapter(FragmentManager fm, Bundle arguments) {
        super(fm);
        this.arguments = arguments;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position of 2 or more falls through to the default branch. FragmentPagerAdapter
        // calls getItem only when it holds no fragment for that position yet, so the arguments are
        // attached once per creation.
        switch (position) {
            case 0:
                currentFragment = new TextFragment();
                break;
            case 1:
                currentFragment = new FontFragment();
                break;
            default:
                currentFragment = new TextSettingFragment();
                currentFragment.setArguments(arguments);
                break;
        }
        return currentFragment;
    }

    @Override
    public int getCount() {
        // The tab count comes from the icon array, so adding a tab needs both an icon here and a
        // matching case in getItem.
        return tabIcons.length;
    }

    @Override
    public View getCustomTabView(ViewGroup container, int position) {
        View view = View.inflate(container.getContext(), R.layout.image_tab, null);
        // The ImageView is looked up with an id from the design support library's resources, so
        // the image_tab layout must use that id.
        ImageView icon = (ImageView) view.findViewById(android.support.design.R.id.image);
        icon.setImageResource(tabIcons[position]);
        return view;
    }
}
