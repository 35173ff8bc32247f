/*
 * Inflates the fans invite cell into a parent and shows up to two image cards from a MyFansBean.
 * The constructor inflates and binds the views; bindItems may then be called repeatedly and
 * rebuilds the card row each time. Each card requests its image through ImageLoader and sizes
 * itself in the success callback, and a tap opens either the item's target or, for a locked item,
 * a popup view through HBRouter.
 */
package com.valsaro.minebex.captain.fans.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.bizview.view.HorizontalAvatarsView;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.analytics.AdsJumper;
import com.valsaro.minebex.captain.home.bean.MyFansBean;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.GsonUtils;

public class MyFansInviteHolder {

    @BindView(R.id.tv_my_fans)
    public TextView mTvMyFans;

    @BindView(R.id.tv_fans_count)
    TextView mTvFansCount;

    @BindView(R.id.iv_arrow)
    public ImageView mIvArrow;

    @BindView(R.id.hav_fens_avatars)
    public HorizontalAvatarsView mHavFensAvatars;

    @BindView(R.id.rl_my_fans)
    RelativeLayout mRlMyFans;

    @BindView(R.id.item_container)
    LinearLayout mItemContainer;

    @BindView(R.id.my_fans_container)
    public LinearLayout mMyFansContainer;

    private Context context;

    public MyFansInviteHolder(Context context, ViewGroup parent) {
        this.context = context;
        // With attachToRoot true, inflate returns parent, so the bindings below search the whole
        // parent.
        View view = LayoutInflater.from(context).inflate(R.layout.captain_home_cell_captain_myfans, parent, true);
        ButterKnife.bind(this, view);
    }

    public final void bindItems(final MyFansBean myFansBean) {
        final int margin = context.getResources().getDimensionPixelSize(R.dimen.captain_margin_8);
        // Old cards are removed first so a rebind never stacks extra ones; with no items the row
        // is then hidden.
        mItemContainer.removeAllViews();
        if (myFansBean.mItems == null || myFansBean.mItems.isEmpty()) {
            mItemContainer.setVisibility(View.GONE);
            return;
        }
        mItemContainer.setVisibility(View.VISIBLE);
        // Cards are capped at two: five items give two cards, one item gives one.
        int count = myFansBean.mItems.size() > 2 ? 2 : myFansBean.mItems.size();
        for (int i = 0; i < count; i++) {
            final MyFansBean.FansItemBean item = myFansBean.mItems.get(i);
            // Inflating against mItemContainer without attaching yields LinearLayout.LayoutParams,
            // which the cast below relies on.
            View view = LayoutInflater.from(context).inflate(R.layout.captain_home_fans_item, mItemContainer, false);
            final ImageView avatarView = view.findViewById(R.id.item_img);
            final View lock = view.findViewById(R.id.item_lock);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Only the first card gets a right margin, forming the gap between the two cards.
            if (i == 0) {
                params.rightMargin = margin;
            } else {
                params.rightMargin = 0;
            }
            view.setLayoutParams(params);

            ImageRequest request = ImageLoader.with(context).load(item.bgImg);
            request.listener = new ImageLoadListener() {
                @Override
                public void onLoadStarted(View view) {
                }

                @Override
                public void onLoadSuccessed(View view, String s, Object o) {
                    Bitmap bitmap = (Bitmap) o;
                    if (bitmap != null) {
                        // Zero sizes are skipped, which also guards the division by width below.
                        if (bitmap.getHeight() > 0 && bitmap.getWidth() > 0) {
                            // 两张卡片平分宽度，高度按图片比例计算
                            ViewGroup.LayoutParams params = avatarView.getLayoutParams();
                            // Half of the screen less two 8-margins, two 12-margins and the gap,
                            // which is one more 8-margin: a 1080 px screen with margins of 24 and
                            // 36 px gives (1080 - 48 - 72 - 24) / 2 = 468.
                            params.width = (AppUtils3.getScreenWidth(context) -
                                    (context.getResources().getDimensionPixelSize(R.dimen.captain_margin_8) << 1)
                                    - (context.getResources().getDimensionPixelSize(R.dimen.captain_margin_12) << 1)
                                    - margin) / 2;
                            // Height keeps the bitmap's aspect ratio: a 600x300 bitmap at width
                            // 468 gives 468 * 300 / 600 = 234.
                            params.height = params.width * bitmap.getHeight() / bitmap.getWidth();
                            avatarView.setLayoutParams(params);
                            avatarView.setImageBitmap(bitmap);
                        }
                    }
                }

                @Override
                public void onLoadFailed(View view, String s, String s1) {
                }
            };
            request.start();

            // Only one of lock and avatarView takes taps: the lock for a locked item, the avatar
            // otherwise.
            if (item.locked) {
                lock.setVisibility(View.VISIBLE);
                avatarView.setOnClickListener(null);
                lock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // lockTip reaches the popup as a JSON string under data, with
                        // lockAutumnName under template_name.
                        Bundle option = new Bundle();
                        option.putString("animate", "pop");
                        option.putString("template_name", item.lockAutumnName);
                        option.putString("data", GsonUtils.toJson3(item.lockTip));
                        option.putInt("dismiss_when_back_clicked", 0);
                        HBRouter.open(context, HBRouter.URL_SCHEME + "://bb/autumn/popview", option);
                    }
                });
            } else {
                lock.setVisibility(View.GONE);
                lock.setOnClickListener(null);
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdsJumper.open(context, item.target);
                    }
                });
                // Only unlocked cards get a position tag, left for the first card and right for
                // the second.
                ViewBindHelper.setViewTag(avatarView, i == 0 ? "左卡片" : "右卡片");
            }

            mItemContainer.addView(view);
        }
    }

}
