/*
 * Shows a share-poster dialog driven by a PosterShareModel and a poster type read from the
 * fragment arguments; type 1 uses the know_poster_add_exp_* layouts and any other type uses the
 * read-wiki and share-knowledge ones. onCreateView fills the visible dialog and starts an avatar
 * fetch whose bitmap is kept in avatarBitmap for later reuse. A share or save click builds a
 * separate off-screen template in createPosterView and captures it as a bitmap. It then hands that
 * bitmap either to the host activity's shareToPlatform or to PosterPermissionHelper, which calls
 * back into saveImage. While the dialog is shown, TaskPopupManager popups are locked; the fragment
 * is registered on EventBus from onCreateView to onDestroyView and dismisses itself on a
 * ShareResultEvent whose channel is "WeChat".
 */
package com.valsaro.minebex.forum.knowledge.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;

import com.minebex.common.share.model.ShareResultEvent;
import com.obterel.yuerbao.dialog.ForumDialogFragment;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.android.widget.RoundedImageView;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.knowledge.model.PosterShareModel;
import com.valsaro.minebex.forum.knowledge.request.EmptyRequest;
import com.valsaro.minebex.forum.task.TaskPopupManager;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 分享海报
 */
public class PosterDialogFragment extends ForumDialogFragment implements View.OnClickListener {

    /**
     * Stays 0 until onCreateView reads "poster_type"; only the value 1 switches layouts and
     * behaviour, and every other value takes the else branches.
     */
    private int posterType = 0;
    private PosterShareModel shareModel;
    /**
     * Written by the preload listener and read once by createPosterView, which then clears it, so
     * a second capture loads the avatar through ImageLoader again.
     */
    Bitmap avatarBitmap;


    /**
     * Passing the model and type as arguments lets them survive fragment recreation;
     * putSerializable requires PosterShareModel to be Serializable.
     */
    public static PosterDialogFragment newInstance(PosterShareModel shareModel, int posterType) {
        Bundle args = new Bundle();
        args.putSerializable("poster_shar_model", shareModel);
        args.putInt("poster_type", posterType);

        PosterDialogFragment fragment = new PosterDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Same as the two-argument factory, plus the wiki id stored under "wiki_id".
     */
    public static PosterDialogFragment newInstance(PosterShareModel shareModel, int posterType, String wikiId) {
        Bundle args = new Bundle();
        args.putSerializable("poster_shar_model", shareModel);
        args.putInt("poster_type", posterType);
        args.putString("wiki_id", wikiId);

        PosterDialogFragment fragment = new PosterDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public PosterDialogFragment() {
        // Set in the constructor so the style is in place before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_NoActionBar_NoCenterDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Assumes non-null arguments, so the fragment must be created through one of the
        // newInstance factories.
        posterType = getArguments().getInt("poster_type");
        View view;
        if (posterType == 1) {
            view = inflater
                    .inflate(R.layout.know_poster_add_exp_dialog, container, false);
        } else {
            view = inflater
                    .inflate(R.layout.know_poster_read_wiki_dialog, container, false);
        }

        PosterShareModel shareModel = (PosterShareModel) getArguments()
                .getSerializable("poster_shar_model");
        this.shareModel = shareModel;
        // Both strings must be non-empty; the percent is colored only where it occurs inside the
        // description, for example "beat 80% of users" with "80%" gives start 5 and a span over 5
        // to 8, while a percent that does not occur leaves the text uncolored but still shown.
        if (!TextUtils.isEmpty(shareModel.mBeatDesc) && !TextUtils.isEmpty(shareModel.mBeatPercent)) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(shareModel.mBeatDesc);
            final int start = shareModel.mBeatDesc.indexOf(shareModel.mBeatPercent);
            if (start >= 0) {
                ssb.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#ff4965")),
                        start,
                        start + shareModel.mBeatPercent.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            TextView tvBeatPercent = view.findViewById(R.id.tv_beat_percent);
            tvBeatPercent.setVisibility(View.VISIBLE);
            tvBeatPercent.setText(ssb);
        }
        // preload the avatar so the poster can reuse the bitmap
        ImageRequest request = ImageLoader.with(this);
        request.placeholderType = 2;
        ImageRequest avatarRequest = request.load(shareModel.mUserInfo.mAvatar);
        avatarRequest.scaleType = -Integer.MAX_VALUE + 1;
        // The fetch has no target view, so the loaded image reaches the fragment only through this
        // listener.
        avatarRequest.loadListener = new ImageLoadListener() {
            @Override
            public void onLoadStarted(View view) {
            }

            @Override
            public void onLoadSuccessed(View view, String imageUrl, Object imgObj) {
                // Keeps the result only when it is a Bitmap and the host activity is still alive;
                // failures leave avatarBitmap null, and createPosterView then falls back to
                // loading the avatar directly.
                if (imgObj != null && imgObj instanceof Bitmap && getActivity() != null && !getActivity()
                        .isFinishing()) {
                    avatarBitmap = (Bitmap) imgObj;
                }
            }

            @Override
            public void onLoadFailed(View view, String imageUrl, String s) {
            }
        };
        avatarRequest.fetch();

        TextView tvShareMonCount = view.findViewById(R.id.tv_count_desc);
        tvShareMonCount.setText(Integer.toString(shareModel.mCount));

        // Type 1 fills content, wiki title, top title and top description; other types set only
        // the wiki title, in a differently named view.
        if (posterType == 1) {
            TextView tvContent = view.findViewById(R.id.tv_add_content);
            tvContent.setText(shareModel.mContent);
            TextView tvWikiTitle = view.findViewById(R.id.tv_wiki_title);
            tvWikiTitle.setText(shareModel.mWikiTitle);
            TextView tvTopTitle = view.findViewById(R.id.tv_publish_success);
            tvTopTitle.setText(shareModel.mTopTitle);
            TextView tvTopDesc = view.findViewById(R.id.tv_publish_success_desc);
            tvTopDesc.setText(shareModel.mTopDesc);
        } else {
            TextView tvWikiTitle = view.findViewById(R.id.tv_read_wiki_title);
            tvWikiTitle.setText(shareModel.mWikiTitle);
        }

        TextView tvShareCountHint = view.findViewById(R.id.tv_share_count_hint);
        tvShareCountHint.setText(shareModel.mShareMonDesc);

        // 底部按钮
        view.findViewById(R.id.tv_share_wet_chat_firends).setOnClickListener(this);
        view.findViewById(R.id.tv_share_wet_chat_cicle).setOnClickListener(this);
        view.findViewById(R.id.tv_save_img).setOnClickListener(this);

        view.findViewById(R.id.ll_main_container).setOnClickListener(this);
        view.findViewById(R.id.iv_dialog_close).setOnClickListener(this);
        view.setOnClickListener(this);
        // Paired with the unregister in onDestroyView; greenrobot EventBus rejects a second
        // registration of the same subscriber, so the pairing must be kept.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops ShareResultEvent delivery once the view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog returns null when the fragment is not shown as a dialog, in which case no show
        // or dismiss listeners are installed.
        final Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        final PosterDialogFragment fragment = this;
        // Show locks and dismiss unlocks TaskPopupManager, so each lock is released when the
        // dialog goes away.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                TaskPopupManager.getInstance().lockPopup();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                TaskPopupManager.getInstance().unlockPopup();
                // Only type 1 goes further on dismiss: it finishes a still-running host activity
                // and posts an EmptyRequest on the default EventBus.
                if (fragment.posterType != 1) {
                    return;
                }
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
                EventBus.getDefault().post(new EmptyRequest());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close ids dismiss without rendering a poster bitmap.
        if (id == R.id.rl_dialog_root || id == R.id.iv_dialog_close) {
            dismissAllowingStateLoss();
            return;
        }

        // The poster is rebuilt and captured on every click that reaches this point, using the
        // current shareModel, before the id is matched.
        Bitmap posterBitmap = ForumViewHelper.captureViewBitmap(createPosterView(shareModel), true);
        // Casts the host to BaseActivity, so this dialog must be shown from a BaseActivity.
        BaseActivity activity = (BaseActivity) getActivity();
        // Holds the single "type" key, set to "0", "1" or "2" according to the button; the tracked
        // action string depends only on posterType.
        final ArrayMap<String, String> params = new ArrayMap<>(1);
        String action;
        if (posterType == 1) {
            action = "育儿_经验打卡_操作点击";
        } else {
            action = "育儿_阅读打卡_操作点击";
        }
        // Both share buttons pass only the captured bitmap; they differ in the first argument to
        // shareToPlatform and in the tracked type.
        if (id == R.id.tv_share_wet_chat_firends) {
            activity.shareToPlatform(2, null, null, null,
                    null, null, 0, posterBitmap);
            params.put("type", "0");
            EventTracker.getInstance()
                    .trackEvent(activity, action, params);
        } else if (id == R.id.tv_share_wet_chat_cicle) {
            activity.shareToPlatform(9, null, null, null,
                    null, null, 0, posterBitmap);
            params.put("type", "1");
            EventTracker.getInstance()
                    .trackEvent(activity, action, params);
        } else if (id == R.id.tv_save_img) {
            params.put("type", "2");
            EventTracker.getInstance()
                    .trackEvent(activity, action, params);
            // The bitmap is saved either at once or after the storage permission is granted,
            // through PosterPermissionHelper calling saveImage.
            PosterPermissionHelper.saveWithPermission(this, posterBitmap);
        }
    }

    /**
     * Dismisses first, then inserts the bitmap into MediaStore with the current time in
     * milliseconds as its title; any exception along the way is caught and ends in the failure
     * toast instead of the success one.
     */
    void saveImage(Bitmap posterBitmap) {
        try {
            dismissAllowingStateLoss();
            MediaStore.Images.Media.insertImage(
                    getContext().getContentResolver(),
                    posterBitmap,
                    String.valueOf(System.currentTimeMillis()),
                    "description");
            ToastUtils.showShortToast("图片保存到相册成功");
            // Asks the media scanner to scan the external storage root so galleries pick up the
            // new image.
            getContext().sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + Environment.getExternalStorageDirectory()))
            );
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils.showShortToast("图片保存到相册失败");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards every result; the helper acts only on request code 1.
        PosterPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Inflates a detached template with no parent, so it is sized only through the container width
     * set below and never shown on screen.
     */
    private View createPosterView(PosterShareModel shareModel) {
        FragmentActivity context = getActivity();
        View view;
        if (posterType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.know_poster_add_exp_template, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.know_poster_share_know_template, null);
        }

        View containerView = view.findViewById(R.id.ll_main_container);
        ViewGroup.LayoutParams containerLp = containerView.getLayoutParams();
        // The width is 686/750 of the screen width using integer math, for example 1080 px gives
        // 1080 * 686 / 750 = 987.
        int pxPosterWidth = DisplayUtils.getScreenWidth() * 686 / 750;
        containerLp.width = pxPosterWidth;

        // 头像
        RoundedImageView ivAvatar = view.findViewById(R.id.iv_avatar);
        // Uses the preloaded bitmap once and clears it; otherwise the avatar is requested straight
        // into ivAvatar with the same placeholder and scale settings as the preload.
        if (avatarBitmap == null) {
            ImageRequest request = ImageLoader.with(this);
            request.placeholderType = 2;
            ImageRequest avatarRequest = request.load(shareModel.mUserInfo.mAvatar);
            avatarRequest.scaleType = -Integer.MAX_VALUE + 1;
            avatarRequest.into(ivAvatar);
        } else {
            ivAvatar.setImageBitmap(avatarBitmap);
            avatarBitmap = null;
        }

        TextView tvNick = view.findViewById(R.id.tv_nick);
        tvNick.setText(shareModel.mUserInfo.mNick);

        TextView tvShareMonCount = view.findViewById(R.id.tv_count_desc);
        tvShareMonCount.setText(Integer.toString(shareModel.mCount));

        // Applies the same highlight rule as the dialog, written into tv_over_percent on the
        // template.
        if (!TextUtils.isEmpty(shareModel.mBeatDesc) && !TextUtils.isEmpty(shareModel.mBeatPercent)) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(shareModel.mBeatDesc);
            final int start = shareModel.mBeatDesc.indexOf(shareModel.mBeatPercent);
            if (start >= 0) {
                ssb.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#ff4965")),
                        start,
                        start + shareModel.mBeatPercent.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            TextView tvOverPercent = view.findViewById(R.id.tv_over_percent);
            tvOverPercent.setVisibility(View.VISIBLE);
            tvOverPercent.setText(ssb);
        }
        if (posterType == 1) {
            TextView tvContent = view.findViewById(R.id.tv_add_content);
            tvContent.setText(shareModel.mContent);
            TextView tvWikiTitle = view.findViewById(R.id.tv_wiki_title);
            tvWikiTitle.setText(shareModel.mWikiTitle);
        } else {
            TextView tvWikiTitle = view.findViewById(R.id.tv_read_wiki_title);
            tvWikiTitle.setText(shareModel.mWikiTitle);
        }

        ImageView iv_qr_code = view.findViewById(R.id.iv_qr_code);
        try {
            // Encodes mTarget as a 70 dp QR image; any exception hides the QR view so the rest of
            // the poster still renders.
            Bitmap qrBitmap = ForumViewHelper.createQrCode(shareModel.mTarget, DisplayUtils.dpToPx(70), 0);
            iv_qr_code.setImageBitmap(qrBitmap);
            iv_qr_code.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            iv_qr_code.setVisibility(View.GONE);
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Called by EventBus on the main thread; events from any other channel are ignored and leave
     * the dialog open.
     */
    public void onEventMainThread(ShareResultEvent shareEvent) {
        if (!TextUtils.equals(shareEvent.channel, "WeChat")) {
            return;
        }
        dismissAllowingStateLoss();
    }

    @Override
    public final float getDimAmount() {
        // Overrides the dim behind the dialog with a fixed 0.8.
        return 0.8f;
    }
}
