/*
 * Shows the images of one MediaStore bucket, or all images, in a grid. The bucket id and name come
 * from the fragment arguments in onCreate. Once the activity exists, loader 0 queries MediaStore,
 * and onLoadFinished wraps the first cursor in an ImageGridAdapter and swaps in any later ones.
 */
package com.valsaro.minebex.c2c.selectpic;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.fragment.BaseFragment;

import java.util.ArrayList;

public class ImageGridFragment extends BaseFragment implements LoaderManager.LoaderCallbacks {
    private GridView gridView;
    private ImageGridAdapter adapter;
    private String bucketId, bucketName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set with bucket_id and bucket_name before the fragment is created;
        // if there are no arguments, this line throws a NullPointerException.
        bucketId = getArguments().getString("bucket_id");
        bucketName = getArguments().getString("bucket_name");
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.c2c_fragment_select_pic_grid, container, false);
        gridView = (GridView) v.findViewById(R.id.gridview);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(bucketName);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == 0) {
            // These are the two columns that ImageGridAdapter.bindView reads, so the projection
            // must keep both.
            String[] projection = {"_id", "_data"};
            // The literal string "-2147483648" selects the query with no bucket filter, and any
            // other id goes to the bucket_id=? branch. Both queries keep only rows whose _data
            // compares as text above '/0', and both sort by the highest _id first.
            if (("-2147483648").equals(bucketId)) {
                // 全部图片的CursorLoader
                return new HotfixCursorLoader(
                        getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        "_data>'/0'", null, "_id DESC");
            } else {
                // 分类下的图片的CursorLoader
                return new HotfixCursorLoader(
                        getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        "bucket_id=? AND _data>'/0'", new String[]{bucketId}, "_id DESC");
            }
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader loader, Object arg1) {
        Cursor cursor = (Cursor) arg1;
        if (loader.getId() == 0) {
            if (adapter == null) {
                // The adapter shares SelectPicActivity's selectedPaths, so the checkboxes reflect
                // whatever that list holds; under any other host it gets an empty list. Because
                // showHeader is false, the grid starts with the camera cell alone.
                adapter = new ImageGridAdapter(getActivity(), cursor,
                        getActivity() instanceof SelectPicActivity ? ((SelectPicActivity) getActivity()).selectedPaths : new ArrayList<String>(),
                        false);
                gridView.setAdapter(adapter);
            } else {
                adapter.swapCursor(cursor);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader arg0) {
        if (adapter != null) {
            // Drops the cursor the loader is about to release, so the adapter stops reading from
            // it.
            adapter.swapCursor(null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("bucketId", bucketId);
        outState.putString("bucketName", bucketName);
    }

}
