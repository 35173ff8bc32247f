/*
 * Scrollable editor for a long moment: a cover and title header stacked above a block editor in
 * one vertical container. Most public methods pass straight through to one of those two children.
 * The emptiness checks combine the header's fields with the editor's blank state. Touch dispatch
 * hides the soft keyboard once a vertical drag passes a small threshold.
 */
package com.valsaro.minebex.c2c.moment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.gson.JsonObject;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class LongMomentView extends ScrollView {

    private LinearLayout contentLayout;
    private MomentTitleView coverSelectView;
    private MomentBlockEditor momentContentView;

    private boolean touchDown = false;
    private float touchStartY = 0.f;

    public LongMomentView(Context context) {
        this(context,null);
    }

    public LongMomentView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public LongMomentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ScrollView takes a single direct child, so the header and editor both go inside this
        // container.
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.TRANSPARENT);
        this.addView(contentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        coverSelectView = new MomentTitleView(context);
        contentLayout.addView(coverSelectView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        momentContentView = new MomentBlockEditor(context);
        contentLayout.addView(momentContentView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void appendText(final String text){
        momentContentView.insertImage(text);
    }

    public void clearContent(){
        momentContentView.setBlocks(new ArrayList<MomentContent.ContentItem>());
    }

    public void addDivision(){
        momentContentView.addDivision();
    }

    /** Toolbar "text": a new list block at the caret. */
    public void addTextBlock(){
        momentContentView.insertNewLine();
    }

    /** Toolbar "block": breaks the text at the caret with a division. */
    public void removeBlock(){
        momentContentView.breakBlock();
    }

    public void addProduct(MomentContent.ProductItem2 productElement){
        momentContentView.insertProduct(productElement);
    }
    public void addLink(final String address, final String urlTitle) {
        momentContentView.insertLink(address,urlTitle);
    }

    /**
     * A null or empty picture is ignored, so this never clears a cover that is already set.
     */
    public void setCoverImage(String picture){
        if(!TextUtils.isEmpty(picture)){
            coverSelectView.setCoverImage(picture);
        }
    }

    public String getCoverImagePath(){
        return coverSelectView.getCoverImagePath();
    }

    public String getTitleText(){
        return coverSelectView.getTitleText();
    }

    public void setTitleText(String title){
        coverSelectView.setTitleText(title);
    }

    public void setOnConverSelectListener(MomentTitleView.OnCoverChangeListener listener) {
        coverSelectView.setOnCoverChangeListener(listener);
    }

    public String getContent(){
        return momentContentView.getContent();
    }

    public void setContent(String content){
        momentContentView.setContent(content);
    }

    public void setContent(List<JsonObject> content){
        momentContentView.setContent(content);
    }

    public List<String> getImagePaths(){
        return momentContentView.getImagePaths();
    }

    /**
     * 此表情页是否为空
     */
    public boolean isEmpty(){
        // True only if there is no cover path, no title text, and the editor reports blank; any
        // one of them makes the page non-empty.
        return TextUtils.isEmpty(getCoverImagePath())
                && TextUtils.isEmpty(getTitleText())
                && momentContentView.isBlank();
    }

    /**
     * 表情正文内容是否为空
     */
    public boolean isContentEmpty(){
        // Checks only the editor and ignores the cover and title, unlike isEmpty.
        return momentContentView.isBlank();
    }

    public void hideKeyboard(){
        InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses this view's window token, so the keyboard is hidden whichever child holds focus.
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(),0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records where a gesture starts. touchDown lets the hide run once per gesture instead of
        // on every later move.
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDown = true;
            touchStartY = ev.getY();
        } else if(ev.getAction() == MotionEvent.ACTION_MOVE && touchDown){
            float distance = Math.abs(ev.getY() - touchStartY);
            // The 5dp threshold is converted to pixels. For example, with touchStartY 200 and a
            // threshold of 15px, a move to 216 hides the keyboard and clears touchDown, so later
            // moves in that gesture do nothing.
            if(distance > DisplayUtils.dpToPx(5)){
                hideKeyboard();
                touchDown = false;
            }
        }
        // Always passed on, so scrolling and child touches still work whether or not the keyboard
        // was hidden.
        return super.dispatchTouchEvent(ev);
    }


  public String getRelatedIds() {
    return momentContentView.getRelatedIds();
  }
}
