// Stand-in for the Kotlin Android Extensions synthetic view properties of layout life_top_category_fragment (the compiler plugin that
// generated them is gone since Kotlin 1.8): one property per view id the code uses, looked up with findViewById.
package kotlinx.android.synthetic.main.life_top_category_fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.views.EmptyView

val Fragment.emptyView: EmptyView get() = requireView().findViewById<EmptyView>(R.id.emptyView)!!
val Fragment.flBusinessFilter: FrameLayout get() = requireView().findViewById<FrameLayout>(R.id.flBusinessFilter)!!
val Fragment.flSortFilter: FrameLayout get() = requireView().findViewById<FrameLayout>(R.id.flSortFilter)!!
val Fragment.rvItems: PullToRefreshRecyclerView get() = requireView().findViewById<PullToRefreshRecyclerView>(R.id.rvItems)!!
val Fragment.tvBusinessFilter: TextView get() = requireView().findViewById<TextView>(R.id.tvBusinessFilter)!!
val Fragment.tvSortFilter: TextView get() = requireView().findViewById<TextView>(R.id.tvSortFilter)!!
val Fragment.vDividerLine: View get() = requireView().findViewById<View>(R.id.vDividerLine)!!
