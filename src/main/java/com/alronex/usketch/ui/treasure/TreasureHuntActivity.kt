/*
 * Drives the treasure hunt screens by pushing fragments into one container, based on shared
 * preference flags and the view model's index. On create, the view model is first reset to the
 * last completed index. The welcome fragment shows until the landing-page flag is set, and the
 * comeback fragment shows after that. Observers on the index LiveData push a progress screen for a
 * completed index. For an incomplete index they push the QR scanner, but only after a completed
 * sketch with a resolved social network name. The public methods route through showContent and
 * startAction to the prize screen, the camera or the scanner, according to the current step's
 * action.
 */
package com.alronex.usketch.ui.treasure

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.WindowManager

import butterknife.ButterKnife

import com.alronex.usketch.R
import com.alronex.usketch.ui.camera.CameraActivity
import com.alronex.usketch.ui.home.PhotoPickerActivity
import com.alronex.usketch.ui.qr.ScannerFragment
import com.alronex.usketch.ui.treasure.fragment.ComebackFragment
import com.alronex.usketch.ui.treasure.fragment.PhotoTimeFragment
import com.alronex.usketch.ui.treasure.fragment.PrizeFragment
import com.alronex.usketch.ui.treasure.fragment.StepProgressFragment
import com.alronex.usketch.ui.treasure.fragment.WelcomeFragment
import com.alronex.usketch.ui.treasure.mapper.getSocialNetworkName
import com.alronex.usketch.ui.treasure.steps.Action

import timber.log.Timber

class TreasureHuntActivity : PhotoPickerActivity() {

    companion object {
        const val EXTRA_SOCIAL_NETWORK_ID = "social_network"
    }

    /**
     * -1 is the default when the extra is missing. completedSketch re-reads both fields from the
     * current intent.
     */
    private var socialNetworkId: Int = -1
    private lateinit var socialNetworkName: String
    private lateinit var treasureHuntViewModel: TreasureHuntViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_treasure_hunt)
        ButterKnife.bind(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.purple)
        }

        treasureHuntViewModel = ViewModelProviders.of(this).get(TreasureHuntViewModel::class.java)
        // Resumes from the last completed step, so the comeback screen and later events start from
        // that point.
        treasureHuntViewModel.setCurrentIndex(treasureHuntViewModel.lastCompletedIndex)

        // startHunt sets this flag, so the welcome screen appears on every create until the hunt
        // has been started once.
        if (!sharedPreferences.getBoolean(getString(R.string.key_untold_landing_page_flag), false)) {
            pushFragment(R.id.fragment_container, WelcomeFragment.newInstance(), WelcomeFragment.WELCOME_FRAGMENT_TAG)
        } else {
            pushFragment(R.id.fragment_container, ComebackFragment.newInstance(treasureHuntViewModel.lastCompletedIndex), ComebackFragment.COMEBACK_FRAGMENT_TAG)
        }

        socialNetworkId = intent.getIntExtra(EXTRA_SOCIAL_NETWORK_ID, -1)
        socialNetworkName = getSocialNetworkName(socialNetworkId)
        // The scanner is pushed on top of welcome or comeback only after a completed sketch with a
        // resolved network name, once the view model tells that the steps are loaded.
        if (completedSketch() && socialNetworkName.isNotEmpty()) {
            Timber.d("Shared with $socialNetworkName")
            // Both index observers see each emission. One acts only on isCompleted false and the
            // other only on true, so a null index pushes nothing and any other index pushes at
            // most one fragment.
            treasureHuntViewModel.index.observe(this, Observer<TreasureHuntViewModel.Index> { index ->
                if (index?.isCompleted == false) {
                    pushFragment(R.id.fragment_container, ScannerFragment.newInstance(treasureHuntViewModel.getCurrentHint(), treasureHuntViewModel.getCurrentTitle()), ScannerFragment.SCANNER_FRAGMENT_TAG)
                }
            })
        }

        setupViewModel()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Without this, the intent property would keep the launch extras. Later completedSketch
        // calls would then read a stale social network id, because onCreate does not run again.
        setIntent(intent)
    }

    /**
     * Besides returning the completed-sketch flag, which is false when absent, this refreshes the
     * social network fields from the current intent.
     */
    private fun completedSketch(): Boolean {
        socialNetworkId = intent.getIntExtra(EXTRA_SOCIAL_NETWORK_ID, -1)
        socialNetworkName = getSocialNetworkName(socialNetworkId)
        return sharedPreferences.getBoolean(getString(R.string.key_untold_completed_sketch_flag), false)
    }

    override fun onBackPressed() {
        finish()
    }

    private fun setupViewModel() {
        treasureHuntViewModel.index.observe(this, Observer<TreasureHuntViewModel.Index> { index ->
            if (index?.isCompleted == true) {
                pushFragment(
                    R.id.fragment_container,
                    StepProgressFragment.newInstance(index.index),
                    StepProgressFragment.STEP_PROGRESS_FRAGMENT_TAG
                )
            }
        })
    }

    private fun showContent() {
        if (treasureHuntViewModel.completedTreasureHunt()) {
            pushFragment(R.id.fragment_container, PrizeFragment.newInstance(), PrizeFragment.PRIZE_FRAGMENT_TAG)
            // Removing the flag means a later create no longer auto-pushes the scanner, and
            // continueHunt falls back to the photo prompt.
            sharedPreferences.edit().remove(getString(R.string.key_untold_completed_sketch_flag)).apply()
        } else startAction()
    }

    private fun startAction() {
        // A null action, or any other identifier, does nothing.
        when (treasureHuntViewModel.getStep().action?.identifier) {
            TreasureHuntImpl.SKETCH_SHARE_IDENTIFIER_NAME -> {
                startActivityForResult(Intent(this, CameraActivity::class.java), REQUEST_CAMERA)
                setNavigatedFromTreasureHunt(true)
            }
            TreasureHuntImpl.QR_SCAN_IDENTIFIER_NAME -> {
                val hint = treasureHuntViewModel.getCurrentHint()
                pushFragment(
                    R.id.fragment_container,
                    ScannerFragment.newInstance(hint, treasureHuntViewModel.getCurrentTitle()),
                    ScannerFragment.SCANNER_FRAGMENT_TAG
                )
            }
        }
    }

    /**
     * Only finishes the activity and leaves the view model untouched.
     */
    fun completedTreasureHunt(){
        finish()
    }

    fun processEvent(action: Action) {
        // No result is read here, so any screen change has to come from the index observers set in
        // onCreate.
        treasureHuntViewModel.processEvent(action)
    }

    fun continueHunt() {
        // An unfinished sketch step shows the scanner if the completed-sketch flag is set, and
        // PhotoTimeFragment if it is not. Any other step, or a finished hunt, goes to showContent.
        if (treasureHuntViewModel.isSketch() && !treasureHuntViewModel.completedTreasureHunt()) {
            if (completedSketch()) {
                val hint = treasureHuntViewModel.getCurrentHint()
                pushFragment(
                    R.id.fragment_container,
                    ScannerFragment.newInstance(hint, treasureHuntViewModel.getCurrentTitle()),
                    ScannerFragment.SCANNER_FRAGMENT_TAG
                )
            }
            else pushFragment(R.id.fragment_container, PhotoTimeFragment.newInstance(), PhotoTimeFragment.PHOTO_TIME_FRAGMENT_TAG)
        } else showContent()
    }

    fun startHunt() {
        // showContent runs before the landing flag is saved. The welcome screen is therefore
        // skipped only on later creates.
        showContent()
        sharedPreferences.edit().putBoolean(getString(R.string.key_untold_landing_page_flag), true).apply()
    }

    fun takePhoto() {
        // Takes the same route as showContent, so a sketch step opens the camera through
        // startAction.
        showContent()
    }
}
