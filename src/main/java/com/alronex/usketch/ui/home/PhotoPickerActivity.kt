/*
 * Gives activities a shared PhotoPicker result handler: a picked image Uri opens PhotoEditActivity
 * and a cancel does nothing. It also handles its own request code 102 in onActivityResult, turning
 * a successful result into onImagePicked with the returned Uri or null.
 */
package com.alronex.usketch.ui.home

import android.app.Activity
import android.content.Intent

import com.alronex.usketch.ui.common.BaseActivity
import com.alronex.usketch.ui.photo.PhotoEditActivity

import timber.log.Timber

abstract class PhotoPickerActivity: BaseActivity(), PhotoPicker.ResultHandler {
    override fun onImagePickerCancelled() {
        // Handle if needed.
    }

    override fun onImagePicked(imageUri: String?) {
        Timber.d("picked image: $imageUri")

        // A null Uri, such as from a request 102 result without data, is only logged.
        if (imageUri != null) {
            PhotoEditActivity.start(this, imageUri)
        }
    }


    companion object {
        const val REQUEST_CAMERA = 102;
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            if (data?.data != null) {
                // The camera app returned an image Uri.
                onImagePicked(data.data.toString())
            } else {
                // No image Uri was returned.
                onImagePicked(null)
            }
        }
    }

}
