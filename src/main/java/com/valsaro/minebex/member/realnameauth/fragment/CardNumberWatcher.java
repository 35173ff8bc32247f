/*
 * Formats a card number field into blocks of four digits separated by single spaces as the user
 * types. The three TextWatcher callbacks share state: beforeTextChanged records the old length and
 * space count, onTextChanged copies the new text into digits and decides whether to reformat, and
 * afterTextChanged rebuilds the text and moves the cursor past any added spaces.
 */
package com.valsaro.minebex.member.realnameauth.fragment;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

final class CardNumberWatcher implements TextWatcher {
    private RealNameBankCartVerifyFragment fragment;
    private EditText editText;

    private int lastLength;
    private int currentLength;
    /**
     * Also blocks re-entry: the setText in afterTextChanged fires the callbacks again,
     * onTextChanged then finds this flag true and clears it, and the nested afterTextChanged does
     * nothing.
     */
    private boolean formatting;
    private int cursorPos;
    private StringBuffer digits;
    private int spaceCount;
    private char[] chars;

    CardNumberWatcher(RealNameBankCartVerifyFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
        lastLength = 0;
        currentLength = 0;
        formatting = false;
        cursorPos = 0;
        digits = new StringBuffer();
        spaceCount = 0;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastLength = s.length();
        if (digits.length() > 0) {
            digits.delete(0, digits.length());
        }
        spaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') {
                spaceCount++;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        currentLength = s.length();
        digits.append(s.toString());
        // Only a length change on text longer than three characters triggers formatting, so
        // same-length replacements and short input are left as typed.
        if (currentLength != lastLength && currentLength > 3 && !formatting) {
            formatting = true;
        } else {
            formatting = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            cursorPos = editText.getSelectionEnd();
            int index = 0;
            while (index < digits.length()) {
                if (digits.charAt(index) == ' ') {
                    digits.deleteCharAt(index);
                    continue;
                }
                index++;
            }
            // regroup the digits in blocks of four separated by a space
            int count = 0;
            for (int i = 0; i < digits.length(); i++) {
                // Spaces go at positions 4, 9, 14 and so on: "12345678" becomes "1234 5678", and
                // exactly four digits get no trailing space.
                if (4 == i%5) {
                    digits.insert(i, ' ');
                    count++;
                }
            }
            // The cursor moves right by the number of new spaces: typing the fifth digit after
            // "1234" moves it from 5 to 6, just after "1234 5".
            if (count > spaceCount) {
                cursorPos += (count - spaceCount);
            }
            chars = new char[digits.length()];
            digits.getChars(0, digits.length(), chars, 0);
            String str = digits.toString();

            if (cursorPos > str.length()) {
                cursorPos = str.length();
            } else if (cursorPos < 0) {
                cursorPos = 0;
            }
            editText.setText(str);
            Selection.setSelection(editText.getText(), cursorPos);
            formatting = false;
        }
    }
}
