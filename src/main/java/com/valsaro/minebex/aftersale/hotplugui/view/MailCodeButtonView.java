/*
 * Shows a title and mail code from an AsTagMailCodeButtonCell in a horizontal row, plus an
 * optional button. The button's ActionLink is not acted on here. A tap posts it, wrapped in
 * AftersaleHolder.AftersaleModel, on the default EventBus, which is the same event type
 * RefundFooterView posts for its buttons. The nested Factory creates the view and tags it with
 * itself under tag_refund_view.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagMailCodeButtonCell;
import com.valsaro.minebex.aftersale.model.ActionLink;
import com.valsaro.minebex.e.AftersaleHolder;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IHotPlugView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.utils.UiUtils;

import de.greenrobot.event.EventBus;

/**
 * 退货单号view：标题、单号和一个按钮，按钮的action交给详情页处理
 */
public class MailCodeButtonView extends LinearLayout implements IHotPlugView {
    private TextView titleView;
    private TextView codeView;
    private Button button;

    public MailCodeButtonView(Context context) {
        this(context, null);
    }

    public MailCodeButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MailCodeButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(getContext(), R.layout.as_tag_mail_code_button_view, this);
        titleView = (TextView) findViewById(R.id.tv_as_tag_mail_code_title);
        codeView = (TextView) findViewById(R.id.tv_as_tag_mail_code);
        button = (Button) findViewById(R.id.btn_as_tag_mail_code);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Without a button in the cell the button is hidden.
     */
    @Override
    public void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsTagMailCodeButtonCell) {
            AsTagMailCodeButtonCell cell = (AsTagMailCodeButtonCell) itemCell;
            titleView.setText(cell.getTitle());
            codeView.setText(cell.getMailCode());
            setBackgroundColor(UiUtils.parseColorSafe(cell.getBackColor()));
            // Captured as final, so each listener posts the link of the cell that was bound when
            // the listener was created.
            final ActionLink actionLink = cell.getButton();
            if (actionLink == null) {
                button.setVisibility(GONE);
                // The listener is cleared as well as hidden, so a reused view cannot post the
                // action of a cell it showed before.
                button.setOnClickListener(null);
            } else {
                button.setVisibility(VISIBLE);
                // Only the link's title is shown; the whole link goes into the posted event.
                button.setText(actionLink.title);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new AftersaleHolder.AftersaleModel(actionLink));
                    }
                });
            }
        }
    }

    public static class Factory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup viewGroup) {
            IHotPlugView holder = new MailCodeButtonView(context);
            View view = holder.getView();
            view.setTag(R.id.tag_refund_view, holder);
            return view;
        }
    }
}
