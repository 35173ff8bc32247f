/*
 * Builds the header above search results: a brand banner, a sort row, a promotion filter button, a
 * baby profile bar with a helper on/off switch, and a profile-completion tip. The constructor
 * inflates the layout, stores the views in public fields and wires the handlers that need no data.
 * setData later fills the banner, promotion, profile bar and tip from a SearchController and
 * attaches the handlers that depend on that data. Every user action goes to headerListener, which
 * is null-checked at each use. The separate click listener classes in this package read these
 * public fields directly.
 */
package com.valsaro.minebex.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.search.logic.SearchController;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.model.BabyInfo;
import com.valsaro.minebex.search.model.PromotionInfo;
import com.valsaro.minebex.search.model.SearchBannerBrandAds;
import com.valsaro.minebex.search.view.adapter.SearchBabyChangeAdapter;

public final class SearchResultHeaderView extends LinearLayout {

    public Context context;
    public View bannerContainer;
    public LinearLayout sortView;
    public View headerTipView;
    public LinearLayout tipBar;
    public TextView tipTitle;
    public ImageView tipIcon;
    public View babyProfileContainer;
    public View rightPanel;
    public TextView writeButton;
    public TextView leftTips;
    public View babyProfile;
    public TextView babyNick;
    public TextView babyGender;
    public TextView babyBirthday;
    public TextView helperButton;
    public TextView babyChangeText;
    public View babyChangeView;
    public View promotionButton;
    public ImageView promotionIcon;
    public TextView promotionText;

    public TextView priceText, titleText, descText;
    public ImageView bannerBg, bannerLogo;
    /**
     * Created once in the constructor and reused. The constructor sets its adapter's selection
     * callbacks, and setData reloads the adapter's list.
     */
    public BabyChangeDialog babyChangeDialog;
    /**
     * May be null; every use checks it first.
     */
    public HeaderListener headerListener;
    public ViewStub profileGuideStub;

    public SearchResultHeaderView(Context context) {
        super(context);

        this.context = context;

        View.inflate(context, R.layout.search_result_header_layout, this);

        bannerContainer = findViewById(R.id.ll_search_banner_container);

        bannerLogo = (ImageView) bannerContainer.findViewById(R.id.iv_banner_logo);
        bannerBg = (ImageView) bannerContainer.findViewById(R.id.iv_banner_bg);
        titleText = (TextView) bannerContainer.findViewById(R.id.tv_title);
        priceText = (TextView) bannerContainer.findViewById(R.id.tv_price);
        descText = (TextView) bannerContainer.findViewById(R.id.tv_desc);

        sortView = (LinearLayout) findViewById(R.id.ll_sort_view);

        babyProfileContainer = findViewById(R.id.rl_baby_profile_container);
        babyProfile = findViewById(R.id.rl_baby_profile);
        rightPanel = findViewById(R.id.ll_right_panel);
        babyChangeView = findViewById(R.id.ll_baby_change);
        babyChangeText = (TextView) findViewById(R.id.tv_baby_change);

        babyChangeDialog = new BabyChangeDialog(this.context);
        // These callbacks use babyNick and the other profile views, which are assigned further
        // down. They run only on later user selections, after the constructor has finished.
        babyChangeDialog.adapter.listener = new SearchBabyChangeAdapter.OnBabyChangeListener() {
            @Override
            public void onBabySelected(BabyInfo baby) {
                // A selection updates the visible profile right away, before the listener is told.
                babyNick.setText(baby.mBabyNick);
                babyGender.setText(baby.mBabyGender);
                babyBirthday.setText(baby.mBabyBirthday);
                babyChangeDialog.dismiss();
                if (headerListener != null) {
                    headerListener.onBabySelected(baby);
                }
            }

            @Override
            public void onAddBabyClick() {
                // Adding a baby closes the dialog and sends the listener a fixed edit label that
                // differs from the one EditClickListener sends.
                babyChangeDialog.dismiss();
                if (headerListener != null) {
                    headerListener.onBabyEdit("编辑宝宝信息");
                }
            }
        };

        writeButton = (TextView) findViewById(R.id.tv_go_whrite);
        writeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerListener != null) {
                    // The button's current label is passed as the text.
                    headerListener.onWriteClicked(writeButton.getText().toString());
                }
            }
        });
        leftTips = (TextView) findViewById(R.id.tv_left_tips);
        babyNick = (TextView) findViewById(R.id.tv_baby_nick);
        babyGender = (TextView) findViewById(R.id.tv_baby_gender);
        babyBirthday = (TextView) findViewById(R.id.tv_baby_birthday);
        helperButton = (TextView) findViewById(R.id.tv_helper);
        helperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label is the only record of the helper state. The close label means
                // the helper is on, so this branch turns it off: it hides the profile and the baby
                // switch and shows the disabled tip. The other branch does the reverse. Both
                // states must stay in line with what setData shows for babyIndex 0 and for other
                // values, so the two places need to change together.
                if (TextUtils.equals(((TextView) v).getText().toString(), "关闭小助手")) {
                    babyProfileContainer.setVisibility(View.VISIBLE);
                    babyProfile.setVisibility(View.GONE);
                    writeButton.setVisibility(View.GONE);
                    rightPanel.setVisibility(View.VISIBLE);
                    leftTips.setVisibility(View.VISIBLE);
                    babyChangeView.setVisibility(View.GONE);
                    helperButton.setText("打开小助手");
                    helperButton.setTextColor(getResources().getColor(R.color.color_3d3d3d));
                    leftTips.setText("你禁用了小助手，开启可精准推荐哦");
                    if (headerListener != null) {
                        headerListener.onHelperToggled(false);
                    }
                } else {
                    babyProfileContainer.setVisibility(View.VISIBLE);
                    babyProfile.setVisibility(View.VISIBLE);
                    writeButton.setVisibility(View.GONE);
                    rightPanel.setVisibility(View.VISIBLE);
                    leftTips.setVisibility(View.GONE);
                    babyChangeView.setVisibility(View.VISIBLE);
                    helperButton.setText("关闭小助手");
                    helperButton.setTextColor(getResources().getColor(R.color.color_8f8f8f));
                    if (headerListener != null) {
                        headerListener.onHelperToggled(true);
                    }
                }
            }
        });
        headerTipView = findViewById(R.id.ll_header_tip);
        tipTitle = (TextView) findViewById(R.id.tv_tip_title);
        tipIcon = (ImageView) findViewById(R.id.iv_tip_lefticon);
        profileGuideStub = (ViewStub) findViewById(R.id.vs_profile_guide_bar);
        promotionButton = findViewById(R.id.header_promotion_btn);
        promotionIcon = (ImageView) findViewById(R.id.header_promotion_icon);
        promotionText = (TextView) findViewById(R.id.header_promotion_text);
        ViewBindHelper.setViewTag(promotionButton, "大促条件筛选");

    }

    /**
     * The header's own visibility is never changed by this method. Hiding hides each direct child,
     * and showing shows every child, including any that setData had hidden.
     */
    @Override
    public void setVisibility(int visibility) {
        // 只改变子view的可见性，自身保持不变
        for (int i = 0, length = getChildCount(); i < length; i++) {
            View v = getChildAt(i);
            v.setVisibility(visibility);
        }

    }

    /**
     * Shows the controller's last result: the brand banner (reported through onBannerAction when
     * shown), the promotion filter button, the baby profile bar with the helper state of
     * babyIndex (0 on, 1 off) and the profile guide tip.
     */
    public void setData(final SearchController controller) {
        final SearchBannerBrandAds banner = controller.brandAds;
        // A banner is shown only with a non-empty image URL. The logo, name, price and sales text
        // are used as given.
        if (banner != null && !TextUtils.isEmpty(banner.mBrandBanner)) {
            bannerContainer.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(banner.mBrandBanner).into(bannerBg);
            ImageLoader.with(context).load(banner.mBrandLogo).into(bannerLogo);
            titleText.setText(banner.mBrandName);
            priceText.setText(banner.mPriceDesc);
            descText.setText(banner.mSalesDesc);
            // Each setData call sets a new click handler, replacing the old one, so the handler
            // always refers to the latest banner.
            bannerContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerListener != null) {
                        headerListener.onBannerClicked(banner);
                    }
                }
            });
            // onBannerAction fires on every setData call that shows a banner, so repeated calls
            // with the same controller report it again.
            if (headerListener != null) {
                headerListener.onBannerAction(banner);
            }
        } else {
            bannerContainer.setVisibility(View.GONE);
        }

        final PromotionInfo promotion = controller.promotionInfo;
        if (promotion != null && !TextUtils.isEmpty(promotion.mPromotionText)) {
            promotionButton.setVisibility(View.VISIBLE);
            promotionText.setText(promotion.mPromotionText);
            ImageLoader.with(context).load(promotion.mPromotionIcon).into(promotionIcon);
            // The button stays selected while its promotion is the active filter.
            promotionButton.setSelected(TextUtils.equals(promotion.mPromotionType, controller.extraFilter));
            promotionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerListener != null) {
                        headerListener.onPromotionClicked(promotion.mPromotionType);
                    }
                }
            });
        } else {
            promotionButton.setVisibility(View.GONE);
        }

        // The profile bar needs showProfile to be exactly 1 and a selected baby. Otherwise the
        // whole container is hidden and babyIndex is ignored.
        if (controller.showProfile == 1 && controller.selectedBaby != null) {
            babyProfileContainer.setVisibility(View.VISIBLE);
            rightPanel.setVisibility(View.VISIBLE);
            writeButton.setVisibility(View.GONE);
            // The dialog's list is reloaded from the controller on every call, before the helper
            // state is chosen.
            babyChangeDialog.adapter.setData(controller.babyInfos);
            if (controller.babyIndex == 0) {
                BabyInfo baby = controller.selectedBaby;
                babyNick.setText(baby.mBabyNick);
                babyGender.setText(baby.mBabyGender);
                babyBirthday.setText(baby.mBabyBirthday);
                babyProfile.setVisibility(View.VISIBLE);
                leftTips.setVisibility(View.GONE);
                babyChangeView.setVisibility(View.VISIBLE);
                helperButton.setText("关闭小助手");
                helperButton.setTextColor(getResources().getColor(R.color.color_8f8f8f));
            } else {
                // Any babyIndex other than 0 gives the helper-off state: the profile and baby
                // switch are hidden and the disabled tip is shown.
                babyProfile.setVisibility(View.GONE);
                leftTips.setVisibility(View.VISIBLE);
                babyChangeView.setVisibility(View.GONE);
                helperButton.setText("打开小助手");
                helperButton.setTextColor(getResources().getColor(R.color.color_3d3d3d));
                leftTips.setText("你禁用了小助手，开启可精准推荐哦");
            }
            // Opens the dialog as it is, without refilling it the way BabyChangeClickListener
            // does; its list was set just above.
            babyChangeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    babyChangeDialog.show();
                    if (headerListener != null) {
                        headerListener.onBabyChangeOpened();
                    }
                }
            });
        } else {
            babyProfileContainer.setVisibility(View.GONE);
        }

        // The tip hides itself on click and reports onCloseTip. It appears again on the next
        // setData call while needCompleteProfile stays true.
        if (controller.needCompleteProfile) {
            headerTipView.setVisibility(View.VISIBLE);
            headerTipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    headerTipView.setVisibility(View.GONE);
                    if (headerListener != null) {
                        headerListener.onCloseTip();
                    }
                }
            });
        } else {
            headerTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any earlier listener. Handlers already attached read the field at click time, so
     * they use the new one.
     */
    public void setOnHeaderClickListener(HeaderListener listener) {
        this.headerListener = listener;
    }

    /**
     * Receives header events. Text arguments are either a button label or a fixed action label.
     * onPromotionClicked gets the promotion type, and onBannerAction reports that a banner is
     * being shown, not clicked.
     */
    public interface HeaderListener {

        void onBannerAction(SearchBannerBrandAds banner);

        void onWriteClicked(String text);

        void onFooterClicked(String text);

        void onPromotionClicked(String text);

        void onBabyEdit(String text);

        void onCloseTip();

        void onBannerClicked(SearchBannerBrandAds item);

        void onHelperToggled(boolean on);

        void onBabyChangeOpened();

        void onBabySelected(BabyInfo item);
    }

}
