/*
 * Shows the seller row of an order: name, avatar and, when the cell asks for it, a message area
 * that opens an order chat. onCreateView caches the child views, and bind fills them from an
 * OrderSellerInfoCell. The chat click reads the seller and order details from the cell's
 * ClickEvent and passes them to PageNavigator.openC2COrderChat. The nested Factory creates the
 * holder and tags its view with it.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSellerInfoCell;
import com.valsaro.minebex.utils.PageNavigator;
import com.makeramen.RoundedImageView;

public final class SellerInfoViewHolder extends CellViewHolder {

    private TextView nameView;
    private TextView siliaoView;
    private ImageView siliaoIconView;
    private RoundedImageView avatarView;
    private View imContainer;
    private View messageView;
    private OrderSellerInfoCell cell;

    public SellerInfoViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.layout_order_seller_info_item, parent, false);
        nameView = (TextView) view.findViewById(R.id.saler_name);
        siliaoView = (TextView) view.findViewById(R.id.tv_siliao);
        siliaoIconView = (ImageView) view.findViewById(R.id.iv_siliao);
        avatarView = (RoundedImageView) view.findViewById(R.id.saler_avatar);
        imContainer = view.findViewById(R.id.ll_im_container);
        messageView = view.findViewById(R.id.rl_msg);
        return view;
    }

    @Override
    public boolean bind(Object o) {
        return bindCell((ItemCell) o);
    }

    private boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof OrderSellerInfoCell) {
            cell = (OrderSellerInfoCell) itemCell;
            nameView.setText(cell.getLeftText());
            // Image loads start only for non-empty URLs; an empty one leaves the previous avatar
            // in place.
            if (!TextUtils.isEmpty(cell.getLeftImg())) {
                ImageLoader.with(context).load(cell.getLeftImg()).into(avatarView);
            }
            // Any value above 0 shows the message area; 0 or a negative value skips this block and
            // leaves the area's visibility as it was.
            if (cell.getRightAreaVisible() > 0) {
                messageView.setVisibility(View.VISIBLE);
                // Empty right text keeps the text view's current text rather than clearing it.
                if (!TextUtils.isEmpty(cell.getRightText())) {
                    siliaoView.setText(cell.getRightText());
                }
                if (!TextUtils.isEmpty(cell.getRightIcon())) {
                    ImageLoader.with(context).load(cell.getRightIcon()).into(siliaoIconView);
                }
                // The event is held in a final local, so the listener keeps the event of this
                // bind.
                final ClickEvent event = cell.getClickEvent();
                // Without a ClickEvent no listener is set on the IM container.
                if (event != null) {
                    imContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Values are read from the event when clicked, not when bound.
                            String uid = event.getString("uid");
                            String nick = event.getString("nick");
                            String avatar = event.getString("avatar");
                            String oid = event.getString("oid");
                            String gmtcreate = event.getString("gmt_create");
                            // origin_fee and num are read as ints; the other values as strings.
                            int fee = event.getInt("origin_fee");
                            int totalnum = event.getInt("num");
                            String status = event.getString("status");
                            String img = event.getString("img");
                            // The argument order differs from the read order: img comes before
                            // status, and totalnum before fee. The last argument is a fixed 0.
                            PageNavigator.openC2COrderChat(context, uid, nick, avatar, oid, gmtcreate, img, status, totalnum, fee, 0);
                        }
                    });
                }
            }
        }
        return false;
    }

    public static final class Factory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            SellerInfoViewHolder viewHolder = new SellerInfoViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }

}
