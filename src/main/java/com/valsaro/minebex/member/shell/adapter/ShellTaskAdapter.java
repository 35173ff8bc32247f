/*
 * Shows shell tasks as list rows, starting from an empty list. Each row's title, description,
 * avatars and click action depend on whether mType equals "merchant". Merchant rows use a fixed
 * title chosen by mGameType, show up to three avatars and pass clicks to the public
 * OnTaskClickListener. Every other row uses the task's own text and opens its target through
 * AdRouter. Both kinds log the same tracking event on click, and every row also gets the point
 * reward, a done or pending label and the task image.
 */
package com.valsaro.minebex.member.shell.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.shellandmoney.model.ShellTask;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ShellTaskAdapter extends BaseDataAdapter<ShellTask> {
    private Context context;
    /**
     * Set directly by the caller. When it is null, merchant-row clicks still log the event but
     * trigger nothing else.
     */
    public OnTaskClickListener listener;

    public ShellTaskAdapter(Activity activity) {
        super(activity, new ArrayList<ShellTask>());
        this.context = activity;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final TaskViewHolder holder;
        // Views are looked up only when a row is inflated. Recycled rows reuse the holder kept in
        // the tag, so each bind has to overwrite every value it relies on.
        if (convertView == null) {
            holder = new TaskViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.member_item_pick_point, parent, false);
            holder.taskImage = (ImageView) convertView.findViewById(R.id.iv_task_Img);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.award = (TextView) convertView.findViewById(R.id.tv_award);
            holder.container = convertView.findViewById(R.id.ll_container);

            holder.avatarLayout = convertView.findViewById(R.id.fl_avatar);
            holder.avatarRight = (ImageView) convertView.findViewById(R.id.iv_avatar_right);
            holder.avatarMiddle = (ImageView) convertView.findViewById(R.id.iv_avatar_middle);
            holder.avatarLeft = (ImageView) convertView.findViewById(R.id.iv_avatar_left);

            holder.complete = (TextView) convertView.findViewById(R.id.tv_complete);
            convertView.setTag(holder);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }

        final ShellTask task = mData.get(position);

        if (TextUtils.equals(task.mType, "merchant")) {
            // mGameType 2 picks the first fixed title; every other value picks the second.
            if (task.mGameType == 2) {
                holder.title.setText("拆礼盒赢奖励");
            } else { // 拼图或者其他
                holder.title.setText("拼图赢奖励");
            }

            // In this branch mDesc is shown followed by a fixed suffix rather than on its own.
            holder.desc.setText(task.mDesc + "人已完成");
            holder.avatarLayout.setVisibility(View.VISIBLE);
            loadAvatar(context, task.mAvatarRight, holder.avatarRight);
            loadAvatar(context, task.mAvatarMiddle, holder.avatarMiddle);
            loadAvatar(context, task.mAvatarLeft, holder.avatarLeft);

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tracked id falls back in order: mBizId if non-empty, then mSellerUid,
                    // then mTitle. Position is the row index captured at bind time, and it stays
                    // correct because the listener is replaced on each bind.
                    Map<String, Object> eventData = new HashMap<String, Object>();
                    eventData.put("position", position);
                    // business_id
                    if (!TextUtils.isEmpty(task.mBizId)) {
                        eventData.put("id", task.mBizId);
                    } else {
                        if (!TextUtils.isEmpty(task.mSellerUid)) {
                            eventData.put("id", task.mSellerUid);
                        } else {
                            eventData.put("id", task.mTitle);
                        }
                    }
                    EventTracker.getInstance().trackEvent(null, "我的贝壳_任务", eventData);

                    // The callback receives seller uid, business type and business id, in that
                    // order, matching the listener's three parameters.
                    if (listener != null) {
                        listener.onTaskClick(task.mSellerUid, task.mBizType, task.mBizId);
                    }
                }
            });
        } else {
            holder.title.setText(task.mTitle);
            holder.desc.setText(task.mDesc);
            holder.avatarLayout.setVisibility(View.GONE);

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> eventData = new HashMap<String, Object>();
                    eventData.put("position", position);
                    // business_id
                    if (!TextUtils.isEmpty(task.mBizId)) {
                        eventData.put("id", task.mBizId);
                    } else {
                        if (!TextUtils.isEmpty(task.mSellerUid)) {
                            eventData.put("id", task.mSellerUid);
                        } else {
                            eventData.put("id", task.mTitle);
                        }
                    }
                    EventTracker.getInstance().trackEvent(null, "我的贝壳_任务", eventData);

                    // Non-merchant rows build a minimal Ads that holds only the task target, and
                    // AdRouter opens it from the hosting activity.
                    Ads ads = new Ads();
                    ads.target = task.mTarget;
                    AdRouter.openAd(ads, mActivity);
                }
            });
        }
        // An empty or null mPoint leaves the reward text blank; otherwise it gets a plus sign, so
        // "10" shows "+10".
        holder.award.setText(TextUtils.isEmpty(task.mPoint) ? "" : "+" + task.mPoint);

        // Done tasks get an opaque grey label and a disabled view. Pending tasks get opaque white
        // text and are enabled again, which matters when a row is recycled.
        if (task.mDone) {
            holder.complete.setText("已完成");
            holder.complete.setTextColor(0xffacacac);
            holder.complete.setEnabled(false);
        } else {
            holder.complete.setText("去完成");
            holder.complete.setTextColor(0xffffffff);
            holder.complete.setEnabled(true);
        }

        if(!TextUtils.isEmpty(task.mImgUrl)) {
            ImageRequest request = ImageLoader.with(context).load(task.mImgUrl);
            request.displayMode = 2;
            request.into(holder.taskImage);
        }

        return convertView;
    }

    /**
     * Hides the avatar view when the URL is empty. Otherwise it loads the avatar with display mode
     * 2 and the avatar placeholder drawable.
     */
    private static void loadAvatar(Context context, String avatar, ImageView ivAvatar) {
        if (TextUtils.isEmpty(avatar)) {
            ivAvatar.setVisibility(View.GONE);
        } else {
            ImageRequest request = ImageLoader.with(context).load(avatar);
            request.displayMode = 2;
            request.placeHolder = R.drawable.member_ic_avatar_placeholder;
            request.into(ivAvatar);
        }
    }

    private static final class TaskViewHolder{
        ImageView taskImage;
        TextView title, desc, award, complete;
        View container;

        View avatarLayout;
        ImageView avatarRight, avatarMiddle, avatarLeft;
    }

    /**
     * Receives merchant-row clicks through the public listener field.
     */
    public interface OnTaskClickListener {
        void onTaskClick(String sellerId, String bizType, String extraToBuy);
    }
}
