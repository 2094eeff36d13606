/*
 * Presents a discrete seek bar for sticker opacity and forwards each new value to a ValueListener.
 * The starting value comes from the OPACITY_KEY argument. The caller must supply that arguments
 * bundle, because getArguments() is read without a null check. It must also call
 * setOpacityListener before the bar can report changes; otherwise the first forwarded change
 * throws NullPointerException.
 */
package minebex.com.bsoft.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.picture.photoframe.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import minebex.com.bsoft.activitys.FrameSelectActivity;
import minebex.com.bsoft.listeners.StepOffsetListener;
import minebex.com.bsoft.listeners.ValueListener;

public class OpacityStickerFragment extends BaseFragment implements DiscreteSeekBar.OnProgressChangeListener {
	/**
	 * Argument key under which the caller passes the initial bar position as an int.
	 */
	public static final String OPACITY_KEY = "OPACITY";
	private ValueListener opacityListener;

	public OpacityStickerFragment() {
	}

	@Nullable
	@Override
	public View onCreateView(
			LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.opacity_sticker_editor_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupSeekBar();
	}

	@SuppressLint("NewApi")
	private void setupSeekBar() {
		DiscreteSeekBar seekBar = (DiscreteSeekBar) getView().findViewById(R.id.sb_opacity_sticker);
		// Falls back to 255 when the arguments do not contain OPACITY_KEY.
		int progress = getArguments().getInt(OPACITY_KEY, 255);
		// The maximum is set before the progress so the initial value is applied against this
		// range rather than the bar's previous one.
		seekBar.setMax(235);
		seekBar.setProgress(progress);
		seekBar.setOnProgressChangeListener(this);
	}

	/**
	 * fromUser is not checked, so changes made in code are forwarded just like drags.
	 */
	@Override
	public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
		// The check is on the activity's frame list fragment, not on opacityListener; the value
		// is passed through unchanged only while that fragment implements StepOffsetListener.
		if (((FrameSelectActivity) getActivity()).getFrameListFragment() instanceof StepOffsetListener) {
			opacityListener.onValueChanged(value);
			Log.i("transformtransform", "transform: " + value + " ");
		}
	}

	@Override
	public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

	}

	/**
	 * Must be called before the first progress change is forwarded.
	 */
	public void setOpacityListener(ValueListener opacityListener) {
		this.opacityListener = opacityListener;
	}
}
