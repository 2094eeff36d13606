/*
 * Shows two horizontal sticker strips inside a FrameSelectActivity. The bottom strip (adapter mode
 * 1) reports a chosen category through onIntSelected, which points the top strip (mode 0) at that
 * category and returns it to its start. The top strip reports a chosen sticker path through
 * onStringSelected. A sticker is added to the activity's frame list fragment only while the
 * collage holds fewer than 15 stickers.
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

import minebex.com.bsoft.activitys.FrameSelectActivity;
import minebex.com.bsoft.adapter.StickerAdapter;
import minebex.com.bsoft.customview.CustomToast;
import minebex.com.bsoft.listeners.IntSelectListener;
import minebex.com.bsoft.listeners.StringSelectListener;
import minebex.com.bsoft.f.CollageItem;

public class StickerSelectFragment extends BaseFragment implements
        StringSelectListener, IntSelectListener {
    private View rootView;
    private RecyclerView topRecycler, bottomRecycler;
    private StickerAdapter topAdapter, bottomAdapter;
    private LinearLayoutManager topLayoutManager, bottomLayoutManager;

    public static StickerSelectFragment newInstance() {
        StickerSelectFragment fragment = new StickerSelectFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sticker_select_fragment, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        //TOP
        topRecycler = (RecyclerView) view.findViewById(R.id.rv_sub_sticker_above);
        // Each adapter gets only one listener: the top one through setPickListener, the bottom one
        // through setSelectListener.
        topAdapter = new StickerAdapter(getActivity(), StickerAdapter.MODE_CATEGORY);
        topAdapter.setPickListener(this);
        topLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        topRecycler.setLayoutManager(topLayoutManager);
        topRecycler.setAdapter(topAdapter);

        //BOTTOM
        bottomRecycler = (RecyclerView) view.findViewById(R.id.rv_sub_sticker_below);
        bottomAdapter = new StickerAdapter(getActivity(), StickerAdapter.MODE_ALL);
        bottomAdapter.setSelectListener(this);
        bottomLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        bottomRecycler.setLayoutManager(bottomLayoutManager);
        bottomRecycler.setAdapter(bottomAdapter);
    }

    @Override
    public void onIntSelected(int position) {
        // A fresh layout manager scrolled to position 0 makes the new category start from its
        // first sticker instead of keeping the old scroll offset.
        topLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        topLayoutManager.scrollToPosition(0);
        topRecycler.setLayoutManager(topLayoutManager);
        topAdapter.setCategory(position);
        // notifyDataSetChanged redraws every item, since the whole list changes with the category.
        topAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStringSelected(String path) {

        // Counts only items of type STICKER among the collage's items; other item types do not
        // count toward the limit.
        int countSticker = 0;
        for (int i = 0; i < ((FrameSelectActivity) getActivity()).getFrameListFragment().getCollageView().getListItem().size(); i++) {
            if (((FrameSelectActivity) getActivity()).getFrameListFragment().getCollageView().getListItem().get(i).getType().equals(CollageItem.StickerType.STICKER)) {
                countSticker++;
            }
        }
        // With 14 stickers present the new one is added, making 15; at 15 or more the
        // too_much_item toast is shown instead.
        if (countSticker < 15) {
            ((FrameSelectActivity) getActivity()).getFrameListFragment().addSticker(path);
        } else {

            CustomToast customToast = new CustomToast(getActivity(), getActivity(), getString(R.string.too_much_item));
            customToast.show();
        }
    }
}
