/*
 * Binds a list of Address records into list rows whose layout and actions depend on a mode fixed
 * at construction. In choose mode the edit row is hidden and the address text gets rounded tags
 * for the default and current-use markers. Tapping the info area in choose mode stores that
 * address's id in currentAddressId and passes the address to the listener. In manager mode the
 * edit row shows a default toggle, edit and delete buttons, and each forwards the address, plus
 * its bind-time position for the toggle and delete, to the listener. Rows are recycled through an
 * ItemHolder kept as the view tag, so each bind overwrites the text, visibility and click handlers
 * it uses.
 */
package com.valsaro.minebex.member.address.adapter;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.model.Address;

import java.util.List;

public final class AddressAdapter extends BaseDataAdapter<Address> {

    /**
     * 地址选择页面
     */
    public static final int MODE_ADDRESS_CHOSE = 0;
    /**
     * 地址管理页面
     */
    public static final int MODE_ADDRESS_MANAGER = 1;

    /**
     * Set once in the constructor; any value other than MODE_ADDRESS_CHOSE takes the manager
     * branch in getView.
     */
    private int mode;
    /**
     * Id of the address marked for current use in choose mode, compared with each row's mId. A tap
     * overwrites it without rebinding rows, so the markers change only on the next getView.
     */
    public int currentAddressId;
    /**
     * May be null; every click handler checks it before calling.
     */
    public OnAddressActionListener listener;

    public AddressAdapter(Activity activity, List<Address> data, int mode) {
        super(activity, data);
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        final Address address = mData.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.member_address_item, null);
            holder = new ItemHolder();
            holder.infoContainer = (RelativeLayout) convertView.findViewById(R.id.rl_info_container);
            holder.editContainer = (RelativeLayout) convertView.findViewById(R.id.rl_edit_container);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_custom_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_custom_phone);
            holder.addressView = (TextView) convertView.findViewById(R.id.tv_custom_address);
            holder.defaultRadio = (RadioButton) convertView.findViewById(R.id.rb_default_address);
            holder.editView = (TextView) convertView.findViewById(R.id.tv_edit);
            holder.deleteView = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.currentIcon = (ImageView) convertView.findViewById(R.id.iv_current_use);
            convertView.setTag(holder);
        } else {
            // A recycled row still carries the views and click handlers from its last bind, which
            // the code below replaces.
            holder = (ItemHolder) convertView.getTag();
        }
        holder.nameView.setText(address.mName);
        holder.phoneView.setText(address.mPhone);
        if (mode == MODE_ADDRESS_CHOSE) {
            holder.editContainer.setVisibility(View.GONE);
            // Only the value 1 counts as default; any other value takes the non-default branch.
            if (address.mIsDefault == 1) {
                SpannableString addressSb;
                if (address.mId == currentAddressId) {
                    // The default tag and its space come first, then the current-use tag, then
                    // region and detail. For example, a region plus detail of "X" gives the
                    // default tag at 0–2 and the current-use tag at 3–7.
                    String str = "默认 " + "本次使用" + address.getRegion() + address.mDetail;
                    addressSb = new SpannableString(str);
                    int ss = str.indexOf("默认");
                    // The default tag is drawn as white text on the main color with a corner
                    // radius of 4.
                    RoundedBackgroundSpan defaultSpan = new RoundedBackgroundSpan(ContextCompat.getColor(mActivity, R.color.member_main_color), ContextCompat.getColor(mActivity, R.color.white), 4);
                    addressSb.setSpan(defaultSpan, ss, ss + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    int ss1 = str.indexOf("本次使用");
                    RoundedBackgroundSpan currentSpan = new RoundedBackgroundSpan(ContextCompat.getColor(mActivity, R.color.member_bg_current_use_color), ContextCompat.getColor(mActivity, R.color.member_main_color),4);
                    addressSb.setSpan(currentSpan, ss1, ss1 + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.currentIcon.setVisibility(View.VISIBLE);

                } else {
                    String str = "默认 " + address.getRegion() + address.mDetail;
                    addressSb = new SpannableString(str);
                    RoundedBackgroundSpan defaultSpan = new RoundedBackgroundSpan(ContextCompat.getColor(mActivity, R.color.member_main_color), ContextCompat.getColor(mActivity, R.color.white), 4);
                    // Fixed range 0–2 covers the two-character default tag; the space after it
                    // stays plain.
                    addressSb.setSpan(defaultSpan, 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.currentIcon.setVisibility(View.GONE);
                }
                holder.addressView.setText(addressSb);
            } else {
                if (address.mId == currentAddressId) {
                    String str = "本次使用 " + address.getRegion() + address.mDetail;
                    SpannableString currentAddressSb = new SpannableString(str);
                    RoundedBackgroundSpan currentSpan = new RoundedBackgroundSpan(ContextCompat.getColor(mActivity, R.color.member_bg_current_use_color), ContextCompat.getColor(mActivity, R.color.member_main_color), 4);
                    // Range 0–4 covers the four-character current-use tag at the start of the
                    // string.
                    currentAddressSb.setSpan(currentSpan, 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.addressView.setText(currentAddressSb);
                    holder.currentIcon.setVisibility(View.VISIBLE);
                } else {
                    // A plain string with no tags, so no span from an earlier bind carries over.
                    holder.addressView.setText(address.getRegion() + address.mDetail);
                    holder.currentIcon.setVisibility(View.GONE);
                }
            }
            holder.infoContainer.setClickable(true);
            // A new listener is set on every bind so the recycled row reports the address now at
            // this position.
            holder.infoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentAddressId = address.mId;
                    if (listener != null) listener.onAddressClick(address);
                }
            });
        } else {
            holder.editContainer.setVisibility(View.VISIBLE);
            holder.addressView.setText(address.getRegion() + address.mDetail);
            // The info area takes no taps in this mode; editing goes through editView instead.
            holder.infoContainer.setClickable(false);
            if (address.mIsDefault == 1) {
                // The selected state, not the checked state, marks the default, and the click
                // handler below reads it back.
                holder.defaultRadio.setSelected(true);
                holder.defaultRadio.setTextColor(ContextCompat.getColor(mActivity, R.color.member_main_color));
                holder.defaultRadio.setText("默认地址");
            } else {
                holder.defaultRadio.setSelected(false);
                holder.defaultRadio.setTextColor(ContextCompat.getColor(mActivity, R.color.color_333333));
                holder.defaultRadio.setText("设为默认");
            }
            holder.defaultRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a row that is not already default asks for the change; position is the
                    // value captured at bind time.
                    if (!holder.defaultRadio.isSelected() && listener != null) {
                        listener.onSetDefault(address, position);

                    }
                }
            });
            holder.editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onAddressClick(address);
                }
            });
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller gets the bind-time position so it can remove the row once the
                    // delete succeeds.
                    if (listener != null) listener.onDelete(address, position);
                }
            });
        }
        return convertView;
    }

    /**
     * Draws the spanned text as a tag on a rounded background.
     */
    final class RoundedBackgroundSpan extends ReplacementSpan {

        /**
         * Written by getSize and read by draw, so draw relies on getSize having measured this span
         * first.
         */
        private int measuredWidth;

        private int backgroundColor;
        private int textColor;
        private int cornerRadius;

        public RoundedBackgroundSpan(int backgroundColor, int textColor, int cornerRadius) {
            this.backgroundColor = backgroundColor;
            this.textColor = textColor;
            this.cornerRadius = cornerRadius;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            // Adds one cornerRadius of padding on each side of the text. For example, text
            // measuring 40 px with radius 4 gives 48.
            measuredWidth = (int) paint.measureText(text, start, end) + 2 * cornerRadius;
            return measuredWidth;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            paint.setAntiAlias(true);
            paint.setColor(backgroundColor);
            // The box runs from baseline plus ascent to baseline plus descent, so it hugs the
            // glyphs rather than filling the line's top and bottom.
            RectF rect = new RectF(x, y + paint.ascent(), x + measuredWidth, y + paint.descent());
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            paint.setColor(textColor);
            // Shifted right by cornerRadius so the text sits inside the padding counted in
            // getSize.
            canvas.drawText(text, start, end, x + cornerRadius, y, paint);
        }
    }

    final class ItemHolder {
        public RelativeLayout infoContainer;
        public RelativeLayout editContainer;
        public TextView nameView;
        public TextView phoneView;
        public TextView addressView;
        public RadioButton defaultRadio;
        public ImageView currentIcon;
        public TextView editView;
        public TextView deleteView;
    }

    /**
     * The index passed to onSetDefault and onDelete is the adapter position at the time the row
     * was bound.
     */
    public interface OnAddressActionListener {
        void onAddressClick(Address address);

        void onSetDefault(Address address, int index);

        void onDelete(Address address, int index);
    }

    /**
     * Linear scan of the data by mId; a null or empty list returns false.
     */
    public final boolean hasAddress(int aid){
        if(mData != null && !mData.isEmpty()){
            for(Address address : mData){
                if(address.mId == aid){
                    return true;
                }
            }
        }
        return false;
    }
}
