/*
 * An EditText whose input connection turns a soft-keyboard delete of exactly one character before
 * the cursor into a DEL key down/up pair, so backspace from the soft keyboard reaches key
 * listeners like a hardware key would. It also carries two public lists, spans and linkItems, that
 * other code fills and reads; nothing in this class touches them.
 */
package com.valsaro.minebex.c2c.moment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class DeletableEditText extends EditText {
    public List<MomentElements.Element2> spans = new ArrayList<>();
    /** Links inserted by MomentBlockEditor, kept beside the URL spans in the text. */
    public List<MomentContent.LinkItem> linkItems = new ArrayList<>();

    public DeletableEditText(Context context) {
        super(context);
    }

    public DeletableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeletableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wraps the framework's default connection for every input session; mutable = true allows
        // the wrapped target to be replaced later through setTarget.
        return new DeletingInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    private class DeletingInputConnection extends InputConnectionWrapper {

        public DeletingInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Passes key events through unchanged; the DEL events built in deleteSurroundingText
            // also go out through this method.
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int i, int i1) {
            // A single backspace is sent as DEL key events so that key listeners see it
            if (i == 1 && i1 == 0) {
                // i counts characters before the cursor and i1 characters after. The result is
                // true only if both events are accepted, and && means the UP event is never sent
                // if the DOWN event is rejected.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
                    sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            } else {
                // Any other request, such as (2, 0) or (0, 1), goes straight to the wrapped
                // connection with no key events.
                return super.deleteSurroundingText(i, i1);
            }
        }
    }
}
