/*
 * Shows a horizontal, spaced list of sticker editing options whose selections are delivered to the
 * host activity's frame list fragment. It follows the same setup path as the editor list: inflate
 * in onCreateView, then build the recycler in onViewCreated. That listener is read from
 * FrameSelectActivity, so the fragment must run inside that activity. It also offers a factory
 * that attaches an arguments bundle, plus accessors for its adapter, which is null until the view
 * has been created.
 */
package minebex.com.bsoft.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.picture.photoframe.R;

import minebex.com.bsoft.adapter.StickerEditorAdapter;
import minebex.com.bsoft.activitys.FrameSelectActivity;
import minebex.com.bsoft.listeners.SpacingDecoration;
import minebex.com.bsoft.util.PhotoFrameUtils;

public class StickerEditFragment extends BaseFragment {
	private static final String TAG = StickerEditFragment.class.getSimpleName();

	private RecyclerView recycler;
	private StickerEditorAdapter adapter;
	private LinearLayoutManager layoutManager;

	public StickerEditFragment() {
	}

	public static BaseFragment newInstance() {
		BaseFragment fragment = new StickerEditFragment();
		return fragment;
	}

	/**
	 * Arguments are attached here because setArguments is only allowed before the fragment is
	 * added and its state saved.
	 */
	public static BaseFragment newInstance(Bundle arguments) {
		BaseFragment fragment = new StickerEditFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(
			LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.list_sticker_edit_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupRecycler(view);
	}

	private void setupRecycler(View view) {
		recycler = (RecyclerView) view.findViewById(R.id.rv_list_stickter_editor);
		adapter = new StickerEditorAdapter();
		// Casting the host to FrameSelectActivity throws ClassCastException under any other
		// activity.
		adapter.setListener(((FrameSelectActivity) getActivity()).getFrameListFragment());
		layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
		recycler.setLayoutManager(layoutManager);
		recycler.addItemDecoration(new SpacingDecoration(PhotoFrameUtils.itemSpacing));
		recycler.setAdapter(adapter);
	}

	/**
	 * Returns null until onViewCreated has run setupRecycler.
	 */
	public StickerEditorAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Only replaces the stored reference; the RecyclerView keeps the adapter given to it in
	 * setupRecycler unless the caller also attaches the new one.
	 */
	public void setAdapter(StickerEditorAdapter adapter) {
		this.adapter = adapter;
	}

}
