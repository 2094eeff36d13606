/*
 * Shows frames in a three-column grid with spacing between cells and loads a banner ad into the
 * same layout. onCreateView only inflates the layout. onViewCreated then finds the recycler and
 * the ad view in that inflated tree and sets both up, the grid first.
 */
package minebex.com.bsoft.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.picture.photoframe.R;

import minebex.com.bsoft.adapter.FrameAdapter;
import minebex.com.bsoft.adapter.SpaceItemDecoration;

public class FramesFragment extends BaseFragment {
	private View rootView;

	private RecyclerView recycler;
	private FrameAdapter adapter;
	private GridLayoutManager layoutManager;

	public FramesFragment() {
	}

	public static BaseFragment newInstance() {
		BaseFragment fragment = new FramesFragment();
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(
			LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.frames_fragment, container, false);
		setHasOptionsMenu(true);
		Log.i("ReviewImageActivityTEST", "onCreateView: ");
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupRecycler(view);
		setupAdView(view);
	}

	private void setupRecycler(View view) {
		recycler = (RecyclerView) view.findViewById(R.id.recycler);
		// A span count of 3 puts three frames in each row, so for example seven frames fill rows
		// of 3, 3 and 1.
		layoutManager = new GridLayoutManager(getActivity(), 3);
		recycler.setLayoutManager(layoutManager);
		recycler.addItemDecoration(new SpaceItemDecoration());
		adapter = new FrameAdapter(getActivity());
		recycler.setAdapter(adapter);
	}

	private void setupAdView(View view) {
		AdView mAdView = (AdView) view.findViewById(R.id.adView);
        // The request is built with no extra options, and loadAd fetches the ad asynchronously, so
        // the grid is usable before the ad arrives.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
	}
}
