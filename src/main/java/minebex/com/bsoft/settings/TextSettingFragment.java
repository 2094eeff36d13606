/*
 * Settings panel for text items, built from the tab setting layout. It fills a horizontal strip of
 * colors and a horizontal strip of backgrounds, and sets up two seek bars for text size and
 * padding. The fragment registers itself as the listener on both adapters and both seek bars. Each
 * callback forwards the new value to the hosting FrameSelectActivity's current editor, but only
 * when that editor is a TextEditor. initViews and initSeekBars both call getView(), so they run
 * from onViewCreated, after onCreateView has returned the inflated layout.
 */
package minebex.com.bsoft.settings;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.picture.photoframe.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import minebex.com.bsoft.activitys.FrameSelectActivity;
import minebex.com.bsoft.adapter.ColorAdapter;
import minebex.com.bsoft.adapter.HybridBackgroundAdapter;
import minebex.com.bsoft.listeners.ColorTextListener;
import minebex.com.bsoft.listeners.TextSelectListener;
import minebex.com.bsoft.util.BackgroundNames;

public class TextSettingFragment extends BaseSettingFragment implements DiscreteSeekBar.OnProgressChangeListener, ColorTextListener, TextSelectListener {

    /**
     * Horizontal strip of the colors from R.array.color_picker.
     */
    private RecyclerView colorRecycler = null;
    /**
     * Horizontal strip backed by HybridBackgroundAdapter, with this fragment as that adapter's
     * listener.
     */
    private RecyclerView belowRecycler;
    private ColorAdapter colorAdapter = null;
    private DiscreteSeekBar textSizeSeekBar,paddingSeekBar;
    private HybridBackgroundAdapter toolAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.tab_setting_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
        initSeekBars();
    }

    /**
     * Starting values come from the fragment arguments, so arguments must be set before the view
     * is created.
     */
    @TargetApi(16)
    private void initSeekBars() {
        textSizeSeekBar = (DiscreteSeekBar) getView().findViewById(R.id.sb_size_text);
        paddingSeekBar = (DiscreteSeekBar) getView().findViewById(R.id.sb_padding_text);

        // seek bar position 0 stands for a text size of 14
        textSizeSeekBar.setMax(50);
        // The float is truncated first, then 14 is subtracted: the default 22 gives progress 8,
        // 22.9 also gives 8, and progress 50 stands for size 64.
        textSizeSeekBar.setProgress((int) getArguments().getFloat("TEXT_SIZE", 22F) - 14);

        paddingSeekBar.setMax(50);
        // Padding maps one to one onto progress, from 0 to 50, with a default of 0.
        paddingSeekBar.setProgress((int) getArguments().getFloat("PADDING_TEXT", 0));

        // Listeners are attached only after the starting progress is set, so any notification
        // raised by that setup never reaches the editor.
        textSizeSeekBar.setOnProgressChangeListener(this);
        paddingSeekBar.setOnProgressChangeListener(this);

    }

    private void initViews() {
        // The background names are loaded before the log line reads BackgroundNames.backgrounds.
        BackgroundNames.load(getActivity());

        Log.i("initRecycleView", "initRecycleView: " + BackgroundNames.backgrounds.length);

        int[] colorPick = getActivity().getResources().getIntArray(R.array.color_picker);
        // Each int in the color_picker array is a packed color offered as one choice, and this
        // fragment is the adapter's listener.
        colorAdapter = new ColorAdapter(getActivity(), colorPick).setListener(this);
        colorRecycler = (RecyclerView) getView().findViewById(R.id.recycle_view_setting);
        colorRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        colorRecycler.setAdapter(colorAdapter);

        toolAdapter = new HybridBackgroundAdapter(getActivity());
        toolAdapter.setListener(this);
        belowRecycler = (RecyclerView) getView().findViewById(R.id.recycle_view_below);
        belowRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        belowRecycler.setAdapter(toolAdapter);

        // All four buttons follow the same pattern. The host is cast to FrameSelectActivity, so
        // the fragment must be hosted by that activity. The action runs only when the current
        // editor is a TextEditor; otherwise the click does nothing.
        getView().findViewById(R.id.ivZoomIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((FrameSelectActivity) getActivity()).getCurrentEditor() instanceof TextEditor)
                    ((FrameSelectActivity) getActivity()).getCurrentEditor().zoomIn();
            }
        });

        getView().findViewById(R.id.ivZoomOut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((FrameSelectActivity) getActivity()).getCurrentEditor() instanceof TextEditor)
                    ((FrameSelectActivity) getActivity()).getCurrentEditor().zoomOut();
            }
        });

        getView().findViewById(R.id.ivForwardRotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((FrameSelectActivity) getActivity()).getCurrentEditor() instanceof TextEditor)
                    ((FrameSelectActivity) getActivity()).getCurrentEditor().rotateForward();
            }
        });

        getView().findViewById(R.id.ivReplayRotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((FrameSelectActivity) getActivity()).getCurrentEditor() instanceof TextEditor)
                    ((FrameSelectActivity) getActivity()).getCurrentEditor().rotateBackward();
            }
        });


    }


    @Override
    public void onTextChanged(String text) {

    }

    /**
     * Applies the picked color to the current text editor; the pick is ignored for any other kind
     * of editor.
     */
    @Override
    public void onColorChanged(@ColorInt int color) {
        if (((FrameSelectActivity) getActivity()).getCurrentEditor() instanceof TextEditor)
            ((FrameSelectActivity) getActivity()).getCurrentEditor().setColor(color);
    }

    @Override
    public void onTextSelected(String text) {
        if (((FrameSelectActivity) getActivity()).getCurrentEditor() instanceof TextEditor)
            ((FrameSelectActivity) getActivity()).getCurrentEditor().setBackgroundImage(text);
    }


    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.sb_size_text:
                // Adds back the 14 subtracted in initSeekBars: progress 8 sets text size 22.
                if (((FrameSelectActivity) getActivity()).getCurrentEditor() instanceof TextEditor)
                    ((FrameSelectActivity) getActivity()).getCurrentEditor().setTextSize(value + 14);
                break;

            case R.id.sb_padding_text:
                // Padding is passed on as the raw progress value.
                if (((FrameSelectActivity) getActivity()).getCurrentEditor() instanceof TextEditor)
                    ((FrameSelectActivity) getActivity()).getCurrentEditor().setPadding(value);
                break;


        }
    }

    /**
     * The start and end of a drag need no work, because values are applied as the progress
     * changes.
     */
    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

    }

    /**
     * Operations this fragment calls on the current editor. setTextSize receives the seek bar
     * progress plus 14, and setPadding receives the raw padding progress.
     */
    public interface TextEditor {
        public void setBackgroundImage(String name);

        public void setColor(@ColorInt int color);

        public void setTextSize(int size);

        public void setPadding(int size);

        public void zoomIn();

        public void zoomOut();

        public void rotateForward();

        public void rotateBackward();
    }
}
