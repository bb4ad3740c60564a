/*
 * A headless, retained fragment that launches the camera or a gallery picker and reports the
 * outcome to callers as an RxJava stream. captureImage and chooseImage each replace the result
 * subject, then wait on the attach-state subject until the fragment is attached before starting
 * the activity under one request code. onActivityResult works out the picked Uri off the main
 * thread, copying gallery images into PhotoStorage. It then emits a function that the subscriber
 * applies to its own ResultHandler. The camera output Uri survives recreation through the
 * saved-state bundle.
 */
package com.alronex.usketch.ui.home

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.webkit.MimeTypeMap

import com.alronex.usketch.R
import com.alronex.usketch.app.PhotoStorage

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.io.IOException

import javax.inject.Inject

import toothpick.Toothpick

class PhotoPicker : Fragment() {
    interface ResultHandler {
        fun onImagePicked(imageUri: String?);
        fun onImagePickerCancelled();
    }

    companion object {
        // Always use same tag and re-use the same fragment.
        private const val FRAGMENT_TAG = "photo.picker"

        private const val REQUEST_IMAGE = 30;

        private const val SAVED_STATE_CAMERA_URL = "camera.url"

        /**
         * Looks the fragment up by its fixed tag and adds a new one only when none is found, so
         * PhotoPicker[fragmentManager] shares one picker per manager.
         */
        operator fun get(fragmentManager: FragmentManager): PhotoPicker {
            return fragmentManager.findFragmentByTag(FRAGMENT_TAG) as? PhotoPicker
                ?: let {
                    val picker = PhotoPicker()
                    fragmentManager.beginTransaction().add(picker, FRAGMENT_TAG).commit()
                    picker
                }
        }
    }

    @Inject
    lateinit var photoStorage: PhotoStorage

    /**
     * Replays the latest attach state, so a request made while attached launches at once, and one
     * made earlier waits for onAttach.
     */
    private var attachedObservable = BehaviorSubject.create<Boolean>()
    private var pickImageAttachSubscription: Disposable? = null
    /**
     * Results are emitted as functions taking a ResultHandler, so the subscriber chooses which
     * handler gets onImagePicked or onImagePickerCancelled.
     */
    private var resultObservable = PublishSubject.create<(ResultHandler) -> Unit>()

    private val compSub = CompositeDisposable();
    private var cameraOutputFileUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The retained instance keeps cameraOutputFileUri across configuration changes, so the
        // bundle is read below only when the field is still null, as after the process is
        // recreated.
        retainInstance = true

        if (cameraOutputFileUri == null && savedInstanceState != null &&
            savedInstanceState.containsKey(SAVED_STATE_CAMERA_URL)) {
            cameraOutputFileUri = savedInstanceState.getParcelable(SAVED_STATE_CAMERA_URL)
        }

        Toothpick.inject(this, Toothpick.openScopes(activity?.application, activity, this));
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        attachedObservable.onNext(true)
    }

    override fun onDetach() {
        super.onDetach()

        attachedObservable.onNext(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        Toothpick.closeScope(this);

        pickImageAttachSubscription?.dispose()
    }

    override fun onStop() {
        super.onStop()

        // Disposes image processing still running from onActivityResult, so a result that is being
        // stored when the fragment stops is never emitted.
        compSub.clear()
    }

    private fun bind(subscription: Disposable) {
        compSub.add(subscription);
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (cameraOutputFileUri != null) {
            outState.putParcelable(SAVED_STATE_CAMERA_URL, cameraOutputFileUri);
        }
    }

    /**
     * A Flowable taken from here before a later captureImage or chooseImage keeps wrapping the
     * replaced subject and gets no further results.
     */
    val observable: Flowable<(ResultHandler) -> Unit>?
        get() = resultObservable.toFlowable(BackpressureStrategy.LATEST)

    fun captureImage(outputUri: Uri? = null): Flowable<(ResultHandler) -> Unit> {
        // A fresh subject per request, made before launching, so an onError from an earlier
        // request cannot end this stream.
        resultObservable = PublishSubject.create()
        getImageFromCamera(outputUri)
        return resultObservable.toFlowable(BackpressureStrategy.LATEST)
    }

    fun chooseImage(): Flowable<(ResultHandler) -> Unit> {
        resultObservable = PublishSubject.create()
        getImageFromGallery()
        return resultObservable.toFlowable(BackpressureStrategy.LATEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only REQUEST_IMAGE is handled here; any result code other than RESULT_OK, such as a back
        // press giving RESULT_CANCELED, is reported as a cancel.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // Storing a gallery image does I/O, so processing runs on the IO scheduler and the
                // result is emitted on the main thread.
                bind(Flowable.fromCallable { processImageActivityResult(data) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ path -> resultObservable.onNext { it.onImagePicked(path) } },
                        { resultObservable.onError(it) }))
            } else {
                resultObservable.onNext { it -> it.onImagePickerCancelled (); }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns the picked image Uri; gallery images are stored locally first.
     * @throws IOException if can't pick image.
     */
    @Throws(IOException::class)
    private fun processImageActivityResult(data: Intent?): String? {
        var pickedImageUri: Uri?
        val usedCamera: Boolean

        pickedImageUri = data?.data
        if (pickedImageUri == null) { // No data returned: fall back to the camera output Uri.
            pickedImageUri = cameraOutputFileUri
            usedCamera = true
        } else {
            usedCamera = false
        }

        if (pickedImageUri == null) {
            throw IOException("can't attach image")
        }
        // A camera result is returned as the output Uri string without storing; a gallery result
        // is copied through photoStorage.store, whose return value is passed on.
        return if (usedCamera) {
            pickedImageUri.toString()
        } else {
            val extension = MimeTypeMap.getSingleton()
                .getExtensionFromMimeType(activity?.contentResolver?.getType(data?.data))
            val mimeType = activity?.contentResolver?.getType(data?.data)
            // For example "image/heif" is stored with the extension JPEG, the CompressFormat enum
            // name, while "image/png" keeps the MimeTypeMap extension png.
            val storedExtension = if ("application/octet-stream" == mimeType ||
                "image/heif" == mimeType) Bitmap.CompressFormat.JPEG.toString() else extension
            photoStorage.store(pickedImageUri.toString(), storedExtension)
        }
    }

    private fun getImageFromCamera(outputUri: Uri?) {
        // Disposing the earlier wait means that when two requests are made before attach, only the
        // last one launches.
        pickImageAttachSubscription?.dispose()
        // Waits until attached, because the launch needs context!! and startActivityForResult, and
        // launches once. It runs after the attach callbacks, since onCreate injects photoStorage.
        pickImageAttachSubscription = attachedObservable
            .filter { it }
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { openCamera(outputUri) }
    }

    private fun getImageFromGallery() {
        pickImageAttachSubscription?.dispose()
        pickImageAttachSubscription = attachedObservable
            .filter { it }
            .take(1)
            .subscribe { openGallery() }
    }

    private fun openCamera(outputUri: Uri?) {
        // A caller-supplied Uri takes precedence, otherwise PhotoStorage supplies a new one;
        // keeping it in the field lets processImageActivityResult fall back to it when the camera
        // returns no data.
        cameraOutputFileUri = outputUri ?: Uri.parse(photoStorage.newImageUri())
        val ctx = context!!
        startActivityForResult(createCameraIntent(ctx, cameraOutputFileUri!!), REQUEST_IMAGE)
    }

    private fun openGallery() {
        val ctx = context!!
        startActivityForResult(createGalleryIntent(ctx), REQUEST_IMAGE)
    }

    private fun createCameraIntent(ctx: Context, cameraOutputFileUri: Uri): Intent {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // EXTRA_OUTPUT with cameraOutputFileUri is added to cameraIntent inside this loop, so it
        // is set only when at least one activity handles the capture action.
        for (resolveInfo in ctx.packageManager.queryIntentActivities(cameraIntent, 0)) {
            val packageName = resolveInfo.activityInfo.packageName
            val intent = Intent(cameraIntent)
            intent.component = ComponentName(
                resolveInfo.activityInfo.packageName,
                resolveInfo.activityInfo.name
            )
            intent.setPackage(packageName)
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputFileUri)
        }

        return cameraIntent
    }

    private fun createGalleryIntent(ctx: Context): Intent {
        // Wraps an ACTION_GET_CONTENT request for any image type in a system chooser titled with
        // the home_select_picture string.
        return Intent.createChooser(
            Intent().apply {
                type = "image/*"
                action = Intent.ACTION_GET_CONTENT
            },
            ctx.getString(R.string.home_select_picture)
        )
    }
}
