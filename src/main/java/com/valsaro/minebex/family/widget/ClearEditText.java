/*
 * An EditText that shows a clear icon on its right whenever it holds text, and empties itself when
 * that icon is tapped. It watches its own text to switch the icon and to send one analytics click
 * event, named through setEventName, the first time the text changes while the view has focus. A
 * focus listener installed in init keeps the focus state in a field.
 */
package com.valsaro.minebex.family.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.beibeiapp.R;

public class ClearEditText extends EditText implements TextWatcher {

    /**
     * Icon for the right compound slot: the drawableRight from XML if one was set, otherwise the
     * default delete resource.
     */
    private Drawable clearDrawable;
    private boolean hasFocus = false;
    private String eventName;
    /**
     * Set after the event is sent and never cleared, so each view instance reports at most once.
     */
    private boolean eventSent = false;
    /**
     * Text seen at the previous change; a change that leaves the text equal to it sends no event.
     */
    private String lastText = "";

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    private void init() {
        // getCompoundDrawables is ordered left, top, right, bottom, so index 2 is the right
        // drawable.
        clearDrawable = getCompoundDrawables()[2];
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(
                    R.drawable.ic_card_delete);
        }
        // setCompoundDrawables draws with the drawable's current bounds, so they must be set here
        // or the icon would not appear.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
                clearDrawable.getIntrinsicHeight());
        // 默认设置隐藏图标
        setClearIconVisible(false);
        addTextChangedListener(this);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ClearEditText.this.hasFocus = hasFocus;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // While the icon is hidden the right slot is null, so a tap in that area does nothing.
            if (getCompoundDrawables()[2] != null) {
                // 计算DrawabletRight的具体位置,在控件的右侧除去Drawable和PaddingRight
                boolean touchable = event.getX() > (getWidth()
                        - getPaddingRight() - getCompoundDrawables()[2]
                        .getIntrinsicWidth())
                        && (event.getX() < ((getWidth() - getPaddingRight())));

                // With width 600, paddingRight 20 and an icon 40 wide, a finger lifted at x
                // between 540 and 580 clears the text.
                if (touchable) {
                    this.setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 由于不能直接设置不可见的方法,只能设置Drawable
     *
     * @param visible
     *            是否需要显示
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // The other three slots are read back and passed in unchanged, so only the right icon is
        // switched.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore,
                              int lengthAfter) {
        setClearIconVisible(text.length() > 0);
        // Requires focus, so text set from code while the view is unfocused does not count as a
        // user edit.
        if (!eventSent && hasFocus && !TextUtils.equals(text, lastText)) {
            AnalyseManager.getInstance().clickEventWithData(eventName, null);

            eventSent = true;
        }
        // Updated on every change, whether or not an event was sent.
        lastText = text.toString();
    }

    /**
     * 在内容改变前回调
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * 内容改变后回调
     */
    @Override
    public void afterTextChanged(Editable s) {

    }
}
