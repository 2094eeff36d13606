// Stand-in for the Android media provider, which does not run under Robolectric: one in-memory
// SQLite table "files" behind content://media/external/images/media and
// content://media/external/file. As on a device, deleting rows also deletes the files that
// their _data names. Call register() in a test before the app touches MediaStore.
package minebex.com.bsoft.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.io.File;

import org.robolectric.Robolectric;

public class MediaStoreProvider extends ContentProvider {

    public static final String AUTHORITY = "media";
    private static final String TABLE = "files";
    private static final int FILES = 1;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "external/images/media", FILES);
        MATCHER.addURI(AUTHORITY, "external/file", FILES);
    }

    private SQLiteOpenHelper helper;

    /** Creates a provider with an empty table and registers it for authority "media". */
    public static MediaStoreProvider register() {
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        return Robolectric.buildContentProvider(MediaStoreProvider.class).create(info).get();
    }

    @Override
    public boolean onCreate() {
        // A null name gives an in-memory database, so every provider instance starts empty.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " title TEXT, _data TEXT, _size INTEGER, date_added INTEGER,"
                        + " description TEXT, mime_type TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        check(uri);
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/image";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        check(uri);
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        return id == -1 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        check(uri);
        try (Cursor rows = query(uri, new String[] {"_data"}, selection, selectionArgs, null)) {
            while (rows.moveToNext()) {
                if (rows.getString(0) != null) {
                    new File(rows.getString(0)).delete();
                }
            }
        }
        return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        check(uri);
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    private static void check(Uri uri) {
        if (MATCHER.match(uri) != FILES) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }
}
