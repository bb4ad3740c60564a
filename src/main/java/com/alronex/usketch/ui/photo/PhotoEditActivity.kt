/*
 * Runs the photo editor. onCreate makes two URIs: a working copy and a public destination. It sets
 * up the horizontal filter list, then, inside one main-thread coroutine, loads OpenCV before
 * FiltersScreenLoader runs. Previews are sketched by previewSketcher from noFilterPreviewImage. A
 * tapped filter is run by imageSketcher on scaledDownBitmap and cached under the original name
 * plus the filter type. Tab clicks swap panels by visibility and recolour their labels from the
 * current theme, while the rotate, flip and ratio buttons act on the UCrop view. Save first asks
 * for both storage permissions, and cancelling job in onDestroy stops the coroutines in uiScope.
 */
package com.alronex.usketch.ui.photo

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import butterknife.ButterKnife
import butterknife.OnClick
import com.alronex.usketch.R
import com.alronex.usketch.app.Cache
import com.alronex.usketch.app.PhotoStorage
import com.alronex.usketch.ui.common.BaseActivity
import com.alronex.usketch.ui.common.getDisplayMetrics
import com.alronex.usketch.ui.common.getSketchSizeBitmap
import com.alronex.usketch.ui.common.theme.Theme
import com.alronex.usketch.ui.common.theme.getColor
import com.alronex.usketch.ui.common.theme.getDrawable
import com.alronex.usketch.ui.photo.filter.FilterThumbnail
import com.alronex.usketch.ui.photo.filter.FilterType
import com.alronex.usketch.ui.photo.filter.ImageSketcher
import com.alronex.usketch.ui.settings.PermissionsApi
import com.yalantis.ucrop.view.UCropView
import io.reactivex.Flowable
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The photo editor: sketch filters with their previews, rotate, flip and crop ratio, then save and share.
 */
class PhotoEditActivity : BaseActivity() {

    /**
     * Supplies both new image URIs in onCreate, so it has to be injected before that method reads
     * it.
     */
    @Inject lateinit var photoStorage: PhotoStorage

    /**
     * Receives each full-size filtered bitmap under its name from applyFilterToImageAndAddToCache.
     */
    @Inject lateinit var cache: Cache

    /**
     * The picture passed in under EXTRA_IMAGE_URI; copyBitmapWithoutExifHeader reads it, and
     * originalName comes from its file name.
     */
    private lateinit var imageUri: String
    // the upright copy the filters start from, and the public file the edited picture is saved to
    private lateinit var sourceImageUri: String
    private lateinit var destinationImageUri: String
    /**
     * Start of every cache name: for a file photo.jpg the selected filter is cached as photo_
     * followed by the filter type's string form.
     */
    private lateinit var originalName: String
    private lateinit var adapter: Adapter

    // ImageSketcher caches per instance, so the previews and the full-size picture each get one
    private val previewSketcher = ImageSketcher()
    private val imageSketcher = ImageSketcher()
    /**
     * Parent of every coroutine launched in uiScope, so one cancel reaches them all.
     */
    private val job = Job()
    /**
     * Main dispatcher: loader code touches views on the UI thread unless it switches context
     * itself.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Decoded on first read from the upright copy at sourceImageUri and sized for the display;
     * that copy must already be written by then. The result is kept for every later filter.
     */
    val scaledDownBitmap: Bitmap by lazy {
        getSketchSizeBitmap(getDisplayMetrics(this), Uri.parse(sourceImageUri).path!!)
    }

    /**
     * Base of each filter preview; getPreviewBitmap throws while it is still null.
     */
    var noFilterPreviewImage: Bitmap? = null

    /**
     * A mutable list open to other classes; the adapter copies whatever it gets through
     * setElements, so later changes here are not shown until the list is passed again.
     */
    val bitmapsFilters = mutableListOf<FilterThumbnail>()

    /**
     * Null until onCreateOptionsMenu runs; kept so onThemeChanged can re-tint the icon.
     */
    var saveMenuItem: MenuItem? = null

    /**
     * Looked up on each access instead of being stored in a field.
     */
    private val cropView: UCropView
        get() = findViewById(R.id.rotateCropView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_edit)
        ButterKnife.bind(this)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.also {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowTitleEnabled(false)
        }

        // A missing extra throws here. originalName drops the folder and extension, so a path
        // ending in pic.jpg gives pic.
        imageUri = intent.getStringExtra(EXTRA_IMAGE_URI)!!
        originalName = File(Uri.parse(imageUri).path!!).nameWithoutExtension
        // Both targets exist before the loaders start, since each loader gets them as arguments.
        sourceImageUri = photoStorage.newImageUri()
        destinationImageUri = photoStorage.newImageUri(externalStorage = true)

        adapter = Adapter()
        findViewById<RecyclerView>(R.id.filtersRecyclerView).also {
            it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = adapter
        }

        // Sequential in one coroutine: the filter screen loader starts only after the OpenCV load
        // has returned.
        uiScope.launch {
            OpenCvLibraryLoader().load()
            FiltersScreenLoader(this@PhotoEditActivity, sourceImageUri, destinationImageUri, originalName, adapter).load()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops loaders at their next suspension point, so they do not keep working for
        // a destroyed activity.
        job.cancel()
    }

    /**
     * Writes the picture upright to sourceImageUri: the EXIF orientation goes into the pixels, and the
     * copy has no EXIF header.
     */
    suspend fun copyBitmapWithoutExifHeader() = withContext(Dispatchers.IO) {
        // The platform ExifInterface takes a file path, so the URI is turned into one first.
        val path = Uri.parse(imageUri).path!!
        val matrix = Matrix()
        // Each tag maps to the transform that undoes it; NORMAL and any unlisted value leave an
        // identity matrix, so the picture is copied unchanged. Example: ROTATE_90 gets
        // postRotate(90f), and a 4000x3000 stored picture becomes 3000x4000.
        when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.postScale(-1f, 1f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.postScale(1f, -1f)
            // Post operations apply in call order: these two cases rotate first, then mirror
            // across the vertical axis.
            ExifInterface.ORIENTATION_TRANSPOSE -> matrix.apply { postRotate(90f) }.postScale(-1f, 1f)
            ExifInterface.ORIENTATION_TRANSVERSE -> matrix.apply { postRotate(270f) }.postScale(-1f, 1f)
        }
        // The whole picture is decoded at full size before the transform.
        val bitmap = BitmapFactory.decodeFile(path)
        // filter = true smooths pixels when the matrix rotates or scales.
        val upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        // use closes the stream even if compress throws. The JPEG carries no orientation tag, so
        // any reader sees the pixels as upright.
        FileOutputStream(Uri.parse(sourceImageUri).path).use { upright.compress(Bitmap.CompressFormat.JPEG, 100, it) }
    }

    /**
     * Needs noFilterPreviewImage set and runs on whichever thread calls it.
     */
    fun getPreviewBitmap(filterType: FilterType): Bitmap = previewSketcher.sketchBitmap(noFilterPreviewImage!!, filterType)

    /**
     * Works on the display-sized bitmap, not the full picture; the first read of scaledDownBitmap
     * here decodes it.
     */
    fun applyFilterToImageAndAddToCache(filterType: FilterType, name: String): Bitmap {
        val bitmap = imageSketcher.sketchBitmap(scaledDownBitmap, filterType)
        cache.addBitmap(name, bitmap)
        return bitmap
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.save, menu)
        saveMenuItem = menu?.findItem(R.id.save)
        // disabled until the previews are there
        saveMenuItem?.isEnabled = adapter.itemCount > 0
        // With no current theme the safe call yields null and the icon is cleared until
        // onThemeChanged sets one.
        saveMenuItem?.icon = themeViewModel.currentTheme?.getDrawable(this, R.attr.previewSave)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.save -> {
                // combineLatest emits once both permission streams have answered, and
                // GrantedCombiner merges the two answers before SaveAfterPermissionConsumer writes
                // to destinationImageUri; bind hands the subscription to BaseActivity.
                PermissionsApi.with(this).let { api ->
                    Flowable.combineLatest(
                            api.requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            api.requestPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE),
                            GrantedCombiner)
                            .subscribe(SaveAfterPermissionConsumer(this, destinationImageUri))
                }.also { bind(it) }
                // Consumes the click at once; the save runs later, when the permissions answer.
                true
            }
            android.R.id.home -> {
                // The up arrow closes the editor rather than starting another screen.
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Recolours every themed view in one pass. Tab colours are recomputed from whichever panel is
     * visible, so a theme switch keeps the user's tab.
     */
    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        findViewById<View>(R.id.photoEditBackground).setBackgroundColor(theme.getColor(this, android.R.attr.windowBackground))
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(theme.getColor(this, R.attr.windowBackground200))
        supportActionBar?.setHomeAsUpIndicator(theme.getDrawableId(R.attr.arrowBack))
        saveMenuItem?.icon = theme.getDrawable(this, R.attr.previewSave)
        findViewById<TextView>(R.id.filtersTextView).setCompoundDrawablesWithIntrinsicBounds(0, theme.getDrawableId(R.attr.filters), 0, 0)
        findViewById<TextView>(R.id.editPhotoTextView).setCompoundDrawablesWithIntrinsicBounds(0, theme.getDrawableId(R.attr.editPhoto), 0, 0)
        findViewById<TextView>(R.id.rotate).setCompoundDrawablesWithIntrinsicBounds(0, theme.getDrawableId(R.attr.editRotate), 0, 0)
        findViewById<TextView>(R.id.crop).setCompoundDrawablesWithIntrinsicBounds(0, theme.getDrawableId(R.attr.editCrop), 0, 0)
        findViewById<ImageView>(R.id.rotateImageButton).setImageResource(theme.getDrawableId(R.attr.rotateIcon))
        findViewById<ImageView>(R.id.flipImageButton).setImageResource(theme.getDrawableId(R.attr.flipIcon))
        selectTab(R.id.filtersTextView, R.id.editPhotoTextView, findViewById<View>(R.id.filtersRecyclerView).visibility == View.VISIBLE)
        selectTab(R.id.rotate, R.id.crop, findViewById<View>(R.id.rotateLayout).visibility == View.VISIBLE)
        // Theme changes can arrive before onCreate assigns the adapter; rebinding redraws the
        // selection border with the new theme's drawable.
        if (::adapter.isInitialized) {
            adapter.notifyDataSetChanged()
        }
    }

    @OnClick(R.id.filtersTextView)
    fun onClickFilters() {
        // The filter list and the edit panel exclude each other; true marks filtersTextView as
        // selected.
        showPanel(R.id.filtersRecyclerView, R.id.editLayout)
        selectTab(R.id.filtersTextView, R.id.editPhotoTextView, true)
    }

    @OnClick(R.id.editPhotoTextView)
    fun onClickEdit() {
        showPanel(R.id.editLayout, R.id.filtersRecyclerView)
        selectTab(R.id.filtersTextView, R.id.editPhotoTextView, false)
    }

    @OnClick(R.id.rotate)
    fun onRotateTabClick() {
        // Inside the edit panel, rotate and crop form a second pair of tabs with the same scheme.
        showPanel(R.id.rotateLayout, R.id.cropLayout)
        selectTab(R.id.rotate, R.id.crop, true)
    }

    @OnClick(R.id.crop)
    fun onCropTabClick() {
        showPanel(R.id.cropLayout, R.id.rotateLayout)
        selectTab(R.id.rotate, R.id.crop, false)
    }

    @OnClick(R.id.rotateImageButton)
    fun onRotateClick() {
        // Each tap adds a quarter turn to the view's current angle, which onFlipClick reads.
        cropView.cropImageView.postRotate(90f)
    }

    @OnClick(R.id.flipImageButton)
    fun onFlipClick() {
        // Nothing to flip until the crop view holds a bitmap.
        val bitmap = cropView.cropImageView.viewBitmap ?: return
        // The view shows the bitmap turned: after a quarter turn, top to bottom on the bitmap is left to right on screen.
        val quarterTurned = cropView.cropImageView.currentAngle % 180f != 0f
        // E.g. an angle of 270 gives 270 % 180 = 90, so the vertical mirror is used; 180 gives 0,
        // so the horizontal one.
        val mirror = Matrix().apply { if (quarterTurned) postScale(1f, -1f) else postScale(-1f, 1f) }
        val flipped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, mirror, true)
        // The mirrored bitmap replaces the view's picture, with the same input and output URIs
        // passed again.
        cropView.cropImageView.setImageBitmap(flipped, Uri.parse(sourceImageUri), Uri.parse(destinationImageUri))
    }

    /**
     * 0f means a free ratio; every other selector passes width over height, e.g. 3f / 2f = 1.5.
     */
    @OnClick(R.id.freeRatioSelector)
    fun onFreeClick() = cropView.cropImageView.setTargetAspectRatio(0f)

    @OnClick(R.id.squareRatioSelector)
    fun onCropSquareClick() = cropView.cropImageView.setTargetAspectRatio(1f)

    @OnClick(R.id.threeTwoRatioSelector)
    fun onCropThreeTwoClick() = cropView.cropImageView.setTargetAspectRatio(3f / 2f)

    /**
     * 4f / 2f is 2f, a 2:1 frame.
     */
    @OnClick(R.id.fourTwoRatioSelector)
    fun onCropFourTwoClick() = cropView.cropImageView.setTargetAspectRatio(4f / 2f)

    @OnClick(R.id.fiveFourRatioSelector)
    fun onCropFiveFourClick() = cropView.cropImageView.setTargetAspectRatio(5f / 4f)

    @OnClick(R.id.sevenFiveRatioSelector)
    fun onCropSevenFiveClick() = cropView.cropImageView.setTargetAspectRatio(7f / 5f)

    /**
     * GONE rather than INVISIBLE, so the hidden panel takes no space.
     */
    private fun showPanel(shown: Int, hidden: Int) {
        findViewById<View>(shown).visibility = View.VISIBLE
        findViewById<View>(hidden).visibility = View.GONE
    }

    /**
     * Returns without a theme, leaving the layout colours until onThemeChanged calls it again.
     */
    private fun selectTab(first: Int, second: Int, firstSelected: Boolean) {
        val theme = themeViewModel.currentTheme ?: return
        val selected = theme.getColor(this, R.attr.textColorSelected)
        val notSelected = theme.getColor(this, R.attr.textColorNotSelected)
        findViewById<TextView>(first).setTextColor(if (firstSelected) selected else notSelected)
        findViewById<TextView>(second).setTextColor(if (firstSelected) notSelected else selected)
    }

    /**
     * The filter previews; a tap shows that filter on the picture.
     */
    inner class Adapter : RecyclerView.Adapter<Adapter.ViewHolder>() {

        /**
         * Held as a copy, so changes to the caller's list do not alter what is shown.
         */
        private var elements: List<FilterThumbnail> = emptyList()
        /**
         * Starts at 0, so the first thumbnail has the border before any tap.
         */
        private var selectedPosition = 0

        fun setElements(elements: List<FilterThumbnail>) {
            this.elements = elements.toList()
            notifyDataSetChanged()
        }

        fun onItemSelected(thumbnail: FilterThumbnail, position: Int) {
            // The old position is redrawn before selectedPosition moves, so it loses its border.
            notifyItemChanged(selectedPosition)
            selectedPosition = position
            notifyItemChanged(position)
            // Each tap launches its own loader; a later tap does not cancel an earlier one.
            uiScope.launch {
                ItemSelectedLoader(this@PhotoEditActivity, sourceImageUri, destinationImageUri,
                        "${originalName}_${thumbnail.filterType}", thumbnail).load()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
                ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_filter, parent, false))

        override fun getItemCount() = elements.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val thumbnail = elements[position]
            holder.imageView.setImageBitmap(thumbnail.bitmap)
            // 0 clears the border; a missing theme also gives 0.
            holder.itemView.setBackgroundResource(if (position == selectedPosition) {
                themeViewModel.currentTheme?.getDrawableId(R.attr.filterItemBorderBackground) ?: 0
            } else 0)
            // A new listener at each bind, so it carries the thumbnail now shown in this holder.
            holder.itemView.setOnClickListener(ThumbnailClickListener(this, holder, thumbnail))
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val imageView: ImageView = view.findViewById(R.id.filterImageView)
        }
    }

    companion object {
        /**
         * The tests read the picture URI back under this same key.
         */
        private const val EXTRA_IMAGE_URI = "image_uri"

        /**
         * Both starters put the URI string under EXTRA_IMAGE_URI, one for fragment callers and one
         * for activity callers.
         */
        fun start(fragment: Fragment, imageUri: String) {
            fragment.startActivity(Intent(fragment.context, PhotoEditActivity::class.java).putExtra(EXTRA_IMAGE_URI, imageUri))
        }

        fun start(activity: Activity, imageUri: String) {
            activity.startActivity(Intent(activity, PhotoEditActivity::class.java).putExtra(EXTRA_IMAGE_URI, imageUri))
        }
    }
}
