/*
 * Checks PhotoStorage cleanup on the application's own storage. A file from newImageUri, aged one
 * minute past two hours, is deleted. A file one minute short of that age is kept, and a folder a
 * day old survives because cleanup removes only plain files.
 */
package com.alronex.usketch.app.storage

import android.net.Uri
import android.os.Environment
import com.alronex.usketch.app.USketchApplication
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PhotoStorageImplTest {

    private val application = RuntimeEnvironment.getApplication() as USketchApplication
    /**
     * The folder the test expects newImageUri to use; recent.jpg and the kept folder go straight
     * into it.
     */
    private val root = File(application.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "uSketch")

    @Test
    fun cleanupRemovesOnlyPlainFilesOlderThanTwoHours() {
        val now = System.currentTimeMillis()
        val old = File(Uri.parse(application.storage.newImageUri()).path).apply { writeText("old") }
        old.setLastModified(now - 2 * 60 * 60 * 1000L - 60_000L)
        val recent = File(root, "recent.jpg").apply { writeText("recent") }
        recent.setLastModified(now - 2 * 60 * 60 * 1000L + 60_000L)
        val folder = File(root, "kept").apply { mkdirs() }
        folder.setLastModified(now - 24 * 60 * 60 * 1000L)

        application.storage.cleanup()

        assertFalse(old.exists())
        assertTrue(recent.exists())
        assertTrue(folder.isDirectory)
    }
}
