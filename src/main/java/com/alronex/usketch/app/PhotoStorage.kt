/*
 * Declares photo storage addressed by URI strings; both store overloads default their target to a
 * fresh newImageUri result and return a URI string.
 */
package com.alronex.usketch.app

import java.io.IOException

interface PhotoStorage {

    @Throws(IOException::class)
    fun store(imageUri: String, extension: String, toFileAtUri: String = newImageUri(extension)): String

    @Throws(IOException::class)
    fun store(data: ByteArray, toFileAtUri: String = newImageUri()): String

    fun delete(fileUri: String)

    fun newImageUri(extension: String = "jpg", externalStorage: Boolean = false): String

    fun cleanup()

}
