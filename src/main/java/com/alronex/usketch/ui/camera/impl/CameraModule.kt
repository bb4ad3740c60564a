/*
 * Binds Camera to one CameraImpl, made with the module and shared by all injections.
 */
package com.alronex.usketch.ui.camera.impl

import android.content.Context
import com.alronex.usketch.ui.camera.Camera
import toothpick.config.Module

class CameraModule(context: Context) : Module() {

    init {
        bind(Camera::class.java).toInstance(CameraImpl(context))
    }

}
