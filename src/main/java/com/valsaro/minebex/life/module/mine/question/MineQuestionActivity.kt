/*
 * Shows a login-only screen, opened through the router, whose pager switches between three
 * fragments: seek-help, my questions and my answers, with a tab strip bound to it. onCreate
 * inflates the layout and then wires the views, reading the from_source and index extras along the
 * way. The pager adapter first looks in the fragment manager for a fragment held under a tag built
 * from the position, and creates one only when that lookup finds nothing.
 */
package com.valsaro.minebex.life.module.mine.question

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.minebex.android.hbrouter.HBRouter
import com.minebex.android.hbrouter.annotations.Router
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter
import com.valsaro.minebex.analyse.ViewPagerAnalyzer
import com.valsaro.minebex.analyse.annotations.ClickTrack
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.life.module.mine.common.MyAnswerFragment
import com.valsaro.minebex.life.module.mine.common.SeekHelpFragment
import com.valsaro.minebex.life.module.mine.myquestion.LifeMyQuestionFragment
import com.valsaro.minebex.utils.AppUtils3
import com.valsaro.minebex.views.PagerSlidingPictureTabStrip

@Router(bundleName = "Life",value = arrayOf("bb/life/mine_question"), login = true)
@ClickTrack(name = "我想去的")
class MineQuestionActivity :BaseActivity(){

    /**
     * Read from the from_source extra, 0 when absent; only this class can change it.
     */
    var fromSource: Int = 0
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.life_mine_center_question_activity)
        setupViews()
    }

    private fun setupViews() {
        fromSource = HBRouter.getInt(intent.extras, "from_source", 0)
        val viewPager: ViewPagerAnalyzer = findViewById(R.id.viewPager)
        viewPager.setPageBelong(viewPager)
        viewPager.adapter = QuestionPagerAdapter(supportFragmentManager)
        // The index extra picks the opening tab, 0 by default; it is set after the adapter so the
        // pager has pages to select from.
        viewPager.currentItem = HBRouter.getInt(intent.extras, "index", 0)
        findViewById<PagerSlidingPictureTabStrip>(R.id.indicator).setViewPager(viewPager)
    }

    private inner class QuestionPagerAdapter(fm: FragmentManager) : AnalyseFragmentPagerAdapter(fm) {
        /**
         * Order matches getItem: title i names the fragment built for position i.
         */
        private val titles = arrayListOf("向我求助", "我的提问", "我的回答")

        override fun getPageTitle(pos: Int): CharSequence {
            // A position outside 0..2 throws IndexOutOfBoundsException.
            return titles[pos]
        }

        override fun getItem(position: Int): Fragment {
            val tag: String? = AppUtils3.makeSwitcherTag(R.id.home_view_pager, position.toLong())
            val fm: FragmentManager = supportFragmentManager
            var fragment: Fragment? = fm.findFragmentByTag(tag)
            // Returning the fragment already registered under this tag keeps its state instead of
            // building a second one.
            if (fragment != null) return fragment
            when (position) {
                0 -> {
                    fragment = Fragment.instantiate(this@MineQuestionActivity.baseContext, SeekHelpFragment::class.java.name)
                }
                1 -> {
                    fragment = Fragment.instantiate(this@MineQuestionActivity.baseContext, LifeMyQuestionFragment::class.java.name)
                }
                else -> {
                    fragment = Fragment.instantiate(this@MineQuestionActivity.baseContext, MyAnswerFragment::class.java.name)
                }
            }
            return fragment
        }

        override fun getCount(): Int {
            // Must stay equal to the size of titles.
            return 3
        }
    }
}
