/*
 * Lists the device's image albums from the MediaStore and opens the album the user taps. Loader -1
 * queries one row per bucket and feeds AlbumAdapter, which puts a synthetic "全部图片" (all images)
 * row in front of the bucket rows. Binding a row stores its holder in pendingHolders and restarts
 * a loader for that row's images. When that loader finishes, its holder is removed and gets a
 * cover image and an image count. Tapping a row, or the jumpAlbum argument, goes through
 * openAlbum, which saves the choice to preferences and asks SelectPicActivity to show the image
 * grid.
 */
package com.valsaro.minebex.c2c.selectpic;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.PrefUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 显示图库列表
 */
public class ImageListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private ListView listView;
    private AlbumAdapter bucketAdapter;
    /**
     * Maps a per-row loader id to the holder waiting for that loader's result; an entry is removed
     * when the loader finishes or resets.
     */
    private HashMap<Integer, AlbumViewHolder> pendingHolders = new HashMap<>();

    public ImageListFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the album query. listView already exists here because onCreateView runs first,
        // and onLoadFinished sets the adapter on it.
        getLoaderManager().initLoader(-1, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.listView = (ListView) inflater.inflate(R.layout.c2c_fragment_select_pic_list, container, false);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row view carries its holder as a tag from newView, so the synthetic first
                // row also yields a bucket id, Integer.MIN_VALUE as a string.
                AlbumViewHolder holder = (AlbumViewHolder) view.getTag();
                openAlbum(holder.bucketId, holder.nameView.getText().toString());
            }
        });
        return this.listView;
    }

    private void startThumbLoader(int loaderId, Bundle args, AlbumViewHolder holder) {
        // Registering the holder before restarting ensures onLoadFinished can find it. A second
        // bind under the same id replaces the earlier holder.
        this.pendingHolders.put(loaderId, holder);
        getLoaderManager().restartLoader(loaderId, args, this);
    }

    // id -1 loads the album list, every other id loads the images of one album for its row
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        if (id == -1) {
            // The distinct=true query parameter asks for unique rows, and BUCKET_ID is aliased to
            // _id because CursorAdapter needs an _id column.
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendQueryParameter(
                    "distinct", "true").build();
            String[] projection = new String[]{
                    MediaStore.Images.ImageColumns.BUCKET_ID + " AS _id",
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
            };
            return new ImageCursorLoader(getActivity(), uri, projection, null, null, null);
        } else if (bundle.containsKey("bucketId")) {
            String[] projection = new String[]{
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.ImageColumns.DATA
            };
            // The MIN_VALUE bucket id marks the all-images row, so no bucket filter is applied.
            if (String.valueOf(Integer.MIN_VALUE).equals(bundle.getString("bucketId"))) {
                // DATA is compared as text against the separator followed by "0"; for example
                // "/storage/a.jpg" passes because 's' sorts after '0'.
                return new ImageCursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.ImageColumns.DATA + ">'" + File.separator + "0'", null, null);
            } else {
                return new ImageCursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.ImageColumns.BUCKET_ID + "=? AND " + MediaStore.Images.ImageColumns.DATA + ">'" + File.separator + "0'", new String[]{bundle.getString("bucketId")}, null);
            }
        } else {
            // Reached only for a non -1 id whose bundle lacks bucketId; startThumbLoader always
            // supplies that key.
            return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader,
                               Cursor cursor) {
        if (cursorLoader == null) {
            return;
        }
        int id = cursorLoader.getId();
        if (id == -1) {
            if (this.bucketAdapter == null) {
                this.bucketAdapter = new AlbumAdapter(getActivity(), cursor);
                this.listView.setAdapter(this.bucketAdapter);
            } else {
                // An existing adapter is only told to redraw here; the new cursor is not swapped
                // in.
                this.bucketAdapter.notifyDataSetChanged();
            }
            // Called with null, so when jumpAlbum is set this always opens the all-images entry.
            jumpToDefaultAlbum(null);
        } else {
            AlbumViewHolder holder = this.pendingHolders.remove(id);
            if (holder != null) {
                // The cover comes from the cursor's last row, and the count is the row total; with
                // 12 images the label reads "(12)".
                if (cursor != null && cursor.moveToLast()) {
                    ImageLoader.with(this).load("file://" + cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA))).into(holder.cover);
                    holder.countView.setText('(' + String.valueOf(cursor.getCount()) + ')');
                }
            }
        }
    }

    private void jumpToDefaultAlbum(Cursor cursor) {
        if (getArguments() != null && getArguments().getBoolean("jumpAlbum", false)) {
            // With a non-empty cursor, column 0 is taken as the bucket id and column 1 as the
            // name, matching the -1 projection.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                openAlbum(cursor.getString(0), cursor.getString(1));
            } else {
                openAlbum(String.valueOf(Integer.MIN_VALUE), "全部图片");
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        if (cursorLoader == null) {
            return;
        }
        int id = cursorLoader.getId();
        if (id == -1) {
            if (this.bucketAdapter != null) {
                this.bucketAdapter.swapCursor(null);
            }
        } else {
            this.pendingHolders.remove(id);
        }
    }

    private void openAlbum(String bucketId, String bucketName) {
        // Returns silently when the fragment is detached. Otherwise the host must be a
        // SelectPicActivity for the cast below.
        if (getActivity() == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("bucket_id", bucketId);
        args.putString("bucket_name", bucketName);

        // The choice is written both to the Bundle and to preferences under the same keys.
        PrefUtils.setString(AppHelper.getApplication(), "bucket_id", bucketId);
        PrefUtils.setString(AppHelper.getApplication(), "bucket_name", bucketName);
        ((SelectPicActivity) getActivity()).showImageGrid(args);
    }


    private class AlbumAdapter extends CursorAdapter {

        public AlbumAdapter(Context context, Cursor c) {
            super(context, c, false);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public int getCount() {
            // One extra row is added for the all-images entry at position 0, so n buckets give n +
            // 1 rows.
            int count = super.getCount();
            return count + 1;
        }

        @Override
        public Object getItem(int i) {
            // Position 0 has no cursor row, so it returns null; position p maps to cursor row p -
            // 1.
            return (i == 0) ? null : super.getItem(i - 1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == 0) {
                View view = convertView;
                if (view == null) {
                    // The first row is built by hand, so it reuses convertView whatever row it
                    // came from; newView's tag makes the holder available either way.
                    view = newView(this.mContext, this.mCursor, parent);
                }
                AlbumViewHolder holder = (AlbumViewHolder) view.getTag();
                holder.bucketId = String.valueOf(Integer.MIN_VALUE);
                holder.nameView.setText("全部图片");
                holder.countView.setText(null);
                Bundle args = new Bundle();
                args.putString("bucketId", holder.bucketId);
                // Integer.MIN_VALUE is this row's loader id, so it cannot collide with -1 or with
                // the bucket rows' ids, which are 0 or higher.
                ImageListFragment.this.startThumbLoader(Integer.MIN_VALUE, args, holder);
                return view;
            }
            // Shifting by one makes CursorAdapter move to cursor row position - 1 and call
            // bindView with it.
            return super.getView(position - 1, convertView, parent);
        }

        @Override
        public View newView(Context ctx, Cursor cursor, ViewGroup parent) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.c2c_item_select_pic_list, parent, false);
            AlbumViewHolder holder = new AlbumViewHolder();
            holder.cover = (ImageView) view.findViewById(R.id.iv_bucket_cover);
            holder.nameView = (TextView) view.findViewById(R.id.tv_bucket_name);
            holder.countView = (TextView) view.findViewById(R.id.tv_image_count);
            view.setTag(holder);
            return view;
        }

        @Override
        public void bindView(View view, Context ctx, Cursor cursor) {
            AlbumViewHolder holder = (AlbumViewHolder) view.getTag();
            // The "_id" column holds the bucket id because of the alias in the album query.
            holder.bucketId = cursor.getString(cursor.getColumnIndex("_id"));
            holder.nameView.setText(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)));
            holder.countView.setText(null);
            Bundle args = new Bundle();
            args.putString("bucketId", holder.bucketId);
            // The cursor position (0 to n - 1) is the loader id for this row, keeping it apart
            // from -1 and Integer.MIN_VALUE.
            ImageListFragment.this.startThumbLoader(cursor.getPosition(), args, holder);
        }
    }

    /**
     * Caches one album row's views and the bucket id used when the row is tapped.
     */
    private static final class AlbumViewHolder {
        String bucketId;
        ImageView cover;
        TextView nameView;
        TextView countView;

        private AlbumViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
