/*
 * The flash states that toggleFlashMode cycles through: OFF, then AUTO, then ON.
 */
package com.alronex.usketch.ui.camera.impl

enum class FlashMode {

    ON,
    OFF,
    AUTO

}
