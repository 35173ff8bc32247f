/*
 * Shows a top bar and a two-page pager joined to a tab strip. The top bar title and the second
 * tab's title come from footprintTitle, which is read from LifeConfig. onCreate inflates the
 * layout and then calls initViews, which sets the pager adapter and picks the starting page from
 * the router's "index" extra. Views are looked up through findViewCached, which stores
 * findViewById results in a map that is created lazily.
 */
package com.valsaro.minebex.life.module.mine.footprint

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import android.view.View

import com.minebex.android.hbrouter.HBRouter
import com.minebex.android.hbrouter.annotations.Router
import com.minebex.android.hbview.topbar.HBTopbar
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter
import com.valsaro.minebex.analyse.ViewPagerAnalyzer
import com.valsaro.minebex.analyse.annotations.ClickTrack
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.config.ConfigManager
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.life.config.LifeConfig
import com.valsaro.minebex.life.module.mine.common.CollectionFragment
import com.valsaro.minebex.martshow.util.MartShowUtils
import com.valsaro.minebex.views.PagerSlidingPictureTabStrip

/**
 * 足迹界面
 */

@Router(bundleName = "Life", login = true, value = ["bb/life/mine_footprint"])
@ClickTrack(value = "我想去的")
class MineFootprintActivity : BaseActivity() {

    /**
     * Read once when the activity object is built, before onCreate, so a later config change is
     * not reflected here.
     */
    val footprintTitle: String = ConfigManager.getInstance().getConfig(LifeConfig::class.java).data.footprintTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.life_mine_center_footprint_activity)
        initViews()
    }

    private fun initViews() {
        (findViewCached(R.id.topBar) as HBTopbar).setTitle(footprintTitle)

        (findViewCached(R.id.viewPager) as ViewPagerAnalyzer).run {
            setPageBelong(this)

            adapter = FootprintPagerAdapter(supportFragmentManager)
            // The starting page comes from the "index" extra and is 0, the collection page, when
            // that extra is absent.
            setCurrentItem(HBRouter.getInt(intent.extras, "index", 0))
        }

        (findViewCached(R.id.indicator) as PagerSlidingPictureTabStrip).
                setViewPager(findViewCached(R.id.viewPager) as ViewPagerAnalyzer)
    }

    private inner class FootprintPagerAdapter(fm: FragmentManager) : AnalyseFragmentPagerAdapter(fm) {
        private val titles = ArrayList<String>()

        init {
            titles.add("我的采集")
            titles.add("我的" + footprintTitle)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        override fun getItem(position: Int): Fragment {
            // Looks for a fragment already attached under the tag that
            // MartShowUtils.makeFragmentName gives for this position; a new fragment is created
            // only when none is found.
            var fragment = supportFragmentManager.
                    findFragmentByTag(MartShowUtils.makeFragmentName(R.id.home_view_pager, position.toLong()))

            if (fragment == null) {
                // Position 0 gives CollectionFragment; every other position gives
                // MyFootPrintFragment.
                fragment = when (position) {
                    0 -> Fragment.instantiate(baseContext, CollectionFragment::class.java.name)
                    else -> Fragment.instantiate(baseContext, MyFootPrintFragment::class.java.name)
                }
            }

            return fragment
        }

        override fun getCount(): Int {
            return 2
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![id]
        // A cache miss, or a stored null for an id that is absent from the layout, causes a fresh
        // findViewById on every call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }

        return view
    }
}
