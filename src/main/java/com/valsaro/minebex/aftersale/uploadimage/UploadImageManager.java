/*
 * Runs a row of UploadImageView slots through picking, uploading and deleting. Clicking a Ready
 * slot offers camera or gallery and starts an activity whose request code packs the module, the
 * source and the slot index. The host activity passes the result to handleResult, which shows the
 * picture, marks the slot Uploading and starts the one shared ImageUploader; that uploader's
 * callback marks the slot Done and opens the next one. Clicking a Done slot opens a delete preview
 * and registers with EventBus, and the event it later receives removes slots by URI. removeImage
 * shifts later slots left so Done slots stay a prefix, which getUris and getFilePaths rely on.
 */
package com.valsaro.minebex.aftersale.uploadimage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.dialog.HBDialog;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.e.StringListHolder;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.scene.SceneEnum;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class UploadImageManager {
    private ChangeObserver changeObserver;
    /**
     * Packed into every request code above the thousands place. Callers set it before slots are
     * clicked, since the constructor leaves it 0.
     */
    public int moduleId;
    /**
     * Slots in display order. The position in this list is what goes into request codes and what
     * handleResult and removeImage work with.
     */
    public List<UploadImageView> images = new ArrayList<>(5);
    /**
     * When non-null, it replaces only the camera choice; the gallery choice always uses the system
     * picker.
     */
    public ImagePicker imagePicker;
    /**
     * Created on the first handleResult with that slot's context and reused afterwards. Each
     * handleResult replaces its callback.
     */
    ImageUploader uploader;

    /**
     * Shared by every slot through addImage; what a tap does depends on the tapped slot's state.
     */
    private UploadImageView.UploadImageListener listener = new UploadImageView.UploadImageListener() {
        @Override
        public void onImageClick(UploadImageView view) {
            switch (view.getState()) {
                case Ready: {
                    // The index is looked up now and captured by the dialog callback, so the
                    // request code names this slot.
                    final int index = images.indexOf(view);
                    final Activity context = (Activity) view.getContext();
                    HBDialog.Builder dialog = new HBDialog.Builder(context);
                    dialog.setTitle("选择图片");
                    dialog.setNegativeButton(context.getString(R.string.dialog_btn_cancel), null);
                    // Item 0 is the camera and item 1 the gallery, matching the positions handled
                    // in onClick below.
                    String[] items = new String[] { "照相", "本地图库" };
                    dialog.params.items = items;
                    dialog.params.itemClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int position) {
                            switch (position) {
                                case 0:
                                    // A custom picker is given the activity, module and slot
                                    // instead, and no camera intent is started.
                                    if (imagePicker != null) {
                                        imagePicker.onImagePicked(context, moduleId, index);
                                        return;
                                    }
                                    final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // Every capture writes to the same upload.jpg in TEMP_IMAGE_DIR,
                                    // which handleResult reads back by the same name. Only one
                                    // capture can be pending at a time.
                                    Uri uri = CommonFileProvider.getUriForFile(context, new File(Consts.TEMP_IMAGE_DIR, "upload.jpg"));
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                    // Source type 1 marks a camera capture; module 3 and slot 2
                                    // give 3000 + 100 + 2 = 3102.
                                    PageNavigator.startActivityForResultSafely(context, cameraIntent, encodeRequestCode(moduleId, 1, index));
                                    break;
                                case 1:
                                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, null);
                                    photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                    // Source type 2 marks a gallery pick; module 3 and slot 2 give
                                    // 3202.
                                    PageNavigator.startActivityForResultSafely(context, photoPickerIntent, encodeRequestCode(moduleId, 2, index));
                                    break;
                            }
                        }
                    };
                    int color = ContextCompat.getColor(context, R.color.trade_main_color);
                    dialog.setTitleColor(color);
                    dialog.setPositiveButtonColor(color);
                    dialog.setNegativeButtonColor(color);
                    dialog.create().show();
                    break;
                }
                case Done: {
                    int index = images.indexOf(view);
                    Activity context = (Activity) view.getContext();
                    Intent intent = new Intent();
                    // Opens the routed delete-preview page with the URIs of the leading Done slots
                    // and the tapped slot's index.
                    String deleteImageUrl = HBRouter.URL_SCHEME + "://bb/base/delete_display_image";
                    intent.setClass(context, HBRouter.getActivityName(deleteImageUrl));
                    intent.putExtra("images", getUris());
                    intent.putExtra("index", index);
                    PageNavigator.startActivityZoom(context, intent);
                    // Registers so that onEventMainThread receives the removal list. The guard is
                    // needed because EventBus rejects a second registration of the same
                    // subscriber.
                    if (!EventBus.getDefault().isRegistered(UploadImageManager.this)) {
                        EventBus.getDefault().register(UploadImageManager.this);
                    }
                    break;
                }
                case Uploading:
                    break;
                case Hidden:
                    break;
                default:
                    // Unknown states throw only when logging is on; otherwise the tap is ignored.
                    if (Logger.enabled) throw new RuntimeException("invalid state");
                    break;
            }
        }

        @Override
        public void onImageDelete(UploadImageView view) {
            UploadStatus state = view.getState();
            // Only Done and Uploading slots are removed; in any other state nothing happens.
            if (state == UploadStatus.Done) {
                removeImage(view);
            } else if (state == UploadStatus.Uploading) {
                if (uploader != null) {
                    // Clears the shared uploader's context before the removal, the same step
                    // cancelUpload takes.
                    uploader.context = null;
                }
                removeImage(view);
            }
        }
    };

    public UploadImageManager() {
    }

    // requestCode layout: moduleId * 1000 + sourceType * 100 + index
    public static int encodeRequestCode(int moduleId, int sourceType, int index) {
        // Example: module 3, source 1, index 2 gives 3102.
        return moduleId * 1000 + sourceType * 100 + index;
    }

    public static int getSourceType(int requestCode) {
        // Drops the module part, then the index part: 3102 % 1000 = 102, and 102 / 100 = 1. This
        // holds only while sourceType is below 10 and index is below 100.
        return requestCode % 1000 / 100;
    }

    /**
     * Slots must be added in display order, because the order of these calls sets each slot's
     * index.
     */
    public final void addImage(UploadImageView view) {
        view.setOnClickListener(listener);
        images.add(view);
    }

    public final UploadImageView getImage(int index) {
        // An out-of-range index gives null instead of throwing.
        if (index < 0 || index >= images.size()) {
            return null;
        }
        return images.get(index);
    }

    /**
     * Called by the host activity with the request code of a pick. The slot index is the low two
     * digits, for example 3102 % 100 = 2.
     */
    public final void handleResult(final int requestCode, Intent data, SceneEnum se) {
        String imgPath = Consts.TEMP_IMAGE_DIR + "upload.jpg";
        boolean fromGallery = false;
        // Only source type 3 reads a content URI from data. Every other code reads the temporary
        // camera file and passes fromGallery as false.
        if (getSourceType(requestCode) == 3) {
            imgPath = data.getDataString();
            fromGallery = true;
        }
        final UploadImageView view = getImage(requestCode % 100);
        try {
            // Shows the picture before the upload starts. A decode failure puts the slot back to
            // Ready with a toast and stops here.
            view.setImageFromPath(imgPath, fromGallery);
            view.setState(UploadStatus.Uploading);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            view.setState(UploadStatus.Ready);
            ToastUtils.showShortToastRes(R.string.err_invalid_picture);
            return;
        } catch (IOException e) {
            e.printStackTrace();
            view.setState(UploadStatus.Ready);
            ToastUtils.showShortToastRes(R.string.err_invalid_picture);
            return;
        }

        if (uploader == null) {
            uploader = new ImageUploader<>(view.getContext());
        }
        // Each call replaces the uploader's only callback, so the slot from the latest
        // handleResult is the one that gets the next success or error.
        uploader.setCallback(new ImageUploader.ResultCallback() {
            @Override
            public void onSuccess(String filePath, String imgUrl) {
                view.setState(UploadStatus.Done);
                view.setUri(imgUrl);
                view.setFilePath(filePath);
                // On success the next slot is made Ready so one more image can be added; the last
                // slot opens nothing.
                int index = images.indexOf(view);
                if (index != images.size() - 1) {
                    images.get(index + 1).setState(UploadStatus.Ready);
                }
                notifyChanged();
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showShortToast(errorMsg);
                // On failure the slot goes back to Ready, which shows the placeholder again so the
                // user can pick again.
                view.setState(UploadStatus.Ready);
            }
        });
        // After-sale scenes upload under trade_sec through uploadRequest. Any other scene, or a
        // null scene, uses uploadTrade.
        if(se != null) {
            switch (se){
                case AfterSaleApply:
                case AfterSaleDetail:
                    uploader.uploadRequest("trade_sec", imgPath, fromGallery);
                    break;
                default:
                    uploader.uploadTrade(imgPath, fromGallery);
                    break;
            }
        } else {
            uploader.uploadTrade(imgPath, fromGallery);
        }
    }

    /**
     * Collects the file paths of the leading Done slots and stops at the first slot in another
     * state. It relies on removeImage keeping the Done slots first.
     */
    public final ArrayList<String> getFilePaths() {
        ArrayList<String> res = new ArrayList<>();
        for (UploadImageView image : images) {
            if (image.getState() == UploadStatus.Done) {
                res.add(image.getFilePath());
            } else {
                break;
            }
        }
        return res;
    }

    /**
     * Same prefix walk as getFilePaths, but it returns uploaded URLs; this list is what the delete
     * preview receives.
     */
    final ArrayList<String> getUris() {
        ArrayList<String> res = new ArrayList<>();
        for (UploadImageView image : images) {
            if (image.getState() == UploadStatus.Done) {
                res.add(image.getUri());
            } else {
                break;
            }
        }
        return res;
    }

    @SuppressWarnings("unused")
    public final void onEventMainThread(StringListHolder holder) {
        for (String uri : holder.strings) {
            for (UploadImageView image : images) {
                if (TextUtils.equals(uri, image.getUri())) {
                    removeImage(image);
                    break;
                }
            }
        }
        EventBus.getDefault().unregister(this);
    }

    final void removeImage(UploadImageView view) {
        // Shifts every slot after i one place left. It copies the state and, for slots that are
        // not Ready, the picture, URI and path, and stops once a Hidden slot has been copied.
        // Example: with Done A, Done B, Ready, Hidden, Hidden and A removed, slot 0 takes Done B,
        // slot 1 becomes Ready, slot 2 becomes Hidden and the loop stops. The result is Done B,
        // Ready, Hidden, Hidden, Hidden.
        int i = images.indexOf(view);
        if (i != images.size() - 1) {
            UploadImageView imageView;
            int j = i;
            for (; j < images.size() - 1; j++) {
                imageView = images.get(j + 1);
                images.get(j).setState(imageView.getState());
                if (imageView.getState() == UploadStatus.Hidden) {
                    break;
                } else if (imageView.getState() != UploadStatus.Ready) {
                    images.get(j).setImage(imageView);
                }
            }
            // The last slot has nothing to its right. A Ready last slot is hidden, and a Done one,
            // which means all slots were full, becomes the new Ready slot.
            imageView = images.get(images.size() - 1);
            if (imageView.getState() == UploadStatus.Ready) {
                imageView.setState(UploadStatus.Hidden);
            } else if (imageView.getState() == UploadStatus.Done) {
                imageView.setState(UploadStatus.Ready);
            }
        } else {
            // Removing the last slot just empties it back to Ready.
            view.setState(UploadStatus.Ready);
        }
        notifyChanged();
    }

    /**
     * Clears the shared uploader's context and leaves slot states unchanged.
     */
    public final void cancelUpload() {
        if (uploader != null) {
            uploader.context = null;
        }
    }

    public final ArrayList<ImageInfo> getImageInfos() {
        // Builds one ImageInfo per non-null slot, in list order, for saving state.
        ArrayList<ImageInfo> res = new ArrayList<>(5);
        if (images != null) {
            for (UploadImageView image : images) {
                if (image != null) {
                    ImageInfo imageInfo = image.toImageInfo();
                    res.add(imageInfo);
                }
            }
        }
        return res;
    }

    /**
     * Matches infos to slots by position, so infos must have at least as many entries as images. A
     * null entry leaves its slot unchanged.
     */
    public final void restoreImageInfos(ArrayList<ImageInfo> infos) {
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                UploadImageView image = images.get(i);
                if (image != null) {
                    ImageInfo imageInfo = infos.get(i);
                    if (imageInfo != null) {
                        image.restoreImageInfo(imageInfo);
                    }
                }
            }
        }
    }

    final void notifyChanged() {
        if (changeObserver != null) {
            getUris().size();
        }
    }

    /**
     * Set by callers to replace the camera step.
     */
    public interface ImagePicker {
        void onImagePicked(Activity activity, int moduleId, int index);
    }

    public interface ChangeObserver {
    }
}
