/*
 * Shows two horizontal lists of frames built from the same ListFrameAdapter class: one of frame
 * types and one of the frames within a type. A pick in the type list arrives through
 * onFloatSelected, which rescales the frame list and redraws it. A pick in the frame list arrives
 * through onFloatChanged, which passes the value to the activity's frame list fragment. Both lists
 * start from the frame type stored in FontSettings. The recyclers and adapters exist only after
 * onViewCreated has run initViews, so neither callback can run before then.
 */
package minebex.com.bsoft.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.picture.photoframe.R;

import minebex.com.bsoft.adapter.ListFrameAdapter;
import minebex.com.bsoft.activitys.FrameSelectActivity;
import minebex.com.bsoft.listeners.FloatChangeListener;
import minebex.com.bsoft.listeners.FloatSelectListener;

public class ChangeFrameFragment extends BaseFragment implements FloatChangeListener, FloatSelectListener {

	private RecyclerView frameRecycler;
	private RecyclerView typeRecycler;
	private View rootView;
	private ListFrameAdapter frameAdapter;
	private ListFrameAdapter typeAdapter;
	private LinearLayoutManager frameLayoutManager;
	private LinearLayoutManager typeLayoutManager;

	public ChangeFrameFragment() {
	}

	public static ChangeFrameFragment newInstance() {
		return new ChangeFrameFragment();
	}

	@Nullable
	@Override
	public View onCreateView(
			LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.change_frame_select_fragment, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		Log.i("onViewCreatedChange", "onViewCreatedChange onViewCreatedChange");
	}

	/**
	 * Runs when the type list reports a selection; the value becomes the frame adapter's new
	 * scale.
	 */
	@Override
	public void onFloatSelected(float value) {
		// Jumps back to the first item before the contents change, so the list does not keep the
		// scroll offset it had for the previous type.
		frameRecycler.scrollToPosition(0);
		frameAdapter.setScale(value);
		Log.i("setNumberFrames", "onListenerListFramesBelow: " + value );
		// A full refresh is needed because the scale affects every visible item, not just one
		// position.
		frameAdapter.notifyDataSetChanged();
	}

	/**
	 * Casts the host to FrameSelectActivity, so this fragment only works inside that activity; any
	 * other host throws ClassCastException.
	 */
	@Override
	public void onFloatChanged(float value) {
		((FrameSelectActivity) getActivity()).getFrameListFragment().changeFrame(value);
	}

	/**
	 * Returns null until onViewCreated has run initViews.
	 */
	public ListFrameAdapter getTypeAdapter() {
		return typeAdapter;
	}

	private void initViews(View view) {
		frameRecycler = (RecyclerView) view.findViewById(R.id.rvListFramesOfOneType);
		frameLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
		frameAdapter = new ListFrameAdapter(getActivity(), ListFrameAdapter.MODE_NAMED);
		frameAdapter.setScale(FontSettings.sInstance.getFrameType() + 1);
		frameAdapter.setFrameListener(this);
		frameRecycler.setLayoutManager(frameLayoutManager);
		frameRecycler.setAdapter(frameAdapter);
		typeRecycler = (RecyclerView) view.findViewById(R.id.rvListTypeFrames);
		typeLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
		typeAdapter = new ListFrameAdapter(getActivity(), ListFrameAdapter.MODE_INDEXED);
		typeRecycler.setLayoutManager(typeLayoutManager);
		typeAdapter.setSelectionListener(this);
		typeAdapter.selectOnly(FontSettings.sInstance.getFrameType());
		typeRecycler.setAdapter(typeAdapter);
		Log.i("adapterBelow", "init: " + (FontSettings.sInstance.getFrameType() + 1));
	}
}
