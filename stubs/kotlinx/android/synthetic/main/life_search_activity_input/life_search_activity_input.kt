// Stand-in for the Kotlin Android Extensions synthetic view properties of layout life_search_activity_input (the compiler plugin that
// generated them is gone since Kotlin 1.8): one property per view id the code uses, looked up with findViewById.
package kotlinx.android.synthetic.main.life_search_activity_input

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.life.view.CommonLabelView

val Activity.et_search_key: EditText get() = findViewById<EditText>(R.id.et_search_key)!!
val Activity.iv_back: ImageView get() = findViewById<ImageView>(R.id.iv_back)!!
val Activity.iv_clear_history: ImageView get() = findViewById<ImageView>(R.id.iv_clear_history)!!
val Activity.ll_history_label_container: CommonLabelView<Any> get() = findViewById<CommonLabelView<Any>>(R.id.ll_history_label_container)!!
val Activity.ll_hot_label_container: CommonLabelView<Any> get() = findViewById<CommonLabelView<Any>>(R.id.ll_hot_label_container)!!
val Activity.ll_recent_history: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_recent_history)!!
val Activity.tv_hot_tip: TextView get() = findViewById<TextView>(R.id.tv_hot_tip)!!
val Activity.tv_search: TextView get() = findViewById<TextView>(R.id.tv_search)!!
