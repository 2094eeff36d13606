/*
 * Shows one saved image taken from the host activity's launch intent and lets the user share or
 * delete it. onViewCreated calls initViews, which reads the image path and a fallback File from
 * the intent extras, loads one of them into the image view and wires the two buttons. Share builds
 * a send intent for the path. Delete first asks for confirmation in a dialog, then removes the
 * matching MediaStore row and leaves the screen. Every action needs the fragment attached, since
 * each one goes through getActivity().
 */
package minebex.com.bsoft.settings;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.picture.photoframe.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import minebex.com.bsoft.customview.CustomToast;
import minebex.com.bsoft.util.PhotoFrameUtils;

public class ReviewImageFragment extends BaseFragment {
    private View rootView;
    private LinearLayoutCompat shareLayout, deleteLayout;
    private ImageView imageView;
    /**
     * Path read from the key_bitmap_image_review extra; initViews, shareImage and deleteImage all
     * build their File or Uri from it.
     */
    private String imagePath;
    private File file;
    /**
     * Source for saveBitmapToFile, which writes nothing while this is null.
     */
    private Bitmap bitmap;
    public static ReviewImageFragment newInstance() {
        return new ReviewImageFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.review_image_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

    }

    public void initViews(View view) {

        shareLayout = (LinearLayoutCompat) view.findViewById(R.id.llShareImageEdit);
        deleteLayout = (LinearLayoutCompat) view.findViewById(R.id.llDeleteImageEdit);
        imageView = (ImageView) view.findViewById(R.id.ivReviewImageEdit);

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getActivity());
        ImageLoader.getInstance().init(builder.build());

        if(getActivity().getIntent() != null){
            imagePath = getActivity().getIntent().getStringExtra(FontSettings.KEY_BITMAP_IMAGE_REVIEW);
            file = (File) getActivity().getIntent().getSerializableExtra(FontSettings.KEY_FILE);

        }

        Uri uri = Uri.fromFile(new File(imagePath));
        if(PhotoFrameUtils.isValidPath(String.valueOf(uri))){
            Log.i("saveResolution", "init: else ...1 "+uri);
            ImageLoader.getInstance().displayImage(String.valueOf(uri), imageView);

        }
        else{
            Log.i("saveResolution", "init: else ...2 "+uri);
            ImageLoader.getInstance().displayImage("file:///" + file.getPath(), imageView);

        }
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage();
            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });

    }
    public void shareImage(){

        Intent shareIntent = new Intent();
        // ACTION_SEND_MULTIPLE expects EXTRA_STREAM as a list, even though the list built below
        // holds exactly one Uri.
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
        shareIntent.setType("image/*");
        ArrayList<Uri> files = new ArrayList<>();

        files.add(Uri.fromFile(new File(imagePath)));

        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        getActivity().startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }
    /**
     * Writes the bitmap field as PNG to filePath and returns its file Uri. It returns null when
     * the field is null, or when opening, writing or closing the stream throws; in that case the
     * exception is only printed.
     */
    public Uri saveBitmapToFile(ImageView view, String filePath) {
        Uri bmpUri = null;

        if (bitmap != null) {
            try {

                File file = new File(filePath);
                // Parent folders are created first so that opening the stream does not fail on a
                // missing directory.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the quality value 90 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.close();

                bmpUri = Uri.fromFile(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bmpUri;
    }

    public void deleteImage(){
        ContentResolver contentResolver = getActivity().getContentResolver();
        File file = new File(imagePath);
        String canonicalPath;
        try {
            // The canonical path resolves symbolic links and dot segments; if resolving it throws,
            // the absolute path is used instead.
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        // Deletes rows in the external MediaStore Files table whose DATA column equals the path,
        // and returns how many rows were removed.
        int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[] {canonicalPath});
        // When nothing matched and the absolute path differs from the canonical one (for example
        // through a symlinked storage root), a second delete tries the absolute form.
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                 contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
        CustomToast customToast = new CustomToast(getActivity(),getActivity(),getResources().getString(R.string.delete_successful));
        customToast.show();
        // Back navigation closes this screen once the deletes have run.
        getActivity().onBackPressed();

    }
    public void confirmDelete() {
        // The dialog cannot be cancelled, so the user must pick a button: keep_editing only closes
        // the dialog, and ok runs deleteImage.
        new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom)
                .setCancelable(false)
                .setTitle(R.string.confirm_label)
                .setMessage(R.string.delete_review_image)
                .setNegativeButton(R.string.keep_editing, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteImage();
                    }
                }).show();
    }

    public String getImagePath() {
        return imagePath;
    }
}
