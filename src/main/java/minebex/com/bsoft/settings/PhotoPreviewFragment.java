/*
 * Shows photos from the shared PhotoFrameUtils.photoList in a swipeable, zoomable pager opened at
 * a chosen position. The toolbar offers delete, share and library actions for the photo on screen.
 * onCreate loads that shared list in the background, and waits for it, only when it has not been
 * loaded yet.
 * onViewCreated sets the toolbar title, builds the pager and records the current path and index,
 * which a page listener keeps up to date. All three menu actions act on those two fields. Images
 * are drawn through the ImageLoader singleton, which setupViewPager configures before any page is
 * created.
 */
package minebex.com.bsoft.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.picture.photoframe.R;

import java.io.File;
import java.util.concurrent.ExecutionException;

import minebex.com.bsoft.activitys.FunctionActivity;
import minebex.com.bsoft.customview.CustomToast;
import minebex.com.bsoft.customview.photoview.HackyViewPager;
import minebex.com.bsoft.util.PhotoFrameUtils;

import uk.co.senab.photoview.PhotoView;

public class PhotoPreviewFragment extends BaseFragment {
	private HackyViewPager viewPager;
	private View rootView;
	/**
	 * Starting page index, set only by newInstance as a plain field rather than a fragment
	 * argument.
	 */
	private int position;
	private int currentIndex = 0;
	private String currentPath;

	public PhotoPreviewFragment() {
	}

	public static PhotoPreviewFragment newInstance(int position) {
		PhotoPreviewFragment previewFragment = new PhotoPreviewFragment();
		previewFragment.position = position;
		return previewFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An existing list is reused, so a preview opened after the library has loaded does not
		// reload it. Otherwise get() waits for the load, as the pager reads the list at once.
		if( PhotoFrameUtils.photoList == null ) {
			try {
				new LoadImagesTask().execute().get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.photo_view_fragment, container, false);
		setHasOptionsMenu(true);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.i("onCreatePreview", "onViewCreated: ");
		setHasOptionsMenu(true);
		setToolbarTitle();
		setupViewPager();
		PagerAdapter pagerAdapter = new PhotoPagerAdapter(getActivity());
		viewPager.setAdapter(pagerAdapter);
		// Called after setAdapter, so the pager already knows the page count when moving to the
		// requested page.
		viewPager.setCurrentItem(position);
		// Set by hand because the page listener is only added afterwards and so never fires for
		// the initial page.
		currentPath = PhotoFrameUtils.photoList.get(position).getValue();
		currentIndex = position;
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				currentPath = PhotoFrameUtils.photoList.get(position).getValue();
				currentIndex = position;
				Log.i("onPageSelected", "onPageSelected: " + currentPath);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_preview, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Deletion goes through a confirmation dialog instead of acting immediately.
			case R.id.action_delete: {
				showDeleteDialog();
				break;
			}
			case R.id.action_share: {
				// The chooser lets the user pick the receiving app; the stream is a file URI built
				// from currentPath.
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/*");
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(currentPath)));
				startActivity(Intent.createChooser(shareIntent, "Share Image!"));
			}
			break;
			case R.id.action_library: {
				// Only drops the path from the ActivityHolder adapter, whose list is the shared
				// photo list this pager shows; unlike the delete action, it leaves the file and
				// its media row untouched.
				if (ActivityHolder.instance != null) {
					ActivityHolder.instance.getAdapter().removePath(currentPath);
					viewPager.getAdapter().notifyDataSetChanged();
					// The pager now shows the picture that took the dropped one's place, so the
					// current path and index follow it; with none left the screen is left.
					if (PhotoFrameUtils.photoList.isEmpty()) {
						getActivity().onBackPressed();
					} else {
						currentIndex = viewPager.getCurrentItem();
						currentPath = PhotoFrameUtils.photoList.get(currentIndex).getValue();
					}
				}
				break;
			}
			case android.R.id.home:
				getActivity().onBackPressed();
				break;
		}

		// Every branch falls through to the superclass, so the return value is always whatever it
		// reports.
		return super.onOptionsItemSelected(item);
	}

	private void setupViewPager() {
		viewPager = (HackyViewPager) getView().findViewById(R.id.view_pager);
		// Hands a configuration built from the activity to the ImageLoader singleton; createPageView loads
		// every image through that same singleton, so this must run first.
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getActivity());
		ImageLoader.getInstance().init(config.build());
	}

	private void setToolbarTitle() {
		((FunctionActivity) getActivity()).getToolbar().setTitle(R.string.preview);
	}

	/**
	 * Creates one PhotoView per page and uses that view as its page key, which is why
	 * isViewFromObject compares by identity. getCount reads the shared list each time, so its
	 * current size decides how many pages exist.
	 */
	class PhotoPagerAdapter extends PagerAdapter {
		private Context context;

		public PhotoPagerAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			Log.i("onCreatePreview", "getCount: " + PhotoFrameUtils.photoList);
			return PhotoFrameUtils.photoList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return createPageView(container, position);
		}

		/**
		 * Every page is rebuilt when the list changes, so a dropped picture's page is not kept.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public View createPageView(ViewGroup parent, int position) {
			PhotoView photoView = new PhotoView(parent.getContext());
			if (PhotoFrameUtils.isValidPath(PhotoFrameUtils.photoList.get(position).getValue())) {
				Uri uri = Uri.fromFile(new File(PhotoFrameUtils.photoList.get(position).getValue()));
				ImageLoader.getInstance().displayImage(String.valueOf(uri), photoView);
			} else {
				ImageLoader.getInstance().displayImage("file:///" + PhotoFrameUtils.photoList.get(position).getValue(), photoView);
			}
			// The page is added to the pager container by this method, and destroyItem removes the
			// same view when the page leaves.
			parent.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			collection.removeView((View) view);
		}
	}

	/**
	 * The dialog cannot be dismissed by tapping outside it, so the user must choose to keep
	 * editing or confirm. Keep editing does nothing. Confirm removes the photo from the library,
	 * updates the ActivityHolder adapter when present, shows a toast and leaves the screen.
	 */
	public void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
				R.style.AlertDialogCustom)
				.setCancelable(false)
				.setTitle(R.string.confirm_label)
				.setMessage(R.string.dialog_delete_item_studio)
				.setNegativeButton(R.string.keep_editing,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface
															dialog,
													int whichButton) {
								// This is empty by default
							}
						}
				)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
													int whichButton) {
								// The library entry is found by currentIndex in photoList, while
								// the media scan uses currentPath; both refer to the same photo
								// because they are updated together.
								PhotoFrameUtils.removeFromLibrary(getActivity().getContentResolver(), PhotoFrameUtils.photoList.get(currentIndex).getValue());
								PhotoFrameUtils.scanFile(getContext(), currentPath);
								if (ActivityHolder.instance != null) {
									// Removes by position, so the holder adapter's path list must
									// be in the same order as photoList. The count then shows the
									// new size: for example 10 paths becomes 9.
									ActivityHolder.instance.getAdapter().getItems().remove(currentIndex);
									ActivityHolder.instance.getAdapter().notifyDataSetChanged();
									ActivityHolder.instance.getAdapter().getListener().onIntChanged(ActivityHolder.instance.getAdapter().getItems().size());
								}
								showToast(getResources().getString(R.string.delete_successful));
								getActivity().onBackPressed();
							}
						}
				);
		builder.show();
	}

	public void showToast(String mes) {
		CustomToast customToast = new CustomToast(getActivity(), getActivity(),
				mes);
		customToast.show();
	}

	/**
	 * Returns the view kept from onCreateView, or one supplied through setRootView; setupViewPager
	 * finds the pager through this method.
	 */
	@Override
	@Nullable
	public View getView() {
		return rootView;
	}

	public void setRootView(View rootView) {
		this.rootView = rootView;
	}

	/**
	 * The progress dialog is built in a field initializer that calls getContext(), so the task
	 * must be constructed while the fragment is attached. It is shown before loading starts and
	 * dismissed once the load finishes.
	 */
	private class LoadImagesTask extends
			AsyncTask<Void, Void, Integer> {

		/**
		 * progress(true, 1) makes the dialog show an indeterminate spinner with the please_wait
		 * text.
		 */
		MaterialDialog progressDialog = new MaterialDialog.Builder(getContext())
				.content(R.string.please_wait)
				.progress(true , 1)

				.build();

		public LoadImagesTask() {
			super();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected Integer doInBackground( Void... params ) {
			// Fills the shared PhotoFrameUtils.photoList through the content resolver off the main
			// thread; the list size is returned as the task result.
			PhotoFrameUtils.loadLibraryPhotos(getActivity().getContentResolver());
			Log.i("doInBackground", "doInBackground: " );
			return PhotoFrameUtils.photoList.size();
		}

		@Override
		protected void onPostExecute( Integer result ) {
			super.onPostExecute(result);
			progressDialog.dismiss();
		}
	}
}
