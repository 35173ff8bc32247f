/*
 * Compound LinearLayout that inflates its own layout into itself and exposes the checkbox and text
 * view found in that layout.
 */
package com.valsaro.minebex.member.login.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.minebex.member.R

class ProtocolLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Because this view is passed as the root, the inflated children are attached to this layout,
     * and the call returns this layout itself.
     */
    val itemView: View = LayoutInflater.from(context).inflate(R.layout.member_protocol_layout, this)

     //协议选择框
     @JvmField val checkBox: CheckBox = itemView.findViewById<CheckBox>(R.id.checkbox)!!

    //协议内容框
    val protocolText: TextView = itemView.findViewById<TextView>(R.id.protocol)!!
}
