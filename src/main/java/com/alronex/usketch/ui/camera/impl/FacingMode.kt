/*
 * The lens that changeCamera switches between; CameraConfig starts on BACK.
 */
package com.alronex.usketch.ui.camera.impl

enum class FacingMode {

    BACK,
    FRONT

}
