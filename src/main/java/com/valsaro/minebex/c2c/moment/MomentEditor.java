/*
 * A vertical LinearLayout that works as a block-based rich text editor. Each child is either a
 * bare text section tagged "section" or a RelativeLayout block tagged "list", "image", "devision"
 * or "product". setContent and setItems rebuild the children from element objects, and getEditData
 * walks the children in order to turn each one back into an element, which getContent then
 * serializes. Insert operations split the focused field at the cursor and place the new block
 * between the two halves. Shared key, click and focus listeners keep focusedEditText on the field
 * that receives input, and backspace at a field start or an animated block removal merges
 * neighbouring text sections back together.
 */
package com.valsaro.minebex.c2c.moment;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsaro.minebex.c2c.C2CResources;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 说说编辑器
 */
public class MomentEditor extends LinearLayout {

    /**
     * 页面包含的所有元素
     */
    private List<MomentElements.Element2> items = new ArrayList<MomentElements.Element2>();

    /**
     * Created once in the constructor. Every block layout is inflated through it with a null
     * parent, so the later addView call supplies the layout params.
     */
    private LayoutInflater inflater;

    /**
     * Shared by every section field and every list field. It reacts only to a DEL key-down and
     * returns false, so the field still performs its own deletion afterwards.
     */
    private View.OnKeyListener keyListener;

    /**
     * Attached to the close buttons of image and product blocks. It removes the whole block
     * through removeViewSafely.
     */
    private View.OnClickListener clickListener;

    /**
     * Shared by all text fields. It records whichever field gains focus as focusedEditText, which
     * the insert operations then act on.
     */
    private OnFocusChangeListener focusListener;

    /**
     * 当前的编辑输入框对象
     */
    private DeletableEditText focusedEditText;

    private int focusIndex = 0;
    /**
     * Child index of the block most recently removed by a close tap. endTransition merges the two
     * text fields that become neighbours there once the animation ends. Example: children
     * [section, image, section]; closing the image stores 1, and mergeEditorsAt(1) then joins the
     * two sections.
     */
    private int pendingRemoveIndex = 0;
    /**
     * The single transition instance. Most structural changes detach it and reattach it
     * afterwards, so those changes happen instantly and only close-button removals and the delayed
     * inserts animate.
     */
    private LayoutTransition layoutTransition;
    /**
     * The shorter constructors delegate down to the three-argument one, so every instance gets the
     * same setup.
     */
    public MomentEditor(Context context) {
        this(context, null);
    }

    public MomentEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MomentEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0x00000000);
        // Listeners must exist before the first section is created, because createSectionEditor
        // attaches keyListener and focusListener and would otherwise attach null.
        initTransitions();
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initListeners();
        // 插入一个空内容的编辑框
        LayoutParams firstParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The editor starts with one empty section, so insert operations always have a field to
        // split. focusedEditText is set directly because no focus event has fired yet.
        DeletableEditText firstEdit = createSectionEditor();
        addView(firstEdit, firstParams);
        focusedEditText = firstEdit;
    }

    /**
     * 获取元素的内容字符串
     * @return
     */
    public String getContent() {
        // Builds the element list from the current children, then delegates serialization of that
        // list.
        return MomentContentUtils.toContentString(getEditData());
    }

    /**
     * 解析内容字符串，展示到编辑器界面
     * @param content
     */
    public void setContent(String content) {
        // The parsed element list replaces every current child.
        List<MomentElements.Element2> items = MomentContentUtils.parseContent(content);
        setItems(items);
    }

    /**
     * 解析json数据，展示到编辑器界面
     * @param jsons
     */
    public void setContent(List<JsonObject> jsons) {
        List<MomentElements.Element2> items = MomentContentUtils.parseJsonContent(jsons);
        setItems(items);
    }

    /**
     * 设置根元素
     * @param items
     */
    public void setItems(List<MomentElements.Element2> items) {
        // Removes every child, including the initial empty section. No field receives focus here,
        // so focusedEditText keeps its previous value until some field gains focus.
        removeAllViews();
        populateItems(items);
    }

    /**
     * 添加元素到布局
     * @param items
     */
    private void populateItems(List<MomentElements.Element2> items) {
        // Null entries are skipped. The last element's type is checked against "section" to decide
        // whether an empty section follows it.
        int size = items.size();
        for (int i = 0; i < size; i++) {
            MomentElements.Element2 item = items.get(i);
            if (item != null) {
                addItem(item);
                if (i == size - 1 && item.getType() != "section") {
                    appendSection(new ArrayList<MomentElements.Element2>());
                }
            }
        }
        // An empty list yields one empty section, so the editor is never left without a text
        // field.
        if (size == 0) {
            appendSection(new ArrayList<MomentElements.Element2>());
        }
    }

    /**
     * 根据类型添加子元素
     * @param item
     */
    private void addItem(MomentElements.Element2 item) {
        // Dispatches on the type string and casts to the matching element class, so the type and
        // subclass must agree. Types that match no branch add no view.
        if ("list".equals(item.type)) {
            MomentElements.ListElement listItem = (MomentElements.ListElement) item;
            appendList(listItem.children);
        }
        else if ("section".equals(item.type)) {
            MomentElements.SectionElement sectionItem = (MomentElements.SectionElement) item;
            appendSection(sectionItem.children);
        }
        else if ("image".equals(item.type)) {
            MomentElements.ImageElement imageItem = (MomentElements.ImageElement) item;
            appendImage(imageItem);
        }
        else if ("video".equals(item.type)) {
            MomentElements.VideoElement videoItem = (MomentElements.VideoElement) item;
        }
        else if ("devision".equals(item.type)) {
            appendDivision();
        }else if ("product".equals(item.type)) {
            MomentElements.ProductElement productItem = (MomentElements.ProductElement) item;
            appendProduct(productItem);
        }
    }

    /**
     * 构造包含子文本和有文本格式的富文本元素
     * @param fromEdit
     * @param children
     */
    private void appendTextItems(EditText fromEdit, List<MomentElements.Element2> children) {
        // Null children leave the field empty. Text and gif children are appended as plain text. A
        // link is rebuilt as an icon character followed by its label carrying a URLSpan, the same
        // shape insertLink produces, so extractItems can read it back.
        if (children != null) {
            int size = children.size();
            for (int i = 0; i < size; i++) {
                MomentElements.Element2 child = children.get(i);
                if ("text".equals(child.type)) {
                    fromEdit.append(child.text);
                }
                else if ("link".equals(child.type)) {
                    MomentElements.LinkElement linkItem = (MomentElements.LinkElement) child;

                    // A single space carries the centered icon image; the span range 0 to 1 covers
                    // exactly that character.
                    SpannableString iconSpan = new SpannableString(" ");
                    Drawable linkDrawable = getResources().getDrawable(C2CResources.C2CDrawables.c2c_link_icon);
                    linkDrawable.setBounds(0, 0, linkDrawable.getIntrinsicWidth(), linkDrawable.getIntrinsicHeight());
                    MomentCacheUtils.CenteredImageSpan iconImageSpan = new MomentCacheUtils.CenteredImageSpan(linkDrawable);
                    iconSpan.setSpan(iconImageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    fromEdit.append(iconSpan);

                    SpannableString linkSpan = new SpannableString(linkItem.label);
                    // The URLSpan subclass keeps the default link styling from super but turns off
                    // the underline.
                    URLSpan span = new URLSpan(linkItem.text) {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);
                        }
                    };
                    // The span covers only the label. extractItems later recovers the URL from
                    // this span and the label from its range.
                    linkSpan.setSpan(span, 0, linkItem.label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    fromEdit.append(linkSpan);
                }
                else if ("gif".equals(child.type)) {
                    fromEdit.append(child.text);
                }
            }
        }
    }

    /**
     * 初始化退格键、关闭按钮和焦点监听
     */
    private void initListeners() {
        keyListener = new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a DEL key-down triggers onBackspace, which runs before the field deletes
                // anything itself. It does nothing unless the cursor is at position 0.
                if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL){
                    DeletableEditText edit = (DeletableEditText) v;
                    onBackspace(edit);
                }
                return false;
            }
        };

        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click to the event tracing library before acting on it.
                NBSEventTrace.onClickEvent(v);
                // The close button sits directly inside the block's RelativeLayout, so its parent
                // is the whole block that gets removed.
                RelativeLayout parentView = (RelativeLayout) v.getParent();
                removeViewSafely(parentView);
            }
        };

        focusListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Loss of focus is ignored, so focusedEditText keeps pointing at the last
                    // focused field even after focus leaves the editor.
                    focusedEditText = (DeletableEditText) v;
                }
            }
        };
    }

    /**
     * 处理回退事件
     * @param deletable
     */
    private void onBackspace(DeletableEditText deletable) {

        // Backspace changes structure only when the cursor is at position 0; anywhere else the
        // field just deletes a character as usual.
        if(deletable.getSelectionStart() != 0){
            return;
        }

        // For a list field this is the index of its wrapping layout, not of the inner field.
        final int index = indexOfEditorBlock(deletable);
        // A list field is turned back into a section holding the same text, which is then merged
        // with the next section and then the previous one. Example: [section "a", list "b",
        // section "c"] gives "b\nc" after merging at index 2, then "a\nb\nc" after merging at
        // index 1. Merging the later pair first keeps index valid.
        if(! "section".equals(deletable.getTag())){
            // Detaching the transition makes the removal immediate, so the endTransition merge
            // does not also fire.
            setLayoutTransition(null);

            Editable toMove = deletable.getText();
            RelativeLayout parent = (RelativeLayout) deletable.getParent();
            removeView(parent);

            insertSectionAtWithFocus(index, toMove, true);
            mergeEditorsAt(index + 1);
            mergeEditorsAt(index);

            setLayoutTransition(layoutTransition);
        }
        else{
            // 取前一个控件进行合并
            View preView = getChildAt(index - 1);
            // getChildAt(-1) returns null, so a backspace at the start of the first section does
            // nothing.
            if(preView != null){
                // If the previous block is a list, this section's text is appended to the list's
                // field and the section is removed.
                if("list".equals(preView.getTag())){
                    Editable toMove = deletable.getText();
                    DeletableEditText preEdit = (DeletableEditText) preView.findViewById(C2CResources.C2CIds.moment_et_list);
                    Editable editable = preEdit.getEditableText();
                    // The old length is captured before appending, so the cursor lands at the join
                    // point. Example: list "ab" plus section "cd" gives "abcd" with the cursor at
                    // 2.
                    final int position = editable.length();

                    setLayoutTransition(null);
                    removeView(deletable);

                    editable.append(toMove);
                    preEdit.setText(editable);
                    preEdit.requestFocus();
                    preEdit.setSelection(position, position);
                    focusedEditText = preEdit;
                    setLayoutTransition(layoutTransition);
                }
                else if(preView instanceof RelativeLayout){
                    setLayoutTransition(null);
                    removeView(preView);
                    mergeEditorsAt(index-1);
                    setLayoutTransition(layoutTransition);
                }
                else if (preView instanceof EditText) {
                    setLayoutTransition(null);
                    mergeEditorsAt(index);
                    setLayoutTransition(layoutTransition);
                }
                else {
                    setLayoutTransition(null);
                    removeView(preView);
                    mergeEditorsAt(index-1);
                    setLayoutTransition(layoutTransition);
                }
            }
        }
    }

    /**
     * 删除带动画效果的控件任务
     * @param view
     */
    private void removeViewSafely(View view) {
        // Taps arriving while an animation runs are ignored. The index is read before removal
        // because the view has no index once it is gone.
        if(! layoutTransition.isRunning()){
            pendingRemoveIndex = indexOfChild(view);
            // The transition stays attached here, so the removal animates and endTransition
            // performs the follow-up merge.
            removeView(view);
        }
    }

    /**
     * 创建编辑控件
     * @return
     */
    private DeletableEditText createSectionEditor() {
        // The "section" tag is how every child-walking method tells a bare text section from block
        // layouts.
        DeletableEditText sectionEdit = (DeletableEditText) inflater.inflate(C2CResources.C2CLayouts.c2c_moment_section_layout, null);
        sectionEdit.setTag("section");
        sectionEdit.setOnKeyListener(keyListener);
        sectionEdit.setOnFocusChangeListener(focusListener);
        return sectionEdit;
    }

    /**
     * 创建列表控件
     * @return
     */
    private RelativeLayout createListLayout() {
        // The tag goes on the layout but the listeners go on the inner field. Key and focus events
        // therefore carry the inner field, and indexOfEditorBlock maps it back to the layout.
        RelativeLayout listLayout = (RelativeLayout) inflater.inflate(C2CResources.C2CLayouts.c2c_moment_list_layout, null);
        listLayout.setTag("list");
        DeletableEditText listEditText = (DeletableEditText) listLayout.findViewById(C2CResources.C2CIds.moment_et_list);
        listEditText.setOnKeyListener(keyListener);
        listEditText.setOnFocusChangeListener(focusListener);
        return listLayout;
    }

    /**
     * 创建图片控件
     *
     * @return
     */
    private RelativeLayout createImageLayout() {
        RelativeLayout imageLayout = (RelativeLayout) inflater.inflate(C2CResources.C2CLayouts.c2c_moment_image_layout, null);
        // Image blocks can be removed through their close button.
        imageLayout.setTag("image");

        View closeView = imageLayout.findViewById(C2CResources.C2CIds.moment_iv_close);
        closeView.setOnClickListener(clickListener);
        return imageLayout;
    }
    /**
     * 创建分界线控件
     *
     * @return
     */
    private RelativeLayout createDivisionLayout() {
        RelativeLayout divisionLayout = (RelativeLayout) inflater.inflate(C2CResources.C2CLayouts.c2c_moment_carve_layout, null);
        // This tag spelling must match the one checked in addItem and getEditData.
        divisionLayout.setTag("devision");
        return divisionLayout;
    }

    /**
     * 创建商品编辑器
     * @return
     */
    private RelativeLayout createProductLayout(MomentElements.ProductElement item) {
        // The product's data lives only in these views. getEditData and getRelatedIds read it back
        // by view id, so the ids here and there must stay in step.
        RelativeLayout productLayout = (RelativeLayout) inflater.inflate(C2CResources.C2CLayouts.c2c_moment_product_layout, null);
        productLayout.setTag("product");

		/* 初始化商品内容 */
        DataImageView imageView = (DataImageView) productLayout.findViewById(C2CResources.C2CIds.moment_iv_edit);
        imageView.useFixedSize();
        // The URL is kept on the view so getEditData can return it as imageUrl.
        imageView.setAbsolutePath(item.imageUrl);
        ImageLoader.with(getContext().getApplicationContext()).load(item.imageUrl).applyOptions().into(imageView);

        TextView priceTv = (TextView) productLayout.findViewById(C2CResources.C2CIds.moment_tv_price);
        priceTv.setText(item.price);

        TextView titleTv = (TextView) productLayout.findViewById(C2CResources.C2CIds.moment_tv_title);
        titleTv.setText(item.title);

        TextView brandTv = (TextView) productLayout.findViewById(C2CResources.C2CIds.moment_tv_iid);
        brandTv.setText(item.brand);

        TextView midTv = (TextView) productLayout.findViewById(C2CResources.C2CIds.moment_tv_mid);
        // The product id is held as the text of moment_tv_mid, which getRelatedIds parses.
        midTv.setText(item.productId);

        TextView introTv = (TextView) productLayout.findViewById(C2CResources.C2CIds.moment_tv_content);
        introTv.setText(item.text);

        View closeView = productLayout.findViewById(C2CResources.C2CIds.moment_iv_close);
        closeView.setOnClickListener(clickListener);

        return productLayout;
    }

    /**
     * 获取控件在编辑器中的序号
     * @param blockEditText
     * @return
     */
    private int indexOfEditorBlock(DeletableEditText blockEditText) {
        // 段落布局直接获取编辑框的下标，其他块控件获取布局下标
        return "section".equals(blockEditText.getTag()) ? indexOfChild(blockEditText) : indexOfChild((RelativeLayout)blockEditText.getParent());
    }

    /**
     * 处理分段事件
     */
    public void splitAtCursor() {
        // Moves the text after the cursor into a new list block.
        Editable editable = focusedEditText.getText();
        int position = focusedEditText.getSelectionStart();

        CharSequence leftString = editable.subSequence(0, position);
        int index = indexOfEditorBlock(focusedEditText);

        // With the cursor at the start, or an empty field, an empty list is inserted at the
        // field's own index. This pushes the field down unchanged and gives the list focus.
        if(editable.length() == 0 || leftString.length() == 0){
            insertListAt(index, "");
            // 如果是：无任何内容时，只填充一个列表框
            return;
        }

        // 当前光标后的内容，当前文本框仅保留光标前的内容
        focusedEditText.setText(leftString);
        // The right-hand text is read from the Editable captured before setText.
        CharSequence rightString = editable.subSequence(position, editable.length());

        int childCount = getChildCount();
        // When the split field is the last child, an empty section is added after it first, and
        // the list then goes at index+1 before that section. Example: [section "abcd"] with the
        // cursor at 2 gives ["ab", list "cd", ""].
        if ((childCount - 1) == index) {
            insertSectionAt(index + 1, "");
        }
        insertListAt(index + 1, rightString);
    }

    /**
     * 插入超链接
     * @param label
     * @param my_text
     */
    public void insertLink(String label, String my_text) {
        // Rebuilds the focused field as the text before the cursor, a link icon, the labelled link
        // and the text after the cursor.
        Editable editable = focusedEditText.getText();
        int position = focusedEditText.getSelectionStart();

        CharSequence leftString = editable.subSequence(0, position);
        indexOfEditorBlock(focusedEditText);

        CharSequence rightString = editable.subSequence(position, editable.length());

        focusedEditText.setText(leftString);

        SpannableString iconSpan = new SpannableString(" ");
        Drawable linkDrawable = getResources().getDrawable(C2CResources.C2CDrawables.c2c_link_icon);
        linkDrawable.setBounds(0, 0, linkDrawable.getIntrinsicWidth(), linkDrawable.getIntrinsicHeight());
        MomentCacheUtils.CenteredImageSpan iconImageSpan = new MomentCacheUtils.CenteredImageSpan(linkDrawable);
        iconSpan.setSpan(iconImageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        focusedEditText.append(iconSpan);

        SpannableString linkSpan = new SpannableString(label);
        URLSpan span = new URLSpan(my_text) {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        linkSpan.setSpan(span, 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        focusedEditText.append(linkSpan);

        MomentElements.LinkElement linkElement = new MomentElements.LinkElement();
        linkElement.label = label;
        linkElement.text = my_text;
        // Besides the URLSpan in the text, the link is also recorded in the field's spans list.
        focusedEditText.spans.add(linkElement);

        // The cursor goes right after the link, before the restored right-hand text. Example:
        // "hello|world" with label "go" gives "hello" + icon + "go" + "world", with the cursor at
        // 5+1+2=8.
        int mposition = focusedEditText.getText().length();
        focusedEditText.append(rightString);
        focusedEditText.requestFocus();
        focusedEditText.setSelection(mposition, mposition);
    }

    /**
     * 添加以此图文分隔线
     */
    public void appendDivider() {
        // Splits the focused field at the cursor and puts a division between the halves, the same
        // pattern insertProduct and insertImage follow.
        Editable editable = focusedEditText.getText();
        int position = focusedEditText.getSelectionStart();

        CharSequence leftString = editable.subSequence(0, position);
        int index = indexOfEditorBlock(focusedEditText);

        // With the cursor at the start, the division goes above the current field, which keeps all
        // of its text.
        if(editable.length() == 0 || leftString.length() == 0){
            insertDivisionAt(index);
            // 如果是：无任何内容时
            hideKeyboard();
            return;
        }

        // 当前光标后的内容，当前文本框仅保留光标前的内容
        focusedEditText.setText(leftString);
        CharSequence rightString = editable.subSequence(position, editable.length());

        int childCount = getChildCount();
        // A new focused section holding the right-hand text is created when the field is last or
        // text follows the cursor. The division is then inserted at index+1, between the two
        // halves. Example: [section "abcd"] with the cursor at 4 gives ["abcd", division, ""].
        if ((childCount - 1) == index || rightString.length()>0) {
            insertSectionAtWithFocus(index + 1, rightString,true);
        }
        insertDivisionAt(index + 1);
        hideKeyboard();
    }

    /**
     * 添加商品到编辑器
     * @param productItem
     */
    public void insertProduct(MomentElements.ProductElement productItem) {
        // Follows the same split rules as appendDivider, but the product view itself is added
        // after a delay.
        Editable editable = focusedEditText.getText();
        int position = focusedEditText.getSelectionStart();

        CharSequence leftString = editable.subSequence(0, position);
        int index = indexOfEditorBlock(focusedEditText);

        if(editable.length() == 0 || leftString.length() == 0){
            insertProductAt(index, productItem);
            // 如果是：无任何内容时
            hideKeyboard();
            return;
        }

        // 当前光标后的内容，当前文本框仅保留光标前的内容
        focusedEditText.setText(leftString);
        CharSequence rightString = editable.subSequence(position, editable.length());

        int childCount = getChildCount();
        // The section with the right-hand text is added at once. The product's delayed addView at
        // index+1 then places it between the left text and that section.
        if ((childCount - 1) == index || rightString.length()>0) {
            insertSectionAtWithFocus(index + 1, rightString,true);
        }
        insertProductAt(index + 1, productItem);
        hideKeyboard();
    }

    /**
     * 添加图片到编辑器
     * @param imagePath
     */
    public void insertImage(String imagePath) {
        // Follows the same split rules as insertProduct; the image view is likewise added after a
        // delay.
        Editable editable = focusedEditText.getText();
        int position = focusedEditText.getSelectionStart();

        CharSequence leftString = editable.subSequence(0, position);
        int index = indexOfEditorBlock(focusedEditText);

        if(editable.length() == 0 || leftString.length() == 0){
            insertImageAt(index, imagePath);
            // 如果是：无任何内容时
            hideKeyboard();
            return;
        }

        // 当前光标后的内容，当前文本框仅保留光标前的内容
        focusedEditText.setText(leftString);
        CharSequence rightString = editable.subSequence(position, editable.length());

        int childCount = getChildCount();
        if ((childCount - 1) == index || rightString.length()>0) {
            insertSectionAtWithFocus(index + 1, rightString,true);
        }
        insertImageAt(index + 1, imagePath);
        hideKeyboard();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Uses the focused field's window token. The constructor sets focusedEditText, so it is
        // never null here.
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(focusedEditText.getWindowToken(), 0);
    }

    /**
     * 在指定位置插入段落控件
     * @param index
     * @param string
     */
    private void insertSectionAt(int index, CharSequence string) {
        // Inserts the section without moving focus.
        insertSectionAtWithFocus(index,string,false);
    }

    /**
     * 在指定位置插入段落控件，并且指定是否设置焦点
     * @param index
     * @param string
     */
    private void insertSectionAtWithFocus(int index, CharSequence string, boolean focus) {
        DeletableEditText sectionEdit = createSectionEditor();
        sectionEdit.setText(string);
        // The insertion happens without animation and without triggering the removal-merge
        // listener.
        setLayoutTransition(null);
        addView(sectionEdit, index);
        // When focusing, the cursor goes to the start of the new section, so typing continues in
        // front of any moved text.
        if(focus){
            sectionEdit.requestFocus();
            sectionEdit.setSelection(0);
            focusedEditText = sectionEdit;
        }
        setLayoutTransition(layoutTransition);
    }

    /**
     * 在最后追加段落控件
     * @param children
     */
    private void appendSection(List<MomentElements.Element2> children) {
        // Used while populating from elements, so focus is left unchanged.
        DeletableEditText sectionEdit = createSectionEditor();
        appendTextItems(sectionEdit, children);
        setLayoutTransition(null);
        addView(sectionEdit);
        setLayoutTransition(layoutTransition);
    }

    /**
     * 在指定位置插入列表控件
     * @param index
     * @param string
     */
    private void insertListAt(int index, CharSequence string) {
        // The new list always takes focus with the cursor at its start, since splitAtCursor
        // expects typing to continue there.
        RelativeLayout listLayout = createListLayout();
        DeletableEditText listEdit = (DeletableEditText) listLayout.findViewById(C2CResources.C2CIds.moment_et_list);
        listEdit.setText(string);
        setLayoutTransition(null);
        addView(listLayout, index);
        listEdit.requestFocus();
        listEdit.setSelection(0);
        focusedEditText = listEdit;
        setLayoutTransition(layoutTransition);
    }

    /**
     * 在最后追加列表控件
     * @param children
     */
    private void appendList(List<MomentElements.Element2> children) {
        RelativeLayout listLayout = createListLayout();
        DeletableEditText listEdit = (DeletableEditText) listLayout.findViewById(C2CResources.C2CIds.moment_et_list);
        appendTextItems(listEdit, children);
        setLayoutTransition(null);
        addView(listLayout);
        setLayoutTransition(layoutTransition);
    }

    /**
     * 在指定位置插入图片控件
     * 延迟200毫秒插入
     * @param index
     * @param imagePath
     */
    private void insertImageAt(final int index, String imagePath) {
        final RelativeLayout imageLayout = createImageLayout();
        final DataImageView imageEdit = (DataImageView) imageLayout.findViewById(C2CResources.C2CIds.moment_iv_edit);

        imageEdit.setAbsolutePath(imagePath);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 1;
        options.outHeight = 1;
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(imagePath.startsWith("file://") ? imagePath.substring(7) : imagePath, options);
        // The dimensions found are stored on the view before loading starts.
        imageEdit.setImageSize(options.outWidth, options.outHeight);
        ImageLoader.with(getContext().getApplicationContext()).load(imagePath).into(imageEdit);

        // The block is added 200 ms later at the index computed at call time. The transition is
        // left attached, so it animates in.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                addView(imageLayout, index);
            }
        }, 200);
    }

    /**
     * 追加图片控件
     * @param item
     */
    private void appendImage(MomentElements.ImageElement item) {
        // Used when rebuilding from elements. The size string is parsed as the width and the scale
        // string as the height.
        RelativeLayout imageLayout = createImageLayout();
        DataImageView imageEdit = (DataImageView) imageLayout.findViewById(C2CResources.C2CIds.moment_iv_edit);

        imageEdit.setAbsolutePath(item.text);
        int width = MomentCacheUtils.parseIntSafely(item.size);
        int height = MomentCacheUtils.parseIntSafely(item.scale);
        imageEdit.setImageSize(width, height);

        addView(imageLayout);
        // Paths starting with "/" are loaded as local files. All other paths go through the loader
        // with applyOptions.
        boolean isNetworkImage = item.text.startsWith("/") ? false: true;
        if (!isNetworkImage) {// 本地图片
            ImageLoader.with(getContext().getApplicationContext()).load(item.text).into(imageEdit);
        } else {
            ImageLoader.with(getContext().getApplicationContext()).load(item.text).applyOptions().into(imageEdit);
        }
    }

    /**
     * 在指定位置插入分割线
     * @param index
     */
    private void insertDivisionAt(int index) {
        // The division is added at once without animation.
        RelativeLayout divisionLayout = createDivisionLayout();

        setLayoutTransition(null);
        addView(divisionLayout, index);
        setLayoutTransition(layoutTransition);
    }

    /**
     * 追加分割线
     */
    private void appendDivision() {
        // Appends the division without animation.
        RelativeLayout divisionLayout = createDivisionLayout();

        setLayoutTransition(null);
        addView(divisionLayout);
        setLayoutTransition(layoutTransition);
    }

    /**
     * 在某个位置添加以此商品
     * 延迟200毫秒
     * @param index
     * @param productItem
     */
    private void insertProductAt(final int index, MomentElements.ProductElement productItem) {
        // Builds the product view now but adds it 200 ms later at the index given at call time,
        // with animation.
        final RelativeLayout productLayout = createProductLayout(productItem);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                addView(productLayout, index);
            }
        }, 200);
    }

    /**
     * 最后追加一个商品
     * @param item
     */
    private void appendProduct(MomentElements.ProductElement item) {
        // Used while populating, so the block is added without animation.
        RelativeLayout productLayout = createProductLayout(item);

        setLayoutTransition(null);
        addView(productLayout);
        setLayoutTransition(layoutTransition);
    }

    /**
     * 添加控件动画
     */
    private void initTransitions() {
        layoutTransition = new LayoutTransition();
        setLayoutTransition(layoutTransition);
        layoutTransition.addTransitionListener(new LayoutTransition.TransitionListener() {
            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                // Merges only when the whole transition has finished and the event is
                // CHANGE_DISAPPEARING, meaning the siblings have moved into the space a removed
                // view left. It then joins the fields at pendingRemoveIndex.
                if (!transition.isRunning() && transitionType == LayoutTransition.CHANGE_DISAPPEARING) {
                    mergeEditorsAt(pendingRemoveIndex);
                }
            }
        });
        // Every add or remove that runs with the transition attached takes 300 ms.
        layoutTransition.setDuration(300);
    }

    /**
     * 合并在指定位置的两个编辑控件，如果后一个有内容，那就换行合并
     * @param index
     */
    private void mergeEditorsAt(int index) {
        // getChildAt returns null when out of range, so index 0 or an index past the end does
        // nothing.
        View pre = getChildAt(index - 1);
        View next = getChildAt(index);

        // Both neighbours must be bare EditTexts. List fields sit inside a RelativeLayout, so only
        // sections are ever merged here.
        if(pre == null || !(pre instanceof EditText)){
            return;
        }
        if(next == null || !(next instanceof EditText)){
            return;
        }

        DeletableEditText preEdit = (DeletableEditText) pre;
        DeletableEditText nextEdit = (DeletableEditText) next;

        Editable preEditable = preEdit.getText();
        Editable nextEditable = nextEdit.getText();

        setLayoutTransition(null);
        // The later field is removed first; its text is still held in nextEditable.
        removeView(next);

        // A newline separates the two texts only when the later field had content; an empty later
        // field simply disappears.
        if(nextEditable.length() > 0){
            preEdit.setText(preEditable);
            preEdit.append("\n");
            preEdit.append(nextEditable);
        }
        else{
            preEdit.setText(preEditable);
        }

        // The earlier field takes focus and becomes focusedEditText, since the field that was
        // focused may be the one just removed.
        preEdit.requestFocus();
        focusedEditText = preEdit;

        preEdit.setSelection(preEditable.length(), preEditable.length());
        setLayoutTransition(layoutTransition);
    }

    /**
     * 提取富文本内容
     * @param tempEdit
     * @return
     */
    private List<MomentElements.Element2> extractItems(DeletableEditText tempEdit) {
        // Splits a field's text into text and link elements, using each URLSpan's range as a link.
        // Example: "ab" then a link over "go" at 2 to 4, then "cd" gives text "ab", link "go" with
        // the span URL, and text "cd".
        List<MomentElements.Element2> children = new ArrayList<MomentElements.Element2>();
        Editable editable = tempEdit.getText();

        String content = tempEdit.getText().toString();
        URLSpan[] spans = editable.getSpans(0, editable.length(), URLSpan.class);
        if(spans != null && spans.length > 0){
            int start = 0;
            int end = 0;
            // 上一个链接的结束位置
            int lastEnd = 0;
            int count = spans.length;
            for (int i = 0; i < count; i++) {
                URLSpan span = spans[i];
                start = editable.getSpanStart(span);
                end = editable.getSpanEnd(span);

                // Text between the previous link's end and this link's start becomes its own text
                // element; adjacent links produce none.
                if(start > lastEnd){
                    MomentElements.TextElement textItem = new MomentElements.TextElement();
                    textItem.text = content.substring(lastEnd, start);
                    children.add(textItem);
                }
                MomentElements.LinkElement linkItem = new MomentElements.LinkElement();
                linkItem.label = content.substring(start, end);
                linkItem.text = span.getURL();
                children.add(linkItem);

                if(i == count - 1 && content.length() > 0){
                    MomentElements.TextElement textItem = new MomentElements.TextElement();
                    textItem.text = content.substring(end);
                    children.add(textItem);
                }
                lastEnd = end;
            }
        }
        else{
            // Without links the whole text is one element, and empty text yields an empty list.
            MomentElements.TextElement textItem = new MomentElements.TextElement();
            textItem.text = content;
            if(! TextUtils.isEmpty(content))
                children.add(textItem);
        }

        return children;
    }

    /**
     * 获取商品id列表，以逗号分隔
     * @return
     */
    public String getRelatedIds() {
        // Collects the id of each product block, parsed to an int, joined by commas.
        StringBuilder ids = new StringBuilder("");
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View item = getChildAt(i);
            if("product".equals(item.getTag())){
                TextView midTextView = (TextView) item.findViewById(C2CResources.C2CIds.moment_tv_mid);
                String  mid = midTextView.getText().toString();
                ids.append(String.valueOf(MomentCacheUtils.parseIntSafely(mid))).append(",");
            }
        }
        // Drops the trailing comma. Example: ids "12" and "34" give "12,34"; no products give "".
        if(ids.length() > 0)
            ids.deleteCharAt(ids.length() - 1).toString();
        return ids.toString();
    }

    /**
     * 获取元素列表
     * @return
     */
    public List<MomentElements.Element2> getEditData() {
        // Converts each child into an element by its tag, in display order. Children with unknown
        // tags are skipped.
        List<MomentElements.Element2> items = new ArrayList<MomentElements.Element2>();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View item = getChildAt(i);
            MomentElements.Element2 element = null;
            if ("section".equals(item.getTag())) {
                DeletableEditText sectionEdit = (DeletableEditText) item;
                MomentElements.SectionElement groupItem = new MomentElements.SectionElement();
                groupItem.children = extractItems(sectionEdit);
                groupItem.text = sectionEdit.getText().toString();
                // An empty section is kept unless it is the last child, so the trailing empty
                // section that populateItems adds does not show up in the output.
                if (i != childCount - 1 || groupItem.children.size() > 0) {
                    element = groupItem;
                }
            }
            else if("list".equals(item.getTag())){
                MomentElements.ListElement listItem = new MomentElements.ListElement();
                listItem.children = extractItems((DeletableEditText) item.findViewById(C2CResources.C2CIds.moment_et_list));
                // A list's children and text are both taken from its inner field.
                listItem.text = ((DeletableEditText) item.findViewById(C2CResources.C2CIds.moment_et_list)).getText().toString();
                element = listItem;
            }
            else if ("image".equals(item.getTag())) {
                DataImageView imageEdit = (DataImageView) item.findViewById(C2CResources.C2CIds.moment_iv_edit);
                MomentElements.ImageElement imageItem = new MomentElements.ImageElement();
                imageItem.caption = "";
                // aspectNumerator is written as scale and aspectDenominator as size. appendImage
                // reads size back as the width and scale as the height.
                imageItem.scale = String.valueOf(imageEdit.aspectNumerator);
                imageItem.size = String.valueOf(imageEdit.aspectDenominator);
                imageItem.text = imageEdit.getAbsolutePath();
                element = imageItem;
            }
            else if("devision".equals(item.getTag())){
                MomentElements.DivisionElement divisionItem = new MomentElements.DivisionElement();
                element = divisionItem;
                // A division has no content of its own, so it carries this fixed marker text.
                divisionItem.text = "-------";
            }
            else if ("product".equals(item.getTag())) {
                MomentElements.ProductElement productItem = new MomentElements.ProductElement();
                productItem.price = ((TextView) item.findViewById(C2CResources.C2CIds.moment_tv_price)).getText().toString();
                productItem.title = ((TextView) item.findViewById(C2CResources.C2CIds.moment_tv_title)).getText().toString();
                productItem.text = ((TextView) item.findViewById(C2CResources.C2CIds.moment_tv_content)).getText().toString();
                productItem.imageUrl =  ((DataImageView) item.findViewById(C2CResources.C2CIds.moment_iv_edit)).getAbsolutePath();
                productItem.brand = ((TextView) item.findViewById(C2CResources.C2CIds.moment_tv_iid)).getText().toString();
                productItem.productId = ((TextView) item.findViewById(C2CResources.C2CIds.moment_tv_mid)).getText().toString();

                element = productItem;
            }
            if (element != null) {
                items.add(element);
            }
        }
        return items;
    }

    /**
     * 获取图片文件路径列表
     * @return
     */
    public List<String> getImagePaths() {
        List<String> paths = new ArrayList<String>();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View item = getChildAt(i);
            if ("image".equals(item.getTag())) {
                DataImageView imageEdit = (DataImageView) item.findViewById(C2CResources.C2CIds.moment_iv_edit);
                String path = imageEdit.getAbsolutePath();
                if (path.startsWith("file://")) {
                    paths.add(path.substring(7));
                }
            }
        }
        return paths;
    }

    /**
     * 检查是否仅有一个编辑控件，且内容为空
     * @return
     */
    public boolean isBlank() {
        // True only when the sole child is a section whose text is empty or whitespace. A single
        // list block is a RelativeLayout, so it returns false.
        if (getChildCount() == 1) {
            View child = getChildAt(0);
            if (child instanceof DeletableEditText) {
                return TextUtils.isEmpty(((DeletableEditText) child).getText().toString().trim());
            }
        }
        return false;
    }
}
