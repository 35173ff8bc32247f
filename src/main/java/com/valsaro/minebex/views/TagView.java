package com.valsaro.minebex.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.R;

/**
 * A tag label placed over a post image: the point and the tag name. The caller positions it with
 * layout params inside its parent.
 */
public class TagView extends LinearLayout {

    private final LinearLayout tagContainer;
    private final TextView bodyText;

    public TagView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.c2c_layout_tagview, this);
        setOrientation(HORIZONTAL);
        tagContainer = (LinearLayout) findViewById(R.id.ll_tag);
        bodyText = (TextView) findViewById(R.id.tag_body);
        // Hidden until a tag is set.
        tagContainer.setVisibility(GONE);
    }

    /**
     * Shows the tag's name; every tag type is drawn the same way.
     */
    public void setTagInfo(String tagName, int type) {
        bodyText.setText(tagName);
        tagContainer.setVisibility(VISIBLE);
    }
}
