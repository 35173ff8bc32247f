/*
 * Builds the popup dialogs shown for a shake result, with one ShakeDialog subclass for each result
 * type. A caller asks getDialog for a type string, which creates that type's dialog object on
 * first use and caches it in a static map. The caller then calls buildDialog with a ShakeModel,
 * which inflates a layout, fills its views from model.mShakeItem and wraps it in a new Dialog.
 * Every buildDialog follows the same steps: bind views, make the close icon dismiss, load images,
 * cap description lengths with truncateText, wire buttons to ShakeButtonListener, and size the
 * window with applyDialogStyle. ItemDialog and CouponDialog add no code and reuse the layouts of
 * BrandDialog and RedPacketDialog.
 */
package com.valsaro.minebex.module.shake.views;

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

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.shake.model.ShakeModel;
import com.valsaro.minebex.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;

/**
 * All of its own members are static; the per-instance state lives in the nested ShakeDialog
 * subclasses.
 */
public class ShakeDialogs {

    /**
     * Maps a type string to its single ShakeDialog, which getDialog creates lazily. The map starts
     * null and is public, so other code can read or replace entries. A cached entry keeps the
     * Context it was created with, because buildDialog styles the window with this.context.
     */
    public static HashMap<String, ShakeDialog> dialogCache;
    /**
     * Character limits passed to truncateText: 20 for short lines such as desc1 or a subtitle, 40
     * (below) for longer body text.
     */
    private static int SHORT_DESC_LENGTH = 20;
    private static int LONG_DESC_LENGTH = 40;

    /**
     * Returns the cached dialog for type, or creates, stores and returns one on a miss. The
     * returned object is not yet a shown Dialog; the caller still needs buildDialog to get one.
     */
    public static ShakeDialog getDialog(String type, Context context) {
        // The map is created on the first call rather than at class load, and later calls reuse
        // it.
        if (dialogCache == null) {
            dialogCache = new HashMap<String, ShakeDialog>();
        }
        ShakeDialog dialog = dialogCache.get(type);
        // Only a miss builds a new instance. The context passed here therefore matters only the
        // first time a type is requested; later calls return the cached object with its original
        // context.
        if (dialog == null) {
            // A null type reaches this switch only on a miss and throws NullPointerException. An
            // unlisted type matches no case and stores nothing, so the method returns null.
            switch (type) {
                // item gets ItemDialog, which inherits BrandDialog's layout, so it looks the same
                // as martshow.
                case "item":
                    dialogCache.put("item", new ItemDialog(context));
                    break;
                case "martshow":
                    dialogCache.put("martshow", new BrandDialog(context));
                    break;
                // coupon and coupon_brand both run RedPacketDialog.buildDialog, which tells them
                // apart by model.mType rather than by class.
                case "coupon":
                    dialogCache.put("coupon", new CouponDialog(context));
                    break;
                case "none":
                    dialogCache.put("none", new NoneDialog(context));
                    break;
                case "shell":
                    dialogCache.put("shell", new ShellDialog(context));
                    break;
                case "talent":
                    dialogCache.put("talent", new TalentDialog(context));
                    break;
                case "topic":
                    dialogCache.put("topic", new TopicDialog(context));
                    break;
                case "buyergood":
                    dialogCache.put("buyergood", new GoodProductDialog(context));
                    break;
                case "coupon_brand":
                    dialogCache.put("coupon_brand", new RedPacketDialog(context));
                    break;
            }
            // The entry is read back from the map, so the method returns the just-stored instance,
            // or null when no case matched.
            dialog = dialogCache.get(type);
        }
        return dialog;
    }

    /**
     * Returns null for a null or empty string and returns the text unchanged when it has at most
     * length characters. Otherwise it keeps the first length characters and appends three dots.
     * With length 20, a 25-character string becomes 20 characters plus "..." (23 in all), while a
     * 20-character string is left alone. A cut result is therefore three characters longer than
     * the limit.
     */
    private static String truncateText(String text, int length) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        if (text.length() > length) {
            text = text.substring(0, length);
            text += "...";
        }
        return text;
    }

    /**
     * Each buildDialog calls this right after creating its Dialog and before setContentView, so
     * the size applies to the window that will hold the layout.
     */
    public static void applyDialogStyle(Dialog dialog, Context context) {
        // Back presses and outside taps do not close the dialog; the close icon is the way out
        // that this code wires up.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // Clears the decor view's padding so the content can fill the width set below.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the screen width less 75dp. For example, a 1080-pixel screen where 75dp
        // converts to 225 pixels gives 855 pixels. Height follows the content.
        lp.width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, 75.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Shown for buyergood: a title over a title background, an image, one body text capped at 40
     * characters and one button.
     */
    public static class GoodProductDialog extends ShakeDialog {
        protected GoodProductDialog(Context context) {
            super(context);
            Class<Hack> hackClass = Hack.class;
        }

        @Override
        public Dialog buildDialog(final Context context, ShakeModel model) {
            View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_shake_good_product, null);
            closeButton = (ImageView) dialogLayout.findViewById(R.id.iv_product_close);
            titleView = (TextView) dialogLayout.findViewById(R.id.tv_product_title);
            imageView = (ImageView) dialogLayout.findViewById(R.id.iv_product_image);
            titleBgView = (ImageView) dialogLayout.findViewById(R.id.iv_product_title_bg);
            bodyView = (TextView) dialogLayout.findViewById(R.id.tv_product_text_desc);
            button = (Button) dialogLayout.findViewById(R.id.btn_ok);

            closeButton.setOnClickListener(new View.OnClickListener() {
                {
                    Class<Hack> hackClass = Hack.class;
                }

                @Override
                public void onClick(View v) {
                    // Reads the dialog field when clicked, not when the listener is made, so it
                    // dismisses whichever dialog this instance built most recently.
                    NBSEventTrace.onClickEvent(v);
                    dialog.dismiss();
                }
            });

            titleView.setText(model.mShakeItem.mTitle);
            ImageLoader.with(context).load(model.mShakeItem.mImg).placeholderMiddle().into(imageView);
            ImageLoader.with(context).load(model.mShakeItem.mTitleBg).placeholderMiddle().placeholder(R.drawable.img_title).into(titleBgView);
            // If mDesc2 is null or empty, truncateText returns null, which setText shows as empty
            // text.
            bodyView.setText(truncateText(model.mShakeItem.mDesc2, LONG_DESC_LENGTH));
            // Only the first button entry is used. With a null or empty list, the button keeps its
            // layout text and gets no listener.
            if (model.mShakeItem.mButtons != null && !model.mShakeItem.mButtons.isEmpty()) {
                button.setText(model.mShakeItem.mButtons.get(0).mText);
                button.setOnClickListener(new ShakeButtonListener(context, model.mShakeItem.mButtons.get(0).mTarget));
            }

            // The dialog field is assigned only here, after the close listener was attached; that
            // listener still works because it reads the field at click time.
            dialog = new Dialog(context, R.style.dialog_dim);
            // Passes this.context, the context held from construction, rather than the context
            // argument. The width is therefore measured with the cached instance's context.
            applyDialogStyle(dialog, this.context);
            dialog.setContentView(dialogLayout);
            return dialog;
        }
    }

    /**
     * Shown for none: two description lines with the second capped at 20 characters, an image with
     * img_minebex_cry as its placeholder, and one button.
     */
    public static class NoneDialog extends ShakeDialog {
        protected NoneDialog(Context context) {
            super(context);
            Class<Hack> hackClass = Hack.class;
        }

        @Override
        public Dialog buildDialog(final Context context, ShakeModel model) {
            View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_shake, null);
            closeButton = (ImageView) dialogLayout.findViewById(R.id.shake_close);
            desc1View = (TextView) dialogLayout.findViewById(R.id.shake_over_desc1);
            desc2View = (TextView) dialogLayout.findViewById(R.id.shake_over_desc2);
            button = (Button) dialogLayout.findViewById(R.id.botton_button);
            imageView = (ImageView) dialogLayout.findViewById(R.id.shake_over_img);

            closeButton.setOnClickListener(new View.OnClickListener() {
                {
                    Class<Hack> hackClass = Hack.class;
                }

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    dialog.dismiss();
                }
            });

            desc1View.setText(model.mShakeItem.mDesc1);
            // Only the second line is capped; mDesc1 goes in as given.
            desc2View.setText(truncateText(model.mShakeItem.mDesc2, SHORT_DESC_LENGTH));

            ImageLoader.with(context).placeholderMiddle().load(model.mShakeItem.mImg).placeholder(R.drawable.img_minebex_cry).into(imageView);
            // Same single-button rule as the other one-button dialogs: the first entry only,
            // skipped when the list is null or empty.
            if (model.mShakeItem.mButtons != null && !model.mShakeItem.mButtons.isEmpty()) {
                button.setText(model.mShakeItem.mButtons.get(0).mText);
                button.setOnClickListener(new ShakeButtonListener(context, model.mShakeItem.mButtons.get(0).mTarget));
            }

            dialog = new Dialog(context, R.style.dialog_dim);
            applyDialogStyle(dialog, this.context);
            dialog.setContentView(dialogLayout);

            return dialog;
        }
    }

    /**
     * Shown for topic: like GoodProductDialog, with an added subtitle from mDesc1 capped at 20
     * characters above the 40-character body.
     */
    public static class TopicDialog extends ShakeDialog {
        protected TopicDialog(Context context) {
            super(context);
            Class<Hack> hackClass = Hack.class;
        }

        @Override
        public Dialog buildDialog(final Context context, ShakeModel model) {
            View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_shake_hot_topic, null);
            closeButton = (ImageView) dialogLayout.findViewById(R.id.iv_topic_close);
            titleView = (TextView) dialogLayout.findViewById(R.id.tv_topic_title);
            imageView = (ImageView) dialogLayout.findViewById(R.id.iv_topic_image);
            titleBgView = (ImageView) dialogLayout.findViewById(R.id.iv_topic_title_bg);
            subtitleView = (TextView) dialogLayout.findViewById(R.id.tv_topic_text);
            bodyView = (TextView) dialogLayout.findViewById(R.id.tv_topic_text_desc);
            button = (Button) dialogLayout.findViewById(R.id.btn_ok);

            closeButton.setOnClickListener(new View.OnClickListener() {
                {
                    Class<Hack> hackClass = Hack.class;
                }

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    dialog.dismiss();
                }
            });

            titleView.setText(model.mShakeItem.mTitle);
            ImageLoader.with(context).load(model.mShakeItem.mImg).placeholderMiddle().into(imageView);
            ImageLoader.with(context).load(model.mShakeItem.mTitleBg).placeholderMiddle().placeholder(R.drawable.img_title).into(titleBgView);
            // Two limits apply in one dialog: 20 for the subtitle and 40 for the body, so a
            // 30-character mDesc1 is cut to 20 plus dots.
            subtitleView.setText(truncateText(model.mShakeItem.mDesc1, SHORT_DESC_LENGTH));
            bodyView.setText(truncateText(model.mShakeItem.mDesc2, LONG_DESC_LENGTH));
            if (model.mShakeItem.mButtons != null && !model.mShakeItem.mButtons.isEmpty()) {
                button.setText(model.mShakeItem.mButtons.get(0).mText);
                button.setOnClickListener(new ShakeButtonListener(context, model.mShakeItem.mButtons.get(0).mTarget));
            }

            dialog = new Dialog(context, R.style.dialog_dim);
            applyDialogStyle(dialog, this.context);
            dialog.setContentView(dialogLayout);
            return dialog;
        }
    }

    /**
     * Shown for shell: a main image, a price background, two descriptions, the price text and one
     * button.
     */
    public static class ShellDialog extends ShakeDialog {
        protected ShellDialog(Context context) {
            super(context);
            Class<Hack> hackClass = Hack.class;
        }

        @Override
        public Dialog buildDialog(final Context context, ShakeModel model) {
            View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_shake_shell, null);
            closeButton = (ImageView) dialogLayout.findViewById(R.id.shake_close);
            imageView = (ImageView) dialogLayout.findViewById(R.id.share_shell_main_image);
            titleBgView = (ImageView) dialogLayout.findViewById(R.id.shake_shell_price_bg);
            desc1View = (TextView) dialogLayout.findViewById(R.id.shell_prize_desc1);
            desc2View = (TextView) dialogLayout.findViewById(R.id.shell_prize_desc2);
            priceView = (TextView) dialogLayout.findViewById(R.id.shake_shell_price);
            button = (Button) dialogLayout.findViewById(R.id.botton_button);

            closeButton.setOnClickListener(new View.OnClickListener() {
                {
                    Class<Hack> hackClass = Hack.class;
                }

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    dialog.dismiss();
                }
            });

            ImageLoader.with(context).load(model.mShakeItem.mImg).placeholderMiddle().placeholder(R.drawable.img_minebex_happy).into(imageView);
            // The price background uses placeholderLarge with img_shell, unlike the middle-sized
            // placeholder on the main image.
            ImageLoader.with(context).load(model.mShakeItem.mPriceBg).placeholderLarge().placeholder(R.drawable.img_shell).into(titleBgView);
            desc1View.setText(model.mShakeItem.mDesc1);
            desc2View.setText(truncateText(model.mShakeItem.mDesc2, SHORT_DESC_LENGTH));
            // mPrice is set as given, with no truncation.
            priceView.setText(model.mShakeItem.mPrice);
            if (model.mShakeItem.mButtons != null && !model.mShakeItem.mButtons.isEmpty()) {
                button.setText(model.mShakeItem.mButtons.get(0).mText);
                button.setOnClickListener(new ShakeButtonListener(context, model.mShakeItem.mButtons.get(0).mTarget));
            }

            dialog = new Dialog(context, R.style.dialog_dim);
            applyDialogStyle(dialog, this.context);
            dialog.setContentView(dialogLayout);
            return dialog;
        }
    }

    /**
     * Shown for talent and fills the most views of any dialog here: title, icon, nickname, fans
     * and sold titles with their counts, body text and one button.
     */
    public static class TalentDialog extends ShakeDialog {
        protected TalentDialog(Context context) {
            super(context);
            Class<Hack> hackClass = Hack.class;
        }

        @Override
        public Dialog buildDialog(final Context context, ShakeModel model) {
            View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_shake_talent, null);
            closeButton = (ImageView) dialogLayout.findViewById(R.id.shake_close);
            titleView = (TextView) dialogLayout.findViewById(R.id.shake_talent_title_tv);
            imageView = (ImageView) dialogLayout.findViewById(R.id.shake_talent_icon);
            titleBgView = (ImageView) dialogLayout.findViewById(R.id.shake_talent_icon_bg);
            subtitleView = (TextView) dialogLayout.findViewById(R.id.shake_talent_nick);
            desc1View = (TextView) dialogLayout.findViewById(R.id.shake_talent_fnas_title);
            countView = (TextView) dialogLayout.findViewById(R.id.shake_talent_fnas_count);
            desc2View = (TextView) dialogLayout.findViewById(R.id.shake_talent_saled_title);
            saledCountView = (TextView) dialogLayout.findViewById(R.id.shake_talent_saled_conut);
            bodyView = (TextView) dialogLayout.findViewById(R.id.shake_talent_desc);
            button = (Button) dialogLayout.findViewById(R.id.botton_button);

            closeButton.setOnClickListener(new View.OnClickListener() {
                {
                    Class<Hack> hackClass = Hack.class;
                }

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    dialog.dismiss();
                }
            });

            titleView.setText(model.mShakeItem.mTitle);
            ImageLoader.with(context).load(model.mShakeItem.mImg).placeholderMiddle().into(imageView);
            // The icon background uses img_star as its placeholder instead of the img_title used
            // by the brand, topic and product dialogs.
            ImageLoader.with(context).load(model.mShakeItem.mTitleBg).placeholderMiddle().placeholder(R.drawable.img_star).into(titleBgView);
            subtitleView.setText(truncateText(model.mShakeItem.mDesc1, SHORT_DESC_LENGTH));
            // The fans and sold titles and counts go in as given, with no truncation; only the
            // nickname (20) and body (40) are capped.
            desc1View.setText(model.mShakeItem.mFansTitle);
            countView.setText(model.mShakeItem.mFansCount);
            desc2View.setText(model.mShakeItem.mSaledTitle);
            saledCountView.setText(model.mShakeItem.mSaledCount);

            bodyView.setText(truncateText(model.mShakeItem.mDesc2, LONG_DESC_LENGTH));
            if (model.mShakeItem.mButtons != null && !model.mShakeItem.mButtons.isEmpty()) {
                button.setText(model.mShakeItem.mButtons.get(0).mText);
                button.setOnClickListener(new ShakeButtonListener(context, model.mShakeItem.mButtons.get(0).mTarget));
            }

            dialog = new Dialog(context, R.style.dialog_dim);
            applyDialogStyle(dialog, this.context);
            dialog.setContentView(dialogLayout);
            return dialog;
        }
    }

    /**
     * 优惠券
     */
    public static class CouponDialog extends RedPacketDialog {

        /**
         * Adds nothing to RedPacketDialog; the coupon look comes from the mType check in the
         * inherited buildDialog, not from this class.
         */
        protected CouponDialog(Context context) {
            super(context);
            Class<Hack> hackClass = Hack.class;
        }
    }

    /**
     * 品牌优惠券
     **/
    public static class RedPacketDialog extends ShakeDialog {
        /**
         * Created directly for coupon_brand and, through CouponDialog, for coupon, so one
         * buildDialog serves both.
         */
        protected RedPacketDialog(Context context) {
            super(context);
            Class<Hack> hackClass = Hack.class;
        }

        @Override
        public Dialog buildDialog(final Context context, ShakeModel model) {
            View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_shake_red_packet, null);
            closeButton = (ImageView) dialogLayout.findViewById(R.id.shake_close);
            imageView = (ImageView) dialogLayout.findViewById(R.id.shake_red_packet_img);
            titleBgView = (ImageView) dialogLayout.findViewById(R.id.shake_red_packet_price_bg);
            desc1View = (TextView) dialogLayout.findViewById(R.id.shake_red_packet_desc1);
            desc2View = (TextView) dialogLayout.findViewById(R.id.shake_red_packet_desc2);
            priceView = (TextView) dialogLayout.findViewById(R.id.shake_red_packet_price);
            // This layout has two buttons instead of one, bound to the first two entries of
            // mButtons.
            leftButton = (Button) dialogLayout.findViewById(R.id.botton_button_left);
            rightButton = (Button) dialogLayout.findViewById(R.id.botton_button_right);

            closeButton.setOnClickListener(new View.OnClickListener() {
                {
                    Class<Hack> hackClass = Hack.class;
                }

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    dialog.dismiss();
                }
            });

            ImageLoader.with(context).load(model.mShakeItem.mImg).placeholderMiddle().placeholder(R.drawable.img_minebex_happy).into(imageView);
            desc1View.setText(model.mShakeItem.mDesc1);
            desc2View.setText(truncateText(model.mShakeItem.mDesc2, SHORT_DESC_LENGTH));

            // The choice is keyed on model.mType, not on the class. coupon hides the price text
            // and loads the price background with no img_ticket placeholder. Any other type, such
            // as coupon_brand, shows mPrice over a background with img_ticket as placeholder.
            if (TextUtils.equals(model.mType, "coupon")) {
                ImageLoader.with(context).load(model.mShakeItem.mPriceBg).placeholderLarge().into(titleBgView);
                priceView.setVisibility(View.GONE);
            } else {
                ImageLoader.with(context).load(model.mShakeItem.mPriceBg).placeholderLarge().placeholder(R.drawable.img_ticket).into(titleBgView);
                priceView.setVisibility(View.VISIBLE);
                priceView.setText(model.mShakeItem.mPrice);
            }

            // Once the list is non-empty it must hold at least two entries, or get(1) throws
            // IndexOutOfBoundsException. Both listeners take an extra false argument that the
            // one-button dialogs do not pass.
            if (model.mShakeItem.mButtons != null && !model.mShakeItem.mButtons.isEmpty()) {
                leftButton.setText(model.mShakeItem.mButtons.get(0).mText);
                leftButton.setOnClickListener(new ShakeButtonListener(context, model.mShakeItem.mButtons.get(0).mTarget, false));
                rightButton.setText(model.mShakeItem.mButtons.get(1).mText);
                rightButton.setOnClickListener(new ShakeButtonListener(context, model.mShakeItem.mButtons.get(1).mTarget, false));
            }

            dialog = new Dialog(context, R.style.dialog_dim);
            applyDialogStyle(dialog, this.context);
            dialog.setContentView(dialogLayout);
            return dialog;
        }
    }

    /**
     * Shown for martshow and, through ItemDialog, for item: a title over a title background, an
     * image, desc1 capped at 20 characters, desc2 in full and the price text.
     */
    public static class BrandDialog extends ShakeDialog {
        protected BrandDialog(Context context) {
            super(context);
            Class<Hack> hackClass = Hack.class;
        }

        @Override
        public Dialog buildDialog(final Context context, ShakeModel model) {
            View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_shake_brand, null);
            closeButton = (ImageView) dialogLayout.findViewById(R.id.shake_close);
            titleView = (TextView) dialogLayout.findViewById(R.id.shake_brand_title_tv);
            imageView = (ImageView) dialogLayout.findViewById(R.id.shake_brand_image);
            titleBgView = (ImageView) dialogLayout.findViewById(R.id.shake_brand_title_bg);
            desc1View = (TextView) dialogLayout.findViewById(R.id.brand_desc1);
            desc2View = (TextView) dialogLayout.findViewById(R.id.brand_desc2);
            priceView = (TextView) dialogLayout.findViewById(R.id.brand_prize_desc1);
            button = (Button) dialogLayout.findViewById(R.id.botton_button);

            closeButton.setOnClickListener(new View.OnClickListener() {
                {
                    Class<Hack> hackClass = Hack.class;
                }

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    dialog.dismiss();
                }
            });

            titleView.setText(model.mShakeItem.mTitle);
            ImageLoader.with(context).load(model.mShakeItem.mImg).placeholderMiddle().into(imageView);
            ImageLoader.with(context).load(model.mShakeItem.mTitleBg).placeholderMiddle().placeholder(R.drawable.img_title).into(titleBgView);
            // Unlike NoneDialog and ShellDialog, this dialog caps the first description and leaves
            // the second uncut.
            desc1View.setText(truncateText(model.mShakeItem.mDesc1, SHORT_DESC_LENGTH));
            desc2View.setText(model.mShakeItem.mDesc2);
            priceView.setText(model.mShakeItem.mPrice);
            if (model.mShakeItem.mButtons != null && !model.mShakeItem.mButtons.isEmpty()) {
                button.setText(model.mShakeItem.mButtons.get(0).mText);
                button.setOnClickListener(new ShakeButtonListener(context, model.mShakeItem.mButtons.get(0).mTarget));
            }

            dialog = new Dialog(context, R.style.dialog_dim);
            applyDialogStyle(dialog, this.context);
            dialog.setContentView(dialogLayout);
            return dialog;
        }
    }

    public static class ItemDialog extends BrandDialog {
        /**
         * Inherits BrandDialog.buildDialog unchanged, so item and martshow results share the
         * dialog_shake_brand layout and field mapping.
         */
        protected ItemDialog(Context context) {
            super(context);
            Class<Hack> hackClass = Hack.class;
        }
    }
}
