/*
 * Renders a compact poll preview: a title, a single- or multiple-choice label, and at most three
 * option rows. setPoll rebuilds the rows in optionContainer on each call, creating one inner
 * PollOptionView per row from its own inflated item layout, and then hides the divider of the
 * final row. Both constructors call initViews to bind the child views once, before setPoll can be
 * used.
 */
package com.valsaro.minebex.forum.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.model.Poll;

import java.util.List;

public class PollView extends LinearLayout {

    private TextView titleView;
    private TextView selectionView;

    private LinearLayout optionContainer;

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

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.forum_layout_poll_view, this);
        titleView = (TextView) findViewById(R.id.tvPollTitle);
        selectionView = (TextView) findViewById(R.id.tvPollSelection);
        optionContainer = (LinearLayout) findViewById(R.id.ll_poll_container);
    }

    /**
     * poll must be non-null. An empty title keeps whatever text the title view already shows, and
     * mMultiple 0 means single choice while any other value means multiple.
     */
    public void setPoll(Poll poll) {
        if (!TextUtils.isEmpty(poll.mTitle)) {
            titleView.setText(poll.mTitle);
        }
        if (poll.mMultiple == 0) {
            selectionView.setText("(单选)");
        } else {
            selectionView.setText("(多选)");
        }
        List<Poll.Option> options = poll.optionList;
        // Old rows are cleared first so repeated calls do not stack options.
        optionContainer.removeAllViews();
        if (options != null && !options.isEmpty()) {
            for (int i = 0; i < options.size(); i++) {
                Poll.Option option = options.get(i);
                PollOptionView optionView = new PollOptionView(getContext());
                // The first two options get numbered text; the third index adds one ellipsis row
                // with no text and the loop ends. With five options A to E, the rows are "1. A",
                // "2. B" and an ellipsis icon.
                if (i < 2) {
                    optionView.setOptionText((i + 1) + ". " + option.text);
                    optionContainer.addView(optionView);
                } else {
                    if (options.size() > 2) {
                        optionView.setEllipsisIcon();
                        optionContainer.addView(optionView);
                        break;
                    }
                }
            }
        }
        // getChildAt returns null when no rows were added (index -1), which the null check covers.
        PollOptionView lastView = (PollOptionView) optionContainer.getChildAt(optionContainer.getChildCount() - 1);
        if (lastView != null) {
            lastView.setDividerVisible(false);
        }
    }

    /**
     * One preview row inflated from forum_item_poll into itself, holding the option text view and
     * a divider view.
     */
    private class PollOptionView extends LinearLayout {

        private TextView optionNameView;
        private View dividerView;


        public PollOptionView(Context context) {
            super(context);
            initViews();
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private void initViews() {
            LayoutInflater.from(getContext()).inflate(R.layout.forum_item_poll, this);
            optionNameView = (TextView) findViewById(R.id.tvOptionName);
            dividerView = findViewById(R.id.line);
        }

        public void setDividerVisible(boolean visible) {
            if (visible) {
                dividerView.setVisibility(GONE);
            } else {
                dividerView.setVisibility(GONE);
            }
        }

        public void setEllipsisIcon() {
            // Places the ellipsis drawable at the left of the text at its intrinsic size, marking
            // that more options exist.
            optionNameView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shequ_img_vote_ellipsis), null, null, null);
        }

        public void setOptionText(String optionText) {
            optionNameView.setText(optionText);
        }
    }
}
