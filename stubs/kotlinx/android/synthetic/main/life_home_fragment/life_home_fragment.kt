// Stand-in for the Kotlin Android Extensions synthetic view properties of layout life_home_fragment (the compiler plugin that
// generated them is gone since Kotlin 1.8): one property per view id the code uses, looked up with findViewById.
package kotlinx.android.synthetic.main.life_home_fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.minebex.life.module.home.LifeNestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.valsaro.minebex.analyse.ViewPagerAnalyzer
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.views.BackToTopButton
import com.valsaro.minebex.views.BadgeView
import com.valsaro.minebex.views.EmptyView
import com.valsaro.minebex.views.PagerSlidingPictureTabStrip
import com.valsaro.minebex.views.PullToRefreshViewPagerScrollView

/**
 * The plugin's fragment properties read getView() and cached each view, giving null when the
 * fragment had no view yet or any more; here requireView() throws IllegalStateException in that
 * state instead, each read looks the view up anew, and an id missing from the view throws a
 * NullPointerException through the !! operator.
 */
val Fragment.badgeView: BadgeView get() = requireView().findViewById<BadgeView>(R.id.badgeView)!!
val Fragment.btBack: BackToTopButton get() = requireView().findViewById<BackToTopButton>(R.id.btBack)!!
val Fragment.emptyView: EmptyView get() = requireView().findViewById<EmptyView>(R.id.emptyView)!!
val Fragment.indicator: PagerSlidingPictureTabStrip get() = requireView().findViewById<PagerSlidingPictureTabStrip>(R.id.indicator)!!
val Fragment.topIndicator: PagerSlidingPictureTabStrip get() = requireView().findViewById<PagerSlidingPictureTabStrip>(R.id.topIndicator)!!
val Fragment.ivIcon: ImageView get() = requireView().findViewById<ImageView>(R.id.ivIcon)!!
val Fragment.ivLocation: ImageView get() = requireView().findViewById<ImageView>(R.id.ivLocation)!!
val Fragment.ivPublishPromotion: ImageView get() = requireView().findViewById<ImageView>(R.id.ivPublishPromotion)!!
val Fragment.ivRightMenu: ImageView get() = requireView().findViewById<ImageView>(R.id.ivRightMenu)!!
val Fragment.ivShortcut: ImageView get() = requireView().findViewById<ImageView>(R.id.ivShortcut)!!
val Fragment.llHomeContainer: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llHomeContainer)!!
val Fragment.llSearchEntry: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llSearchEntry)!!
val Fragment.llTopHomeContainer: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llTopHomeContainer)!!
val Fragment.loadingView: View get() = requireView().findViewById<View>(R.id.loadingView)!!
val Fragment.nestedScrollView: LifeNestedScrollView get() = requireView().findViewById<LifeNestedScrollView>(R.id.nestedScrollView)!!
val Fragment.rvCatEntry: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.rvCatEntry)!!
val Fragment.topRvCatEntry: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.topRvCatEntry)!!
val Fragment.rvHotActivityItems: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.rvHotActivityItems)!!
val Fragment.rvHotPlaceItems: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.rvHotPlaceItems)!!
val Fragment.rvItem: PullToRefreshRecyclerView get() = requireView().findViewById<PullToRefreshRecyclerView>(R.id.rvItem)!!
val Fragment.scrollView: PullToRefreshViewPagerScrollView get() = requireView().findViewById<PullToRefreshViewPagerScrollView>(R.id.scrollView)!!
val Fragment.tvLocation: TextView get() = requireView().findViewById<TextView>(R.id.tvLocation)!!
val Fragment.tvNotify: TextView get() = requireView().findViewById<TextView>(R.id.tvNotify)!!
val Fragment.tvSearchEntry: TextView get() = requireView().findViewById<TextView>(R.id.tvSearchEntry)!!
val Fragment.tvUpdateTip: TextView get() = requireView().findViewById<TextView>(R.id.tvUpdateTip)!!
val Fragment.vStatusBar: View get() = requireView().findViewById<View>(R.id.vStatusBar)!!
val Fragment.vStatusBarOverlay: View get() = requireView().findViewById<View>(R.id.vStatusBarOverlay)!!
val Fragment.vTopBarBackground: View get() = requireView().findViewById<View>(R.id.vTopBarBackground)!!
val Fragment.vTopBarDivider: View get() = requireView().findViewById<View>(R.id.vTopBarDivider)!!
val Fragment.viewPager: ViewPagerAnalyzer get() = requireView().findViewById<ViewPagerAnalyzer>(R.id.viewPager)!!
val Fragment.topViewPager: ViewPagerAnalyzer get() = requireView().findViewById<ViewPagerAnalyzer>(R.id.topViewPager)!!
val Fragment.llHotActivity: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llHotActivity)!!
val Fragment.tvHotActivityTitle: TextView get() = requireView().findViewById<TextView>(R.id.tvHotActivityTitle)!!
val Fragment.tvHotActivityMore: TextView get() = requireView().findViewById<TextView>(R.id.tvHotActivityMore)!!
val Fragment.llHotPlace: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llHotPlace)!!
val Fragment.tvHotPlaceTitle: TextView get() = requireView().findViewById<TextView>(R.id.tvHotPlaceTitle)!!
val Fragment.tvHotPlaceMore: TextView get() = requireView().findViewById<TextView>(R.id.tvHotPlaceMore)!!
