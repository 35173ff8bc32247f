/*
 * Builds the Android Dialog shown for a shake result. The caller first uses create to map the
 * result type string to one ShakeDialog subclass, then calls createDialog with the ShakeModel.
 * createDialog inflates that subclass's layout, binds the fields of mShakeItem into the text and
 * image views, and wires the close icon and the result buttons. Every createDialog ends the same
 * way: it makes a Dialog with the dialog_dim style, runs it through setupWindow so it cannot be
 * cancelled and has a fixed width, and then attaches the content. Some texts are cut to one of two
 * shared character limits, with a trailing ellipsis.
 */
package com.valsaro.minebex.member.shake.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.common.MemberUtils;
import com.valsaro.minebex.member.shake.model.ShakeModel;
import com.valsaro.minebex.utils.DisplayUtils;

public final class ShakeDialogs {
    /**
     * Shared cap for the shorter text fields. A 25-character text becomes its first 20 characters
     * plus "...", 23 characters in all. A 20-character text is kept whole. Null or empty text is
     * set as null.
     */
    private static int shortTextLimit = 20;
    /**
     * Cap for subDesc in the topic, good product and talent dialogs. A 50-character subDesc shows
     * its first 40 characters plus "...".
     */
    private static int longTextLimit = 40;

    // Picks the dialog for a shake result type; unknown types give null.
    public static ShakeDialog create(String type, Context context){
        ShakeDialog dialog = null;
        // coupon and coupon_brand both end up in RedPacketDialog's createDialog, and item ends up
        // in BrandDialog's. Within each pair, the type stored for analytics differs.
        // RedPacketDialog also checks the model's mType.
        switch (type){
            case "martshow":
                dialog = new BrandDialog(context, type);
                break;
            case "buyergood":
                dialog = new GoodProductDialog(context, type);
                break;
            case "talent":
                dialog = new TalentDialog(context, type);
                break;
            case "topic":
                dialog = new HotTopicDialog(context, type);
                break;
            case "coupon":
                dialog = new CouponDialog(context, type);
                break;
            case "item":
                dialog = new ItemDialog(context, type);
                break;
            case "coupon_brand":
                dialog = new RedPacketDialog(context, type);
                break;
            case "shell":
                dialog = new ShellDialog(context, type);
                break;
            case "none":
                dialog = new NoneDialog(context, type);
                break;
        }
        return dialog;
    }

    /**
     * setCancelable(false) keeps the back key and outside touches from closing the dialog. The
     * close icon, or a button listener created with autoDismiss, is then what dismisses it.
     */
    public static void setupWindow(Dialog dialog, Context context){
        dialog.setCancelable(false);

        Window dialogWindow = dialog.getWindow();
        // Zero decor padding lets the content span the full width set below rather than being
        // inset by the window background.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // The width is the screen width from MemberUtils minus 75 dp converted by
        // DisplayUtils.dip2px. For example, if dip2px returns 225 on a 1080-pixel screen, the
        // dialog is 855 pixels wide. The height follows the content.
        lp.width = MemberUtils.getScreenWidth2(context) - DisplayUtils.dip2px(context, 75.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Adds nothing to RedPacketDialog. The coupon look comes from RedPacketDialog comparing the
     * model's mType with "coupon".
     */
    public static final class CouponDialog extends RedPacketDialog {
        protected CouponDialog(Context context, String type) {
            super(context, type);
        }
    }

    /**
     * Uses BrandDialog's layout and binding unchanged. Only the type string passed to analytics
     * differs.
     */
    public static final class ItemDialog extends BrandDialog {
        protected ItemDialog(Context context, String type) {
            super(context, type);
        }
    }

    public static final class HotTopicDialog extends ShakeDialog {

        protected HotTopicDialog(Context context, String type) {
            super(context, type);
        }

        /**
         * Inflates the topic layout with no parent and fills the view slots. It binds the title,
         * the main image, and the title background with member_img_title as defaultImageRes. desc
         * is capped at shortTextLimit, subDesc at longTextLimit, and the first button is bound.
         * The views come from the context argument, while setupWindow sizes the window with the
         * context given to the constructor.
         */
        @Override
        public final Dialog createDialog(Context context, final ShakeModel dialogModel) {
            View root = LayoutInflater.from(context).inflate(R.layout.member_dialog_shake_hot_topic, null);
            closeButton = (ImageView) root
                    .findViewById(R.id.iv_topic_close);
            titleText = (TextView) root.findViewById(R.id.tv_topic_title);
            mainImage = (ImageView) root.findViewById(R.id.iv_topic_image);
            titleBgImage = (ImageView) root.findViewById(R.id.iv_topic_title_bg);
            descText = (TextView) root.findViewById(R.id.tv_topic_text);
            extraDescText = (TextView) root.findViewById(R.id.tv_topic_text_desc);
            actionButton = (Button) root.findViewById(R.id.btn_ok);

            // The listener reads the dialog field when clicked. That field is assigned near the
            // end of this method, so the click can only arrive once the Dialog exists.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            titleText.setText(dialogModel.mShakeItem.title);
            ImageLoader.with(context).load(dialogModel.mShakeItem.mainImg).into(mainImage);

            ImageRequest titleBgRequest = ImageLoader.with(context).load(dialogModel.mShakeItem.titleBgImg);
            // The fallback resource is set on the request before into() starts loading into the
            // view.
            titleBgRequest.defaultImageRes = R.drawable.member_img_title;
            titleBgRequest.into(titleBgImage);

            // A null or empty desc is checked before length() is called, so missing text clears
            // the view instead of failing. Anything longer than shortTextLimit is cut and given
            // "...".
            descText.setText(TextUtils.isEmpty(dialogModel.mShakeItem.desc) ? null : dialogModel.mShakeItem.desc.length() <= shortTextLimit ? dialogModel.mShakeItem.desc : dialogModel.mShakeItem.desc.substring(0, shortTextLimit) + "...");
            extraDescText.setText(TextUtils.isEmpty(dialogModel.mShakeItem.subDesc) ? null : dialogModel.mShakeItem.subDesc.length() <= longTextLimit ? dialogModel.mShakeItem.subDesc : dialogModel.mShakeItem.subDesc.substring(0, longTextLimit) + "...");
            // Only the first entry of buttons is used, and extra entries are ignored. If the list
            // is null or empty, the button keeps its layout text and gets no tag or listener from
            // here.
            if (dialogModel.mShakeItem.buttons != null && !dialogModel.mShakeItem.buttons.isEmpty()) {
                actionButton.setText(dialogModel.mShakeItem.buttons.get(0).text);
                // toAds builds the Ads object from the button and the whole model. AdClickListener
                // later reads it back with getTag. The default constructor means the dialog is
                // dismissed before dispatch.
                actionButton.setTag(dialogModel.mShakeItem.buttons.get(0).toAds(dialogModel));
                actionButton.setOnClickListener(new AdClickListener(context));
            }

            // The Dialog is created only after every view is bound. setupWindow then fixes its
            // size and cancel behaviour before the inflated root becomes the content view.
            dialog = new Dialog(context, R.style.dialog_dim);
            ShakeDialogs.setupWindow(dialog, this.context);
            dialog.setContentView(root);

            return dialog;
        }
    }

    public static final class GoodProductDialog extends ShakeDialog {

        protected GoodProductDialog(Context context, String type) {
            super(context, type);
        }

        /**
         * The same steps as the topic dialog, but without desc. Only subDesc, capped at
         * longTextLimit, is shown beneath the title and images, and the title background falls
         * back to member_img_title.
         */
        @Override
        public final Dialog createDialog(Context context, final ShakeModel dialogModel) {
            View root = LayoutInflater.from(context).inflate(R.layout.member_dialog_shake_good_product, null);
            closeButton = (ImageView) root
                    .findViewById(R.id.iv_product_close);
            titleText = (TextView) root.findViewById(R.id.tv_product_title);
            mainImage = (ImageView) root.findViewById(R.id.iv_product_image);
            titleBgImage = (ImageView) root.findViewById(R.id.iv_product_title_bg);
            extraDescText = (TextView) root.findViewById(R.id.tv_product_text_desc);
            actionButton = (Button) root.findViewById(R.id.btn_ok);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            titleText.setText(dialogModel.mShakeItem.title);
            ImageLoader.with(context).load(dialogModel.mShakeItem.mainImg).into(mainImage);

            ImageRequest titleBgRequest = ImageLoader.with(context).load(dialogModel.mShakeItem.titleBgImg);
            titleBgRequest.defaultImageRes = R.drawable.member_img_title;
            titleBgRequest.into(titleBgImage);

            extraDescText.setText(TextUtils.isEmpty(dialogModel.mShakeItem.subDesc) ? null : dialogModel.mShakeItem.subDesc.length() <= longTextLimit ? dialogModel.mShakeItem.subDesc : dialogModel.mShakeItem.subDesc.substring(0, longTextLimit) + "...");
            if (dialogModel.mShakeItem.buttons != null && !dialogModel.mShakeItem.buttons.isEmpty()) {
                actionButton.setText(dialogModel.mShakeItem.buttons.get(0).text);
                actionButton.setTag(dialogModel.mShakeItem.buttons.get(0).toAds(dialogModel));
                actionButton.setOnClickListener(new AdClickListener(context));
            }

            dialog = new Dialog(context, R.style.dialog_dim);
            ShakeDialogs.setupWindow(dialog, this.context);
            dialog.setContentView(root);

            return dialog;
        }
    }

    /**
     * Not final because ItemDialog extends it. createDialog is final, so the item type always gets
     * this exact binding.
     */
    public static class BrandDialog extends ShakeDialog {

        protected BrandDialog(Context context, String type) {
            super(context, type);
        }

        /**
         * desc is capped at shortTextLimit, while subDesc and price are set as given with no cap.
         * Null values reach setText directly. The action button takes the first button entry and
         * dismisses the dialog on click.
         */
        @Override
        public final Dialog createDialog(Context context, final ShakeModel dialogModel) {
            View root = LayoutInflater.from(context).inflate(R.layout.member_dialog_shake_brand, null);
            closeButton = (ImageView) root
                    .findViewById(R.id.shake_close);
            titleText = (TextView) root.findViewById(R.id.shake_brand_title_tv);
            mainImage = (ImageView) root.findViewById(R.id.shake_brand_image);
            titleBgImage = (ImageView) root.findViewById(R.id.shake_brand_title_bg);
            primaryText = (TextView) root.findViewById(R.id.brand_desc1);
            secondaryText = (TextView) root.findViewById(R.id.brand_desc2);
            priceText = (TextView) root.findViewById(R.id.brand_prize_desc1);
            actionButton = (Button) root.findViewById(R.id.botton_button);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            titleText.setText(dialogModel.mShakeItem.title);
            ImageLoader.with(context).load(dialogModel.mShakeItem.mainImg).into(mainImage);

            ImageRequest titleBgRequest = ImageLoader.with(context).load(dialogModel.mShakeItem.titleBgImg);
            titleBgRequest.defaultImageRes = R.drawable.member_img_title;
            titleBgRequest.into(titleBgImage);

            primaryText.setText(TextUtils.isEmpty(dialogModel.mShakeItem.desc) ? null : dialogModel.mShakeItem.desc.length() <= shortTextLimit ? dialogModel.mShakeItem.desc : dialogModel.mShakeItem.desc.substring(0, shortTextLimit) + "...");
            secondaryText.setText(dialogModel.mShakeItem.subDesc);
            priceText.setText(dialogModel.mShakeItem.price);

            if (dialogModel.mShakeItem.buttons != null && !dialogModel.mShakeItem.buttons.isEmpty()) {
                actionButton.setText(dialogModel.mShakeItem.buttons.get(0).text);
                actionButton.setTag(dialogModel.mShakeItem.buttons.get(0).toAds(dialogModel));
                actionButton.setOnClickListener(new AdClickListener(context));
            }

            dialog = new Dialog(context, R.style.dialog_dim);
            ShakeDialogs.setupWindow(dialog, this.context);
            dialog.setContentView(root);

            return dialog;
        }
    }

    public static final class NoneDialog extends ShakeDialog {

        protected NoneDialog(Context context, String type) {
            super(context, type);
        }

        @Override
        public final Dialog createDialog(Context context, final ShakeModel dialogModel) {
            // Shown for "none". desc is uncapped, subDesc is capped at shortTextLimit, and the
            // main image falls back to member_img_minebex_cry.
            View root = LayoutInflater.from(context).inflate(R.layout.member_dialog_shake, null);
            closeButton = (ImageView) root
                    .findViewById(R.id.shake_close);
            primaryText = (TextView) root
                    .findViewById(R.id.shake_over_desc1);
            secondaryText = (TextView) root.findViewById(R.id.shake_over_desc2);
            actionButton = (Button) root.findViewById(R.id.botton_button);
            mainImage = (ImageView) root
                    .findViewById(R.id.shake_over_img);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            primaryText.setText(dialogModel.mShakeItem.desc);

            secondaryText.setText(TextUtils.isEmpty(dialogModel.mShakeItem.subDesc) ? null : dialogModel.mShakeItem.subDesc.length() <= shortTextLimit ? dialogModel.mShakeItem.subDesc : dialogModel.mShakeItem.subDesc.substring(0, shortTextLimit) + "...");

            // displayMode is set on the request from with() before load() is called, so it applies
            // to the main image request.
            ImageRequest request = ImageLoader.with(context);
            request.displayMode = 3;
            ImageRequest mainImageRequest = request.load(dialogModel.mShakeItem.mainImg);
            mainImageRequest.defaultImageRes = R.drawable.member_img_minebex_cry;
            mainImageRequest.into(mainImage);
            // The button binding matches the single-button dialogs: first entry only, and the
            // dialog is dismissed on click.
            if (dialogModel.mShakeItem.buttons != null && !dialogModel.mShakeItem.buttons.isEmpty()) {
                actionButton.setText(dialogModel.mShakeItem.buttons.get(0).text);
                actionButton.setTag(dialogModel.mShakeItem.buttons.get(0).toAds(dialogModel));
                actionButton.setOnClickListener(new AdClickListener(context));
            }
            dialog = new Dialog(context, R.style.dialog_dim);
            ShakeDialogs.setupWindow(dialog, this.context);
            dialog.setContentView(root);

            return dialog;
        }
    }

    /**
     * The main image falls back to member_img_minebex_happy, and the price background uses
     * priceBgImg over member_img_shell.
     */
    public static final class ShellDialog extends ShakeDialog {

        protected ShellDialog(Context context, String type) {
            super(context, type);
        }

        @Override
        public final Dialog createDialog(Context context, final ShakeModel dialogModel) {
            View root = LayoutInflater.from(context).inflate(R.layout.member_dialog_shake_shell, null);
            closeButton = (ImageView) root.findViewById(R.id.shake_close);
            mainImage = (ImageView) root.findViewById(R.id.share_shell_main_image);

            // In this layout the titleBgImage slot holds the price background, not a title
            // background.
            titleBgImage = (ImageView) root.findViewById(R.id.shake_shell_price_bg);
            primaryText = (TextView) root
                    .findViewById(R.id.shell_prize_desc1);
            secondaryText = (TextView) root
                    .findViewById(R.id.shell_prize_desc2);
            priceText = (TextView) root.findViewById(R.id.shake_shell_price);
            actionButton = (Button) root.findViewById(R.id.botton_button);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            ImageRequest mainImageRequest = ImageLoader.with(context).load(dialogModel.mShakeItem.mainImg);
            mainImageRequest.defaultImageRes = R.drawable.member_img_minebex_happy;
            mainImageRequest.into(mainImage);

            ImageRequest priceBgRequest = ImageLoader.with(context).load(dialogModel.mShakeItem.priceBgImg);
            priceBgRequest.defaultImageRes = R.drawable.member_img_shell;
            priceBgRequest.into(titleBgImage);

            primaryText.setText(dialogModel.mShakeItem.desc);

            secondaryText.setText(TextUtils.isEmpty(dialogModel.mShakeItem.subDesc) ? null : dialogModel.mShakeItem.subDesc.length() <= shortTextLimit ? dialogModel.mShakeItem.subDesc : dialogModel.mShakeItem.subDesc.substring(0, shortTextLimit) + "...");
            // price is set uncapped. When the price is null, setText receives null.
            priceText.setText(dialogModel.mShakeItem.price);
            if (dialogModel.mShakeItem.buttons != null && !dialogModel.mShakeItem.buttons.isEmpty()) {
                actionButton.setText(dialogModel.mShakeItem.buttons.get(0).text);
                actionButton.setTag(dialogModel.mShakeItem.buttons.get(0).toAds(dialogModel));
                actionButton.setOnClickListener(new AdClickListener(context));
            }
            dialog = new Dialog(context, R.style.dialog_dim);
            ShakeDialogs.setupWindow(dialog, this.context);
            dialog.setContentView(root);

            return dialog;
        }
    }

    /**
     * Serves coupon_brand directly and coupon through CouponDialog. Subclassing is allowed, but
     * createDialog is final, so both types share one binding.
     */
    public static class RedPacketDialog extends ShakeDialog {

        protected RedPacketDialog(Context context, String type) {
            super(context, type);
        }

        /**
         * Binds the main image with member_img_minebex_happy as the fallback, desc uncapped, and
         * subDesc capped at shortTextLimit. It then binds a price area that depends on the type,
         * and two buttons in place of the single action button.
         */
        @Override
        public final Dialog createDialog(Context context, final ShakeModel dialogModel) {
            View root = LayoutInflater.from(context).inflate(R.layout.member_dialog_shake_red_packet, null);

            closeButton = (ImageView) root.findViewById(R.id.shake_close);
            mainImage = (ImageView) root.findViewById(R.id.shake_red_packet_img);

            // As in ShellDialog, the titleBgImage slot carries the price background here.
            titleBgImage = (ImageView) root.findViewById(R.id.shake_red_packet_price_bg);
            primaryText = (TextView) root
                    .findViewById(R.id.shake_red_packet_desc1);
            secondaryText = (TextView) root.findViewById(R.id.shake_red_packet_desc2);
            priceText = (TextView) root.findViewById(R.id.shake_red_packet_price);

            leftButton = (Button) root.findViewById(R.id.botton_button_left);
            rightButton = (Button) root.findViewById(R.id.botton_button_right);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            ImageRequest mainImageRequest = ImageLoader.with(context).load(dialogModel.mShakeItem.mainImg);
            mainImageRequest.defaultImageRes = R.drawable.member_img_minebex_happy;
            mainImageRequest.into(mainImage);

            primaryText.setText(dialogModel.mShakeItem.desc);

            secondaryText.setText(TextUtils.isEmpty(dialogModel.mShakeItem.subDesc) ? null : dialogModel.mShakeItem.subDesc.length() <= shortTextLimit ? dialogModel.mShakeItem.subDesc : dialogModel.mShakeItem.subDesc.substring(0, shortTextLimit) + "...");

            // The branch follows the model's mType, not this dialog's type field. For coupon, the
            // price background loads with no fallback resource and the price text is hidden.
            // Otherwise the background falls back to member_img_ticket and the price is shown.
            // Visibility is set on both paths, so the result does not depend on the layout's
            // default.
            if (TextUtils.equals(dialogModel.mType, "coupon")) {
                ImageLoader.with(context).load(dialogModel.mShakeItem.priceBgImg).into(titleBgImage);
                priceText.setVisibility(View.GONE);
            } else {
                ImageRequest priceBgRequest = ImageLoader.with(context).load(dialogModel.mShakeItem.priceBgImg);
                priceBgRequest.defaultImageRes = R.drawable.member_img_ticket;
                priceBgRequest.into(titleBgImage);
                priceText.setVisibility(View.VISIBLE);
                priceText.setText(dialogModel.mShakeItem.price);
            }

            // Both buttons are filled from the first two entries, so a non-empty list must hold at
            // least two. Their listeners pass autoDismiss false, so the dialog stays open after
            // either tap and can still be closed with the close icon.
            if (dialogModel.mShakeItem.buttons != null && !dialogModel.mShakeItem.buttons.isEmpty()) {
                leftButton.setText(dialogModel.mShakeItem.buttons.get(0).text);
                leftButton.setTag(dialogModel.mShakeItem.buttons.get(0).toAds(dialogModel));
                leftButton.setOnClickListener(new AdClickListener(context, false));

                rightButton.setText(dialogModel.mShakeItem.buttons.get(1).text);
                rightButton.setTag(dialogModel.mShakeItem.buttons.get(1).toAds(dialogModel));
                rightButton.setOnClickListener(new AdClickListener(context, false));
            }


            dialog = new Dialog(context, R.style.dialog_dim);
            ShakeDialogs.setupWindow(dialog, this.context);
            dialog.setContentView(root);

            return dialog;
        }
    }

    public static final class TalentDialog extends ShakeDialog {

        protected TalentDialog(Context context, String type) {
            super(context, type);
        }

        /**
         * Inflates the talent layout. mainImage is shake_talent_icon, and titleBgImage is its
         * background with member_img_star as defaultImageRes. descText, the shake_talent_nick
         * view, gets desc capped at shortTextLimit. Two title and count pairs are set uncapped
         * from fansTitle, fansCount, saledTitle and saledCount.
         */
        @Override
        public final Dialog createDialog(Context context, final ShakeModel dialogModel) {
            View root = LayoutInflater.from(context).inflate(R.layout.member_dialog_shake_talent, null);
            closeButton = (ImageView) root.findViewById(R.id.shake_close);

            titleText = (TextView) root.findViewById(R.id.shake_talent_title_tv);
            mainImage = (ImageView) root.findViewById(R.id.shake_talent_icon);
            titleBgImage = (ImageView) root.findViewById(R.id.shake_talent_icon_bg);
            descText = (TextView) root.findViewById(R.id.shake_talent_nick);
            primaryText = (TextView) root.findViewById(R.id.shake_talent_fnas_title);
            countText = (TextView) root.findViewById(R.id.shake_talent_fnas_count);
            secondaryText = (TextView) root.findViewById(R.id.shake_talent_saled_title);
            saleCountText = (TextView) root.findViewById(R.id.shake_talent_saled_conut);
            extraDescText = (TextView) root.findViewById(R.id.shake_talent_desc);
            actionButton = (Button) root.findViewById(R.id.botton_button);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            titleText.setText(dialogModel.mShakeItem.title);
            ImageLoader.with(context).load(dialogModel.mShakeItem.mainImg).into(mainImage);

            ImageRequest titleBgRequest = ImageLoader.with(context).load(dialogModel.mShakeItem.titleBgImg);
            titleBgRequest.defaultImageRes = R.drawable.member_img_star;
            titleBgRequest.into(titleBgImage);

            descText.setText(TextUtils.isEmpty(dialogModel.mShakeItem.desc) ? null : dialogModel.mShakeItem.desc.length() <= shortTextLimit ? dialogModel.mShakeItem.desc : dialogModel.mShakeItem.desc.substring(0, shortTextLimit) + "...");
            primaryText.setText(dialogModel.mShakeItem.fansTitle);
            countText.setText(dialogModel.mShakeItem.fansCount);
            secondaryText.setText(dialogModel.mShakeItem.saledTitle);
            saleCountText.setText(dialogModel.mShakeItem.saledCount);
            // subDesc gets the longer cap. For example, a 45-character value shows 40 characters
            // plus "...".
            extraDescText.setText(TextUtils.isEmpty(dialogModel.mShakeItem.subDesc) ? null : dialogModel.mShakeItem.subDesc.length() <= longTextLimit ? dialogModel.mShakeItem.subDesc : dialogModel.mShakeItem.subDesc.substring(0, longTextLimit) + "...");
            // Only the first button entry is used, and the dialog is dismissed before dispatch.
            if (dialogModel.mShakeItem.buttons != null && !dialogModel.mShakeItem.buttons.isEmpty()) {
                actionButton.setText(dialogModel.mShakeItem.buttons.get(0).text);
                actionButton.setTag(dialogModel.mShakeItem.buttons.get(0).toAds(dialogModel));
                actionButton.setOnClickListener(new AdClickListener(context));
            }

            dialog = new Dialog(context, R.style.dialog_dim);
            ShakeDialogs.setupWindow(dialog, this.context);
            dialog.setContentView(root);

            return dialog;
        }
    }
}
