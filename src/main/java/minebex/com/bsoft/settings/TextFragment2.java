/*
 * Hosts the text-editor tabs in a ViewPager linked to a MaterialTabs strip. TabPagerAdapter builds
 * the pages from this fragment's own arguments, and getSelectedTab reports the page shown.
 */
package minebex.com.bsoft.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.picture.photoframe.R;

import io.karim.MaterialTabs;

import minebex.com.bsoft.adapter.TabPagerAdapter;

/**
 * Footer of the text editor: tabs for typing, fonts and text settings. Its arguments
 * (TEXT_SIZE, PADDING_TEXT, EXPAND_KEY) are handed to the tabs.
 */
public class TextFragment2 extends BaseFragment {
	private ViewPager pager;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.text_fragment2, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		pager = (ViewPager) view.findViewById(R.id.pager);
		// The child fragment manager is used because the tab pages are fragments nested inside
		// this one.
		pager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), getArguments()));
		((MaterialTabs) view.findViewById(R.id.tabs)).setViewPager(pager);
	}

	public int getSelectedTab() {
		// pager is set only in onViewCreated, so a call before that throws NullPointerException.
		return pager.getCurrentItem();
	}
}
