// Stand-in for the Kotlin Android Extensions synthetic view properties of layout life_forum_post_detail_activity (the compiler plugin that
// generated them is gone since Kotlin 1.8): one property per view id the code uses, looked up with findViewById.
package kotlinx.android.synthetic.main.life_forum_post_detail_activity

import android.app.Activity
import android.widget.TextView
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.views.EmptyView

val Activity.emptyView: EmptyView get() = findViewById<EmptyView>(R.id.emptyView)!!
val Activity.pullToRefreshView: PullToRefreshRecyclerView get() = findViewById<PullToRefreshRecyclerView>(R.id.pullToRefreshView)!!
val Activity.tvAnswer: TextView get() = findViewById<TextView>(R.id.tvAnswer)!!
