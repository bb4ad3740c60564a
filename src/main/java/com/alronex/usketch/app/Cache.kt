/*
 * Defines a bitmap cache keyed by string id, with a full clear.
 */
package com.alronex.usketch.app

import android.graphics.Bitmap

interface Cache {

    fun bitmapExists(id : String): Boolean

    fun addBitmap(idFile : String, bitmap : Bitmap)

    fun getBitmap(id : String): Bitmap

    fun clearCache()
}
