/*
 * Runs a camera screen where the user takes a photo or picks one from the gallery, shows it in a
 * preview fragment, and returns the confirmed photo URI as the activity result. The injected
 * Camera is bound to cameraView only after the CAMERA permission is granted. It runs with onStart
 * and onStop and stops whenever a fragment sits on the back stack. Rx subscriptions are handed to
 * bind and cleared in onDestroy. Theme changes recolor the views, and the flash icon follows both
 * the theme and the camera config.
 */
package com.alronex.usketch.ui.camera

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import butterknife.ButterKnife
import butterknife.OnClick

import com.alronex.usketch.R
import com.alronex.usketch.app.PhotoStorage
import com.alronex.usketch.ui.camera.impl.CameraModule
import com.alronex.usketch.ui.camera.impl.FlashMode
import com.alronex.usketch.ui.common.theme.Theme
import com.alronex.usketch.ui.common.theme.getColor
import com.alronex.usketch.ui.common.theme.getDrawable
import com.alronex.usketch.ui.home.PhotoPicker
import com.alronex.usketch.ui.home.PhotoPickerActivity
import com.alronex.usketch.ui.settings.PermissionsApi

import io.reactivex.Flowable
import io.reactivex.functions.BiFunction

import java.util.ArrayList

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_camera.*

import timber.log.Timber

import toothpick.config.Module

/**
 * Implements PreviewFragment.Listener so the preview fragment can report a confirmed photo through
 * onConfirmPhoto.
 */
class CameraActivity : PhotoPickerActivity(), PreviewFragment.Listener {

    @Inject lateinit var photoStorage: PhotoStorage

    @Inject lateinit var camera: Camera

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_camera)
        ButterKnife.bind(this)
        setSupportActionBar(this.toolbar)

        // Registered before any fragment is pushed, so every preview push or pop toggles the
        // camera and the bars.
        supportFragmentManager.addOnBackStackChangedListener(ResetCameraOnBackStackChanged())

        supportActionBar?.also {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowTitleEnabled(false)
        }

        // If the permission is denied, the camera is never bound to cameraView.
        PermissionsApi.with(this)
                .requestPermission(android.Manifest.permission.CAMERA)
                .subscribe {
                    if (it.granted) {
                        camera.initialize(cameraView)
                    }
                }
                .also { bind(it) }

        if (savedInstanceState != null) {
            // After recreation a previous photo picker may still be active, so re-subscribe to it.
            subscribeForPhotoResult(PhotoPicker[supportFragmentManager].observable)
        }

        if (isUntoldExperienceEnabled() && navigatedFromTreasureHunt()) {
            backgroundView.background = ContextCompat.getDrawable(this, R.drawable.background_treasure_hunt)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.clear()
    }

    /**
     * Adds CameraModule to the parent's modules so the injection scope can provide a Camera built
     * with this activity.
     */
    override fun modules(): ArrayList<Module> {
        val modules = super.modules()
        modules.add(CameraModule(this))
        return modules
    }

    override fun onStart() {
        super.onStart()
        camera.start()
    }

    override fun onStop() {
        super.onStop()
        camera.stop()
    }

    /**
     * The up arrow acts as back, so an open preview is popped before the activity finishes.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)

        backgroundView.setBackgroundColor(theme.getColor(this, android.R.attr.windowBackground))

        toolbar.setBackgroundColor(theme.getColor(this, R.attr.windowBackground200))
        supportActionBar?.setHomeAsUpIndicator(theme.getDrawableId(R.attr.arrowBack))

        cameraGallery.setImageResource(theme.getDrawableId(R.attr.cameraGallery))
        cameraTakePhoto.setImageResource(theme.getDrawableId(R.attr.cameraTakePhoto))
        cameraSwitch.setImageResource(theme.getDrawableId(R.attr.cameraRotate))

        // The flash icon depends on both the theme and the config, so it is redrawn here as well
        // as after config changes.
        updateView(camera.config, theme)
    }

    /**
     * Returns early while no theme is set, leaving the flash icon unchanged.
     */
    private fun updateView(config: Camera.Config, theme: Theme? = themeViewModel.currentTheme) {
        if (theme == null) {
            return
        }
        when (config.getFlashMode()) {
            FlashMode.ON -> cameraFlash.setImageDrawable(theme.getDrawable(this, R.attr.cameraFlashOn))
            FlashMode.OFF -> cameraFlash.setImageDrawable(theme.getDrawable(this, R.attr.cameraFlashOff))
            FlashMode.AUTO -> cameraFlash.setImageDrawable(theme.getDrawable(this, R.attr.cameraFlashAuto))
        }
    }

    @OnClick(R.id.cameraFlash)
    fun onClickFlash() {
        // The toggle changes the config in place, so the icon must be redrawn afterwards.
        camera.config.toggleFlashMode()
        updateView(camera.config)
    }

    @OnClick(R.id.cameraSwitch)
    fun onClickCameraSwitch() {
        camera.config.changeCamera()
        updateView(camera.config)
    }

    @OnClick(R.id.cameraGallery)
    fun onGalleryClick() {
        // combineLatest emits only after both requests have reported, and emits true only when
        // both are granted; for example, write granted and read denied gives false, and the picker
        // is not opened.
        PermissionsApi.with(this).let { permissionsApi ->
            Flowable.combineLatest(
                    permissionsApi.requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    permissionsApi.requestPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE),
                    BiFunction { writeEvent: PermissionsApi.Event, readEvent: PermissionsApi.Event ->
                        writeEvent.granted && readEvent.granted
                    }).subscribe { hasPermissions ->
                if (hasPermissions) {
                    subscribeForPhotoResult(PhotoPicker[supportFragmentManager].chooseImage())
                }
            }
        }.also { bind(it) }
    }

    /**
     * Each emitted item is a function applied to this activity as the result handler, which can
     * lead to onImagePicked; errors are only logged.
     */
    private fun subscribeForPhotoResult(observable: Flowable<(PhotoPicker.ResultHandler) -> Unit>?) {
        if (observable == null) {
            return
        }
        observable.subscribe({
            it(this)
        }, {
            Timber.d(it, "failed to subscribe")
        }).also { bind(it) }
    }

    /**
     * A null URI is ignored; otherwise the shutter is re-enabled and the picked image opens in the
     * preview.
     */
    override fun onImagePicked(imageUri: String?) {
        Timber.d("picked image: $imageUri")

        imageUri?.let {
            cameraTakePhoto.isEnabled = true
            pushFragment(R.id.contentFrame, PreviewFragment.newInstance(it), "preview", true)
        }
    }

    @OnClick(R.id.cameraTakePhoto)
    fun onClickTakePhoto() {
        // Disabled so repeated taps cannot start a second capture; the callback re-enables it on a
        // returned URI or on an error.
        cameraTakePhoto.isEnabled = false
        // Each shot is written to a fresh URI from photoStorage.
        camera.takePicture(photoStorage.newImageUri()) {
            imageUri, cause ->
            if (imageUri != null) {
                cameraTakePhoto.isEnabled = true
                pushFragment(R.id.contentFrame, PreviewFragment.newInstance(imageUri), "preview", true)
            }
            if (cause != null) {
                cameraTakePhoto.isEnabled = true
                Toast.makeText(this, cause.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * The confirmed URI goes back to the caller as intent data with RESULT_OK, and the activity
     * then closes.
     */
    override fun onConfirmPhoto(photoUri: String) {
        val intent = Intent()
        intent.data = Uri.parse(photoUri)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * A count of 0 means the live camera screen is showing, so the camera restarts, the bars
     * return and the toolbar takes its camera color. Any other count means a preview covers it, so
     * the camera stops, the bars hide and the toolbar matches the window background.
     */
    inner class ResetCameraOnBackStackChanged : FragmentManager.OnBackStackChangedListener {

        override fun onBackStackChanged() {
            when (supportFragmentManager.backStackEntryCount) {
                0 -> {
                    camera.start()
                    cameraTopBar.visibility = View.VISIBLE
                    cameraBottomBar.visibility = View.VISIBLE
                    themeViewModel.currentTheme?.also {
                        toolbar.setBackgroundColor(it.getColor(this@CameraActivity, R.attr.windowBackground200))
                    }
                }
                else -> {
                    camera.stop()
                    cameraTopBar.visibility = View.GONE
                    cameraBottomBar.visibility = View.GONE
                    themeViewModel.currentTheme?.also {
                        toolbar.setBackgroundColor(it.getColor(this@CameraActivity, android.R.attr.windowBackground))
                    }
                }
            }
        }
    }
}
