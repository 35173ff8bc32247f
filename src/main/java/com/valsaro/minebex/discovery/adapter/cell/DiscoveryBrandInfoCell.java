/*
 * Binds the header of a brand moment: logo, brand name, creation time text, an optional official
 * tag image, an optional colored activity tag, and an arrow that opens an action sheet.
 * onCreateView inflates the layout, binds the fields and adds a shadow to the image wrapper once
 * per view. onBind fills the views from the moment and its BrandInfo, which is dereferenced
 * without a null check. The sheet's single item sends a follow request for the brand of whatever
 * moment host holds when it is tapped. On success it posts a CountEvent with that moment's id on
 * the default EventBus.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.R2;
import com.valsaro.minebex.discovery.model.BrandInfo;
import com.valsaro.minebex.discovery.model.DiscoveryMoment;
import com.valsaro.minebex.discovery.request.DiscoveryBrandFollowSender;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.discovery.util.DiscoveryUtil;
import com.valsaro.minebex.discovery.util.DialogUtils;
import com.valsaro.minebex.discovery.widget.ActionSheet;
import com.valsaro.minebex.discovery.event.CountEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ViewShadowHelper;
import com.valsaro.minebex.views.SelectableRoundedImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryBrandInfoCell extends DiscoveryBaseCell {

    @BindView(R2.id.iv_brand_info)
    SelectableRoundedImageView mIvBrandInfo;

    @BindView(R2.id.tv_brand_info)
    TextView mTvBrandInfo;

    @BindView(R2.id.iv_official_tag_img)
    ImageView mIvOfficialTagImg;

    @BindView(R2.id.tv_time)
    TextView mTvTime;

    @BindView(R2.id.tv_activity_tag)
    TextView mTvActivityTag;

    @BindView(R2.id.iv_arrow)
    ImageView mIvArrow;

    @BindView(R2.id.fl_img_wrapper)
    FrameLayout mFlImgWrapper;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.discovery_layout_follow_brand_info, parent, false);
        ButterKnife.bind(this, view);
        // The shadow is applied here rather than in onBind, so it is added once per inflated view
        // and not on every bind.
        ViewShadowHelper.applyShadow(mFlImgWrapper, 3.0F);
        return view;
    }

    @Override
    public final void onBind(Object object) {
        final DiscoveryMoment moment = (DiscoveryMoment) object;
        final BrandInfo brandInfo = moment.mBrandInfo;
        ImageRequest logoRequest = ImageLoader.with(context).load(brandInfo.mBrandLogo);
        // Mode 2 is passed unchanged to the image loader, and the logo is loaded as a bitmap.
        logoRequest.mode = 2;
        logoRequest.asBitmap().into(mIvBrandInfo);
        mTvTime.setText(moment.mGmtCreateDesc);
        mTvBrandInfo.setText(brandInfo.mBrandName);
        mIvArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user is not logged in, the redirect takes over and no sheet is shown.
                if (PageNavigator.redirectIfNotLoggedIn((Activity) context)) return;

                List<ActionSheet.Item> items = new ArrayList<>();
                items.add(new ActionSheet.Item("取消关注", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DiscoveryBrandFollowSender brandFollowService = getFollowService();
                        // The moment is read from host when the sheet item is tapped, not from
                        // the captured one. The unfollow therefore targets whatever the cell holds
                        // at that moment, even if it was rebound while the sheet was open.
                        final DiscoveryMoment currentMoment = (DiscoveryMoment) host.getData();
                        brandFollowService.send(currentMoment.mBrandInfo, new RequestListener() {
                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onSuccess(Object obj) {
                                CommonData cd = (CommonData) obj;
                                if (cd.success) {
                                    // Success only posts the event; this cell does not change its
                                    // own views. Failure just shows the server message.
                                    EventBus.getDefault().post(new CountEvent(currentMoment.mMomentId));
                                } else {
                                    ToastUtils.showShortToast(cd.message);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        });
                    }
                }));

                // Restores the unselected arrow icon however the sheet closes. It pairs with the
                // selected icon set just before the sheet opens.
                DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        mIvArrow.setImageResource(R.drawable.discovery_ic_glo_arrow_down_nor);
                    }
                };

                mIvArrow.setImageResource(R.drawable.discovery_ic_glo_arrow_down_sel);
                DialogUtils.showItemsDialog(context, items, onDismissListener);
            }
        });

        bindLogoClickListeners(moment, mTvBrandInfo, mIvBrandInfo);

        // Each optional view is set visible or gone in both branches, so a rebound cell does not
        // keep the state left by the previous moment.
        if (!TextUtils.isEmpty(moment.mOfficialTabImg)) {
            mIvOfficialTagImg.setVisibility(View.VISIBLE);
            ImageRequest tagRequest = ImageLoader.with(context).load(moment.mOfficialTabImg);
            tagRequest.placeholder = Integer.MIN_VALUE;
            tagRequest.into(mIvOfficialTagImg);
        } else {
            mIvOfficialTagImg.setVisibility(View.GONE);
        }

        if (moment.mActivityTag != null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            // mAlpha is read as a percentage, scaled to 0–255 and truncated. For example, 50 gives
            // 50 / 100 * 255 = 127.5, stored as 127.
            gradientDrawable.setAlpha((int) (moment.mActivityTag.mAlpha / 100f * 255));
            // The tag's color string goes through parseColorOr with transparent as the fallback
            // value.
            gradientDrawable.setColor(DiscoveryUtil.parseColorOr(moment.mActivityTag.mColor, Color.TRANSPARENT));
            gradientDrawable.setCornerRadius(AppUtils3.dpToPx(1.5f));
            mTvActivityTag.setBackgroundDrawable(gradientDrawable);
            mTvActivityTag.setText(moment.mActivityTag.mTitle);
            mTvActivityTag.setVisibility(View.VISIBLE);
        } else {
            mTvActivityTag.setVisibility(View.GONE);
        }

        // When unfollowing is disabled for the brand, the arrow is hidden, and with it the only
        // way to open the sheet.
        if (moment.mBrandInfo.mDisableUnfollow) {
            mIvArrow.setVisibility(View.GONE);
        } else {
            mIvArrow.setVisibility(View.VISIBLE);
        }
    }
}
