/*
 * Draws a coloured tag in front of a TextView's text. setTagText measures the tag plus its side
 * padding and prefixes the text with enough spaces to cover that width. onDraw then lets the
 * normal text draw first and paints the tag background and tag text over those leading spaces. The
 * constructor reads the tag size, padding, background and colour from attributes. It also fixes
 * the tag's baseline and vertical bounds from the font metrics read at that moment, so the tag's
 * vertical position is not recomputed afterwards.
 */
package com.valsaro.minebex.forum.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valsaro.minebex.forum.R;

/**
 * 带固定标签的文字控件。
 * 文字排版时，标签占位空间使用空格字符串补齐。
 */
public class WithTagTextView extends AppCompatTextView
{
    private static final int DEFAULT_TAG_COLOR = Color.parseColor("#ff5884");
    private String tagText;
    private Paint tagPaint;
    private GradientDrawable tagBackground;
    private float tagTextSize;
    private int tagTextColor;
    private int tagHorizontalPadding;
    private float tagWidth;
    private float textBaseline;

    private Paint.FontMetrics fontMetrics;

    public WithTagTextView( Context context )
    {
        this( context, null );
    }

    public WithTagTextView( Context context, AttributeSet attrs )
    {
        this( context, attrs, android.R.attr.textViewStyle );
    }

    public WithTagTextView( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );

        Resources resources = context.getResources();
        TypedArray typedArray = context.getTheme().obtainStyledAttributes( attrs, R.styleable.WithTagTextView, 0, 0 );

        float density = resources.getDisplayMetrics().density;
        // Defaults are given in dp and converted to pixels; getDimensionPixelOffset truncates, so
        // at density 2.75 the 11dp default becomes 30px.
        tagTextSize = typedArray.getDimensionPixelOffset( R.styleable.WithTagTextView_tag_text_sze, (int) ( 11 * density ) );
        tagHorizontalPadding = typedArray.getDimensionPixelOffset( R.styleable.WithTagTextView_tag_horizontal_padding, (int) ( 8 * density ) );
        Drawable drawable = typedArray.getDrawable( R.styleable.WithTagTextView_tag_background );
        // Only a GradientDrawable is accepted, because the field holds that type; any other
        // drawable, or none, falls back to the default resource.
        if ( null != drawable && drawable instanceof GradientDrawable )
        {
            tagBackground = (GradientDrawable) drawable;
        }
        else
        {
            tagBackground = (GradientDrawable) resources.getDrawable( R.drawable.label_result_item_tag );
        }
        tagTextColor = typedArray.getColor( R.styleable.WithTagTextView_tag_text_color, DEFAULT_TAG_COLOR );

        fontMetrics = getPaint().getFontMetrics();
        // Adding the negated ascent (ascent is negative) to the top padding gives the main text's
        // baseline, and half the size difference pushes the smaller tag text down. With padding 0,
        // ascent -30, text size 36 and tag size 24, the result is 30 + 6 = 36.
        textBaseline = getPaddingTop() - fontMetrics.ascent + ( getTextSize() - tagTextSize ) / 2;

        tagPaint = new Paint();
        tagPaint.setTextSize( tagTextSize );
        tagPaint.setAntiAlias( true );

        typedArray.recycle();
    }

    @Override
    protected void onDraw( Canvas canvas )
    {
        super.onDraw( canvas );

        // With no tag set, only the plain text is drawn.
        if ( TextUtils.isEmpty( tagText ) )
        {
            return;
        }

        int startX = getPaddingLeft();
        // Since top lies at or above ascent, this offset is the gap between those lines, and the
        // box spans descent minus ascent in height.
        float top = getPaddingTop() + fontMetrics.ascent - fontMetrics.top;
        float bottom = top - fontMetrics.ascent + fontMetrics.descent;

        // The width comes from setTagText, so the box matches the space run inserted before the
        // text.
        tagBackground.setBounds( startX, (int) top, (int) tagWidth + startX, (int) bottom );
        tagBackground.draw( canvas );

        tagPaint.setStyle( Paint.Style.FILL );
        tagPaint.setColor( tagTextColor );
        canvas.drawText( tagText, startX + tagHorizontalPadding, textBaseline, tagPaint );
    }

    public final void setTagText( String text, String tag )
    {
        // An empty text returns without changing the current text or the stored tag.
        if ( TextUtils.isEmpty( text ) )
        {
            return;
        }

        if ( TextUtils.isEmpty( tag ) )
        {
            // Without a tag the text is set as given, with no space prefix and no new tag width.
            super.setText( text );
            return;
        }

        tagText = tag;
        StringBuilder stringBuilder = new StringBuilder();
        // The shift doubles the padding, one share for each side: a 40px tag with 12px padding
        // gives 64px.
        tagWidth = tagPaint.measureText( tag ) + ( tagHorizontalPadding << 1 );
        float spaceWidth = getPaint().measureText( " " );
        // One extra space is added beyond the rounded count: with 64px of tag and a 10px space,
        // round(6.4) + 1 = 7 spaces.
        int space = Math.round( tagWidth / spaceWidth ) + 1;
        for ( int i = 0; i < space; i++ )
        {
            stringBuilder.append( " " );
        }

        super.setText( stringBuilder.append( text ) );
    }
}
