/*
 * Hosts a ShareFragment for a photo URI that arrives as an intent extra, using the dashboard
 * layout. When the untold experience is on and the user came from the treasure hunt, the toolbar
 * is hidden and the status bar is tinted purple. Otherwise the toolbar becomes the action bar, and
 * its navigation button returns to the dashboard. The companion start methods launch nothing for a
 * null URI.
 */
package com.alronex.usketch.ui.share

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.WindowManager

import com.alronex.usketch.R
import com.alronex.usketch.ui.DashboardActivity
import com.alronex.usketch.ui.common.BaseActivity
import com.alronex.usketch.ui.common.theme.Theme
import com.alronex.usketch.ui.common.theme.getColor

import kotlinx.android.synthetic.main.activity_dashboard.*

class ShareActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_dashboard)
        // In this branch no action bar or navigation listener is set up, yet onThemeChanged still
        // styles the hidden toolbar.
        if (isUntoldExperienceEnabled() && navigatedFromTreasureHunt()) {
            toolbar.visibility = View.GONE
            // statusBarColor exists only from Lollipop, and it is drawn only once
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(this, R.color.purple)
            }
        } else {

            setSupportActionBar(toolbar)
            supportActionBar!!.setHomeButtonEnabled(true)
            supportActionBar?.title = getString(R.string.share_home)
            supportActionBar?.setDisplayShowHomeEnabled(false)

            toolbar.setNavigationOnClickListener {
                val intent = Intent(this, DashboardActivity::class.java)
                // Clear-top reuses a DashboardActivity already on the back stack and drops the
                // activities above it, and finish closes this one as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
        }

        // On recreation the fragment manager restores the existing ShareFragment, and replacing it
        // here would discard that instance.
        if (savedInstanceState == null) {
            val uri = intent?.getStringExtra(EXTRA_PHOTO_URI)
            // This throws if the activity was started without the extra, which the start methods
            // avoid.
            val shareFragment = ShareFragment.newInstance(uri!!)
            supportFragmentManager.beginTransaction().replace(R.id.container, shareFragment).commit()
        }
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        toolbar.setNavigationIcon(theme.getDrawableId(R.attr.shareHomeIcon))
        toolbar.setTitleTextColor(theme.getColor(this, R.attr.colorAccent))
    }

    // Back closes only this screen, while toolbar navigation relaunches the dashboard with
    // clear-top.
    override fun onBackPressed() {
        finish()
    }

    companion object {

        private const val EXTRA_PHOTO_URI = "photo_uri"

        fun start(fragment: Fragment, photoUri: String?) {
            photoUri ?: return

            val intent = Intent(fragment.context, ShareActivity::class.java)
            intent.putExtra(EXTRA_PHOTO_URI, photoUri)
            fragment.startActivity(intent)
        }

        fun start(activity: Activity, photoUri: String?) {
            photoUri ?: return

            val intent = Intent(activity, ShareActivity::class.java)
            intent.putExtra(EXTRA_PHOTO_URI, photoUri)
            activity.startActivity(intent)
        }
    }
}
