/*
 * Home screen that checks runtime permissions before opening the camera or the gallery picker,
 * then sends the resulting image to the photo editor. Both paths end in one
 * PhotoPicker.ResultHandler made in onCreate. The camera path reaches it through onActivityResult
 * with REQUEST_CAMERA. The gallery path reaches it through a Flowable from PhotoPicker whose items
 * are callbacks applied to that handler. Theme changes restyle the images, backgrounds and text
 * colors, and the treasure hunt button is shown only while isUntoldExperienceEnabled returns true.
 */
package com.alronex.usketch.ui.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import butterknife.ButterKnife
import butterknife.OnClick

import com.alronex.usketch.R
import com.alronex.usketch.ui.camera.CameraActivity
import com.alronex.usketch.ui.common.BaseFragment
import com.alronex.usketch.ui.common.theme.Theme
import com.alronex.usketch.ui.common.theme.getColor
import com.alronex.usketch.ui.photo.PhotoEditActivity
import com.alronex.usketch.ui.settings.PermissionsApi
import com.alronex.usketch.ui.treasure.TreasureHuntActivity

import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3

import kotlinx.android.synthetic.main.fragment_home.*

import timber.log.Timber

class HomeFragment : BaseFragment() {

    companion object {
        private const val REQUEST_CAMERA = 101
    }

    override val layoutId = R.layout.fragment_home

    /**
     * Set in onCreate and cleared in onDestroy; both the camera and the gallery results are
     * delivered through this one handler.
     */
    private var photoPickerResultHandler: PhotoPicker.ResultHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        photoPickerResultHandler = createPhotoPickerResultHandler()

        // check if has to subscribe for picker photos
        savedInstanceState?.let {
            // savedInstanceState is non-null only when the fragment is recreated, so this
            // subscribes again to the picker found through the fragment manager and a pending
            // gallery result still arrives.
            subscribeForPhotoResult(PhotoPicker[fragmentManager!!].observable)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
    }

    override fun onResume() {
        super.onResume()
        // Re-checked on every resume, so a change to isUntoldExperienceEnabled shows up when the
        // user returns to this screen.
        startTreasureHuntButton.visibility = if (isUntoldExperienceEnabled()) View.VISIBLE else View.GONE
        startTreasureHuntText.visibility = if (isUntoldExperienceEnabled()) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        photoPickerResultHandler = null
    }

    @OnClick(R.id.cameraButton)
    fun onClickCamera() {
        val api = PermissionsApi.with(activity!!)
        // combineLatest emits only after all three requests have emitted, and again whenever any
        // one of them emits. For example, camera and write granted but read denied gives false,
        // and the camera is not opened.
        Flowable.combineLatest(
                api.requestPermission(Manifest.permission.CAMERA),
                api.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                api.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE),
                Function3<PermissionsApi.Event, PermissionsApi.Event, PermissionsApi.Event, Boolean> { camera, write, read ->
                    camera.granted && write.granted && read.granted
                })
                .subscribe { hasPermissions ->
                    if (hasPermissions) {
                        setNavigatedFromTreasureHunt(false)
                        startActivityForResult(Intent(context, CameraActivity::class.java), REQUEST_CAMERA)
                    }
                }
                .also { bind(it) }
    }

    @OnClick(R.id.startTreasureHuntButton)
    fun onClickStartTreasureHunt() {
        startActivity(Intent(context, TreasureHuntActivity::class.java))
    }

    @OnClick(R.id.galleryButton)
    fun onClickGallery() {
        val api = PermissionsApi.with(activity!!)
        // Same gate as the camera path, with only the two storage permissions; both must be
        // granted before the picker opens.
        Flowable.combineLatest(
                api.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                api.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE),
                BiFunction<PermissionsApi.Event, PermissionsApi.Event, Boolean> { write, read ->
                    write.granted && read.granted
                })
                .subscribe { hasPermissions ->
                    if (hasPermissions) {
                        setNavigatedFromTreasureHunt(false)
                        // chooseImage returns the picker's Flowable, and its callbacks go to
                        // photoPickerResultHandler.
                        subscribeForPhotoResult(PhotoPicker[fragmentManager!!].chooseImage())
                    }
                }
                .also { bind(it) }
    }

    override fun onThemeChanged(theme: Theme) {
        homeLogo.setImageResource(theme.getDrawableId(R.attr.homeLogo))

        shoot.setImageResource(theme.getDrawableId(R.attr.homeShoot))
        share.setImageResource(theme.getDrawableId(R.attr.homeShare))
        sketch.setImageResource(theme.getDrawableId(R.attr.homeSketch))

        arrow1.setImageResource(theme.getDrawableId(R.attr.arrowBack))
        arrow2.setImageResource(theme.getDrawableId(R.attr.arrowBack))

        shootText.setTextColor(theme.getColor(context!!, android.R.attr.textColorPrimary))
        sketchText.setTextColor(theme.getColor(context!!, android.R.attr.textColorPrimary))
        shareText.setTextColor(theme.getColor(context!!, android.R.attr.textColorPrimary))

        galleryButton.setBackgroundResource(theme.getDrawableId(R.attr.buttonRoundBackground))
        cameraButton.setBackgroundResource(theme.getDrawableId(R.attr.buttonRoundBackground))

        cameraText.setTextColor(theme.getColor(context!!, android.R.attr.textColorLink))
        cameraText.setCompoundDrawablesWithIntrinsicBounds(theme.getDrawableId(R.attr.homeCamera), 0, 0, 0)

        galleryText.setTextColor(theme.getColor(context!!, android.R.attr.textColorLink))
        galleryText.setCompoundDrawablesWithIntrinsicBounds(theme.getDrawableId(R.attr.homeGallery), 0, 0, 0)

        // The background is set only when the button is enabled, which matches the visibility rule
        // in onResume.
        if (isUntoldExperienceEnabled()) {
            startTreasureHuntButton.setBackgroundResource(theme.getDrawableId(R.attr.buttonRoundBodyMarblingBackground))
        }
    }

    // region Photo picker result

    private fun subscribeForPhotoResult(observable: Flowable<(PhotoPicker.ResultHandler) -> Unit>?) {
        // A null observable means there is nothing to deliver, so the method returns without
        // subscribing.
        if (observable == null)
            return

        observable.subscribe(
                {
                    // Each item is a function that takes the handler, so the picker decides
                    // whether onImagePicked or onImagePickerCancelled runs.
                    it.invoke(photoPickerResultHandler!!)
                },
                {
                    // Errors are only logged, and no result reaches the handler.
                    Timber.d(it, "failed to subscribe")

                }
                )
                .also { bind(it) }
    }

    private fun createPhotoPickerResultHandler(): PhotoPicker.ResultHandler {
        return object : PhotoPicker.ResultHandler {
            override fun onImagePicked(imageUri: String?) {
                Timber.d("picked image: $imageUri")
                // A null URI is ignored; otherwise the editor is started with this fragment as the
                // caller.
                imageUri?.let {
                    PhotoEditActivity.start(this@HomeFragment, it)
                }
            }

            /**
             * Cancelling leaves the user on the home screen with no action.
             */
            override fun onImagePickerCancelled() {
            }
        }
    }

    // endregion

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only REQUEST_CAMERA is handled; any other request code goes only to the super call.
        when (requestCode) {
            REQUEST_CAMERA -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The returned Intent's data URI is passed on as a string. If the Intent or
                    // its URI is missing, null is passed and onImagePicked does nothing, so camera
                    // shots reach the editor the same way gallery picks do.
                    photoPickerResultHandler?.onImagePicked(data?.data?.toString())
                }
            }
        }
    }
}
