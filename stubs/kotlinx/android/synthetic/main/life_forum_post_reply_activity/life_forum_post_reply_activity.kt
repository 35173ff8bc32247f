// Stand-in for the Kotlin Android Extensions synthetic view properties of layout life_forum_post_reply_activity (the compiler plugin that
// generated them is gone since Kotlin 1.8): one property per view id the code uses, looked up with findViewById.
package kotlinx.android.synthetic.main.life_forum_post_reply_activity

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.minebex.android.hbview.topbar.HBTopbar
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.life.module.rating.uploadimage.UploadImageView

/**
 * The plugin's properties kept found views in a cache and gave null for an id the layout lacks;
 * here each read looks the view up again, and a missing id throws a NullPointerException straight
 * away.
 */
val Activity.etComment: EditText get() = findViewById<EditText>(R.id.etComment)!!
val Activity.ivFirstUpload: UploadImageView get() = findViewById<UploadImageView>(R.id.ivFirstUpload)!!
val Activity.ivSecondUpload: UploadImageView get() = findViewById<UploadImageView>(R.id.ivSecondUpload)!!
val Activity.ivThirdUpload: UploadImageView get() = findViewById<UploadImageView>(R.id.ivThirdUpload)!!
val Activity.ivShopDel: ImageView get() = findViewById<ImageView>(R.id.ivShopDel)!!
val Activity.ivShopPhoto: ImageView get() = findViewById<ImageView>(R.id.ivShopPhoto)!!
val Activity.llChooseShop: LinearLayout get() = findViewById<LinearLayout>(R.id.llChooseShop)!!
val Activity.loadingView: View get() = findViewById<View>(R.id.loadingView)!!
val Activity.rbShop: RatingBar get() = findViewById<RatingBar>(R.id.rbShop)!!
val Activity.rlShopInfo: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rlShopInfo)!!
val Activity.topBar: HBTopbar get() = findViewById<HBTopbar>(R.id.topBar)!!
val Activity.tvLocation: TextView get() = findViewById<TextView>(R.id.tvLocation)!!
val Activity.tvPublish: TextView get() = findViewById<TextView>(R.id.tvPublish)!!
val Activity.tvShopLocation: TextView get() = findViewById<TextView>(R.id.tvShopLocation)!!
val Activity.tvShopName: TextView get() = findViewById<TextView>(R.id.tvShopName)!!
val Activity.tvTextLength: TextView get() = findViewById<TextView>(R.id.tvTextLength)!!
