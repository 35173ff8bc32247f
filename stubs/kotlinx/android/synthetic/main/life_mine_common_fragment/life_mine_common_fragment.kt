// Stand-in for the Kotlin Android Extensions synthetic view properties of layout life_mine_common_fragment (the compiler plugin that
// generated them is gone since Kotlin 1.8): one property per view id the code uses, looked up with findViewById.
package kotlinx.android.synthetic.main.life_mine_common_fragment

import androidx.fragment.app.Fragment
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.views.EmptyView

val Fragment.emptyView: EmptyView get() = requireView().findViewById<EmptyView>(R.id.emptyView)!!
val Fragment.rvItem: PullToRefreshRecyclerView get() = requireView().findViewById<PullToRefreshRecyclerView>(R.id.rvItem)!!
