/*
 * Loads the native opencv_java3 library on the calling thread when load runs.
 */
package com.alronex.usketch.ui.photo

class OpenCvLibraryLoader {

    suspend fun load() {
        System.loadLibrary("opencv_java3")
    }
}
