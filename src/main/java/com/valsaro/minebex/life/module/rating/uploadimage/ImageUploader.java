package com.valsaro.minebex.life.module.rating.uploadimage;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.e.StringListHolder;
import com.valsaro.minebex.life.LifeConstants;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the rating page's row of upload slots: filled (Done) slots come first, then one Ready slot,
 * then Hidden ones. A slot reacts to taps only once it has been activated. A tap on the Ready slot
 * asks for a photo through OnTakePhotoListener; the photo comes back through
 * handleActivityResult, is shown in the slot and uploaded, and the next slot then opens.
 */
public class ImageUploader {

    /**
     * requestCode layout: uploaderIndex * 1000 + sourceType * 100 + imageIndex
     */
    public static int encodeRequestCode(int uploaderIndex, int sourceType, int imageIndex) {
        return uploaderIndex * 1000 + sourceType * 100 + imageIndex;
    }

    public static int decodeUploaderIndex(int requestCode) {
        return requestCode / 1000;
    }

    public static int decodeImageIndex(int requestCode) {
        return requestCode % 100;
    }

    /**
     * The index of this uploader in its screen's list, packed into the camera request codes.
     */
    public int uploaderIndex;

    private final Activity activity;
    private final List<UploadImageView> images = new ArrayList<>(9);
    private com.valsaro.minebex.utils.ImageUploader uploader;
    private OnImageChangedListener onImageChangedListener;
    private OnTakePhotoListener onTakePhotoListener;
    private OnTipClickListener onTipClickListener;

    private final UploadImageView.UploadImageListener listener = new UploadImageView.UploadImageListener() {
        @Override
        public void onImageClick(UploadImageView sender) {
            switch (sender.getState()) {
                case Ready:
                    if (onTakePhotoListener != null) {
                        onTakePhotoListener.onTakePhoto(activity, uploaderIndex, images.indexOf(sender));
                    }
                    break;
                case Done: {
                    // The viewer gets the uris of the leading Done run and reports deletions back
                    // through StringListHolder.
                    Intent intent = new Intent();
                    intent.setClass(activity, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/base/delete_display_image"));
                    intent.putExtra("images", getImages());
                    intent.putExtra("index", images.indexOf(sender));
                    PageNavigator.startActivityZoom(activity, intent);
                    if (!EventBus.getDefault().isRegistered(ImageUploader.this)) {
                        EventBus.getDefault().register(ImageUploader.this);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onImageRemove(UploadImageView sender) {
            if (sender.getState() == UploadStatus.Uploading && uploader != null) {
                uploader.release();
            }
            removeImage(sender);
        }
    };

    public ImageUploader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Adds a slot at the end of the row. Its sub-tip opens the photo tips.
     */
    public void addImageView(UploadImageView view) {
        images.add(view);
        View tip = view.findViewById(R.id.upload_img_sub_tip);
        if (tip != null) {
            tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTipClickListener != null) {
                        onTipClickListener.onClick(v);
                    }
                }
            });
        }
    }

    public UploadImageView getImageView(int index) {
        if (index < 0 || index >= images.size()) {
            return null;
        }
        return images.get(index);
    }

    /**
     * Lets the slot at index react to taps and deletes.
     */
    public void activate(int index) {
        UploadImageView view = getImageView(index);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setOnImageChangedListener(OnImageChangedListener listener) {
        this.onImageChangedListener = listener;
    }

    public void setOnTakePhotoListener(OnTakePhotoListener listener) {
        this.onTakePhotoListener = listener;
    }

    public void setOnTipClickListener(OnTipClickListener listener) {
        this.onTipClickListener = listener;
    }

    /**
     * The uris of the uploaded images, in slot order; stops at the first slot that is not Done.
     */
    public ArrayList<String> getImages() {
        ArrayList<String> res = new ArrayList<>();
        for (UploadImageView image : images) {
            if (image.getState() != UploadStatus.Done) {
                break;
            }
            res.add(image.getUri());
        }
        return res;
    }

    /**
     * The camera wrote the photo to LifeConstants.IMAGE_DIR/upload.jpg; it is shown in the slot
     * named by the request code and uploaded. An unreadable photo leaves the slot Ready.
     */
    public void handleActivityResult(int requestCode, Intent data) {
        final UploadImageView view = getImageView(decodeImageIndex(requestCode));
        if (view == null) {
            return;
        }
        String imgPath = LifeConstants.IMAGE_DIR + "upload.jpg";
        try {
            view.setImage(imgPath);
            view.setState(UploadStatus.Uploading);
        } catch (IOException e) {
            e.printStackTrace();
            view.setState(UploadStatus.Ready);
            ToastUtils.showShortToastRes(R.string.err_invalid_picture);
            return;
        }
        if (uploader == null) {
            uploader = new com.valsaro.minebex.utils.ImageUploader<>(activity);
        }
        uploader.setCallback(new com.valsaro.minebex.utils.ImageUploader.ResultCallback() {
            @Override
            public void onSuccess(String filePath, String imgUrl) {
                view.setState(UploadStatus.Done);
                view.setUri(imgUrl);
                view.setFilePath(filePath);
                int index = images.indexOf(view);
                // The next slot opens as Ready, unless this was the last slot.
                if (index >= 0 && index != images.size() - 1) {
                    images.get(index + 1).setState(UploadStatus.Ready);
                    activate(index + 1);
                }
                notifyChanged();
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showShortToast(errorMsg);
                view.setState(UploadStatus.Ready);
            }
        });
        uploader.uploadRequest("life", imgPath, false);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(StringListHolder holder) {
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

    /**
     * Later slots shift one place left, copying state and image, up to the first Hidden slot; the
     * last slot then becomes Ready (if it was Done) or Hidden (if it was Ready).
     */
    private void removeImage(UploadImageView view) {
        int i = images.indexOf(view);
        if (i < 0) {
            return;
        }
        if (i != images.size() - 1) {
            UploadImageView imageView;
            for (int j = i; j < images.size() - 1; j++) {
                imageView = images.get(j + 1);
                images.get(j).setState(imageView.getState());
                if (imageView.getState() == UploadStatus.Hidden) {
                    break;
                } else if (imageView.getState() != UploadStatus.Ready) {
                    images.get(j).setImage(imageView);
                }
            }
            imageView = images.get(images.size() - 1);
            if (imageView.getState() == UploadStatus.Ready) {
                imageView.setState(UploadStatus.Hidden);
            } else if (imageView.getState() == UploadStatus.Done) {
                imageView.setState(UploadStatus.Ready);
            }
        } else {
            view.setState(UploadStatus.Ready);
        }
        notifyChanged();
    }

    /**
     * Cancels a running upload and stops listening for deletions from the viewer.
     */
    public void release() {
        if (uploader != null) {
            uploader.release();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public ArrayList<ImageInfo> getImageInfos() {
        ArrayList<ImageInfo> res = new ArrayList<>(images.size());
        for (UploadImageView image : images) {
            res.add(image.toImageInfo());
        }
        return res;
    }

    /**
     * Entries are matched to slots by index; every slot that is not Hidden is activated again.
     */
    public void restoreImages(ArrayList<ImageInfo> infos) {
        if (infos == null) {
            return;
        }
        for (int i = 0; i < images.size() && i < infos.size(); i++) {
            ImageInfo info = infos.get(i);
            if (info != null) {
                images.get(i).restoreFromInfo(info);
                if (info.state != UploadStatus.Hidden) {
                    activate(i);
                }
            }
        }
        notifyChanged();
    }

    private void notifyChanged() {
        if (onImageChangedListener != null) {
            onImageChangedListener.onImageChanged(getImages().size());
        }
    }

    public interface OnImageChangedListener {
        void onImageChanged(int count);
    }

    public interface OnTakePhotoListener {
        void onTakePhoto(Activity context, int uploaderIndex, int imageIndex);
    }

    public interface OnTipClickListener {
        void onClick(View v);
    }
}
