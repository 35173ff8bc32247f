/*
 * Shows one line of text built from the three text parts of an AsOnlineServiceCell, with only the
 * middle part recoloured, and posts the cell's URL through EventBus on tap. The click listener is
 * set once in the constructor and reads the cell field, which setItemCell replaces on each
 * matching bind. A tap therefore always uses the most recently bound cell.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsOnlineServiceCell;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.e.AftersaleHolder;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IHotPlugView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.utils.UiUtils;

import de.greenrobot.event.EventBus;

/**
 * 在线客服view：text1 + 特殊色文字 + text2，点击后由详情页打开target
 */
public class AsOnlineServiceView extends LinearLayout implements IHotPlugView {
    private TextView textView;
    /**
     * Last bound cell; it is null until the first matching bind and is left unchanged when a cell
     * of another type arrives.
     */
    private AsOnlineServiceCell cell;

    public AsOnlineServiceView(Context context) {
        this(context, null);
    }

    public AsOnlineServiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsOnlineServiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.as_online_service_view, this);
        textView = (TextView) findViewById(R.id.tv_as_online_service);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any bind, or when the URL is empty, a tap does nothing.
                if (cell != null && !TextUtils.isEmpty(cell.getUrl())) {
                    AftersaleHolder.TitleHolder2 event = new AftersaleHolder.TitleHolder2();
                    // The URL is carried in the event's title field.
                    event.title = cell.getUrl();
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsOnlineServiceCell) {
            cell = (AsOnlineServiceCell) itemCell;
            // Empty parts are skipped, so if all three are empty the text view is set to an empty
            // string.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(cell.getText1())) {
                builder.append(cell.getText1());
            }
            if (!TextUtils.isEmpty(cell.getSpecialText())) {
                // The span starts where the special text begins: with text1 "Contact " and special
                // text "service", it covers 8 to 15.
                int start = builder.length();
                builder.append(cell.getSpecialText());
                // EXCLUSIVE_EXCLUSIVE stops text2, which is appended right after, from taking on
                // the special colour.
                builder.setSpan(new ForegroundColorSpan(UiUtils.parseColorSafe(cell.getTextColor())),
                        start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(cell.getText2())) {
                builder.append(cell.getText2());
            }
            textView.setText(builder);
        }
    }

    public static class AsOnlineServiceCreator implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup viewGroup) {
            IHotPlugView holder = new AsOnlineServiceView(context);
            View view = holder.getView();
            view.setTag(R.id.tag_refund_view, holder);
            return view;
        }
    }
}
