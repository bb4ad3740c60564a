/*
 * Stores photos as files and returns them as file URI strings. newImageUri builds a
 * millisecond-named path under the externalStorageDirName folder, either in the app's external
 * pictures directory or in the external storage root. Both store methods write into such a path,
 * and cleanup deletes old files from the app-directory folder.
 */
package com.alronex.usketch.app.storage

import android.content.Context
import android.net.Uri
import android.os.Environment
import com.alronex.usketch.app.PhotoStorage
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import org.apache.commons.io.IOUtils
import org.apache.commons.lang.StringUtils
import timber.log.Timber

class PhotoStorageImpl(private val context: Context,
                       private val externalStorageDirName: String) : PhotoStorage {

    @Throws(IOException::class)
    override fun store(data: ByteArray, toFileAtUri: String): String {
        Timber.d("saving local photo for data")

        if (Environment.getExternalStorageDirectory() == null) {
            throw IOException("External storage is null")
        }

        var out: OutputStream? = null

        try {
            val uri = Uri.parse(toFileAtUri)
            val file = File(uri.path)
            // Creates the file if it is missing; FileOutputStream then truncates any existing
            // content, so an existing target is overwritten.
            file.createNewFile()

            out = FileOutputStream(file)
            out.write(data)

            Timber.d("saved local photo for data at path: %s", file.absolutePath)
            return Uri.fromFile(file).toString()

        } finally {
            // Closes the stream even when writing fails, while the IOException still propagates.
            IOUtils.closeQuietly(out)
        }
    }

    @Throws(IOException::class)
    override fun store(imageUri: String, extension: String, toFileAtUri: String): String {
        Timber.d("saving local photo for uri: %s", imageUri)

        if (Environment.getExternalStorageDirectory() == null) {
            throw IOException("External storage is null")
        }

        var `in`: InputStream? = null
        var out: OutputStream? = null

        try {
            val uri = Uri.parse(toFileAtUri)
            val file = File(uri.path)
            file.createNewFile()

            `in` = context.contentResolver.openInputStream(Uri.parse(imageUri))
            out = FileOutputStream(file)

            IOUtils.copy(`in`, out)

            Timber.d("saved local photo for uri: %s, at path: %s", imageUri, file.absolutePath)
            return Uri.fromFile(file).toString()

        } finally {
            IOUtils.closeQuietly(`in`)
            IOUtils.closeQuietly(out)
        }
    }

    private fun getRootDir(ctx: Context): File {
        return File(ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES), externalStorageDirName)
    }

    private fun getExternalStorageRootDir(ctx: Context): File {
        return File(Environment.getExternalStorageDirectory(), externalStorageDirName)
    }

    private fun getImageUri(ctx: Context, subPath: String, extension: String, externalStorage: Boolean = false): Uri {
        val builder = StringBuilder()
                .append(if (externalStorage) getExternalStorageRootDir(ctx).absolutePath else getRootDir(ctx).absolutePath)

        // Inserts a separator only if subPath lacks a leading one; for example, root .../uSketch
        // with subPath 12345 and extension jpg gives .../uSketch/12345.jpg.
        if (!StringUtils.stripToEmpty(subPath).startsWith(File.separator)) {
            builder.append(File.separator)
        }

        builder.append(StringUtils.stripToEmpty(subPath)).append(".$extension")

        val file = File(builder.toString())
        // Creates the folders up front so that later store calls can create the file itself; the
        // file is not created here.
        file.parentFile.mkdirs()

        return Uri.fromFile(file)
    }

    override fun newImageUri(extension: String, externalStorage: Boolean): String {
        return getImageUri(context, System.currentTimeMillis().toString(), extension, externalStorage).toString()
    }

    override fun delete(fileUri: String) {
        try {
            val uri = Uri.parse(fileUri)
            // Failures, including a URI without a path, are ignored; a missing file is simply not
            // deleted.
            File(uri.path).delete()
        } catch (e: Exception) {
        }
    }


    override fun cleanup() {
        // A missing or unreadable folder makes list return null; the resulting exception is caught
        // and ignored.
        try {

            // Only the app's own pictures folder is cleaned, never the shared external folder.
            val rootDir = getRootDir(context)
            val oldestFileTimestamp = System.currentTimeMillis() - OLDEST_FILE_AGE
            // the filter receives the directory and the child's name, so check the child itself
            val files = rootDir.list { dir, name ->
                val file = File(dir, name)
                // Keeps only plain files last modified before the cut-off; subfolders are not
                // descended into.
                file.isFile && file.lastModified() < oldestFileTimestamp
            }.map { File(rootDir, it) }

            files.forEach { it.delete() }
        } catch (ignored: Exception) {
        }
    }

    companion object {
        /**
         * Two hours in milliseconds: 60 × 60 × 2 × 1000 = 7,200,000.
         */
        private val OLDEST_FILE_AGE = 60L * 60L * 2.toLong() * 1000L
    }
}
