/*
 * Decodes an image file into a Bitmap on a background thread while a progress dialog is shown. The
 * constructor builds the dialog and onPreExecute shows it. doInBackground calls decodeFile, and
 * onPostExecute passes the result to showResult, which dismisses the dialog. showResult is
 * protected, so a subclass can override it to use the bitmap.
 */
package minebex.com.bsoft.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.picture.photoframe.R;

public class ImageLoadTask extends AsyncTask<Object, Object, Object> {
    private MaterialDialog dialog;
    private String path;
    private BitmapFactory.Options options;
    private Context context;

    @Override
    protected Object doInBackground(Object[] params) {
        return this.decodeFile(this.path);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showResult((Bitmap) result);
    }

    public ImageLoadTask(Context context, String path, BitmapFactory.Options options) {
        this.path = path;
        this.options = options;
        this.context = context;
        MaterialDialog.Builder builder = (new MaterialDialog.Builder(this.context)).content(R.string.please_wait);
        // Passing true makes the dialog an indeterminate spinner with no percentage.
        builder.progress(true, 1);
        this.dialog = builder.build();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.dialog.show();
        Log.i("TESTFILE", "onPreExecute: ");
    }

    /**
     * Ignores its varargs and decodes the stored path with the stored options; if decoding fails,
     * the resulting null reaches showResult.
     */
    protected Bitmap decodeFile(String... paths) {
        Log.i("TESTFILE", "doInBackground: " + this.path + " " + this.options);
        return BitmapFactory.decodeFile(this.path, this.options);
    }

    protected void showResult(Bitmap result) {
        super.onPostExecute(result);
        this.dialog.dismiss();
        Log.i("TESTFILE", "onPostExecute: ");
    }
}
