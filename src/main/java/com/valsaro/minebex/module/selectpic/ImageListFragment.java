/*
 * Lists the device's image albums from the media store and opens one when its row is tapped. When
 * the jumpAlbum argument is true, it also opens one right after the list loads. Loader id -1
 * queries one row per bucket. Other loader ids, started through startLoader, query the images of a
 * single bucket and fill the cover and count of the AlbumViewHolder stored for that id.
 * selectAlbum saves the chosen bucket in preferences and hands it to the host SelectPicActivity.
 */
package com.valsaro.minebex.module.selectpic;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.PrefUtils;

import java.util.HashMap;

public class ImageListFragment extends BaseMinebexFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private ListView listView;
    private AlbumAdapter albumAdapter;
    /**
     * Maps a per-album loader id to the row holder that waits for its cover and count. Each entry
     * is removed once its load finishes or its loader resets.
     */
    private HashMap<Integer, AlbumViewHolder> loaderCallbacks = new HashMap<Integer, AlbumViewHolder>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(-1, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.fragment_select_pic_list, container, false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlbumViewHolder holder = (AlbumViewHolder) view.getTag();
                // Relies on each row's tag being an AlbumViewHolder that carries the bucket id and
                // the name view.
                selectAlbum(holder.bucketId, holder.nameView.getText().toString());
            }
        });
        return listView;
    }

    private void startLoader(int id, Bundle args, AlbumViewHolder holder) {
        // The holder is stored before initLoader, because a loader that already has data can
        // deliver onLoadFinished during the initLoader call.
        loaderCallbacks.put(id, holder);
        getLoaderManager().initLoader(id, args, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == -1) {
            // 取得相机相册列表
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon()
                    .appendQueryParameter("distinct", "true").build();
            String[] projection = {
                    MediaStore.Images.Media.BUCKET_ID + " AS _id"
                    , MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
            return new MediaCursorLoader(getActivity(), uri,
                    projection, null, null, null);
        } else if (args.containsKey("bucketId")) {
            // 取得相册id以下的图片列表
            String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
            // Integer.MIN_VALUE as a string marks the all-pictures album, so the bucket filter is
            // dropped.
            if (String.valueOf(Integer.MIN_VALUE).equals(args.getString("bucketId"))) {
                return new MediaCursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        MediaStore.Images.Media.DATA + ">'/0'", null, null);
            } else {
                return new MediaCursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        MediaStore.Images.Media.BUCKET_ID + "=? AND " + MediaStore.Images.Media.DATA + ">'/0'",
                        new String[]{args.getString("bucketId")}, null);
            }
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader != null) {
            int id = loader.getId();
            if (id == -1) {
                if (albumAdapter == null) {
                    albumAdapter = new AlbumAdapter(ImageListFragment.this, getActivity(), data);
                    listView.setAdapter(albumAdapter);
                } else {
                    albumAdapter.notifyDataSetChanged();
                }
                jumpToFirstAlbum(null);
            } else {
                AlbumViewHolder holder = loaderCallbacks.remove(id);
                // The last row supplies the album cover, and the count shows in brackets, so a
                // bucket of 12 images reads (12). An empty cursor or an already removed holder
                // leaves the row untouched.
                if (holder != null && data.moveToLast()) {
                    ImageLoader.with(ImageListFragment.this)
                            .load("file://" + data.getString(data.getColumnIndex(MediaStore.Images.Media.DATA)))
                            .into(holder.coverView);
                    holder.countView.setText("(" + data.getCount() + ")");
                }
            }
        }
    }

    /**
     * Acts only when the jumpAlbum argument is true. A cursor with rows opens its first row,
     * reading the bucket id from column 0 and the name from column 1. A null or empty cursor opens
     * the all-pictures album, whose id is Integer.MIN_VALUE.
     */
    private void jumpToFirstAlbum(Cursor cursor) {
        if (getArguments() != null && getArguments().getBoolean("jumpAlbum", false)) {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                selectAlbum(cursor.getString(0), cursor.getString(1));
            } else {
                selectAlbum(String.valueOf(Integer.MIN_VALUE), "全部图片");
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader != null) {
            int id = loader.getId();
            if (id == -1) {
                if (albumAdapter != null) {
                    albumAdapter.b(null);
                }
            } else {
                // Dropping the pending holder means a reset loader's holder is never filled in
                // later.
                loaderCallbacks.remove(id);
            }
        }
    }

    /**
     * Does nothing once the fragment is detached. The chosen bucket is also written to preferences
     * under bucket_id and bucket_name, and the host must be a SelectPicActivity for the cast
     * before showBucket.
     */
    private void selectAlbum(String bucketId, String bucketName) {
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("bucket_id", bucketId);
            bundle.putString("bucket_name", bucketName);
            PrefUtils.putString(MineBexApplication.getInstance(), "bucket_id", bucketId);
            PrefUtils.putString(MineBexApplication.getInstance(), "bucket_name", bucketName);
            ((SelectPicActivity) getActivity()).showBucket(bundle);
        }
    }
}
