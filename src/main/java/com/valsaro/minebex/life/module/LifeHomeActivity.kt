/*
 * Hosts the life home screen: it sets the layout and status bar, then shows the home fragment
 * through a switcher. Later intents reuse this activity and pass their extras to that same
 * fragment.
 */
package com.valsaro.minebex.life.module

import android.content.Intent
import android.os.Bundle
import com.minebex.android.hbrouter.annotations.Router
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.life.module.home.HomeFragment
import com.valsaro.minebex.utils.StatusBarUtils2
import com.valsaro.minebex.utils.FragmentSwitcher
import com.valsaro.minebex.views.ViewUpdateCallback

@Router(bundleName = "Life", value = *arrayOf("bb/life/home"))
class LifeHomeActivity : BaseActivity() {
   /**
    * Lazy, so the switcher is first built when onCreate shows the home fragment.
    */
   val myFragmentManager by lazy { FragmentSwitcher(this) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.life_home_activity)
        intent
        StatusBarUtils2.setStatusBarMode(this, 0, false)
        val bundle = Bundle()
        bundle.putString("pushIId", null)
        myFragmentManager.showFragment(HomeFragment::class.java.name,bundle)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Assumes onCreate already shows the home fragment; the cast throws if the lookup yields
        // null or a fragment that is not a ViewUpdateCallback.
        val frag = myFragmentManager.findFragment(HomeFragment::class.java.name)
        (frag as ViewUpdateCallback).notifyAdapterUpdate(intent.extras)
    }

}
