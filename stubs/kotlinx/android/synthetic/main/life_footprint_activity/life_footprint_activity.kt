// Stand-in for the Kotlin Android Extensions synthetic view properties of layout life_footprint_activity (the compiler plugin that
// generated them is gone since Kotlin 1.8): one property per view id the code uses, looked up with findViewById.
package kotlinx.android.synthetic.main.life_footprint_activity

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minebex.android.hbview.topbar.HBTopbar
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.views.EmptyView

/**
 * Unlike the plugin's properties, which cached each found view per activity and gave null for an
 * id not in the layout, these call findViewById on every read and throw a NullPointerException at
 * once when the id is absent.
 */
val Activity.emptyView: EmptyView get() = findViewById<EmptyView>(R.id.emptyView)!!
val Activity.etContent: EditText get() = findViewById<EditText>(R.id.etContent)!!
val Activity.hbtopbar: HBTopbar get() = findViewById<HBTopbar>(R.id.hbtopbar)!!
val Activity.ivDel: ImageView get() = findViewById<ImageView>(R.id.ivDel)!!
val Activity.ivShopPhoto: ImageView get() = findViewById<ImageView>(R.id.ivShopPhoto)!!
val Activity.llChooseShop: LinearLayout get() = findViewById<LinearLayout>(R.id.llChooseShop)!!
val Activity.llInputTip: LinearLayout get() = findViewById<LinearLayout>(R.id.llInputTip)!!
val Activity.llRatingContainer: LinearLayout get() = findViewById<LinearLayout>(R.id.llRatingContainer)!!
val Activity.llUserGuidance: LinearLayout get() = findViewById<LinearLayout>(R.id.llUserGuidance)!!
val Activity.rbRating: RatingBar get() = findViewById<RatingBar>(R.id.rbRating)!!
val Activity.rlShopInfo: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rlShopInfo)!!
val Activity.rvPhotos: RecyclerView get() = findViewById<RecyclerView>(R.id.rvPhotos)!!
val Activity.tvDistrictName: TextView get() = findViewById<TextView>(R.id.tvDistrictName)!!
val Activity.tvGuidanceTip: TextView get() = findViewById<TextView>(R.id.tvGuidanceTip)!!
val Activity.tvInputLimit: TextView get() = findViewById<TextView>(R.id.tvInputLimit)!!
val Activity.tvLocation: TextView get() = findViewById<TextView>(R.id.tvLocation)!!
val Activity.tvPublish: TextView get() = findViewById<TextView>(R.id.tvPublish)!!
val Activity.tvRatingTip: TextView get() = findViewById<TextView>(R.id.tvRatingTip)!!
val Activity.tvRecommendTip: TextView get() = findViewById<TextView>(R.id.tvRecommendTip)!!
val Activity.tvShopName: TextView get() = findViewById<TextView>(R.id.tvShopName)!!
val Activity.tvTitle: TextView get() = findViewById<TextView>(R.id.tvTitle)!!
