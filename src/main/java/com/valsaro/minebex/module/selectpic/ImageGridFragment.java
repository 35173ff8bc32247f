/*
 * Shows one media-store album as a grid and lets the user pick images: one picture for a chat send
 * when tag_from is "im", or up to nine otherwise. The picked and checked path lists live on the
 * hosting SelectPicActivity and are reached through getPickedPaths and getCheckedPaths. Grid taps,
 * the camera tile and activity results therefore all edit the same lists. A cursor loader with id
 * 0 feeds the grid adapter, and updateButtons shows the pick count either on this fragment's own
 * buttons or through the PicSelectCallback. clearInjectedFields then decides the exit: finish,
 * return one path, open the crop screen or open the filter screen.
 */
package com.valsaro.minebex.module.selectpic;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.module.c2c.activity.C2CPicFilterActivity;
import com.valsaro.minebex.module.c2c.activity.C2CPicHandleActivity;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.ImageCacheManager;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.IntentUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImageGridFragment extends BaseMinebexFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, ImageItemClickListener{

    private GridView gridView;
    private TextView previewView;
    private Button pickButton;

    private PicGridAdapter picGridAdapter;

    private String bucketId;
    private String bucketName;
    /**
     * The value "im" switches the fragment to single-picture chat mode with its own send and
     * preview bar.
     */
    private String tagFrom;

    /**
     * Host activity, cast in onAttach and cleared in onDetach; updateButtons checks it for null
     * before use.
     */
    private PicSelectCallback callback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement PicSelectCallback, or this cast throws ClassCastException.
        callback = (PicSelectCallback) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set, because getArguments is read here without a null check.
        bucketId = getArguments().getString("bucket_id");
        bucketName = getArguments().getString("bucket_name");
        tagFrom = getArguments().getString("tag_from");
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_pic_grid, container, false);
        gridView = (GridView) view.findViewById(R.id.gridview);
        previewView = (TextView) view.findViewById(R.id.preview);
        pickButton = (Button) view.findViewById(R.id.pick);
        // The bottom bar with preview and send is made visible only in chat mode.
        if(!TextUtils.isEmpty(tagFrom) && TextUtils.equals(tagFrom, "im")){
            view.findViewById(R.id.ll_select).setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(bucketName);
        previewView.setOnClickListener(this);
        pickButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before loading so the buttons match any paths already picked on the activity's
        // lists.
        updateButtons();
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    /**
     * In chat mode this toggles the fragment's own send and preview buttons. Otherwise it passes
     * the count to the host's confirm button, so three picks give the enabled label 确定(3/9).
     */
    private void updateButtons() {
        if (getPickedPaths().isEmpty()) {
            if (TextUtils.equals(tagFrom, "im")) {
                pickButton.setEnabled(false);
                pickButton.setText("发送");
                previewView.setEnabled(false);
            } else if (callback != null) {
                callback.updateConfirmButton("确定", false);
            }
        } else {
            if (TextUtils.equals(tagFrom, "im")) {
                pickButton.setEnabled(true);
                previewView.setEnabled(true);
                pickButton.setText("发送");
            } else if (callback != null) {
                callback.updateConfirmButton("确定(" + getPickedPaths().size() + "/9)", true);
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        if (i == 0) {
            // Both queries keep only rows whose DATA path compares greater than '/0' and sort them
            // by media id, highest first.
            String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
            MediaCursorLoader cursorLoader;
            // Integer.MIN_VALUE as a string marks the all-pictures album, so no bucket filter is
            // applied.
            if (String.valueOf(Integer.MIN_VALUE).equals(bucketId)) {
                cursorLoader = new MediaCursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        MediaStore.Images.Media.DATA + ">'/0'", null, MediaStore.Images.Media._ID + " DESC");
            } else {
                cursorLoader = new MediaCursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        MediaStore.Images.Media.BUCKET_ID + "=? AND " + MediaStore.Images.Media.DATA + ">'/0'",
                        new String[]{bucketId}, MediaStore.Images.Media._ID + " DESC");
            }
            return cursorLoader;
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        int id = cursorLoader.getId();
        if (id == 0) {
            // The adapter is built once from the first cursor, and later loads only notify it of a
            // change.
            if (picGridAdapter == null) {
                picGridAdapter = new PicGridAdapter(ImageGridFragment.this, getActivity(), cursor);
                gridView.setAdapter(picGridAdapter);
            } else {
                picGridAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        if (picGridAdapter != null) {
            picGridAdapter.b(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview:
                // With nothing picked, preview is refused and the preview view is disabled until a
                // new pick re-enables it through updateButtons.
                if(getPickedPaths().isEmpty()){
                    ToastUtils.showToast("您还没有选择图片");
                    previewView.setEnabled(false);
                    break;
                }
                Intent intent = new Intent(getActivity(), PicPreviewActivity.class);
                // Only the first picked path is previewed, and the result comes back under request
                // code 1002.
                intent.putExtra("tag_url", getPickedPaths().get(0));
                if(!TextUtils.isEmpty(tagFrom)){
                    intent.putExtra("tag_from",tagFrom);
                }
                startActivityForResult(intent, 1002);
                break;
            case R.id.pick:
                clearInjectedFields();
                break;
        }
    }

    /**
     * With nothing picked, shows a toast and disables the pick button. If the picked and checked
     * lists have the same size, the activity just finishes. Chat mode returns the first picked
     * path as img_url. Otherwise already-checked paths are dropped from the picked list, and each
     * remaining path that has an extreme ratio is queued for cropping.
     */
    public void clearInjectedFields() {
        if (getPickedPaths().isEmpty()) {
            ToastUtils.showToast("您还没有选择图片");
            pickButton.setEnabled(false);
        } else {
            if (getPickedPaths().size() == getCheckedPaths().size()) {
                getActivity().finish();
            } else {
                if(TextUtils.equals(tagFrom, "im")){
                    Intent resultIntent = new Intent().putExtra("img_url", getPickedPaths().get(0));
                    getActivity().setResult(Activity.RESULT_OK, resultIntent);
                    getActivity().finish();
                }else{
                    ArrayList<String> needCropPaths = new ArrayList<String>();
                    Iterator<String> it = getPickedPaths().iterator();
                    String path;
                    while (it.hasNext()) {
                        path = it.next();
                        // Paths already in ImageCacheManager's cropped path map skip the ratio check.
                        if (getCheckedPaths().contains(path)) {
                            // The iterator's remove edits the activity's picked list in place,
                            // which avoids a ConcurrentModificationException from changing the
                            // list mid-loop.
                            it.remove();
                        } else if (!ImageCacheManager.getInstance().getCroppedPathMap().containsKey(path)
                                && isExtremeRatio(path)) {
                            needCropPaths.add(path);
                        }
                    }
                    final Intent intent = new Intent();
                    // With nothing to crop, the pruned picked list goes straight to the filter
                    // screen along with the host SelectPicActivity's moment type, new-moment flag
                    // and topic.
                    if (needCropPaths.isEmpty()) {
                        intent.setClass(getActivity(), C2CPicFilterActivity.class);
                        intent.putStringArrayListExtra("pic_path", (ArrayList<String>) getPickedPaths());
                        intent.putExtra("moment_type", ((SelectPicActivity)getActivity()).momentType);
                        intent.putExtra("is_new_moment", ((SelectPicActivity)getActivity()).newMoment);
                        intent.putExtra("topic" ,((SelectPicActivity)getActivity()).topic);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        // Only the paths that need a crop go to the crop screen, and its result
                        // arrives as request 1003.
                        ToastUtils.showToast("图片尺寸超出范围，请先裁剪哦~");
                        intent.setClass(getActivity(), C2CPicHandleActivity.class);
                        intent.putStringArrayListExtra("crop_path", needCropPaths);
                        intent.putExtra("gallery", true);
                        startActivityForResult(intent, 1003);
                    }
                }
            }
        }
    }

    /**
     * Decodes only the image bounds, not the pixels, and returns true when either side is under
     * half the other. For 1000x400 the ratio is 400/1000 = 0.4, so it is extreme; for 800x600 the
     * ratios are 0.75 and 1.33, so it is not.
     */
    private boolean isExtremeRatio(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        return width / (float) height < 0.5F || height / (float) width < 0.5F;
    }

    private boolean reachedLimit(){
        // Chat mode allows one picture and other modes allow nine, counted against the paths
        // already picked.
        return getPickedPaths().size() >= (TextUtils.equals(tagFrom, "im") ? 1 : 9);
    }

    final List<String> getCheckedPaths(){
        // Outside SelectPicActivity each call returns a new empty list, so edits to it are not
        // kept.
        return getActivity() instanceof SelectPicActivity ? ((SelectPicActivity)getActivity()).checkedPaths : new ArrayList<String>();
    }

    final List<String> getPickedPaths(){
        return getActivity() instanceof SelectPicActivity ? ((SelectPicActivity)getActivity()).pickedPaths : new ArrayList<String>();
    }

    @Override
    public void onClick(ImageItem item, int position, long itemId, String filePath) {
        //empty path: the camera item
        if(TextUtils.isEmpty(filePath)){
            if(reachedLimit()){
                ToastUtils.showToast("选择的图片数量超出了");
            }else{
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The capture name is kept on the application so onActivityResult can rebuild the
                // same file path under Consts.PIC_DIR when request 1001 returns.
                MineBexApplication.getInstance().captureName = String.valueOf(System.currentTimeMillis());
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Consts.PIC_DIR, MineBexApplication.getInstance().captureName+".jpg")));
                IntentUtils.startForResult(this, intent, 1001);
            }
            return;
        }
        //limit reached, a new picture can't be added
        if(reachedLimit() && !getPickedPaths().contains(filePath)){
            ToastUtils.showToast("选择的图片数量超出了");
            return;
        }
        //update picked path
        if(getPickedPaths().contains(filePath)){
            getPickedPaths().remove(filePath);
            item.setSelectPic(false);
            updateButtons();
        }else{
            getPickedPaths().add(filePath);
            item.setSelectPic(true);
            updateButtons();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("bucketId", bucketId);
        outState.putString("bucketName", bucketName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from the camera, preview and crop screens are all ignored.
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        switch (requestCode) {
            //camera
            case 1001:
                // The camera photo is appended to the picked list, and picking then ends the same
                // way as pressing the pick button.
                getPickedPaths().add(Consts.PIC_DIR + "/" + MineBexApplication.getInstance().captureName + ".jpg");
                clearInjectedFields();
                break;
            //preview
            case 1002:
                // A preview sent from chat mode carries tag_url, which is passed back to this
                // activity's caller as img_url.
                if(null != data){
                    if(data.hasExtra("tag_url")){
                        Intent intent = new Intent();
                        intent.putExtra("img_url",data.getStringExtra("tag_url"));
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                }
                break;
            //初次截图
            case 1003:
                // Reuses the intent that launched the host activity, so its extras travel on to
                // the filter screen together with the picked paths.
                Intent intent = getActivity().getIntent();
                intent.setClass(getActivity(), C2CPicFilterActivity.class);
                intent.putStringArrayListExtra("pic_path", (ArrayList<String>) getPickedPaths());
                startActivity(intent);
                getActivity().finish();
            default:
                break;
        }
    }

}
