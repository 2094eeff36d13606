/*
 * Shows a horizontal, spaced list of editor options whose selections go straight to the host's
 * frame list fragment. The link is made in onViewCreated by reading that fragment from
 * FrameSelectActivity. This fragment must therefore be hosted by that activity, and the activity's
 * frame list fragment should already exist when this view is built; otherwise the adapter is given
 * whatever the activity returns at that moment.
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

import minebex.com.bsoft.adapter.EditorSelectAdapter;
import minebex.com.bsoft.activitys.FrameSelectActivity;
import minebex.com.bsoft.listeners.SpacingDecoration;
import minebex.com.bsoft.util.PhotoFrameUtils;

public class ListEditorFragment extends BaseFragment {
	private static final String TAG = ListEditorFragment.class.getSimpleName();

	private RecyclerView recycler;
	private EditorSelectAdapter adapter;
	private LinearLayoutManager layoutManager;

	public ListEditorFragment() {
	}

	public static BaseFragment newInstance() {
		BaseFragment fragment = new ListEditorFragment();
		return fragment;
	}

	/**
	 * Only delegates to the framework; no state is created before the view exists.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}

	@Nullable
	@Override
	public View onCreateView(
			LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.list_editor_select_view, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupRecycler(view);
	}

	/**
	 * Order matters only in that the adapter gets its listener before it is attached, so the first
	 * bound items already report to the frame list fragment.
	 */
	private void setupRecycler(View view) {
		recycler = (RecyclerView) view.findViewById(R.id.rv_list_editor_view);
		adapter = new EditorSelectAdapter();
		// The listener is taken once, at setup; if the activity later swaps its frame list
		// fragment, this adapter keeps reporting to the old one.
		adapter.setListener(((FrameSelectActivity) getActivity()).getFrameListFragment());
		layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
		recycler.setLayoutManager(layoutManager);
		// Uses the same spacing value as the sticker list in StickerEditFragment, so both
		// horizontal bars look alike.
		recycler.addItemDecoration(new SpacingDecoration(PhotoFrameUtils.itemSpacing));
		recycler.setAdapter(adapter);
	}
}
