/*
 * Watches the title field. On each change it updates the "length/max" counter, stores the title in
 * the activity's editInfo, and re-evaluates the publish button. For example, 12 characters with a
 * maxLength of 30 shows "12/30".
 */
package com.valsaro.minebex.life.module.note

import android.text.Editable
import android.text.TextWatcher
import kotlinx.android.synthetic.main.life_note_editor_activity.*

class TitleTextWatcher(val input: Input, val activity: NoteEditorActivity) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {}
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // tvTitleTip is reached through the activity's synthetic view properties, so the layout
        // must already be set.
        activity.tvTitleTip.text = "${s.length}/${input.maxLength}"
        activity.editInfo.title = s.toString()
        activity.refreshPublishButton()
    }
}
