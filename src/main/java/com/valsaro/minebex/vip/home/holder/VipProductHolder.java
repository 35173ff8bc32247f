/*
 * Binds one product card: image, title, price, optional HTML description, commission text and a
 * share button, and attaches tracking data to the card and the button. Clicking the card opens the
 * item's target. The share button opens its own target unless that target is "share". In that case
 * it copies the item's share details into the shared VipShareManager, shows a loading dialog, and
 * asks a QrCodeHelper to render the template with one link per supported channel, reporting back
 * through a ShareImageCallback.
 */
package com.valsaro.minebex.vip.home.holder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.LoadingDialog;
import com.valsaro.minebex.vip.R;
import com.valsaro.minebex.vip.util.AdsNavigator;
import com.valsaro.minebex.vip.util.VipTextUtils;
import com.valsaro.minebex.vip.home.manager.ShareImageCallback;
import com.valsaro.minebex.vip.home.manager.VipShareManager;
import com.valsaro.minebex.vip.home.model.VipProductItem;

import com.minebex.android.hbautumn.helper.QrCodeHelper;

import java.util.ArrayList;
import java.util.List;

public class VipProductHolder extends BaseVipProductRecyclerHolder<VipProductItem> {

    private View rootView;
    private TextView shareButton;
    private TextView priceView;
    private TextView descView;
    private TextView cmsView;
    private TextView titleView;
    private ImageView imageView;
    private Context context;
    private IconPromotionView promotionView;

    /**
     * Shared across clicks; each share click overwrites its iid, shareInfo and template fields
     * with the current item's values.
     */
    VipShareManager shareManager;

    protected VipProductHolder() {
        super(null);
    }

    @Override
    protected final boolean bindItemData(VipProductItem item) {
        return bindProduct(item);
    }

    /**
     * Returns a new object holding only the viewName entry of neZhaData, or null when the name is
     * empty, the data is null or the key is absent; e.g. {"分享赚钱": a, "分享赚钱商品": b} with "分享赚钱"
     * gives {"分享赚钱": a}.
     */
    private static JsonObject extractNeZhaData(String viewName, JsonObject neZhaData) {
        if (TextUtils.isEmpty(viewName) || neZhaData == null) {
            return null;
        } else {
            JsonObject result = new JsonObject();
            JsonElement viewData = neZhaData.get(viewName);
            if (viewData != null) {
                result.add(viewName, viewData);
            } else {
                return null;
            }
            return result;
        }
    }

    private boolean bindProduct(final VipProductItem item) {
        if (null == item) {
            return false;
        }

        // Listeners are replaced on every bind and capture the current item, so a recycled card
        // opens the right target.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsNavigator.openAd(v.getContext(), item.mTarget);
            }
        });

        promotionView.setIconPromotionList(item.mIconPromotions);
        ImageLoader.with(context)
                .load(item.mImg)
                .into(imageView);
        titleView.setText(item.mTitle);
        // mPrice goes through formatTrimmedDecimal with 100 and is prefixed with the yuan sign.
        String priceText = "¥" + AppUtils3.formatTrimmedDecimal(item.mPrice, 100);

        priceView.setText(priceText);

        // An empty description hides the view but keeps its space (INVISIBLE); otherwise the text
        // is parsed as HTML.
        if (!TextUtils.isEmpty(item.mDesc)) {
            descView.setText(Html.fromHtml(item.mDesc));
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.INVISIBLE);
        }

        VipTextUtils.setTextOrHide(cmsView, item.getCms());
        shareButton.setText(item.mShareBtnText);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exact, case-sensitive match on "share"; any other value is opened as a link
                // instead.
                if ("share".equals(item.mShareBtnTarget)) {
                    if (shareManager != null) {
                        // The item's share data is stored on the manager first, because every
                        // later step reads it from there.
                        shareManager.iid = item.mIId;
                        shareManager.shareInfo = item.mShareInfo;
                        shareManager.templateName = item.mTemplateName;
                        shareManager.templateData = item.mTemplateData;

                        // 显示加载框
                        String loadingMessage = shareManager.context.getString(R.string.loading_message);
                        if (shareManager.context != null) {
                            // A BaseActivity shows its own loading dialog; otherwise the old
                            // dialog is dismissed and a new one is shown, but only when the
                            // message differs from the one stored.
                            if (shareManager.context instanceof BaseActivity) {
                                ((BaseActivity) shareManager.context).showLoadingDialog(loadingMessage);
                            } else if (!TextUtils.equals(loadingMessage, shareManager.loadingMessage)) {
                                shareManager.dismissLoadingDialog();
                                shareManager.loadingMessage = loadingMessage;
                                shareManager.loadingDialog = new LoadingDialog(shareManager.context, loadingMessage);
                                shareManager.loadingDialog.setCancelable(true);
                                shareManager.loadingDialog.show();
                            }
                        }

                        // A handler is supplied only when the context is a BaseActivity, and null
                        // otherwise.
                        ShareImageCallback callback = new ShareImageCallback(shareManager,
                                shareManager.context instanceof BaseActivity ? ((BaseActivity) shareManager.context).getHandler() : null);
                        // Without a template name, nothing is generated.
                        if (!TextUtils.isEmpty(shareManager.templateName)) {
                            // 按分享渠道收集链接
                            List<String> links = new ArrayList<>();
                            // channels is created once and then cleared on each share, and it is
                            // filled in step with links, so each index pairs a link with its
                            // channel.
                            if (shareManager.channels == null) {
                                shareManager.channels = new ArrayList<>();
                            } else {
                                shareManager.channels.clear();
                            }
                            // Only timeline and saveimage are checked, in that fixed order; e.g.
                            // mChannel containing both gives links [timeline link, saveimage link]
                            // and channels [timeline, saveimage].
                            if (shareManager.shareInfo.mChannel.contains("timeline")) {
                                links.add(shareManager.shareInfo.getOverrideLink("timeline"));
                                shareManager.channels.add("timeline");
                            }
                            if (shareManager.shareInfo.mChannel.contains("saveimage")) {
                                links.add(shareManager.shareInfo.getOverrideLink("saveimage"));
                                shareManager.channels.add("saveimage");
                            }
                            // If no supported channel matched, no QR image is requested.
                            if (links.size() > 0) {
                                // The helper is created once, when both context and container
                                // exist, and then reused; its listener is set only at creation.
                                if (shareManager.qrCodeHelper == null && shareManager.context != null && shareManager.container != null) {
                                    shareManager.qrCodeHelper = new QrCodeHelper(shareManager.context, shareManager.container);
                                    shareManager.qrCodeHelper.listener = callback;
                                }
                                if (shareManager.qrCodeHelper != null) {
                                    // A missing or non-object templateData is replaced with an
                                    // empty JsonObject.
                                    shareManager.qrCodeHelper.generate(shareManager.templateName,
                                            shareManager.templateData != null && shareManager.templateData.isJsonObject()
                                                    ? shareManager.templateData.getAsJsonObject() : new JsonObject(),
                                            links, 120);
                                }
                            }
                        }
                    }
                } else {
                    // Any other target is opened directly, with no loading dialog or QR step.
                    AdsNavigator.openAd(v.getContext(), item.mShareBtnTarget);
                }
            }
        });

        // Each view gets only its own slice of the tracking data, or null when that slice is
        // missing.
        ViewBindHelper.manualBindItemData(shareButton, extractNeZhaData("分享赚钱", item.getNeZha()));
        ViewBindHelper.manualBindItemData(rootView, extractNeZhaData("分享赚钱商品", item.getNeZha()));

        return true;
    }

}
