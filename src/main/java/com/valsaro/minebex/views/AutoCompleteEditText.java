/*
 * An EditText that shows a tap-to-clear icon in its right compound drawable slot and a popup list
 * of suggestions backed by an adapter. Each text change is forwarded to an optional
 * TextChangeListener, passed to the adapter's filter, and used to show or hide the clear icon.
 * When the adapter reports a data change, the registered observer posts a task that shows,
 * rebuilds or dismisses the popup. setAdapter must be called for suggestions to appear, and the
 * popup is placed at the coordinates last given to setPopupPosition. Newlines typed or pasted are
 * replaced with spaces.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valsaro.minebex.adapter.UserEmailAdapter;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AutoCompleteEditText extends EditText {

    private boolean clearButtonEnabled = true;
    private boolean clearButtonShown = false;
    private Drawable clearButtonDrawable;
    private Drawable placeholderDrawable;
    private OnClickListener clearButtonClickListener;
    protected TextChangeListener textChangeListener;

    public BaseAdapter adapter;

    private AdapterDataObserver adapterObserver;
    private ListView popupListView;

    public PopupWindow popupWindow;
    private int popupX, popupY;
    /**
     * Height of one popup row in pixels: 44dp converted to pixels, plus one pixel. getItemHight
     * multiplies it by the number of rows.
     */
    private int itemHeight = AppUtils3.dpToPx(getContext(), 44.0F) + 1;
    private int visibleCount = 4;

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            if (textChangeListener != null) {
                textChangeListener.onTextChanged(s, start, before, count);
            }

            // setAdapter must receive a UserEmailAdapter, because the adapter is cast to one here
            // on every text change.
            if (adapter != null) {
                ((UserEmailAdapter) adapter).getFilter().filter(s.toString());
            }

            // The clear icon follows the text: it is shown while there is text and swapped for the
            // placeholder drawable once the text becomes empty.
            if (clearButtonEnabled) {
                if (TextUtils.isEmpty(s)) {
                    setClearButtonVisible(false);
                } else {
                    setClearButtonVisible(true);
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            if (textChangeListener != null) {
                textChangeListener.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (textChangeListener != null) {
                textChangeListener.afterTextChanged(s);
            }
        }
    };

    /**
     * Registered on the adapter by setAdapter. It decides whether the popup should be shown,
     * rebuilt or dismissed after the suggestions change.
     */
    final class AdapterDataObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            if (adapter == null) return;

            // The work is posted to run later on the UI thread, and the adapter is read again at
            // that point, because it may have changed in the meantime.
            post(new Runnable() {
                @Override
                public void run() {
                    ListAdapter temp = adapter;
                    try {
                        if (temp == null || temp.getCount() <= 0) {
                            dismissPopup();
                        } else if (popupWindow != null && popupWindow.isShowing()) {
                            // A popup that is already showing is rebuilt only if the required
                            // height changed. With visibleCount 4, going from 2 to 3 items changes
                            // the height from 3 to 4 rows, so it is rebuilt. Going from 5 to 6
                            // items stays capped at 5 rows, so the popup is kept.
                            if (getItemHight() != popupWindow.getHeight())
                                showPopup();
                        } else {
                            showPopup();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
        addTextChangedListener(textWatcher);
        addNewlineFilter();
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        addTextChangedListener(textWatcher);
        addNewlineFilter();
    }

    public AutoCompleteEditText(Context context) {
        super(context);
        initAttributes(context, null);
        addTextChangedListener(textWatcher);
        addNewlineFilter();
    }

    /**
     * Reserves one extra row for the footer and shows at most getVisibleCount item rows. With 2
     * items the height is 3 rows; with 10 items and a count of 4 it is 5 rows. The adapter must be
     * non-null.
     */
    public int getItemHight() {
        if (adapter.getCount() > getVisibleCount()) {
            return (getVisibleCount() + 1) * this.itemHeight;
        } else {
            return (adapter.getCount() + 1) * this.itemHeight;
        }
    }

    public void showPopup() {
        // Each call closes any open popup, then inflates a fresh list and footer, so old popups
        // are never reused.
        dismissPopup();

        View parent = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_popup_user_info, null);
        View footView = LayoutInflater.from(getContext()).inflate(R.layout.autocomplete_edit_view_footer, null);
        popupListView = (ListView) parent.findViewById(R.id.popup_list);
        popupListView.setDividerHeight(0);
        popupListView.addFooterView(footView);
        // Tapping the footer closes the popup and tells the adapter to remove its saved emails.
        footView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopup();
                ((UserEmailAdapter) adapter).removeSavedEmails();
            }
        });

        popupListView.setAdapter(adapter);

        // The popup is as wide as the screen and as tall as the row count from getItemHight.
        int width = AppUtils3.getScreenWidth(getContext());
        int height =getItemHight();

        popupWindow = new PopupWindow(parent, width, height);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // The popup is not focusable, so keyboard input keeps going to this field while
        // suggestions are shown.
        popupWindow.setFocusable(false);
        Context context = getContext();
        if (context != null) {
            popupWindow.showAtLocation(this, 0, popupX, popupY);
        }
    }

    public final void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public final void setPopupPosition(int x, int y) {
        popupX = x;
        popupY = y;
    }

    public void setVisibleCount(int count) {
        visibleCount = count;
    }

    public int getVisibleCount() {
        // Values outside 1 to 4 fall back to 4; for example, 0 or 6 both give 4.
        if (visibleCount > 0 && visibleCount <= 4) {
            return visibleCount;
        }
        return 4;
    }

    /**
     * 显示在popupWindow列表式注册监听，为了实现自动弹出和消失功能
     *
     * @param adapter
     */
    public void setAdapter(BaseAdapter adapter) {
        // The first call only creates the observer. Later calls unregister it from the previous
        // adapter, so that adapter can no longer show or hide the popup. Passing null simply
        // detaches.
        if (adapterObserver == null) {
            adapterObserver = new AdapterDataObserver();
        } else if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
        }

        this.adapter = adapter;

        if (this.adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // With no attributes, as in the single-argument constructor, no clear drawable is set and
        // the icon stays empty.
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoCompleteEditText);

            clearButtonEnabled = typedArray.getBoolean(R.styleable.AutoCompleteEditText_clearButtonEnable, true);
            if (typedArray.hasValue(R.styleable.AutoCompleteEditText_clearButtonDrawable)) {
                clearButtonDrawable = typedArray.getDrawable(R.styleable.AutoCompleteEditText_clearButtonDrawable);
                setClearButtonDrawable(clearButtonDrawable);
            } else {
                setClearButtonDrawable(R.drawable.ic_card_delete);
            }

            typedArray.recycle();
        }
    }

    public void setClearButtonDrawable(Drawable drawable) {
        clearButtonDrawable = drawable;
        // Bounds are set to the drawable's intrinsic size because setCompoundDrawables draws using
        // the bounds already on the drawable. The drawable must not be null.
        clearButtonDrawable.setBounds(0, 0, clearButtonDrawable.getIntrinsicWidth(), clearButtonDrawable.getIntrinsicHeight());
        // Padding of 5 pixels on every side replaces any padding set in the layout.
        setPadding(5, 5, 5, 5);
    }

    public void setClearButtonDrawable(int resId) {
        setClearButtonDrawable(getResources().getDrawable(resId));
    }

    public void setClearButtonVisible(boolean visible) {
        // The flag is reset first, so when the button is disabled it stays false and onTouchEvent
        // ignores taps.
        clearButtonShown = false;
        if (clearButtonEnabled) {
            Drawable clearButtonDrawable = visible ? this.clearButtonDrawable : this.placeholderDrawable;
            Drawable[] drawables = getCompoundDrawables();
            if (drawables != null) {
                // Only the right slot is replaced; the left, top and bottom drawables are kept as
                // they were.
                setCompoundDrawables(drawables[0], drawables[1], clearButtonDrawable, drawables[3]);
                clearButtonShown = visible;
            }
        }
    }

    public void setClearButtonClickListener(OnClickListener listener) {
        clearButtonClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean inClearButtonBounds = false;
        // The hit test uses only the x coordinate. With a width of 600, right padding of 5 and an
        // icon 40 wide, any touch with x above 555 counts.
        if (clearButtonDrawable != null
                && event.getX() > getWidth() - getPaddingRight() - clearButtonDrawable.getIntrinsicWidth())
            inClearButtonBounds = true;

        // The action fires on finger lift. Without a listener the text is cleared, which makes the
        // watcher hide the icon. The event is still passed to super in every case.
        if (clearButtonShown && inClearButtonBounds && event.getAction() == MotionEvent.ACTION_UP) {
            if (clearButtonClickListener != null) {
                clearButtonClickListener.onClick(this);
            } else {
                setText("");
            }
        }

        return super.onTouchEvent(event);
    }

    public void setTextChangeListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }

    /**
     * A TextWatcher whose methods do nothing, so callers override only the callbacks they need.
     */
    public static class TextChangeListener implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }


    private void addNewlineFilter() {
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source == null) {
                    return null;
                }
                // Every newline in the incoming text becomes a space. Input without newlines is
                // accepted unchanged.
                if (source.toString().contains("\n")) {
                    String str = source.toString().replaceAll("\n", " ");
                    return str;
                }
                return source;
            }
        };

        InputFilter[] originalFilters = getFilters();
        List<InputFilter> listFilters = new ArrayList<>();
        if (originalFilters != null) {
            listFilters.addAll(Arrays.asList(originalFilters));
        }
        listFilters.add(filter);
        // The new filter is added after any existing filters. The list is one element longer than
        // the old array, so toArray allocates a new array.
        originalFilters = listFilters.toArray(originalFilters);
        setFilters(originalFilters);
    }
}
