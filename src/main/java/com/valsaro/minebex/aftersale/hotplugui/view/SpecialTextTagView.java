/*
 * Renders a tag line built from up to three cell strings, where the middle piece becomes a
 * tappable link styled by the cell. The factory creates the view, and the constructor inflates the
 * layout and caches its child views once. Each setItemCell call then repaints the colours and
 * rebuilds the whole text from the bound cell. The click span reads the bound cell from a field
 * when it draws or is tapped, so rebinding also changes what an existing span shows and opens.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSpecialTextCell;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IHotPlugView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.utils.UiUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

public class SpecialTextTagView extends LinearLayout implements IHotPlugView {
    private View container;
    private TextView specialTextView;

    /**
     * Holds the last cell accepted by setItemCell. The span callbacks read this field rather than
     * a captured copy, so they follow the most recent binding.
     */
    private AsTagSpecialTextCell cell;

    public SpecialTextTagView(Context context) {
        this(context, null);
    }

    public SpecialTextTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here with null attributes or defStyle 0, so initViews
     * runs once per instance whichever constructor is used.
     */
    public SpecialTextTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setVerticalOrientation();
        inflate(getContext(), R.layout.as_tag_special_text, this);
        container = findViewById(R.id.l_tag_special_text);
        specialTextView = (TextView) findViewById(R.id.tv_tag_special_special_text);
    }

    private void setVerticalOrientation() {
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // A cell of any other type is ignored, and the view keeps whatever it last showed.
        if (itemCell instanceof AsTagSpecialTextCell) {
            cell = (AsTagSpecialTextCell) itemCell;

            container.setBackgroundColor(UiUtils.parseColorSafe(cell.getBackColor()));
            specialTextView.setTextColor(UiUtils.parseColorSafe(cell.getTextColor()));

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            String text1 = cell.getText1();
            // Empty or null pieces are skipped. For example, text1 "See ", special "rules" and a
            // null text2 give "See rules", with only "rules" clickable.
            if (!TextUtils.isEmpty(text1)){
                ssb.append(text1);
            }
            String specialText = cell.getSpecialText();
            if (!TextUtils.isEmpty(specialText)) {
                SpannableString spannableString = new SpannableString(specialText);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // The link part gets a fixed 14sp size and the cell's text colour every
                        // time the span is drawn, whatever the TextView's own size is. It is
                        // underlined only when a target exists.
                        ds.setTextSize(UiUtils.spToPx(AppHelper.getApplication(), 14.0F));
                        ds.setColor(UiUtils.parseColorSafe(cell.getTextColor()));
                        if (!TextUtils.isEmpty(cell.getTarget())) {
                            ds.setUnderlineText(true);
                        } else {
                            ds.setUnderlineText(false);
                        }
                    }

                    @Override
                    public void onClick(View widget) {
                        // Without a target the span is still present, but a tap does nothing. With
                        // one, an Ads object holding only the target is passed to AdRouter to open
                        // it.
                        if (!TextUtils.isEmpty(cell.getTarget())) {
                            Ads ads = new Ads();
                            ads.target = cell.getTarget();
                            AdRouter.openAd(ads, getContext());
                        }
                    }
                };
                // EXCLUSIVE_EXCLUSIVE stops the span from growing over text appended right after
                // it, so text2 stays plain. Once appended, the span sits at offset text1.length in
                // the builder.
                spannableString.setSpan(clickableSpan, 0, specialText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(spannableString);
            }
            String text2 = cell.getText2();
            if (!TextUtils.isEmpty(text2)) {
                ssb.append(text2);
            }
            // Taps on a ClickableSpan reach it only when the TextView uses LinkMovementMethod. It
            // is set on every bind, even when no clickable piece was added.
            specialTextView.setMovementMethod(LinkMovementMethod.getInstance());
            specialTextView.setText(ssb);
        }
    }

    public static class SpecialTextTagViewFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup viewGroup) {
            // The viewGroup argument is unused. The holder is stored as a tag under
            // tag_refund_view, so code holding only the View can get the IHotPlugView back through
            // getTag.
            IHotPlugView holder = new SpecialTextTagView(context);
            View view = holder.getView();
            view.setTag(R.id.tag_refund_view, holder);
            return view;
        }
    }
}
