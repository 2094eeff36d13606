/*
 * Runs the photo frame editing screen. It lays out a chosen frame template as a square of photo
 * slots, puts the frame bitmap on top, and lets the user add and edit stickers and text over the
 * collage. FrameLayoutFactory turns a frame value into slot layout params, and each slot gets a
 * FlexibleView wrapped in a FrameItem. Changing or randomizing the frame rebuilds the container
 * but keeps the slot views and their images, and callbacks from the footer fragments act on the
 * selected slot or collage item. Saving draws the collage view's drawing cache into a blank square
 * bitmap, and a background task writes it as a PNG and opens the review screen.
 */
package minebex.com.bsoft.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.picture.photoframe.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import minebex.com.bsoft.activitys.FrameSelectActivity;
import minebex.com.bsoft.activitys.MainActivity;
import minebex.com.bsoft.activitys.ReviewImageActivity;
import minebex.com.bsoft.adapter.FontAdapter;
import minebex.com.bsoft.adapter.FrameAdapter;
import minebex.com.bsoft.adapter.FrameLayoutFactory;
import minebex.com.bsoft.customview.CollageView;
import minebex.com.bsoft.customview.CustomViewSave;
import minebex.com.bsoft.customview.FlexibleView;
import minebex.com.bsoft.listeners.EditorActionListener;
import minebex.com.bsoft.listeners.StepOffsetListener;
import minebex.com.bsoft.listeners.StickerActionListener;
import minebex.com.bsoft.listeners.ValueListener;
import minebex.com.bsoft.f.CollageItem;
import minebex.com.bsoft.model.FrameCandidate;
import minebex.com.bsoft.f.FrameItem;
import minebex.com.bsoft.f.StickerItem;
import minebex.com.bsoft.model.TextItem;
import minebex.com.bsoft.prefs.AppSettings;
import minebex.com.bsoft.util.BitmapLoader;
import minebex.com.bsoft.util.FrameData;
import minebex.com.bsoft.util.PhotoFrameUtils;

public class FontSettings extends BaseFragment
		implements View.OnClickListener, FontAdapter.TypefaceListener,
		TextSettingFragment.TextEditor, EditorActionListener,
		StickerActionListener, StepOffsetListener, ValueListener,
		CollageItem.ItemListener {

	/**
	 * Extra keys under which SaveImageTask hands the saved File and its absolute path to
	 * ReviewImageActivity.
	 */
	public static final String	KEY_FILE					= "key_file";
	public static final String	KEY_BITMAP_IMAGE_REVIEW		= "key_bitmap_image_review";
	private static final float 	MAX_SIZE 					= 1400f;
	private static final String	TAG							= "FrameSelectFragment";

	private static final int	MAX_COLUMNS					= 2;

	/**
	 * Frame mode minus one, as set in onCreateView, or the type selected in the change-frame
	 * adapter when handleItemClick runs.
	 */
	private int					frameType;
	/**
	 * Set by saveImageFile so SaveImageTask can add the file to the library and pass it to the
	 * review screen.
	 */
	private String				savedPath;
	private File				savedFile;
	private boolean				saved;

	/**
	 * Alpha of the sticker last opened for editing, read in handleItemClick and
	 * onOpacityRequested.
	 */
	private int					opacity;

	// Seconds of the press and of the click, used to tell a tap from a hold
	private int					pressSecond;
	private int					releaseSecond;

	/**
	 * Frames sharing the current mode, filled by randomFrame to pick one at random.
	 */
	private ArrayList<FrameCandidate>	candidateFrames;

	/**
	 * Points at the fragment whose view was created last; assigned in onCreateView.
	 */
	public static FontSettings	sInstance					= null;
	/**
	 * Receives the typeface picked in FontAdapter; set beside sInstance.
	 */
	public static FontAdapter.TypefaceListener typefaceListener	= null;
	/**
	 * Index into FrameData.frames for the current template; every reload of the frame bitmap and
	 * slot layout reads it.
	 */
	private int					frameIndex					= 0;
	private Random				random						= new Random();

	/**
	 * Area of the result bitmap that exportCollage draws into, rebuilt on every export from the
	 * collage aspect ratio.
	 */
	private RectF				destRect;

	private FrameLayoutFactory	frameProvider;
	private View				rootView;
	private RelativeLayout		frameContainer;
	private AsyncTask<Void, Void, Void> saveTask;
	/**
	 * Save guard, 1 from the start of exportCollage until SaveImageTask.onPostExecute sets it back
	 * to 0; the save menu action runs only while it is 0.
	 */
	private int					isSaving;

	/**
	 * frameBitmap is the frame overlay scaled to the square collage size; resultBitmap is the last
	 * exported image. Both are recycled before being replaced and in onDestroy, unless a save is
	 * still writing the export.
	 */
	private Bitmap				frameBitmap, resultBitmap;
	/**
	 * Overlay view added last to frameContainer so the frame image draws above every slot.
	 */
	private ImageView			previewImage;

	/**
	 * Positions of slots that hold an image, captured by collectSelected before a frame change.
	 */
	private ArrayList<Integer>	changedIndices				= new ArrayList<Integer>();
	private StickerEditFragment	footerFragment;
	
	private CollageView			collageView;

	private OpacityStickerFragment opacityFragment;

	private int					defaultSize					= 11;

	/**
	 * One entry per slot ever created. It can hold more views than the current layout has slots,
	 * because changeFrame only adds views and never removes them.
	 */
	private ArrayList<FrameItem> frameViews					= new ArrayList<FrameItem>();

	/**
	 * Slot layout params from frameProvider for the current template; entry i positions frameViews
	 * entry i.
	 */
	private ArrayList<RelativeLayout.LayoutParams> layoutParamsList		= new ArrayList<RelativeLayout.LayoutParams>();

	public static BaseFragment newInstance() {
		return new FontSettings();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Keeps this instance in sInstance and enables the options menu, then reads the frame
		// index from the launching intent, which defaults to 1 when the extra is absent.
		rootView = inflater.inflate(R.layout.frame_select_fragment, container, false);
		sInstance = this;
		typefaceListener = this;
		setHasOptionsMenu(true);
		if (getActivity().getIntent() != null) {
			frameIndex = getActivity().getIntent().getIntExtra(FrameAdapter.INDEX_FRAME_KEY, 1);
			Log.i(TAG, "onCreateView: " + FrameData.getFrameMode(frameIndex));
			// Stores the frame mode less one as the frame type, so a mode of 3.0 gives a type of
			// 2.
			frameType = (int) (FrameData.getFrameMode(frameIndex)) - 1;
		}

		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		Log.i("onCreateOptionsMenu", "onOptionsItemSelected: ");
		inflater.inflate(R.menu.menu_edit_frame_select, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Save exports at 1440 pixels and then writes the file in the background. Random keeps the
		// current mode, so the number of slots stays the same. Home acts as back.
		switch (item.getItemId()) {
		case R.id.action_save:
			Log.i("onOptionsItemSave",
					"onOptionsItemSelected: " + PhotoFrameUtils.PHOTO_FRAME_DIR);
			// exportCollage waits on BlankBitmapTask through get(), so resultBitmap is already
			// filled, or null, when the check below runs.
			if (isSaving == 0) {
				exportCollage(1440);
				if (resultBitmap != null) {
					saveTask = new SaveImageTask(resultBitmap).execute();
				}
			}

			break;

		case R.id.action_random:
			Log.i("onOptionsFrame",
					"onOptionsItemSelected: " + FrameData.getFrameMode(frameIndex));
			randomFrame(FrameData.getFrameMode(frameIndex));
			Log.i("onOptionsItemSave", "onOptionsItemSelected:asasa ");
			break;

		case android.R.id.home:
			getActivity().onBackPressed();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.i(TAG, "onViewCreated: ");
		// Builds the slots, the overlay and the collage view once the layout is inflated.
		initViews(view);
	}

	public void initViews(View view) {
		FragmentManager fragmentManager = getActivity()
				.getSupportFragmentManager();
		// The screen is built only when the back stack is empty. Otherwise every back stack entry
		// is popped and MainActivity is restarted.
		if (fragmentManager.getBackStackEntryCount() == 0) {
			initSettings();
			destRect = new RectF();
			frameContainer = (RelativeLayout) view.findViewById(R.id.rlLayout);
			frameContainer.setOnClickListener(this);
			collageView = (CollageView) view.findViewById(R.id.collage_view);

			// The collage is a square whose side is the screen width minus collageMargin, centred
			// by half the space on each side. For example, a width of 1080 and a space of 40 give
			// a 1040 square with 20 pixel margins.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					(int) PhotoFrameUtils.screenWidth
					- PhotoFrameUtils.collageMargin,
					(int) PhotoFrameUtils.screenWidth
					- PhotoFrameUtils.collageMargin);

			lp.leftMargin = PhotoFrameUtils.collageMargin / 2;
			lp.rightMargin = PhotoFrameUtils.collageMargin / 2;
			collageView.setLayoutParams(lp);

			// Loads the template image from assets now, and it is resized to the square further
			// down.
			frameBitmap = BitmapLoader.load(FrameData.frames.get(frameIndex)
					.getAssetPath(), getActivity());
			frameProvider = new FrameLayoutFactory();
			frameProvider.createFrames(FrameData.frames.get(frameIndex)
					.getValue());

			layoutParamsList = frameProvider.getFrames();
			int size = layoutParamsList.size();
			// Creates one white FlexibleView per slot, links it to the collage view, gives it its
			// index and layout, and adds it to the container in slot order.
			for (int i = 0; i < size; i++) {
				frameViews.add(new FrameItem(new FlexibleView(getActivity()), false));
				FlexibleView slotView = frameViews.get(i).getView();
				slotView.setCollageView(collageView);
				slotView.setBackgroundColor(Color.WHITE);
				slotView.setPosition(i);

				RelativeLayout.LayoutParams layoutParams = frameProvider
						.getFrames().get(i);

				slotView.setLayoutParams(layoutParams);

				RectF rectF = new RectF();
				// The rect keeps the slot's margins as left and top and its width and height as
				// right and bottom; the same form is used in changeFrame and randomFrame.
				rectF.set(layoutParams.leftMargin, layoutParams.topMargin,
						layoutParams.width, layoutParams.height);
				Log.i("createFrame", "onCreate: ");
				Log.i("onCreate", "onCreate: " + layoutParams.leftMargin + " "
						+ layoutParams.topMargin + " " + layoutParams.width
						+ " " + layoutParams.height);
				Log.i("onCreate", "onCreate: " + rectF.left + " " + rectF.top
						+ " " + rectF.right + " " + rectF.bottom);
				slotView.setmRect(rectF);
				frameContainer.addView(slotView);

			}

			// Added after the slots, so the frame image covers them in drawing order.
			previewImage = new ImageView(getActivity());
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					(int) PhotoFrameUtils.screenWidth
					- PhotoFrameUtils.collageMargin,
					(int) PhotoFrameUtils.screenWidth
					- PhotoFrameUtils.collageMargin);
			previewImage.setLayoutParams(layoutParams);

			Log.i(TAG, "init1: " + frameBitmap.getWidth() + " "
					+ frameBitmap.getHeight() + " " + frameBitmap);
			frameBitmap = BitmapLoader.resize(
					frameBitmap,
					(int) PhotoFrameUtils.screenWidth
					- PhotoFrameUtils.collageMargin,
					(int) PhotoFrameUtils.screenWidth
					- PhotoFrameUtils.collageMargin);

			previewImage.setImageBitmap(frameBitmap);

			frameContainer.addView(previewImage);

		} else {
			// popBackStack only queues each pop, so the entry count stays fixed while this loop
			// runs and it queues that many pops.
			for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
				fragmentManager.popBackStack();
			}
			Intent intent = new Intent(getActivity(), MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	/**
	 * Swaps to the template whose value is given. It keeps the images already placed, so they are
	 * moved into leading slots when the new mode is smaller, and it rebuilds the container from
	 * scratch.
	 */
	public void changeFrame(float value) {

		// Views are removed first because the same FlexibleView instances are added again below.
		frameContainer.removeAllViews();

		int oldFrameMode = (int) FrameData.getFrameMode(frameIndex);
		// Records which slots hold images before the frame index changes.
		collectSelected();
		int newFrameMode = (int) value;
		
		// The integer part of the new value is compared with the current mode. For example, moving
		// from mode 4 to mode 2 packs the images toward index 0 so they land in slots that still
		// exist.
		if (newFrameMode < oldFrameMode)
			maintainImages();

		frameIndex = FrameData.getIndexForValue(value);

		// The old overlay is recycled before it is replaced so its pixels are released at once.
		if (frameBitmap != null)
			frameBitmap.recycle();

		frameBitmap = BitmapLoader.load(FrameData.frames.get(frameIndex)
				.getAssetPath(), getActivity());

		frameBitmap = BitmapLoader.resize(
				frameBitmap,
				(int) PhotoFrameUtils.screenWidth
				- PhotoFrameUtils.collageMargin,
				(int) PhotoFrameUtils.screenWidth
				- PhotoFrameUtils.collageMargin);

		frameProvider.createFrames(value);

		layoutParamsList = frameProvider.getFrames();

		int n = frameViews.size();
		// Grows frameViews to at least the new slot count. For example, 2 views and 4 slots add 2
		// new views, while extra old views stay in the list but are not added to the container.
		if (layoutParamsList.size() > n) {
			int k = layoutParamsList.size() - n;
			for (int i = 0; i < k; i++) {
				FlexibleView slotView = new FlexibleView(getActivity());
				slotView.setCollageView(collageView);
				frameViews.add(new FrameItem(slotView, false));
				Log.i("changeFrameSelectSize", "changeFrameSelect: ad"
						+ "đ " + frameViews.size());
			}

		}
		Log.i("changeFrameSelectSize", "changeFrameSelect: "
				+ frameViews.size());
		for (int i = 0; i < layoutParamsList.size(); i++) {

			FlexibleView view = frameViews.get(i).getView();

			RelativeLayout.LayoutParams layoutParams = frameProvider
					.getFrames().get(i);

			view.setLayoutParams(layoutParams);

			RectF rectF = new RectF();
			rectF.set(layoutParams.leftMargin, layoutParams.topMargin,
					layoutParams.width, layoutParams.height);
			// Slots that hold an image are refitted to the new slot size from the image's width
			// and height, and their stored orientation is applied again.
			if (view.getHandled()) {
				view.setBackgroundResource(R.drawable.bg_percentages_purple);
				Log.i("PoschangeFrameSelect", "changeFrameSelect: " + i);
				frameViews.get(i).getView()
						.setFitScale(layoutParams.width, layoutParams.height,
								view.getmBitmap().getWidth(),
								view.getmBitmap().getHeight());
				applyOrientation(view.getOrientation(), view);

			} else {
				view.setBackgroundColor(Color.WHITE);
			}
			view.setPosition(i);
			view.setmRect(rectF);
			frameContainer.addView(view);

		}

		// A fresh overlay view is added last so the new frame image sits above the slots.
		previewImage = new ImageView(getActivity());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				(int) PhotoFrameUtils.screenWidth
				- PhotoFrameUtils.collageMargin,
				(int) PhotoFrameUtils.screenWidth
				- PhotoFrameUtils.collageMargin);
		previewImage.setLayoutParams(layoutParams);

		previewImage.setImageBitmap(frameBitmap);

		frameContainer.addView(previewImage);

	}

	/**
	 * Turns the view to match an EXIF orientation and stores it. Values other than 90, 180 or 270
	 * only reset the stored orientation to undefined, with no rotation.
	 */
	public void applyOrientation(int orientation, FlexibleView frameLayout) {
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_180:
			frameLayout.rotate(180);
			frameLayout.setOrientation(ExifInterface.ORIENTATION_ROTATE_180);
			break;
		case ExifInterface.ORIENTATION_ROTATE_90:
			frameLayout.rotate(90);
			frameLayout.setOrientation(ExifInterface.ORIENTATION_ROTATE_90);
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			frameLayout.rotate(270);
			frameLayout.setOrientation(ExifInterface.ORIENTATION_ROTATE_270);
			break;
		default:
			frameLayout.setOrientation(ExifInterface.ORIENTATION_UNDEFINED);
			break;
		}
	}

	/**
	 * Refills changedIndices with the indexes of slots holding an image, in ascending order, and
	 * returns how many there are.
	 */
	private int collectSelected() {
		changedIndices.clear();
		for (int i = 0; i < frameViews.size(); i++) {

			if (frameViews.get(i).getView().getHandled()) {
				changedIndices.add(i);
				Log.i("changeFrameSelect", "changeFrameSelect: " + i);
			}
		}
		return changedIndices.size();
	}

	/**
	 * Moves images into the leading slots. The k-th image goes to slot k with its orientation, and
	 * the source slot is cleared: no bitmap, matrix reset, not handled, no orientation, no
	 * selection. For example, changedIndices [1, 3] moves slot 1 to slot 0 and slot 3 to slot 1.
	 * Because indexes ascend, k is never larger than its source index.
	 */
	private void maintainImages() {
		int viewIndex;

		int n = changedIndices.size();
		for (int k = 0; k < n; k++) {
			viewIndex = changedIndices.get(k);
			Log.i("FrameMaintain", "handleChangeFrameMaintainImages: "
					+ viewIndex+" "+frameViews.get(viewIndex).getView().getmBitmap());

			// An image already in its target slot, where k equals its index, is left as it is.
			if (k != viewIndex) {
				frameViews.get(k).getView()
						.setmBitmap(frameViews.get(viewIndex).getView().getmBitmap());
				frameViews.get(k).getView().setHandled(true);
				frameViews.get(k).getView()
						.setOrientation(frameViews.get(viewIndex).getView().getOrientation());
				frameViews.get(k).setSelected(frameViews.get(viewIndex).isSelected());
				frameViews.get(viewIndex).getView().setmBitmap(null);
				frameViews.get(viewIndex).getView().getmMatrix().reset();
				frameViews.get(viewIndex).getView().setHandled(false);
				frameViews.get(viewIndex).getView().setOrientation(ExifInterface.ORIENTATION_UNDEFINED);
				frameViews.get(viewIndex).setSelected(null);


			}
		}

	}

	/**
	 * Picks a random template of the given mode and lays it out on the existing views. Keeping the
	 * mode keeps the slot count, so the first size views are reused.
	 */
	public void randomFrame(float value) {
		frameContainer.removeAllViews();

		candidateFrames = FrameData.getFramesForMode((int) value);
		int n = candidateFrames.size();
		// nextInt needs at least one candidate, since it throws on zero.
		int i = random.nextInt(n);

		frameIndex = FrameData
				.getIndexForValue(candidateFrames.get(i).getValue());

		frameBitmap = BitmapLoader.load(FrameData.frames.get(frameIndex)
				.getAssetPath(), getActivity());

		frameBitmap = BitmapLoader.resize(
				frameBitmap,
				(int) PhotoFrameUtils.screenWidth
				- PhotoFrameUtils.collageMargin,
				(int) PhotoFrameUtils.screenWidth
				- PhotoFrameUtils.collageMargin);

		frameProvider.createFrames(candidateFrames.get(i).getValue());

		layoutParamsList = frameProvider.getFrames();

		int size = layoutParamsList.size();
		for (int j = 0; j < size; j++) {

			FlexibleView view = frameViews.get(j).getView();

			RelativeLayout.LayoutParams layoutParams = frameProvider
					.getFrames().get(j);

			view.setLayoutParams(layoutParams);

			RectF rectF = new RectF();
			rectF.set(layoutParams.leftMargin, layoutParams.topMargin,
					layoutParams.width, layoutParams.height);
			// Same refit as changeFrame: slots that hold an image are rescaled to the new slot and
			// their orientation is applied again.
			if (view.getHandled()) {
				view.setBackgroundResource(R.drawable.bg_percentages_purple);
				frameViews
						.get(j)
						.getView()
						.setFitScale(layoutParams.width, layoutParams.height,
								view.getmBitmap().getWidth(),
								view.getmBitmap().getHeight());
				applyOrientation(view.getOrientation(), view);

			} else {
				view.setBackgroundColor(Color.WHITE);

			}
			view.setPosition(j);
			view.setmRect(rectF);
			frameContainer.addView(view);
			Log.i("randomFrameSelect", "randomFrame: " + size);
		}
		Log.i("randomFrame", "randomFrame: " + frameViews.size());

		previewImage = new ImageView(getActivity());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				(int) PhotoFrameUtils.screenWidth
				- PhotoFrameUtils.collageMargin,
				(int) PhotoFrameUtils.screenWidth
				- PhotoFrameUtils.collageMargin);
		previewImage.setLayoutParams(layoutParams);

		previewImage.setImageBitmap(frameBitmap);

		frameContainer.addView(previewImage);
	}

	/**
	 * Renders the collage into a square bitmap of maxSize by maxSize pixels. It first captures the
	 * collage view's drawing cache, then draws it through CustomViewSave into destRect, which is
	 * scaled to the collage's aspect ratio.
	 */
	public void exportCollage(int maxSize) {

		Log.i("saveResolution",
				"saveResolution: " + (int) FrameData.getFrameMode(frameIndex));

		int resultWidth, resultHeight;

		float aspectRatio;

		// Marks a save as running so another save request is ignored until SaveImageTask finishes.
		isSaving = 1;

		// Get the size of the CollageView
		resultWidth = collageView.getWidth();
		resultHeight = collageView.getHeight();
		// The ratio is always the longer side over the shorter, so it is at least 1. For example,
		// 1000 by 800 gives 1.25.
		if (resultWidth > resultHeight)
			aspectRatio = (float) resultWidth / (float) resultHeight;
		else
			aspectRatio = (float) resultHeight / (float) resultWidth;

		// Draw the CollageView as bitmap
		View contentView = collageView;
		try {
			contentView.setDrawingCacheEnabled(true);
			contentView.buildDrawingCache();
		} catch (Exception ex) {
			Log.i("saveResolution", "frameCollage");
		}

		// Any selection is cancelled and the current item cleared so that editing state is not
		// part of the exported image.
		if (collageView.isEditing()) {
			collageView.cancelSelection();
		}

		collageView.clearCurrentItem();

		// View that draws the CollageView's drawing cache into the result bitmap
		CustomViewSave contentView2 = new CustomViewSave(getActivity());
		contentView2
				.setLayoutParams(new ViewGroup.LayoutParams(maxSize,
						maxSize));
		contentView2.setBitmap(collageView.getDrawingCache());

		// The previous export is recycled before a new blank bitmap replaces it.
		if (resultBitmap != null)
			resultBitmap.recycle();

		try {
			// get() blocks the caller until the background task has made the bitmap, so the
			// drawing below runs after the allocation.
			resultBitmap = (new BlankBitmapTask(
					getActivity(), maxSize)).execute().get();
			if (resultBitmap != null) {
				Canvas canvas = new Canvas(resultBitmap);

				// A wide collage keeps full width and shortens the height. For example, maxSize
				// 1440 and ratio 1.25 give a rect of 0, 0, 1440, 1152. A tall one uses maxSize
				// times the ratio as its height.
				if (resultWidth > resultHeight)
					destRect.set(0, 0, maxSize, (int) ((float) maxSize / aspectRatio));
				else
					destRect.set(0, 0, maxSize, (int) ((float) maxSize * aspectRatio));

				contentView2.setDesRect(new RectF(destRect));

				contentView2.draw(canvas);
			} else {
				PhotoFrameUtils.showMessageDialog(getActivity(),
						getActivity(), getString(R.string.error_save));
				// No save task starts, so a later save is let through.
				isSaving = 0;
			}

		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes the bitmap as a PNG in the photo frame directory, creating the directory if needed,
	 * and names it after the current date and time. It records the file and path for SaveImageTask
	 * and returns whether the write succeeded.
	 */
	private boolean saveImageFile(Bitmap bitmap) {
		File dir = new File(PhotoFrameUtils.PHOTO_FRAME_DIR);

		// Make sure directory exists and if it doesn't, then create it
		if (!dir.exists()) {
			dir.mkdirs();
		}

		// The image will be put into the directory specified above and its name
		// will be the current date and time
		savedFile = new File(PhotoFrameUtils.PHOTO_FRAME_DIR, "image_"
				+ DateFormat.format("yyyy-MM-dd_hh-mm-ss", new Date()) + ".png");
		savedPath = savedFile.getAbsolutePath();
		saved = writeBitmapToFile(bitmap, savedPath);

		Log.i("TESTHANDLESAVE", "handleSaveImage: " + bitmap + " " + savedPath);

		return saved;

	}

	/**
	 * Returns true once compress reports the bitmap written. A failed compress or any exception,
	 * which is logged, gives false. The stream is closed in finally whether or not the write worked.
	 */
	public static boolean writeBitmapToFile(Bitmap bitmap, String path) {

		FileOutputStream out = null;
		boolean result = false;

		try {
			Log.i("onPreExecuteDialog", "doInBackground: saveBitmapToFile");
			out = new FileOutputStream(path);
			Log.i("onPreExecuteDialog", "doInBackground: saveBitmapToFile "+out);
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out))
   	        // Set flag for success
	        result = true;
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.i("onPreExecuteDialog", "doInBackground: errror ");
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}

		return result;
	}

	@Override
	public void onItemMoving(CollageItem item) {
		Log.i("onItemClicked", "onItemClicked: onMovingItem");
	}

	@Override
	public void onItemReleased(CollageItem item) {

	}

	@Override
	public void onItemPressed(CollageItem item) {
		// A press first ends any item editing, then records the current second for handleItemClick
		// to compare with.
		onItemUnselected(item);
		pressSecond = Calendar.getInstance().get(Calendar.SECOND);

	}

	@Override
	public void handleItemClick(CollageItem currentItem, boolean actionForce) {
		// Compares wall-clock seconds only. Equal seconds deselect the item, while any difference,
		// including the jump from 59 to 0, opens an editor for it.
		releaseSecond = Calendar.getInstance().get(Calendar.SECOND);
		if ((releaseSecond - pressSecond) != 0) {
			FragmentTransaction fragmentTransaction = getActivity()
					.getSupportFragmentManager().beginTransaction();
			Fragment fragment = getActivity().getSupportFragmentManager()
					.findFragmentById(R.id.flMenuFooter);
			// Slot touches are turned off while a sticker or text item is being edited, and
			// onItemUnselected turns them back on.
			setFramesTouchable(false);

			if (((FrameSelectActivity) getActivity()).getChangeFrameFragment() != null)
				frameType = ((FrameSelectActivity) getActivity())
						.getChangeFrameFragment().getTypeAdapter()
						.getSelectedIndex();
			if (currentItem instanceof StickerItem) {
				opacity = ((StickerItem) currentItem).getAlpha();
				footerFragment = new StickerEditFragment();
				fragmentTransaction.replace(R.id.flMenuFooter, footerFragment)
						.commit();

				Log.i("StickerClick", "onItemClick:onTouchEvent ");

			} else if (currentItem instanceof TextItem) {
				// If the text editor is already open, only its first tab causes a deselect of
				// everything. Otherwise a new editor is opened with the item's size and padding,
				// and it is expanded unless actionForce is set.
				if (fragment instanceof TextFragment2) {
					Log.i("TextClick", "onItemClick:onTouchEvent 1");
					if (((TextFragment2) fragment).getSelectedTab() == 0) {
						collageView.deselectAll();
					}
				} else {
					TextItem textItem = (TextItem) currentItem;
					TextFragment2 textFragment = new TextFragment2();
					Bundle bundle = new Bundle();
					bundle.putFloat("TEXT_SIZE", textItem.getTextSize());
					bundle.putFloat("PADDING_TEXT", textItem.getPadding());
					bundle.putBoolean("EXPAND_KEY", !actionForce);
					textFragment.setArguments(bundle);
					fragmentTransaction
							.replace(R.id.flMenuFooter, textFragment).commit();
				}
			}
		} else {
			currentItem.setSelected(false);
			collageView.invalidate();
		}

	}

	@Override
	public void onItemUnselected(CollageItem currentItem) {
		FragmentTransaction fragmentTransaction = getActivity()
				.getSupportFragmentManager().beginTransaction();
		Fragment fragment = getActivity().getSupportFragmentManager()
				.findFragmentById(R.id.flMenuFooter);
		currentItem.setSelected(false);
		if (fragment instanceof StickerEditFragment
				|| fragment instanceof OpacityStickerFragment
				|| fragment instanceof StickerSelectFragment) {
			fragmentTransaction.replace(R.id.flMenuFooter,
					MenuFooterFragment.newInstance()).commit();
		} else if (currentItem instanceof TextItem) {
			collageView.cancelSelection();
			fragmentTransaction.replace(R.id.flMenuFooter,
					MenuFooterFragment.newInstance()).commit();

		}
		if ((currentItem instanceof StickerItem)
				|| (currentItem instanceof TextItem)) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Log.i("StickerClick", "unselect:onTouchEvent 0");
					setFramesTouchable(true);
				}
			}, 300);

			// Reads the nine matrix values of the first slot for logging, so at least one slot
			// view must exist here.
			FlexibleView view = frameViews.get(0).getView();
			float[] values=new float[9];
			view.getmMatrix().getValues(values);

			Log.i("onItemUnselected..", "onItemUnselected: "+values[0]+" "+values[1]+" "+values[2]+" "+values[3]);
			Log.i("onItemUnselected..", "onItemUnselected: "+values[4]+" "+values[5]+" "+values[6]+" "+values[7]+" "+values[8]);
			Log.i("onItemUnselected", "onItemUnselected: !!!!!!!!!!!!!!!");

		}

	}

	@Override
	public void onOpacityRequested() {
		opacity = ((StickerItem) collageView.getListItem().getSelected())
				.getAlpha();

		FragmentTransaction fragmentTransaction = getActivity()
				.getSupportFragmentManager().beginTransaction();

		Bundle bundle = new Bundle();
		// The bar position that gives the sticker's alpha, as setStickerOpacity adds 20.
		bundle.putInt(OpacityStickerFragment.OPACITY_KEY, opacity - 20);

		opacityFragment = new OpacityStickerFragment();
		opacityFragment.setOpacityListener(this);
		opacityFragment.setArguments(bundle);

		fragmentTransaction.replace(R.id.flMenuFooter, opacityFragment)
				.commit();

	}

	@Override
	public void onRotateForward() {
		((StickerItem) collageView.getCurrentItem()).rotate(2.0F);
		collageView.invalidate();
	}

	@Override
	public void onRotateBackward() {

		((StickerItem) collageView.getCurrentItem()).rotate(-2.0F);
		collageView.invalidate();
	}

	@Override
	public void onMoveUp() {
		((StickerItem) collageView.getCurrentItem()).translate(1, 0.0F, -5F);
		collageView.invalidate();
	}

	@Override
	public void onMoveDown() {
		((StickerItem) collageView.getCurrentItem()).translate(2, 0.0F, 5F);
		collageView.invalidate();
	}

	@Override
	public void onMoveLeft() {
		((StickerItem) collageView.getCurrentItem()).translate(3, -5F, 0.0F);
		collageView.invalidate();
	}

	@Override
	public void onMoveRight() {
		((StickerItem) collageView.getCurrentItem()).translate(4, 5F, 0.0F);
		collageView.invalidate();
	}

	@Override
	public void onZoomIn() {
		((StickerItem) collageView.getCurrentItem()).scale(PhotoFrameUtils.ZOOM_IN_FACTOR);
		collageView.invalidate();

	}

	@Override
	public void onZoomOut() {

		((StickerItem) collageView.getCurrentItem()).scale(PhotoFrameUtils.ZOOM_OUT_FACTOR);
		collageView.invalidate();
	}

	@Override
	public void onValueChanged(int progress) {
		Log.i("onOpacityChangeListener", "onOpacityChangeListener: " + progress);
		setStickerOpacity(progress);

	}

	@Override
	public void onStepChanged(int alpha) {

	}

	@Override
	public void onOffsetChanged(int alpha) {

	}

	@Override
	public void setColor(@ColorInt int color) {

		if (collageView.getListItem().isEditable()) {
			setTextBackgroundColor(color);
			Log.i("onHybridBackgroud", "onColorClickListener: " + color);
		} else
			getActivity().onBackPressed();

	}

	@Override
	public void setTextSize(int size) {
		if (collageView.getListItem().isEditable()) {
			setTextItemSize(size);
		} else

			getActivity().onBackPressed();
	}

	@Override
	public void setPadding(int size) {
		if (collageView.getListItem().isEditable())
			setTextPadding(size);
		else

			getActivity().onBackPressed();
	}

	@Override
	public void zoomIn() {
		((TextItem) collageView.getCurrentItem()).scale(PhotoFrameUtils.ZOOM_IN_FACTOR);
		collageView.invalidate();

	}

	@Override
	public void zoomOut() {

		((TextItem) collageView.getCurrentItem()).scale(PhotoFrameUtils.ZOOM_OUT_FACTOR);
		collageView.invalidate();
	}

	@Override
	public void rotateForward() {
		((TextItem) collageView.getCurrentItem()).rotate(2.0F);
		collageView.invalidate();

	}

	@Override
	public void rotateBackward() {

		((TextItem) collageView.getCurrentItem()).rotate(-2.0F);
		collageView.invalidate();

	}

	@Override
	public void setBackgroundImage(String name) {
		Log.i("onHybridBackgroud", "onHybridBackgroudListener: " + name);
		if (collageView.getListItem().isEditable()) {
			setTextBackgroundImage(name);
		} else
			getActivity().onBackPressed();
	}

	public void setTypeface(Typeface typeface) {
		if (collageView.getCurrentItem().getType() == CollageItem.StickerType.TEXT) {
			((TextItem) collageView.getCurrentItem()).setTypeface(typeface);
			collageView.invalidate();
		}

	}

	/**
	 * Clears any image shader first; otherwise a background chosen through setTextBackgroundImage
	 * would still paint over the new colour.
	 */
	public void setTextBackgroundColor(int color) {
		if (collageView.getCurrentItem().getType() == CollageItem.StickerType.TEXT) {
			TextItem textItem = (TextItem) collageView.getCurrentItem();
			textItem.getPaint().setShader(null);
			textItem.setBackgroundColor(color);
			collageView.invalidate();
		}
	}

	/**
	 * Loads the named image from the bg asset folder and tiles it on both axes as the text paint's
	 * shader.
	 */
	public void setTextBackgroundImage(String valueString) {
		if (collageView.getCurrentItem().getType() == CollageItem.StickerType.TEXT) {
			TextItem textItem = (TextItem) collageView.getCurrentItem();
			Bitmap bitmap = BitmapLoader.load("bg/" + valueString,
					getActivity());
			Log.i("setHybridBackgroudText", "setHybridBackgroudText: " + bitmap);
			BitmapShader bitmapShader = new BitmapShader(bitmap,
					Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			textItem.getPaint().setShader(bitmapShader);
			collageView.invalidate();
		}
	}

	public void setTextItemSize(int size) {
		if (collageView.getCurrentItem().getType() == CollageItem.StickerType.TEXT) {
			((TextItem) collageView.getCurrentItem()).setTextSize(size);
			collageView.invalidate();
		}

	}

	public void setTextPadding(int size) {

		((TextItem) collageView.getCurrentItem()).setPadding(size);
		collageView.invalidate();
	}

	@Override
	public void onTypefaceChosen(Typeface typeface) {

		if (collageView.getListItem().isEditable())
			setTypeface(typeface);
		else

			getActivity().onBackPressed();
	}

	@Override
	public void onReplaceImage() {
		Log.i("onReplaceFragment", "onReplace: ");
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		getActivity().startActivityForResult(Intent.createChooser(intent, "Select Picture"),
				FlexibleView.REQUEST_PICK_IMAGE);

	}

	@Override
	public void onRotateImageClockwise() {
		int position = ((FrameSelectActivity) getActivity())
				.getSelectedPosition();

		if (frameViews.get(position).getView().getmBitmap() != null) {
			frameViews.get(position).getView().rotate(90);
			frameViews.get(position).getView().invalidate();
		}
	}

	@Override
	public void onRotateImageCounterClockwise() {
		int position = ((FrameSelectActivity) getActivity())
				.getSelectedPosition();
		if (frameViews.get(position).getView().getmBitmap() != null) {
			frameViews.get(position).getView().rotate(-90);
			frameViews.get(position).getView().invalidate();
		}
	}

	@Override
	public void onDeleteImage() {
		// Empties the selected slot: white background, no bitmap, matrix reset, not handled. When
		// no slot holds an image any more, the screen is left through back.
		int position = ((FrameSelectActivity) getActivity())
				.getSelectedPosition();
		FlexibleView view = frameViews.get(position).getView();
		if (view.getmBitmap() != null) {
			view.setBackgroundColor(Color.WHITE);
			view.setBitmap(null);
			view.getmMatrix().reset();
			view.setHandled(false);
			view.invalidate();
			if (allFramesEmpty()) {
				((FrameSelectActivity) getActivity()).onBackPressed();
			}
		}

	}

	@Override
	public void onMoveImageUp() {
		int position = ((FrameSelectActivity) getActivity())
				.getSelectedPosition();
		if (frameViews.get(position).getView().getmBitmap() != null) {
			frameViews.get(position).getView().translate(1, 0.0F, -5F);
			frameViews.get(position).getView().invalidate();
		}

	}

	@Override
	public void onMoveImageDown() {
		int position = ((FrameSelectActivity) getActivity())
				.getSelectedPosition();
		if (frameViews.get(position).getView().getmBitmap() != null) {
			frameViews.get(position).getView().translate(2, 0.0F, 5F);
			frameViews.get(position).getView().invalidate();
		}
	}

	@Override
	public void onMoveImageLeft() {
		int position = ((FrameSelectActivity) getActivity())
				.getSelectedPosition();
		if (frameViews.get(position).getView().getmBitmap() != null) {
			frameViews.get(position).getView().translate(3, -5F, 0.0F);
			frameViews.get(position).getView().invalidate();
		}

	}

	@Override
	public void onMoveImageRight() {
		int position = ((FrameSelectActivity) getActivity())
				.getSelectedPosition();
		if (frameViews.get(position).getView().getmBitmap() != null) {
			frameViews.get(position).getView().translate(4, 5F, 0.0F);
			frameViews.get(position).getView().invalidate();
		}

	}

	@Override
	public void onZoomImageIn() {
		int position = ((FrameSelectActivity) getActivity())
				.getSelectedPosition();
		if (frameViews.get(position).getView().getmBitmap() != null) {
			// A result of exactly 1.0 from scale is taken to mean the image cannot zoom further,
			// and a message is shown.
			float scale = frameViews.get(position).getView().scale(PhotoFrameUtils.ZOOM_IN_FACTOR);
			frameViews.get(position).getView().invalidate();
			if (scale == 1.0F) {
				PhotoFrameUtils.showMessageDialog(getActivity(),
						getActivity(), getString(R.string.no_zoom_in));
			}
		}

	}

	@Override
	public void onZoomImageOut() {
		int position = ((FrameSelectActivity) getActivity())
				.getSelectedPosition();
		if (frameViews.get(position).getView().getmBitmap() != null) {
			float scale = frameViews.get(position).getView().scale(PhotoFrameUtils.ZOOM_OUT_FACTOR);
			frameViews.get(position).getView().invalidate();
			if (scale == 1.0F) {
				PhotoFrameUtils.showMessageDialog(getActivity(),
						getActivity(), getString(R.string.no_zoom_out));
			}
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.rlLayout:
			break;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if (collageView != null)
			collageView.cancelSelection();
	}

	@Override
	public void onDestroy() {

		Log.i("saveResolution", "onDestroy: ");

		// The overlay view lets go of the frame bitmap before it is recycled, so it never draws a
		// recycled bitmap.
		if (previewImage != null)
			previewImage.setImageBitmap(null);

		if (frameBitmap != null)
			frameBitmap.recycle();

		// A save still running writes the export, so it is left to that task.
		if (resultBitmap != null && isSaving == 0)
			resultBitmap.recycle();

		// Recycles the bitmap of every slot that holds an image and detaches it from its view.
		for (int i = 0; i < frameViews.size(); i++) {
			if (frameViews.get(i).getView().getHandled()) {
				if(frameViews.get(i).getView().getmBitmap()!=null)
				frameViews.get(i).getView().getmBitmap().recycle();
				frameViews.get(i).getView().setBitmap(null);
			}

		}

		super.onDestroy();
	}

	/**
	 * Allocates a blank square ARGB_8888 bitmap off the main thread. At a size of 1440 that is
	 * 1440 x 1440 x 4, or 8,294,400 bytes. exportCollage waits for it through get().
	 */
	public class BlankBitmapTask extends AsyncTask<Void, Void, Bitmap> {
		private final int targetSize;
		private final Context context;

		public BlankBitmapTask(Context ctx, int size) {
			targetSize = size;
			context = ctx;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Asks for a garbage collection before the large allocation. It is only a hint to the
			// runtime.
			System.gc();
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Log.i("saveResolution", "doInBackground: ");
			return Bitmap.createBitmap(targetSize, targetSize,
					Bitmap.Config.ARGB_8888);
		}
	}

	/**
	 * Adds a sticker loaded from the stickers asset folder, registers this fragment for its
	 * events, and turns off slot touches so gestures reach the collage items.
	 */
	public void addSticker(String string) {
		StickerItem stickerItem = new StickerItem(collageView);
		stickerItem.setBitmap(BitmapLoader.load("stickers/" + string,
				getActivity()));
		collageView.addItem(stickerItem);
		stickerItem.setListener(this);
		collageView.invalidate();
		setFramesTouchable(false);
	}

	public void addText() {
		TextItem textItem = new TextItem(collageView);
		// Clears the current item before adding, so the new text item becomes the one the colour
		// call below acts on.
		collageView.clearCurrentItem();
		collageView.addItem(textItem);
		textItem.setListener(this);
		setTextBackgroundColor(Color.RED);
		collageView.invalidate();
		setFramesTouchable(false);
	}

	public void setFramesTouchable(boolean able) {
		int size = frameViews.size();

		for (int i = 0; i < size; i++) {
			frameViews.get(i).getView().setEnableTouch(able);
		}
	}

	public void setStickerOpacity(int progress) {
		// The slider progress is offset by 20, so progress 0 gives alpha 20 and progress 235 gives
		// 255. The raw progress, not the alpha, is stored in settings.
		int alpha = progress + 20;
		if (collageView != null && collageView.getCurrentItem() != null) {
			if (collageView.getCurrentItem().getType() == CollageItem.StickerType.STICKER) {
				AppSettings.getInstance().putInt("KEY_OPACITY_SIZE", progress);
				StickerItem stickerItem = (StickerItem) collageView
						.getCurrentItem();
				if(stickerItem!=null){
					stickerItem.setAlpha(alpha);
					collageView.invalidate();
				}
			}
		}
	}

	private void initSettings() {
		AppSettings.init(getActivity());
	}

	/**
	 * Returns true when no slot holds an image; onDeleteImage uses it to leave the screen.
	 */
	public boolean allFramesEmpty() {

		int size = frameViews.size();

		for (int i = 0; i < size; i++) {
			if (frameViews.get(i).getView().getHandled()) {
				return false;
			}
		}

		return true;
	}

	public int getFrameType() {
		return frameType;
	}

	public void setFrameType(int mode) {
		this.frameType = mode;
	}

	public CollageView getCollageView() {
		return collageView;
	}

	public StickerEditFragment getFooterFragment() {
		return footerFragment;
	}

	public ArrayList<FrameItem> getFrameViews() {
		return frameViews;
	}

	public ArrayList<RelativeLayout.LayoutParams> getLayoutParamsList() {
		return layoutParamsList;
	}

	/**
	 * Writes the exported bitmap in the background while a progress dialog shows. If the write
	 * succeeds it adds the file to the library and opens the review screen with the file and its
	 * path. On completion it clears isSaving so another save can start.
	 */
	private class SaveImageTask extends AsyncTask<Void, Void, Void> {

		Bitmap bitmap = null;
		boolean saved = false;
		MaterialDialog progressDialog;
		// Taken on the main thread, as the fragment may be detached before the write ends.
		Context context = getActivity();

		public SaveImageTask(Bitmap bmp) {
			bitmap = bmp;
			// The dialog is built in the constructor, on the thread that creates the task, and is
			// shown in onPreExecute.
			progressDialog = new MaterialDialog.Builder(getActivity())
					.content(R.string.please_wait).progress(true, 1).build();
		}

		@Override
		protected Void doInBackground(Void... params) {
			Log.i("onPreExecuteDialog", "doInBackground: ");
			if (bitmap != null) {
				saved = saveImageFile(bitmap);
				Log.i("onPreExecuteDialog", "doInBackground: " + saved+" ");
				if(saved){
				PhotoFrameUtils.addToLibrary(context.getContentResolver(), context,savedPath);
				Intent intent = new Intent(context, ReviewImageActivity.class);
				intent.putExtra(KEY_FILE, savedFile);
				intent.putExtra(KEY_BITMAP_IMAGE_REVIEW, savedPath);

				context.startActivity(intent);
				Log.i("onPreExecuteDialog", "doInBackground: asasa");
			}
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			FontSettings.this.isSaving = 0;
			progressDialog.dismiss();

			Log.i("onPreExecuteDialog", "onPostExecute: ");
		}

	}

}
