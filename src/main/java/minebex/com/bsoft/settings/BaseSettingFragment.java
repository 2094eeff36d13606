/*
 * Base fragment for setting tabs, holding a TabListener for tab change, refresh, back and close
 * events. The listener stays null until something assigns it.
 */
package minebex.com.bsoft.settings;

import android.support.v4.app.Fragment;

public class BaseSettingFragment extends Fragment {

    protected TabListener listener = null;

    public interface TabListener {
        public void onTabChanged(int position);

        public void onRefresh();

        public void onBack();

        public void onClose();
    }
}
