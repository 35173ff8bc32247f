/*
 * Stand-in for the device's media store (the system's "media" provider), which Robolectric lacks: a device lists the
 * photos in its shared storage there. At start it takes a few small plain pictures (one colour each) that it puts in
 * the storage's DCIM/Camera, as a phone's camera has, and answers the app's queries of MediaStore.Images.Media
 * (projection, selection, sort order, the "distinct" parameter) from a table of them; a picture the app saves there
 * (MediaStore.Images.Media.insertImage) is added as a device adds it.
 */
package standin.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class MediaProvider extends ContentProvider {

    /** The camera's pictures: name and colour. */
    private static final Object[][] PICTURES = {{"IMG_20260101_090000.png", 0xF2A7B5}, {"IMG_20260102_100000.png", 0x8FC9E8},
            {"IMG_20260103_110000.png", 0xB5D99C}, {"IMG_20260104_120000.png", 0xF5D76E}};

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The table lives in memory only, so every picture row, including those the app inserts,
        // is gone when the process ends, unlike a device's media store, which keeps them.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT,"
                + " description TEXT, mime_type TEXT, _size INTEGER, width INTEGER, height INTEGER, bucket_id TEXT,"
                + " bucket_display_name TEXT, date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
                + " orientation INTEGER DEFAULT 0, is_pending INTEGER DEFAULT 0)");
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        for (int i = 0; i < PICTURES.length; i++) {
            File file = new File(camera, (String) PICTURES[i][0]);
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 96; x++) {
                for (int y = 0; y < 96; y++) {
                    image.setRGB(x, y, (Integer) PICTURES[i][1]);
                }
            }
            try {
                javax.imageio.ImageIO.write(image, "png", file);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            ContentValues values = new ContentValues();
            values.put("_data", file.getAbsolutePath());
            values.put("_display_name", file.getName());
            values.put("mime_type", "image/png");
            values.put("_size", file.length());
            values.put("width", 96);
            values.put("height", 96);
            values.put("date_added", file.lastModified() / 1000 + i);
            values.put("datetaken", file.lastModified() + i * 1000L);
            db.insert("images", null, withBucket(values, file));
        }
        return true;
    }

    /** A device's bucket of a picture: its folder (the id the hash of the folder's path). */
    private static ContentValues withBucket(ContentValues values, File file) {
        values.put("bucket_id", String.valueOf(file.getParentFile().getAbsolutePath().toLowerCase().hashCode()));
        values.put("bucket_display_name", file.getParentFile().getName());
        values.put("date_modified", file.lastModified() / 1000);
        return values;
    }

    /** The row a content://media/external/images/media/<id> names, or -1 for the whole table; null for other media. */
    private static Long row(Uri uri) {
        String path = uri.getPath() == null ? "" : uri.getPath();
        String images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath();
        if (path.equals(images)) {
            return -1L;
        }
        return path.startsWith(images + "/") && uri.getLastPathSegment().matches("\\d+") ? ContentUris.parseId(uri) : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Long row = row(uri);
        if (row == null) {
            // Any URI outside the external images table gives null here, unlike a device's
            // provider, which also answers audio, video and file URIs.
            return null;
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("images");
        builder.setDistinct("true".equals(uri.getQueryParameter("distinct")));
        if (row >= 0) {
            selection = "_id=?" + (selection == null ? "" : " AND (" + selection + ")");
            java.util.List<String> args = new java.util.ArrayList<>(java.util.Collections.singletonList(String.valueOf(row)));
            if (selectionArgs != null) {
                args.addAll(java.util.Arrays.asList(selectionArgs));
            }
            selectionArgs = args.toArray(new String[0]);
        }
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return row(uri) == null ? null : "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (row(uri) == null || row(uri) >= 0) {
            return null;
        }
        ContentValues added = new ContentValues(values);
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        pictures.mkdirs();
        String name = values.getAsString("_display_name") == null ? String.valueOf(System.currentTimeMillis())
                : values.getAsString("_display_name");
        File file = new File(pictures, name + ".jpg");
        added.put("_data", file.getAbsolutePath());
        added.put("date_added", System.currentTimeMillis() / 1000);
        long id = db.insert("images", null, withBucket(added, file));
        return id < 0 ? null : ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Long row = row(uri);
        if (row == null) {
            return 0;
        }
        return row < 0 ? db.update("images", values, selection, selectionArgs)
                : db.update("images", values, "_id=?", new String[] {String.valueOf(row)});
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Long row = row(uri);
        if (row == null) {
            return 0;
        }
        // Only the rows go here; the picture files stay on disk, unlike a device's provider, which
        // also deletes the file a deleted row names.
        return row < 0 ? db.delete("images", selection, selectionArgs)
                : db.delete("images", "_id=?", new String[] {String.valueOf(row)});
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Long row = row(uri);
        if (row == null || row < 0) {
            throw new FileNotFoundException(uri.toString());
        }
        try (Cursor cursor = db.query("images", new String[] {"_data"}, "_id=?", new String[] {String.valueOf(row)}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }
}
