/*
 * Inflates the footer menu layout and keeps its root view. It adds no behaviour after creation,
 * since its onViewCreated only delegates to the framework.
 */
package minebex.com.bsoft.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.picture.photoframe.R;

public class MenuFooterFragment extends BaseFragment {

	private View rootView;

	public MenuFooterFragment() {
	}

	public static BaseFragment newInstance() {
		BaseFragment fragment = new MenuFooterFragment();
		return fragment;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(
			LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.menu_footer_fragment, container, false);
		return rootView;
	}
}
