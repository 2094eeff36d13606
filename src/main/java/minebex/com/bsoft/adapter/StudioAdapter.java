/*
 * Shows saved images in a RecyclerView as circular thumbnails with a name and a tag, and lets the
 * user mark entries, then delete, share, select or clear them in bulk. Each LabelInfo carries the
 * file path (getValue), a label, a tag and an enabled flag that serves as the selection mark;
 * binding shows either the thumbnail or the select icon according to that flag. Deleting runs
 * confirmDeleteSelected, then removeSelectedItems, which calls deleteItem for each marked entry
 * and finally rescans the frame directory. The listener must be set before a confirmed delete or
 * removePath, since both report the new count through it.
 */
package minebex.com.bsoft.adapter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.picture.photoframe.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import minebex.com.bsoft.activitys.FunctionActivity;
import minebex.com.bsoft.customview.CustomToast;
import minebex.com.bsoft.f.LabelInfo;
import minebex.com.bsoft.listeners.IntChangeListener;
import minebex.com.bsoft.settings.ActivityHolder;
import minebex.com.bsoft.util.PhotoFrameUtils;

public class StudioAdapter extends RecyclerView.Adapter<StudioAdapter.StudioViewHolder> {

    /**
     * Receives the remaining item count after a confirmed delete or a removePath; it is called
     * without a null check.
     */
    private IntChangeListener listener;

    public IntChangeListener getListener() {
        return listener;
    }

    public void setListener(IntChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Extra keys put on the intent that opens FunctionActivity in preview mode from a row tap.
     */
    public static final String KEY_PATH_IMAGE = "key_path_image";
    public static final String KEY_POSITION_ITEM = "key_position_item";
    private Context context;
    private ArrayList<LabelInfo> items;
    private Bitmap previewBitmap;
    private Activity activity;

    public StudioAdapter(Context context, ArrayList<LabelInfo> items) {

        this.context = context;
        this.items = items;
        // The Activity comes from ActivityHolder rather than from context and is passed to
        // CustomToast in showMessage.
        this.activity = ActivityHolder.instance.getActivity();
        // This builds a configuration from the context and hands it to the shared ImageLoader instance,
        // which is then used in onBindViewHolder.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        ImageLoader.getInstance().init(config.build());
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public StudioViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_studio, viewGroup, false);
        return new StudioViewHolder(v);
    }

    @Override
    public void onBindViewHolder(StudioViewHolder holder, final int position) {

        if (PhotoFrameUtils.isValidPath(items.get(position).getValue())) {
            Uri uri = Uri.fromFile(new File(items.get(position).getValue()));
            ImageLoader.getInstance().displayImage(String.valueOf(uri), holder.imageView);
            Log.i("onBindViewHolderStudio", "onBindViewHolder: ");
        } else {
            ImageLoader.getInstance().displayImage("file:///" + items.get(position).getValue(), holder.imageView);
            Log.i("onBindViewHolderStudio", "onBindViewHolder: 22");

        }

        // The enabled flag is the selection mark: unmarked rows show the thumbnail, marked rows
        // hide it and show the select icon instead.
        if (!items.get(position).isEnabled()) {
            holder.selectIcon.setVisibility(View.INVISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.INVISIBLE);
        }
        holder.sizeView.setText(items.get(position).getTag());
        holder.nameView.setText(items.get(position).getLabel());

        // Tapping the thumbnail marks the entry and swaps the two icons directly, without
        // notifying the adapter; position is the one captured when this row was bound.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.get(position).setEnabled(true);
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.INVISIBLE);
            }
        });

        // Tapping the select icon clears the mark and swaps the icons back, again only on this
        // holder.
        holder.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.get(position).setEnabled(false);
                holder.selectIcon.setVisibility(View.INVISIBLE);
                holder.imageView.setVisibility(View.VISIBLE);
            }
        });

        // Tapping elsewhere in the row opens FunctionActivity in preview mode with the image path
        // and its list index.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FunctionActivity.class);
                intent.putExtra(FunctionActivity.KEY_FUNCTION, FunctionActivity.FUNCTION_PREVIEW);
                intent.putExtra(KEY_PATH_IMAGE, items.get(position).getValue());
                intent.putExtra(KEY_POSITION_ITEM, position);
                context.startActivity(intent);
            }
        });
    }

    public ArrayList<LabelInfo> getItems() {
        return items;
    }

    /**
     * Returns at the first marked entry; an empty list gives false.
     */
    public boolean hasSelectedItems() {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            if (items.get(i).isEnabled())
                return true;
        }
        return false;
    }

    /**
     * Walks the whole list each call; here it is only used for logging during removal.
     */
    public int getSelectedCount() {
        int count = 0;
        int itemCount = items.size();
        for (int i = 0; i < itemCount; ++i)
            if (items.get(i).isEnabled()) count++;
        return count;
    }

    /**
     * Three outcomes: an empty list shows the no-image message, a list with no marks shows the
     * select-first message, otherwise a non-cancelable dialog asks first. Only the positive button
     * changes anything; the keep-editing button just closes the dialog.
     */
    public void confirmDeleteSelected() {
        if (items.size() != 0) {
            if (hasSelectedItems()) {
                AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
                alert.setCancelable(false)
                        .setTitle(R.string.confirm_label)
                        .setMessage(R.string.dialog_delete_item_studio)
                        .setNegativeButton(R.string.keep_editing, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                removeSelectedItems();
                                showMessage(context.getResources().getString(R.string.delete_successful));
                                // Reports what is left, e.g. 5 entries with 2 marked leaves 3.
                                listener.onIntChanged(items.size());
                            }
                        }).show();
            } else {
                showMessage(context.getResources().getString(R.string.please_select_image_delete));
            }
        } else {
            showMessage(context.getResources().getString(R.string.no_image));
        }
    }

    public void showMessage(String mess) {
        CustomToast toast = new CustomToast(context,activity, mess);
        toast.show();
    }

    public void removeSelectedItems() {

        int i = 0;
        int count = items.size();
        // Each hit restarts the scan from index 0 against the new size, so the entry that shifts
        // into the removed slot is not skipped. With 4 entries marked at 1 and 2: index 1 is
        // deleted, the scan restarts, finds the former index 2 now at 1, deletes it, and ends with
        // 2 entries. Each restart rescans from the start, so cost grows with the square of the
        // list size.
        while (i < count) {
            if (items.get(i).isEnabled()) {
                deleteItem(items.get(i).getValue(), i);
                // Runs once per deleted entry, not once per batch.
                notifyDataSetChanged();
                // restart the scan, since the list shrank
                i = -1;
                count = items.size();

                Log.i("deletedelete", "delete: " + count + " " + getSelectedCount());
            }
            i++;
        }
        // Runs once after the loop, even when nothing was marked.
        PhotoFrameUtils.scanFile(this.context, PhotoFrameUtils.PHOTO_FRAME_DIR);
    }

    /**
     * Deletes the media store row whose _data column matches the file, trying the canonical path
     * first and the absolute path only when nothing matched and the two differ; if
     * canonicalisation throws, the absolute path is used for the first try and no second try
     * happens. The list entry at position is removed whatever the delete calls returned, and the
     * adapter is not notified here, which removeSelectedItems does instead.
     */
    public void deleteItem(String path, int position) {
        ContentResolver contentResolver = this.context.getContentResolver();
        File file = new File(path);
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        if (contentResolver.delete(uri, "_data=?", new String[]{canonicalPath}) == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri, "_data=?", new String[]{absolutePath});
            }
        }
        items.remove(position);
    }

    /**
     * Same empty and unmarked checks as deletion, then sends every marked path as a file Uri in
     * one ACTION_SEND_MULTIPLE chooser typed image/jpeg.
     */
    public void shareSelected() {
        if (items.size() != 0) {
            if (hasSelectedItems()) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND_MULTIPLE); // multiple images
                intent.putExtra(Intent.EXTRA_SUBJECT,
                        "Here are some files.");
                intent.setType("image/jpeg");
                ArrayList<Uri> files = new ArrayList<Uri>();

                int count = items.size();
                for (int i = 0; i < count; i++) {
                    if (items.get(i).isEnabled())
                        files.add(Uri.fromFile(new File(items.get(i).getValue())));
                }
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                context.startActivity(Intent.createChooser(intent, "Share Image"));
            } else {
                showMessage(context.getResources().getString(R.string.please_select_image_delete));
            }
        } else {
            showMessage(context.getResources().getString(R.string.no_image));
        }
    }

    /**
     * Drops the entry with that path from the list, leaving its file and media row in place, and
     * reports the new count.
     */
    public void removePath(String path) {
        // Only the first matching entry is removed; a path not in the list changes nothing and the
        // listener is not called.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getValue().equals(path)) {
                items.remove(i);
                notifyDataSetChanged();
                listener.onIntChanged(items.size());
                return;
            }
        }
    }

    public void openImage(String path) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The wildcard image type lets any installed image viewer take the file Uri.
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        context.startActivity(intent);
    }

    /**
     * Marks every entry and rebinds all rows; an empty list only shows the no-image message.
     */
    public void selectAll() {
        int count = items.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                items.get(i).setEnabled(true);
            }
            notifyDataSetChanged();
        } else {
            showMessage(context.getResources().getString(R.string.no_image));
        }
    }

    /**
     * Mirror of selectAll, clearing every mark and rebinding all rows.
     */
    public void deselectAll() {
        int count = items.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                items.get(i).setEnabled(false);
            }
            notifyDataSetChanged();
        } else {
            showMessage(context.getResources().getString(R.string.no_image));
        }
    }


    /**
     * Holds one row's views; the bind code keeps exactly one of imageView and selectIcon visible
     * at a time.
     */
    public class StudioViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView imageView;
        public CircleImageView selectIcon;
        private TextView nameView;
        private TextView timeView;
        private TextView sizeView;
        public LinearLayoutCompat itemLayout;

        public StudioViewHolder(View itemView) {
            super(itemView);
            imageView = (CircleImageView) itemView.findViewById(R.id.ivItemStudio);
            selectIcon = (CircleImageView) itemView.findViewById(R.id.ivItemStudioSelect);
            nameView = (TextView) itemView.findViewById(R.id.tvNameImageStudio);
            timeView = (TextView) itemView.findViewById(R.id.tvTimeStudio);
            sizeView = (TextView) itemView.findViewById(R.id.tvSize);
            itemLayout = (LinearLayoutCompat) itemView.findViewById(R.id.llItemStudio);
        }
    }
}
