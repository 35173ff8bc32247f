/*
 * Implements a vertical block editor whose children are the blocks: section text fields, list
 * rows, image blocks, product cards and divider rows, each identified by a string tag. Content
 * comes in through setContent/setBlocks, which parse items with MomentCacheUtils and append one
 * view per item. Content goes out through getEditData/getContent, which walk the children in order
 * and rebuild items from the views. The insert methods split the focused field at the cursor and
 * place the new block between the halves, while backspace and block removal merge neighbouring
 * section texts back together. focusedEditText is the shared cursor target, and the
 * LayoutTransition is detached around most structural edits.
 */
package com.valsaro.minebex.c2c.moment;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MomentBlockEditor extends LinearLayout {
    private List<MomentContent.ContentItem> blocks = new ArrayList<MomentContent.ContentItem>();

    private LayoutInflater inflater;
    private LayoutTransition transition;
    private int lastIndex = 0;
    /**
     * Child index of the block last removed by a close button. The transition listener reads it
     * after the removal animation to merge the two sections that became neighbours.
     */
    private int removedIndex = 0;
    /**
     * Field that receives inserts and splits. It starts as the initial empty section and is
     * updated by the focus listener and by each method that moves focus.
     */
    private DeletableEditText focusedEditText;
    /**
     * One shared key, click and focus listener serves every block created by the factory methods
     * below.
     */
    private OnKeyListener keyListener;
    private OnClickListener clickListener;
    private OnFocusChangeListener focusListener;

    public MomentBlockEditor(Context context) {
        this(context, null);
    }

    public MomentBlockEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MomentBlockEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.inflater = LayoutInflater.from(context);
        this.setOrientation(VERTICAL);
        this.setBackgroundColor(Color.TRANSPARENT);

        initTransitions();

        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Returns false even after handling DEL, so the field still processes the key itself.
        // handleBackspace only acts at cursor position 0, where the field has nothing of its own
        // to delete.
        keyListener = new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    DeletableEditText editText = (DeletableEditText)v;
                    handleBackspace(editText);
                }
                return false;
            }
        };

        clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on the close view sitting directly inside the block's RelativeLayout, so
                // its parent is the whole block to remove.
                RelativeLayout parentView = (RelativeLayout)v.getParent();
                removeBlockView(parentView);
            }
        };

        focusListener = new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus updates the field. Losing focus keeps the last field
                // recorded, so inserts still target it after focus leaves the editor's fields.
                if (hasFocus) {
                   focusedEditText = (DeletableEditText)v;
                }
            };
        };

        // Every editor starts with one empty section that is already the insert target, so the
        // insert methods have a field before any content is set.
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        DeletableEditText firstBlock = createSectionEditText();
        this.addView(firstBlock, layoutParams);
        focusedEditText = firstBlock;
    }

    /**
     * Serializes the current view state, not a cached model, so it always reflects the latest
     * edits.
     */
    public String getContent() {
        return MomentCacheUtils.serializeBlockItems(getEditData());
    }

    /**
     * Parses the JSON string into items and replaces all blocks with them.
     */
    public void setContent(String json) {
        List<MomentContent.ContentItem> items = MomentCacheUtils.parseMomentItemString(json);
        setBlocks(items);
    }

    /**
     * Same as the string overload, but starts from already parsed JSON objects.
     */
    public void setContent(List<JsonObject> items) {
        List<MomentContent.ContentItem> contentItems = MomentCacheUtils.parseMomentItemList(items);
        setBlocks(contentItems);
    }

    /**
     * Drops every existing child, including the initial section, before rebuilding from items.
     */
    public void setBlocks(List<MomentContent.ContentItem> items) {
        this.removeAllViews();
        addBlocks(items);
    }

    /**
     * Appends one view per item in order. An empty list still produces one empty section, so the
     * editor is never left without a text field.
     */
    private void addBlocks(List<MomentContent.ContentItem> items) {
        int size = items.size();
        for (int i = 0; i < size; ++i) {
            MomentContent.ContentItem item = items.get(i);
            // A null item is skipped entirely, including the trailing-section check below when it
            // is the last item.
            if (item == null) {
                continue;
            }
            addBlock(item);
            if (i == size - 1 && item.getType() != "section") {
                addSection(new ArrayList<MomentContent.ContentItem>());
            }
        }
        if (size == 0) {
            addSection(new ArrayList<MomentContent.ContentItem>());
        }
    }

    /**
     * Dispatches on the type string and casts to the matching subclass, so an item's runtime class
     * must agree with its type. A type with no branch here adds nothing.
     */
    private void addBlock(MomentContent.ContentItem item) {
        if ("list".equals(item.type)) {
            addListItem(((MomentContent.ListItem)item).items);
        } else if ("section".equals(item.type)) {
            addSection(((MomentContent.SectionItem)item).items);
        } else if ("image".equals(item.type)) {
            addImage((MomentContent.ImageItem)item);
        } else if ("video".equals(item.type)) {
            MomentContent.VideoItem videoItem = (MomentContent.VideoItem)item;
        } else if ("devision".equals(item.type)) {
            addDivision();
        } else if ("product".equals(item.type)) {
            addProduct((MomentContent.ProductItem2)item);
        }
    }

    /**
     * Rebuilds styled text from inline items in order. Text and gif items append their text
     * verbatim, a link becomes an icon space followed by its label under a URLSpan, and any other
     * type is dropped. A null list leaves the field empty.
     */
    private void fillEditText(EditText editText, List<MomentContent.ContentItem> items) {
        if (items == null) {
            return;
        }
        int size = items.size();
        for (int i = 0; i < size; ++i) {
            MomentContent.ContentItem item = items.get(i);
            if ("text".equals(item.type)) {
                editText.append(item.text);
            } else if ("link".equals(item.type)) {
                final MomentContent.LinkItem linkItem = (MomentContent.LinkItem)item;
                // The icon sits on its own space character outside the URLSpan, so
                // parseSectionText later reads that space as part of the preceding plain text.
                SpannableString blank = new SpannableString(" ");
                Drawable linkImage = getResources().getDrawable(R.drawable.c2c_link_icon);
                linkImage.setBounds(0, 0, linkImage.getIntrinsicWidth(), linkImage.getIntrinsicHeight());
                blank.setSpan(new MomentCacheUtils.CenteredImageSpan(linkImage), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                editText.append(blank);
                SpannableString spannableString = new SpannableString(linkItem.linkText);
                // The span's URL comes from the item's text and the visible label from linkText.
                // Calling super keeps the link colour, while the underline is turned off
                // afterwards.
                spannableString.setSpan(new URLSpan(linkItem.text) {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                }, 0, linkItem.linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                editText.append(spannableString);
            } else if ("gif".equals(item.type)) {
                editText.append(item.text);
            }
        }
    }

    /**
     * Runs only when the cursor is at the very start of the field. For a section it joins the
     * section with whatever block precedes it. For a list row it turns the row back into section
     * text and merges that with the sections on both sides.
     */
    private void handleBackspace(DeletableEditText editText) {
        int selectionStart = editText.getSelectionStart();
        if (selectionStart != 0) {
            return;
        }
        int index = indexOfBlock(editText);
        if ("section".equals(editText.getTag())) {
            // getChildAt returns null for index -1, so backspace in the first section does
            // nothing.
            View previousSibling = getChildAt(index - 1);
            if (previousSibling == null) {
                return;
            } else if ("list".equals(previousSibling.getTag())) {
                Editable merged = editText.getText();
                DeletableEditText lastListEditText = (DeletableEditText)previousSibling.findViewById(R.id.moment_et_list);
                Editable listEditable = lastListEditText.getEditableText();
                int beforeAddLength = listEditable.length();
                // With the transition detached, these removals do not animate and do not fire the
                // listener's merge, which would use a stale removedIndex.
                this.setLayoutTransition(null);
                this.removeView(editText);
                lastListEditText.setText(listEditable.append(merged));
                lastListEditText.requestFocus();
                lastListEditText.setSelection(beforeAddLength, beforeAddLength);
                focusedEditText = lastListEditText;
                this.setLayoutTransition(transition);
            } else if (previousSibling instanceof RelativeLayout) {
                this.setLayoutTransition(null);
                this.removeView(previousSibling);
                mergeWithPrevious(index - 1);
                this.setLayoutTransition(transition);
            } else if (previousSibling instanceof EditText) {
                this.setLayoutTransition(null);
                mergeWithPrevious(index);
                this.setLayoutTransition(transition);
            } else {
                this.setLayoutTransition(null);
                this.removeView(previousSibling);
                mergeWithPrevious(index - 1);
                this.setLayoutTransition(transition);
            }
        } else {
            // For a list row, the row's text is reinserted as a focused section at the same index.
            // The next section is merged first, while indices are still valid, and then the
            // previous one. Example: [a, list b, c] gives [a, b, c], then [a, "b\nc"], then
            // "a\nb\nc".
            Editable merged = editText.getText();
            this.setLayoutTransition(null);
            this.removeView((RelativeLayout)editText.getParent());
            insertSectionAt(index, merged, true);
            mergeWithPrevious(index + 1);
            mergeWithPrevious(index);
            this.setLayoutTransition(transition);
        }
    }

    private void removeBlockView(View block) {
        // Ignored while an animation runs, so a second tap within the 300 ms transition does
        // nothing.
        if (!transition.isRunning()) {
            // Recorded before removal so the listener can merge later. Example: [section "a",
            // image, section "b"]: removing the image stores 1, and after the animation "a" and
            // "b" become "a\nb".
            this.removedIndex = this.indexOfChild(block);
            this.removeView(block);
        }
    }

    /**
     * Inflated without a parent, so the caller's addView decides the layout params. The "section"
     * tag is what indexOfBlock, handleBackspace, mergeWithPrevious's caller paths and getEditData
     * dispatch on.
     */
    private DeletableEditText createSectionEditText() {
        DeletableEditText view = (DeletableEditText) inflater.inflate(R.layout.c2c_moment_section_layout, null);
        view.setTag("section");
        view.setOnKeyListener(keyListener);
        view.setOnFocusChangeListener(focusListener);
        return view;
    }

    /**
     * The tag goes on the wrapper and the listeners on the inner field. The editor therefore sees
     * the wrapper as the block, while focus and keys come from the field.
     */
    private RelativeLayout createListItem() {
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.c2c_moment_list_layout, null);
        layout.setTag("list");
        DeletableEditText editText = (DeletableEditText)layout.findViewById(R.id.moment_et_list);
        editText.setOnKeyListener(keyListener);
        editText.setOnFocusChangeListener(focusListener);
        return layout;
    }

    private RelativeLayout createImageBlock() {
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.c2c_moment_image_layout, null);
        layout.setTag("image");
        View closeView = layout.findViewById(R.id.moment_iv_close);
        closeView.setOnClickListener(clickListener);
        return layout;
    }

    /**
     * Dividers have no close view, so they are removed only by backspace from the section right
     * after them.
     */
    private RelativeLayout createDivisionView() {
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.c2c_moment_carve_layout, null);
        layout.setTag("devision");
        return layout;
    }

    /**
     * The product's values are stored as view text so getEditData and getRelatedIds can read them
     * back. The title view holds productId, the iid view holds url and the mid view holds label,
     * and readers must use the same mapping.
     */
    private RelativeLayout createProductView(MomentContent.ProductItem2 productItem) {
        RelativeLayout productLayout = (RelativeLayout)inflater.inflate(R.layout.c2c_moment_product_layout, null);
        productLayout.setTag("product");

        DataImageView imageView = (DataImageView)productLayout.findViewById(R.id.moment_iv_edit);
        imageView.useFixedSize();
        imageView.setAbsolutePath(productItem.imagePath);
        ImageLoader.with(getContext().getApplicationContext()).load(productItem.imagePath).fitlarger().into(imageView);

        TextView priceTextView = (TextView)productLayout.findViewById(R.id.moment_tv_price);
        priceTextView.setText(productItem.price);

        TextView nameTextView = (TextView)productLayout.findViewById(R.id.moment_tv_title);
        nameTextView.setText(productItem.productId);

        TextView iidTextView = (TextView)productLayout.findViewById(R.id.moment_tv_iid);
        iidTextView.setText(productItem.url);

        TextView mIdTextView = (TextView)productLayout.findViewById(R.id.moment_tv_mid);
        mIdTextView.setText(productItem.label);

        TextView contentTextView = (TextView)productLayout.findViewById(R.id.moment_tv_content);
        contentTextView.setText(productItem.text);

        productLayout.findViewById(R.id.moment_iv_close).setOnClickListener(clickListener);

        return productLayout;
    }

    /**
     * A list field is nested in its RelativeLayout, so the editor child to index is the field's
     * parent.
     */
    private int indexOfBlock(DeletableEditText editText) {
        if ("section".equals(editText.getTag())) {
            return indexOfChild(editText);
        } else {
            return indexOfChild((RelativeLayout)editText.getParent());
        }
    }

    /**
     * Starts a list row. With an empty field or the cursor at position 0, an empty row goes before
     * the current block. Otherwise the field keeps the text before the cursor and the rest moves
     * into a new row right after it.
     */
    public void insertNewLine() {
        Editable editable = focusedEditText.getText();
        int selectionStart = focusedEditText.getSelectionStart();
        CharSequence beforeSelection = editable.subSequence(0, selectionStart);
        int currentIndex = indexOfBlock(focusedEditText);
        if (editable.length() == 0 || beforeSelection.length() == 0) { // empty or on the first char
            insertListItemAt(currentIndex, "");
        } else { // break layout into half
            focusedEditText.setText(beforeSelection);
            CharSequence afterSelection = editable.subSequence(selectionStart, editable.length());
            // When the split block is last, an empty section is placed first. The row then goes
            // into the same index and pushes the section below it. Example: last section
            // "hello|world" gives "hello", list "world", empty section.
            if (getChildCount() - 1 == currentIndex) {
                //insert a new text layout at last if it is the last child of block editor
                insertText(currentIndex + 1, "");
            }
            insertListItemAt(currentIndex + 1, afterSelection);
        }
    }

    /**
     * Splits the focused field at the cursor and rebuilds it as before-text, icon space, linked
     * name, after-text. The cursor ends right after the link. Example: "ab|cd" with name "x" gives
     * "ab x" + "cd" with the cursor at 4.
     */
    public void insertLink(String linkName, String linkUrl) {
        Editable editable = focusedEditText.getText();
        int selectionStart = focusedEditText.getSelectionStart();
        CharSequence beforeSelection = editable.subSequence(0, selectionStart);
        int currentIndex = indexOfBlock(focusedEditText);
        CharSequence afterSelection = editable.subSequence(selectionStart, editable.length());

        focusedEditText.setText(beforeSelection);
        SpannableString blank = new SpannableString(" ");
        Drawable linkImage = getResources().getDrawable(R.drawable.c2c_link_icon);
        linkImage.setBounds(0, 0, linkImage.getIntrinsicWidth(), linkImage.getIntrinsicHeight());
        blank.setSpan(new MomentCacheUtils.CenteredImageSpan(linkImage), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        focusedEditText.append(blank);
        SpannableString spannableString = new SpannableString(linkName);
        spannableString.setSpan(new URLSpan(linkUrl) {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 0, linkName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        focusedEditText.append(spannableString);

        MomentContent.LinkItem linkItem = new MomentContent.LinkItem();
        linkItem.linkText = linkName;
        linkItem.text = linkUrl;
        focusedEditText.linkItems.add(linkItem);

        // Measured before appending the remainder, so the cursor lands at the end of the link
        // rather than the end of the text.
        int beforeAddLength = focusedEditText.getText().length();
        focusedEditText.append(afterSelection);
        focusedEditText.requestFocus();
        focusedEditText.setSelection(beforeAddLength, beforeAddLength);
    }

    /**
     * Inserts a divider. With an empty field or the cursor at the start, it goes before the
     * current block and nothing is split. Otherwise the text is split and the divider lands
     * between the halves.
     */
    public void breakBlock() {
        Editable editable = focusedEditText.getText();
        int selectionStart = focusedEditText.getSelectionStart();
        CharSequence beforeSelection = editable.subSequence(0, selectionStart);
        int currentIndex = indexOfBlock(focusedEditText);
        if (editable.length() == 0 || beforeSelection.length() == 0) { // empty or on the first char
            insertDivisionAt(currentIndex);
        } else { // break layout into half
            focusedEditText.setText(beforeSelection);
            CharSequence afterSelection = editable.subSequence(selectionStart, editable.length());
            // The after-text becomes a new focused section only when it is non-empty or the block
            // was last, keeping a text field after the divider. Example: "ab|cd" gives "ab",
            // divider, "cd".
            if (getChildCount() - 1 == currentIndex || afterSelection.length() > 0) {
                insertSectionAt(currentIndex + 1, afterSelection, true);
            }
            insertDivisionAt(currentIndex + 1);
        }
        hideKeyboard();
    }

    /**
     * Same split rules as breakBlock. Because insertProductAt adds its view 200 ms later, the
     * section is added now and the product then takes currentIndex+1, between the halves.
     */
    public void insertProduct(MomentContent.ProductItem2 productItem) {
        Editable editable = focusedEditText.getText();
        int selectionStart = focusedEditText.getSelectionStart();
        CharSequence beforeSelection = editable.subSequence(0, selectionStart);
        int currentIndex = indexOfBlock(focusedEditText);
        if (editable.length() == 0 || beforeSelection.length() == 0) { // empty or on the first char
            insertProductAt(currentIndex, productItem);
        } else { // break layout into half
            focusedEditText.setText(beforeSelection);
            CharSequence afterSelection = editable.subSequence(selectionStart, editable.length());
            if (getChildCount() - 1 == currentIndex || afterSelection.length() > 0) {
                insertSectionAt(currentIndex + 1, afterSelection, true);
            }
            insertProductAt(currentIndex + 1, productItem);
        }
        hideKeyboard();
    }

    /**
     * Same split rules as insertProduct. The image view is also added after a 200 ms delay at the
     * index computed here.
     */
    public void insertImage(String imagePath) {
        Editable editable = focusedEditText.getText();
        int selectionStart = focusedEditText.getSelectionStart();
        CharSequence beforeSelection = editable.subSequence(0, selectionStart);
        int currentIndex = indexOfBlock(focusedEditText);
        if (editable.length() == 0 || beforeSelection.length() == 0) { // empty or on the first char
            insertImageAt(currentIndex, imagePath);
        } else { // break layout into half
            focusedEditText.setText(beforeSelection);
            CharSequence afterSelection = editable.subSequence(selectionStart, editable.length());
            if (getChildCount() - 1 == currentIndex || afterSelection.length() > 0) {
                insertSectionAt(currentIndex + 1, afterSelection, true);
            }
            insertImageAt(currentIndex + 1, imagePath);
        }
        hideKeyboard();
    }

    /**
     * Uses the focused field's window token, so focusedEditText must be attached for the keyboard
     * to be hidden.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager =
                (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(focusedEditText.getWindowToken(), 0);
    }

    /**
     * Adds a section without taking focus, so the cursor stays in the block being split.
     */
    private void insertText(int index, CharSequence text) {
        insertSectionAt(index, text, false);
    }

    /**
     * With requestFocus, the new section becomes focusedEditText with its cursor at position 0.
     */
    private void insertSectionAt(int index, CharSequence text, boolean requestFocus) {
        DeletableEditText editText = createSectionEditText();
        editText.setText(text);
        this.setLayoutTransition(null);
        this.addView(editText, index);
        if (requestFocus) {
            editText.requestFocus();
            editText.setSelection(0);
            focusedEditText = editText;
        }
        this.setLayoutTransition(transition);
    }

    /**
     * Appends at the end without focus. This is used while loading content.
     */
    private void addSection(List<MomentContent.ContentItem> items) {
        DeletableEditText editText = createSectionEditText();
        fillEditText(editText, items);
        this.setLayoutTransition(null);
        this.addView(editText);
        this.setLayoutTransition(transition);
    }

    /**
     * Always takes focus, with the cursor at the start of the row's text.
     */
    private void insertListItemAt(int index, CharSequence text) {
        RelativeLayout listLayout = createListItem();
        DeletableEditText editText = (DeletableEditText)listLayout.findViewById(R.id.moment_et_list);
        editText.setText(text);
        this.setLayoutTransition(null);
        this.addView(listLayout, index);
        editText.requestFocus();
        editText.setSelection(0);
        focusedEditText = editText;
        this.setLayoutTransition(transition);
    }

    private void addListItem(List<MomentContent.ContentItem> items) {
        RelativeLayout listLayout = createListItem();
        fillEditText((DeletableEditText)listLayout.findViewById(R.id.moment_et_list), items);
        this.setLayoutTransition(null);
        this.addView(listLayout);
        this.setLayoutTransition(transition);
    }

    private void insertImageAt(int index, String absolutePath) {
        final RelativeLayout imageBlock = createImageBlock();
        DataImageView imageView = (DataImageView) imageBlock.findViewById(R.id.moment_iv_edit);
        imageView.setAbsolutePath(absolutePath);

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.outWidth = 1;
        bmOptions.outHeight = 1;
        // Decode only the bounds, not the pixels
        bmOptions.inJustDecodeBounds = true;
        String path = absolutePath.startsWith("file://") ? absolutePath.substring(7) : absolutePath;
        BitmapFactory.decodeFile(path, bmOptions);
        imageView.setImageSize(bmOptions.outWidth, bmOptions.outHeight);

        ImageLoader.with(getContext().getApplicationContext()).load(absolutePath).into(imageView);

        // Added through the view's message queue 200 ms later, using the index captured now and
        // with the transition still attached, so this add animates.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                addView(imageBlock, index);
            }
        }, 200);

    }

    /**
     * Restores the size pair from the two path fields, where getEditData stores the view's aspect
     * values, passing thumbnailPath first and originalPath second.
     */
    private void addImage(MomentContent.ImageItem imageItem) {
        RelativeLayout imageBlock = createImageBlock();
        DataImageView imageView = (DataImageView)imageBlock.findViewById(R.id.moment_iv_edit);
        imageView.setAbsolutePath(imageItem.text);
        imageView.setImageSize(MomentCacheUtils.parseIntSafely(imageItem.thumbnailPath),
                MomentCacheUtils.parseIntSafely(imageItem.originalPath));
        this.addView(imageBlock);

        // A text starting with "/" is treated as a local path. Anything else is loaded with
        // fitlarger.
        boolean network = !imageItem.text.startsWith("/");
        if (!network) {
            ImageLoader.with(getContext().getApplicationContext()).load(imageItem.text).into(imageView);
        } else {
            ImageLoader.with(getContext().getApplicationContext()).load(imageItem.text).fitlarger().into(imageView);
        }
    }

    private void insertDivisionAt(int index) {
        RelativeLayout divisionView = createDivisionView();
        this.setLayoutTransition(null);
        this.addView(divisionView, index);
        this.setLayoutTransition(transition);
    }

    public void addDivision() {
        RelativeLayout divisionView = createDivisionView();
        this.setLayoutTransition(null);
        this.addView(divisionView);
        this.setLayoutTransition(transition);
    }

    /**
     * Like insertImageAt, the view is added 200 ms later at the index given now.
     */
    private void insertProductAt(int index, MomentContent.ProductItem2 productItem) {
        final RelativeLayout productLayout = createProductView(productItem);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                MomentBlockEditor.this.addView(productLayout, index);
            }
        }, 200);
    }

    private void addProduct(MomentContent.ProductItem2 productItem) {
        RelativeLayout productLayout = createProductView(productItem);
        this.setLayoutTransition(null);
        this.addView(productLayout);
        this.setLayoutTransition(transition);
    }

    /**
     * The listener merges sections only after a removal's sibling-change animation ends and no
     * other animation is running. Only removals made with the transition attached trigger it, and
     * every path except removeBlockView detaches it first. The 300 ms duration applies to all
     * transition types.
     */
    private void initTransitions() {
        transition = new LayoutTransition();
        this.setLayoutTransition(transition);
        transition.addTransitionListener(new LayoutTransition.TransitionListener() {

            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container,
                                        View view, int transitionType) {

            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container,
                                      View view, int transitionType) {
                if (!transition.isRunning() && transitionType == LayoutTransition.CHANGE_DISAPPEARING) {
                    MomentBlockEditor.this.mergeWithPrevious(removedIndex);
                }
            }
        });
        transition.setDuration(300);
    }

    /**
     * Merges the child at index into the child at index-1 when both are plain EditText children,
     * which list rows are not. Out-of-range indices give null and make it a no-op. Example: "ab"
     * and "cd" become "ab\ncd", with the cursor at 2, where the old text ended.
     */
    private void mergeWithPrevious(int index) {
        View previousSibling = getChildAt(index - 1);
        View nextSibling = getChildAt(index);

        if (previousSibling == null || !(previousSibling instanceof EditText)) {
            return;
        }
        if (nextSibling == null || !(nextSibling instanceof EditText)) {
            return;
        }

        DeletableEditText previousEditText = (DeletableEditText)previousSibling;
        DeletableEditText nextEditText = (DeletableEditText)nextSibling;
        Editable previousEditable = previousEditText.getText();
        Editable nextEditable = nextEditText.getText();

        this.setLayoutTransition(null);
        this.removeView(nextEditText);
        // An empty next section is removed without adding a newline, so deleting an empty line
        // leaves no trace.
        if (nextEditable.length() > 0) {
            previousEditText.setText(previousEditable);
            previousEditText.append("\n");
            previousEditText.append(nextEditable);
        } else {
            previousEditText.setText(previousEditable);
        }
        previousEditText.requestFocus();
        focusedEditText = previousEditText;
        previousEditText.setSelection(previousEditable.length(), previousEditable.length());
        this.setLayoutTransition(transition);
    }

    /**
     * Splits a field into text and link items at its URLSpans, in the order getSpans returns them.
     * Only URLSpans split the text. Example: "ab" + icon space + "x"(link) + "cd" gives text "ab
     * ", link "x", text "cd".
     */
    private List<MomentContent.ContentItem> parseSectionText(DeletableEditText editText) {
        List<MomentContent.ContentItem> items = new ArrayList<MomentContent.ContentItem>();
        Editable editable = editText.getText();
        String fullText = editText.getText().toString();
        int previousEnd = 0;
        URLSpan[] result = editable.getSpans(0, editable.length(), URLSpan.class);
        if (result != null && result.length > 0) {
            for (int i = 0; i < result.length; ++i) {
                URLSpan span = result[i];
                int start = editable.getSpanStart(span);
                int end = editable.getSpanEnd(span);
                // Text between links is emitted only when non-empty, so adjacent links produce no
                // empty text item.
                if (start > previousEnd) {
                    MomentContent.TextItem textItem = new MomentContent.TextItem();
                    textItem.text = fullText.substring(previousEnd, start);
                    items.add(textItem);
                }
                MomentContent.LinkItem linkItem = new MomentContent.LinkItem();
                linkItem.linkText = fullText.substring(start, end);
                linkItem.text = span.getURL();
                items.add(linkItem);
                // After the last span, the remainder is always added, even as an empty string when
                // the link ends the text.
                if (i == result.length - 1 && fullText.length() > 0) {
                    MomentContent.TextItem textItem = new MomentContent.TextItem();
                    textItem.text = fullText.substring(end);
                    items.add(textItem);
                }
                previousEnd = end;
            }
        } else {
            // Without links the whole text is one item, and an empty field yields an empty list.
            MomentContent.TextItem textItem = new MomentContent.TextItem();
            textItem.text = fullText;
            if (!TextUtils.isEmpty(fullText)) {
                items.add(textItem);
            }
        }
        return items;
    }

    /**
     * Joins each product's mid-view label, parsed as an int, with commas in block order. Example:
     * labels "12" and "7" give "12,7". The trailing comma is removed, and no products gives "".
     */
    public String getRelatedIds() {
        StringBuilder ids = new StringBuilder("");
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            if ("product".equals(child.getTag())) {
                ids.append(String.valueOf(MomentCacheUtils.parseIntSafely(((TextView) child.findViewById(R.id.moment_tv_mid)).getText().toString()))).append(",");
            }
        }
        return (ids.length() > 0 ? ids.deleteCharAt(ids.length() - 1).toString() : ids.toString());
    }


    /**
     * Builds one item per child in order, reading values back from the views. Children with an
     * unknown tag are skipped.
     */
    public List<MomentContent.ContentItem> getEditData() {
        List<MomentContent.ContentItem> items = new ArrayList<MomentContent.ContentItem>();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            MomentContent.ContentItem contentItem = null;
            View child = this.getChildAt(i);
            if ("section".equals(child.getTag())) {
                DeletableEditText editText = (DeletableEditText)child;
                MomentContent.SectionItem section = new MomentContent.SectionItem();
                section.items = parseSectionText(editText);
                section.text = editText.getText().toString();
                // A trailing section is dropped when it has no parsed items, but empty sections
                // elsewhere are kept so spacing between blocks survives.
                if (i == childCount - 1) {
                    if (section.items.size() > 0) {
                        contentItem = section;
                    }
                } else {
                    contentItem = section;
                }
            } else if ("list".equals(child.getTag())) {
                MomentContent.ListItem list = new MomentContent.ListItem();
                list.items = parseSectionText((DeletableEditText)child.findViewById(R.id.moment_et_list));
                list.text = ((DeletableEditText)child.findViewById(R.id.moment_et_list)).getText().toString();
                contentItem = list;
            } else if ("image".equals(child.getTag())) {
                DataImageView imageView = (DataImageView)child.findViewById(R.id.moment_iv_edit);
                MomentContent.ImageItem imageItem = new MomentContent.ImageItem();
                imageItem.label = "";
                // The aspect numerator goes into originalPath and the denominator into
                // thumbnailPath, which is the pair addImage reads back.
                imageItem.originalPath = String.valueOf(imageView.aspectNumerator);
                imageItem.thumbnailPath = String.valueOf(imageView.aspectDenominator);
                imageItem.text = imageView.getAbsolutePath();
                contentItem = imageItem;
            } else if ("devision".equals(child.getTag())) {
                MomentContent.DivisionItem division = new MomentContent.DivisionItem();
                division.text = "-------";
                contentItem = division;
            } else if ("product".equals(child.getTag())) {
                MomentContent.ProductItem2 product = new MomentContent.ProductItem2();
                product.price = ((TextView)child.findViewById(R.id.moment_tv_price)).getText().toString();
                product.productId = ((TextView)child.findViewById(R.id.moment_tv_title)).getText().toString();
                product.text = ((TextView)child.findViewById(R.id.moment_tv_content)).getText().toString();
                product.imagePath = ((DataImageView)child.findViewById(R.id.moment_iv_edit)).getAbsolutePath();
                product.url = ((TextView)child.findViewById(R.id.moment_tv_iid)).getText().toString();
                product.label = ((TextView)child.findViewById(R.id.moment_tv_mid)).getText().toString();
                contentItem = product;
            }
            if (contentItem != null) {
                items.add(contentItem);
            }
        }

        return items;
    }

    public List<String> getImagePaths() {
        List<String> list = new ArrayList<String>();
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = this.getChildAt(i);
            if ("image".equals(child.getTag())) {
                DataImageView editText = (DataImageView)child.findViewById(R.id.moment_iv_edit);
                String path = editText.getAbsolutePath();
                if (path.startsWith("file://")) {
                    list.add(path.substring(7));
                }
            }
        }
        return list;
    }

    /**
     * True only when the sole child is a section field holding nothing but whitespace. Zero
     * children, a single list row or any other block gives false.
     */
    public boolean isBlank() {
        if (this.getChildCount() == 1) {
            View firstChild = this.getChildAt(0);
            if (firstChild instanceof DeletableEditText) {
                return TextUtils.isEmpty(((DeletableEditText) firstChild).getText().toString().trim());
            }
        }
        return false;
    }

}
