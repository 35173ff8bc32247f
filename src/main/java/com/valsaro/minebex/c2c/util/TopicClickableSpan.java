/*
 * Clickable span drawn in favor_red without underline. On a tap in a TextView it logs a topic
 * click when a page name is set, then opens a topic circle for topicId.
 * C2cUtil.setRichTextWithTracking lays it over at-user names and passes each user's position
 * counted from the end of its list as topicPosition.
 */
package com.valsaro.minebex.c2c.util;

import android.app.Activity;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.c2c.R;

import java.util.HashMap;
import java.util.Map;

final class TopicClickableSpan extends ClickableSpan {

    private String pageName;
    private int position;
    private String topicName;
    private int topicPosition;
    private int momentType;
    private String momentId;
    private Activity hostActivity;
    private String topicId;

    TopicClickableSpan(String pageName, int position, String topicName, int topicPosition, int momentType, String momentId, Activity hostActivity, String topicId) {
        this.pageName = pageName;
        this.position = position;
        this.topicName = topicName;
        this.topicPosition = topicPosition;
        this.momentType = momentType;
        this.momentId = momentId;
        this.hostActivity = hostActivity;
        this.topicId = topicId;
    }

    @Override
    public void onClick(final View widget) {
        // A click from a widget that is not a TextView does nothing: no logging and no navigation.
        if (widget instanceof TextView) {
            if (!TextUtils.isEmpty(pageName)) {
                Map<String, Object> map = new HashMap<>();
                map.put("page", pageName);
                map.put("position", position);
                map.put("topic_name", topicName);
                map.put("topic_position", topicPosition);
                map.put("moment_type", momentType);
                map.put("moment_id", momentId);
                AnalyseManager.getAnalyser().clickEventWithData("话题_点击", map);
            }
            // topicId must be a decimal integer string; Integer.parseInt throws
            // NumberFormatException otherwise, null included.
            C2CNavigator.openTopicCircle(hostActivity, Integer.parseInt(topicId));
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The colour is read from hostActivity's resources each time the span is drawn.
        ds.setColor(hostActivity.getResources().getColor(R.color.favor_red));
        ds.setUnderlineText(false);
    }
}
