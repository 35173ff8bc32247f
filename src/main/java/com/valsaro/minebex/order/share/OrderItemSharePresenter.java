/*
 * Loads share data for an order item, optionally renders share images from a template, then shows
 * a share dialog and carries out the channel the user picks. requestShareData sends the request,
 * and on success the data is kept in shareData. Images are then generated for the timeline and
 * saveimage platforms through a QrCodeHelper, and its load callback builds the header view and
 * shows the ShareDialog. onShareDialogClick later reads shareData, platforms and the generated
 * bitmaps to call the activity's shareToPlatform. The activity and AutumnManager are held weakly
 * and read through get() each time, so either may be null by then.
 */
package com.valsaro.minebex.order.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbautumn.loader.ImageLoadCallback;
import com.minebex.android.hbautumn.image.QrCodeHelper;
import com.minebex.android.hbautumn.viewholder.ViewHolderFactory;
import com.minebex.common.share.util.ShareUtils;
import com.minebex.common.share.view.ShareDialog;
import com.minebex.common.share.view.listener.ShareDialogListener;
import com.google.gson.JsonObject;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.order.model.OrderItemShareData;
import com.valsaro.minebex.order.request.GetOrderItemShareDataRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class OrderItemSharePresenter implements ShareDialogListener {

    /**
     * Only the two-argument constructor is public, and it is the one that sets the weak
     * references.
     */
    private OrderItemSharePresenter() {
    }

    /**
     * Weak references to the activity and the AutumnManager, so this presenter does not keep them
     * alive.
     */
    WeakReference<BaseActivity> activityRef;
    WeakReference<AutumnManager> autumnRef;
    /**
     * Platform names in the same order as the image URLs passed to imageGenerator, so a name's
     * index here is the index of its bitmap.
     */
    List<String> platforms;
    /**
     * Created once, on the first response that has image URLs, and reused after that.
     */
    QrCodeHelper imageGenerator;
    /**
     * Latest successful response, read by the image callback, the header view and the click
     * handler.
     */
    OrderItemShareData shareData;
    /**
     * Built once, on the first templated header, and reused for later headers.
     */
    ViewHolderFactory templateHolder;

    public OrderItemSharePresenter(Context activity, AutumnManager autumnManager) {
        // Any context that is not a BaseActivity is stored as a null reference, so loading
        // dialogs, the share dialog and sharing are skipped.
        if (activity instanceof BaseActivity) {
            this.activityRef = new WeakReference<>((BaseActivity) activity);
        } else {
            this.activityRef = new WeakReference<>(null);
        }
        this.autumnRef = new WeakReference<>(autumnManager);
    }

    private GetOrderItemShareDataRequest shareRequest;
    private String orderItemId;

    /**
     * While an earlier request is unfinished, a new call returns at once and orderItemId keeps the
     * earlier item. cancelRequest clears the way for a new request.
     */
    public final void requestShareData(final String item_iid) {
        if (shareRequest != null && !shareRequest.isFinish()) { //防重复提交
            return;
        }
        this.orderItemId = item_iid;
        shareRequest = new GetOrderItemShareDataRequest();
        shareRequest.setOrderItemId(item_iid);
        shareRequest.setRequestListener(new RequestListener<OrderItemShareData>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(OrderItemShareData data) {
                if (data.success) {
                    if (data != null) {
                        shareData = data;
                        final Handler handler;
                        // The handler is taken from the activity and given to the image callback;
                        // it is null when the activity is gone.
                        Context context = activityRef.get();
                        if (context != null) {
                            handler = ((BaseActivity) context).getHandler();
                        } else {
                            handler = null;
                        }

                        // onLoadSuccess is the only place the dialog is shown. onLoadFailure
                        // shows a toast and then still opens the dialog, so sharing goes on
                        // without generated images.
                        final ImageLoadCallback qrInfoCallback = new ImageLoadCallback(handler) {
                            @Override
                            public void onLoadSuccess() {
                                hideLoading();
                                if (shareData != null) {
                                    BaseActivity activity = activityRef.get();
                                    if (activity != null) {
                                        if (shareDialog == null) {
                                            shareDialog = new ShareDialog();
                                        }
                                        shareDialog.setHeaderView(createHeaderView(shareData.header, shareData.price));
                                        shareDialog.lineNum = shareData.lineNum;
                                        shareDialog.show(activity, shareData.platform, OrderItemSharePresenter.this);
                                    }
                                }
                            }

                            @Override
                            public void onLoadFailure() {
                                hideLoading();
                                ToastUtils.showShortToast("图片加载失败");
                                onLoadSuccess();
                            }
                        };

                        // Images are generated only when the response names an image template.
                        if (shareData.autumnImage != null && !TextUtils.isEmpty(shareData.autumnImage.templateName)) {
                            List<String> imageUrls = new ArrayList<>();
                            // The list is reused and cleared so it holds only this response's
                            // platforms, which keeps its indexes in step with the new bitmaps.
                            if (platforms == null) {
                                platforms = new ArrayList<>();
                            } else {
                                platforms.clear();
                            }
                            // timeline is checked before saveimage, and both lists grow together.
                            // Example: with both platforms, platforms is [timeline, saveimage] and
                            // saveimage later gets bitmap 1; with only saveimage, it gets bitmap
                            // 0.
                            if (shareData.platform.contains("timeline")) {
                                imageUrls.add(shareData.getOverrideLink("timeline"));
                                platforms.add("timeline");
                            }
                            if (shareData.platform.contains("saveimage")) {
                                imageUrls.add(shareData.getOverrideLink("saveimage"));
                                platforms.add("saveimage");
                            }
                            if (imageUrls.size() > 0) {
                                // The callback is attached only when the helper is created, so
                                // later responses reuse the first callback and its handler. It
                                // still shows current data because it reads the shareData field,
                                // not a local copy.
                                if (imageGenerator == null) {
                                    Context context1 = activityRef.get();
                                    AutumnManager autumnManager = autumnRef.get();
                                    if (context1 != null && autumnManager != null) {
                                        imageGenerator = new QrCodeHelper(context1, autumnManager);
                                        imageGenerator.imageLoadCallback = qrInfoCallback;
                                    }
                                }
                                if (imageGenerator != null) {
                                    // Template data that is missing or not a JSON object is
                                    // replaced by an empty object.
                                    imageGenerator.load(
                                            shareData.autumnImage.templateName,
                                            (shareData.autumnImage.templateData != null && shareData.autumnImage.templateData.isJsonObject()) ? (shareData.autumnImage.templateData.getAsJsonObject()) : (new JsonObject()),
                                            imageUrls, shareData.autumnImage.qrSize);
                                }
                            }
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(data.message)) {
                        com.valsaro.minebex.utils.ToastUtils.showShortToast(data.message);
                        hideLoading();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // Network errors only close the loading dialog; no message is shown.
                hideLoading();
            }

        });
        // The loading dialog is shown after sending, and the image callback or a failure path
        // closes it.
        RequestSender.send(shareRequest);
        showLoading();
    }

    /**
     * Both loading helpers do nothing once the activity has been collected.
     */
    private void showLoading() {
        BaseActivity activity = activityRef.get();
        if (activity != null) {
            activity.showLoadingDialog();
        }
    }

    final void hideLoading() {
        BaseActivity activity = activityRef.get();
        if (activity != null) {
            activity.dismissLoadingDialog();
        }
    }

    /**
     * Returns null for a null header. With a template name and both references alive, the template
     * is rendered into a new full-width RelativeLayout. Otherwise the fixed share layout is
     * inflated and filled from the header's text fields. cashback receives shareData.price from
     * the caller.
     */
    private View createHeaderView(OrderItemShareData.Header header, int cashback) {
        View view;
        if (header != null) {
            if (!TextUtils.isEmpty(header.templateName)) {
                AutumnManager autumnManager = autumnRef.get();
                BaseActivity activity = activityRef.get();
                if (autumnManager != null && activity != null) {
                    if (templateHolder == null) {
                        ViewHolderFactory.Builder builder = new ViewHolderFactory.Builder(activity);
                        builder.engine = autumnManager;
                        templateHolder = builder.build();
                    }
                    RelativeLayout layout = new RelativeLayout(activity);
                    view = layout;
                    // Full width and height from content, with the rendered template centred
                    // horizontally.
                    layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    layout.setGravity(Gravity.CENTER_HORIZONTAL);
                    templateHolder.render(layout, header.templateData, header.templateName);
                } else {
                    //fallback
                    view = LayoutInflater.from(AppGlobals.getApplication()).inflate(R.layout.trade_order_share_topview, null);
                    TextView tvTitle = view.findViewById(R.id.tv_share_title);
                    TextView tvDesc = view.findViewById(R.id.tv_share_desc);
                    TextView tvDescLine2 = view.findViewById(R.id.tv_share_desc_line2);
                    TextView tvAction = view.findViewById(R.id.tv_action);

                    // Each text view is hidden when its header field is empty; otherwise
                    // setHtmlText shows it and sets the text.
                    if (TextUtils.isEmpty(header.dialogTitleV2)) {
                        tvTitle.setVisibility(View.GONE);
                    } else {
                        tvTitle.setVisibility(View.VISIBLE);
                        setHtmlText(tvTitle, header.dialogTitleV2);
                    }

                    if (TextUtils.isEmpty(header.dialogDescV2)) {
                        tvDesc.setVisibility(View.GONE);
                    } else {
                        tvDesc.setVisibility(View.VISIBLE);
                        String desc = header.dialogDescV2;
                        // The @@cashback@@ placeholder is replaced by the formatted price; text
                        // without it is used as is.
                        if (desc.contains("@@cashback@@")) {
                            desc = desc.replace("@@cashback@@", AppUtils3.formatTrimmedDecimal(cashback, 100));
                        }
                        setHtmlText(tvDesc, desc);
                    }

                    if (TextUtils.isEmpty(header.dialogDescLine2)) {
                        tvDescLine2.setVisibility(View.GONE);
                    } else {
                        tvDescLine2.setVisibility(View.VISIBLE);
                        setHtmlText(tvDescLine2, header.dialogDescLine2);
                    }

                    if (TextUtils.isEmpty(header.targetText)) {
                        tvAction.setVisibility(View.GONE);
                    } else {
                        tvAction.setVisibility(View.VISIBLE);
                        setHtmlText(tvAction, header.targetText);

                        // The action opens header.targetUrl through AdRouter, wrapped as an Ads
                        // target, and the activity is looked up at click time.
                        tvAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Ads ads = new Ads();
                                ads.target = header.targetUrl;
                                AdRouter.openAd(ads, activityRef.get());
                            }
                        });
                    }
                }
            } else {
                // Same filling as the fallback above, used when the header names no template.
                view = LayoutInflater.from(AppGlobals.getApplication()).inflate(R.layout.trade_order_share_topview, null);
                TextView tvTitle = view.findViewById(R.id.tv_share_title);
                TextView tvDesc = view.findViewById(R.id.tv_share_desc);
                TextView tvDescLine2 = view.findViewById(R.id.tv_share_desc_line2);
                TextView tvAction = view.findViewById(R.id.tv_action);

                if (TextUtils.isEmpty(header.dialogTitleV2)) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                    setHtmlText(tvTitle, header.dialogTitleV2);
                }

                if (TextUtils.isEmpty(header.dialogDescV2)) {
                    tvDesc.setVisibility(View.GONE);
                } else {
                    tvDesc.setVisibility(View.VISIBLE);
                    String desc = header.dialogDescV2;
                    if (desc.contains("@@cashback@@")) {
                        desc = desc.replace("@@cashback@@", AppUtils3.formatTrimmedDecimal(cashback, 100));
                    }
                    setHtmlText(tvDesc, desc);
                }

                if (TextUtils.isEmpty(header.dialogDescLine2)) {
                    tvDescLine2.setVisibility(View.GONE);
                } else {
                    tvDescLine2.setVisibility(View.VISIBLE);
                    setHtmlText(tvDescLine2, header.dialogDescLine2);
                }

                if (TextUtils.isEmpty(header.targetText)) {
                    tvAction.setVisibility(View.GONE);
                } else {
                    tvAction.setVisibility(View.VISIBLE);
                    setHtmlText(tvAction, header.targetText);

                    tvAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Ads ads = new Ads();
                            ads.target = header.targetUrl;
                            AdRouter.openAd(ads, activityRef.get());
                        }
                    });
                }
            }
        } else {
            view = null;
        }

        return view;
    }

    /**
     * Hides the view for null or empty html. Newlines become <br> because HTML rendering treats a
     * plain newline as a space; for example a\nb becomes a<br>b and only then shows on two lines.
     */
    static void setHtmlText(TextView textView, String html) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(html)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            String tval = html;
            if (!TextUtils.isEmpty(tval)) {
                tval = tval.replace("\n", "<br>");
            }
            textView.setText(Html.fromHtml(tval));
        }
    }

    /**
     * Created on first display and reused, so later shows set a new header view and line count on
     * the same dialog.
     */
    ShareDialog shareDialog;

    /**
     * Finishes an unfinished request and clears the field so the guard in requestShareData lets
     * the next call through. A finished request is left in place, and the guard does not block on
     * it.
     */
    public final void cancelRequest() {
        if (shareRequest != null && !shareRequest.isFinish()) {
            shareRequest.finish();
            shareRequest = null;
        }
    }

    /**
     * Nothing is done on dismiss, so shareData and the generated bitmaps stay for the next show.
     */
    @Override
    public void onShareDialogDismiss() {

    }

    @Override
    public void onShareDialogClick(int channelType) {
        BaseActivity activity = activityRef.get();
        if (shareData != null && activity != null) {
            String channel = ShareUtils.getChannelName(channelType);
            // The mini program id and path are sent only for channel type 2 with a non-null
            // miniprogram; in any other case they are empty strings.
            String miniAppId = shareData.miniprogram != null && channelType == 2 ? shareData.miniprogram.miniprogramId : "";
            String miniAppPath = shareData.miniprogram != null && channelType == 2 ? shareData.miniprogram.miniprogramPath : "";
            String content = shareData.desc;
            // Each channel may have its own link, looked up by the channel name from ShareUtils.
            String contentUrl = shareData.getOverrideLink(channel);
            String imageUrl = shareData.icon;
            String title = shareData.title;
            // The title also serves as the QR code title.
            String qrCodeTitle = shareData.title;
            Bitmap imageBmp = null;
            // A generated bitmap is passed only for a channel that was among this response's image
            // platforms, and the channel's position in platforms picks the bitmap.
            if (imageGenerator != null && platforms != null && !platforms.isEmpty() && platforms.contains(channel)) {
                int index = platforms.indexOf(channel);
                imageBmp = imageGenerator.getBitmap(index);
            }
            activity.shareToPlatform(channelType, content, contentUrl, imageUrl, title, qrCodeTitle, 0, imageBmp, null, false, null, miniAppId, miniAppPath, true);
        }
    }
}
