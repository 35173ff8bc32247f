/*
 * Renders a moment's text with chosen substrings colored. Each color tag's name is searched for in
 * the content, the matched ranges are collected, and each range gets a foreground color span
 * before the text is set on the single bound TextView. onCreateView inflates the layout and binds
 * textView, which onBind relies on, so it must run first.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.model.ColorTag;
import com.valsaro.minebex.discovery.model.DiscoveryMoment;
import com.valsaro.minebex.discovery.util.DiscoveryUtil;
import com.valsaro.minebex.hbcell.HBCell;

import java.util.ArrayList;
import java.util.List;

/**
 * 变色字体
 */
public class DiscoveryContentCell extends HBCell {

    @BindView(R.id.tv_content)
    TextView textView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.discovery_layout_follow_content, parent, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public final void onBind(Object model) {
        DiscoveryMoment moment = (DiscoveryMoment) model;
        // With no tags the raw content is shown unstyled and no spans are built.
        if (moment.mColorTags == null || moment.mColorTags.isEmpty()) {
            textView.setText(moment.mContent);
            return;
        }
        // Searches run left to right, each starting where the previous match ended, so tags are
        // matched in list order and ranges never overlap; e.g. in "a red hat today" the tag "red"
        // is found at 2 and ends at 5, and the next tag is searched for from 5 on.
        int lastIndex = 0;
        List<SpanRange> spans = new ArrayList<>();
        List<String> colors = new ArrayList<>();
        for (ColorTag colorTag : moment.mColorTags) {
            int index = moment.mContent.indexOf(colorTag.mTagName, lastIndex);
            if (index >= 0) {
                int endIndex = index + colorTag.mTagName.length();
                if (endIndex < moment.mContent.length()) {
                    spans.add(new SpanRange(index, endIndex));
                    lastIndex = endIndex;
                }
            }
        }
        SpannableStringBuilder span = new SpannableStringBuilder(moment.mContent);
        for (int i = 0; i < spans.size(); i++) {
            String tag = moment.mColorTags.get(i).mColor;
            // The tag's color string goes through DiscoveryUtil.parseColorOr, with the color_main6
            // resource color passed as its alternative value.
            int tagColor = DiscoveryUtil.parseColorOr(tag, AppGlobals.getApplication().getResources().getColor(R.color.color_main6));
            SpanRange range = spans.get(i);
            // SPAN_EXCLUSIVE_INCLUSIVE means text later inserted at a range's end takes the color,
            // while text inserted at its start does not.
            span.setSpan(new ForegroundColorSpan(tagColor), range.start, range.end,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        textView.setText(span);
    }

    /**
     * Half-open character range [start, end) of one matched tag in the content, in the form
     * setSpan expects.
     */
    public static final class SpanRange {
        int start;
        int end;

        public SpanRange(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }
}
