/*
 * Binds the user area at the top of the personal-centre list. createViewHolder inflates the row,
 * binds its views through ButterKnife and keeps the parent Context. bind sizes the back image and
 * both panels, then branches on UserSessionManager.hasSession(). With a session it shows the
 * profile panel with avatar, display name, tappable profile icons and an ad image that is filled
 * in when the ad listener answers; without one it shows the login panel, whose container opens the
 * login route. Every click handler reads the context field, so createViewHolder must have run
 * first.
 */
package com.valsaro.minebex.member.mine.viewbinder;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbpoplayer.ScreenUtils.StatusBarHelper;
import com.minebex.android.hbrouter.HBRouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.R2;
import com.valsaro.minebex.member.common.AdSlotNames;
import com.valsaro.minebex.member.mine.ad.AdListenerRegistry;
import com.valsaro.minebex.member.mine.model.MineHomeCellUser;
import com.valsaro.minebex.member.mine.model.ProfileIcon;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CircleImageView;

/**
 * 用户区
 */
public final class MineUserBinder extends MineCellBinder {

    /**
     * Set in createViewHolder. bind reads it at once for resources, so calling bind before
     * createViewHolder would reach a null context.
     */
    Context context;

    /**
     * Fields are filled by ButterKnife.bind in the constructor from the R2 ids; the matching
     * lookups use the R ids.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.profile_avatar)
        CircleImageView mProfileAvatar;
        @BindView(R2.id.iv_back)
        ImageView mIvBack;
        @BindView(R2.id.profile_nick)
        TextView mProfileNick;
        @BindView(R2.id.ll_profile_icons)
        LinearLayout mLlProfileIcons;
        @BindView(R2.id.profile_panel)
        RelativeLayout mProfilePanel;
        @BindView(R2.id.login_panel)
        RelativeLayout mLoginPanel;
        @BindView(R2.id.ll_login_container)
        ViewGroup mLogin;
        @BindView(R2.id.member_mine_ads)
        ImageView adsView;
        @BindView(R2.id.rl_main)
        RelativeLayout rlMain;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public final void bind(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object cell, BaseRecyclerViewAdapter adapter) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final MineHomeCellUser user = (MineHomeCellUser) cell;
        int statusBarHeight;
        // On API 21 and later nothing is subtracted; below that the status bar height is taken
        // off. Example: a 200px dimension with a 50px status bar gives 150px on API 19 and 200px
        // on API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            statusBarHeight = 0;
        } else {
            statusBarHeight = StatusBarHelper.getStatusBarHeight(context);
        }
        // The same computed height goes to the back image and both panels, so whichever panel is
        // visible matches the back image's height.
        holder.mIvBack.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.member_user_without_attr_height) - statusBarHeight;
        holder.mProfilePanel.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.member_user_without_attr_height) - statusBarHeight;
        holder.mLoginPanel.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.member_user_without_attr_height) - statusBarHeight;

        if (UserSessionManager.hasSession()) {
            holder.mLoginPanel.setVisibility(View.GONE);
            holder.mProfilePanel.setVisibility(View.VISIBLE);
            holder.mProfileAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no right item the avatar tap does nothing; otherwise it reports the
                    // item's event name and opens its target.
                    if (user.mRightItem != null) {
                        reportClick(user.mRightItem.mEname);
                        Ads ad = new Ads();
                        ad.target = user.mRightItem.mTarget;
                        AdRouter.openAd(ad, context);
                    }
                }
            });

            if (!TextUtils.isEmpty(user.mThemeTextColor)) {
                // Color.parseColor throws IllegalArgumentException for a malformed value. The
                // catch only prints it, so the nick keeps whatever color it had, including one
                // left by an earlier bind of a recycled row.
                try {
                    holder.mProfileNick.setTextColor(Color.parseColor(user.mThemeTextColor));
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
            MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
            int defaultAvatar = R.drawable.member_mine_default_avatar;
            ImageRequest avatarRequest = ImageLoader
                    .with(context)
                    .load(userInfo.mAvatar);
            avatarRequest.placeholderType = 1;
            avatarRequest.scaleType = 2;
            avatarRequest.defaultResId = defaultAvatar;
            avatarRequest.into(holder.mProfileAvatar);
            holder.mProfileNick.setText(userInfo.mNick);
            if (TextUtils.isEmpty(userInfo.mNick)) {
                if (!TextUtils.isEmpty(userInfo.mTelephone)) {
                    holder.mProfileNick.setText(userInfo.mTelephone);
                } else if (userInfo.mEmail != null && userInfo.mEmail.contains("@reg.placeholder")) {
                    holder.mProfileNick.setText(userInfo.mEmail.split("@reg.placeholder")[0]);
                } else {
                    holder.mProfileNick.setText(userInfo.mEmail);
                }
            } else {
                holder.mProfileNick.setText(userInfo.mNick);
            }
            if (user.mProfileIcons != null && !user.mProfileIcons.isEmpty()) {
                // Old icon views are removed first so a rebound holder does not pile up icons from
                // earlier binds.
                holder.mLlProfileIcons.removeAllViews();
                for (final ProfileIcon profileIcon : user.mProfileIcons) {
                    ImageView v = new ImageView(context);
                    // Each icon is sized to one third of the width and height given in the model
                    // before dpToPx converts them, with a 9dp right margin between icons.
                    int width = AppUtils3.dpToPx(profileIcon.mWidth / 3);
                    int height = AppUtils3.dpToPx(profileIcon.mHeight / 3);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height
                    );
                    params.rightMargin = AppUtils3.dpToPx(context, 9.0F);
                    v.setLayoutParams(params);
                    ImageRequest iconRequest = ImageLoader
                            .with(context)
                            .load(profileIcon.mIcon);
                    iconRequest.defaultResId = Integer.MIN_VALUE;
                    iconRequest.into(v);
                    // Copied into finals so each icon's click handler reports and opens its own
                    // icon's values.
                    final String mTarget = profileIcon.mTarget;
                    final String mEname = profileIcon.mEname;
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reportClick(mEname);
                            Ads ads = new Ads();
                            ads.target = mTarget;
                            AdRouter.openAd(ads, context);
                        }
                    });
                    holder.mLlProfileIcons.addView(v);
                }
                holder.mLlProfileIcons.setVisibility(View.VISIBLE);
            } else {
                holder.mLlProfileIcons.removeAllViews();
                // With no icons the container is emptied and collapsed with GONE.
                holder.mLlProfileIcons.setVisibility(View.GONE);
            }

            // 加载广告位648的广告，展示在用户区
            AdListenerRegistry.registerListener(648, AdSlotNames.slotNames.get(648), new AdListenerRegistry.AdListener() {
                @Override
                public void onAdResult(AdsLoadedEvent event) {
                    // A null event or one for another slot hides the ad view; otherwise only the
                    // first ad in the event is used.
                    if (event == null || event.id != 648) {
                        holder.adsView.setVisibility(View.GONE);
                        return;
                    }

                    final Ads ads = event.ads.get(0);
                    // An empty target removes the listener so a recycled ad view does not keep an
                    // old route; an empty img hides the view.
                    if (TextUtils.isEmpty(ads.target)) {
                        holder.adsView.setOnClickListener(null);
                    } else {
                        holder.adsView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AdRouter.openAd(ads, context);
                            }
                        });
                    }
                    if (TextUtils.isEmpty(ads.img)) {
                        holder.adsView.setVisibility(View.GONE);
                    } else {
                        holder.adsView.setVisibility(View.VISIBLE);
                        RequestOptions options = new RequestOptions()
                                .priority(Priority.IMMEDIATE).centerCrop();
                        // Loaded with the app-wide context held in AppGlobals, at immediate
                        // priority and center-cropped into the ad view.
                        Glide.with(AppGlobals.context)
                                .load(ads.img).apply(options)
                                .into(holder.adsView);
                    }
                }
            });

        } else {
            holder.mLoginPanel.setVisibility(View.VISIBLE);
            holder.mProfilePanel.setVisibility(View.GONE);

            // Tapping the login container reports a fixed click event and opens the login route.
            holder.mLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reportClick("我的_立即登录_点击");
                    HBRouter.open(context, String.format("minebex://bb/user/login"));
                }
            });
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.member_mine_home_cell_user, parent, false);
        context = parent.getContext();
        return new ViewHolder(view);
    }
}
