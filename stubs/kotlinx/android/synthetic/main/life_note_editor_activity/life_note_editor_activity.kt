// Stand-in for the Kotlin Android Extensions synthetic view properties of layout life_note_editor_activity (the compiler plugin that
// generated them is gone since Kotlin 1.8): one property per view id the code uses, looked up with findViewById.
package kotlinx.android.synthetic.main.life_note_editor_activity

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minebex.android.hbview.topbar.HBTopbar
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.life.module.note.NoteEditText
import com.valsaro.minebex.views.EmptyView

/**
 * Where the plugin cached each view per activity and handed back null for an id missing from the
 * layout, every property here repeats the findViewById lookup on each read and fails at once with
 * a NullPointerException when the id is absent.
 */
val Activity.emptyView: EmptyView get() = findViewById<EmptyView>(R.id.emptyView)!!
val Activity.etLetter: NoteEditText get() = findViewById<NoteEditText>(R.id.etLetter)!!
val Activity.etTitle: EditText get() = findViewById<EditText>(R.id.etTitle)!!
val Activity.flRating: FrameLayout get() = findViewById<FrameLayout>(R.id.flRating)!!
val Activity.ivGuidanceDel: ImageView get() = findViewById<ImageView>(R.id.ivGuidanceDel)!!
val Activity.ivRatingDel: ImageView get() = findViewById<ImageView>(R.id.ivRatingDel)!!
val Activity.llBanner: LinearLayout get() = findViewById<LinearLayout>(R.id.llBanner)!!
val Activity.llInput: LinearLayout get() = findViewById<LinearLayout>(R.id.llInput)!!
val Activity.llRatingTitle: LinearLayout get() = findViewById<LinearLayout>(R.id.llRatingTitle)!!
val Activity.llTitle: LinearLayout get() = findViewById<LinearLayout>(R.id.llTitle)!!
val Activity.llUserGuidance: LinearLayout get() = findViewById<LinearLayout>(R.id.llUserGuidance)!!
val Activity.rbRating: RatingBar get() = findViewById<RatingBar>(R.id.rbRating)!!
val Activity.rvPhoto: RecyclerView get() = findViewById<RecyclerView>(R.id.rvPhoto)!!
val Activity.scrollView: ScrollView get() = findViewById<ScrollView>(R.id.scrollView)!!
val Activity.topBar: HBTopbar get() = findViewById<HBTopbar>(R.id.topBar)!!
val Activity.tvAddress: TextView get() = findViewById<TextView>(R.id.tvAddress)!!
val Activity.tvPublish: TextView get() = findViewById<TextView>(R.id.tvPublish)!!
val Activity.tvRatingTitle: TextView get() = findViewById<TextView>(R.id.tvRatingTitle)!!
val Activity.tvTitleTip: TextView get() = findViewById<TextView>(R.id.tvTitleTip)!!
val Activity.tvTopic: TextView get() = findViewById<TextView>(R.id.tvTopic)!!
val Activity.vHolder: View get() = findViewById<View>(R.id.vHolder)!!
