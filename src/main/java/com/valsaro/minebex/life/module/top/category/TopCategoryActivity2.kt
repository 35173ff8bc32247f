/*
 * Hosts a category list screen: it reads category, sort, area and district ids from the router
 * extras into one shared FilterParams, then shows a ViewPager of CategoryFragment pages with
 * picture tabs. As a RequestCallback<CategoryDTO>, it takes a page-1 result, copies the server's
 * current ids back into that FilterParams and, on the first such result only, replaces the single
 * placeholder tab with the returned sub-categories. The nested adapter hands every page its tab's
 * cid plus the same FilterParams instance, so later changes to the params reach fragments as they
 * are instantiated.
 */
package com.valsaro.minebex.life.module.top.category

import com.valsaro.minebex.utils.AppUtils3
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import android.view.View
import android.view.ViewGroup
import com.minebex.android.hbrouter.HBRouter
import com.minebex.android.hbrouter.annotations.Router
import com.minebex.log.Logger
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter
import com.valsaro.minebex.analyse.annotation.ClickTrack
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.life.extension.request.RequestCallback
import com.valsaro.minebex.model.TabImage
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.minebex.views.PagerSlidingPictureTabStrip
import kotlinx.android.synthetic.main.life_top_category_new_activity.*

@ClickTrack(value = "类目列表页")
@Router(bundleName = "Life", value = ["bb/life/top_category"])
class TopCategoryActivity2: BaseActivity(), RequestCallback<CategoryDTO> {

    // One instance for the activity's lifetime; the adapter and getRequestParam hand out this same
    // object, so setters called in onSuccess change what the fragments read.
    private val requestParam = FilterParams()
    // Set by the first page-1 success so tabs are built once; later page-1 results still update
    // the params but leave the tabs alone.
    private var loaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.life_top_category_new_activity)
        initViews()
    }

    private fun initViews() {
        val title = HBRouter.getString(intent.extras, "title")
        topBar.setTitle(title)

        // Any missing extra falls back to 0 for that id.
        requestParam.setParentCid(HBRouter.getInt(intent.extras, "cid", 0))
        requestParam.setSubCid(HBRouter.getInt(intent.extras, "sub_cid", 0))
        requestParam.setSortId(HBRouter.getInt(intent.extras, "sort_id", 0))
        requestParam.setAreaId(HBRouter.getInt(intent.extras, "area_id", 0))
        requestParam.setDistrictId(HBRouter.getInt(intent.extras, "district_id", 0))

        // Stays in the fetching state until the first page-1 success hides it.
        emptyView.resetAsFetching()
        viewPager.setPageBelong(viewPager)
        // One default CategoryItem gives the pager a count of 1, so a CategoryFragment exists
        // before any sub-categories are known.
        viewPager.adapter = FragmentAdapter(R.id.viewPager, arrayListOf<CategoryItem>().apply {
            add(CategoryItem())
        }, supportFragmentManager, viewPager.context, requestParam)
        viewPager.adapter!!.notifyDataSetChanged()
        viewPager.setPageTransformer(false, null)
        indicator.setViewPager(viewPager)
    }

    fun getRequestParam(): FilterParams {
        return requestParam
    }

    override fun onSuccess(result: CategoryDTO) {
        // Responses for later pages leave the filter ids unchanged.
        if (result.page == 1) {
            requestParam.setDistrictId(result.currentDistrictId)
            requestParam.setSortId(result.currentSortId)
            requestParam.setAreaId(result.currentAreaId)
            requestParam.setParentCid(result.currentCid)
            requestParam.setSubCid(result.currentSubCid)

            // Tabs are only built from the first successful response
            if (!loaded) {
                loaded = true
                topBar.setTitle(result.categoryName)
                emptyView.visibility = View.GONE
                (viewPager.adapter as FragmentAdapter).setTabs(result.subCategoryItems)
                viewPager.adapter!!.notifyDataSetChanged()
                indicator.notifyDataSetChanged()
            }
        }
    }

    override fun onError(e: Exception, key: Int) {
        // Errors with any other key are ignored here.
        if (key == 1) {
            dismissLoadingDialog()
            // The retry click casts the pager's current page to CategoryFragment and reloads its
            // first page.
            emptyView.resetAsFailed(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Logger.log("View onClick eventinject:$v")
                    (viewPager.currentFragment as CategoryFragment).reloadFirstPage()
                }
            })
        }
    }

    class FragmentAdapter(private val baseId: Int, private var tabs: ArrayList<CategoryItem>, private val fm: FragmentManager, private val context: Context, private val requestParam: FilterParams) : AnalyseFragmentPagerAdapter(fm), PagerSlidingPictureTabStrip.TabImageProvider {
        
        fun setTabs(b: ArrayList<CategoryItem>) {
            tabs = b
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return getTitleAt(position)
        }

        /**
         * Every tab image is 24 by 24 and uses the icon of the tab at that position.
         */
        override fun getTabImage(position: Int): TabImage? {
            return TabImage().apply {
                mImgUrl = tabs[position].icon
                mHeight = 24
                mWidth = 24
            }
        }

        // Reuse the fragment already held by the manager for this page, if any
        override fun getItem(i: Int): Fragment {
            // The tag combines baseId (the pager's view id) with the position; a new fragment is
            // created with null arguments.
            return fm.findFragmentByTag(AppUtils3.makeSwitcherTag(baseId, i.toLong()))
                    ?: Fragment.instantiate(context, CategoryFragment::class.java.name, null)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Runs for both reused and new fragments, so each one is given its tab's cid and the
            // shared params whenever the pager instantiates it.
            return (super.instantiateItem(container, position) as CategoryFragment).apply {
                updateRequestParams(tabs[position].cid, requestParam)
            }
        }

        /**
         * Stays 1 until the first page-1 success replaces the placeholder list.
         */
        override fun getCount(): Int {
            return tabs.size
        }

        fun getTitleAt(position: Int): String? {
            return tabs[position].title
        }
    }
}
