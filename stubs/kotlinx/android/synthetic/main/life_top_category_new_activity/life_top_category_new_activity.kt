// Stand-in for the Kotlin Android Extensions synthetic view properties of layout life_top_category_new_activity (the compiler plugin that
// generated them is gone since Kotlin 1.8): one property per view id the code uses, looked up with findViewById.
package kotlinx.android.synthetic.main.life_top_category_new_activity

import android.app.Activity
import com.minebex.android.hbview.topbar.HBTopbar
import com.valsaro.minebex.analyse.ViewPagerAnalyzer
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.views.EmptyView
import com.valsaro.minebex.views.PagerSlidingPictureTabStrip

val Activity.emptyView: EmptyView get() = findViewById<EmptyView>(R.id.emptyView)!!
val Activity.indicator: PagerSlidingPictureTabStrip get() = findViewById<PagerSlidingPictureTabStrip>(R.id.indicator)!!
val Activity.topBar: HBTopbar get() = findViewById<HBTopbar>(R.id.topBar)!!
val Activity.viewPager: ViewPagerAnalyzer get() = findViewById<ViewPagerAnalyzer>(R.id.viewPager)!!
