/*
 * Runs a photo picker for three intent actions: single pick, pick-then-crop, and multi pick with a
 * running count against a maximum. On start it opens either the album bucket remembered in prefs
 * or, after a storage permission check, the album list, and it may offer to resume a cached moment
 * draft. Fragments report taps through EventBus: ImageSelectEvent changes selectedPaths, and
 * SourceTypeEvent starts the camera or switches to the long-moment editor. Confirming returns the
 * paths via setResult, first routing them through the crop screen (request 1003) when cropping is
 * required; camera shots come back through request 1001.
 */
package com.valsaro.minebex.c2c.selectpic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.activity.C2CMomentEditActivity;
import com.valsaro.minebex.c2c.filtershow.activity.ImageCropActivity;
import com.valsaro.minebex.c2c.moment.LongMomentEditActivity;
import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.c2c.util.MomentCache;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.FragmentNavigator;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.PermissionDialog;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择图片
 * 1.单选 只返回一个选择的路径
 * 2.多选 返回全部选择的路径
 */
@Router(value = {"bb/c2c/photo_assetes"}, bundleName = "C2C", isPublic = false)
@PageTrack(value = "图片选择", enabled = true)
public class SelectPicActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvSelectOk;
    // Paths chosen on this screen, in tap order; single pick replaces the entry on each tap. Saved
    // and restored under "mCurrentSelect".
    public ArrayList<String> selectedPaths = new ArrayList<>();
    // Set just before the camera starts and kept in instance state, so request 1001 can still find
    // the shot after the activity is recreated.
    private File outputFile;//拍照输出文件

    private FragmentNavigator fragmentNavigator;
    public boolean isNewMoment; //是否新建moment
    public int momentType;
    public boolean forceCrop;
    public boolean checkCache;

    // Images the caller had already chosen before opening the picker; they count toward both the
    // limit and the button label.
    private int hasSelectCount = 0;//多选时已经选择的数量
    // Read only in multi pick and stays 0 otherwise.
    private int maxSelectCount = 0;
    // When true, start in the bucket remembered in prefs instead of the album list.
    private boolean lastBucket;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.c2c_activity_select_pic);
        mActionBar.setTitle((CharSequence) null);

        lastBucket = getIntent().getBooleanExtra("pick_extra_last_bucket", false);
        momentType = getIntent().getIntExtra("moment_type", 0);
        isNewMoment = getIntent().getBooleanExtra("is_new_moment", true);
        forceCrop = getIntent().getBooleanExtra("pick_extra_force_crop", false);
        checkCache = getIntent().getBooleanExtra("pick_extra_check_cache", false);
        // Counts are read only in multi pick, so single pick keeps both at 0 and getMaxCount
        // reports 1.
        if (isMultiPick()) {
            hasSelectCount = getIntent().getIntExtra("pick_extra_has_select_count", 0);
            maxSelectCount = getIntent().getIntExtra("pick_extra_max_select_count", 0);
        }
        fragmentNavigator = new FragmentNavigator(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setOnClickListener(this);
        tvSelectOk = (TextView) findViewById(R.id.tv_select_ok);
        tvSelectOk.setOnClickListener(this);

        // Title, camera output path and selection are restored before updateOkButton so the label
        // shows the restored count.
        if (savedInstanceState != null) {
            tvTitle.setText(savedInstanceState.getString("title"));
            String outPath = savedInstanceState.getString("outputFile");
            if (!TextUtils.isEmpty(outPath)) {
                outputFile = new File(savedInstanceState.getString("outputFile"));
            }
            ArrayList<String> savedPaths = savedInstanceState.getStringArrayList("mCurrentSelect");
            if (savedPaths != null) {
                selectedPaths.addAll(savedPaths);
            }
        }
        updateOkButton();
        // The first fragment is built only when none is attached; after recreation the fragment
        // manager has already restored it, and the draft prompt is not shown again.
        if (getSupportFragmentManager().findFragmentById(R.id.ll_main) == null) {
            // A remembered bucket opens its grid directly, without the storage check; with no
            // bucket saved it falls back to the album list.
            if (lastBucket) {
                String bucketId = PrefUtils.getString(SelectPicActivity.this, "bucket_id");
                if (TextUtils.isEmpty(bucketId)) {
                    PermissionHelper.requestStoragePermission(this, true);
                } else {
                    Bundle arg = new Bundle();
                    arg.putString("bucket_id", bucketId);
                    arg.putString("bucket_name", PrefUtils.getString(SelectPicActivity.this, "bucket_name"));
                    showImageGrid(arg);
                }
            } else {
                PermissionHelper.requestStoragePermission(this, true);
            }

            // The resume prompt appears only when the caller enables it, the moment is new, its
            // type passes isStatus0, and a draft is cached for that type. "Continue" reuses this
            // intent with the force-load flag to open the moment editor and finishes; "Cancel"
            // deletes the draft.
            if (checkCache && isNewMoment && C2cUtils.isStatus0(momentType) && MomentCache.hasCache(mContext, momentType)) {
                new AlertDialog.Builder(mContext).setMessage("上次还未编辑完,是否继续?")
                        .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("uid", UserManager.getUser().mUId);
                                map.put("type", momentType);
                                analyse("继续编辑", map);
                                Intent intent = getIntent();
                                intent.putExtra("force_load_moment_cache", true);
                                intent.setClass(mContext, C2CMomentEditActivity.class);
                                IntentHelper.startActivityAnimFromLeft(mContext, intent);
                                mContext.finish();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MomentCache.clearCache(mContext, momentType);
                    }
                }).show();
            }
        }
        // Registered for the whole lifetime so both onEventMainThread handlers receive fragment
        // events; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }


    // Expects bucket_id and bucket_name in args; while this grid is shown, a title tap goes back
    // to the album list (see onClick).
    public void showImageGrid(Bundle args) {
        tvTitle.setText(args.getString("bucket_name"));
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pinpai_arrow1, 0);
        fragmentNavigator.showFragmentWithBack(false, ImageGridFragment.class.getName(), args);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The title text is saved so the restored fragment keeps its heading.
        super.onSaveInstanceState(outState);
        outState.putString("title", tvTitle.getText().toString());
        outState.putStringArrayList("mCurrentSelect", selectedPaths);
        if (outputFile != null) {
            outState.putString("outputFile", outputFile.getAbsolutePath());
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title:
                // A title tap switches between the two fragments. From the grid it returns to the
                // album list, re-checking storage with jumpAlbum false. From the list it reopens
                // the bucket saved in prefs, or does nothing if none is saved.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.ll_main);
                if (fragment != null) {
                    String bucketId = PrefUtils.getString(getApplicationContext(), "bucket_id");
                    if (fragment instanceof ImageGridFragment) {
                        PermissionHelper.requestStoragePermission(this, false);
                    } else if (!TextUtils.isEmpty(bucketId)) {
                        Bundle arg = new Bundle();
                        arg.putString("bucket_id", bucketId);
                        arg.putString("bucket_name", PrefUtils.getString(getApplicationContext(), "bucket_name"));
                        showImageGrid(arg);
                    }
                }
                break;
            case R.id.tv_select_ok:
                confirmSelection();
                break;
        }
    }


    // An empty selection only shows a toast. Multi pick with forceCrop first sends any image whose
    // sides differ by more than 2:1 to the crop screen, and returns the list when it comes back.
    // Single pick either hands the first path to the crop action or returns it directly; any other
    // action does nothing.
    public void confirmSelection() {
        if (selectedPaths.isEmpty()) {
            ToastUtils.showToast("您还没有选择图片");
        } else {
            if (isMultiPick()) {
                if (forceCrop) {
                    ArrayList<String> list = new ArrayList<>();
                    for (String path : selectedPaths) {
                        if (isAspectRatioOutOfRange(path)) {
                            list.add(path);
                        }
                    }
                    if (!list.isEmpty()) {
                        ToastUtils.showToast("图片尺寸超出范围，请先裁剪哦~");
                        Intent cropIntent = new Intent(mContext, ImageCropActivity.class);
                        cropIntent.putStringArrayListExtra("crop_extra_path_array", list);
                        startActivityForResult(cropIntent, 1003);
                        return;
                    }
                }
                setResult(RESULT_OK, new Intent().putExtra("pick_extra_out_array", selectedPaths));
                finish();
            } else {
                if (TextUtils.equals(getIntent().getAction(), "com.valsaro.minebex.action.pick_crop")) {
                    Intent cropIntent = new Intent("com.valsaro.minebex.action.crop");
                    cropIntent.setPackage(getPackageName());
                    // All of the caller's extras are copied so they reach the crop screen too.
                    cropIntent.putExtras(getIntent());
                    cropIntent.putExtra("crop_extra_path", selectedPaths.get(0));
                    startActivityForResult(cropIntent, 1003);
                } else if (TextUtils.equals(getIntent().getAction(), "com.valsaro.minebex.action.pick")) {
                    setResult(Activity.RESULT_OK, new Intent().putExtra("pick_extra_out", selectedPaths.get(0)));
                    finish();
                }
            }
        }
    }

    /**
     * 判断宽高比是否超出范围
     */
    private boolean isAspectRatioOutOfRange(String path) {
        // Only the bounds are decoded. Example: 1000x400 gives 400/1000 = 0.4 < 0.5, so it is
        // flagged; 1000x600 gives 0.6, so it passes. An undecodable file reports -1 for both
        // sides, giving a ratio of 1, so it is not flagged.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int width = opts.outWidth;
        int height = opts.outHeight;
        return ((float) width / height < 0.5f || (float) height / width < 0.5f);
    }

    // Multi pick only. The label counts earlier picks plus new ones, e.g. 2 earlier + 1 new of max
    // 9 reads 确定(3/9). The button is disabled only when that total is 0.
    private void updateOkButton() {
        if (isMultiPick()) {
            tvSelectOk.setText("确定" + "(" + getSelectedCount() + "/" + getMaxCount() + ")");
            if (getSelectedCount() == 0) {
                tvSelectOk.setEnabled(false);
            } else {
                tvSelectOk.setEnabled(true);
            }
        }
    }

    // Type 0 opens the camera unless the limit is reached. Any other type opens the long-moment
    // editor with topic_name and closes the picker without setting a result.
    public void onEventMainThread(SourceTypeEvent event) {
        if (event.type == 0) {
            if (isSelectLimitReached()) {
                ToastUtils.showToast("选择图片的数量已经超过范围");
            } else {
                PermissionHelper.requestCameraPermission(this);
            }
        } else {
            Intent intent = new Intent(mContext, LongMomentEditActivity.class);
            intent.putExtra("topic_name", getIntent().getStringExtra("topic_name"));
            startActivity(intent);
            finish();
        }
    }

    // The file is named by the current time in Consts.cameraDir; the camera writes to it, and
    // request 1001 adds its path.
    void launchCamera() {
        outputFile = new File(Consts.cameraDir, System.currentTimeMillis() + ".data");
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
        IntentHelper.startActivityForResult(this, intent, 1001);
    }

    void showCameraRationale() {
        PermissionDialog.showPermissionDialog(this, R.string.string_permission_camera);
    }

    // Rationale and denial show the same camera dialog.
    void showCameraDenied() {
        PermissionDialog.showPermissionDialog(this, R.string.string_permission_camera);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The system's permissions array is not passed on, because the helper checks its own
        // arrays.
        PermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    // jumpAlbum is true at startup and false when coming back from the grid by a title tap.
    void showAlbumList(boolean jumpAlbum) {
        tvTitle.setText("相册列表");

        Bundle args = new Bundle();
        args.putBoolean("jumpAlbum", jumpAlbum);
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pinpai_arrow2, 0);
        fragmentNavigator.showFragmentWithBack(false, ImageListFragment.class.getName(), args);
    }

    void showStorageRationale() {
        PermissionDialog.showPermissionDialog(this, R.string.string_permission_external_storage, true);
    }

    // Rationale and denial show the same storage dialog.
    void showStorageDenied() {
        PermissionDialog.showPermissionDialog(this, R.string.string_permission_external_storage, true);
    }


    public void onEventMainThread(ImageSelectEvent event) {
        String path = event.path;
        // In multi pick, tapping a selected path removes it even at the limit, while a new path is
        // added only below the limit. In single pick, the path becomes the only entry.
        if (isMultiPick()) {
            if (selectedPaths.contains(path)) {
                selectedPaths.remove(path);
            } else if (isSelectLimitReached()) {
                ToastUtils.showToast("选择的图片数量超出了");
                return;
            } else {
                selectedPaths.add(path);
            }
        } else {
            selectedPaths.clear();
            if (!selectedPaths.contains(path)) {
                selectedPaths.add(path);
            }

        }
        updateOkButton();
    }

    /**
     * 看是否有超出范围
     */
    private boolean isSelectLimitReached() {
        // The limit is the room left after earlier picks: max 9 with 3 earlier leaves 6, so it is
        // reached once 6 are selected. Single pick is reached after one path.
        if (isMultiPick()) {
            int space = maxSelectCount - hasSelectCount;
            return selectedPaths.size() < space ? false : true;
        } else {
            return selectedPaths.size() < 1 ? false : true;
        }
    }


    // Both branches give the same sum: new paths plus earlier picks.
    private int getSelectedCount() {
        if (isMultiPick()) {
            return selectedPaths.size() + hasSelectCount;
        } else {
            return hasSelectCount + selectedPaths.size();
        }
    }

    private int getMaxCount() {
        return isMultiPick() ? maxSelectCount : 1;
    }

    // The mode comes from the intent action on every call rather than from a stored field.
    private boolean isMultiPick() {
        return TextUtils.equals(getIntent().getAction(), "com.valsaro.minebex.action.multi_pick");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The shot is appended and confirmed at once. In multi pick it returns with the
                // earlier picks, or goes to crop when forceCrop flags it.
                case 1001:
                    if (outputFile != null) {
                        selectedPaths.add(outputFile.getAbsolutePath());
                        confirmSelection();
                    }
                    break;
                case 1003:
                    // crop_extra_out_map maps each original path to its cropped path. replaceAll
                    // swaps them in place and keeps the order; paths not in the map return
                    // unchanged.
                    if (isMultiPick()) {
                        //处理裁剪页中对录入照片的裁剪
                        Map<String, String> map = (Map<String, String>) data.getSerializableExtra("crop_extra_out_map");
                        if (map != null) {
                            for (String path : map.keySet()) {
                                Collections.replaceAll(selectedPaths, path, map.get(path));
                            }
                        }
                        setResult(RESULT_OK, new Intent().putExtra("pick_extra_out_array", selectedPaths));
                        finish();
                    } else {
                        // Single pick returns only the cropped path from the crop screen.
                        setResult(RESULT_OK, new Intent().putExtra("pick_extra_out", data.getStringExtra("crop_extra_out")));
                        finish();
                    }
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Cancelling the crop cancels the whole pick, while a cancelled camera leaves the
            // picker open.
            switch (requestCode) {
                case 1003:
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    break;
            }
        }
    }

}
