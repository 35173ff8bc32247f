package com.valsaro.minebex.module.c2c.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.valsaro.minebex.activity.DisplayImageActivity;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.module.c2c.bean.Refundconsult;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款记录adapter。
 */
public class C2CRefundDetailAdapter extends BaseListAdapter<Refundconsult> {

    /**
     * View type ids must stay within 0 to getViewTypeCount() - 1, or ListView recycling breaks.
     */
    private final int TYPE_ITEM = 0;
    private final int TYPE_FOOT = 1;

    private LayoutInflater mLayoutInflater;
    /**
     * Pixel sizes from 6, 8 and 3 dp. All row spacing below is built from these three values.
     */
    private int mMarginMedium;
    private int mMarginLarge;
    private int mMarginSmall;

    public C2CRefundDetailAdapter(Activity activity, List<Refundconsult> list) {
        super(activity, list);
        mLayoutInflater = mActivity.getLayoutInflater();
        mMarginMedium = DisplayUtils.dip2px(activity, 6);
        mMarginLarge = DisplayUtils.dip2px(activity, 8);
        mMarginSmall = DisplayUtils.dip2px(activity, 3);
    }

    /**
     * Adds the negotiation entries of a loaded refund detail after those already shown.
     */
    public void addData(List<Refundconsult> list) {
        super.append(list);
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, or a recycled view
        // of the wrong type can come back as convertView.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Elements that are Foot instances render the footer layout. Every other element is drawn
        // as a refund record.
        return mData.get(position) instanceof Foot ? TYPE_FOOT : TYPE_ITEM;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;

        if (getItemViewType(position) == TYPE_ITEM) {

            ItemHolder holder;
            if (convertView == null) {
                holder = new ItemHolder();
                view = mLayoutInflater.inflate(R.layout.c2c_item_refund_detail, null);
                holder.mTitleView = (TextView) view.findViewById(R.id.tv_title);
                holder.mTimeView = (TextView) view.findViewById(R.id.tv_time);
                holder.mTextContainer = (LinearLayout) view.findViewById(R.id.ll_tv_container);
                holder.mImageContainer = (LinearLayout) view.findViewById(R.id.ll_iv_container);
                holder.mStarView = view.findViewById(R.id.v_star);
                holder.mLineView = view.findViewById(R.id.v_line);
                view.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
                view = convertView;
            }

            // The first record gets a 12 dp red dot and the others an 8 dp gray one. Both branches
            // set size and background because the holder is reused.
            if (position == 0) {
                holder.mStarView.getLayoutParams().width = 2 * mMarginMedium;
                holder.mStarView.getLayoutParams().height = 2 * mMarginMedium;
                holder.mStarView.setBackgroundResource(R.drawable.c2c_oval_refund_detail_red);
            } else {
                holder.mStarView.getLayoutParams().width = mMarginLarge;
                holder.mStarView.getLayoutParams().height = mMarginLarge;
                holder.mStarView.setBackgroundResource(R.drawable.c2c_oval_refund_detail_gray);
            }

            // The connecting line is hidden under the last element of mData, so the timeline ends
            // there.
            if (position + 1 == mData.size()) {
                holder.mLineView.setVisibility(View.GONE);
            } else {
                holder.mLineView.setVisibility(View.VISIBLE);
            }

            // mGmtCrate holds seconds. The cast to long happens before the * 1000, so large
            // timestamps do not overflow int.
            final Refundconsult refund = mData.get(position);

            // 标题
            holder.mTitleView.setText(refund.mTitle);
            // 时间
            long time = (long) refund.mGmtCrate * 1000;
            holder.mTimeView.setText(TimeUtils.formatDateMinute(time));
            // 文本
            holder.mTextContainer.removeAllViews();
            // The container is cleared first because a recycled row may still hold another
            // record's lines. Null or empty descriptions hide it.
            if (refund.mDescriptions != null && refund.mDescriptions.size() > 0) {
                holder.mTextContainer.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams param;
                for (int i = 0; i < refund.mDescriptions.size(); i++) {
                    TextView textView = new TextView(mActivity);
                    param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    textView.setTextSize(13);
                    textView.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
                    // Right margins are 12 dp after the first line, 15 dp after the last line when
                    // images follow, and 6 dp otherwise. With a single line, the first rule wins.
                    if (i == 0) {
                        param.setMargins(0, 0, 2 * mMarginMedium, 0);
                    } else if ((i == refund.mDescriptions.size() - 1) && refund.imgs != null && refund.imgs.size() > 0) {
                        param.setMargins(0, 0, mMarginSmall * 5, 0);
                    } else {
                        param.setMargins(0, 0, mMarginMedium, 0);
                    }
                    textView.setText(refund.mDescriptions.get(i));
                    textView.setLayoutParams(param);
                    holder.mTextContainer.addView(textView);
                }
            } else {
                holder.mTextContainer.setVisibility(View.GONE);
            }

            // 图片
            holder.mImageContainer.removeAllViews();
            if (refund.imgs != null && refund.imgs.size() > 0) {
                holder.mImageContainer.setVisibility(View.VISIBLE);
                // Adds 15 dp of bottom padding under the images. The else branch resets it to 0,
                // so recycled rows don't keep it.
                holder.mImageContainer.setPadding(0, 0, 0, mMarginSmall * 5);

                // 求图片的尺寸，一行按5张计算
                int photoWidth = (DisplayUtils.getScreenWidth(mActivity) - 2 * mMarginMedium * 4 - DisplayUtils.dip2px(mActivity, 51)) / 5;
                // Five squares share the screen width minus four 12 dp gaps and 51 dp. For
                // example, with 6 dp = 18 px and 51 dp = 153 px, a 1080 px screen gives (1080 -
                // 144 - 153) / 5 = 156 px.
                LinearLayout.LayoutParams param;
                for (int i = 0; i < refund.imgs.size(); i++) {
                    param = new LinearLayout.LayoutParams(photoWidth, photoWidth);

                    // The last image gets no right margin, matching the four gaps subtracted in
                    // photoWidth.
                    if (i == refund.imgs.size() - 1) {
                        param.setMargins(0, 0, 0, 0);
                    } else {
                        param.setMargins(0, 0, 2 * mMarginMedium, 0);
                    }

                    ImageView imageView = new ImageView(mActivity);
                    imageView.setLayoutParams(param);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.mImageContainer.addView(imageView);
                    ImageLoader.with(mActivity).load(refund.imgs.get(i)).into(imageView);

                    // Copied into a final local so each listener opens the preview at its own
                    // tapped index.
                    final int position2 = i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.log("View onClick eventinject:" + v);
                            Intent intent = new Intent(mActivity, DisplayImageActivity.class);   // 预览图片
                            // The cast needs imgs to be an ArrayList at runtime, otherwise the tap
                            // throws ClassCastException.
                            intent.putStringArrayListExtra("images", (ArrayList<String>) refund.imgs);
                            intent.putExtra("index", position2);
                            IntentUtils.startActivity(mActivity, intent);
                        }
                    });
                }
            } else {
                holder.mImageContainer.setPadding(0, 0, 0, 0);
                holder.mImageContainer.setVisibility(View.GONE);
            }

        } else {
            view = mLayoutInflater.inflate(R.layout.c2c_item_refund_foot, null);
        }

        return view;
    }

    /**
     * Marker type tested by getItemViewType. It adds no fields of its own.
     */
    private class Foot extends Refundconsult {}

    /**
     * Views of one refund row, kept in the row's tag so findViewById runs only when the row is
     * inflated.
     */
    class ItemHolder {
        TextView mTitleView; // 标题
        TextView mTimeView;
        LinearLayout mTextContainer; // 文本描叙容器
        LinearLayout mImageContainer;    // 图片容器
        View mStarView;
        View mLineView;
    }

}
