/*
 * Builds a dialog page that shows a WeChat QR code for the captain community, in one of two modes
 * chosen by bean.type. With type 1 it shows group codes from bean.mWxInfoList, and a refresh
 * button cycles through them. Any other type shows a single advisor account from bean.wxUrl and
 * bean.wxName, with a copy button. Each code shown goes through loadQrCode, which records its URL
 * in currentQrUrl so the save button saves the code currently on screen. The close, save and
 * ignore buttons get different tags when bean.mScene is "seven_day_task", and in that scene the
 * ignore button also sends a different request before dismissing.
 */
package com.valsaro.minebex.captain.community;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.community.request.CapatainCommunityUploadRequest;
import com.valsaro.minebex.captain.community.request.CaptainAddAdvisorWechatRequest;
import com.valsaro.minebex.captain.home.common.HomePlaceholder;
import com.valsaro.minebex.captain.home.bean.CaptainCommunityBean;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ViewUtils;

import de.greenrobot.event.EventBus;

/**
 * 显示二维码
 */
public final class AdvisorWxPage extends CaptainCommunityDialog.CommunityDialogPresenter {

    private TextView titleText;
    private TextView messageText;
    private ImageView qrCodeImage;
    private View qrRefreshButton;
    TextView wxNameText;
    View copyButton;
    private View saveImageButton;
    private View ignoreButton;
    private View closeButton;
    private ImageView gestureAnimImage;

    /**
     * Position in bean.mWxInfoList of the group code being shown; createView resets it to 0, and
     * the refresh handler advances it with wrap-around.
     */
    int wxIndex = 0;
    /**
     * URL last passed to loadQrCode, empty until then; the save button reads it, so saving follows
     * whichever code the refresh button last switched to.
     */
    String currentQrUrl = "";

    public AdvisorWxPage(CaptainCommunityDialog dialog, CaptainCommunityBean item) {
        super(dialog, item);
    }

    @Override
    public final View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.captain_community_dialog, container, false);
        titleText = view.findViewById(R.id.title);
        messageText = view.findViewById(R.id.message);
        qrCodeImage = view.findViewById(R.id.qr_code_img);
        qrRefreshButton = view.findViewById(R.id.qr_code_refresh);
        wxNameText = view.findViewById(R.id.wx_name);
        copyButton = view.findViewById(R.id.btn_copy);
        saveImageButton = view.findViewById(R.id.btn_save_img);
        ignoreButton = view.findViewById(R.id.btn_ignore);
        closeButton = view.findViewById(R.id.btn_close);
        gestureAnimImage = view.findViewById(R.id.iv_gesture_anim);

        // Mode 1 lists group codes, and every other type value takes the single-advisor branch
        // below. The default message set in each branch is replaced further down when bean.message
        // is not empty.
        if (1 == bean.type) {
            messageText.setText("参与培训活动，领取专属福利\n自购省钱，分享赚钱");
            // Refresh is only offered when there is more than one group code to cycle through.
            if (bean.mWxInfoList != null && bean.mWxInfoList.size() > 1) {
                qrRefreshButton.setVisibility(View.VISIBLE);
            } else {
                qrRefreshButton.setVisibility(View.GONE);
            }
            qrRefreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cycles forward and wraps: with three entries the index goes 0, 1, 2, 0. The
                    // size check keeps the get call away from a null or empty list.
                    if (bean.mWxInfoList != null && bean.mWxInfoList.size() > 0) {
                        if (wxIndex < bean.mWxInfoList.size() - 1) {
                            wxIndex++;
                        } else {
                            wxIndex = 0;
                        }
                        CaptainCommunityBean.WxInfo wxInfo = bean.mWxInfoList.get(wxIndex);
                        loadQrCode(wxInfo.wxUrl);
                        wxNameText.setText("微信群：" + wxInfo.wxName);
                    }
                }
            });
            copyButton.setVisibility(View.GONE);
            // Starts from the first entry each time the view is built; if the list is null or
            // empty, no code is loaded and currentQrUrl stays empty, so the save button does
            // nothing.
            wxIndex = 0;
            if (bean.mWxInfoList != null && bean.mWxInfoList.size() > 0) {
                CaptainCommunityBean.WxInfo wxInfo = bean.mWxInfoList.get(wxIndex);
                loadQrCode(wxInfo.wxUrl);
                wxNameText.setText("微信群：" + wxInfo.wxName);
            }
        } else {
            messageText.setText("我是你的官方导师，加我微信\n进行1对1辅导，带你赚钱带你飞哦");
            qrRefreshButton.setVisibility(View.GONE);
            wxNameText.setText("微信号：" + bean.wxName);
            copyButton.setVisibility(View.VISIBLE);
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies bean.wxName, the same account shown in wxNameText.
                    AppUtils3.copyToClipboard(copyButton.getContext(), bean.wxName, "示例导师");
                    ToastUtils.showShortToast("复制成功");
                }
            });
            loadQrCode(bean.wxUrl);
        }

        // The cast requires the gesture image's layout params to be FrameLayout params. Width and
        // height from the bean are truncated to int, and the margins convert 15 and 20 dp to
        // pixels for the current screen density.
        if (bean.gesutureAnimIcon != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) gestureAnimImage.getLayoutParams();
            params.width = (int) bean.gesutureAnimIcon.width;
            params.height = (int) bean.gesutureAnimIcon.height;
            params.topMargin = DeviceInfo2.dipToPx(gestureAnimImage.getContext(), 15.0F);
            params.rightMargin = DeviceInfo2.dipToPx(gestureAnimImage.getContext(), 20.0F);
            gestureAnimImage.setLayoutParams(params);
            Glide.with(gestureAnimImage.getContext()).load(bean.gesutureAnimIcon.img).into(gestureAnimImage);
            gestureAnimImage.setVisibility(View.VISIBLE);
        } else {
            gestureAnimImage.setVisibility(View.GONE);
        }

        // Runs after both mode branches, so a non-empty bean.message takes precedence over the
        // hard-coded default text.
        if (!TextUtils.isEmpty(bean.message)) {
            ViewUtils.setFormattedTextOrGone(messageText, bean.message);
        }

        titleText.setText(bean.title);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissAllowingStateLoss();
            }
        });

        // Tags are chosen per scene so the seven-day-task dialog can be told apart from the
        // generic one.
        if ("seven_day_task".equals(bean.mScene)) {
            ViewBindHelper.setViewTag(closeButton, "团长tab_团长7日任务_添加导师弹窗_关闭");
        } else {
            ViewBindHelper.setViewTag(closeButton, "关闭");
        }

        saveImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is saved until a non-empty URL has been loaded.
                if (!TextUtils.isEmpty(currentQrUrl)) {
                    CaptainCommunityPermissionHelper.saveImageWithPermission(dialog, currentQrUrl);
                }
            }
        });

        if ("seven_day_task".equals(bean.mScene)) {
            ViewBindHelper.setViewTag(saveImageButton, "团长tab_团长7日任务_添加导师弹窗_保存二维码");
        } else {
            ViewBindHelper.setViewTag(saveImageButton, "保存二维码");
        }

        ignoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In the seven-day-task scene the button sends CaptainAddAdvisorWechatRequest and,
                // on a successful response, posts a HomePlaceholder event on the default EventBus.
                // Other scenes send a CapatainCommunityUploadRequest with no parameters. In both
                // cases the dialog is dismissed right after sending, without waiting for the
                // response.
                if ("seven_day_task".equals(bean.mScene)) {
                    CaptainAddAdvisorWechatRequest request = new CaptainAddAdvisorWechatRequest();
                    request.setRequestListener(new RequestListener<CommonData>() {
                        @Override
                        public void onSuccess(CommonData item) {
                            if (item != null && item.success) {
                                EventBus.getDefault().post(new HomePlaceholder());
                            }
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Exception e) {
                        }
                    });
                    RequestSender.send(request);
                    dialog.dismissAllowingStateLoss();
                } else {
                    RequestSender.send(new CapatainCommunityUploadRequest());
                    dialog.dismissAllowingStateLoss();
                }
            }
        });

        if ("seven_day_task".equals(bean.mScene)) {
            ViewBindHelper.setViewTag(ignoreButton, "团长tab_团长7日任务_添加导师弹窗_我已添加");
        } else {
            ViewBindHelper.setViewTag(ignoreButton, "不再提醒");
        }

        CaptainCommunityDialog.markShown(bean);
        return view;
    }

    /**
     * Records the URL before the emptiness check, so an empty URL also clears currentQrUrl, and
     * the image view keeps whatever it showed before.
     */
    final void loadQrCode(String qrUrl) {
        this.currentQrUrl = qrUrl;
        if (TextUtils.isEmpty(currentQrUrl)) {
            return;
        }
        ImageLoader.with(qrCodeImage.getContext()).load(this.currentQrUrl).into(this.qrCodeImage);
    }
}
