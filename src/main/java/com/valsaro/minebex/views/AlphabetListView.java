/*
 * Stacks a full-size ListView and a 24 dp LetterBar pinned to the right inside one FrameLayout.
 * The bar draws the letters in equal cells, maps each touch to a cell index, and calls
 * onLetterTouched only when the index changes; that asks the listener given to setAdapter for a
 * row and selects it. Adapter and listener are set together, so touching the bar before setAdapter
 * does nothing.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView with a letter index bar on its right edge ("★", A to Z, "#"). Touching or dragging
 * over a letter asks the OnLetterChangedListener for that letter's row and scrolls the list there;
 * a negative answer leaves the list where it is.
 */
public class AlphabetListView extends FrameLayout {

    /**
     * This order drives both drawing and touch mapping: with 28 entries, index i covers the slice
     * from i/28 to (i+1)/28 of the bar's height.
     */
    static final String[] LETTERS = {"★", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Maps an index letter to the list position of its first row, or -1 when no row has it.
     */
    public interface OnLetterChangedListener {
        int getPositionForLetter(String letter);
    }

    private ListView mListView;
    private LetterBar mLetterBar;
    private OnLetterChangedListener mListener;

    public AlphabetListView(Context context) {
        this(context, null);
    }

    public AlphabetListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphabetListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mListView = new ListView(context);
        // The list's own scroll bar would otherwise draw on the same right edge, under the letter
        // bar.
        mListView.setVerticalScrollBarEnabled(false);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mLetterBar = new LetterBar(context);
        // 24 dp converted to pixels for this screen's density, e.g. 72 px at density 3.
        int barWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        // Added after the list, so the FrameLayout draws the bar over the list's right edge.
        addView(mLetterBar, new LayoutParams(barWidth, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
    }

    public void setAdapter(ListAdapter adapter, OnLetterChangedListener listener) {
        mListener = listener;
        mListView.setAdapter(adapter);
    }

    public ListView getListView() {
        return mListView;
    }

    public void setAlphabetVisible(boolean visible) {
        mLetterBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    final void onLetterTouched(String letter) {
        if (mListener == null) {
            return;
        }
        int position = mListener.getPositionForLetter(letter);
        if (position >= 0) {
            // Jumps straight to the row rather than scrolling smoothly.
            mListView.setSelection(position);
        }
    }

    private final class LetterBar extends View {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Letter last reported in the current gesture; -1 between gestures, so the first touch of
         * a gesture always reports.
         */
        private int mTouchedIndex = -1;

        LetterBar(Context context) {
            super(context);
            mPaint.setColor(Color.GRAY);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                    getResources().getDisplayMetrics()));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Each letter gets an equal cell; e.g. a 560 px tall bar gives 20 px per letter.
            float cell = (float) getHeight() / LETTERS.length;
            float x = getWidth() / 2f;
            for (int i = 0; i < LETTERS.length; i++) {
                // Centres the text in its cell: ascent is negative, so subtracting half of descent
                // plus ascent moves the baseline below the cell middle.
                float y = cell * i + cell / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
                canvas.drawText(LETTERS[i], x, y, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // With height 560, y = 45 gives 45 / 560 * 28 = 2.25, index 2, "B"; dragging
                    // above or below the bar gives values outside 0 to 27, which the next lines
                    // clamp to the first or last letter.
                    int index = (int) (event.getY() / getHeight() * LETTERS.length);
                    if (index < 0) {
                        index = 0;
                    } else if (index >= LETTERS.length) {
                        index = LETTERS.length - 1;
                    }
                    // Moving inside one cell does not call the listener again.
                    if (index != mTouchedIndex) {
                        mTouchedIndex = index;
                        onLetterTouched(LETTERS[index]);
                    }
                    // Returning true for DOWN keeps the following MOVE events coming to this view.
                    return true;
                default:
                    // Up, cancel and any other action reset the index, so the same letter reports
                    // again in the next gesture.
                    mTouchedIndex = -1;
                    return true;
            }
        }
    }
}
