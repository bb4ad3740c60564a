/*
 * Drives a gallery pick from the dashboard against a local content provider. It checks the request
 * is a chooser around GET_CONTENT for images, and that an accepted picture is copied byte for byte
 * into the app's uSketch folder before the editor opens. Binary content gets a JPEG name, and a
 * screen turn after a pick opens no second chooser. A cancel or a result with no data opens
 * nothing.
 */
package com.alronex.usketch.ui.home

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.view.View
import android.webkit.MimeTypeMap
import com.alronex.usketch.R
import com.alronex.usketch.click
import com.alronex.usketch.idleMain
import com.alronex.usketch.ui.DashboardActivity
import com.alronex.usketch.ui.photo.PhotoEditActivity
import com.alronex.usketch.waitFor
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class GalleryPickTest {

    /** The gallery app's part: serves one picture with its MIME type. */
    class GalleryProvider : ContentProvider() {
        override fun onCreate() = true
        /**
         * The type comes from the URI's query, so each test picks the MIME type the dashboard
         * sees.
         */
        override fun getType(uri: Uri) = uri.getQueryParameter("type")
        /**
         * The URI's path is the cached file's own path, so the provider opens that file read-only.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
                ParcelFileDescriptor.open(File(uri.path!!), ParcelFileDescriptor.MODE_READ_ONLY)
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    }

    /**
     * Eight arbitrary bytes: the copy is compared byte for byte, so it needn't decode as a
     * picture.
     */
    private val picture = byteArrayOf(1, 2, 3, 4, 5, 6, 7, 8)
    private lateinit var controller: ActivityController<DashboardActivity>
    private lateinit var dashboard: DashboardActivity

    @Before
    fun openGallery() {
        Robolectric.setupContentProvider(GalleryProvider::class.java, "gallery")
        // This mapping gives the stored copy its png extension.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // The controller is kept so a test can recreate the activity.
        controller = Robolectric.buildActivity(DashboardActivity::class.java).setup()
        dashboard = controller.get()
        click(dashboard.findViewById<View>(R.id.galleryButton))
    }

    /**
     * Returns the data sent back; a null type sends no data at all.
     */
    private fun pick(resultCode: Int, type: String?): Intent? {
        val request = shadowOf(dashboard).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, request.intent.action)
        val chooserTarget = request.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_GET_CONTENT, chooserTarget.action)
        assertEquals("image/*", chooserTarget.type)
        val data = type?.let {
            val file = File(RuntimeEnvironment.getApplication().cacheDir, "picked").apply { writeBytes(picture) }
            Intent().setData(Uri.parse("content://gallery${file.path}?type=$it"))
        }
        shadowOf(dashboard).receiveResult(request.intent, resultCode, data)
        return data
    }

    /**
     * Drains started activities until the editor or an empty queue; anything else started is
     * consumed.
     */
    private fun editorStarted(): Intent? = generateSequence { shadowOf(dashboard).nextStartedActivity }
            .firstOrNull { it.component?.className == PhotoEditActivity::class.java.name }

    @Test
    fun pickedPictureIsCopiedAndEdited() {
        pick(Activity.RESULT_OK, "image/png")
        var editor: Intent? = null
        // The copy happens in the background, so the looper is run until the editor starts.
        waitFor("the editor") { editor = editorStarted(); editor != null }
        val copy = File(Uri.parse(editor!!.getStringExtra("image_uri")).path!!)
        assertEquals(File(dashboard.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "uSketch"), copy.parentFile)
        assertEquals("png", copy.extension)
        assertArrayEquals(picture, copy.readBytes())
    }

    @Test
    fun turningTheScreenAfterAPickOpensNoSecondGallery() {
        pick(Activity.RESULT_OK, "image/png")
        waitFor("the editor") { editorStarted() != null }
        controller.recreate()
        idleMain()
        // After recreation, no started activity may be another chooser.
        assertTrue(generateSequence { shadowOf(controller.get()).nextStartedActivity }.none { it.action == Intent.ACTION_CHOOSER })
    }

    @Test
    fun binaryContentIsStoredAsJpeg() {
        pick(Activity.RESULT_OK, "application/octet-stream")
        var editor: Intent? = null
        waitFor("the editor") { editor = editorStarted(); editor != null }
        // For this type the copy is named with an upper-case JPEG extension.
        assertEquals("JPEG", File(Uri.parse(editor!!.getStringExtra("image_uri")).path!!).extension)
    }

    @Test
    fun cancelOrMissingPictureOpensNothing() {
        pick(Activity.RESULT_CANCELED, null)
        idleMain()
        assertNull(editorStarted())

        click(dashboard.findViewById<View>(R.id.galleryButton))
        pick(Activity.RESULT_OK, null)
        // Background work gets time to finish, so a late editor start would still be seen.
        Thread.sleep(200)
        idleMain()
        assertNull(editorStarted())
    }
}
