/*
 * Shows a section header with a title and subtitle above a divider, or collapses it. bindData
 * accepts only a HeaderData, whose getters fall back to default strings when the main string is
 * empty.
 */
package com.valsaro.minebex.martshow.firstpage.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.util.StringUtils;

/**
 * 分割线
 */
public class HeaderDividerHolder extends FirstPageBaseHolder {

    RelativeLayout container;
    View divider;
    TextView title;
    TextView subtitle;

    public HeaderDividerHolder(Context context, int screenWidth) {
        super(context, screenWidth);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.martshow_item_home_header_divider, parent, false);
        container = (RelativeLayout) itemView.findViewById(R.id.rl_container);
        divider = itemView.findViewById(R.id.view_gap);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
        return itemView;
    }

    @Override
    protected void bindData(Object data, int position) {
        // Any other data goes through hide, which collapses both the container and the divider
        // view.
        if (!(data instanceof HeaderData)) {
            hide();
        } else {
            container.setVisibility(View.VISIBLE);
            HeaderData headerData = (HeaderData) data;
            title.setText(headerData.getTitle());
            subtitle.setText(headerData.getSubtitle());
        }
    }

    @Override
    protected void hide() {
        container.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    /**
     * Holds a title and a subtitle, each with a fallback. Each setter takes the value and its
     * fallback together, so both are replaced at once.
     */
    public static class HeaderData {
        private String title;
        private String subtitle;
        private String defaultTitle;
        private String defaultSubtitle;

        public void setTitles(String title, String defaultTitle) {
            this.title = title;
            this.defaultTitle = defaultTitle;
        }

        public void setSubtitles(String subtitle, String defaultSubtitle) {
            this.subtitle = subtitle;
            this.defaultSubtitle = defaultSubtitle;
        }

        /**
         * Returns title unless StringUtils.isEmpty reports it empty, in which case it returns
         * defaultTitle. For example, setTitles("New", "Sale") gives "New".
         */
        public String getTitle() {
            return !StringUtils.isEmpty(title) ? title : defaultTitle;
        }

        /**
         * Applies the same fallback rule to the subtitle, using defaultSubtitle.
         */
        public String getSubtitle() {
            return !StringUtils.isEmpty(subtitle) ? subtitle : defaultSubtitle;
        }
    }
}
