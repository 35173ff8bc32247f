/*
 * Shows a summary of a poll: its title, whether it is single or multiple choice, and at most three
 * option rows. The layout is inflated once at construction. Each call to setPoll then clears and
 * rebuilds the option rows inside optionContainer, one OptionItemView per row. Only the first two
 * options are shown as numbered text, and an ellipsis row stands in for the rest.
 */
package com.valsaro.minebex.forum.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.data.model.Poll;

import java.util.List;

public class PollView extends LinearLayout {
    /**
     * Parent of the option rows; it is emptied and refilled on every setPoll call.
     */
    private LinearLayout optionContainer;

    /**
     * One option row inflated from forum_item_poll, with a name text view and a divider view;
     * findViewById searches this row only, so each row keeps its own pair of views.
     */
    private class OptionItemView extends LinearLayout {
        private TextView nameView;
        private View lineView;

        public OptionItemView(Context context) {
            super(context);
            initViews();
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private void initViews() {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflater.inflate(R.layout.forum_item_poll, this);

            nameView = (TextView) findViewById(R.id.tvOptionName);
            lineView = findViewById(R.id.line);
        }

        public void setLineVisible(boolean isVisible) {
            if (isVisible) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.GONE);
            }
        }

        /**
         * Sets the ellipsis drawable on the left of the name and leaves the text unset; this is
         * the row that stands for options that are not listed.
         */
        public void showEllipsis() {
            nameView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shequ_img_vote_ellipsis), null, null, null);
        }

        public void setOptionText(String text) {
            nameView.setText(text);
        }
    }

    private TextView titleView;
    private TextView selectionView;

    public PollView(Context context) {
        super(context);
        initViews();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The lookups must come after the inflate, because the views only exist as children once the
     * layout is added to this view.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.forum_layout_poll_view, this);
        titleView = (TextView) findViewById(R.id.tvPollTitle);
        selectionView = (TextView) findViewById(R.id.tvPollSelection);
        optionContainer = (LinearLayout) findViewById(R.id.ll_poll_container);
    }

    /**
     * poll must not be null. The title is only replaced when it is non-empty, so a reused view
     * keeps the title of the previous poll when the new one has none.
     */
    public void setPoll(Poll poll) {
        if (!TextUtils.isEmpty(poll.mTitle)) {
            titleView.setText(poll.mTitle);
        }

        // A value of 0 means single choice; any other value, including negative ones, is shown as
        // multiple choice.
        if (poll.mMultiple == 0) {
            selectionView.setText("(单选)");
        } else {
            selectionView.setText("(多选)");
        }

        List<Poll.Option> options = poll.optionList;
        // Clearing first keeps repeated calls from stacking rows from earlier polls.
        optionContainer.removeAllViews();
        if (options != null && !options.isEmpty()) {
            for (int i = 0; i < options.size(); i++) {
                Poll.Option option = options.get(i);
                OptionItemView optionView = new OptionItemView(getContext());
                // Rows are numbered from 1. For options [A, B, C, D] the rows are "1. A", "2. B",
                // then one ellipsis row, and the loop stops at index 2.
                if (i < 2) {
                    optionView.setOptionText((i + 1) + ". " + option.text);
                    optionContainer.addView(optionView);
                } else {
                    // The loop only reaches i >= 2 when there are more than two options. The break
                    // means at most three rows are ever added.
                    if (options.size() > 2) {
                        optionView.showEllipsis();
                        optionContainer.addView(optionView);
                        break;
                    }
                }
            }
        }

        // When no rows were added, getChildAt(-1) returns null, and the null check skips the
        // last-row handling.
        OptionItemView lastView = (OptionItemView) optionContainer.getChildAt(optionContainer.getChildCount() - 1);
        if (lastView != null) {
            lastView.setLineVisible(false);
        }
    }

}
