/*
 * Shows a shortcut overlay with two publishing entries, the footprint post and the question post,
 * and closes when the background or the close icon is tapped. The icon URL for the footprint entry
 * is read from LifeConfig when the activity instance is created. setupListeners loads that icon
 * into ivTrack and wires each click. Both entries record an analytics event before routing to
 * their publish page.
 */
package com.valsaro.minebex.life.module.shortcut

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import com.minebex.android.hbrouter.HBRouter
import com.minebex.android.hbrouter.annotations.Router
import com.minebex.log.Logger
import com.valsaro.minebex.analyse.annotation.ClickTrack
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.config.ConfigManager
import com.valsaro.minebex.life.ClickTrackHelper
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.life.config.LifeConfig
import com.valsaro.minebex.utils.StatusBarUtils2

@ClickTrack(name = "发布问题")
@Router(bundleName = "Life", value = arrayOf("bb/life/shortcut"))
class ShortcutActivity : BaseActivity() {

    /**
     * This is read once, when the activity is constructed and before onCreate runs, so a config
     * change is not seen while this screen is open.
     */
    private val analysePage = ConfigManager.getInstance().getConfig(LifeConfig::class.java).shortcutConfig().trackIconUrl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.life_shortcut_activity)
        // This must come after setContentView, because every findViewById inside it looks up views
        // in life_shortcut_activity and would find nothing before that.
        setupListeners()
    }

    private fun setupListeners() {
        // The alpha is e5 out of ff, so the status bar is a nearly opaque white.
        StatusBarUtils2.setStatusBarColor(this, Color.parseColor("#e5ffffff"), false)

        // Tapping anywhere on the container dismisses the overlay.
        findViewById<RelativeLayout>(R.id.rlContainer).setOnClickListener {
            Logger.log("View onClick eventinject:$it")
            this.finish()
        }

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            Logger.log("View onClick eventinject:$it")
            this.finish()
        }

        ClickTrackHelper.loadImage(findViewById<ImageView>(R.id.ivTrack), analysePage)

        findViewById<ImageView>(R.id.ivTrack).setOnClickListener {
            Logger.log("View onClick eventinject:$it")
            var bundle = Bundle()
            analyse("首页_晒足迹按钮_点击")
            // The footprint publish page gets select_image set to 1 through this bundle.
            bundle.putInt("select_image", 1)
            // finish runs before the route opens, and the finishing activity is still passed as
            // the context for HBRouter.open.
            this.finish()
            HBRouter.open(this, "minebex://bb/life/publish_footprint", bundle)
        }

        findViewById<ImageView>(R.id.ivQuestion).setOnClickListener {
            Logger.log("View onClick eventinject:$it")
            analyse("首页_提问按钮_点击")
            HBRouter.open(this, "minebex://bb/life/publish_post")
            this.finish()
        }
    }
}
