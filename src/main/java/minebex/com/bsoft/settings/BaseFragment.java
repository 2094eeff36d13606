/*
 * Empty support-library Fragment subclass that the other fragments here extend as a common type.
 */
package minebex.com.bsoft.settings;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment{
}
